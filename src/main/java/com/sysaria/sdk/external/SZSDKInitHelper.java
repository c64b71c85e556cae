/*
 * Runs the SDK's start-up side tasks: reading the OAID, reporting install and init events with
 * device data, and showing the welcome banner and floating menu after login. setContext must come
 * first, because it starts the OAID lookup and every upload reads the stored context.
 * setOaidListener should come before it, since the unsupported and error paths report an empty
 * OAID during setContext itself. Install and init uploads each make at most three attempts through
 * a recursive retry in onError. The FloatView and the current UserCenterDialog are kept in fields
 * so that only one of each is held at a time.
 */
package com.sysaria.sdk.external;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.model.DeviceInfo;
import com.sysaria.sdk.external.model.InitInfo;
import com.sysaria.sdk.external.model.InstallInfo;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.oaid.MiitHelper;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.NetUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始SDK帮助类，显示Welcome View等及为Init接口提供数据
 */

public class SZSDKInitHelper {
	private final String tag;
	private FloatView floatView;
	private UserCenterDialog templateDialog;

	private Context context;
	/**
	 * Cached result of the last checkFirstStart call; false until that runs.
	 */
	private boolean firstStart;

	public SZSDKInitHelper() {
		tag = SZSDKInitHelper.class.getSimpleName();
	}

