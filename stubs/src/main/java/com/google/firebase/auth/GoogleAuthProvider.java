package com.google.firebase.auth;

/**
 * Stand-in for Firebase auth: the credential of a Google sign-in, from its id token.
 */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is ignored here, while Firebase's Google credential keeps both tokens.
        return new AuthCredential("google.com", idToken);
    }
}
