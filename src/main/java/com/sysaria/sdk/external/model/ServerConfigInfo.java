/*
 * Holds the server's config for one package as separate fields. Every int starts at 0, every
 * boolean at false and every String and List at null until its setter runs, so readers see those
 * defaults for anything the reply did not carry. Setters store values exactly as given.
 */
package com.sysaria.sdk.external.model;

import java.util.List;

/**
 * The server's config of this package, filled by SZSDKDataManager.applyServerConfig.
 * The report interval is in milliseconds.
 */
public class ServerConfigInfo {
    /**
     * Kept as strings here, while PayOrderRecord carries its package id as an int.
     */
    private String appKey;
    private String gameId;
    private String packageId;
    private String kefuUrl;
    private String gameLink;
    private String privacyUrl;
    private String serviceUrl;
    private boolean online;
    private int reportOnlineInterval;
    private String qqAppId;
    private String wxAppId;
    private int iosResourceStatus;
    private boolean autoPopupAuth;
    private boolean popupAuthDisabled;
    private boolean concurrentPay;
    private boolean authChannel;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through getAlertContents; null when never set.
     */
    private List<String> alertContents;
    /**
     * Stored by reference, like alertContents.
     */
    private List<Integer> payTypes;
    /** No reply field sets this or the next flag, so both stay false. */
    private boolean directPay;
    private boolean defaultPayTypesDisabled;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setKefuUrl(String kefuUrl) {
        this.kefuUrl = kefuUrl;
    }

    public String getGameLink() {
        return gameLink;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getReportOnlineInterval() {
        return reportOnlineInterval;
    }

    /**
     * Stores the value unchecked, so zero or a negative interval passes straight through to
     * getReportOnlineInterval.
     */
    public void setReportOnlineInterval(int reportOnlineInterval) {
        this.reportOnlineInterval = reportOnlineInterval;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setIosResourceStatus(int iosResourceStatus) {
        this.iosResourceStatus = iosResourceStatus;
    }

    public void setAutoPopupAuth(boolean autoPopupAuth) {
        this.autoPopupAuth = autoPopupAuth;
    }

    public void setPopupAuthDisabled(boolean popupAuthDisabled) {
        this.popupAuthDisabled = popupAuthDisabled;
    }

    public void setConcurrentPay(boolean concurrentPay) {
        this.concurrentPay = concurrentPay;
    }

    public void setAuthChannel(boolean authChannel) {
        this.authChannel = authChannel;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this config too.
     */
    public List<String> getAlertContents() {
        return alertContents;
    }

    public void setAlertContents(List<String> alertContents) {
        this.alertContents = alertContents;
    }

    public void setPayTypes(List<Integer> payTypes) {
        this.payTypes = payTypes;
    }

    public boolean isDirectPay() {
        return directPay;
    }

    public boolean isDefaultPayTypesDisabled() {
        return defaultPayTypesDisabled;
    }
}
