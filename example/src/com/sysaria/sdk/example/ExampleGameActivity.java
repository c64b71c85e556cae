/*
 * Connects a sample Activity to the SysaRiaSDK singleton. onCreate starts init before it forwards
 * onCreate, so the settings are loaded before any lifecycle target is chosen. The init callback
 * starts login only on success. Every other override calls super first and then the matching SDK
 * method with the same arguments, so the SDK sees each event after the framework has handled it.
 * The back key goes to the SDK's exit flow instead.
 */
package com.sysaria.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.callback.IPluginCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: hands its lifecycle on to the SDK, inits it, and logs in once init is done.
 * Each SDK callback is kept in {@link #callbacks} as "call code msg".
 */
public class ExampleGameActivity extends Activity {
    /**
     * Public so a test can read it after pumping the main looper. Entries are appended in the
     * order the callbacks fire, for example "init 10000 " followed by msg. A null msg shows as
     * "null" through string concatenation.
     */
    public final List<String> callbacks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs loadSettings synchronously before resolving the sdk. The SDK's onCreate on the
        // next statement then sees the loaded channel instead of the not-yet-loaded default.
        SysaRiaSDK.getInstance().init(this, new IPluginCallback() {
            @Override
            public void onFinished(int code, String msg) {
                callbacks.add("init " + code + " " + msg);
                // Any code other than 10000 only records the init result. No login is attempted in
                // that case.
                if (code == 10000) {
                    // ExampleGameActivity.this is needed because a bare this here would be the
                    // anonymous callback, not the activity.
                    SysaRiaSDK.getInstance().login(ExampleGameActivity.this, callback("login"));
                }
            }
        });
        SysaRiaSDK.getInstance().onCreate(this);
    }

    /**
     * A callback that records the result of the named call.
     */
    public IPluginCallback callback(final String call) {
        return new IPluginCallback() {
            @Override
            public void onFinished(int code, String msg) {
                // Each result is both stored for later inspection and printed immediately, so it
                // still appears if the runner stops early.
                callbacks.add(call + " " + code + " " + msg);
                System.out.println("SDK callback: " + call + " " + code + " " + msg);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        SysaRiaSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SysaRiaSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SysaRiaSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SysaRiaSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SysaRiaSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysaRiaSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SysaRiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SysaRiaSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SysaRiaSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SysaRiaSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity does not finish here. Only the exit
        // result is recorded, under the name "exit".
        SysaRiaSDK.getInstance().exit(this, callback("exit"));
    }
}
