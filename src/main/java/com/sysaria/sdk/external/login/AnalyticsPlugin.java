/*
 * Serves as the analytics entry point of the login package: init and exit do nothing, and
 * trackEvent logs the event, then passes the same id and data map to each IAnalyticPlugin in the
 * configured plugin list, in list order.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;

import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.config.SZSDKConstant;
import com.sysaria.sdk.internal.SZBaseConfigHelper;

import java.util.Map;

/**
 * The SDK's event reporter: hands each event to every plugin that is an IAnalyticPlugin.
 */
public class AnalyticsPlugin implements IAnalyticPlugin {

    /**
     * Nothing to set up: the analytic plugins are created with the settings and start themselves.
     */
    @Override
    public void init(Activity activity, IPluginCallback callback) {
    }

    /**
     * Does not call the callback: SZSDK.exit hands the same callback to the login plugin, which
     * answers it.
     */
    @Override
    public void exit(Activity activity, IPluginCallback callback) {
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> data) {
        // Logged at error level under the SDKEVENT tag; data is printed through its toString.
        SGameLog.e(SZSDKConstant.SDKEVENT, "trackEvent " + eventId + " " + data);
        // The list is read on every call, so the plugins in it at that moment get the event.
        for (IPlugin plugin : SZBaseConfigHelper.getInstance().getSdkConfig().getPluginList()) {
            if (plugin instanceof IAnalyticPlugin) {
                ((IAnalyticPlugin) plugin).trackEvent(eventId, data);
            }
        }
    }
}
