/*
 * Adds the credential fields to DeviceInfo; one class serves two requests, and whichever of
 * username or account a request does not use stays null.
 */
package com.sysaria.sdk.external.model;

/**
 * The account login request (username, password) and the register request (account,
 * password).
 */
public class EventInfo extends DeviceInfo {
    private String username;
    private String account;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