	public void setContext(Context c) {
		this.context = c;

		initOaid();
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	/**
	 * 应用第一次启动，触发游戏安装上报接口
	 */
	public void checkFirstStart(){
		// Defaults to true when the key was never written. It becomes false only after an install
		// upload succeeds, so a launch whose uploads all fail reports again next time.
		firstStart = (boolean)SPUtils.get(context, "isFirstStart", true);
		SGameLog.e(tag, "SZSDK isFirstStart:" + firstStart);
		if(firstStart){
			uploadInstallEvent(0);
		}
	}

	private boolean isOaidSupported() {
		try {
			// Class.forName throws when the OAID helper class is absent, which lands in the catch
			// and returns false.
			Class<?> aClass = Class.forName("com.sysaria.sdk.oaid.MiitHelper");
			if (aClass != null) {
				SGameLog.e(tag, "isOaid 支持oaid代码");
				return true;
			}
		} catch (Exception e) {
			SGameLog.e(tag, "init oaid isOaid exception " + e.getMessage());
		}
		return false;
	}

	private iOaidListener oaidListener;
	public void setOaidListener(iOaidListener oaidListener) {
		this.oaidListener = oaidListener;
	}

	public interface iOaidListener{
		void onResult(String oaid);
	}

	private void initOaid() {
		SGameLog.e(tag, "init oaid getOaid");
		try {
			if(isOaidSupported()) {
				// The updater may fire later, on another thread; it stores the OAID and forwards
				// it to oaidListener if one is set at that moment.
				MiitHelper.getInstance().setAppIdsUpdater(new MiitHelper.AppIdsUpdater() {
					@Override
					public void OnIdsAvalid(String oaid) {
						SGameLog.e(tag,"get oaid callback0:"+oaid + " "+Thread.currentThread().getName());
						DeviceUtils.setOaid(oaid);
						if(oaidListener!=null) {
							SGameLog.e(tag, "oaid result");
							oaidListener.onResult(oaid);
						}
					}
				});

				MiitHelper.getInstance().getDeviceIds(context);

				// Stores whatever OAID the helper holds right after getDeviceIds; the callback
				// above may replace it later.
				DeviceUtils.setOaid(MiitHelper.getInstance().getOaid());
				SGameLog.e(tag,"getOaid:" + DeviceUtils.getOaid());
			} else {
				// Without OAID support, the empty string is stored and reported synchronously, so
				// only a listener set before setContext receives it.
				DeviceUtils.setOaid("");
				if(oaidListener!=null) {
					oaidListener.onResult("");
				}
			}
		} catch (Throwable e) {
			// Catching Throwable also covers Errors raised by the OAID library calls; the listener
			// still gets an empty result.
			SGameLog.e(tag, "init oaid exception " + e.getMessage());
			if(oaidListener!=null) {
				oaidListener.onResult("");
			}
		}
	}

	/**
	 * 上传初始化数据
	 *
	 */
	public void uploadInitInfo(final int curRetryNum){
		final SZSDKDataManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();
		InitInfo initInfo = new InitInfo();
		fillDeviceInfo(initInfo);
		SGameLog.e(tag, "uploadInitInfo buildInitInfo " + initInfo.toString());

		sdkDataManager.uploadInitInfo(initInfo, new INetworkListener() {
			@Override
			public void onError(String msg) {
				SGameLog.e(tag, msg+"init sdk after curRetryNum:" + curRetryNum);
				if(curRetryNum + 1 < 3){
					uploadInitInfo(curRetryNum + 1);
				}
			}

			@Override
			public void onFinished(JSONObject data) {
				SGameLog.e(tag, "init sdk after uploadInitEvent:" + data.toString());
			}
		});
	}

	public void showWelcomeView(Context context, final String userName,boolean isBindPhone,boolean isAuth) {
		// A non-Activity context shows neither the banner nor the float view.
		if(!(context instanceof Activity)){
			return;
		}
		Activity activity = (Activity)context;
		showFloatView(activity,isBindPhone,isAuth);
		// Starts 54dp above the top edge, so the banner slides in from off screen to 20dp below
		// it.
		final int startMarginTop = -DeviceUtils.dip2px(context, 54);
		final int endMarginTop = DeviceUtils.dip2px(context, 20);
		//欢迎 view
		final View welcomeView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("rgsdk_view_welcome_user"), null);
		TextView tvMsg = welcomeView.findViewById(ResourceHelper.getIdId("tv_msg"));
		// Names under 13 characters are shown whole; longer ones keep the first 10 and add "...",
		// so a 15-character name becomes 13 characters.
		if(userName.length()<13) {
			tvMsg.setText(ResourceHelper.getFormattedString("msg_login_tip", ResourceHelper.getString("text_type_account"), userName));
		}else{
			tvMsg.setText(ResourceHelper.getFormattedString("msg_login_tip", ResourceHelper.getString("text_type_account"), userName.substring(0,10)+"..."));
		}
		final FrameLayout contentView = activity.findViewById(android.R.id.content);
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = startMarginTop;
		//先加到屏幕外面，再显示
		contentView.addView(welcomeView, layoutParams);

		ValueAnimator animator = ValueAnimator.ofInt(startMarginTop, endMarginTop).setDuration(800);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame moves the margin toward 20dp and sets alpha to the elapsed fraction,
				// fading in from 0 to 1 over the 800 ms.
				int topMargin = (int) animation.getAnimatedValue();
				FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) welcomeView.getLayoutParams();
				p.topMargin = topMargin;
				welcomeView.setAlpha(animation.getAnimatedFraction());
				welcomeView.setLayoutParams(p);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				//显示一段时间后消失
				ObjectAnimator dismissAnim = ObjectAnimator.ofFloat(welcomeView, "alpha", 1.0f, 0.0f);
				dismissAnim.setDuration(400);
				dismissAnim.setStartDelay(2000);
				dismissAnim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						welcomeView.setVisibility(View.GONE);
						contentView.removeView(welcomeView);
					}
				});
				// The click listener is attached only after the slide-in ends, so taps during the
				// entrance do not trigger an early dismissal.
				welcomeView.setOnClickListener(new WelcomeViewClickListener(SZSDKInitHelper.this, dismissAnim, welcomeView, contentView));
				dismissAnim.start();
			}
		});
		animator.start();
	}

	/**
	 * Uses the same three-attempt retry as uploadInitInfo; only onFinished clears the isFirstStart
	 * flag.
	 */
	private void uploadInstallEvent(final int curRetryNum) {
		SZSDKDataManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();
		InstallInfo installInfo = new InstallInfo();
		fillDeviceInfo(installInfo);

		sdkDataManager.uploadInstallInfo(installInfo, new INetworkListener() {
			@Override
			public void onError(String msg) {
				SGameLog.e(tag, "init sdk after uploadInstallEvent error:" + msg + ",curRetryNum:" + curRetryNum);
				if (curRetryNum + 1 < 3) {
					uploadInstallEvent(curRetryNum + 1);
				}
			}

			@Override
			public void onFinished(JSONObject data) {
				SGameLog.e(tag, "init sdk after uploadInstallEvent onFinished:" + data.toString());
				SPUtils.put(context, "isFirstStart", false);
			}
		});
	}

	/**
	 * Builds the fade-out used for dismissal with a chosen delay; the removal is wrapped in
	 * try/catch so that a failure there is only printed.
	 */
	ObjectAnimator createDismissAnimator(int delay, final View welcomeView, final FrameLayout contentView){
		ObjectAnimator dismissAnim = ObjectAnimator.ofFloat(welcomeView, "alpha", 1.0f, 0.0f);
		dismissAnim.setDuration(400);
		dismissAnim.setStartDelay(delay);
		dismissAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				try{
					welcomeView.setVisibility(View.GONE);
					contentView.removeView(welcomeView);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		return dismissAnim;
	}

	public void showFloatView(Activity activity,boolean isBindPhone,boolean isAuth) {
		// The float view is created once; later calls while it exists ignore their bind-phone and
		// auth arguments, which setBindPhone updates instead.
		if (floatView == null) {
			floatView = new FloatView(activity);
			floatView.setOnItemClickListener(new FloatView.OnItemClickListener() {
				@Override
				public void onItemClick(int viewIndex) {
					DialogTemplateType type = null;
					// Menu index 0 to 3 picks a dialog, and index 2 depends on the float view's
					// current bind-phone state; any other index opens nothing.
					if(viewIndex==0){
						type = DialogTemplateType.FORGET_PASSWORD_LAYOUT;
					}else if(viewIndex==1){
						type = DialogTemplateType.CHANGE_PASSWORD_LAYOUT;
					}else if(viewIndex==2){
						if(floatView.isBindPhone()) {
							type = DialogTemplateType.BIND_PHONE_INFO;
						}else{
							type = DialogTemplateType.BIND_PHONE;
						}
					}else if(viewIndex==3){
						type = DialogTemplateType.SWITCH_ACCOUNT;
					}
					if(type != null) {
						// Dismisses the previous dialog first, so only one user-center dialog is
						// held at a time.
						if(templateDialog != null){
							templateDialog.dismiss();
						}
						Bundle bundle = new Bundle();
						templateDialog = UserCenterDialog.newInstance(type, bundle);
						templateDialog.setOutCancel(false);
						templateDialog.setCancelable(false);
						templateDialog.show(activity.getFragmentManager());
					}

				}
			});
			floatView.initDragView(activity);
			floatView.setIsBindPhone(isBindPhone);
			floatView.setIsAuth(isAuth);
		}
	}

	public void setBindPhone(boolean isBindPhone) {
		if (floatView != null) {
			floatView.setIsBindPhone(isBindPhone);
		}
	}

	public void hideFloatView(Activity activity){
		if(floatView != null){
			ViewGroup rootContainer = (FrameLayout)activity.getWindow().getDecorView();
			rootContainer.removeView(floatView);
			// Clearing the field lets the next showFloatView build a fresh float view.
			floatView = null;
		}
	}

	/**
	 * 构造请求头部
	 *
	 * @param context
	 * @return
	 */
	public Map<String, Object> buildRequestHeaders(Context context) {
		// Four headers: IP address, the fixed OS value "android", device GUID and the current
		// package channel.
		Map<String, Object> headers = new HashMap<>();
		headers.put("xf-ip", NetUtils.getIPAddress(context));
		headers.put("xf-os","android");
		headers.put("xf-deviceId", DeviceUtils.getGuid(context));
		headers.put("xf-channelCode", SZSDK.getInstance().getSdkBaseInfo().getPackageChannel());
		return headers;
	}

	/**
	 * 填充设备信息
	 * @param deviceInfo
     */
	public void fillDeviceInfo(DeviceInfo deviceInfo) {
        // Channel, package id, game id and hotfix version come from the SZSDK base info, so values
        // rewritten by applyServerConfig appear in later reports.
        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        deviceInfo.setChannelCode(baseInfo.getPackageChannel());
        // The event time is local device time formatted as year-month-day hour:minute:second.
        deviceInfo.setEventTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        deviceInfo.setPackageId(baseInfo.getPackageId());
		deviceInfo.setGuid(DeviceUtils.getGuid(context));
        deviceInfo.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());

		deviceInfo.setVersionName(AndroidUtils.getVersionCName(context));
		deviceInfo.setVersionCode(AndroidUtils.getVersionCode(context)+"");
        deviceInfo.setHotfixVersion(baseInfo.getHotfixVersion());

        deviceInfo.setChannelCode(baseInfo.getPackageChannel());
        deviceInfo.setSerialNumber(DeviceUtils.getSerialNumber());
        deviceInfo.setNetworkType(NetUtils.getNetWorkTypeStr(context));
        deviceInfo.setGameId(baseInfo.getGameId());
		deviceInfo.setModel(android.os.Build.MODEL);

		deviceInfo.setScreenWidth(DeviceUtils.getScreenWidth(context) + "");
		deviceInfo.setScreenHeight(DeviceUtils.getScreenHeight(context) + "");

		deviceInfo.setMacAddress(NetUtils.getMacAddress(context));
		deviceInfo.setDeviceId(DeviceUtils.getDeviceId(context));
		deviceInfo.setAndroidId(DeviceUtils.getAndroidId(context));

		deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
		deviceInfo.setBrand(android.os.Build.BRAND);
        deviceInfo.setOaid(DeviceUtils.getOaid());
	}

	public UserCenterDialog getTemplateDialog() {
		return templateDialog;
	}
}
