/*
 * Declares the login contract for plugins: role-aware login, third-party login chosen by an
 * integer type, and logout, on top of IPlugin.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;

public interface ILoginPlugin extends IPlugin{

    void login(Activity activity, IPluginCallback callback, SZRoleInfo roleInfo);

    void thirdLogin(int type, Activity activity, IPluginCallback callback, SZRoleInfo roleInfo);

    void logout(Activity activity, IPluginCallback callback);
}
