/*
 * Collects an SMS verification code and a new password, checks them locally, then passes them to a
 * ForgetPasswordPresenter along with the phone number held by the host UserCenterDialog. The
 * dialog calls convertView to bind views and click listeners, then initData to create and attach
 * the presenter, so both must run before a click can reach submit. The presenter reports back
 * through onResetSuccess or onResetError, and each of these closes the loading indicator that
 * submit opened. onDestroy detaches the presenter and drops the dialog reference, after which both
 * callbacks do nothing.
 */
package com.sysaria.sdk.external.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.ForgetPasswordView;
import com.sysaria.sdk.external.dialog.presenter.ForgetPasswordPresenter;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.SPUtils;

/**
 * 短信找回密码
 */
public class SetSmsPasswordTemplate extends BaseDialogView implements View.OnClickListener, ForgetPasswordView {

    private EditText passwordEdit;
    private EditText codeEdit;
    private ImageView showPasswordIcon;
    /**
     * Records which transformation the password field uses. It starts false, which matches masked
     * input, and togglePasswordVisible flips it together with the icon.
     */
    private boolean passwordVisible;

    private ForgetPasswordPresenter presenter;

    UserCenterDialog dialog;

    /**
     * Checks run in order: empty code, empty password, then AndroidUtils.checkPasswordValid. The
     * first failure shows its toast and returns, so no loading indicator or request starts. Both
     * inputs are trimmed first, so input made only of spaces counts as empty.
     */
    private void submit() {
        // The phone is whatever was last stored on the host dialog through setPhone, and it is not
        // checked here.
        String phone = dialog.getPhone();
        String code = codeEdit.getText().toString().trim();
        String newPassword = passwordEdit.getText().toString().trim();
        if (code.isEmpty()) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_code_nil"));
            return;
        }

        if (newPassword.isEmpty()) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_password_nil"));
            return;
        }

        if (!AndroidUtils.checkPasswordValid(newPassword)) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_password"));
            return;
        }

        if (dialog != null) {
            dialog.showLoading();
        }

        presenter.forgetPassword(phone, code, newPassword);
    }

    private void togglePasswordVisible(){
        if (passwordVisible) {
            passwordVisible = false;
            showPasswordIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_unchecked"));
            // PasswordTransformationMethod masks the typed characters, and
            // HideReturnsTransformationMethod shows them as plain text.
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            showPasswordIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_checked"));
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public String getLoginUserName() {
        // Reads the username saved under the "loginUserName" key, and falls back to the given
        // default when nothing is stored.
        return (String) SPUtils.get(dialog.getActivity(), "loginUserName", "");
    }

    @Override
    public void convertView(View rootView, BaseDialog dialog) {
        // The cast requires the host to be a UserCenterDialog. Any other BaseDialog throws
        // ClassCastException.
        this.dialog = (UserCenterDialog) dialog;

        passwordEdit = rootView.findViewById(ResourceHelper.getIdId("edt_password"));
        codeEdit = rootView.findViewById(ResourceHelper.getIdId("edt_code"));
        showPasswordIcon = rootView.findViewById(ResourceHelper.getIdId("iv_show_pwd"));
        rootView.findViewById(ResourceHelper.getIdId("fl_back")).setOnClickListener(this);
        rootView.findViewById(ResourceHelper.getIdId("btn_confirm")).setOnClickListener(this);
        rootView.findViewById(ResourceHelper.getIdId("fl_show_pwd")).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_sms_set_pwd");
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ForgetPasswordPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        getPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getIdId("fl_back")) {
            dialog.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == ResourceHelper.getIdId("btn_confirm")) {
            submit();
        } else if (v.getId() == ResourceHelper.getIdId("fl_show_pwd")) {
            togglePasswordVisible();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        this.dialog = null;
    }

    @Override
    public void onCodeSent(String msg) {

    }

    @Override
    public void onResetSuccess(String username, String newPassword) {
        if (dialog != null) {
            // The saved password is replaced only when the reset account equals the saved login
            // username, so a reset for a different account leaves the stored credentials
            // untouched.
            if (username != null && username.equals(getLoginUserName())) {
                SPUtils.put(dialog.getActivity(), "loginPassword", newPassword);
            }
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_change_pwd_success"));
            // Closes the indicator opened in submit, then the whole dialog, which ends the flow.
            dialog.dismissLoading();
            dialog.dismiss();
        }
    }

    @Override
    public void onSendCodeError(String msg) {

    }

    @Override
    public void onResetError(String msg) {
        if (dialog != null) {
            // Shows the presenter's message as given and keeps the dialog open so the user can try
            // again.
            RGToast.showToast(dialog.getActivity(), msg);
            dialog.dismissLoading();
        }
    }
}
