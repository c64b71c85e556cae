/*
 * Adds payment on top of IPlugin. pay takes its callback before the order, the reverse of
 * SysaRiaSDK.pay, so forwarding code must swap those arguments.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;

/**
 * Payment entry points a plugin adds to IPlugin.
 */
public interface IPayPlugin extends IPlugin {

    void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo);

    SZPayChannelInfo getPayChannelInfo();

    boolean isSupportPay(Activity activity);
}
