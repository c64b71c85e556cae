/*
 * Connects the SDK's plugin interfaces to the SZPlatform singleton and adds TalkingData and
 * Facebook analytics around it. The application hooks start both analytics libraries. init stores
 * the activity and creates the pay-channel info. Login, logout, exit, pay and every activity
 * lifecycle or result event are forwarded to SZPlatform with the caller's callback. Pay reads its
 * order fields from the order's item JSON and reports a charge request to TalkingData. On result
 * code 10000 it also reports the charge success and a Facebook purchase before passing the result
 * on. Role updates of type 2 or 3 become TalkingData profiles.
 */
package com.sysaria.sdk.thirdplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.platform.SZPlatform;
import com.sysaria.sdk.internal.SZSDKHelper;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LUDASHIPlugin implements IApplication, IActivity, ILoginPlugin, IPayPlugin, IAnalyticPlugin {
    private final String TAG = "LUDASHIPlugin";

    private Activity mActivity;

    // 外部平台回调：
    private IPluginCallback initCallback;
    private IPluginCallback exitCallback;
    private IPluginCallback loginCallback;
    private IPluginCallback logoutCallback;
    private IPluginCallback payCallback;

    // 支付渠道信息:
    private SZPayChannelInfo payChannelInfo;

    @Override
    public void onAppCreate(Application application) {
        SGameLog.e(TAG, "ludashi application onCreate");
        // Looks up this plugin's config by class. Its td_appId is the TalkingData app id passed on
        // the next line, together with the fixed channel name play.google.com.
        LUDASHIConfig config = SZSDKHelper.getThirdConfig(application, LUDASHIConfig.class);
        TalkingDataGA.init(application, config.getTd_appId(), "play.google.com");
        // Activates Facebook app events for the application.
        AppEventsLogger.activateApp(application);
    }

    @Override
    public void onAppAttachBaseContext(Context context, Application application) {
        SGameLog.e(TAG, "ludashi application attachBaseContext");
    }

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        this.mActivity = activity;
        this.initCallback = callback;
        // A new instance is created on each init, so getPayChannelInfo returns null until init has
        // run.
        payChannelInfo = new SZPayChannelInfo();
        SGameLog.e(TAG, "ludashi init()");
        // The caller's callback goes straight to the platform, so init results reach the caller
        // from SZPlatform and not from this class; exit, login and logout work the same way.
        SZPlatform.getInstance().init(activity, callback);
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        this.exitCallback = callback;
        SZPlatform.getInstance().exit(activity, callback);
    }

    @Override
    public boolean isSupportPay(Activity activity) {
        // Pay is always reported as available, without any check in this plugin.
        return true;
    }

    @Override
    public void login(Activity activity, IPluginCallback callback, SZRoleInfo roleInfo) {
        this.loginCallback = callback;
        SZPlatform.getInstance().login(activity, callback, roleInfo);
    }

    @Override
    public void thirdLogin(int type, Activity activity, IPluginCallback callback, SZRoleInfo roleInfo) {
        SGameLog.e(TAG, "ludashi thirdLogin type:" + type);
    }

    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        this.logoutCallback = callback;
        SZPlatform.getInstance().logout(activity, callback);
    }

    /**
     * Does nothing when info is null or its type is anything other than 2 or 3. The callback is
     * never invoked.
     */
    public void updateRoleInfo(Boolean isFirst, SZRoleInfo info, IPluginCallback callback) {
        if(info == null) {
            return;
        }
        SGameLog.e(TAG, "ludashi updateRoleInfo type:" + info.getType());
        if(info.getType() == 2 || info.getType() == 3) {
            SGameLog.e(TAG, "ludashi updateRoleInfo call " + info.getType());
            // Blank fields fall back to fixed defaults, so the profile always gets a non-empty
            // name, id, level and server.
            String roleName = TextUtils.isEmpty(info.getRoleName()) ? "欧阳锋" : info.getRoleName();
            String roleId = TextUtils.isEmpty(info.getRoleId()) ? "11" : info.getRoleId();
            final String roleLevel = TextUtils.isEmpty(info.getRoleLevel()) ? "1" : info.getRoleLevel();
            String serverName = TextUtils.isEmpty(info.getServerName()) ? "1区" : info.getServerName();

            // The role id is the TalkingData profile key. The profile is set as anonymous, with
            // age 0 and an unknown gender.
            TDGAProfile profile = TDGAProfile.setProfile(roleId);
            profile.setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
            profile.setProfileName(roleName);
            // A non-numeric level such as "abc" fails parsing and leaves level at 1, while "12"
            // gives 12.
            int level = 1;
            if(!TextUtils.isEmpty(roleLevel)){
                try {
                    level = Integer.parseInt(roleLevel);
                } catch (NumberFormatException e) {
                    SGameLog.e(TAG, "ludashi updateRoleInfo level format exception");
                }
            }
            profile.setLevel(level);
            profile.setGameServer(serverName);

            profile.setAge(0);
            profile.setGender(TDGAProfile.Gender.UNKNOW);
        }
    }

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        return payChannelInfo;
    }

    @Override
    public void pay(final Activity activity, final IPluginCallback callback, SZOrderInfo orderInfo) {
        this.payCallback = callback;
        SGameLog.e(TAG, "ludashi call pay " + orderInfo.getCoin());
        // itemJson must contain order_id, amount, game_coin and sign_resource.product_id and
        // notify_url. If parsing fails, the pay fails with 10001 and no charge is sent.
        String itemJson = orderInfo.getItemJson();
        // These defaults never reach the analytics or platform calls. Any missing key throws
        // JSONException and returns early, so past the catch all five values come from itemJson.
        String orderId = "";
        String amount = "";
        double gameCoin = 0.0;
        String productId = "";
        String notifyUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(itemJson);
            orderId = jsonObject.getString("order_id");
            amount = jsonObject.getString("amount");
            gameCoin = jsonObject.getDouble("game_coin");

            JSONObject resJsonObject = jsonObject.getJSONObject("sign_resource");
            productId = resJsonObject.getString("product_id");
            notifyUrl = resJsonObject.getString("notify_url");
        } catch (JSONException e) {
            e.printStackTrace();
            // Error code 10001 is reported only when a callback was given. Either way, the
            // platform pay is never started.
            if(callback != null) {
                callback.onFinished(10001, e.getMessage());
            }
            return;
        }
        // orderId and money are reassigned above, so the anonymous callback below needs these
        // effectively final copies.
        final String finalOrderId = orderId;
        // An amount that isn't a plain number, such as "4,99", leaves money at 0 and the charge
        // still proceeds with 0. An amount of "4.99" gives 4.99.
        double money = 0;
        if(!TextUtils.isEmpty(amount)) {
            try {
                money = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                SGameLog.e(TAG, "ludashi pay money format exception");
            }
        }
        final double finalMoney = money;
        // Logged before the platform pay starts, as a USD charge through "google pay". The order
        // id links it to the onChargeSuccess call in the callback.
        TDGAVirtualCurrency.onChargeRequest(orderId, productId, money, "USD", gameCoin, "google pay");
        SZPlatform.getInstance().pay(activity, productId, orderId, notifyUrl, new IPluginCallback(){
            @Override
            public void onFinished(int code, String msg) {
                // 10000: pay success
                if(code == 10000) {
                    // Success is reported to TalkingData by order id and to Facebook as a USD
                    // purchase of the parsed amount, using the activity passed to pay.
                    TDGAVirtualCurrency.onChargeSuccess(finalOrderId);
                    // Facebook统计
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    logger.logPurchase(BigDecimal.valueOf(finalMoney), Currency.getInstance("USD"),null);
                }
                // Every result code, success or not, is forwarded unchanged to the caller's
                // callback when one was given.
                if(callback != null) {
                    callback.onFinished(code, msg);
                }
            }
        });
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> data) {

    }

    /**
     * Each lifecycle, intent, result, configuration and permission hook below forwards unchanged
     * to the SZPlatform singleton, so it sees the same activity events as the game.
     */
    @Override
    public void onCreate(Activity activity) {
        SGameLog.e(TAG, "ludashi onCreate()");
        SZPlatform.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        SGameLog.e(TAG, "ludashi onStart()");
        SZPlatform.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SGameLog.e(TAG, "ludashi onResume() call payQueryPurchase()");
        SZPlatform.getInstance().onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SZPlatform.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SZPlatform.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        SZPlatform.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SZPlatform.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SZPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SZPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        SZPlatform.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SZPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
