package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.LoginInfo;
import com.sysaria.sdk.external.model.PayOrderRecord;

/**
 * Pay requests.
 */
public interface PayRequester {
    /** Creates an order; the reply's data holds the order for the pay plug-in. */
    void requestCreateOrder(LoginInfo loginInfo, INetworkListener listener);

    /** Uploads a channel payment record. */
    void uploadPayRecord(PayOrderRecord payOrderRecord, INetworkListener listener);

    /** Fetches the pay config of the package for the user. */
    void requestPayConfig(String packageId, String uid, INetworkListener listener);
}
