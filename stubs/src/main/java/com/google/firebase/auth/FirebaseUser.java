package com.google.firebase.auth;

/**
 * Stand-in for Firebase auth: a signed-in user. The stand-in learns only a token, so the user has no
 * name, email or tenant (null).
 */
public class FirebaseUser {
    private final String uid;
    private final String providerId;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        // This stub gives the sign-in provider, while Firebase's FirebaseUser always answers
        // "firebase".
        return providerId;
    }

    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getTenantId() {
        return null;
    }
}
