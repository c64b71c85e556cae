/*
 * Lets any thread show a toast: on the main thread it shows at once, and elsewhere it posts the
 * same toast to a Handler on the main looper.
 */
package com.sysaria.sdk.external.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the main thread. A failed third-party login passes no message: nothing
 * is shown then.
 */
public class RGToast {

    public static void showToast(final Context context, final String msg) {
        if (msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Creating a Toast needs a thread with a Looper, so calls off the main thread hand the
        // work to the main looper instead of failing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
