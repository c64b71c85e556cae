/*
 * Resolves resources by name at run time through Resources.getIdentifier in the app's own package,
 * so code can reach them without generated ID constants; init must run first because every lookup
 * reads the static context and package name it stores.
 */
package com.sysaria.sdk.external.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源访问助手，提供基础应用程序和sdk访问资源内容
 *
 */
public class ResourceHelper {

	private static Context context;
	private static String packageName;

	/**
	 * Keeps the application context rather than the passed one; until this runs, each lookup
	 * throws NullPointerException on the null context.
	 */
	public static void init(Context context) {
		ResourceHelper.context = context.getApplicationContext();
		packageName = context.getPackageName();
	}

	public static int getColorId(String name) {
		return getResourceId(name, "color");
	}

	public static int getDrawableId(String name) {
		return getResourceId(name, "drawable");
	}

	public static int getIdId(String name) {
		return getResourceId(name, "id");
	}

	public static int getLayoutId(String name) {
		return getResourceId(name, "layout");
	}

	public static String getString(String name) {
		int id = getResourceId(name, "string");
		return context.getString(id);
	}

	public static int getStyleId(String name) {
		return getResourceId(name, "style");
	}

	/**
	 * getIdentifier returns 0 when no resource has that name and type; getString and
	 * getFormattedString then pass 0 on and Resources throws NotFoundException.
	 */
	public static int getResourceId(String name, String type) {
		Resources resources = context.getResources();
		return resources.getIdentifier(name, type, packageName);
	}
	
	/**
	 * 获取String资源，并且填入参数
	 */
	public static String getFormattedString(String name, Object... objs) {
		// The arguments fill the string's format specifiers, so "%1$d left" with 5 gives "5 left".
		int id = getResourceId(name, "string");
		return context.getString(id, objs);
	}


	/**
	 * 获取anim资源
	 */
	public static int getAnimId(String name){
		return getResourceId(name,"anim");
	}
}
