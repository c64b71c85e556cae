/*
 * Callbacks for a phone-unbinding screen: the outcome of the unbind request and of sending its
 * verification code.
 */
package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.mvp.MvpView;

public interface UnbindPhoneView extends MvpView{
	/**
	 * 解绑失败
	 */
	void onUnbindError(String result);

	/**
	 * 解绑成功
	 */
	void onUnbindSuccess(String account);

	/**
	 * 发送验证码失败
	 */
	void onSendCodeError(String result);

	/**
	 * 发送验证码成功
	 */
	void onCodeSent(String result);
}
