package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.mvp.MvpView;

/**
 * onResetSuccess receives the password just submitted. onCodeSent always gets an empty string from
 * the presenter.
 */
public interface ForgetPasswordView extends MvpView{

	/**
	 * 重置密码失败
	 * @param result 重置密码失败信息
	 */
	void onResetError(String result);

	/**
	 * 重置密码成功
	 * @param account 账号
	 * @param password 密码
	 */
	void onResetSuccess(String account, String password);

	/**
	 * 发送验证码失败
	 * @param result 验证码发送失败信息
	 */
	void onSendCodeError(String result);

	/**
	 * 发送验证码成功
	 */
	void onCodeSent(String result);
}
