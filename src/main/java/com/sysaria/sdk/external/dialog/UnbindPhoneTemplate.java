/*
 * Removes the phone binding from the current account. The user asks for an SMS code, waits out a
 * 60-second resend countdown, then submits the code through an UnbindPhonePresenter. initData
 * creates the CountdownHandler and the presenter, so it must run after convertView and before any
 * click. Each countdown tick is a delayed message with what 100 posted to the handler, which calls
 * tickCountdown on the handler's thread until the count reaches zero. On success the cached
 * profile phone and the bind-phone flag are cleared before the dialog closes.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKInitHelper;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.UnbindPhoneView;
import com.sysaria.sdk.external.dialog.presenter.UnbindPhonePresenter;
import com.sysaria.sdk.external.model.LoginAccount;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;

import java.lang.ref.WeakReference;

public class UnbindPhoneTemplate extends BaseDialogView implements View.OnClickListener, UnbindPhoneView {

    private EditText passwordEdit;
    private TextView sendCodeText;
    /**
     * Seconds left before another code can be requested. onCodeSent resets it to 60 each time a
     * code is sent.
     */
    private int countdownSeconds = 60;
    private UnbindPhonePresenter presenter;
    CountdownHandler countdownHandler;

    UserCenterDialog dialog;

    /**
     * Decrements first, then decides what to do. Starting from 60, the first call shows "59S" and
     * schedules the next tick one second later. When the count reaches 0, the button gets back its
     * default label and any queued tick is removed, which stops the chain.
     */
    private void tickCountdown() {
        countdownSeconds--;
        if (countdownSeconds <= 0) {
            setSendCodeEnabled(true);
            countdownHandler.removeMessages(100);
        } else {
            sendCodeText.setText(countdownSeconds + "S");
            countdownHandler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    @Override
    public void convertView(View rootView, BaseDialog dialog) {
        this.dialog = (UserCenterDialog) dialog;

        passwordEdit = rootView.findViewById(ResourceHelper.getIdId("edt_password"));
        View closeView = rootView.findViewById(ResourceHelper.getIdId("fl_close"));
        rootView.findViewById(ResourceHelper.getIdId("fl_back")).setOnClickListener(this);
        closeView.setOnClickListener(this);

        sendCodeText = rootView.findViewById(ResourceHelper.getIdId("tv_send_code"));
        sendCodeText.setOnClickListener(this);

        rootView.findViewById(ResourceHelper.getIdId("btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void onUnbindSuccess(String msg) {
        dialog.dismissLoading();
        if (dialog != null) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_unbind_phone_success"));
            LoginAccount loginAccount = SZSDK.getInstance().getLoginPlugin().getUserProfile();
            if (loginAccount != null) {
                loginAccount.setPhone("");
            }
            SZSDKInitHelper sdkInitHelper = SZSDK.getInstance().getSdkInitHelper();
            if (sdkInitHelper != null) {
                sdkInitHelper.setBindPhone(false);
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onUnbindError(String msg) {
        if (dialog != null) {
            RGToast.showToast(dialog.getActivity(), msg);
            dialog.dismissLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_unbind_phone");
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UnbindPhonePresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        countdownHandler = new CountdownHandler(this);
        getPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getIdId("fl_close")) {
            dialog.dismiss();
        } else if (v.getId() == ResourceHelper.getIdId("fl_back")) {
            dialog.switchTemplate(DialogTemplateType.BIND_PHONE_INFO);
        } else if (v.getId() == ResourceHelper.getIdId("btn_confirm")) {
            submit();
        } else if (v.getId() == ResourceHelper.getIdId("tv_send_code")) {
            // The button is disabled straight away so it cannot be tapped again while the request
            // is pending. onCodeSent then starts the countdown, and onSendCodeError enables the
            // button again.
            presenter.sendCode();
            setSendCodeEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        this.dialog = null;
        // Removing pending messages stops the countdown from updating the views of a template that
        // has been destroyed.
        countdownHandler.removeMessages(100);
    }

    private void setSendCodeEnabled(boolean enabled) {
        sendCodeText.setEnabled(enabled);
        // Enabled uses the confirm-button selector and disabled uses the gray shape. Only enabling
        // resets the label, because the countdown owns the text while the button is disabled.
        sendCodeText.setBackgroundResource(enabled ? ResourceHelper.getDrawableId("rgsdk_button_confirm_selector") : ResourceHelper.getDrawableId("rgsdk_gray_shape"));
        if (enabled) {
            sendCodeText.setText(ResourceHelper.getString("text_send"));
        }
    }

    @Override
    public void onCodeSent(String msg) {
        // Resetting to 60 and ticking at once shows "59S" immediately instead of after a
        // one-second wait.
        countdownSeconds = 60;
        tickCountdown();
    }

    @Override
    public void onSendCodeError(String msg) {
        setSendCodeEnabled(true);
        if (dialog != null) {
            RGToast.showToast(dialog.getActivity(), msg);
        }
    }

    private void submit() {
        // The code is read from the field held in passwordEdit and trimmed. An empty result shows
        // a toast and sends nothing.
        String code = passwordEdit.getText().toString().trim();
        if (code.isEmpty()) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_code_nil"));
            return;
        }

        if (dialog != null) {
            dialog.showLoading();
        }

        presenter.unbindPhone(code);

    }

    /**
     * A static nested class holding only a WeakReference, so queued messages do not keep the
     * template reachable. Once the template has been collected, ticks are ignored.
     */
    static class CountdownHandler extends Handler {
        WeakReference<UnbindPhoneTemplate> owner;

        CountdownHandler(UnbindPhoneTemplate template) {
            owner = new WeakReference<>(template);
        }

        @Override
        public void handleMessage(Message msg) {
            UnbindPhoneTemplate template = owner.get();
            if (msg.what == 100 && template != null) {
                template.tickCountdown();
            }
        }
    }
}
