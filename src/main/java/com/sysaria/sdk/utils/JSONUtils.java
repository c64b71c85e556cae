/*
 * Wraps org.json's opt methods with a null-object guard, so callers read reply fields without try
 * blocks or null checks on the object.
 */
package com.sysaria.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads JSON without throwing: a null object or a missing key gives "", 0, false, an empty array,
 * or null for an object.
 */
public class JSONUtils {

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        // optInt also converts values: the string "12" gives 12, and 3.9 gives 3.
        return json == null ? 0 : json.optInt(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        // The empty array made here is new and detached, so adding to it changes nothing in json.
        return array == null ? new JSONArray() : array;
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        // A value that is present but not an object also gives null here, so callers must check
        // the result.
        return json == null ? null : json.optJSONObject(key);
    }

    public static Object getObject(JSONObject json, String key) {
        return json == null ? null : json.opt(key);
    }

    /**
     * Text that is not a JSON object (null and "" included) gives an empty object.
     */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
