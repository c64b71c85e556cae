/*
 * Builds the plugin objects named in SZSDKConfig by reflection, inits one of them on request, and
 * fills plugin config objects from the base settings map. createPlugins must run before
 * initPlugin, since initPlugin reads getPluginList by index.
 */
package com.sysaria.sdk.internal;

import android.app.Activity;
import android.app.Application;

import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.config.SZSDKConfig;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Creates the plugins the settings name and gives them their init and their config.
 */
public class SZSDKHelper {
    private static final String TAG = SZSDKHelper.class.getSimpleName();

    /**
     * Creates each class of pluginClassNameList with its no-arg constructor, in list order, into
     * getPluginList; those whose simple name is in payPluginNameList also go to getPayPluginList.
     * A class that cannot be created is a packaging error and throws.
     */
    public static void createPlugins(SZSDKConfig config) {
        for (String className : config.getPluginClassNameList()) {
            IPlugin plugin;
            try {
                // A class that is found but does not implement IPlugin throws ClassCastException
                // here, which the catch does not wrap.
                plugin = (IPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + className + " cannot be created", e);
            }
            // Each call appends, so running createPlugins twice leaves two instances of every
            // plugin.
            config.getPluginList().add(plugin);
            // Matched by simple name, so "com.x.FooPay" counts when the list holds "FooPay". Such
            // a class must implement IPayPlugin or the cast throws.
            if (config.getPayPluginNameList().contains(plugin.getClass().getSimpleName())) {
                config.getPayPluginList().add((IPayPlugin) plugin);
            }
            SGameLog.e(TAG, "plugin created " + className);
        }
    }

    /**
     * Inits the plugin of the package's raw name with the callback. The default name ("SZ") has no
     * plugin; a missing plugin reports 10001 to the callback when there is one.
     */
    public static void initPlugin(Activity activity, IPluginCallback callback, String packagePluginName) {
        SZSDKConfig config = SZBaseConfigHelper.getInstance().getSdkConfig();
        int index = config.getPluginIndexByName(packagePluginName);
        if (index == -1) {
            SGameLog.e(TAG, "initPlugin no plugin " + packagePluginName);
            if (callback != null) callback.onFinished(10001, packagePluginName + " plugin not found.");
            return;
        }
        // The index goes straight into getPluginList, so it must line up with that list's order.
        config.getPluginList().get(index).init(activity, callback);
    }

    /**
     * A new instance of type whose fields are set, by field name, from the settings' keys; fields
     * without a key keep their default.
     */
    public static <T> T getThirdConfig(Application application, Class<T> type) {
        Map<String, Object> configMap = SZBaseConfigHelper.getInstance().getBaseInfo().getConfigMap();
        try {
            T config = type.getDeclaredConstructor().newInstance();
            // Only fields declared on type itself are visited; inherited ones keep their defaults.
            for (Field field : type.getDeclaredFields()) {
                if (configMap.containsKey(field.getName())) {
                    field.setAccessible(true);
                    // The map value is set as it is: a value whose type does not fit the field
                    // throws IllegalArgumentException, which the catch below does not wrap.
                    field.set(config, configMap.get(field.getName()));
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("config " + type.getName() + " cannot be filled", e);
        }
    }
}
