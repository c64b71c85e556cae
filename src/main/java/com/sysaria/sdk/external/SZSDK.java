/*
 * Acts as the single SDK entry point the game calls. init builds a data manager from local base
 * info and config, creates the login, pay and analytics plugins, and registers a receiver for the
 * login-result broadcast. When the OAID listener fires, a comm-config request fetches base URLs,
 * and only its success starts the server-config request. That request applies the response,
 * initialises the channel plugin, tracks init events, shows notices and, for the default plugin,
 * reports to the init callback. Later calls such as login, pay, logout and trackEvent go to the
 * plugins, so init must run first, and lifecycle hooks drive the play-time reporter.
 */
package com.sysaria.sdk.external;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.login.AnalyticsPlugin;
import com.sysaria.sdk.external.login.SZLoginPlugin;
import com.sysaria.sdk.external.login.PayPlugin;
import com.sysaria.sdk.external.dialog.GameNoticeDialog;
import com.sysaria.sdk.external.dialog.LoadingDialog;
import com.sysaria.sdk.external.model.BaseCommConfigInfo;
import com.sysaria.sdk.external.platform.SZPlatform;
import com.sysaria.sdk.external.util.GameDurationReporter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.IExternalGameSDK;
import com.sysaria.sdk.internal.IInternalUserCallback;
import com.sysaria.sdk.internal.InternalManager;
import com.sysaria.sdk.internal.InternalUserInfo;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.internal.SZSDKHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * sdk通信的代理类
 */
public class SZSDK implements IExternalGameSDK {

    private final String tag = SZSDK.class.getSimpleName();

    /**
     * Created lazily in getInstance; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static SZSDK sInstance;

    /**
     * The activity from init; toasts, notice dialogs, request headers and the server-config
     * retries use it.
     */
    private Activity activity;
    private SZRoleInfo roleInfo;
    private SZSDKInitHelper initHelper;
    private InternalManager internalManager;
    /**
     * Saved by init for the server-config request: with the default plugin it receives 10000 on
     * success or 10001 after the last failed attempt, otherwise the channel plugin is given it.
     */
    private IPluginCallback initCallback;
    /**
     * Set by login and freeLogin, so it holds the most recent caller's callback.
     */
    private IPluginCallback loginCallback;

    private SZSDKDataManager dataManager;

    private String gameUrl;

    private SZLoginPlugin loginPlugin;
    private PayPlugin payPlugin;
    private AnalyticsPlugin analyticsPlugin;

    private SZReceiver receiver;

    /**
     * Tracks only the first notice from startPopupNotice; while it is non-null and not dismissed,
     * login returns without doing anything.
     */
    private GameNoticeDialog noticeDialog;
    /**
     * Created on first show and set to null on dismiss, so each show after a dismiss uses a new
     * instance.
     */
    private LoadingDialog loadingDialog;


    private SZSDK() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls share one instance.
     */
    public static SZSDK getInstance() {
        if (sInstance == null) {
            synchronized (SZSDK.class) {
                if (sInstance == null) {
                    sInstance = new SZSDK();
                }
            }
        }
        return sInstance;
    }

    /*************************************
     ============== sdk回调初始化 start =============
     *************************************/
    /**
     * 回调初始化
     */
    @Override
    public void init(Activity activity, IPluginCallback callback) {

        SGameLog.e(tag, "SZSDK call init");
        this.activity = activity;
        this.initCallback = callback;


        /**
         * 初始化数据管理器
         */
        dataManager = new SZSDKDataManager();
        // The data manager must exist before the OAID listener can fire, because requestCommConfig
        // reads base info from it and sends its request through it.
        dataManager.setBaseInfo(SZBaseConfigHelper.getInstance().getBaseInfo());
        dataManager.setConfig(SZBaseConfigHelper.getInstance().getSdkConfig());

        /**
         * 初始化Resource
         */
        ResourceHelper.init(this.activity);

        /**
         * 初始化引导类
         */
        NetworkManager.getInstance().init(this.activity);
        initHelper = new SZSDKInitHelper();
        // The OAID result starts the comm-config chain at retry count 0; the oaid value itself is
        // not used here.
        initHelper.setOaidListener(new SZSDKInitHelper.iOaidListener() {
            @Override
            public void onResult(String oaid) {
                SGameLog.e(tag, "SZSDK oaid result start getCommConfig");
                requestCommConfig(0);
            }
        });
        initHelper.setContext(this.activity);

        /**
         * 初始化基础插件
         */
        loginPlugin = new SZLoginPlugin();
        // Each plugin is initialised with a null callback, so its init result is not passed back
        // to the game.
        loginPlugin.init(this.activity, null);

        payPlugin = new PayPlugin();
        payPlugin.init(this.activity, null);

        analyticsPlugin = new AnalyticsPlugin();
        analyticsPlugin.init(this.activity, null);

        // SZPlatform is initialised only when the login plugin reports itself as the default
        // plugin.
        if (loginPlugin.isDefaultPlugin()) {
            SZPlatform.getInstance().init(activity, null);
        }

        this.internalManager = new InternalManager();

        // 注册登录结果广播
        if (receiver == null){
            // Registered once per init; onDestroy unregisters and clears it.
            receiver = new SZReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Must stay equal to the action tested in SZReceiver.onReceive, otherwise delivered
            // broadcasts fail that test and are ignored.
            intentFilter.addAction("com.szwl.gzsz.login.callback.action");
            activity.registerReceiver(receiver,intentFilter);
        }
    }

