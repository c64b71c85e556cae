/*
 * SDK results reach the game only through implementations of this.
 */
package com.sysaria.sdk.base.callback;

/**
 * Result of an SDK call: code 10000 is success, 10001 failure; msg may be null.
 */
public interface IPluginCallback {

    void onFinished(int code, String msg);
}
