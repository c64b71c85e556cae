/*
 * Default login plugin: it keeps saved username and password pairs and the last session state in
 * shared preferences, and logs users in against the SDK account service. When the packaged plugin
 * name is not in the SDK default string, it hands login, logout and exit to another configured
 * plugin instead. init must run first, because it captures the activity, the data manager and the
 * saved account list that every later call uses. Successful account, channel-plugin or third-party
 * platform logins write keys such as loginPluginName and isLogout, and tryAutoLogin reads them on
 * the next launch. Results reach callers through IPluginCallback, with 10000 for success and 10001
 * for failure.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.SZSDKInitHelper;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.ExitGameDialog;
import com.sysaria.sdk.external.dialog.LogoutConfirmDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.model.AccountInfo2;
import com.sysaria.sdk.external.model.ChannelLoginRequest;
import com.sysaria.sdk.external.model.CreateRoleRequest;
import com.sysaria.sdk.external.model.EventInfo;
import com.sysaria.sdk.external.model.LoginAccount;
import com.sysaria.sdk.external.platform.SZPlatform;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.InternalUserInfo;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.CommonUtils;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的登录插件类
 */
public class SZLoginPlugin implements ILoginPlugin {
	/**
	 * Set in init and used as the context for every preference read and write and for dialogs, so
	 * calls made before init have no context to work with.
	 */
	private Activity activity;
    /**
     * In-memory copy of the saved accounts, most recent first; saveLoginAccount and
     * removeSavedAccount edit it and then rewrite the whole list to preferences under
     * loginUserList.
     */
    private List<AccountInfo2> savedAccounts;
    private LoginAccount userProfile;
    /**
     * The single login dialog shown by showDialog; each new call dismisses the previous one, and
     * login error paths reopen it only if it is null or detached.
     */
    private UserCenterDialog loginDialog;
    /**
     * Kept so that a confirmation dialog still on screen is dismissed before a new one replaces
     * it.
     */
    private LogoutConfirmDialog onlineDialog;
    private SZSDKDataManager dataManager;

    /**
     * Set true after any successful account, platform or channel login; nothing in this class
     * resets it.
     */
    public boolean hasLoggedIn;
    
    /**
     * Reads the JSON saved under loginUserList, shaped as
     * {"userList":[{"username":..,"password":..}]}. An entry missing either field throws and is
     * skipped, so one bad entry drops only itself. When nothing was saved, the default empty
     * string is what gets parsed.
     */
    private List<AccountInfo2> loadSavedAccounts(){
    	List<AccountInfo2> dataList = new ArrayList<AccountInfo2>();
		String str = (String) SPUtils.get(activity, "loginUserList", "");
		SGameLog.e("load loginUserList");
		JSONObject json = JSONUtils.string2JSON(str);
		JSONArray ary = JSONUtils.getJSONArray(json,"userList");
		for(int i = 0; i < ary.length(); i++){
			try {
				JSONObject obj = ary.getJSONObject(i);
				AccountInfo2 data = new AccountInfo2();
				data.setUsername(obj.getString("username"));
				data.setPassword(obj.getString("password"));
				dataList.add(data);
			} catch (Exception e) {}
		}
		return dataList;
    }

	/**
	 * Tries a silent login from stored credentials first and shows the dialog only when
	 * tryAutoLogin returns false. In the logged-out case tryAutoLogin has already opened the
	 * dialog, and showDialog dismisses that first instance before opening the second.
	 */
	public void autoLogin(Activity activity, IPluginCallback callback) {
		if( !tryAutoLogin(activity, callback) ){
			showLoginDialog(activity, callback);
		}
	}
	
	/**
	 * Marks the session as logged out so the next tryAutoLogin shows the dialog instead of logging
	 * in silently, then hides the floating view and stops the SDK timer before reporting 10000.
	 * The preference write uses the init activity, while the view call uses the activity passed
	 * in.
	 */
	public void performLogout(Activity activity, IPluginCallback callback) {
		SPUtils.put(this.activity, "isLogout", true);
		SZSDK.getInstance().getSdkInitHelper().hideFloatView(activity);
		SZSDK.getInstance().stopTimer();
		if(callback != null) callback.onFinished(10000, "logout success");
	}