    //请求互联网上的配置
    private void requestCommConfig(final int retryNum){

        // Retry count: the first call passes 0; failures at 0, 1 and 2 retry with 1, 2 and 3, and
        // a failure at 3 stops, so at most four attempts are made and the last failure only logs
        // and shows a toast.
        SGameLog.e(tag, " SZSDK getCommConfig");
        final SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        dataManager.requestCommConfig(baseInfo.getPlatform(),baseInfo.getBaseCommUrl(), new INetworkListener() {
            @Override
            public void onError(String msg) {
                SGameLog.e(tag, "getCommConfig error " + msg+" curRetryNum:"+retryNum);

                RGToast.showToast(activity,msg);

                // retryNum is final for the inner class, so a local copy is incremented.
                int localRetryNum = retryNum;
                if (localRetryNum < 3){
                    localRetryNum++;
                    SGameLog.e(tag, "getCommConfig error 重试 localRetryNum:"+localRetryNum);
                    requestCommConfig(localRetryNum);
                }
            }

            @Override
            public void onFinished(JSONObject response) {
                SGameLog.e(tag, "getCommConfig response: " + response);

                BaseCommConfigInfo baseCommConfigInfo = dataManager.parseBaseCommConfig(response);
                // A null parse result ends the chain here: no URLs change, no server-config
                // request is sent and the init callback is not called.
                if (baseCommConfigInfo != null) {
                    // The four URLs are stored before resetUrl runs and before the server-config
                    // request is sent.
                    HttpUrlConstants.COMM_BASE_URL = baseCommConfigInfo.getBaseUrl();
                    HttpUrlConstants.COMM_PAY_URL = baseCommConfigInfo.getPayUrl();
                    HttpUrlConstants.COMM_BOSS_URL = baseCommConfigInfo.getBossUrl();
                    HttpUrlConstants.COMM_H5_URL = baseCommConfigInfo.getH5Url();
                    HttpUrlConstants.resetUrl();

                    //进行初始化请求
                    requestServerConfig();
                }
            }
        });
    }

    private void requestServerConfig(){

        // Starts the server-config attempts at 0 with the callback saved by init.
        requestServerConfigWithRetry(this.activity, 0,initCallback);
    }

