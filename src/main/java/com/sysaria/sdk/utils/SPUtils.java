/*
 * Keeps SDK flags and strings in one private SharedPreferences file. Both get and put choose the
 * typed accessor from the runtime class of the value passed in, so every read and write of a key
 * must use the same Java type.
 */
package com.sysaria.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 读写，所有键存在同一个文件中
 */
public class SPUtils {

    private static final String FILE_NAME = "szsdk_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型（Boolean、Integer 或 String）读取，未存时返回默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Any other default, including null, falls to the String getter; a default of another
        // type, such as a Long, fails the String cast with ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * 按值的类型（Boolean、Integer 或 String）保存
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value, so an immediate get sees it.
        editor.apply();
    }
}
