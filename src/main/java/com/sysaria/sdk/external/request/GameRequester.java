package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.ChannelLoginRequest;
import com.sysaria.sdk.external.model.EventInfo;

/**
 * Account requests: login, register, password and phone.
 */
public interface GameRequester {
    /** Logs in with username and password. */
    void requestAccountLogin(EventInfo eventInfo, INetworkListener listener);

    /** Sends an SMS code to the phone about to be bound. */
    void requestBindPhoneCode(String phone, String uid, String token, INetworkListener listener);

    /** Sends an SMS code to the bound phone, for unbinding it. */
    void requestUnbindPhoneCode(String uid, String token, INetworkListener listener);

    /** Resets the account's password with the SMS code. */
    void requestResetPassword(String account, String code, String password, INetworkListener listener);

    /** Unbinds the phone with the SMS code. */
    void requestUnbindPhone(String uid, String token, String code, INetworkListener listener);

    /** Logs in with a channel or third-platform account. */
    void requestChannelLogin(ChannelLoginRequest channelLoginRequest, INetworkListener listener);

    /** Registers an account. */
    void requestAccountRegister(EventInfo eventInfo, INetworkListener listener);

    /** Binds the phone with the SMS code. */
    void requestBindPhone(String phone, String uid, String token, String code, INetworkListener listener);

    /** Sends an SMS code for a password reset to the account's bound phone. */
    void requestResetPasswordCode(String account, INetworkListener listener);

    /** Changes the password. */
    void requestChangePassword(String uid, String oldPassword, String newPassword, INetworkListener listener);
}
