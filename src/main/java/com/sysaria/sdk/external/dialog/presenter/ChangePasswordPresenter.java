package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.callback.ChangePasswordView;
import com.sysaria.sdk.external.mvp.BasePresenter;

import org.json.JSONObject;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    SZSDKDataManager dataManager;
    public ChangePasswordPresenter(){
        dataManager = SZSDK.getInstance().getSdkDataManager();
    }
    /**
     * Sends the account and both password fields. Nothing here checks that the two passwords
     * match.
     */
    public void changePassword(final String account, String newPassword, String confirmPassword){
        dataManager.requestChangePassword(account, newPassword, confirmPassword, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("changePassword onFinished:"+result.toString());
                if (getView() != null) {
                    // The confirm field, not newPassword, is reported back as the changed
                    // password.
                    getView().onPasswordChanged(account,confirmPassword);
                }
            }

            @Override
            public void onError(String result) {
                SGameLog.i("changePassword onError:"+result);
                if (getView() != null) {
                    getView().onChangePasswordError(result);
                }
            }
        });
    }
}
