package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google sign-in: gives the intent of the sign-in screen (action
 * {@code com.google.android.gms.auth.SIGN_IN}); see GoogleSignIn for its result.
 */
public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }
}
