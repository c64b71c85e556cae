/*
 * Registers an account: buildRegisterRequest assembles an EventInfo from device data, the entered
 * credentials, a device GUID, the SDK version and the package and game ids, and register sends it
 * through the shared data manager. The asynchronous result is logged and, when getView() returns a
 * view, reported to the RegisterView.
 */
package com.sysaria.sdk.external.dialog.presenter;

import android.content.Context;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.callback.RegisterView;
import com.sysaria.sdk.external.model.EventInfo;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter<RegisterView> {
    SZSDKDataManager dataManager;
    public RegisterPresenter(){
        dataManager = SZSDK.getInstance().getSdkDataManager();
    }

    /**
     * Device info is filled before the explicit setters, so any field both touch ends up with the
     * value set afterwards.
     */
    private EventInfo buildRegisterRequest(Context context, String account, String password) {
        SZSDKBaseInfo sdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        EventInfo eventInfo = new EventInfo();
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(eventInfo);
        //ACCOUNT
        eventInfo.setAccount(account);
        //PASSWORD
        eventInfo.setPassword(password);
        //GUID
        eventInfo.setGuid(DeviceUtils.getGuid(context));
        eventInfo.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        //PACKAGE ID
        eventInfo.setPackageId(sdkBaseInfo.getPackageId());
        //GAME ID
        try {
            // A failure reading or setting the game id is only printed; the request is still
            // returned and sent.
            eventInfo.setGameId(sdkBaseInfo.getGameId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventInfo;
    }
    public void register(Context context, final String account, final String password) {
        EventInfo eventInfo = buildRegisterRequest(context, account, password);
        dataManager.requestAccountRegister(eventInfo, new INetworkListener() {
            @Override
            public void onFinished(JSONObject result) {
                SGameLog.i("register onFinished:"+result.toString());
                // Success hands the view the account and password as typed, plus the LOGIN_ACCOUNT
                // value from the response as a separate account.
                String loginAccount = JSONUtils.getString(result, "LOGIN_ACCOUNT");
                if (getView() != null) {
                    getView().onRegisterSuccess(account,password,loginAccount);
                }
            }

            @Override
            public void onError(String result) {
                SGameLog.e("register onError:"+result);
                if (getView() != null) {
                    getView().onRegisterError(result);
                }
            }
        });
    }
}
