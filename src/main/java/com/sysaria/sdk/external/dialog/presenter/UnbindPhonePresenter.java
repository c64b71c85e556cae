/*
 * Drives phone unbinding for the current user: sendCode asks for a verification code and
 * unbindPhone submits the received code. Neither takes a phone number; both send only the uid and
 * token read from the SDK's user info at call time. Results come back through the shared data
 * manager's listener, are logged, and reach the UnbindPhoneView only when getView() returns one.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.callback.UnbindPhoneView;
import com.sysaria.sdk.external.mvp.BasePresenter;

import org.json.JSONObject;

public class UnbindPhonePresenter extends BasePresenter<UnbindPhoneView> {
    SZSDKDataManager dataManager;
    public UnbindPhonePresenter(){
        dataManager = SZSDK.getInstance().getSdkDataManager();
    }
    public void unbindPhone(String code){
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        String uid = userInfo.getUid();
        String token = userInfo.getToken();
        dataManager.requestUnbindPhone(uid, token, code, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("unbindPhone onFinished:"+result.toString());
                if (getView() != null) {
                    // The success callback gets an empty string rather than an account, and the
                    // response is kept only in the log.
                    getView().onUnbindSuccess("");
                }
            }

            @Override
            public void onError(String result) {
                SGameLog.i("unbindPhone onError:"+result);
                if (getView() != null) {
                    getView().onUnbindError(result);
                }
            }
        });
    }
    public void sendCode(){
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        String uid = userInfo.getUid();
        String token = userInfo.getToken();
        dataManager.requestUnbindPhoneCode(uid, token, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("sendCode onFinished:"+result.toString());
                if (getView() != null) {
                    // As with unbinding, the code-sent notice carries an empty string; the
                    // response is only logged.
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
}
