package com.google.firebase.auth;

/**
 * Stand-in for Firebase auth: the credential of a Facebook login, from its access token.
 */
public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
