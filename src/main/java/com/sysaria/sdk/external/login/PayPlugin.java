/*
 * Routes an in-game purchase either through the SDK's own platform payment or through a channel
 * pay plugin picked from the configured list. It also keeps a local record of successful orders
 * from plugins whose class name contains "YYB" until the server accepts them. pay either goes
 * straight to the platform path when the config marks direct pay, or first fetches a pay config
 * for the package and user to choose the path. Both paths build the same create-order request,
 * send it through the data manager, and hand the reply to OrderListener, which tracks the event,
 * rechecks stored records and starts the chosen plugin's pay. The plugin's result returns through
 * PayCallback, which may save and upload a YYB record before passing the result to the game's
 * callback. init must run first, because it sets the context and data manager that every later
 * step reads.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResultInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.LoginInfo;
import com.sysaria.sdk.external.model.OrderCreator;
import com.sysaria.sdk.external.model.PayConfig;
import com.sysaria.sdk.external.model.PayOrderRecord;
import com.sysaria.sdk.external.platform.SZPlatform;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts itself as an IPayPlugin so the SDK can call pay, while handing the actual charge of each
 * order to another IPayPlugin chosen per order.
 */
public class PayPlugin implements IPayPlugin {

    private final String TAG = PayPlugin.class.getSimpleName();

    /**
     * Set in init; clearPayRecord, savePayOrderInfo and the device guid in buildCreateRequest read
     * it, so init must run before any pay.
     */
    private Context context;
    /**
     * Taken from SZSDK in init; every network request in this class goes through it.
     */
    private SZSDKDataManager sdkDataManager;

    private IPluginCallback callback;

    /**
     * Counts consecutive failed uploads in uploadPayOrder; it is one field for the whole instance
     * rather than one per order, and any successful upload resets it to 0.
     */
    private int uploadFailCount = 0;

    /**
     * The callback argument is not kept; each result goes to the callback passed to pay instead.
     */
    @Override
    public void init(Activity activity, IPluginCallback callback) {
        this.context = activity;

        sdkDataManager = SZSDK.getInstance().getSdkDataManager();
    }

    /**
     * Chooses the path once per call: direct pay creates a platform order at once with no config
     * request, otherwise the package id is sent as a string with the user's uid to fetch the pay
     * config first.
     */
    @Override
    public void pay(final Activity activity,
                    final IPluginCallback callback,
                    final SZOrderInfo orderInfo) {
        this.callback = callback;

        SZSDKBaseInfo szsdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        int packageId = szsdkBaseInfo.getPackageId();
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        boolean isDirectPay = sdkDataManager.getConfigInfo().isDirectPay();
        if (isDirectPay) {
            SGameLog.e(TAG, "SZPayPlugin pay is 链接pay");
            payDirect(activity, orderInfo, callback);
            return;
        }
        getPayConfig(activity, packageId + "", szsdkBaseInfo, orderInfo, userInfo, callback);
    }