    /**
     * Always opens the login layout; the callback is not passed on to the dialog.
     */
    public void showLoginDialog(Activity act,  IPluginCallback callback) {
    	showDialog(DialogTemplateType.LOGIN_LAYOUT, act.getFragmentManager());
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
    	// When this plugin is the default, exit shows a non-dismissable exit dialog. Otherwise it
    	// looks up the packaged plugin by name in the SDK config and delegates to it, reporting
    	// 10001 when no plugin of that name is registered.
    	String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
		if(isDefaultPlugin()){
			ExitGameDialog.createInstance().setOutCancel(false).show(activity.getFragmentManager());
	  		return;
		}
		SZSDKConfig config = SZSDK.getInstance().getSdkConfig();
		int index = config.getPluginIndexByName(loginPluginName);
		if (index == -1){
			callback.onFinished(10001, loginPluginName + " login plugin not found.");
			return;
		}
		
		SGameLog.e("third doExit:"+loginPluginName);
		ILoginPlugin loginPlugin = (ILoginPlugin)config.getPluginList().get(index);
		loginPlugin.exit(activity, callback);
    }
    
    /**
     * Counts as default when the sdkDefault string contains the packaged plugin name anywhere as a
     * substring; for example, a name "SZ" counts inside "SZSDK". A null sdkDefault never counts as
     * default.
     */
    public boolean isDefaultPlugin(){
    	String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
		String sdkDeft = SZSDK.getInstance().getSdkBaseInfo().getSdkDefault();
		return sdkDeft != null && sdkDeft.contains(loginPluginName);
    }
    
