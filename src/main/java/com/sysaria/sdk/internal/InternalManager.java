/*
 * Keeps a single callback: each setUserCallback replaces the last, and passing null stops
 * delivery.
 */
package com.sysaria.sdk.internal;

/**
 * Hands the user of a channel login to the callback set on it; without one the user is dropped.
 */
public class InternalManager {
    private IInternalUserCallback userCallback;

    public void setUserCallback(IInternalUserCallback userCallback) {
        this.userCallback = userCallback;
    }

    /**
     * Calls the callback directly on the caller's thread.
     */
    public void internalUserDispense(InternalUserInfo userInfo) {
        if (userCallback != null) {
            userCallback.onUserInfo(userInfo);
        }
    }
}
