/*
 * Lets the user bind a phone number by requesting a verification code and then submitting the
 * phone plus the code, as a page hosted in a UserCenterDialog. initData must run first, because it
 * creates the countdown handler and the BindPhonePresenter that the click handlers and onDestroy
 * use. Clicks validate input and call the presenter, which reports back through the BindPhoneView
 * callbacks. onCodeSent starts a one-second countdown on the send button. On success the cached
 * profile and the init helper are updated before the host closes.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKInitHelper;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.BindPhoneView;
import com.sysaria.sdk.external.dialog.presenter.BindPhonePresenter;
import com.sysaria.sdk.external.model.LoginAccount;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;

import java.lang.ref.WeakReference;

public class BindPhoneDialog extends BaseDialogView implements View.OnClickListener, BindPhoneView {
    /**
     * Seconds left before the send-code button is enabled again; onCodeSent resets it to 60.
     */
    private int countdownSeconds = 60;
    UserCenterDialog dialog;
    BindPhonePresenter bindPresenter;
    CountdownHandler countdownHandler;

    private EditText phoneInput;
    private EditText passwordInput;
    private Button sendCodeButton;

    /**
     * One countdown step, run by CountdownHandler on message 100: decrement, then either enable
     * the button again or show the remaining seconds and post the next step one second later.
     * Starting from 60, the first call shows 59S, and the button is enabled again when the value
     * reaches 0, about 59 seconds after the code was sent.
     */
    private void tickCountdown() {
        countdownSeconds--;
        if (countdownSeconds <= 0) {
            setSendCodeState(true);
            countdownHandler.removeMessages(100);
        } else {
            sendCodeButton.setText(countdownSeconds + "S");
            countdownHandler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    @Override
    public void convertView(View view, BaseDialog baseDialog) {
        dialog = (UserCenterDialog) baseDialog;
        phoneInput = view.findViewById(ResourceHelper.getIdId("edt_username"));
        passwordInput = view.findViewById(ResourceHelper.getIdId("edt_password"));
        View closeView = view.findViewById(ResourceHelper.getIdId("fl_close"));
        closeView.setOnClickListener(this);
        sendCodeButton = view.findViewById(ResourceHelper.getIdId("btn_send_code"));
        sendCodeButton.setOnClickListener(this);
        View confirmButton = view.findViewById(ResourceHelper.getIdId("btn_confirm"));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_bind_phone");
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and attached once, so repeated calls reuse the same presenter.
        if (bindPresenter == null) {
            bindPresenter = new BindPhonePresenter();
            bindPresenter.attachView(this);
        }
        return bindPresenter;
    }

    @Override
    public void onBindPhoneSuccess(String phone) {
        dialog.dismissLoading();
        if (dialog != null) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_bind_phone_success"));
            // Writes the new number into the cached profile, so views that read the login plugin's
            // profile, such as BindInfoDialog, see it.
            LoginAccount account = SZSDK.getInstance().getLoginPlugin().getUserProfile();
            if (account != null) {
                account.setPhone(phone);
            }
            SZSDKInitHelper sdkInitHelper = SZSDK.getInstance().getSdkInitHelper();
            if (sdkInitHelper != null) {
                sdkInitHelper.setBindPhone(true);
            }
            dialog.dismiss();
        }
    }

    @Override
    public void initData() {
        countdownHandler = new CountdownHandler(this);
        getPresenter();
    }


    @Override
    public void onBindPhoneError(String msg) {
        if (dialog != null) {
            RGToast.showToast(dialog.getActivity(), msg);
            dialog.dismissLoading();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getIdId("fl_close")) {
            dialog.dismiss();
        } else if (view.getId() == ResourceHelper.getIdId("btn_confirm")) {
            submitBind();
        } else if (view.getId() == ResourceHelper.getIdId("btn_send_code")) {
            // Requesting a code needs only a non-empty, valid China mobile number. The button is
            // disabled at once; only onCodeSent starts the countdown, and only onSendCodeError
            // enables it again.
            String phone = phoneInput.getText().toString().trim();
            if (phone.isEmpty()) {
                RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_phone_nil"));
                return;
            }
            if (!AndroidUtils.checkChinaPhoneValid(phone)) {
                RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_phone"));
                return;
            }
            bindPresenter.sendCode(phone);
            setSendCodeState(false);
        }
    }

    @Override
    public void onDestroy() {
        if (bindPresenter != null) {
            bindPresenter.detachView();
        }
        dialog = null;
        // Removing pending ticks stops the countdown from touching the button after the page is
        // gone.
        countdownHandler.removeMessages(100);
    }

    /**
     * Checks run in this order: phone empty, code empty, phone format. The first failure shows its
     * toast and stops. Only after all pass is loading shown, and a bind callback later dismisses
     * it.
     */
    private void submitBind() {
        String phone = phoneInput.getText().toString().trim();
        String code = passwordInput.getText().toString().trim();
        if (phone.isEmpty()) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_phone_nil"));
            return;
        }
        if (code.isEmpty()) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_code_nil"));
            return;
        }
        if (!AndroidUtils.checkChinaPhoneValid(phone)) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_phone"));
            return;
        }

        if (dialog != null) {
            dialog.showLoading();
        }
        bindPresenter.bindPhone(phone, code);
    }

    @Override
    public void onSendCodeError(String msg) {
        // Enables the button at once so the user can retry without waiting out a countdown.
        setSendCodeState(true);
        if (dialog != null) {
            RGToast.showToast(dialog.getActivity(), msg);
        }
    }

    /**
     * Disabling only swaps the background to the gray shape and leaves the text, which
     * tickCountdown then overwrites; enabling also restores the send label.
     */
    private void setSendCodeState(boolean enabled) {
        sendCodeButton.setEnabled(enabled);
        sendCodeButton.setBackgroundResource(enabled ?
                ResourceHelper.getDrawableId("rgsdk_button_confirm_selector") :
                ResourceHelper.getDrawableId("rgsdk_gray_shape"));
        if (enabled) {
            sendCodeButton.setText(ResourceHelper.getString("text_send"));
        }
    }

    @Override
    public void onCodeSent(String msg) {
        // Resets the counter before the first tick so each code sent gets a full countdown.
        countdownSeconds = 60;
        tickCountdown();
    }

    // Drives the once-per-second countdown on the send-code button (message 100).
    static class CountdownHandler extends Handler {

        /**
         * Weak reference, so queued messages do not keep the dialog page reachable once it is
         * dropped; ticks that arrive after that are ignored.
         */
        WeakReference<BindPhoneDialog> owner;

        CountdownHandler(BindPhoneDialog dialog) {
            owner =new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {

            BindPhoneDialog dialog=owner.get();
            if(msg.what==100&& dialog!=null){
                dialog.tickCountdown();
            }


        }
    }
}
