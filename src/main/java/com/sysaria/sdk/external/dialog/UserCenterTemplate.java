/*
 * Shows the signed-in user's name and offers change-password, login and register buttons,
 * switching the host UserCenterDialog to other templates when they are clicked. initData reads the
 * current user from the SDK and the login type from the login plugin, and these decide the label
 * and which buttons stay visible. The back control dismisses the whole dialog. The presenter is an
 * EmptyPresenter created in initData and detached in onDestroy.
 */
package com.sysaria.sdk.external.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.EmptyPresenter;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.mvp.MvpView;
import com.sysaria.sdk.external.util.ResourceHelper;

public class UserCenterTemplate extends BaseDialogView implements MvpView, View.OnClickListener {

    private Button changePasswordButton;
    private Button loginButton;
    private Button registerButton;
    private TextView usernameText;
    public EmptyPresenter presenter;

    private UserCenterDialog dialog;
    private SZUserInfo userInfo;
    private int loginType;

    @Override
    public void convertView(View rootView, BaseDialog dialog) {
        this.dialog = (UserCenterDialog) dialog;

        loginButton = rootView.findViewById(ResourceHelper.getIdId("btn_login"));
        changePasswordButton = rootView.findViewById(ResourceHelper.getIdId("btn_change_password"));
        registerButton = rootView.findViewById(ResourceHelper.getIdId("btn_register"));
        usernameText = rootView.findViewById(ResourceHelper.getIdId("tv_username"));

        rootView.findViewById(ResourceHelper.getIdId("fl_back")).setOnClickListener(this);

        loginButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_usercenter_1");
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new EmptyPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        userInfo = SysaRiaSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            // TextUtils.isEmpty also treats null as empty, so a missing username falls back to the
            // uid. If userInfo is null, the label keeps its layout text.
            if (TextUtils.isEmpty(userInfo.getUsername())) {
                usernameText.setText(userInfo.getUid());
            } else {
                usernameText.setText(userInfo.getUsername());
            }
        }

        // Type 1 leaves login and register visible, type 2 leaves login and change-password
        // visible, and any other value leaves only login. Each switch inflates a new view, so
        // these visibility changes never carry over from an earlier view.
        loginType = SZSDK.getInstance().getLoginPlugin().getUserLoginType();
        // hide the buttons the current login type does not support
        if (loginType == 1) {
            changePasswordButton.setVisibility(View.GONE);
        } else if (loginType == 2) {
            registerButton.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.GONE);
        }

        getPresenter();
    }

    @Override
    public void onClick(View v) {
         if (v.getId() == ResourceHelper.getIdId("btn_change_password")) {

            dialog.switchTemplate(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
        } else if (v.getId() == ResourceHelper.getIdId("btn_login")) {
            dialog.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == ResourceHelper.getIdId("btn_register") ) {
            // the register button has no action here
        } else if (v.getId() == ResourceHelper.getIdId("fl_back")) {
            dialog.dismiss();
        }
    }



    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        this.dialog = null;
        // Clearing the field means a later getPresenter call would create and attach a fresh
        // EmptyPresenter.
        this.presenter = null;
    }
}
