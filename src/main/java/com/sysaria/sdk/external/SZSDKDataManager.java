/*
 * Routes the SDK's account, game and payment network calls to three requester objects, and turns
 * server JSON into config objects. Each request method passes its arguments and listener straight
 * to one requester, so results arrive only through that INetworkListener. applyServerConfig fills
 * a lazily created ServerConfigInfo from the server-config response. Through updateSdkBaseInfo it
 * may also rewrite channel, plugin name, package id and game id in the SZSDKBaseInfo given to
 * setBaseInfo. setBaseInfo must therefore be called before applyServerConfig for those fields to
 * change, and getConfigInfo returns null until applyServerConfig has run once.
 */
package com.sysaria.sdk.external;

import android.text.TextUtils;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.external.request.AccountRequester;
import com.sysaria.sdk.external.request.AccountRequesterImpl;
import com.sysaria.sdk.external.request.GameRequester;
import com.sysaria.sdk.external.request.GameRequesterImpl;
import com.sysaria.sdk.external.request.PayRequester;
import com.sysaria.sdk.external.request.PayRequesterImpl;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.BaseCommConfigInfo;
import com.sysaria.sdk.external.model.ChannelLoginRequest;
import com.sysaria.sdk.external.model.CreateRoleRequest;
import com.sysaria.sdk.external.model.EventInfo;
import com.sysaria.sdk.external.model.InitInfo;
import com.sysaria.sdk.external.model.InstallInfo;
import com.sysaria.sdk.external.model.LoginInfo;
import com.sysaria.sdk.external.model.OnlineTimeRequest;
import com.sysaria.sdk.external.model.PayOrderRecord;
import com.sysaria.sdk.external.model.ServerConfigInfo;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.security.Base64Utils;
import com.sysaria.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SZSDKDataManager {
	private final String tag = SZSDKDataManager.class.getSimpleName();
	/**
	 * Created on the first applyServerConfig call and reused afterwards, so later calls overwrite
	 * its fields in place.
	 */
	private ServerConfigInfo serverConfigInfo;
	private AccountRequester accountRequester;
	private GameRequester gameRequester;
	private PayRequester payRequester;
	private SZSDKConfig config;

	/**
	 * Shared with the caller through setBaseInfo and changed in place by updateSdkBaseInfo; while
	 * it is null, that update is skipped.
	 */
	private SZSDKBaseInfo baseInfo;

	public SZSDKDataManager() {
		// Each requester is built once here; the public request methods only delegate to them and
		// add no retry or parsing of their own.
		accountRequester = new AccountRequesterImpl();
		gameRequester = new GameRequesterImpl();
		payRequester = new PayRequesterImpl();
	}

	/**
	 * 上传初始化数据
	 *
	 * @param initInfo
	 * @param callback
	 */
	public void uploadInitInfo(InitInfo initInfo, final INetworkListener callback) {
		accountRequester.uploadInitInfo(initInfo, callback);
	}

	/**
	 * 账号登录
	 * 
	 * @param loginRequest
	 * @param callback
	 */
	public void requestAccountLogin(EventInfo loginRequest, final INetworkListener callback) {
		gameRequester.requestAccountLogin(loginRequest, callback);
	}

	/**
	 * 发送绑定手机验证码
	 *
	 * @param phone
	 * @param uid
	 * @param token
	 * @param callback
	 */
	public void requestBindPhoneCode(String phone,String uid,final String token,INetworkListener callback){
		gameRequester.requestBindPhoneCode(phone,uid,token,callback);
	}

	/**
	 * 发送解绑手机验证码
	 * @param uid
	 * @param token
	 * @param callback
	 */
	public void requestUnbindPhoneCode(String uid,String token,INetworkListener callback){
		gameRequester.requestUnbindPhoneCode(uid,token,callback);
	}

	/**
	 * 获取初始化完成的ServerConfigInfo 相关配置，包括支付方式、渠道登陆相关配置及页面表现样式配置。
	 */
	public ServerConfigInfo getConfigInfo() {
		// Null until applyServerConfig has been called.
		return serverConfigInfo;
	}

	public void requestAccountInfo(AccountInfo accountInfo,INetworkListener callback){
		accountRequester.requestAccountInfo(accountInfo,callback);
	}

	public void requestResetPassword(String account, String code,String password,INetworkListener callback){
		gameRequester.requestResetPassword(account,code,password,callback);
	}

	public void requestServerConfig(String gameId,String packageId,INetworkListener callback){
		accountRequester.requestServerConfig(gameId,packageId,callback);
	}

	public void requestUnbindPhone(String uid,String token,String code,INetworkListener callback){
		gameRequester.requestUnbindPhone(uid,token,code,callback);
	}

	/**
	 * Copies channel, plugin name, package id and game id from the server config into baseInfo,
	 * but only when channel_label maps to a known plugin name; otherwise baseInfo is left as it
	 * was.
	 */
	private void updateSdkBaseInfo(JSONObject data) {
		if(baseInfo == null) {
			return;
		}
		// Snapshot of the four fields, because they are written one at a time below and a failure
		// midway must be able to restore all of them.
		String backChannel = baseInfo.getPackageChannel();
		String backPluginName = baseInfo.getPackagePluginName();
		int backPackageId = baseInfo.getPackageId();
		String backGameId = baseInfo.getGameId();
		try {
			String channel = JSONUtils.getString(data,"channel_label");
			if (TextUtils.isEmpty(channel)){
				SGameLog.i("not perform updateSDKBaseInfo," + data.toString());
				return;
			}
			// An unlisted channel returns null here and ends the update before any field is
			// written.
			String pluginName = channelToPluginName(channel);
			if (pluginName == null) {
				return;
			}

			baseInfo.setPackagePluginName(pluginName);
			SGameLog.i("Update PluginName:" + pluginName );
			baseInfo.setPackageChannel(channel);
			SGameLog.i("Update PackageChannel:" + channel );
			String packageId = JSONUtils.getString(data,"package_id");
			// Integer.valueOf throws on a non-numeric package_id after plugin name and channel are
			// already set, which is why the catch restores every field. Example: channel_label
			// "sz" with package_id "abc" sets plugin "SZ", then throws, then the saved values are
			// restored.
			baseInfo.setPackageId(Integer.valueOf(packageId));
			SGameLog.i("Update packageId:" + packageId );
			String gameId = JSONUtils.getString(data,"game_id");
			baseInfo.setGameId(gameId);
			SGameLog.i("Update gameId:" + gameId );
		} catch (Exception e) {
			e.printStackTrace();
			SGameLog.i("rollback updateSDKBaseInfo");
			baseInfo.setPackagePluginName(backPluginName);
			baseInfo.setPackageChannel(backChannel);
			baseInfo.setPackageId(backPackageId);
			baseInfo.setGameId(backGameId);
		}
	}

	public void uploadOnlineTime(OnlineTimeRequest onlineTimeRequest,INetworkListener networkListener){
		accountRequester.uploadOnlineTime(onlineTimeRequest,networkListener);
	}

	/***
	 * 请求公共配置
	 *
	 * @param platform
	 * @param baseCommUrl
	 * @param networkListener
	 */
	public void requestCommConfig(String platform,String baseCommUrl,INetworkListener networkListener){
		accountRequester.requestCommConfig(platform,baseCommUrl,networkListener);
	}

	/**
	 * Fields are read and written one after another, so a JSONException partway leaves the earlier
	 * fields updated and the later ones at their previous values.
	 */
	public void applyServerConfig(final JSONObject dataObject) {
		if (serverConfigInfo == null) {
			serverConfigInfo = new ServerConfigInfo();
		}

		try {
			serverConfigInfo.setAppKey(JSONUtils.getString(dataObject,"app_key"));
			serverConfigInfo.setGameId(JSONUtils.getString(dataObject,"game_id"));
			serverConfigInfo.setPackageId(JSONUtils.getString(dataObject,"package_id"));
			serverConfigInfo.setKefuUrl(JSONUtils.getString(dataObject,"kefu_url"));
			serverConfigInfo.setGameLink(JSONUtils.getString(dataObject,"game_link"));
			// Pushes the game link to the SZSDK singleton as soon as it is read, before the
			// remaining fields are parsed.
			SZSDK.getInstance().setGameUrl(serverConfigInfo.getGameLink());

			serverConfigInfo.setPrivacyUrl(JSONUtils.getString(dataObject,"privacy_url"));
			serverConfigInfo.setServiceUrl(JSONUtils.getString(dataObject,"service_url"));
			serverConfigInfo.setOnline("0".equals(JSONUtils.getString(dataObject,"is_online")));
			String reportOnlineInterval = JSONUtils.getString(dataObject,"report_online_interval");
			// An empty value keeps the previous interval, and a non-numeric one is logged and also
			// keeps it.
			if(!TextUtils.isEmpty(reportOnlineInterval)){
				try {
					// 分钟转换为毫秒
					int minute = Integer.parseInt(reportOnlineInterval);
					// Converts minutes to milliseconds: "5" gives 5 * 60 * 1000 = 300000.
					serverConfigInfo.setReportOnlineInterval(minute * 60 * 1000);
					SGameLog.e(tag,"report_online_interval "+serverConfigInfo.getReportOnlineInterval());
				} catch (NumberFormatException e) {
					SGameLog.e(tag,"report_online_interval exception "+e.getMessage());
				}
			}
			serverConfigInfo.setQqAppId(JSONUtils.getString(dataObject,"qq_appid"));
			serverConfigInfo.setWxAppId(JSONUtils.getString(dataObject,"wx_appid"));
            // ios_resource is optional, and its errors are caught here so that a bad block does
            // not stop the rest of the parse.
            if(dataObject != null) {
                try {
                    if(dataObject.has("ios_resource")) {
                        JSONObject iosResource = dataObject.getJSONObject("ios_resource");
                        if(iosResource != null) {
                            serverConfigInfo.setIosResourceStatus(JSONUtils.getInt(iosResource,"status"));
                        }
                    }
                } catch (Exception e) {
                    SGameLog.e(tag, "ios_resource exception " + e.getMessage());
                }
            }

			// Runs partway through the parse, so a JSONException thrown before this point skips
			// the base-info update entirely.
			updateSdkBaseInfo(dataObject);
			String isPopupAuth = JSONUtils.getString(dataObject,"is_popup_auth");
			// "2" turns on the automatic popup, "0" disables it, and any other value leaves both
			// flags false.
			serverConfigInfo.setAutoPopupAuth("2".equals(isPopupAuth));
			serverConfigInfo.setPopupAuthDisabled("0".equals(isPopupAuth));
			String payTypes = JSONUtils.getString(dataObject,"con_pay_types");
			serverConfigInfo.setConcurrentPay("2".equals(payTypes));
			String isAuthChannel = JSONUtils.getString(dataObject,"is_auth_channel");
			serverConfigInfo.setAuthChannel("1".equals(isAuthChannel));

			List<String> alertContentList = parseAlertContent(dataObject);
			serverConfigInfo.setAlertContents(alertContentList);

			List<Integer> payTypeList = new ArrayList<>();
			JSONArray list = JSONUtils.getJSONArray(dataObject,"paysort");
			// The default list applies only when paysort is empty and defaults are not disabled;
			// with defaults disabled, an empty paysort yields an empty list.
			if(!serverConfigInfo.isDefaultPayTypesDisabled() && list.length()==0){
				// 未配置支付方式时使用默认列表
				payTypeList.add(13);
				payTypeList.add(12);
			}else{
				for(int i=0;i<list.length();i++){
					// Each entry must be a numeric string: the catch below handles JSONException,
					// but not the NumberFormatException thrown by Integer.valueOf.
					payTypeList.add(Integer.valueOf(list.getString(i)));
				}
			}
			serverConfigInfo.setPayTypes(payTypeList);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 上报角色信息
	 *
	 * @param createRoleRequest
	 * @param networkListener
     */
	public void uploadRoleInfo(CreateRoleRequest createRoleRequest,INetworkListener networkListener){
		accountRequester.uploadRoleInfo(createRoleRequest,networkListener);
	}

	/** 设置base/boss/h5/pay_comm_url配置
	 * @param data
	 */
	public BaseCommConfigInfo parseBaseCommConfig(JSONObject data) {
		// Null input is logged and returns null, so callers must check the result.
		if (data == null) {
			SGameLog.e(tag, "setBaseCommConfigInfo response empty");
			return null;
		}
		BaseCommConfigInfo baseCommConfigInfo = new BaseCommConfigInfo();
		String baseUrl = JSONUtils.getString(data,"base_url");
		String payUrl = JSONUtils.getString(data,"pay_url");
		String bossUrl = JSONUtils.getString(data,"boss_url");
		String h5Url = JSONUtils.getString(data,"h5_url");
		// Each of the four URLs arrives Base64-encoded and is stored decoded.
		baseCommConfigInfo.setBaseUrl(Base64Utils.decodeStr(baseUrl));
		baseCommConfigInfo.setPayUrl(Base64Utils.decodeStr(payUrl));
		baseCommConfigInfo.setBossUrl(Base64Utils.decodeStr(bossUrl));
		baseCommConfigInfo.setH5Url(Base64Utils.decodeStr(h5Url));
		return baseCommConfigInfo;
	}


	/**
	 * 游戏安装上报
	 *
	 * @param installInfo
	 * @param networkListener
	 */
	public void uploadInstallInfo(InstallInfo installInfo,INetworkListener networkListener){
		accountRequester.uploadInstallInfo(installInfo,networkListener);
	}

	public void requestChannelLogin(ChannelLoginRequest channelLogin,INetworkListener networkListener){
		gameRequester.requestChannelLogin(channelLogin,networkListener);
	}

	public void requestAccountRegister(EventInfo registerRequest,INetworkListener networkListener){
		gameRequester.requestAccountRegister(registerRequest,networkListener);
	}

	/***
	 * 绑定手机
	 *
	 * @param phone
	 * @param uid
	 * @param token
	 * @param code
	 * @param networkListener
     */
	public void requestBindPhone(String phone,String uid,String token,String code,INetworkListener networkListener){
		gameRequester.requestBindPhone(phone,uid,token,code,networkListener);
	}

	public void requestResetPasswordCode(String account,INetworkListener networkListener){
		gameRequester.requestResetPasswordCode(account,networkListener);
	}

	/***
	 * 修改密码
	 *
	 * @param uid
	 * @param oldPassword
	 * @param newPassword
	 * @param networkListener
	 */
	public void requestChangePassword(String uid,String oldPassword,String newPassword,INetworkListener networkListener){
		gameRequester.requestChangePassword(uid,oldPassword,newPassword,networkListener);

	}

	/***
	 * 创建订单
	 *
	 * @param createOrderRequest
	 * @param networkListener
     */
	public void requestCreateOrder(LoginInfo createOrderRequest,INetworkListener networkListener){
		payRequester.requestCreateOrder(createOrderRequest,networkListener);
	}

	public void uploadPayRecord(PayOrderRecord payOrderRecord,INetworkListener networkListener){
		payRequester.uploadPayRecord(payOrderRecord,networkListener);
	}

	/***
	 * 请求支付配置
	 *
	 * @param packageId
	 * @param uid
	 * @param networkListener
     */
	public void requestPayConfig(String packageId,String uid,INetworkListener networkListener){
		payRequester.requestPayConfig(packageId,uid,networkListener);

	}

	/**
	 * 根据渠道名字获取plugin名字
	 * @param channel
	 * @return
	 */
	private String channelToPluginName(String channel){
		// Maps the server's channel_label to a plugin name; two labels share "SZ", and any
		// unlisted label returns null, which makes updateSdkBaseInfo skip its update.
		switch (channel){
			case "a_sz":
				return "SZ";
			case "sz":
				return "SZ";
			case "ysdk":
				return "YYB";
			default:
				return null;
		}
	}

	/**
	 * Returns alert_content in reverse order, so ["a","b","c"] becomes ["c","b","a"]; a
	 * JSONException propagates to the caller.
	 */
	public List<String> parseAlertContent(JSONObject data) throws JSONException {
		JSONArray list = JSONUtils.getJSONArray(data,"alert_content");
		List<String> alertContentList = new ArrayList<>();
		// 倒序读取
		for(int i=list.length()-1;i>=0;i--){
			alertContentList.add(list.getString(i));
		}
		return alertContentList;
	}

	public SZSDKConfig getConfig() {
		return config;
	}

	public void setBaseInfo(SZSDKBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public void setConfig(SZSDKConfig config) {
		this.config = config;
	}

	public SZSDKBaseInfo getBaseInfo() {
		return baseInfo;
	}
}
