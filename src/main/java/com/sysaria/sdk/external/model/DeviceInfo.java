/*
 * Holds the device, package and event fields shared by the report and request models. Every field
 * is private with a setter and no getter, so subclasses reach them only through these setters.
 */
package com.sysaria.sdk.external.model;

/**
 * Device and package fields sent with every report and account request; the request
 * classes extend it. SZSDKInitHelper.fillDeviceInfo fills them.
 */
public class DeviceInfo {
    private String channelCode;
    /**
     * Kept as text, so its format is whatever the caller puts in.
     */
    private String eventTime;
    /**
     * The only int field, 0 when unset; every other field is text and stays null until set.
     */
    private int packageId;
    private String guid;
    private String sdkVersion;
    private String versionName;
    private String versionCode;
    private String hotfixVersion;
    private String serialNumber;
    private String networkType;
    /**
     * LoginInfo adds an Integer overload of setGameId that writes here as text.
     */
    private String gameId;
    private String model;
    /**
     * Width and height are text too, e.g. "1080".
     */
    private String screenWidth;
    private String screenHeight;
    private String macAddress;
    private String deviceId;
    private String androidId;
    private String osVersion;
    private String brand;
    private String oaid;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setHotfixVersion(String hotfixVersion) {
        this.hotfixVersion = hotfixVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