    /**
     * 请求服务器获取渠道配置
     */
    private void requestServerConfigWithRetry(final Activity activity, final int retryNum, final IPluginCallback callback) {

        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        // The package id becomes a string by concatenation with an empty string.
        dataManager.requestServerConfig(baseInfo.getGameId(), "" + baseInfo.getPackageId(), new INetworkListener() {

            @Override
            public void onError(String msg) {

                SGameLog.e(msg+",curRetryNum:"+retryNum);
                RGToast.showToast(SZSDK.this.activity,msg);

                // Retry count: attempts run with retryNum 0, 1 and 2; after the failure at 2 the
                // next count is 3, which is not below 3, so three attempts at most are made before
                // sdkInitFail is tracked.
                int localRetryNum = retryNum + 1;
                if (localRetryNum < 3){
                    requestServerConfigWithRetry(activity, localRetryNum, callback);
                }else{
                    SysaRiaSDK.getInstance().trackEvent("sdkInitFail",null);
                    // Only the default plugin reports the failure, with code 10001; for other
                    // plugins the callback is not called here.
                    if (loginPlugin.isDefaultPlugin() && callback != null) {
                        callback.onFinished(10001, msg);
                    }
                }
            }

            @Override
            public void onFinished(JSONObject response) {

                SGameLog.e("getServerConfigInfo response:" + response.toString());

                // The response is applied first, then the first-start check and init upload run,
                // and only afterwards is the plugin name read from base info for plugin init.
                dataManager.applyServerConfig(response);
                initHelper.checkFirstStart();
                initHelper.uploadInitInfo(0);

                /**
                 * 初始化插件
                 */
                boolean defPlugin = loginPlugin.isDefaultPlugin();
                SZSDKBaseInfo baseInfo = dataManager.getBaseInfo();
                String packagePluginName = baseInfo.getPackagePluginName();

                SGameLog.e(tag, "getServerConfigInfo pluginName " + packagePluginName);

                //默认渠道不把回调交给插件初始化
                IPluginCallback pluginCallback = defPlugin ? null : callback;
                SZSDKHelper.initPlugin(activity, pluginCallback, packagePluginName);


                /**
                 * sdk 初始化事件
                 */
                SysaRiaSDK.getInstance().trackEvent("sdkInit", null);
                // isFirstStart is read after checkFirstStart ran above; when true, an install
                // event is tracked between sdkInit and sdkInitSuccess.
                if (initHelper.isFirstStart()) {
                    SGameLog.i("upload EVENT_FIRST_INSTALL");
                    SysaRiaSDK.getInstance().trackEvent("install", null);
                }
                SysaRiaSDK.getInstance().trackEvent("sdkInitSuccess", null);

                /**
                 * 弹出公告
                 */
                startPopupNotice(dataManager.getConfigInfo().getAlertContents());


                // 默认渠道在这个时候回调
                if (defPlugin && callback != null) {
                    callback.onFinished(10000, null);
                }
            }
        });

    }

    public Activity getContext(){
        return this.activity;
    }

    public SZLoginPlugin getLoginPlugin() {
        return loginPlugin;
    }

    public PayPlugin getPayPlugin() {
        return payPlugin;
    }

