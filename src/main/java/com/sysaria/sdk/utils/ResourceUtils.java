/*
 * Looks up string resources by name at run time, in the app's own package rather than a library's.
 */
package com.sysaria.sdk.utils;

import android.content.Context;

public class ResourceUtils {

    /**
     * 按名称取应用包内的 string 资源 id，没有时为 0
     */
    public static int getStringByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
