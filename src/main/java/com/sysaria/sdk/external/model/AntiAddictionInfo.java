/*
 * Carries the online-time reply, filled through its setters; getIsPopup tells which of the other
 * fields matter.
 */
package com.sysaria.sdk.external.model;

/**
 * The online-time reply: is_popup 0 shows the remaining minutes (surplus), 1 stops play
 * with title and msg.
 */
public class AntiAddictionInfo {
    /**
     * An unset value reads as 0, the remaining-time case.
     */
    private int isPopup;
    /**
     * Has a setter but no getter, so it is never read through this class.
     */
    private String duration;
    private String surplus;
    private String title;
    private String msg;

    public int getIsPopup() {
        return isPopup;
    }

    public void setIsPopup(int isPopup) {
        this.isPopup = isPopup;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
