/*
 * Builds the SDK's base settings once from a JSON object and the app's manifest metadata.
 * setSZSDKBaseInfo fills a new SZSDKBaseInfo with flags, URLs, ids and plugin support strings,
 * applying defaults for platform, channel and package id. It then calls initSdkPluginConfig three
 * times to expand the login, pay and analytic support strings into plugin names and class names on
 * a new SZSDKConfig. The singleton holds both objects; their getters return null until
 * setSZSDKBaseInfo has run, and later calls change nothing.
 */
package com.sysaria.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.config.SZSDKConstant;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SZBaseConfigHelper {
    private final String TAG = SZBaseConfigHelper.class.getSimpleName();
    private static SZBaseConfigHelper sInstance;
    private SZSDKBaseInfo baseInfo;
    private SZSDKConfig sdkConfig;

    /**
     * Synchronized so that concurrent first calls create only one helper.
     */
    public static synchronized SZBaseConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SZBaseConfigHelper();
        }
        return sInstance;
    }

    /**
     * Expands a comma-separated support string into plugins: each name goes through
     * AndroidUtils.toUpperCaseFirstOne and is joined to PLUGIN_NAME_SUFFIX, and its class name is
     * the package plus a dot plus that result. Null or empty input returns before the config is
     * touched.
     */
    private void initSdkPluginConfig(SZSDKConfig config, String packageName, String supports, boolean isPay) {
        if (TextUtils.isEmpty(supports))
            return;
        List<String> payPluginNameList = config.getPayPluginNameList();
        // Only the pay call needs the pay list, so it is created only then.
        if (isPay && payPluginNameList == null) {
            payPluginNameList = new ArrayList<>();
        }
        List<String> pluginNameList = config.getPluginNameList();
        if (pluginNameList == null) {
            pluginNameList = new ArrayList<>();
        }
        List<String> pluginClassNameList = config.getPluginClassNameList();
        if (pluginClassNameList == null) {
            pluginClassNameList = new ArrayList<>();
        }
        // Splits on commas without trimming, so "a, b" yields " b" as a name.
        String[] sdkBaseNames = supports.split(",");
        for (int i = 0; i < sdkBaseNames.length; i++) {
            String baseName = sdkBaseNames[i];
            String pluginName = AndroidUtils.toUpperCaseFirstOne(baseName) + SZSDKConstant.PLUGIN_NAME_SUFFIX;
            // Deduplicates on the raw name across all three calls, so a name listed for both login
            // and pay gets one class entry, yet the pay list still receives its plugin name.
            if (!pluginNameList.contains(baseName)) {
                String className = packageName + "." + pluginName;
                pluginNameList.add(baseName);
                pluginClassNameList.add(className);
            }
            if (isPay)
                payPluginNameList.add(pluginName);
        }
        // Writes the lists back because new lists may have been created above for null config
        // values.
        if (isPay)
            config.setPayPluginNameList(payPluginNameList);
        config.setPluginNameList(pluginNameList);
        config.setPluginClassNameList(pluginClassNameList);
    }

    public SZSDKBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public SZSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSZSDKBaseInfo(Context context, JSONObject jsonObject) {
        // Only the first call builds the settings; later calls log the existing info and return,
        // even with different JSON.
        if (baseInfo != null) {
            Log.e(TAG, "baseInfo not null " + baseInfo.toString());
            return;
        }
        baseInfo = new SZSDKBaseInfo();
        sdkConfig = new SZSDKConfig();

        boolean isLogout = JSONUtils.getBoolean(jsonObject, SZSDKConstant.SDK_LOGOUT);
        baseInfo.setLogout(isLogout);
        boolean isMetaSandBox = DeviceUtils.getBooleanMetaInApplication(context, SZSDKConstant.META_IS_SANDBOX);
        boolean isJsonSandBox = JSONUtils.getBoolean(jsonObject, SZSDKConstant.SDK_SANDBOX);
        // Sandbox is on if either the manifest or the JSON flag says so, and debug logging is on
        // for sandbox or for the logout flag.
        baseInfo.setSandBox(isMetaSandBox | isJsonSandBox);
        baseInfo.setUseSdkPlatformAccount(JSONUtils.getBoolean(jsonObject, SZSDKConstant.USE_SDK_PLATFORM_ACCOUNT));
        baseInfo.setUseSdkPlatformPay(JSONUtils.getBoolean(jsonObject, SZSDKConstant.USE_SDK_PLATFORM_PAY));
        SGameLog.setDebugMode(isMetaSandBox | isJsonSandBox | isLogout);
        baseInfo.setBaseCommUrl(JSONUtils.getString(jsonObject, SZSDKConstant.SDK_BASE_COMM_URL));
        SGameLog.e(TAG, "baseInfo bk:" + baseInfo.getBaseCommUrl());
        String platform = JSONUtils.getString(jsonObject, SZSDKConstant.SDK_PLATFORM);

        if (TextUtils.isEmpty(platform)) {
            platform = SZSDKConstant.SDK_PLATFORM_SZ;
        }
        baseInfo.setPlatform(platform);
        SGameLog.e(TAG, "baseInfo platform:" + baseInfo.getPlatform());
        // A missing game id is logged but still stored, as "0".
        int gameId = DeviceUtils.getIntMetaInApplication(context, SZSDKConstant.META_GAME_ID_NAME);
        if (gameId == 0) {
            SGameLog.e("sdk SZ_GAME_ID is empty");
        }
        baseInfo.setGameId(gameId + "");
        baseInfo.setSdkVersion(SZSDKConstant.SDK_VERSION);
        baseInfo.setHotfixVersion(JSONUtils.getString(jsonObject, SZSDKConstant.CHANNEL_VERSION));
        baseInfo.setSdkDefault(JSONUtils.getString(jsonObject, SZSDKConstant.SDK_DEFAULT_NAME));
        baseInfo.setSdkDefaultPackageName(JSONUtils.getString(jsonObject, SZSDKConstant.SDK_DEFAULT_PACKAGE_NAME));
        baseInfo.setSdkPluginInitNotify(JSONUtils.getBoolean(jsonObject, SZSDKConstant.SDK_PLUGIN_INIT_NOTIFY));
        baseInfo.setPackageChannel(JSONUtils.getString(jsonObject, SZSDKConstant.PACKAGE_CHANNEL_NAME));
        if (TextUtils.isEmpty(baseInfo.getPackageChannel())) {
            baseInfo.setPackageChannel(SZSDKConstant.SDK_DEFAULT_PACKAGE_CHANNEL);
        }
        SGameLog.e(TAG, "baseInfo PackageChannel:" + baseInfo.getPackageChannel());
        baseInfo.setPackagePluginName(JSONUtils.getString(jsonObject, SZSDKConstant.PACKAGE_PLUGIN_NAME));
        baseInfo.setPackageId(JSONUtils.getInt(jsonObject, SZSDKConstant.PACKAGE_ID_NAME));
        try {
            // Falls back to the game id followed by six zeros: 123 gives 123000000. A game id of
            // 2148 or more overflows int, so the parse throws and packageId stays 0.
            if (baseInfo.getPackageId() == 0) {
                baseInfo.setPackageId(Integer.parseInt(gameId + "000000"));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SGameLog.e(TAG, "baseInfo PackageId:" + baseInfo.getPackageId());
        baseInfo.setSdkSupportPackageName(JSONUtils.getString(jsonObject, SZSDKConstant.SDK_SUPPORT_PACKAGE_NAME));
        baseInfo.setSdkLoginSupport(JSONUtils.getString(jsonObject, SZSDKConstant.SDK_LOGIN_SUPPORT_NAME));
        baseInfo.setSdkPaySupport(JSONUtils.getString(jsonObject, SZSDKConstant.SDK_PAY_SUPPORT_NAME));
        baseInfo.setSdkAnalyticSupport(JSONUtils.getString(jsonObject, SZSDKConstant.SDK_ANALYTIC_SUPPORT_NAME));
        // sdkDefault still holds the short name here and must be read before setSdkDefault
        // replaces it with the package name, a dot, and the converted name plus SDK_NAME_SUFFIX.
        String defaultSdkName = baseInfo.getSdkDefault();
        String className = AndroidUtils.toUpperCaseFirstOne(defaultSdkName) + SZSDKConstant.SDK_NAME_SUFFIX;
        baseInfo.setSdkDefault(baseInfo.getSdkDefaultPackageName() + "." + className);
        SGameLog.e(TAG, "baseInfo default sdk class " + className + ", class package " + baseInfo.getSdkDefault());
        // Copies every top-level key, including ones not mapped above, so other code can read raw
        // values from configMap.
        Iterator<String> iterator = jsonObject.keys();
        Map<String, Object> map = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object obj = JSONUtils.getObject(jsonObject, key);
            map.put(key, obj);
        }
        baseInfo.setConfigMap(map);

        String loginSupport = baseInfo.getSdkLoginSupport();
        String paySupport = baseInfo.getSdkPaySupport();
        String analyticSupport = baseInfo.getSdkAnalyticSupport();

        // Login runs first, then pay, then analytic; the plugin and class lists keep names in the
        // order first seen across the three.
        initSdkPluginConfig(sdkConfig, baseInfo.getSdkSupportPackageName(), loginSupport, false);
        initSdkPluginConfig(sdkConfig, baseInfo.getSdkSupportPackageName(), paySupport, true);
        initSdkPluginConfig(sdkConfig, baseInfo.getSdkSupportPackageName(), analyticSupport, false);

        SGameLog.e(TAG, "SZSDKConfig " + baseInfo.toString());
    }
}
