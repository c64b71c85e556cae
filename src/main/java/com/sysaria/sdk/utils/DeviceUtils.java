/*
 * Reads screen, identity and manifest details from the Android context. It keeps a generated
 * device id through SPUtils and holds an OAID value given through setOaid. Lookups that can fail
 * return "", 0 or false instead of throwing.
 */
package com.sysaria.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sysaria.sdk.config.SZSDKConstant;

import java.util.UUID;

/**
 * 设备信息工具
 */
public class DeviceUtils {

    /**
     * Lives only in this static field, so it is "" in each new process until setOaid runs again.
     */
    private static String oaid = "";

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 设备唯一标识：首次调用时生成随机 UUID 并保存，之后一直返回同一个值
     */
    public static String getGuid(Context context) {
        String guid = (String) SPUtils.get(context, SZSDKConstant.SP_DEVICE_GUID, "");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            // Saved before returning, so a second call reads it back instead of making another.
            SPUtils.put(context, SZSDKConstant.SP_DEVICE_GUID, guid);
        }
        return guid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 系统不向普通应用提供序列号时为 "unknown"
     */
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * IMEI；没有电话权限或系统不提供时为 ""
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 读取 application 的 meta-data 布尔值，没有时为 false
     */
    public static boolean getBooleanMetaInApplication(Context context, String key) {
        Bundle metaData = getApplicationMetaData(context);
        // Bundle.getBoolean gives false both for a missing key and for a value of another type,
        // such as the string "true".
        return metaData != null && metaData.getBoolean(key);
    }

    /**
     * 读取 application 的 meta-data 整数值，没有时为 0
     */
    public static int getIntMetaInApplication(Context context, String key) {
        Bundle metaData = getApplicationMetaData(context);
        // Likewise, getInt gives 0 for a missing key or a value that is not an int.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    private static Bundle getApplicationMetaData(Context context) {
        try {
            // Asks for GET_META_DATA because metaData is null without that flag.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
