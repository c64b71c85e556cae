/*
 * Lets the logged-in user change their password from a UserCenterDialog page with old, new and
 * repeated new password fields, each with its own show/hide toggle. initData creates the
 * ChangePasswordPresenter that submitChange relies on. Submitting validates the input, shows
 * loading, records a changePassword event and passes the uid and both passwords to the presenter.
 * The presenter answers through onPasswordChanged or onChangePasswordError, which record a success
 * or failure event, hide loading and show the result as a toast. On success the password is also
 * saved in shared preferences and the host is closed.
 */
package com.sysaria.sdk.external.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.ChangePasswordView;
import com.sysaria.sdk.external.dialog.presenter.ChangePasswordPresenter;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.SPUtils;

public class ChangePasswordDialog extends BaseDialogView implements View.OnClickListener, ChangePasswordView {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText renewPasswordInput;
    private ChangePasswordPresenter changePresenter;
    private UserCenterDialog dialog;
    private ImageView showOldPwdIcon;
    private ImageView showNewPwdIcon;
    private ImageView showRenewPwdIcon;
    /**
     * One visibility flag per field, all starting false, so the first tap on a toggle reveals that
     * field's text.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean renewPwdVisible = false;
    private Button confirmButton;


    @Override
    public void convertView(View view, BaseDialog baseDialog) {
        dialog = (UserCenterDialog) baseDialog;
        confirmButton = view.findViewById(ResourceHelper.getIdId("btn_confirm"));
        oldPasswordInput = view.findViewById(ResourceHelper.getIdId("edt_old_password"));
        newPasswordInput = view.findViewById(ResourceHelper.getIdId("edt_new_password"));
        renewPasswordInput = view.findViewById(ResourceHelper.getIdId("edt_renew_password"));
        showOldPwdIcon=view.findViewById(ResourceHelper.getIdId("iv_show_pwd"));
        showNewPwdIcon=view.findViewById(ResourceHelper.getIdId("iv_show_new_pwd"));
        showRenewPwdIcon=view.findViewById(ResourceHelper.getIdId("iv_show_re_new_pwd"));
        View closeView = view.findViewById(ResourceHelper.getIdId("fl_close"));
        closeView.setOnClickListener(this);
        View showOldPwdView=view.findViewById(ResourceHelper.getIdId("fl_show_pwd"));
        showOldPwdView.setOnClickListener(this);
        View showNewPwdView=view.findViewById(ResourceHelper.getIdId("fl_show_new_pwd"));
        showNewPwdView.setOnClickListener(this);
        View showReNewPwdView=view.findViewById(ResourceHelper.getIdId("fl_show_re_new_pwd"));
        showReNewPwdView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_change_password");
    }

    /**
     * Views are matched by resource ids looked up by name on every click, checked in this order:
     * confirm, close, contact, then the three toggles.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getIdId("btn_confirm")) {
            submitChange();
        } else if (v.getId() == ResourceHelper.getIdId("fl_close")) {
            dialog.dismiss();
        } else if (v.getId() == ResourceHelper.getIdId("tv_contact")) {
            dialog.switchTemplate(DialogTemplateType.FORGET_PASSWORD_LAYOUT);
        }else if (v.getId()==ResourceHelper.getIdId("fl_show_pwd")){
            // Each toggle flips its flag, then applies the matching icon and transformation.
            // PasswordTransformationMethod masks the characters and
            // HideReturnsTransformationMethod shows plain text.
            if(oldPwdVisible){
                oldPwdVisible =false;
                showOldPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_unchecked"));
                oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                oldPwdVisible =true;
                showOldPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_checked"));
                oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }else if (v.getId()==ResourceHelper.getIdId("fl_show_new_pwd")){
            if(newPwdVisible){
                newPwdVisible =false;
                showNewPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_unchecked"));
                newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                newPwdVisible =true;
                showNewPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_checked"));
                newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }else if (v.getId()==ResourceHelper.getIdId("fl_show_re_new_pwd")){
            if(renewPwdVisible){
                renewPwdVisible=false;
                showRenewPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_unchecked"));
                renewPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                renewPwdVisible=true;
                showRenewPwdIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_pwd_checked"));
                renewPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter if one was created and drops the host; after that, the callbacks
        // skip their UI work through their null checks.
        if (changePresenter != null) {
            changePresenter.detachView();
        }
        dialog = null;
    }

    /**
     * Old and new values are trimmed, so leading or trailing spaces never count. Checks run in
     * this order: either field empty, new password failing checkPasswordValid, repeated entry
     * (also trimmed) differing from the new one. The first failure shows its toast and returns
     * before loading is shown or any event is tracked.
     */
    private void submitChange() {
        String oldPwd = oldPasswordInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_password_nil"));
            return;
        }
        if (!AndroidUtils.checkPasswordValid(newPwd)) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_invalid_password"));
            return;
        }
        if (!newPwd.equals(renewPasswordInput.getText().toString().trim())) {
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_password_not_same"));
            return;
        }
        // Loading stays visible until one of the presenter callbacks dismisses it.
        if (dialog != null) {
            dialog.showLoading();
        }
        SysaRiaSDK.getInstance().trackEvent("changePassword", null);
        // changePresenter is non-null only after initData or getPresenter has run.
        changePresenter.changePassword(getUserId(), oldPwd, newPwd);
    }

    /**
     * Returns an empty string when the SDK holds no user info; otherwise returns the uid from that
     * info.
     */
    public String getUserId() {
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getUid();
    }

    @Override
    public void onChangePasswordError(String msg) {
        // The failure event is tracked even when the host is already gone; the toast and the
        // loading change need the host.
        SysaRiaSDK.getInstance().trackEvent("changePasswordFail", null);
        if (dialog != null)  {
            RGToast.showToast(dialog.getActivity(), msg);
            dialog.dismissLoading();
        }
    }

    @Override
    public void initData() {
        getPresenter();
    }

    @Override
    public void onPasswordChanged(String account, String password) {
        SysaRiaSDK.getInstance().trackEvent("changePasswordSuccess", null);
        if (dialog != null) {
            // Stores the password handed back by the presenter under loginPassword in shared
            // preferences, with the host activity as context, before closing the host.
            SPUtils.put(dialog.getActivity(), "loginPassword", password);
            RGToast.showToast(dialog.getActivity(), ResourceHelper.getString("msg_change_pwd_success"));
            dialog.dismissLoading();
            dialog.dismiss();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and attached once, so initData and later calls share one presenter.
        if (changePresenter == null) {
            changePresenter = new ChangePasswordPresenter();
            changePresenter.attachView(this);
        }
        return changePresenter;
    }
}
