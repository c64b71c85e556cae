/*
 * Facade between the game and the SDK. Whichever of onAppAttachBaseContext, onAppCreate or init
 * runs first reads the settings and builds the plugins. init then resolves the IExternalGameSDK
 * named by sdkDefault through its static getInstance. Account, payment, exit, role and event calls
 * all dereference the sdk field, so init must run before any of them or they throw
 * NullPointerException. Lifecycle calls go either to SZPlatform or to the IActivity plugins.
 * onResume, onPause, onStop and onDestroy reach SZSDK first on every channel.
 */
package com.sysaria.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.config.SZSDKConstant;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.platform.SZPlatform;
import com.sysaria.sdk.internal.IExternalGameSDK;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.internal.SZSDKHelper;
import com.sysaria.sdk.thirdplugin.LUDASHIPlugin;
import com.sysaria.sdk.utils.JSONUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry for the game. It loads the settings asset, creates the plugins, and hands the
 * game's calls to the SDK class that sdkDefault names, to the plugins, and in the default channel
 * to SZPlatform.
 */
public class SysaRiaSDK {
    /**
     * Created lazily and never reset, so all SDK state here lasts for the whole process.
     */
    private static SysaRiaSDK sInstance;

    /**
     * Null until init succeeds. No delegating method checks it.
     */
    private IExternalGameSDK sdk;
    /**
     * Written only by the login wrapper on code 10000 and cleared only by logout.
     */
    private SZUserInfo userInfo;

    /**
     * synchronized so concurrent first calls cannot create two instances. The instance's own
     * fields are not synchronized.
     */
    public static synchronized SysaRiaSDK getInstance() {
        if (sInstance == null) {
            sInstance = new SysaRiaSDK();
        }
        return sInstance;
    }

    public void onAppAttachBaseContext(Context base, Application application) {
        // loadSettings returns early once base info exists. Calling it from both application hooks
        // and from init therefore reads the asset only once.
        loadSettings(base);
        for (IApplication target : applicationTargets()) {
            target.onAppAttachBaseContext(base, application);
        }
    }

    public void onAppCreate(Application application) {
        loadSettings(application);
        for (IApplication target : applicationTargets()) {
            target.onAppCreate(application);
        }
    }

    /**
     * Loads the settings when the application hooks were skipped, then inits the sdkDefault SDK.
     */
    public void init(Activity activity, IPluginCallback callback) {
        loadSettings(activity);
        try {
            // The named class needs a public static no-argument getInstance; invoke(null) works
            // only because that method is static. A missing class or method becomes
            // IllegalStateException. A result that is not an IExternalGameSDK throws
            // ClassCastException from the cast instead.
            sdk = (IExternalGameSDK) Class.forName(SZBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault())
                    .getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("sdkDefault cannot be created", e);
        }
        // Every init call resolves and inits the sdk again, while the settings are still read only
        // once.
        sdk.init(activity, callback);
    }

    /**
     * No role is passed on: no login path reads SZSDK.login's role (a channel login reads
     * SZSDK.getRoleInfo()).
     */
    public void login(Activity activity, IPluginCallback callback) {
        sdk.login(activity, null, loginCallback(callback));
    }

    public void freeLogin(Activity activity, IPluginCallback callback) {
        // Wrapped the same way as login, so a successful free login also fills userInfo and starts
        // the timer.
        sdk.freeLogin(activity, loginCallback(callback));
    }

    public void logout(Activity activity, IPluginCallback callback) {
        // Cleared before delegating, so getUserInfo returns null however the sdk's logout turns
        // out.
        userInfo = null;
        sdk.logout(activity, callback);
    }

    public void logout(Activity activity) {
        logout(activity, null);
    }

