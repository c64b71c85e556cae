/*
 * Static facade over android.util.Log. debugMode is a process-wide flag that starts false, so info
 * and debug output stays silent until setDebugMode(true) is called. The overloads without a tag
 * use the fixed SDK tag.
 */
package com.sysaria.sdk.base;

import android.util.Log;

/**
 * The SDK's log. Errors are always written; info and debug lines only in debug mode.
 */
public class SGameLog {
    private static final String TAG = "SysaRiaSDK";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * msg may be null (an exception's message); Log itself refuses null.
     */
    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) Log.i(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        if (debugMode) Log.d(TAG, msg);
    }
}
