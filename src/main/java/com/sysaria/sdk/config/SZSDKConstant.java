/*
 * Holds the SDK's shared string constants: log tags, the version, platform and channel
 * identifiers, key strings for SDK and application metadata and shared preferences, and name
 * fragments for plugins and resources. Constants whose names end in _NAME hold key strings rather
 * than values, so editing one changes the key used, not any stored content.
 */
package com.sysaria.sdk.config;

/**
 * 静态常量定义
 */

public class SZSDKConstant {

    /**
     * 日志tag
     */
    public static final String SDKEVENT = "SysaRiaSDKEvent";
    /**
     * One tag per area (pay, login and init), alongside the event tag above.
     */
    public static final String SDKPAY = "SysaRiaSDKPay";
    public static final String SDKLOGIN = "SysaRiaSDKLogin";
    public static final String SDKINIT = "SysaRiaSDKInit";

    /**
     * 版本
     */
    public static final String SDK_VERSION = "1.4.0";
    /**
     * This is the key string, while SDK_VERSION above holds the version value itself.
     */
    public static final String SDK_VERSION_NAME = "sdkVersion";

    /**
     * 渠道ID
     */
    public static final String SDK_PLATFORM = "platform";
    /**
     * Platform identifier values, grouped under the platform key above.
     */
    public static final String SDK_PLATFORM_SZ = "sz240";
    public static final String SDK_PLATFORM_QD = "qidongyx";
    public static final String SDK_DEFAULT_PACKAGE_CHANNEL= "sz";

    /**
     * sdkMeta中的key
     */
    public static final String SDK_DEFAULT_NAME = "sdkDefault";
    public static final String SDK_CHANNEL_NAME = "sdkChannel";
    public static final String PACKAGE_CHANNEL_NAME = "packageChannel";
    public static final String APP_CHANNEL_NAME = "appChannel";
    public static final String PACKAGE_ID_NAME = "packageId";
    public static final String CHANNEL_VERSION = "hotfixVersion";

    /**
     * 是否使用各渠道自己的登陆与支付
     */
    public static final String USE_SDK_PLATFORM_ACCOUNT = "useSdkPlatformAccount";
    public static final String USE_SDK_PLATFORM_PAY = "useSdkPlatformPay";

    /**
     * 唯一ID
     */
    public static final String APP_ID_NAME = "appId";
    public static final String APP_KEY_NAME = "appKey";
    public static final String SDK_CONFIG_URL = "sdkConfigUrl";
    public static final String SAND_BOX_SDK_CONFIG_URL = "sandBoxSdkConfigUrl";
    public static final String SDK_BASE_COMM_URL = "baseKey";

    /**
     * application的井号
     */
    public static final String META_GAME_ID_NAME = "SZ_GAME_ID";
    /**
     * Application-level keys, written in upper case unlike the camel-case SDK keys above.
     */
    public static final String META_IS_SANDBOX = "IS_SANDBOX";
    public static final String META_MAIN_CLASS = "SZ_MAIN_ACTIVITY";

    /**
     * 平台和渠道相关
     */
    public static final String SDK_SUPPORT_PACKAGE_NAME = "sdkSupportPackageName";
    public static final String SDK_DEFAULT_PACKAGE_NAME = "sdkDefaultPackageName";
    public static final String SDK_LOGIN_SUPPORT_NAME = "sdkLoginSupport";
    public static final String SDK_ANALYTIC_SUPPORT_NAME = "sdkAnalyticSupport";
    public static final String SDK_PAY_SUPPORT_NAME = "sdkPaySupport";
    public static final String SDK_PLUGIN_INIT_NOTIFY = "sdkPluginInitNotify";
    public static final String SDK_SANDBOX = "sdkSandBox";
    public static final String SDK_LOGOUT = "sdkLogout";

    /**
     * 包签名的MD5这和渠道相关
     */
    public static final String SZ_SIGNATURE_MD5 = "336a5d2ab2dab41f91a4a2534da7865d";

    /**
     * SP参数
     */
    public static final String SP_DEVICE_GUID = "sz_device_guid";
    /**
     * Shared-preference keys; the device GUID key and the pay product key share this section.
     */
    public static final String RG_PAY_PRODUCT_JSON = "rg_sdk_pay_product";

    /**
     * sdk常量
     */
    public final static String PACKAGE_PLUGIN_NAME = "packagePluginName";
    /**
     * These suffixes and the two prefixes below are fragments to be joined with other names, not
     * complete keys.
     */
    public final static String PLUGIN_NAME_SUFFIX = "Plugin";
    public final static String SDK_NAME_SUFFIX = "SDK";
    public final static String SZ_SPLASH_PREFIX = "szsdk_splash_image";
    public final static String SZ_H5_LOADING_PREFIX = "szsdk_h5_loading";



}