    // 清楚支付信息
    private void clearPayRecord(String channelOrderId) {
        // Same preferences file that savePayOrderInfo writes and checkPayResult reads; apply
        // changes memory at once and writes to disk later, and removing an absent key changes
        // nothing.
        SharedPreferences userData = context.getSharedPreferences("sz_sdk_pay_product", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = userData.edit();
        editor.remove(channelOrderId);
        editor.apply();
        SGameLog.i("clear success,channelOrderId:" + channelOrderId);
    }

    /**
     * Reached only from onPayConfigSuccess when the platform path was not chosen; an unmatched
     * plugin name fails with code 10001 and no toast.
     */
    private void startPay(final Activity activity,
                          String pluginName,
                          final SZOrderInfo orderInfo,
                          final IPluginCallback callback) {
        SGameLog.e("startPay:" + orderInfo.toString());
        SGameLog.e("startPay pluginName:" + pluginName);

        //依据包配置进行渠道 pay 插件选择
        final IPayPlugin payPlugin = findPayPlugin(pluginName);
        if (payPlugin == null) {
            String error = pluginName + " login plugin not found.";
            callback.onFinished(10001, error);
            return;
        }
        createOrder(activity, orderInfo, payPlugin, callback);
    }

    private void getPayConfig(final Activity activity,
                              String packageId,
                              final SZSDKBaseInfo szsdkBaseInfo,
                              final SZOrderInfo orderInfo,
                              final SZUserInfo userInfo,
                              final IPluginCallback callback) {
        // The loading dialog shown here is hidden first in both listener branches.
        showLoading(activity);
        SGameLog.e(TAG, "SZPayPlugin getPayConfig packageId:" + packageId + " uid:" + userInfo.getUid());
        sdkDataManager.requestPayConfig(packageId, userInfo.getUid(), new INetworkListener() {
            @Override
            public void onError(String error) {
                hideLoading();
                SGameLog.e(TAG, "SZPayPlugin getPayConfig error:" + error);
                RGToast.showToast(activity, error);
                failPay(error, callback);
            }

            @Override
            public void onFinished(JSONObject response) {
                hideLoading();
                SGameLog.e(TAG, "SZPayPlugin getPayConfig response:" + response);
                // A null response only hides the dialog; neither path starts and the callback gets
                // no result.
                if (null != response) {
                    PayConfig payConfig = new PayConfig();
                    payConfig.setPackageId(JSONUtils.getString(response, "package_id"));
                    payConfig.setSzPay(JSONUtils.getBoolean(response, "is_szpay"));
                    payConfig.setPayH5(JSONUtils.getInt(response, "is_pay_h5"));
                    onPayConfigSuccess(activity, payConfig, szsdkBaseInfo, orderInfo, userInfo, callback);
                }
            }
        });
    }

    private void onPayConfigSuccess(Activity activity, PayConfig payConfig,
                                    SZSDKBaseInfo szsdkBaseInfo,
                                    SZOrderInfo orderInfo,
                                    SZUserInfo userInfo, IPluginCallback callback) {
        SGameLog.e(TAG, "SZPayPlugin payConfigSuccess " + payConfig.toString());
        String pluginName = szsdkBaseInfo.getPackagePluginName();
        String sdkDefault = szsdkBaseInfo.getSdkDefault();
        boolean isSZPay = payConfig.isSzPay();
        // The platform path wins when the default SDK string contains the package plugin name as a
        // substring or the server sets is_szpay; only otherwise is a channel plugin looked up by
        // that name.
        if (sdkDefault.contains(pluginName) || isSZPay) {
            SGameLog.e(TAG, "SZPayPlugin pay is sz pay pluginName:" + pluginName + ", is sz_pay:" + isSZPay);
            startSZPay(activity, userInfo.getUid(), orderInfo, callback);
        } else {
            SGameLog.e(TAG, "SZPayPlugin pay is channel pluginName:" + pluginName + ", is sz_pay:" + isSZPay);
            //启动对应的渠道支付平台
            startPay(activity, pluginName, orderInfo, callback);
        }
    }

    //记录支付订单信息
    public String savePayOrderInfo(String channelOrderId, String ysdkType) {
        // Stores the record as JSON keyed by the channel order id, so a second save for the same
        // id replaces the first; checkPayResult later uploads each stored key and clearPayRecord
        // removes it.
        SharedPreferences userData = context.getSharedPreferences("sz_sdk_pay_product", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = userData.edit();
        JSONObject productJson = new JSONObject();
        try {
            SZSDKBaseInfo sdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
            productJson.put("packageId", sdkBaseInfo.getPackageId());
            productJson.put("orderId", channelOrderId);
            productJson.put("loginAccount", SysaRiaSDK.getInstance().getUserInfo().getUid());
            // Integer.valueOf throws on a non-numeric game id; the catch then skips ysdkType and
            // the putString, but apply still runs and the partly filled JSON is returned.
            productJson.put("gameId", Integer.valueOf(sdkBaseInfo.getGameId()));
            productJson.put("ysdkType", ysdkType);

            editor.putString(channelOrderId, productJson.toString());
            SGameLog.i("savePayOrderInfo:" + productJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return productJson.toString();
    }

    private void payDirect(final Activity activity,
                           final SZOrderInfo orderInfo,
                           final IPluginCallback callback) {

        // The uid is passed as null; startSZPay does not read it, and the request takes the uid
        // from the current user.
        startSZPay(activity, null, orderInfo, callback);
    }

    public void showLoading(Activity activity) {
        SZSDK.getInstance().showLoadingDialog(activity);
    }

    public void hideLoading() {
        SZSDK.getInstance().dismissLoadingDialog();
    }

    private IPayPlugin findPayPlugin(String pluginName) {
        List<IPayPlugin> plugins = SZSDK.getInstance().getSdkConfig().getPayPluginList();
        // An empty or missing list returns null; startPay reports that, and checkPayResult has
        // nothing to recheck.
        if (plugins == null || plugins.size() == 0) {
            SGameLog.e("local payChannelList is empty");
            return null;
        }
        int index = -1;
        // The first plugin in list order whose fully qualified class name contains pluginName
        // wins, so a short name such as "YYB" matches any class with those letters anywhere in its
        // package or name.
        for (int i = 0; i < plugins.size(); i++) {
            //依据 className 包含 pluginName 关键字
            final String className = plugins.get(i).getClass().getName();
            if (className.contains(pluginName)) {
                index = i;
                break;
            }
        }
        return index != -1 ? plugins.get(index) : null;
    }

    /**
     * Returns "" when orderJson is not valid JSON or lacks order_id, since getString throws for a
     * missing key; trackPayEvent and recordYybOrder then use "" as the order id.
     */
    private String parseOrderId(String orderJson) {
        String orderId = "";
        try {
            JSONObject orderJsonObj = new JSONObject(orderJson);
            orderId = orderJsonObj.getString("order_id");
            Log.i("SysaRiaPlugin", "orderId:" + orderId);
        } catch (Exception je) {
            SGameLog.e(je.getMessage());
            Log.e("SysaRiaPlugin", "orderId is empty.");
        }
        return orderId;
    }

    /**
     * Builds the request with pay type 0 for the platform path and hands it to the creator, which
     * sends it; the dialog stays up until OrderListener dismisses it.
     */
    private void createPlatformOrder(Activity activity, SZOrderInfo orderInfo, OrderCreator creator, IPluginCallback callback) {
        SZSDK.getInstance().showLoadingDialog(activity);
        SGameLog.e("startCreatePlatformOrder:" + orderInfo.toString());

        creator.create(buildCreateRequest(orderInfo, 0));
    }

    private void ensureUserUid(SZOrderInfo orderInfo, String orderId) {
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            String userUid = userInfo.getUid();
        }
    }

    /**
     * Guards run in order: a plugin with no channel info fails with a toast, one that reports it
     * cannot pay fails without one, and failPay hides the dialog shown here in both cases.
     */
    private void createOrder(final Activity activity,
                             final SZOrderInfo orderInfo,
                             final IPayPlugin payPlugin,
                             final IPluginCallback callback) {
        SZSDK.getInstance().showLoadingDialog(activity);
        SGameLog.e("startCreateOrder:" + orderInfo.toString());
        if (payPlugin == null || payPlugin.getPayChannelInfo() == null) {
            RGToast.showToast(context, ResourceHelper.getString("msg_unsupported_pay_channel"));
            failPay("plugin not support channel: null", callback);
            return;
        }
        // The channel type becomes the pay type of the create-order request.
        final int channelId = payPlugin.getPayChannelInfo().getChannelType();
        if (!payPlugin.isSupportPay(activity)) {
            failPay("plugin not support pay:" + channelId, callback);
            return;
        }

        //调用服务端获取渠道订单
        sdkDataManager.requestCreateOrder(buildCreateRequest(orderInfo, channelId),
                new OrderListener(this, activity, orderInfo, callback, payPlugin));
    }

    /**
     * Carries the per-order state from the create-order reply to the plugin's pay result, so each
     * order keeps its own activity, order and game callback.
     */
    private class OrderListener implements INetworkListener {
        final Activity activity;
        final SZOrderInfo orderInfo;
        final IPluginCallback callback;
        final IPayPlugin payPlugin;
        /**
         * The outer PayPlugin; every failure, tracking and record step goes through it.
         */
        final PayPlugin payPluginProxy;

        OrderListener(PayPlugin payPluginProxy, Activity activity, SZOrderInfo orderInfo, IPluginCallback callback, IPayPlugin payPlugin) {
            this.payPluginProxy = payPluginProxy;
            this.activity = activity;
            this.orderInfo = orderInfo;
            this.callback = callback;
            this.payPlugin = payPlugin;
        }

        @Override
        public void onError(String error) {
            // A network failure of order creation ends the order with code 10001 through failPay.
            payPluginProxy.failPay(error, callback);
            SZSDK.getInstance().dismissLoadingDialog();
        }

        @Override
        public void onFinished(final JSONObject orderInfoJson) {
            SGameLog.e("startCreateOrder onFinished:" + orderInfoJson.toString());
            JSONObject data = JSONUtils.getJSONObject(orderInfoJson, "data");
            int code = JSONUtils.getInt(orderInfoJson, "code");
            String msg = JSONUtils.getString(orderInfoJson, "message");
            String orderId = JSONUtils.getString(data, "order_id");
            //创建订单结束回调
            SZSDK.getInstance().dismissLoadingDialog();
            // The stored-record recheck and the pay event run for every reply before the code is
            // tested, so a rejected order is still tracked as pay with whatever order_id the reply
            // holds.
            payPluginProxy.checkPayResult(activity);

            // 上报支付事件
            payPluginProxy.trackPayEvent(orderInfo, orderId);

            // Code 0 means the server created the order; its data object becomes the order's item
            // JSON, which PlatformPay reads to charge and recordYybOrder reads for order_id, while
            // any other code fails with the server's message.
            if (0 == code) {
                SZOrderResultInfo result = new SZOrderResultInfo();
                result.setOrderInfoJson(data.toString());
                //拼装后的 orderInfoJson 填充orderInfo
                orderInfo.setItemJson(data.toString());
                payPlugin.pay(activity, new PayCallback(this), orderInfo);
            } else {
                payPluginProxy.failPay(msg, callback);
            }
        }

        /**
         * Wraps the game's callback so a channel result can be recorded first; ret and stateInfo
         * reach the game unchanged.
         */
        private class PayCallback implements IPluginCallback {
            final OrderListener orderListener;

            PayCallback(OrderListener orderListener) {
                this.orderListener = orderListener;
            }

            @Override
            public void onFinished(int ret, final String stateInfo) {
                //渠道平台支付结果反馈
                orderListener.payPluginProxy.hideLoading();
                orderListener.payPluginProxy.ensureUserUid(orderListener.orderInfo, null);

                // 支付成功后保存信息
                orderListener.payPluginProxy.recordYybOrder(ret, stateInfo, orderListener.orderInfo, orderListener.payPlugin);
                orderListener.callback.onFinished(ret, stateInfo);
            }
        }
    }

    /**
     * The anonymous creator sends the built request and pairs the reply with a new PlatformPay, so
     * the charge goes through SZPlatform; the uid argument is not read.
     */
    private void startSZPay(final Activity activity, String uid, final SZOrderInfo orderInfo, final IPluginCallback callback) {
        createPlatformOrder(activity, orderInfo, new OrderCreator() {
            @Override
            public void create(LoginInfo request) {
                sdkDataManager.requestCreateOrder(request, new OrderListener(PayPlugin.this, activity, orderInfo, callback, new PlatformPay()));
            }
        }, callback);
    }

    /**
     * The SDK's own platform as the pay plugin of an order: it pays the created order (order_id,
     * and product_id and notify_url of sign_resource) through SZPlatform, that is Google Pay.
     */
    private static class PlatformPay implements IPayPlugin {
        @Override
        public void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo) {
            // Relies on OrderListener having set the item JSON to the reply's data before calling
            // pay.
            JSONObject data = JSONUtils.string2JSON(orderInfo.getItemJson());
            JSONObject resource = JSONUtils.getJSONObject(data, "sign_resource");
            SZPlatform.getInstance().pay(activity, JSONUtils.getString(resource, "product_id"),
                    JSONUtils.getString(data, "order_id"), JSONUtils.getString(resource, "notify_url"), callback);
        }

        @Override
        public SZPayChannelInfo getPayChannelInfo() {
            // Returns null; PlatformPay is only used by startSZPay, so it never passes through
            // createOrder's channel-info check.
            return null;
        }

        @Override
        public boolean isSupportPay(Activity activity) {
            return true;
        }

        @Override
        public void init(Activity activity, IPluginCallback callback) {
        }

        @Override
        public void exit(Activity activity, IPluginCallback callback) {
        }
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {

    }

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        // PayPlugin itself reports no channel info and always supports pay; the real channel is
        // chosen per order.
        return null;
    }

    @Override
    public boolean isSupportPay(Activity activity) {
        return true;
    }

    /**
     * Runs after every create-order reply and retries each stored record, but only when a plugin
     * whose class name contains "YYB" is configured; with none, stored records stay untouched.
     */
    public void checkPayResult(Context context) {
        if (context == null) {
            return;
        }
        SGameLog.i("checkPayResult");

        IPayPlugin payPlugin = findPayPlugin("YYB");
        if (payPlugin == null) {
            return;
        }
        SharedPreferences userData = context.getSharedPreferences("sz_sdk_pay_product", Activity.MODE_PRIVATE);
        Map<String, ?> map = userData.getAll();
        SGameLog.i("checkPayResult getMap:" + map);
        if (map == null) {
            return;
        }
        // Each entry is uploaded separately with fromCheck set; success removes it through
        // clearPayRecord, while failure only logs, so the record is tried again at the next check.
        for (final Map.Entry<String, ?> entry : map.entrySet()) {
            final String channelOrderId = entry.getKey();
            if (TextUtils.isEmpty(channelOrderId)) {
                continue;
            }
            SGameLog.e("checkPayResult channelOrderId:" + channelOrderId);
            String productInfo = userData.getString(channelOrderId, null);
            SGameLog.i("checkPayResult productInfo:" + productInfo);
            if (TextUtils.isEmpty(productInfo)) {
                continue;
            }

            JSONObject productInfoJson = JSONUtils.string2JSON(productInfo);
            String ysdkType = JSONUtils.getString(productInfoJson, "ysdkType");
            PayOrderRecord payOrder = buildPayOrder(channelOrderId, ysdkType);
            payOrder.setFromCheck(true);
            sdkDataManager.uploadPayRecord(payOrder, new INetworkListener() {
                @Override
                public void onError(String error) {
                    SGameLog.i("checkPayResult error:" + error);
                }

                @Override
                public void onFinished(JSONObject onFinished) {
                    SGameLog.i("checkPayResult onFinished:" + onFinished.toString());
                    clearPayRecord(channelOrderId);
                }
            });
        }
    }

    private void trackPayEvent(SZOrderInfo orderInfo, String orderId) {
        Map<String, Object> map = new HashMap<>();
        // revenue formats the price with two decimals, so "6" becomes "6.00" and "0.5" becomes
        // "0.50"; a price that is not a number makes Double.valueOf throw before the event is
        // sent.
        double itemPrice = Double.valueOf(orderInfo.getItemPrice());
        DecimalFormat df = new DecimalFormat("#0.00");
        map.put("revenue", df.format(itemPrice));
        // content_id prefers the server's order id and falls back to order_id inside the item JSON
        // only when it is null.
        map.put("content_id", orderId == null ? parseOrderId(orderInfo.getItemJson()) : orderId);
        map.put("currency", "RMB");
        map.put("item_id", orderInfo.getItemId());
        SysaRiaSDK.getInstance().trackEvent("pay", map);
    }

    /**
     * Each failure path in this class ends here: it hides the dialog, tracks payFail with no
     * parameters and reports code 10001 with the message to the given callback.
     */
    private void failPay(String error, IPluginCallback callback) {
        hideLoading();
        SGameLog.e(error);
        SysaRiaSDK.getInstance().trackEvent("payFail", null);
        callback.onFinished(10001, error);
    }

    /**
     * Only a ret of 10000 from a plugin whose simple class name contains "YYB" is recorded; any
     * other result passes straight on to the game.
     */
    private void recordYybOrder(int ret, String msg, SZOrderInfo orderInfo, IPayPlugin payPlugin) {
        if (ret != 10000) {
            return;
        }
        //if not YYB channel, return
        if (!payPlugin.getClass().getSimpleName().contains("YYB")) {
            return;
        }

        String channelOrderId = parseOrderId(orderInfo.getItemJson());

        // The record is built with an empty ysdkType and updated once msg parses; if msg is not
        // JSON or lacks ysdkType, nothing is saved locally but the upload still runs with the
        // empty type.
        String ysdkType = "";
        PayOrderRecord payOrder = buildPayOrder(channelOrderId, ysdkType);
        try {
            JSONObject logJson = new JSONObject(msg);
            ysdkType = logJson.getString("ysdkType");
            payOrder.setYsdkType(ysdkType);
            String productInfo = savePayOrderInfo(channelOrderId, ysdkType);
            SGameLog.i("savePayOrderInfo:" + productInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        uploadPayOrder(payOrder);
    }

    /**
     * Retries itself on error while the shared counter stays below 3: from 0, failures take it to
     * 1 and 2 with a retry each, and the third failure stops at 3, so three attempts in all;
     * success resets it and removes the local record.
     */
    private void uploadPayOrder(final PayOrderRecord payOrder) {
        sdkDataManager.uploadPayRecord(payOrder, new INetworkListener() {
            @Override
            public void onError(String error) {
                uploadFailCount++;
                SGameLog.e(error + ",uploadFailNumber:" + uploadFailCount);
                if (uploadFailCount < 3) {
                    uploadPayOrder(payOrder);
                }
            }

            @Override
            public void onFinished(JSONObject response) {
                SGameLog.i("updateYYBOrderStatus:" + response.toString());
                uploadFailCount = 0;
                clearPayRecord(payOrder.getOrderId());
            }
        });
    }

    /**
     * Package id and order id are always set; uid, game id and ysdkType sit in a try, so a null
     * user info or non-numeric game id leaves every field after the failing step unset while the
     * record is still returned.
     */
    private PayOrderRecord buildPayOrder(String channelOrderId, String ysdkType) {
        SZSDKBaseInfo sdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        PayOrderRecord payOrder = new PayOrderRecord();
        payOrder.setPackageId(sdkBaseInfo.getPackageId());
        payOrder.setOrderId(channelOrderId);
        try {
            String loginAccount = SysaRiaSDK.getInstance().getUserInfo().getUid();
            payOrder.setLoginAccount(loginAccount);
            payOrder.setGameId(Integer.valueOf(sdkBaseInfo.getGameId()));
            payOrder.setYsdkType(ysdkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payOrder;
    }

    /**
     * Shared by both paths; channelId is 0 for the platform path and the plugin's channel type for
     * channel orders.
     */
    private LoginInfo buildCreateRequest(SZOrderInfo orderInfo, int channelId) {
        SZSDKBaseInfo sdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        LoginInfo req = new LoginInfo();
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(req);
        req.setPrice(orderInfo.getItemPrice());
        req.setChannel(sdkBaseInfo.getPackageChannel());
        req.setOrderId(orderInfo.getItemOrderId());
        req.setPackageId(sdkBaseInfo.getPackageId());
        // A null user info or a non-numeric game id throws here; the catch lets building go on, so
        // the request may be sent without uid or game id.
        try {
            req.setUid(SysaRiaSDK.getInstance().getUserInfo().getUid());
            req.setGameId(Integer.valueOf(sdkBaseInfo.getGameId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        req.setGuid(DeviceUtils.getGuid(context));
        req.setPayType(channelId);
        req.setItemName(orderInfo.getItemName());
        req.setItemId(orderInfo.getItemId());
        // Role data from the SDK is the base, and each non-empty field of the order then overrides
        // it: an SDK role level "10" with an order level "12" sends "12", while an empty order
        // level keeps "10".
        SZRoleInfo roleInfo = SZSDK.getInstance().getRoleInfo();
        if (roleInfo != null) {
            req.setRoleId(roleInfo.getRoleId());
            req.setRoleName(roleInfo.getRoleName());
            req.setServerId(roleInfo.getRoleServerId() + "");
            req.setServerName(roleInfo.getServerName());
            req.setRoleLevel(roleInfo.getRoleLevel());
            req.setVipLevel(roleInfo.getVipLevel());
            req.setPartyId(roleInfo.getPartyId());
            req.setPartyName(roleInfo.getPartyName());
            req.setCoin(roleInfo.getCoin());
            req.setCe(roleInfo.getCe());
        }
        /**
         * (1) 角色id
         * (2)角色名字
         * (3)角色等级
         * (4)服务器的id和名字
         * (5)vip等级
         * (6)公会id和名字
         * (7)ce
         * (8)游戏币的现有数量
         * */
        if (!TextUtils.isEmpty(orderInfo.getRoleId())) {
            SGameLog.e(TAG, "create order before build order orderInfo roleId not null");
            req.setRoleId(orderInfo.getRoleId());
        }
        if (!TextUtils.isEmpty(orderInfo.getRoleName())) {
            req.setRoleName(orderInfo.getRoleName());
        }
        if (!TextUtils.isEmpty(orderInfo.getServerId())) {
            req.setServerId(orderInfo.getServerId());
        }
        if (!TextUtils.isEmpty(orderInfo.getServerName())) {
            req.setServerName(orderInfo.getServerName());
        }
        if (!TextUtils.isEmpty(orderInfo.getRoleLevel())) {
            req.setRoleLevel(orderInfo.getRoleLevel());
        }
        if (!TextUtils.isEmpty(orderInfo.getVipLevel())) {
            req.setVipLevel(orderInfo.getVipLevel());
        }
        if (!TextUtils.isEmpty(orderInfo.getPartyId())) {
            req.setPartyId(orderInfo.getPartyId());
        }
        if (!TextUtils.isEmpty(orderInfo.getPartyName())) {
            req.setPartyName(orderInfo.getPartyName());
        }
        if (!TextUtils.isEmpty(orderInfo.getCoin())) {
            req.setCoin(orderInfo.getCoin());
        }
        if (!TextUtils.isEmpty(orderInfo.getCe())) {
            req.setCe(orderInfo.getCe());
        }

        req.setExtraParams(
                orderInfo.getExtraParams() != null ? orderInfo.getExtraParams() : ""
        );
        SGameLog.e(TAG, "create order before build order orderReq:" + req.toString());
        return req;
    }
}
