/*
 * Runs the account registration page inside a UserCenterDialog. convertView pre-fills a random
 * username and password and wires the controls. The user must tick the agreement box before
 * confirm reaches submit, which validates the input and hands it to RegisterPresenter. The
 * presenter answers through onRegisterSuccess, which tracks an event and logs the new account in
 * through the login plugin, or through onRegisterError, which tracks a failure and shows the
 * message. initData must run before submit, because it creates the presenter.
 */
package com.sysaria.sdk.external.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.config.SZSDKConstant;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.RegisterView;
import com.sysaria.sdk.external.dialog.presenter.RegisterPresenter;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.AndroidUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RegisterDialog extends BaseDialogView implements View.OnClickListener, RegisterView {

    private Button confirmButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText repasswordInput;
    private ImageView showPwdIcon;
    private TextView protocolText;

    /**
     * Starts false; the togglePasswordVisibility call at the end of convertView flips it, so the
     * page opens with the password shown.
     */
    private boolean passwordVisible;
    private RegisterPresenter registerPresenter;
    private UserCenterDialog dialog;

    private boolean agreed;//是否同意协议，默认不同意
    private ImageView agreeCheckBox;//同意协议的选择框
    private TextView privacyText;//隐私政策TEXT
    private TextView agreementText;//用户协议TEXT
    /**
     * Created on first use and reused for both the privacy policy and the user agreement.
     */
    TermDialog termDialog;


    /**
     * Builds a string of the given number of uppercase letters drawn with SecureRandom; for length
     * 2 a result could be QK.
     */
    private String generateLetters(int length) {
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random r = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = r.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Works like generateLetters but over the ten digits; for length 8 a result could be 40918327,
     * and leading zeros are kept.
     */
    private String generateDigits(int length) {
        String base = "0123456789";
        Random r = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = r.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    private void showTermDialog(int type) {
        // Cannot be cancelled by the back key or an outside touch; the isVisible check stops a
        // second show while it is already on screen.
        if (termDialog == null) {
            termDialog = TermDialog.newInstance();
            termDialog.setCancelable(false);
            termDialog.setOutCancel(false);
        }
        if (termDialog.isVisible()) {
            return;
        }
        // The type is set again on each show: the click handlers pass 1 for the privacy policy and
        // 2 for the user agreement.
        termDialog.setType(type);
        termDialog.show(dialog.getActivity().getFragmentManager());
    }

    @Override
    public void convertView(View view, BaseDialog dialog) {
        this.dialog = (UserCenterDialog) dialog;

        String prefix = "AD";
        protocolText = view.findViewById(ResourceHelper.getIdId("tv_register_protocol"));
        confirmButton = view.findViewById(ResourceHelper.getIdId("btn_confirm"));
        usernameInput = view.findViewById(ResourceHelper.getIdId("edt_username"));
        passwordInput = view.findViewById(ResourceHelper.getIdId("edt_password"));
        repasswordInput = view.findViewById(ResourceHelper.getIdId("edt_re_password"));
        showPwdIcon = view.findViewById(ResourceHelper.getIdId("iv_show_pwd"));
        SZSDKBaseInfo baseInfo = SZBaseConfigHelper.getInstance().getBaseInfo();
        // The prefix becomes AQ only when the base config exists and its platform equals
        // SDK_PLATFORM_QD; otherwise it stays AD. Example: username AD plus 8 digits gives
        // AD40918327, and the password of two letters plus six digits could be QK482913.
        if (baseInfo!=null && SZSDKConstant.SDK_PLATFORM_QD.equals(baseInfo.getPlatform())) {
            prefix = "AQ";
        }
        usernameInput.setText(String.format("%s%s",prefix,generateDigits(8)));
        passwordInput.setText(String.format("%s%s",generateLetters(2),generateDigits(6)));

        View btnBack = view.findViewById(ResourceHelper.getIdId("fl_back"));
        View btnShowPwd = view.findViewById(ResourceHelper.getIdId("fl_show_pwd"));
        agreeCheckBox = view.findViewById(ResourceHelper.getIdId("szsdk_register_cb"));
        privacyText = view.findViewById(ResourceHelper.getIdId("szsdk_register_privacy_policy"));
        agreementText = view.findViewById(ResourceHelper.getIdId("szsdk_register_user_agreement"));
        // Resets the agreement to unticked on every bind; it must come after the checkbox lookup,
        // because setAgreed ignores calls while agreeCheckBox is null.
        setAgreed(false);

        agreeCheckBox.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnShowPwd.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        // Called once so that the generated password is readable when the page opens.
        togglePasswordVisibility();
    }

    @Override
    public void onRegisterError(String msg) {
        // The failure event is tracked even when the host is gone; only the toast and the loading
        // reset need the host.
        SysaRiaSDK.getInstance().trackEvent("registerFail",null);
        if (this.dialog!=null){
            RGToast.showToast(this.dialog.getActivity(),msg);
            this.dialog.dismissLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_register");
    }

    @Override
    public BasePresenter getPresenter() {
        if (registerPresenter == null) {
            registerPresenter = new RegisterPresenter();
            registerPresenter.attachView(this);
        }
        return registerPresenter;
    }

    @Override
    public void initData() {
        getPresenter();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getIdId("btn_confirm")) {//注册确认
            // Without agreement only a toast is shown, and no validation or request runs.
            if (!this.agreed) {
                RGToast.showToast(view.getContext(), ResourceHelper.getString("text_to_agree_to"));
            } else {
                submit();
            }
        } else if (view.getId() == ResourceHelper.getIdId("tv_register_protocol")) {//注册协议
        } else if (view.getId() == ResourceHelper.getIdId("fl_back")) {//关闭注册界面
            dialog.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (view.getId() == ResourceHelper.getIdId("fl_show_pwd")) {//显示密码
            togglePasswordVisibility();
        } else if (view.getId() == ResourceHelper.getIdId("szsdk_register_cb")) {//是否同意勾选框
            setAgreed(!this.agreed);
        } else if (view.getId() == ResourceHelper.getIdId("szsdk_register_privacy_policy")) {//隐私政策
            showTermDialog(1);
        } else if (view.getId() == ResourceHelper.getIdId("szsdk_register_user_agreement")) {//用户协议
            showTermDialog(2);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches so later presenter results no longer reach this view, then drops the host.
        if (registerPresenter!=null)registerPresenter.detachView();
        this.dialog=null;
    }

    private void setAgreed(boolean agreed) {
        // If the checkbox is not bound yet, the flag is left unchanged as well, which keeps the
        // flag and the icon in step.
        if (agreeCheckBox != null) {
            this.agreed = agreed;
            agreeCheckBox.setImageResource(ResourceHelper.getDrawableId(agreed ? "szsdk_icon_checkbo_press" : "szsdk_icon_checkbo_normal"));
        }
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            showPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_unchecked"));
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            showPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_checked"));
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void submit() {
        String username = usernameInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        String confirmedPwd = repasswordInput.getText().toString().trim();
        //非空验证
        if (username.isEmpty()|| pwd.isEmpty()) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_username_pwd_nil"));
            return;
        }
        if (!AndroidUtils.checkUsernameValid(username)) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_username"));
            return;
        }
        if (!AndroidUtils.checkPasswordValid(pwd)) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_password"));
            return;
        }
        if (dialog != null) {
            dialog.showLoading();
        }
        // The register event is tracked only after the input passes validation and loading is
        // shown.
        SysaRiaSDK.getInstance().trackEvent("register",null);
        registerPresenter.register(dialog.getActivity(),username,pwd);
    }

    @Override
    public void onRegisterSuccess(String username,String password, String uid) {
        //注册统计
        Map<String,Object> properties = new HashMap<>();
        // The uid passed in becomes the accountId property of the registerSuccess event.
        properties.put("accountId",uid);
        SysaRiaSDK.getInstance().trackEvent("registerSuccess",properties);
        // If the host is already gone, the success event is still tracked but no automatic login
        // happens.
        if (this.dialog!=null) {
            RGToast.showToast(this.dialog.getActivity(),ResourceHelper.getString("msg_register_success"));
            // Logs the new account straight in with the same credentials, passing type 2 as it
            // stands. When that finishes, it hides the SDK loading dialog, closes this host if it
            // is still set, and forwards the code and message to the login callback held by SZSDK
            // when one exists.
            SZSDK.getInstance().getLoginPlugin().startUserLogin(username, password, 2, new IPluginCallback() {
                @Override
                public void onFinished(int code, String message) {
                    SZSDK.getInstance().dismissLoadingDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    IPluginCallback loginCallback = SZSDK.getInstance().getLoginCallback();
                    if (loginCallback != null) {
                        loginCallback.onFinished(code, message);
                    }

                }
            });
        }
    }



}
