package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in: the signed-in account.
 */
public class GoogleSignInAccount {
    private final String idToken;
    private final String displayName;

    GoogleSignInAccount(String idToken, String displayName) {
        this.idToken = idToken;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
