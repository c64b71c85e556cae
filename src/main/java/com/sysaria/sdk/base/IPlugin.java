/*
 * Base type of every plugin. SZSDKConfig keeps instances in pluginList, and SysaRiaSDK filters
 * that list by interface to reach lifecycle, application or role hooks.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;

/**
 * A plugin the SDK creates and drives; results come back through the callback, which may be null.
 */
public interface IPlugin {

    void init(Activity activity, IPluginCallback callback);

    void exit(Activity activity, IPluginCallback callback);
}
