/*
 * Sends each account request through BaseRequester. Login and register post an EventInfo's fields,
 * and channel login posts a ChannelLoginRequest's fields. The phone and password calls post their
 * arguments as named strings, each to its own HttpUrlConstants address.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.ChannelLoginRequest;
import com.sysaria.sdk.external.model.EventInfo;

public class GameRequesterImpl extends BaseRequester implements GameRequester {

    @Override
    public void requestAccountLogin(EventInfo eventInfo, INetworkListener listener) {
        postModel(HttpUrlConstants.ACCOUNT_LOGIN_URL, eventInfo, listener);
    }

    @Override
    public void requestBindPhoneCode(String phone, String uid, String token, INetworkListener listener) {
        // Body is {"phone": phone, "uid": uid, "token": token}; a null argument drops its key
        // instead of sending JSON null.
        postParams(HttpUrlConstants.BIND_PHONE_CODE_URL, listener, "phone", phone, "uid", uid, "token", token);
    }

    @Override
    public void requestUnbindPhoneCode(String uid, String token, INetworkListener listener) {
        postParams(HttpUrlConstants.UNBIND_PHONE_CODE_URL, listener, "uid", uid, "token", token);
    }

    @Override
    public void requestResetPassword(String account, String code, String password, INetworkListener listener) {
        // Key names are account, code and password, in that order of arguments.
        postParams(HttpUrlConstants.RESET_PASSWORD_URL, listener, "account", account, "code", code,
                "password", password);
    }

    @Override
    public void requestUnbindPhone(String uid, String token, String code, INetworkListener listener) {
        // Same uid and token as requestUnbindPhoneCode, plus the SMS code under "code".
        postParams(HttpUrlConstants.UNBIND_PHONE_URL, listener, "uid", uid, "token", token, "code", code);
    }

    @Override
    public void requestChannelLogin(ChannelLoginRequest channelLoginRequest, INetworkListener listener) {
        postModel(HttpUrlConstants.CHANNEL_LOGIN_URL, channelLoginRequest, listener);
    }

    @Override
    public void requestAccountRegister(EventInfo eventInfo, INetworkListener listener) {
        // Sends the same EventInfo fields as requestAccountLogin, only to the register address.
        postModel(HttpUrlConstants.ACCOUNT_REGISTER_URL, eventInfo, listener);
    }

    @Override
    public void requestBindPhone(String phone, String uid, String token, String code, INetworkListener listener) {
        postParams(HttpUrlConstants.BIND_PHONE_URL, listener, "phone", phone, "uid", uid, "token", token,
                "code", code);
    }

    @Override
    public void requestResetPasswordCode(String account, INetworkListener listener) {
        // The only input is the account, so the body is {"account": account}.
        postParams(HttpUrlConstants.RESET_PASSWORD_CODE_URL, listener, "account", account);
    }

    @Override
    public void requestChangePassword(String uid, String oldPassword, String newPassword, INetworkListener listener) {
        // The old and new password go under oldPassword and newPassword in the same body.
        postParams(HttpUrlConstants.CHANGE_PASSWORD_URL, listener, "uid", uid, "oldPassword", oldPassword,
                "newPassword", newPassword);
    }
}
