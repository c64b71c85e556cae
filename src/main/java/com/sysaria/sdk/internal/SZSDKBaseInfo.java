/*
 * Holds the SDK's base settings as plain fields with getters and setters; SZBaseConfigHelper fills
 * one instance from the JSON configuration and manifest metadata, and toString renders every field
 * for logging.
 */
package com.sysaria.sdk.internal;

import java.util.Map;

public class SZSDKBaseInfo {
    /**
     * Copied from the JSON with no default applied.
     */
    private String baseCommUrl;
    private String platform;//渠道名
    /**
     * When the JSON gives 0, the helper derives it from the game id; it stays 0 if that parse
     * overflows.
     */
    private int packageId;//包id
    /**
     * Falls back to SDK_DEFAULT_PACKAGE_CHANNEL when the JSON value is empty.
     */
    private String packageChannel;
    private String packagePluginName;
    /**
     * The manifest game id as decimal text; "0" when the metadata is missing.
     */
    private String gameId;
    /**
     * First holds the short default SDK name, then, once setup finishes, the fully qualified class
     * name built with sdkDefaultPackageName.
     */
    private String sdkDefault;
    /**
     * True when either the manifest or the JSON marks sandbox mode.
     */
    private boolean isSandBox;
    private boolean isLogout;
    private boolean sdkPluginInitNotify;
    /**
     * sdkVersion comes from the SDK constant, and hotfixVersion from the JSON CHANNEL_VERSION key.
     */
    private String sdkVersion;
    private String hotfixVersion;
    private String sdkDefaultPackageName;
    /**
     * Package prefix for the class names of every plugin listed in the three support strings.
     */
    private String sdkSupportPackageName;
    /**
     * This field and the next two hold comma-separated plugin names as given in the JSON; the
     * helper expands them into plugin and class lists.
     */
    private String sdkLoginSupport;
    private String sdkPaySupport;
    private String sdkAnalyticSupport;
    //是否使用sdk平台登录
    private boolean useSdkPlatformAccount;
    //是否使用sdk平台支付
    private boolean useSdkPlatformPay;

    /**
     * Every top-level key of the source JSON with its raw value, including keys that also have a
     * dedicated field.
     */
    private Map<String,Object> configMap;

    public String getBaseCommUrl() {
        return baseCommUrl;
    }
    public String getPlatform() {
        return platform;
    }
    public int getPackageId() {
        return packageId;
    }
    public String getPackageChannel() {
        return packageChannel;
    }
    public String getPackagePluginName() {
        return packagePluginName;
    }
    public String getGameId() {
        return gameId;
    }
    public String getSdkDefault() {
        return sdkDefault;
    }
    public boolean isSandBox() {
        return isSandBox;
    }
    public boolean isLogout() {
        return isLogout;
    }
    public boolean isSdkPluginInitNotify() {
        return sdkPluginInitNotify;
    }
    public Map<String, Object> getConfigMap() {
        return configMap;
    }
    public String getSdkVersion() {
        return sdkVersion;
    }
    public String getHotfixVersion() {
        return hotfixVersion;
    }
    public String getSdkDefaultPackageName() {
        return sdkDefaultPackageName;
    }
    public String getSdkSupportPackageName() {
        return sdkSupportPackageName;
    }
    public String getSdkLoginSupport() {
        return sdkLoginSupport;
    }
    public String getSdkPaySupport() {
        return sdkPaySupport;
    }
    public String getSdkAnalyticSupport() {
        return sdkAnalyticSupport;
    }
    public boolean isUseSdkPlatformAccount() {
        return useSdkPlatformAccount;
    }
    public boolean isUseSdkPlatformPay() {
        return useSdkPlatformPay;
    }
    public void setBaseCommUrl(String baseCommUrl) {
        this.baseCommUrl = baseCommUrl;
    }
    /**
     * Stores the caller's map itself, so later changes to that map show here.
     */
    public void setConfigMap(Map<String, Object> configMap) {
        this.configMap = configMap;
    }
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
    public void setHotfixVersion(String hotfixVersion) {
        this.hotfixVersion = hotfixVersion;
    }
    public void setLogout(boolean logout) {
        isLogout = logout;
    }
    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }
    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }
    public void setPackagePluginName(String packagePluginName) {
        this.packagePluginName = packagePluginName;
    }
    public void setPlatform(String platform) {this.platform = platform;}
    public void setSandBox(boolean sandBox) {
        isSandBox = sandBox;
    }
    public void setSdkDefault(String sdkDefault) {
        this.sdkDefault = sdkDefault;
    }
    public void setSdkDefaultPackageName(String sdkDefaultPackageName) {
        this.sdkDefaultPackageName = sdkDefaultPackageName;
    }
    public void setSdkLoginSupport(String sdkLoginSupport) {
        this.sdkLoginSupport = sdkLoginSupport;
    }
    public void setSdkPaySupport(String sdkPaySupport) {
        this.sdkPaySupport = sdkPaySupport;
    }
    public void setSdkPluginInitNotify(boolean sdkPluginInitNotify) {
        this.sdkPluginInitNotify = sdkPluginInitNotify;
    }
    public void setSdkSupportPackageName(String sdkSupportPackageName) {
        this.sdkSupportPackageName = sdkSupportPackageName;
    }
    public void setSdkVersion(String sdkVersion) {this.sdkVersion = sdkVersion;}
    public void setSdkAnalyticSupport(String sdkAnalyticSupport) {
        this.sdkAnalyticSupport = sdkAnalyticSupport;
    }
    public void setUseSdkPlatformAccount(boolean useSdkPlatformAccount) {
        this.useSdkPlatformAccount = useSdkPlatformAccount;
    }
    public void setUseSdkPlatformPay(boolean useSdkPlatformPay) {
        this.useSdkPlatformPay = useSdkPlatformPay;
    }
    @Override
    public String toString() {
        // The helper logs this string, so every value here, configMap included, appears in the
        // log.
        return "SZSDKBaseInfo{" +
                "baseCommUrl='" + baseCommUrl + '\'' +
                ", platform='" + platform + '\'' +
                ", packageId=" + packageId +
                ", packageChannel='" + packageChannel + '\'' +
                ", packagePluginName='" + packagePluginName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", sdkDefault='" + sdkDefault + '\'' +
                ", isSandBox=" + isSandBox +
                ", isLogout=" + isLogout +
                ", sdkPluginInitNotify=" + sdkPluginInitNotify +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", hotfixVersion='" + hotfixVersion + '\'' +
                ", sdkDefaultPackageName='" + sdkDefaultPackageName + '\'' +
                ", sdkSupportPackageName='" + sdkSupportPackageName + '\'' +
                ", sdkLoginSupport='" + sdkLoginSupport + '\'' +
                ", sdkPaySupport='" + sdkPaySupport + '\'' +
                ", sdkAnalyticSupport='" + sdkAnalyticSupport + '\'' +
                ", useSdkPlatformAccount=" + useSdkPlatformAccount +
                ", useSdkPlatformPay=" + useSdkPlatformPay +
                ", configMap=" + configMap +
                '}';
    }
}
