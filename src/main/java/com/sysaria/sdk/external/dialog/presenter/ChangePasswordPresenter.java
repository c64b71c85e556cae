/*
 * Sends a password change for a given uid through the shared data manager and reports the
 * asynchronous result to a ChangePasswordView. Success and failure are both logged first, and the
 * view is called only when getView() returns one.
 */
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
     * Sends the uid with the old and the new password. The new password is reported back as the
     * changed one.
     */
    public void changePassword(final String uid, String oldPassword, String newPassword){
        // The anonymous listener reads uid, declared final, and newPassword, which is captured as
        // an effectively final parameter.
        dataManager.requestChangePassword(uid, oldPassword, newPassword, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("changePassword onFinished:"+result.toString());
                if (getView() != null) {
                    // The response body is only logged; nothing from it reaches the view.
                    getView().onPasswordChanged(uid,newPassword);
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
