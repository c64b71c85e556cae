/*
 * Starts a login and sends its single result to two listeners: first the attached LoginView, then
 * the login callback registered on the SZSDK singleton.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.callback.LoginView;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginView> {

    public void login(int type, final String account, final String password) {
        IPluginCallback loginCallback = new IPluginCallback() {
            @Override
            public void onFinished(int resultCode, String responseJson) {
                SGameLog.e("login onFinished:"+responseJson);
                // Only resultCode 10000 counts as success; any other code hands responseJson to
                // the view as the error text.
                if (resultCode == 10000){
                    handleSuccess();
                }else {
                    handleFailure(responseJson);
                }

                // This local shadows the outer loginCallback and holds the SDK-wide listener; it
                // runs for both outcomes, after the view, and is skipped when none is registered.
                IPluginCallback loginCallback = SZSDK.getInstance().getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onFinished(resultCode, responseJson);
                }
            }
            public void handleSuccess(){
                if (getView() != null) {
                    getView().onLoginSuccess(account,password);
                }
            }
            public void handleFailure(String result){
                SGameLog.i("login onError:"+result);
                if (getView() != null) {
                    getView().onLoginError(result);
                }
            }
        };
        // type 0 logs in with account and password; any other type goes to third-party login,
        // where account and password are used only in the success callback.
        if (type == 0){
            SZSDK.getInstance().getLoginPlugin().startUserLogin(account,password, 2, loginCallback);
        }else {
            SZSDK.getInstance().getLoginPlugin().callThirdPlatformLogin(type, loginCallback);
        }
    }
}
