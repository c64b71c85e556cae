package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in: what a sign-in asks for. The stand-in's sign-in screen is played by a
 * test or the runner, so the options change nothing.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
