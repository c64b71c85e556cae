/*
 * One page of the user-center dialog, where the user enters an account name to receive an SMS code
 * for setting a password. convertView binds the views and keeps the UserCenterDialog host.
 * initData creates the ForgetPasswordPresenter and fills the account field from stored
 * preferences. The confirm button validates the name and calls presenter.sendCode. The presenter
 * answers through onCodeSent, which moves on to the SET_SMS_PWD page, or through onSendCodeError,
 * which shows the message and may reveal the contact link.
 */
package com.sysaria.sdk.external.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.ForgetPasswordView;
import com.sysaria.sdk.external.dialog.presenter.ForgetPasswordPresenter;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.SPUtils;

/**
 * 短信设置密码：根据账号发送验证码页面
 *
 */
public class SmsPasswordDialog extends BaseDialogView implements View.OnClickListener, ForgetPasswordView {
    /**
     * Host dialog, set in convertView and cleared in onDestroy. It switches pages, holds the phone
     * value and shows or hides the loading overlay.
     */
    UserCenterDialog controller;

    private EditText usernameInput;
    private TextView sendCodeText;
    private Button confirmButton;
    private LinearLayout contactLayout;
    /**
     * The disabled state swaps in a gray background. Only the enabled path resets the label, so a
     * disabled button keeps the text it had.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        confirmButton.setBackgroundResource(enabled
                ? ResourceHelper.getDrawableId("rgsdk_button_confirm_selector") : ResourceHelper.getDrawableId("rgsdk_gray_shape"));
        if (enabled) {
            confirmButton.setText(ResourceHelper.getString("text_send"));
        }
    }

    private ForgetPasswordPresenter presenter;

    @Override
    public void onSendCodeError(String msg) {
        SGameLog.e("GetSmsPwdTemplate", "onSendCodeFail 根据账号发送验证码返回错误 " + msg);
        // The contact link, which leads to the forget-password page, is revealed only when the
        // error text says the account has no bound phone.
        if (!TextUtils.isEmpty(msg) && msg.contains("未绑定手机")){
            contactLayout.setVisibility(View.VISIBLE);
        }

        setConfirmEnabled(true);
        if (controller != null) {
            RGToast.showToast(controller.getActivity(), msg);
            controller.dismissLoading();
        }

    }

    @Override
    public void onResetError(String msg) {
    }

    @Override
    public void convertView(View view, BaseDialog baseDialog) {
        controller = (UserCenterDialog) baseDialog;
        usernameInput = view.findViewById(ResourceHelper.getIdId("edt_username"));
        // Prefilled from the controller's stored phone value. initData also writes this field from
        // saved preferences.
        usernameInput.setText(controller.getPhone());
        view.findViewById(ResourceHelper.getIdId("fl_back")).setOnClickListener(this);
        sendCodeText = view.findViewById(ResourceHelper.getIdId("tv_send_code"));
        sendCodeText.setOnClickListener(this);
        confirmButton = view.findViewById(ResourceHelper.getIdId("btn_confirm"));
        confirmButton.setOnClickListener(this);
        contactLayout = view.findViewById(ResourceHelper.getIdId("ll_contact"));
        // Stays hidden until a send error reports an account without a bound phone.
        contactLayout.setVisibility(View.GONE);
        contactLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_sms_get_pwd");
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily once and attached to this view, so repeated calls return the same
        // presenter.
        if (presenter == null) {
            presenter = new ForgetPasswordPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        // Called only for its side effect: it makes sure presenter exists before the confirm
        // button calls sendCode.
        getPresenter();
        String name = getSavedUserName();

        usernameInput.setText(name);
        // Puts the cursor at the end of the loaded name.
        usernameInput.setSelection(name.length());
    }

    @Override
    public void onResetSuccess(String username, String password) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getIdId("fl_back")) {
            controller.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == ResourceHelper.getIdId("ll_contact")) {
            controller.switchTemplate(DialogTemplateType.FORGET_PASSWORD_LAYOUT);
        } else if (v.getId() == ResourceHelper.getIdId("btn_confirm")) {
            // Checks run in order: an empty name first, then the format check. Either failure
            // shows a toast and returns before any request is sent.
            String username = usernameInput.getText().toString().trim();
            if (username.isEmpty()) {
                RGToast.showToast(controller.getActivity(), ResourceHelper.getString("msg_username_nil"));
                return;
            }
            if (!AndroidUtils.checkUsernameValid(username)) {
                RGToast.showToast(controller.getActivity(), ResourceHelper.getString("msg_invalid_username"));
                return;
            }

            if(controller != null) {
                controller.showLoading();
                // Stores the entered name through setPhone, the same value convertView reads back
                // through getPhone.
                controller.setPhone(username);
            }

            presenter.sendCode(username);
            // Disabled once the request goes out, so repeated taps don't send more codes.
            // onCodeSent and onSendCodeError both enable it again.
            setConfirmEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // On teardown, the presenter's link to this view and the host reference are both released.
        if (presenter != null) {
            presenter.detachView();
        }
        controller = null;
    }

    public String getSavedUserName() {
        // Reads the last login name from preferences, with an empty-string default. It needs
        // controller, so it must run after convertView.
        return (String) SPUtils.get(controller.getActivity(), "loginUserName", "");
    }

    @Override
    public void onCodeSent(String msg) {
        setConfirmEnabled(true);
        // On success, the button is enabled again, the page moves on, and the loading overlay
        // shown in onClick is hidden.
        controller.switchTemplate(DialogTemplateType.SET_SMS_PWD);
        controller.dismissLoading();
    }



}
