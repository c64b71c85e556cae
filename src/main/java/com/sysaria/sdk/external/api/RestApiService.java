/*
 * doPostStr starts a thread per request. On it, post sends the body, reads the reply from either
 * the success or the error stream, and parses it as JSON. The outcome is then classified and
 * posted through NetworkManager to the main thread. post is synchronous and is called only from
 * that worker thread.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.base.SGameLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts JSON to the backend over HttpURLConnection on a background thread and hands the result to
 * the listener on the main thread (NetworkManager must be initialised).
 */
public class RestApiService {
    private static final String TAG = "RestApiService";
    /**
     * Applied separately to connecting and to each read of the reply.
     */
    private static final int TIMEOUT_MS = 15000;
    private static RestApiService sInstance;

    private RestApiService() {
    }

    public static synchronized RestApiService getInstance() {
        if (sInstance == null) {
            sInstance = new RestApiService();
        }
        return sInstance;
    }

    /**
     * onFinished gets the reply when it is JSON and its "code" (when present) is 0; otherwise
     * onError gets the server's "message" (or "msg"), or the failure's message.
     */
    public void doPostStr(final String url, final Map<String, Object> headers, final String json,
                          final INetworkListener listener) {
        // One unpooled thread per call, with no limit on concurrent requests and no way to cancel
        // one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error;
                try {
                    reply = post(url, headers, json);
                    // Classification rests only on the JSON code, not the HTTP status, and a
                    // missing code counts as success. {"code":1,"message":"bad"} gives "bad" and
                    // {"code":1,"msg":"x"} gives "x". {"code":1} gives "", which is still non-null
                    // and so still an error.
                    error = reply.optInt("code", 0) == 0 ? null
                            : reply.optString("message", reply.optString("msg"));
                } catch (Exception e) {
                    // Covers connection failures, timeouts and bodies that are not JSON. A null
                    // message falls back to toString, so this branch always yields a non-null
                    // error.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                // Written only in debug mode, through SGameLog.i.
                SGameLog.i(TAG, url + " -> " + (error == null ? reply : "error " + error));
                // Copied into finals because reply and error are assigned in more than one place,
                // and the anonymous Runnable can capture only effectively final locals.
                final JSONObject response = reply;
                final String errorMsg = error;
                NetworkManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one listener method runs per request, always on the main thread.
                        // The listener is dereferenced without a null check.
                        if (errorMsg == null) {
                            listener.onFinished(response);
                        } else {
                            listener.onError(errorMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private JSONObject post(String url, Map<String, Object> headers, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Set before the custom headers, so a Content-Type entry in headers replaces it.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, Object> header : headers.entrySet()) {
                    // String.valueOf renders a null header value as "null".
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            OutputStream out = connection.getOutputStream();
            // A null json is sent as an empty body.
            out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            out.close();
            // Below 400 reads the normal stream. 400 and above read the error stream, so the
            // server's JSON message still reaches the classifier.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream returns null when the response has no body, so that case becomes an
            // IOException carrying the status.
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8. An empty or non-JSON body throws here and is
            // caught in doPostStr.
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // Runs even when reading or parsing throws.
            connection.disconnect();
        }
    }
}
