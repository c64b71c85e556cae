package com.facebook;

/**
 * Stand-in for Facebook login: the access token a login gave.
 */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
