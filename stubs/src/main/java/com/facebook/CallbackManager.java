package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Facebook login: hands an activity result to the callback registered for its request
 * code (LoginManager registers the login's).
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /**
     * The callback manager Factory makes.
     */
    final class Impl implements CallbackManager {
        private final Map<Integer, CallbackManager> callbacks = new HashMap<>();

        public void registerCallback(int requestCode, CallbackManager callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            CallbackManager callback = callbacks.get(requestCode);
            return callback != null && callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
