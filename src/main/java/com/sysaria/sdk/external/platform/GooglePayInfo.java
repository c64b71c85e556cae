/*
 * Holds one stored purchase record: the game order id, the Google order id and the creation time
 * as text. GooglePayDao builds these from cursor rows, and callers fill them before passing them
 * to save.
 */
package com.sysaria.sdk.external.platform;

public class GooglePayInfo {
    /**
     * 订单id
     */
    private String orderId;
    /**
     * google内购订单id
     */
    private String googleOrderId;
    /**
     * 订单创建时间
     */
    private String createTime;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public GooglePayInfo() {}

    public String getCreateTime() {
        return createTime;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Arguments come in the order orderId, googleOrderId, createTime, which the cursor reads in
     * GooglePayDao follow.
     */
    public GooglePayInfo(String orderId, String googleOrderId, String createTime) {
        this.orderId = orderId;
        this.googleOrderId = googleOrderId;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "GooglePayInfo{" +
                "orderId='" + orderId + '\'' +
                ", googleOrderId='" + googleOrderId + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
