package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.LoginInfo;
import com.sysaria.sdk.external.model.PayOrderRecord;

/**
 * Pay requests. The names are historical; each method says what it does.
 */
public interface PayRequester {
    /** Creates an order; the reply's data holds the order for the pay plug-in. */
    void requestLogin(LoginInfo loginInfo, INetworkListener listener);

    /** Uploads a channel payment record. */
    void requestRoleInfo(PayOrderRecord payOrderRecord, INetworkListener listener);

    /** Fetches the pay config of the package for the user. */
    void requestPayByChannel(String packageId, String uid, INetworkListener listener);
}
