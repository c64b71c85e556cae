/*
 * Listens for the login-result broadcast that SZSDK.init registers for, logging the code, message
 * and result carried by the intent.
 */
package com.sysaria.sdk.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysaria.sdk.base.SGameLog;

public class SZReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            if ("com.szwl.gzsz.login.callback.action".equals(intent.getAction())) {
                // A missing code extra reads as 0.
                int code = intent.getIntExtra("code",0);
                String msg = intent.getStringExtra("msg");
                String result = intent.getStringExtra("result");
                SGameLog.e("SZReceiver","receiver login result "+code+", "+msg+", "+result);

                SZSDK.getInstance().getLoginPlugin();
            }
        }
    }
}
