/*
 * Sends pay requests through BaseRequester. Order creation posts the LoginInfo's fields, and the
 * pay record posts a PayOrderRecord's fields. The pay config request posts the package id and uid
 * as strings.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.LoginInfo;
import com.sysaria.sdk.external.model.PayOrderRecord;

public class PayRequesterImpl extends BaseRequester implements PayRequester {

    @Override
    public void requestCreateOrder(LoginInfo loginInfo, INetworkListener listener) {
        postModel(HttpUrlConstants.CREATE_ORDER_URL, loginInfo, listener);
    }

    @Override
    public void uploadPayRecord(PayOrderRecord payOrderRecord, INetworkListener listener) {
        postModel(HttpUrlConstants.PAY_RECORD_URL, payOrderRecord, listener);
    }

    @Override
    public void requestPayConfig(String packageId, String uid, INetworkListener listener) {
        // Body is {"packageId": packageId, "uid": uid}; the package id is a string here.
        postParams(HttpUrlConstants.PAY_CONFIG_URL, listener, "packageId", packageId, "uid", uid);
    }
}
