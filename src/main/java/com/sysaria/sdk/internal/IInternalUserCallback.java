/*
 * One-method listener that InternalManager calls with each channel-login user it dispenses.
 */
package com.sysaria.sdk.internal;

/**
 * Receives the user of a channel login, handed on by InternalManager.
 */
public interface IInternalUserCallback {

    void onUserInfo(InternalUserInfo userInfo);
}
