package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.mvp.MvpView;

/**
 * The account in onRegisterSuccess comes from LOGIN_ACCOUNT and may differ from originalAccount.
 */
public interface  RegisterView extends MvpView{
	/**
	 * 注册失败
	 */
	void onRegisterError(String result);

	/**
	 * 注册成功
	 * @param originalAccount 用户点击注册按钮时输入的账号
	 * @param originalPassword 用户点击注册按钮时输入的密码
	 * @param account 注册好的账号
	 */
	void onRegisterSuccess(String originalAccount, String originalPassword, String account);
}
