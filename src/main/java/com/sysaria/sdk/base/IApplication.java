/*
 * Implemented by the plugins and by SZPlatform, which SysaRiaSDK appends to the hook targets in
 * the default channel.
 */
package com.sysaria.sdk.base;

import android.app.Application;
import android.content.Context;

/**
 * The game application's hooks, handed on by SysaRiaSDK.
 */
public interface IApplication {

    void onAppAttachBaseContext(Context base, Application application);

    void onAppCreate(Application application);
}
