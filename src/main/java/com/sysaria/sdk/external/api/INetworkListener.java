package com.sysaria.sdk.external.api;

import org.json.JSONObject;

/**
 * Result of one request to the SDK's backend, always delivered on the main thread.
 */
public interface INetworkListener {
    /**
     * The server's JSON reply, whose "code" (when present) is 0. Never null.
     */
    void onFinished(JSONObject response);

    /**
     * The server's message for a refused request, or the failure's when the server cannot be
     * reached or its reply is not JSON.
     */
    void onError(String msg);
}
