/*
 * Runs in-app purchases with the Play Billing library and has a server confirm each purchase
 * before it is consumed. init builds the BillingClient, and every successful connection checks for
 * unfinished purchases. pay stores the product id, order id, callback URL and callback in fields,
 * looks up the product's details and launches the billing flow. The purchases-updated listener
 * then records the Google order id against the SDK order id in GooglePayDao and posts the purchase
 * token through payCallbackToServer, which makes up to three attempts. A server code of 0 leads to
 * payConsume, which reports 10000. Because pay overwrites these shared fields, results always go
 * to the latest pay call's callback.
 */
package com.sysaria.sdk.external.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.api.RestApiService;
import com.sysaria.sdk.utils.CommonUtils;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;
import com.sysaria.sdk.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 谷歌支付
 */
public class GooglePay implements IPlugin, IActivity {
    
    private final String TAG = "GooglePay";
    /**
     * Created by init; pay calls querySkuDetailsAsync on it without a null check, so init must run
     * before pay.
     */
    private BillingClient billingClient;
    private Activity mActivity;
    /**
     * Callback from the latest pay call; callbackResult drops results while this is null.
     */
    private IPluginCallback payCallback;
    /**
     * productId and orderId are set by pay and read by the purchases-updated listener, so each
     * purchase is paired with the ids of the most recent pay call.
     */
    private String productId;
    private String orderId;
    /**
     * When empty, payCallbackToServer posts to HttpUrlConstants.PAY_NOTIFY_URL instead.
     */
    private String payCallbackUrl = "";
    
    public GooglePay(Activity mActivity){
        this.mActivity = mActivity;
    }
    
