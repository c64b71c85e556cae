/*
 * Presenter with an Object view type whose constructor only asks the SDK singleton for its data
 * manager.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class DataManagerPresenter extends BasePresenter<Object> {
    public DataManagerPresenter(){
        SZSDK.getInstance().getSdkDataManager();
    }

}
