package com.facebook;

/**
 * Stand-in for Facebook login: hears how a login ended.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
