/*
 * Two small helpers: an emptiness test that treats a null list as empty, and Map-to-JSON-text
 * conversion through JSONObject.
 */
package com.sysaria.sdk.utils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * null 与空列表都算空
     */
    public static boolean isEmptyArray(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Map 转为 JSON 文本
     */
    public static String convertMap2Json(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
