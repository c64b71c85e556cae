package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.mvp.MvpView;

/**
 * BindPhonePresenter always passes an empty string to onCodeSent and the server's PHONE value to
 * onBindPhoneSuccess.
 */
public interface BindPhoneView extends MvpView{
	/**
	 * 绑定失败
	 * @param result 绑定失败信息
	 */
	void onBindPhoneError(String result);

	/**
	 * 绑定成功
	 * @param phone 该次绑定的手机号码
	 */
	void onBindPhoneSuccess(String phone);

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
