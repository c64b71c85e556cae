/*
 * Immutable: all three fields are final and set once by the constructor. A new login therefore
 * replaces the whole object instead of updating it.
 */
package com.sysaria.sdk.base.model;

/**
 * The logged-in user, made by SysaRiaSDK from a successful login result.
 */
public class SZUserInfo {
    private final String uid;
    private final String token;
    private final String username;

    public SZUserInfo(String uid, String token, String username) {
        this.uid = uid;
        this.token = token;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }
    public String getToken() {
        return token;
    }
    public String getUsername() {
        return username;
    }
}
