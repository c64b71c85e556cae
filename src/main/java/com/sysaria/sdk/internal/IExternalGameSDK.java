/*
 * Declares the calls a game-facing SDK class takes: init, certification, login and free login,
 * pay, logout, exit, event tracking and role updates. Most of them report through an
 * IPluginCallback, while hasLogin answers directly.
 */
package com.sysaria.sdk.internal;

import android.app.Activity;
import android.content.Context;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.util.Map;

/**
 * The SDK class that settings' sdkDefault names; SysaRiaSDK hands the game's calls to it.
 */
public interface IExternalGameSDK {

    void init(Activity activity, IPluginCallback callback);

    void requestCertification(IPluginCallback callback);

    void getCertificationInfo(IPluginCallback callback);

    boolean hasLogin(Context context);

    void login(Activity activity, SZRoleInfo roleInfo, IPluginCallback callback);

    void freeLogin(Activity activity, IPluginCallback callback);

    void pay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback);

    void logout(Activity activity, IPluginCallback callback);

    void exit(Activity activity, IPluginCallback callback);

    void trackEvent(String eventId, Map<String, Object> data);

    /**
     * isCreate is a Boolean object, so callers may pass null as well as true or false.
     */
    void updateRoleInfo(Boolean isCreate, SZRoleInfo roleInfo, IPluginCallback callback);
}
