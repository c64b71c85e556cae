/*
 * Resets a password by SMS code in two steps: sendCode requests a code for an account, then
 * forgetPassword submits the account, that code and the new password. Both calls take the account
 * straight from the caller, go through the shared data manager, log the result and pass it to the
 * ForgetPasswordView when getView() returns one.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.callback.ForgetPasswordView;
import com.sysaria.sdk.external.mvp.BasePresenter;

import org.json.JSONObject;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {
    SZSDKDataManager dataManager;
    public ForgetPasswordPresenter(){
        dataManager = SZSDK.getInstance().getSdkDataManager();
    }
    public void sendCode(String account){
        dataManager.requestResetPasswordCode(account, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("sendCode onFinished:"+result.toString());
                if (getView() != null) {
                    // The view gets an empty string; the server response is only logged.
                    getView().onCodeSent("");
                }
            }

            @Override
            public void onError(String result) {
                SGameLog.i("sendCode onError:"+result);
                if (getView() != null) {
                    getView().onSendCodeError(result);
                }
            }
        });
    }
    public void forgetPassword(final String account, String smsCode, String password){
        dataManager.requestResetPassword(account, smsCode, password, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("forgetPwd onFinished:"+result.toString());
                if (getView() != null) {
                    // On success the view receives the caller's account and new password, not
                    // values read from the response.
                    getView().onResetSuccess(account,password);
                }
            }

            @Override
            public void onError(String result) {
                SGameLog.i("forgetPwd onError:"+result);
                if (getView() != null) {
                    getView().onResetError(result);
                }
            }
        });
    }
}
