/*
 * Holds one saved login as a username and password pair, built either empty and filled by the
 * setters, or with both values at once.
 */
package com.sysaria.sdk.external.model;

/**
 * A saved login: username and password.
 */
public class AccountInfo2 {
    private String username;
    private String password;

    /**
     * Both fields stay null until set.
     */
    public AccountInfo2() {
    }

    public AccountInfo2(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