    public void pay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback) {
        sdk.pay(activity, orderInfo, callback);
    }

    public void exit(Activity activity, IPluginCallback callback) {
        sdk.exit(activity, callback);
    }

    /**
     * Reports the role to the server, and to LUDASHIPlugin's analytics profile when it is loaded.
     */
    public void updateRoleInfo(Boolean isCreate, SZRoleInfo roleInfo, IPluginCallback callback) {
        sdk.updateRoleInfo(isCreate, roleInfo, callback);
        // plugins returns an empty list before the settings load, so this loop is then skipped.
        // The same callback goes to the sdk and to each plugin, so the game may hear it once per
        // target.
        for (LUDASHIPlugin plugin : plugins(LUDASHIPlugin.class)) {
            plugin.updateRoleInfo(isCreate, roleInfo, callback);
        }
    }

    public void trackEvent(String eventId, Map<String, Object> data) {
        sdk.trackEvent(eventId, data);
    }

    public boolean hasLogin(Context context) {
        return sdk.hasLogin(context);
    }

    /**
     * The user of the last successful login; null before it and after logout.
     */
    public SZUserInfo getUserInfo() {
        return userInfo;
    }

    public String getSDKVersion() {
        return SZSDKConstant.SDK_VERSION;
    }

    public void onCreate(Activity activity) {
        for (IActivity target : activityTargets()) {
            target.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (IActivity target : activityTargets()) {
            target.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        for (IActivity target : activityTargets()) {
            target.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        // SZSDK gets the event before the lifecycle targets, whichever channel is active. The same
        // order holds for pause, stop and destroy.
        SZSDK.getInstance().onResume(activity);
        for (IActivity target : activityTargets()) {
            target.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        SZSDK.getInstance().onPause(activity);
        for (IActivity target : activityTargets()) {
            target.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        SZSDK.getInstance().onStop(activity);
        for (IActivity target : activityTargets()) {
            target.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        SZSDK.getInstance().onDestroy(activity);
        for (IActivity target : activityTargets()) {
            target.onDestroy(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivity target : activityTargets()) {
            target.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivity target : activityTargets()) {
            target.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivity target : activityTargets()) {
            target.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivity target : activityTargets()) {
            target.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads assets/sdkMeta.json into SZBaseConfigHelper and creates the plugins it names, once.
     */
    private void loadSettings(Context context) {
        // A non-null base info is the only once-only guard. Plugins are created only on the call
        // that loads it.
        SZBaseConfigHelper helper = SZBaseConfigHelper.getInstance();
        if (helper.getBaseInfo() != null) {
            return;
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one token. A missing asset or malformed JSON becomes IllegalStateException and stops
        // the calling hook.
        try (Scanner scanner = new Scanner(context.getAssets().open("sdkMeta.json"), "UTF-8")) {
            helper.setSZSDKBaseInfo(context, new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("sdkMeta.json cannot be read", e);
        }
        // Runs after the base info is set, because the plugins are built from the config filled by
        // the line above.
        SZSDKHelper.createPlugins(helper.getSdkConfig());
    }

    /**
     * The plugins of the given type; none before the settings are loaded.
     */
    private <T> List<T> plugins(Class<T> type) {
        // A new list on every call, so applicationTargets can append SZPlatform without changing
        // the config.
        List<T> plugins = new ArrayList<>();
        SZSDKConfig config = SZBaseConfigHelper.getInstance().getSdkConfig();
        if (config != null) {
            for (IPlugin plugin : config.getPluginList()) {
                // A plugin implementing several interfaces appears in each matching result. Order
                // follows the config's plugin list.
                if (type.isInstance(plugin)) {
                    plugins.add(type.cast(plugin));
                }
            }
        }
        return plugins;
    }

    /**
     * SZLoginPlugin.isDefaultPlugin's test, which needs no init: the channel uses the SDK's own
     * platform.
     */
    private boolean isDefaultChannel() {
        SZSDKBaseInfo baseInfo = SZBaseConfigHelper.getInstance().getBaseInfo();
        // Settings that are not loaded count as the default channel. The test is containment, not
        // equality: an sdkDefault of "a.b.FooSDK" with package plugin name "Foo" is default.
        return baseInfo == null || baseInfo.getSdkDefault().contains(baseInfo.getPackagePluginName());
    }

    /**
     * Each IApplication plugin, and SZPlatform in the default channel.
     */
    private List<IApplication> applicationTargets() {
        List<IApplication> targets = plugins(IApplication.class);
        if (isDefaultChannel()) {
            // Appended last, so the plugins' application hooks run before SZPlatform's.
            targets.add(SZPlatform.getInstance());
        }
        return targets;
    }

    /**
     * SZPlatform in the default channel, else each IActivity plugin. A plugin hands the lifecycle
     * on to SZPlatform itself, so giving both would reach SZPlatform twice.
     */
    private List<IActivity> activityTargets() {
        if (isDefaultChannel()) {
            // The singleton list is immutable, which is fine because callers only iterate it.
            return Collections.<IActivity>singletonList(SZPlatform.getInstance());
        }
        return plugins(IActivity.class);
    }

    /**
     * Wraps the login callback that SZSDK stores: a 10000 result (JSON with uid, token, username)
     * becomes the user info and starts the online-time timer before the game is told.
     */
    private IPluginCallback loginCallback(final IPluginCallback callback) {
        return new IPluginCallback() {
            @Override
            public void onFinished(int code, String msg) {
                // Only code 10000 builds a new userInfo. Other codes leave the previous value in
                // place.
                if (code == 10000) {
                    JSONObject result = JSONUtils.string2JSON(msg);
                    userInfo = new SZUserInfo(JSONUtils.getString(result, "uid"),
                            JSONUtils.getString(result, "token"), JSONUtils.getString(result, "username"));
                    // Runs on every successful login, including repeated ones.
                    SZSDK.getInstance().startTimer();
                }
                // A null game callback is allowed: userInfo and the timer are still updated.
                if (callback != null) {
                    callback.onFinished(code, msg);
                }
            }
        };
    }
}
