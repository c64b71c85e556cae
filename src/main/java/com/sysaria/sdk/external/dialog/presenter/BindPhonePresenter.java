/*
 * Drives phone binding: sendCode asks the server for a verification code for a number, then
 * bindPhone submits that number with the code. Both read the current user's uid and token from the
 * SDK and send the request through the shared data manager. Each result is logged and passed to
 * the BindPhoneView when getView() returns one; otherwise it is only logged.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.callback.BindPhoneView;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class BindPhonePresenter extends BasePresenter <BindPhoneView>{
    /**
     * Taken from the SZSDK singleton once in the constructor and reused by both requests.
     */
    SZSDKDataManager dataManager;
    public BindPhonePresenter(){
        dataManager = SZSDK.getInstance().getSdkDataManager();
    }
    public void sendCode(String phone){
        // uid and token are read again on every call, so the request carries whichever user the
        // SDK holds at that moment.
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        String uid = userInfo.getUid();
        String token = userInfo.getToken();
        dataManager.requestBindPhoneCode(phone, uid, token, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("sendCode onFinished:"+result.toString());
                if (getView() != null) {
                    // The view is given an empty string; the server response is kept only in the
                    // log.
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
    public void bindPhone(String phone,String code){
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        String uid = userInfo.getUid();
        String token = userInfo.getToken();
        dataManager.requestBindPhone(phone, uid, token, code, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("bindPhone onFinished:"+result.toString());
                // The bound number given to the view comes from the response's PHONE field, not
                // from the phone argument.
                String userPhone = JSONUtils.getString(result,"PHONE");
                if (getView() != null) {
                    getView().onBindPhoneSuccess(userPhone);
                }
            }

            @Override
            public void onError(String result) {
                SGameLog.i("bindPhone onError:"+result);
                if (getView() != null) {
                    getView().onBindPhoneError(result);
                }
            }
        });
    }
}
