/*
 * Joins a FirebaseLogin helper and a GooglePay helper behind the SDK's application, login and
 * activity interfaces as a single instance. init has to run first, because it creates both
 * helpers. Until then every forwarded lifecycle, login and pay call does nothing, since each call
 * is passed on only when its helper is non-null. Lifecycle events reach the login helper first and
 * then the payment helper. exit does not forward to either helper and shows a dialog instead.
 */
package com.sysaria.sdk.external.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.dialog.ExitGameDialog;

public class SZPlatform implements IApplication, ILoginPlugin, IActivity {
    private static SZPlatform instance;
    /**
     * Null until init runs; every forwarding method checks it.
     */
    private FirebaseLogin firebaseLogin;
    private GooglePay googlePay;

    private SZPlatform() {
    }

    /**
     * Double-checked locking, so concurrent first calls still share one instance.
     */
    public static SZPlatform getInstance() {
        if (instance == null) {
            synchronized (SZPlatform.class) {
                if (instance == null) instance = new SZPlatform();
            }
        }
        return instance;
    }

    /**
     * The application-level hooks are empty, because neither helper exists before init.
     */
    @Override
    public void onAppAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // The null checks let activity callbacks that arrive before init pass without error.
        if (firebaseLogin != null) firebaseLogin.onCreate(activity);
        if (googlePay != null) googlePay.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (firebaseLogin != null) firebaseLogin.onStart(activity);
        if (googlePay != null) googlePay.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (firebaseLogin != null) firebaseLogin.onRestart(activity);
        if (googlePay != null) googlePay.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (firebaseLogin != null) firebaseLogin.onPause(activity);
        if (googlePay != null) googlePay.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (firebaseLogin != null) firebaseLogin.onResume(activity);
        if (googlePay != null) googlePay.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (firebaseLogin != null) firebaseLogin.onStop(activity);
        if (googlePay != null) googlePay.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (firebaseLogin != null) firebaseLogin.onDestroy(activity);
        if (googlePay != null) googlePay.onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (firebaseLogin != null) firebaseLogin.onActivityResult(requestCode, resultCode, data);
        // Both helpers receive every result; nothing here filters by requestCode.
        if (googlePay != null) googlePay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (firebaseLogin != null) firebaseLogin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (googlePay != null) googlePay.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (firebaseLogin != null) firebaseLogin.onConfigurationChanged(config);
        if (googlePay != null) googlePay.onConfigurationChanged(config);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (firebaseLogin != null) firebaseLogin.onNewIntent(intent);
        if (googlePay != null) googlePay.onNewIntent(intent);
    }

    /**
     * Calling init again replaces both helpers with new instances built from the given activity.
     */
    @Override
    public void init(Activity activity, IPluginCallback callback) {
        (firebaseLogin = new FirebaseLogin(activity)).init(activity, callback);
        (googlePay = new GooglePay(activity)).init(activity, callback);
        // Code 10000 is reported as soon as both init calls return, after each helper has received
        // the same callback.
        if (callback != null) callback.onFinished(10000, null);
    }

    @Override
    public void login(Activity activity, IPluginCallback callback, SZRoleInfo szRoleInfo) {
        // Before init this does nothing, and the callback is never invoked.
        if (firebaseLogin != null) {
            firebaseLogin.login(activity, callback, szRoleInfo);
        }
    }

    @Override
    public void thirdLogin(int loginType, Activity activity, IPluginCallback callback, SZRoleInfo szRoleInfo) {
        if (firebaseLogin != null) {
            firebaseLogin.thirdLogin(loginType, activity, callback, szRoleInfo);
        }
    }

    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        if (firebaseLogin != null) firebaseLogin.logout(activity, callback);
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        // The callback is not used here; the dialog is shown through the activity's platform
        // FragmentManager with setOutCancel(false).
        ExitGameDialog.createInstance().setOutCancel(false).show(activity.getFragmentManager());
    }

    public void pay(Activity activity, String productId, String orderId, String notifyUrl, IPluginCallback callback) {
        // Passes the notify URL through unchanged. Before init the payment is skipped and the
        // callback is not called.
        if (googlePay != null) googlePay.pay(activity, productId, orderId, notifyUrl, callback);
    }
}
