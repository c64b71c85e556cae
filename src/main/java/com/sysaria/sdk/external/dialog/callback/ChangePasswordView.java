package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.mvp.MvpView;

/**
 * onPasswordChanged receives the uid and the new password.
 */
public interface ChangePasswordView extends MvpView{
	/**
	 * 密码更改失败
	 * @param result 密码更改失败信息
	 */
	void onChangePasswordError(String result);

	/**
	 * 账号密码更改成功
	 * @param account 已更改的账号
	 * @param password 已更改的密码
	 */
	void onPasswordChanged(String account, String password);
}
