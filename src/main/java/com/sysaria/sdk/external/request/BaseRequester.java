/*
 * Turns a request into a JSON object and posts it as a string with SZSDK's headers through
 * RestApiService, which reports to the listener. A failure while building the body goes to
 * listener.onError and nothing is posted.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.api.RestApiService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * What the requesters share: posting a JSON body with the SDK's HTTP headers.
 */
abstract class BaseRequester {

    /**
     * Posts the request model's fields (those of its superclasses included, null ones left out)
     * under their field names.
     */
    void postModel(String url, Object model, INetworkListener listener) {
        JSONObject body = new JSONObject();
        try {
            // Starts at the model's own class and climbs to Object. A field name declared at two
            // levels ends with the superclass's value, since put replaces the earlier key. A null
            // model fails here and reaches onError.
            for (Class<?> c = model.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields such as constants are skipped, so only instance state is sent.
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        body.put(field.getName(), field.get(model));
                    }
                }
            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
            return;
        }
        post(url, body, listener);
    }

    /**
     * Posts the given names and values, in pairs: name1, value1, name2, value2...
     */
    void postParams(String url, INetworkListener listener, String... namesAndValues) {
        JSONObject body = new JSONObject();
        try {
            // The i + 1 bound drops an unpaired trailing name: ("a", "1", "b") gives {"a":"1"}.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                body.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
            return;
        }
        post(url, body, listener);
    }

    private void post(String url, JSONObject body, INetworkListener listener) {
        RestApiService.getInstance().doPostStr(url, SZSDK.getInstance().buildHttpHeaders(),
                body.toString(), listener);
    }
}
