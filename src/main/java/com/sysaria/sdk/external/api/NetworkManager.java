/*
 * Process-wide holder of a Handler bound to the main looper. RestApiService uses it to return from
 * its worker threads. Until init runs, mainHandler is null and runOnMainThread throws
 * NullPointerException.
 */
package com.sysaria.sdk.external.api;

import android.content.Context;
import android.os.Handler;

/**
 * Keeps what requests need from the host: the handler of the main thread, where every reply is
 * delivered. init must run before the first request.
 */
public class NetworkManager {
    private static NetworkManager sInstance;
    private Handler mainHandler;

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // getMainLooper returns the main looper whatever thread init runs on. Calling init again
        // only replaces the handler.
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Runs the task on the main thread.
     */
    void runOnMainThread(Runnable task) {
        // Package-private, so only classes in this package post through it. post queues the task
        // and returns at once.
        mainHandler.post(task);
    }
}