    /**
     * Writes savedAccounts in the same shape loadSavedAccounts reads. An empty or null list stores
     * the empty string, which loads back as no accounts. On a JSON error the stored value is left
     * as it was.
     */
    public void saveSavedAccounts(){
    	if (CommonUtils.isEmptyArray(savedAccounts)) {
    		SPUtils.put(activity, "loginUserList", "");
			return;
		}
    	try {
	    	JSONArray ary = new JSONArray();
	    	for(int i = 0; i < savedAccounts.size(); i++){
	    		AccountInfo2 data = savedAccounts.get(i);
	    		JSONObject obj = new JSONObject();
	    		obj.put("username", data.getUsername());
	    		obj.put("password", data.getPassword());
	    		ary.put(obj);
	    	}
	    	JSONObject obj = new JSONObject();
			obj.put("userList", ary);
			String str = obj.toString();
			SGameLog.i("save loginUserList:"+savedAccounts.size());
			SPUtils.put(activity, "loginUserList", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * Must run before any other method: it captures the activity and the data manager and loads
     * the saved account list that the rest of the class reads.
     */
    @Override
    public void init(Activity activity, IPluginCallback callback) {
        this.activity = activity;
        this.dataManager = SZSDK.getInstance().getSdkDataManager();
        this.savedAccounts = loadSavedAccounts();
    }

    /**
     * Default plugins go through autoLogin, which uses stored credentials or else the dialog; any
     * other packaged plugin name goes to thirdPluginLogin. The stored loginPluginName and roleInfo
     * are only logged or ignored here.
     */
    @Override
    public void login(Activity activity, IPluginCallback callback, final SZRoleInfo roleInfo) {
        String loginPlugin = (String) SPUtils.get(activity, "loginPluginName", "");
		String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
		String sdkDeft = SZSDK.getInstance().getSdkBaseInfo().getSdkDefault();
		SGameLog.e("SZLoginPlugin", "login channel loginPluginName:"+loginPluginName+" sdkDefault:"+sdkDeft+" "+loginPlugin);
		if( sdkDeft.contains(loginPluginName) ){
			autoLogin(activity, callback);
			return;
		}
		//只处理默认界面以外的登录
		thirdPluginLogin(activity, loginPluginName, callback);
    }

	@Override
	public void thirdLogin(int loginWay, Activity activity, IPluginCallback callback, final SZRoleInfo roleInfo) {

	}

	/**
	 * Mirrors exit: the default plugin logs out locally through performLogout, and otherwise the
	 * registered plugin of the packaged name handles logout.
	 */
	@Override
    public void logout(Activity activity, IPluginCallback callback) {
    	String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
		if( isDefaultPlugin() ){
			performLogout(activity, callback);
			return;
		}
		
		SZSDKConfig config = SZSDK.getInstance().getSdkConfig();
		int index = config.getPluginIndexByName(loginPluginName);
		if (index == -1)
		{
			callback.onFinished(10001, loginPluginName + " login plugin not found.");
			return;
		}
		ILoginPlugin loginPlugin = (ILoginPlugin)config.getPluginList().get(index);
		loginPlugin.logout(activity, callback);
    }

    /**
     * True once any login has stored a plugin name under loginPluginName; the empty-string default
     * means no login has been recorded.
     */
    public boolean hasLastLoginPlugin(Context context){
    	String loginPluginName = getLastLoginPluginName(context);
		SGameLog.e("loginPluginName:"+loginPluginName);
		return !"".equals(loginPluginName);
    }
    
    public boolean isLoggedOut(){
    	return (Boolean) SPUtils.get(activity, "isLogout", false);
    }
    
    /**
     * Defaults to 1 when no type is stored. Account logins store the type passed to
     * startUserLogin, platform logins store 2 and channel logins store 3.
     */
    public int getUserLoginType(){
    	return (Integer) SPUtils.get(activity, "userLoginType", 1);
    }
    
    /**
     * Returns false with no side effect when no login was ever recorded, so autoLogin shows the
     * dialog. After an explicit logout it shows the dialog itself and still returns false.
     * Otherwise it replays the stored username, password and login type through startUserLogin and
     * returns true; the outcome then arrives through that request's callbacks.
     */
    public boolean tryAutoLogin(Activity activity, IPluginCallback callback){
    	if("".equals(SPUtils.get(activity, "loginPluginName", ""))){
			SGameLog.e("login lastLoginPluginName null");
			return false;
		}
		if( isLoggedOut() ){
			SGameLog.e("login is logout");
			showLoginDialog(activity, callback);
			return false;
		}
		SGameLog.e("login start login");
		int loginType = getUserLoginType();
		String loginUserName = (String)SPUtils.get(activity, "loginUserName", "");
		String loginPassword = (String)SPUtils.get(activity, "loginPassword", "");
	    startUserLogin(loginUserName, loginPassword, loginType, callback);
		return true;
    }
    
    public void reshowLoginDialog(Activity act,  IPluginCallback callback) {
    	showLoginDialog(act, callback);
    }
    
    /**
     * Builds the account-login request: device fields first, then the credentials, device GUID and
     * SDK version. If reading the package or game id fails, the error is logged and the request is
     * still returned without those ids.
     */
    private EventInfo buildLoginRequest(String username, String pwd){
    	SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
    	EventInfo req = new EventInfo();
    	SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(req);
    	req.setUsername(username);
    	req.setPassword(pwd);
    	req.setDeviceId(DeviceUtils.getGuid(activity));
    	req.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
    	try {
    		req.setPackageId(baseInfo.getPackageId());
    		req.setGameId(baseInfo.getGameId());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return req;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change what saveSavedAccounts writes
     * next.
     */
    public List<AccountInfo2> getSavedAccounts() {
        return this.savedAccounts;
    }

    /**
     * Null until the first account or platform login succeeds; channel-plugin logins never set it.
     */
    public LoginAccount getUserProfile() {
        return this.userProfile;
    }

    private String getLastLoginPluginName(Context context){
		return (String) SPUtils.get(context, "loginPluginName", "");
	}

    /**
     * Logs a warning when an earlier login plugin name exists, but goes on anyway. An unregistered
     * plugin name shows a toast and reports 10001. With no role set yet, a placeholder role with
     * server id 1 is handed to the channel plugin. On a 10000 result, the uid, token and ext from
     * its JSON message are verified with the server through loginThirdAccount.
     */
    public void thirdPluginLogin(Activity activity, final String loginPlugin, final IPluginCallback callback){
    	if (hasLastLoginPlugin(activity)) {
    		SGameLog.e("thirdPluginLogin warning : has logged by " + getLastLoginPluginName(activity));
		}
		
		SZSDKConfig config = SZSDK.getInstance().getSdkConfig();
    	int index = config.getPluginIndexByName(loginPlugin);
		if (index == -1)
		{
			RGToast.showToast(activity, ResourceHelper.getString("msg_unsupported_login_channel"));
			if( callback != null ){
				callback.onFinished(10001, ResourceHelper.getString("msg_unsupported_login_channel"));
			}
			return;
		}
		
		SZRoleInfo roleInfo = SZSDK.getInstance().getRoleInfo();
		if( roleInfo == null ){
			roleInfo = new SZRoleInfo();
			roleInfo.setRoleServerId(1);
		}
		final ILoginPlugin loginPlugincore = (ILoginPlugin)config.getPluginList().get(index);
		loginPlugincore.login(activity, new IPluginCallback() {
			
			@Override
			public void onFinished(int code, String msg) {
				SGameLog.e("SZLoginPlugin", "startThirdLogin onFinished:"+msg);
				if (code == 10000){
					JSONObject infoData = JSONUtils.string2JSON(msg);
					String uid = JSONUtils.getString(infoData, "uid");
					String token = JSONUtils.getString(infoData, "token");
					String ext = JSONUtils.getString(infoData, "ext");
					// A refresh login is still verified with the server, but with a null callback,
					// so the caller is not notified a second time.
					boolean isRefresh = JSONUtils.getBoolean(infoData, "isRefreshLogin");
					SGameLog.i("startThirdLogin isRefreshLogin:"+isRefresh);
					loginThirdAccount(false, uid, token, ext, loginPlugin, isRefresh ? null : callback);
				} else {
					// Any other code from the channel plugin dismisses the loading dialog and
					// forwards the plugin's message as a 10001 failure.
					hideLoading();
					if( callback != null ) callback.onFinished(10001, msg);
				 }
			}
		}, roleInfo);
    }

	/**
	 * Sends the account login. On success onUserLoginSuccess runs as a non-platform login, so the
	 * credentials are stored and the account is moved to the front of the saved list.
	 */
	public void startUserLogin(final String userName, final String password, final int loginType, IPluginCallback callback){
    	EventInfo req = buildLoginRequest(userName, password);
		dataManager.requestAccountLogin(req, new INetworkListener(){

			@Override
			public void onFinished(JSONObject response) {
				onUserLoginSuccess(response, userName, password, loginType, false, callback);
			}

			@Override
			public void onError(String errorMsg) {
				SGameLog.e("login startUserLogin onError:" + errorMsg);
				// On failure the session is marked logged out, so the next launch does not retry
				// silently, and the login dialog is reopened unless one is still attached.
				SPUtils.put(activity, "isLogout", true);
				if( callback != null ){
					callback.onFinished(10001, errorMsg);
				}
                if( loginDialog == null || loginDialog.isDetached() ){
                	SGameLog.e("new Login Dialog");
            		showLoginDialog(activity, callback);
                }
			}
			
		});
    }

    /**
     * Shared success path for account and third-party platform logins. It fills userProfile from
     * the response, then adds username, uid, token, loginPluginName and userLoginType to the same
     * response object that is later handed to the callback.
     */
    private void onUserLoginSuccess(JSONObject response,final String userName, final String userPwd, final int loginType, final boolean isThirdPlatformLogin, final IPluginCallback callback){
    	SGameLog.e("SZLoginPlugin", "login startUserLogin onFinished:"+response.toString());
		String loginAccount = JSONUtils.getString(response,"LOGIN_ACCOUNT");
		String session_id = JSONUtils.getString(response, "SESSION_ID");
		String phone = JSONUtils.getString(response, "PHONE");
		String nickName = JSONUtils.getString(response, "NICK_NAME");
		String identityId = JSONUtils.getString(response, "IDENTITY_ID");
		userProfile = new LoginAccount();
		userProfile.setNickname(nickName);
		userProfile.setIdentityId(identityId);
		userProfile.setPhone(phone);
		userProfile.setAdult(JSONUtils.getInt(response, "IS_ADULT"));
		userProfile.setAge(JSONUtils.getInt(response, "AGE"));

		try {
			response.put("username", userName);
			response.put("uid", loginAccount);
			// The plugin name recorded is SZSDK's simple class name, not this class's; it is the
			// non-empty value that tryAutoLogin checks for.
			response.put("loginPluginName", SZSDK.class.getSimpleName());
			response.put("userLoginType", loginType);
			response.put("token", session_id);
		} catch (JSONException e) {
		}
		
		SPUtils.put(activity, "isLogout", false);
		SPUtils.put(activity, "userLoginType", loginType);
		// Platform logins carry no password, so the last typed credentials stay in preferences
		// instead of being overwritten with empty values.
		if(!isThirdPlatformLogin){
			SPUtils.put(activity, "loginUserName", userName);
			SPUtils.put(activity, "loginPassword", userPwd);
		}
		SPUtils.put(activity, "loginAccount", loginAccount);
		SPUtils.put(activity, "loginSessionId", session_id);
		SPUtils.put(activity, "loginPluginName", SZSDK.class.getSimpleName());
		// loginWXQQ records whether this session came from a third-party platform.
		SPUtils.put(activity, "loginWXQQ", isThirdPlatformLogin);
		
		SZSDKInitHelper helper = SZSDK.getInstance().getSdkInitHelper();
		SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
		//用户没切换时才显示
		if(userInfo == null || userInfo.getUid().equals(loginAccount)){
			helper.showWelcomeView(activity, userName, !TextUtils.isEmpty(phone), !TextUtils.isEmpty(identityId));
		}
		//微信QQ登录时不保存
		if(!isThirdPlatformLogin){
			saveLoginAccount(userName, userPwd);
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("accountId", loginAccount);
		SysaRiaSDK.getInstance().trackEvent("loginSuccess", param);
		reportAccount(loginAccount, 1);
		// The callback first receives the enriched response as a JSON string with 10000. If the
		// data manager has no config info, it is then called again with 10001, so a caller can
		// receive both results.
		if(callback != null) callback.onFinished(10000, response.toString());
		// Only platform logins clear the dialog's loading state here.
		if(isThirdPlatformLogin && loginDialog != null){
			loginDialog.dismissLoading();
		}
		this.hasLoggedIn = true;
		if( dataManager.getConfigInfo() == null ){
			if(callback != null) callback.onFinished(10001, "init fail");
		}
		//活动公告提醒
		showPopupNotice(response);
    }
    
    /**
     * Parses announcement texts out of the login response and passes them to the SDK for display;
     * a parse error is logged and no popups are shown.
     */
    private void showPopupNotice(JSONObject response){
    	SZSDKDataManager dataManager = SZSDK.getInstance().getSdkDataManager();
    	try {
			List<String> alertList = dataManager.parseAlertContent(response);
			SZSDK.getInstance().startPopupNotice(alertList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    

   /**
    * 统一的第三方登陆认证
    * @param bindLogin，false=登陆操作，true=绑定用户操作
    * @param uid
    * @param token
    * @param ext
    * @param loginPlugin
    * @param callback
    */
    public void loginThirdAccount(final boolean bindLogin, final String uid, final String token, final String ext, 
    		final String loginPlugin, final IPluginCallback callback){
		// An unregistered plugin name ends with 10001 before any request is made. A bind call
		// records a bind tracking event first.
		SZSDKConfig config = SZSDK.getInstance().getSdkConfig();
		int index = config.getPluginIndexByName(loginPlugin);
    	if (index == -1){
			callback.onFinished(10001, loginPlugin + " login plugin not found.");
			return;
		}
    	if(bindLogin){
    		SysaRiaSDK.getInstance().trackEvent("bind", null);
    	}
    	INetworkListener listener = new INetworkListener() {
			
			@Override
			public void onFinished(JSONObject response) {
				SGameLog.e("SZLoginPlugin", "third login response:"+response);
				// The loading dialog is dismissed before anything else. Then the session token,
				// plugin name and login type 3 are stored and copied into the response.
				SZSDK.getInstance().dismissLoadingDialog();
				String loginUid = JSONUtils.getString(response,"LOGIN_ACCOUNT");
				String session_id = JSONUtils.getString(response, "SESSION_ID");
				// IS_REGISTER equal to 1 marks a newly created account, which is tracked as
				// registerSuccess instead of loginSuccess.
				boolean firstLogin = JSONUtils.getInt(response, "IS_REGISTER") == 1;
				String channelExtra = JSONUtils.getString(response, "CHANNEL_EXT");
				String extension = JSONUtils.getString(response, "ext");
				String channelId = JSONUtils.getString(response, "CHANNEL_ID");
				// Channel logins store the session under token, while account logins use
				// loginSessionId.
				SPUtils.put(activity, "token", session_id);
				SPUtils.put(activity, "loginPluginName", loginPlugin);
				SPUtils.put(activity, "userLoginType", 3);
				try {
					response.put("uid", loginUid);
					response.put("token", session_id);
					response.put("loginPluginName", loginPlugin);
					response.put("userLoginType", 3);
				} catch (JSONException e) {
					SGameLog.e("SZLoginPlugin", "third login response put exception "+e.getMessage());
				}
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("accountId", loginUid);
				if(firstLogin){
					SysaRiaSDK.getInstance().trackEvent("registerSuccess", param);
				} else {
					SysaRiaSDK.getInstance().trackEvent("loginSuccess", param);
				}
				reportAccount(loginUid, 1);
				String data = response.toString();
				// The caller is notified before the user info is dispatched inside the SDK; a
				// failure while dispatching is only logged and does not undo the reported success.
				if(callback != null) callback.onFinished(10000, data);
				hasLoggedIn = true;
				try
				{
					InternalUserInfo info = new InternalUserInfo();
					info.setUid(loginUid);
					info.setToken(session_id);
					info.setUsername("");
					info.setExt(extension);
					info.setChannelExt(channelExtra);
					info.setChannelId(channelId);
					info.setOriginalJson(data);
					SZSDK.getInstance().internalUserDispense(info);
				}
				catch (Exception e)
				{
					SGameLog.e("SZLoginPlugin", "third login exception "+e.getMessage());
				}
				// A successful login also checks pending payment results when a pay plugin exists.
				PayPlugin payPlugin = SZSDK.getInstance().getPayPlugin();
				if (payPlugin != null){
					payPlugin.checkPayResult(activity);
				}

				//活动公告提醒
				showPopupNotice(response);
			}
			
			@Override
			public void onError(String errorMsg) {
				SGameLog.e("SZLoginPlugin", "third login error "+errorMsg);
				if(callback != null) callback.onFinished(10001, errorMsg);
			}
		};

    	String username = (String) SPUtils.get(activity, "username", "");
    	String password = (String) SPUtils.get(activity, "password", "");
    	if(bindLogin){
    		
    	} else {
    		ChannelLoginRequest req = buildChannelLoginRequest(uid, token, ext);
    		dataManager.requestChannelLogin(req, listener);
    	}
    }
    
    
    /**
     * A null isCreate skips the upload; true and false are handled the same way. The role is
     * stored on the SDK through setRoleInfo before the upload. The upload outcome is only logged,
     * and the callback is never called.
     */
    public void uploadCreateRole(Boolean isCreate, final SZRoleInfo roleInfo, IPluginCallback callback) {
    	if(isCreate == null)
    		return;
    	SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
    	// The account id stays empty when no user is logged in.
    	String accountId = "";
    	if(userInfo != null)
    	{
    		accountId = userInfo.getUid();
    	}
    	
    	SZSDK.getInstance().setRoleInfo(roleInfo);
		dataManager.uploadRoleInfo(buildCreateRoleRequest(accountId, roleInfo), new INetworkListener() {
			
			@Override
			public void onFinished(JSONObject response) {
				SGameLog.e("uploadCreateRoleEvent:"+response.toString());
			}
			
			@Override
			public void onError(String errorMsg) {
				SGameLog.e(errorMsg);
				
			}
		});
    }
    
    /**
     * Copies the role fields into the request when a role is given; a null role sends only the
     * device fields and the account id.
     */
    private CreateRoleRequest buildCreateRoleRequest(String accountId, SZRoleInfo roleInfo){
    	CreateRoleRequest req = new CreateRoleRequest();
    	SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(req);
    	req.setAccountId(accountId);
    	if (roleInfo != null)
    	{
    		req.setRoleId(roleInfo.getRoleId());
    		req.setRoleName(roleInfo.getRoleName());
    		// The server id is sent as a string; for example, 12 becomes "12".
    		req.setServerId(roleInfo.getRoleServerId() + "");
    		req.setServerName(roleInfo.getServerName());
    		req.setRoleLevel(roleInfo.getRoleLevel());
    		req.setVipLevel(roleInfo.getVipLevel());
    		req.setCe(roleInfo.getCe());
    		req.setCoin(roleInfo.getCoin());
    		req.setPartyId(roleInfo.getPartyId());
    		req.setPartyName(roleInfo.getPartyName());
    		// Type 1 sends roleType "1", 2 sends "2", and 3 sends "0". Type 4 sets createType "1"
    		// and leaves roleType unset, and any other value sets neither field.
    		int roleType = roleInfo.getType();
	    	if( roleType == 1 )
	    		req.setRoleType("1");
	    	else if( roleType == 2 )
	    		req.setRoleType("2");
	    	else if( roleType == 3 )
	    		req.setRoleType("0");
	    	else if( roleType == 4 )
	    		req.setCreateType("1");
    	}
    	return req;
    }
    
    /**
     * The channel comes from the base info, and the server id comes from the current role,
     * defaulting to 1 when no role is set. A failure inside the try leaves the remaining ids unset
     * but still returns the request.
     */
    private ChannelLoginRequest buildChannelLoginRequest(String uid, String token, String ext){
    	SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
    	ChannelLoginRequest req = new ChannelLoginRequest();
    	SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(req);
    	req.setChannel(baseInfo.getPackageChannel());
    	req.setDeviceId(DeviceUtils.getGuid(activity));
    	req.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
    	try {
    		req.setPackageId(baseInfo.getPackageId());
    		
    		SZRoleInfo role = SZSDK.getInstance().getRoleInfo();
    		int serverId = role == null ? 1 : role.getRoleServerId();
    		req.setServerId(serverId);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		// The empty uid is overwritten by setUid(uid) below, so the uid passed in is the one sent.
		req.setUid("");
		req.setExt(ext);
		req.setToken(token);
		req.setUid(uid);
		return req;
    }
    
    /**
     * Replaces any existing login dialog with a new non-cancelable one of the given template, then
     * closes the helper's template dialog if one exists.
     */
    public void showDialog(DialogTemplateType templateType, FragmentManager fragmentManager) {
        if( this.loginDialog != null ){
        	this.loginDialog.dismiss();
        }
        this.loginDialog = UserCenterDialog.newInstance(templateType);
		this.loginDialog.setOutCancel(false);
		this.loginDialog.setCancelable(false);
		this.loginDialog.show(fragmentManager);
		
		SZSDKInitHelper helper = SZSDK.getInstance().getSdkInitHelper();
		if( helper != null && helper.getTemplateDialog() != null){
			helper.getTemplateDialog().dismiss();
		}

    }
    
    /**
     * Only a dialog that is currently showing is dismissed and cleared; the field is reassigned
     * either way. Any exception while building or showing the dialog is logged and swallowed.
     */
    public void showOnlineDialog(String title, String content, boolean exitGame){
    	try {
    		if(onlineDialog != null){
    			if(onlineDialog.getDialog() != null && onlineDialog.getDialog().isShowing()){
    				onlineDialog.dismiss();
    				onlineDialog = null;
    			}
    		}
            onlineDialog = LogoutConfirmDialog.newInstance(title, content, exitGame);
    		onlineDialog.setOutCancel(false);
    		onlineDialog.setCancelable(false);
    		onlineDialog.setDimAmount(0.9f);
    		onlineDialog.show(activity.getFragmentManager());
    	} catch (Exception e){
    		SGameLog.e("SZLoginPlugin", "online show dialog exception "+e.getMessage());
    	}
    }

    public void hideLoading(){
		SZSDK.getInstance().dismissLoadingDialog();
    }
    
    /**
     * Moves the account to the front: an entry with the same username is removed, the new pair
     * goes in at index 0, and the list is saved. For example, [b, a] after logging in as a becomes
     * [a, b], with a's password updated.
     */
    private void saveLoginAccount(String userName, String userPwd){
    	if(savedAccounts == null){
			return;
		}
		int position = -1;
		for(int i=0; i<savedAccounts.size(); i++){
			AccountInfo2 data = savedAccounts.get(i);
			if(data.getUsername().equals(userName)){
				position = i;
				break;
			}
		}
		if (position != -1) {
			savedAccounts.remove(position);
		}
		AccountInfo2 nData = new AccountInfo2(userName, userPwd);
		savedAccounts.add(0, nData);
		saveSavedAccounts();
    }
    
    /**
     * Removes the first entry with that username and saves only when something was removed.
     */
    public void removeSavedAccount(String userName){
    	if(savedAccounts == null){
			return;
		}
		int position = -1;
		for(int i=0; i<savedAccounts.size(); i++){
			AccountInfo2 data = savedAccounts.get(i);
			if(data.getUsername().equals(userName)){
				position = i;
				break;
			}
		}
		if (position != -1) {
			savedAccounts.remove(position);
			saveSavedAccounts();
		}
    }

    /**
     * The packaged plugin is looked up only to confirm that it is registered. The login itself
     * goes through SZPlatform with the given login type, and a placeholder role with server id 1
     * is used when none is set. A non-10000 result is reported as 10001 with a null message.
     */
    public void callThirdPlatformLogin(final int loginType, final IPluginCallback callback){
		SZSDKConfig config = SZSDK.getInstance().getSdkConfig();
		String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
		int index = config.getPluginIndexByName(loginPluginName);
		if (index == -1){
			RGToast.showToast(activity, ResourceHelper.getString("msg_unsupported_login_channel"));
			if( callback != null ){
				callback.onFinished(10001, ResourceHelper.getString("msg_unsupported_login_channel"));
			}
			return;
		}
		
		SZRoleInfo roleInfo = SZSDK.getInstance().getRoleInfo();
		if( roleInfo == null ){
			roleInfo = new SZRoleInfo();
			roleInfo.setRoleServerId( 1 );
		}
		SZPlatform.getInstance().thirdLogin(loginType, activity, new IPluginCallback(){
			@Override
			public void onFinished(int code, String msg) {
				SGameLog.e("SZLoginPlugin", "szsdk callThirdPlatformLogin callback "+code+" "+msg);
				if( code == 10000 ){
					JSONObject data = JSONUtils.string2JSON(msg);
					String uid = JSONUtils.getString(data, "uid");
					String token = JSONUtils.getString(data, "token");
					String ext = JSONUtils.getString(data, "ext");
					loginWithThirdPlatform(uid, token, ext, loginType, callback);
				} else {
					if(callback != null) callback.onFinished(10001, null);
				}
			}
		}, roleInfo);
    }
    /**
     * 使用第三方平台返回的uid和token登陆
     * @param uid
     * @param token
     * @param ext
     */
    public void loginWithThirdPlatform(final String uid, final String token, final String ext, final int loginWay, final IPluginCallback callback){
    	// Exchanges the platform uid and token for an SDK session through the channel-login
    	// request. On success it records that a platform login was used, and by which way, then
    	// passes CORE_LOGIN_ACCOUNT as the username to onUserLoginSuccess with an empty password
    	// and login type 2.
    	ChannelLoginRequest req = buildChannelLoginRequest(uid, token, ext);
    	dataManager.requestChannelLogin(req, new INetworkListener() {
			
			@Override
			public void onFinished(JSONObject response) {
				SGameLog.e("SZLoginPlugin", "login wxqq finished "+response.toString());
				SPUtils.put(activity, "sp_third_platform_login", true);
				SPUtils.put(activity, "sp_third_platform_login_way", loginWay);

				String coreAccount = JSONUtils.getString(response,"CORE_LOGIN_ACCOUNT");
				onUserLoginSuccess(response, coreAccount, "", 2, true, callback);
			}
			
			@Override
			public void onError(String errorMsg) {
				// Failure handling matches the error path in startUserLogin.
				SGameLog.e("login wxqq onError:" + errorMsg);
				SPUtils.put(activity, "isLogout", true);
				if( callback != null ){
					callback.onFinished(10001, errorMsg);
				}
                if( loginDialog == null || loginDialog.isDetached() ){
                	SGameLog.e("new Login Dialog");
            		showLoginDialog(activity, callback);
                }
			}
			
		});
    }
    
    private void reportAccount(String accountId, int state){
    }
}