    public SZRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(SZRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public IPluginCallback getInitCallback() {
        return initCallback;
    }

    public IPluginCallback getLoginCallback() {
        return loginCallback;
    }

    public InternalManager getInternalManager() {
        return internalManager;
    }

    /**
     * dataManager is assigned only in init, so this and getSdkBaseInfo need init to have run
     * first.
     */
    public SZSDKConfig getSdkConfig() {
        return dataManager.getConfig();
    }

    public SZSDKBaseInfo getSdkBaseInfo() {
        return dataManager.getBaseInfo();
    }

    public void setInternalUserCallback(IInternalUserCallback userCallback) {
        // Creates the manager on demand when this is called before init.
        if (this.internalManager == null) {
            this.internalManager = new InternalManager();
        }
        this.internalManager.setUserCallback(userCallback);
    }


    public void internalUserDispense(InternalUserInfo userInfo) {
        // Does nothing when no manager exists yet.
        if (this.internalManager != null) {
            this.internalManager.internalUserDispense(userInfo);
        }
    }



    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public Map<String, Object> buildHttpHeaders() {

        // initHelper is created in init, so headers can only be built after it, using the activity
        // stored there.
        return this.initHelper.buildRequestHeaders(this.activity);
    }



    /*********************************
     ================= Sdk 处理区域 START =================
     ********************************/

    public SZSDKDataManager getSdkDataManager(){
        return dataManager;
    }

    public SZSDKInitHelper getSdkInitHelper() {
        return initHelper;
    }

    /*********************************
     ================= Sdk 处理区域 END ===================
     ********************************/
    public void startPopupNotice(List<String> data) {

        // A null list shows nothing; an empty list loops zero times and leaves noticeDialog
        // unchanged.
        if(data == null){return;}

        // All notices are shown at once; with three notices only the first is stored, so login
        // stays blocked until that one detaches, whatever the other two do.
        for (int i = 0; i < data.size(); i++) {
            GameNoticeDialog noticeDialog = GameNoticeDialog.newInstance(data.get(i));
            if (i == 0) {
                this.noticeDialog = noticeDialog;
                this.noticeDialog.setOnDetachListener(new GameNoticeDialog.OnDetachListener() {
                    @Override
                    public void onDetach() {
                        SGameLog.i("lastNoticeDialog onDetach");
                        // Clearing the field on detach is what lets login proceed again.
                        SZSDK.this.noticeDialog = null;
                    }
                });
            }
            noticeDialog.setMatchParent(true);
            noticeDialog.setHeightWrap(true);
            noticeDialog.setOutCancel(false);
            noticeDialog.setCancelable(true);
            noticeDialog.show(this.activity.getFragmentManager());
        }
    }

    @Override
    public void requestCertification(IPluginCallback callback) {
        // 实名制申请暂时不处理
    }

    @Override
    public void getCertificationInfo(IPluginCallback callback) {
        // 实名制申请暂时不处理
    }

    @Override
    public boolean hasLogin(Context context) {
        // Login state comes entirely from the login plugin's record of a last login plugin for
        // this context.
        return loginPlugin.hasLastLoginPlugin(context);
    }

    /*************************************
     ================= sdk回调初始化 END =============
     *************************************/

/*************************************
============== sdk打开登陆页面start =============
*************************************/
    @Override
    public void login(Activity activity, SZRoleInfo roleInfo, IPluginCallback callback) {

        //有公告，且未消失
        if (this.noticeDialog != null && !noticeDialog.isDismiss()) {
            // While the first notice shows, the callback is neither stored nor passed on, so it
            // gets no result from this call.
            return;
        }
        this.loginCallback = callback;
        loginPlugin.login(activity, callback, roleInfo);
    }

    @Override
    public void freeLogin(Activity activity, IPluginCallback callback) {

        this.loginCallback = callback;
        // Unlike login, freeLogin skips the notice check and reshows the plugin's login dialog.
        loginPlugin.reshowLoginDialog(activity, callback);
    }

/*************************************
============== sdk打开登陆页面end =============
*************************************/

/*************************************
============== sdk支付 start =============
*************************************/
    /**
     * 支付
     *
     * @param orderInfo 订单
     * @param callback  回调
     */
    @Override
    public void pay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback) {


        // Passed straight to the pay plugin, which takes the callback before the order, the
        // reverse of this method's order.
        payPlugin.pay(activity, callback, orderInfo);
    }
/*************************************
============== sdk支付 END =============
*************************************/


    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        loginPlugin.logout(activity, callback);
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        // Analytics exit runs before login exit, and both receive the same callback.
        analyticsPlugin.exit(activity, callback);
        loginPlugin.exit(activity, callback);
    }

    /**
     * Does nothing; the play-time timer is paused in onStop instead.
     */
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Resumes the shared play-time timer that onStop pauses.
        GameDurationReporter.getInstance().resumeTimer();
    }

    public void onStop(Activity activity) {
        GameDurationReporter.getInstance().pauseTimer();
    }

    public void onDestroy(Activity activity) {

        if (receiver != null) {
            // The activity passed here should be the one init used to register the receiver.
            activity.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> data) {
        analyticsPlugin.trackEvent(eventId, data);
    }


    @Override
    public void updateRoleInfo(Boolean isCreate, SZRoleInfo roleInfo, IPluginCallback callback) {

        // The role is stored before the upload, so getRoleInfo returns it whatever the upload
        // result.
        this.roleInfo = roleInfo;
        loginPlugin.uploadCreateRole(isCreate, roleInfo, callback);
    }


/*************************************
============== 计时上报 start =============
*************************************/
    public void setTimerTotalTime(int totalTime, int status) {

        GameDurationReporter reporter = GameDurationReporter.getInstance();
        // The tick is applied before the status change.
        reporter.onTick(totalTime);
        reporter.onStatusChanged(status);

    }

    public void startTimer() {
        GameDurationReporter.getInstance().startTimer();
    }

    public void stopTimer() {
        GameDurationReporter.getInstance().stopTimer();
    }

    public void resetTimer() {
        // Restarting is a stop followed by a start on the same shared reporter.
        stopTimer();
        startTimer();
    }
/*************************************
============== 计时上报 end =============
*************************************/


    /*************************************
    ============== 全局loading================
    *************************************/
    // 显示loading对话框
    public void showLoadingDialog(Activity activity) {
        // A null activity is ignored; otherwise the dialog is created lazily and not shown again
        // while already added.
        if (activity == null) {
            return;
        }

        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialog.newInstance();
        }
        if (this.loadingDialog.isAdded()) {
            return;
        }
        this.loadingDialog.show(activity.getFragmentManager());
    }

    // 隐藏loading对话框
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            // Dropping the reference after dismiss means the next show builds a fresh dialog.
            this.loadingDialog = null;
        }
    }
    /*************************************
    ============== 全局loading ================
    *************************************/

}