    @Override
    public void init(final Activity context, IPluginCallback callback) {

        // The billing library requires enablePendingPurchases before build; purchase results are
        // delivered to googlePurchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(mActivity)
                .setListener(googlePurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Connecting is asynchronous; the outcome arrives in onBillingSetupFinished.
        billingClient.startConnection(billingClientStateListener);
    }
    
    /**
     * Handles the outcome of launchBillingFlow. OK with purchases saves a mapping and notifies the
     * server for each purchase; USER_CANCELED reports 10001 with the response code followed by "
     * cancel"; ITEM_ALREADY_OWNED reruns the check for unfinished purchases with type 2; any other
     * code reports nothing.
     */
    private PurchasesUpdatedListener googlePurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult != null) {
                int billingCode = billingResult.getResponseCode();
                SGameLog.e(TAG, "google channel pay update code:" + billingResult.getResponseCode() + " msg:" + billingResult.getDebugMessage());
                if (billingCode == BillingClient.BillingResponseCode.OK && purchases != null) {//成功购买
                    for (Purchase purchase : purchases) {
                        String googleOrderId = purchase.getOrderId();
                        //保存google订单ID
                        //是否存在
                        if (GooglePayDao.get(mActivity).isExistsByGooglePayOrderId(googleOrderId)) {
                            SGameLog.e(TAG, "google db save 存在");
                            // Deleting before saving keeps at most one row per Google order id.
                            GooglePayDao.get(mActivity).deleteOrderByGooglePayOrderId(googleOrderId);
                        }

                        GooglePayInfo orderInfo = new GooglePayInfo();
                        // orderId is the field from the latest pay call, not a value read from the
                        // purchase.
                        orderInfo.setOrderId(orderId);
                        orderInfo.setGoogleOrderId(googleOrderId);
                        GooglePayDao.get(mActivity).save(orderInfo);

                        payCallbackToServer(1,0, purchase.getPurchaseToken(), productId, orderId, googleOrderId);
                    }
                } else if (billingCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    //取消
                    SGameLog.e(TAG, "google channel pay response cancel");
                    callbackResult(10001, billingResult.getResponseCode() + " cancel");
                } else if (billingCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    payQueryPurchase(2);
                }
            }
        }
    };
    
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            SGameLog.e(TAG, "google channel pay billing connect " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                SGameLog.e(TAG, "google channel pay billing connect ing call payQueryPurchase");
                // Each successful connection sends any purchases left unfinished by earlier runs
                // to the server (type 3).
                payQueryPurchase(3);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // retry
            if (billingClient != null && !billingClient.isReady()) {
                // Reconnects with the same listener, so a successful reconnect also reruns the
                // unfinished-purchase check.
                billingClient.startConnection(billingClientStateListener);
            }
        }
    };
    
    @Override
    public void exit(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // endConnection is called only while the client is ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    public void pay(final Activity activity, final String finalProductId, final String orderId, String payCallbackUrl, IPluginCallback callback){
        SGameLog.e(TAG, "google pay procutId:" + finalProductId);
        // The fields are set first because the asynchronous listeners read them later.
        this.payCallbackUrl = payCallbackUrl;
        this.payCallback = callback;

        this.productId = finalProductId;
        this.orderId = orderId;

        if (billingClient != null) {
            // The result of this feature check is only logged; the purchase goes ahead either way.
            BillingResult iabBilling = billingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
            if (iabBilling.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SGameLog.e(TAG, "google pay support iab");
            } else {
                SGameLog.e(TAG, "google pay not support iab");
            }
        }

        if (billingClient != null && !billingClient.isReady()) {
            // startConnection returns before the connection is made; its outcome is handled by
            // billingClientStateListener.
            billingClient.startConnection(billingClientStateListener);
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(finalProductId);
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        //Do a callback when an asynchronous query is completed
        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Every returned SKU is checked against the requested id: a match launches the
                // billing flow and a mismatch reports 10001. A failed query, or an OK query with a
                // null list, reports 10001 with the response code as text. An empty list reports
                // nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        SGameLog.e(TAG, "google channel pay querySku " + sku);

                        /**
                         * Google SkuDetailsList
                         * sku 是在 Google Play Console 配置的内购商品ID
                         */
                        if (finalProductId.equals(sku)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                            billingClient.launchBillingFlow(activity, flowParams);
                        } else {
                            SGameLog.e(TAG, "google channel pay querySku:" + sku + " !=  productId" + finalProductId);
                            callbackResult(10001, null);
                        }
                    }
                } else {
                    callbackResult(10001, billingResult.getResponseCode() + "");
                }
            }
        });
    }

    /**
     * 支付结果处理
     */
    private void callbackResult(int code, String msg) {
        if (payCallback != null) {
            payCallback.onFinished(code, msg);
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     *
     * 支付回调
     * @param type type=1用户触发支付,type=2用户再次触发支付检测无缓存,type=3google client连接上
     */
    private void payCallbackToServer(final int type, final int curReqTryNum, final String token, final String productId, final String orderId, final String googleOrderId) {
        SGameLog.e(TAG, "google channel payCallbackToServer id:" + productId);

        // The JSON body carries the purchase token, package name, product id, SDK order id, and
        // the Google order id under "ggorderId".
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("packageName", mActivity.getPackageName());
        params.put("productId", productId);
        params.put("orderId", orderId);
        params.put("ggorderId", googleOrderId);

        String paramsStr = CommonUtils.convertMap2Json(params);

        RestApiService.getInstance().doPostStr(payCallbackUrl.isEmpty() ? HttpUrlConstants.PAY_NOTIFY_URL : payCallbackUrl, buildHttpHeaders(mActivity), paramsStr, new INetworkListener() {
            @Override
            public void onFinished(JSONObject jsonObject) {

                SGameLog.e(TAG, "google channel payCallbackToServer jsonObject:" + jsonObject);
                // Only code 0 leads to consumption. Any other code reports 10001 and leaves the
                // purchase unconsumed, so it still shows up in later payQueryPurchase runs.
                if (JSONUtils.getInt(jsonObject, "code") == 0) {//游戏服务器通过
                    payConsume(token);
                } else {
                    callbackResult(10001, null);
                }

            }

            @Override
            public void onError(String message) {

                SGameLog.e(TAG, "google channel payCallbackToServer error " + curReqTryNum);

                //最多请求3次
                int reqtryNum  = curReqTryNum+1;
                if (reqtryNum < 3) {
                    payCallbackToServer(type, reqtryNum, token, productId, orderId, googleOrderId);
                } else {
                    callbackResult(10001, null);
                }
            }
        });
    }

    /**
     * Consumes the token so the item can be bought again. It reports 10000 right after starting
     * the asynchronous consume, without waiting; the consume result is only logged. When the
     * client is not ready, nothing is consumed and nothing is reported.
     */
    private void payConsume(String purchaseToken) {
        SGameLog.e(TAG, "google channel pay consume");
        if (billingClient != null && billingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SGameLog.e(TAG, "google channel pay consume success");
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, consumeListener);

            callbackResult(10000, null);
        }
    }

    /**
     *
     * 查询支付结果
     * @param type type=2用户再次触发支付检测无缓存,type=3google client连接上
     */
    private void payQueryPurchase(final int type) {

        if (billingClient != null && billingClient.isReady()) {
            // A synchronous query of owned in-app purchases that have not been consumed.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> list = purchasesResult.getPurchasesList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Acknowledged purchases are consumed straight away without a server call, and
                    // each one reports 10000 to payCallback.
                    if (list.get(i).isAcknowledged()) {
                        payConsume(list.get(i).getPurchaseToken());
                    } else {
                        Purchase p = list.get(i);
                        String googleOrderId = p.getOrderId();
                        // The SDK order id comes from the row saved by the purchases-updated
                        // listener; with no row, an empty order id is sent.
                        GooglePayInfo orderInfo = GooglePayDao.get(mActivity).getOrderByGooglePayOrderId(googleOrderId);
                        String orderId = "";
                        if (orderInfo != null) {
                            orderId = orderInfo.getOrderId();
                        }
                        payCallbackToServer(type,0, p.getPurchaseToken(), p.getSku(), orderId, googleOrderId);
                    }
                }
            }
        }
    }

    /**
     * 构建http请求头
     */
    public Map<String, Object> buildHttpHeaders(Context context) {
        // Headers that identify the device: IP address, a fixed os value "android", the device
        // guid from DeviceUtils, and the package channel from the SDK base info.
        Map<String, Object> headers = new HashMap<>();

        headers.put("xf-ip", NetUtils.getIPAddress(context));
        headers.put("xf-os", "android");
        headers.put("xf-deviceId", DeviceUtils.getGuid(context));
        headers.put("xf-channelCode", SZSDK.getInstance().getSdkBaseInfo().getPackageChannel());

        return headers;
    }
}
