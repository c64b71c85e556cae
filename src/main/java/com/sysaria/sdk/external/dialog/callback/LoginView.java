package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.mvp.MvpView;

/**
 * The view is notified before the SDK-wide login callback runs.
 */
public interface LoginView extends MvpView{
	/**
	 *
	 * @param account 当前登录成功的账号
	 * @param password 当前登录成功的密码
	 */
	void onLoginSuccess(String account, String password);

	/**
	 *
	 * @param result 登录失败的反馈信息
	 */
	void onLoginError(String result);
}
