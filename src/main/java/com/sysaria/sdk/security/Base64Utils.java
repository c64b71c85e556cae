/*
 * Wraps Android's Base64 decoder with a null guard and UTF-8 conversion.
 */
package com.sysaria.sdk.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 as the backend's replies use it.
 */
public class Base64Utils {

    /**
     * Decodes base64 text to a UTF-8 string; null or empty text gives "".
     */
    public static String decodeStr(String str) {
        if (str == null) {
            return "";
        }
        // Text that is not valid base64 makes Base64.decode throw IllegalArgumentException, which
        // reaches the caller.
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
