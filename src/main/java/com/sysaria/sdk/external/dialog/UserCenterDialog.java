/*
 * Hosts a family of dialog templates inside one dialog and swaps the content view as the user
 * moves between screens. The starting type comes from the arguments bundle: onCreate resolves it
 * through getTemplate, and onCreateView inflates its layout, binds it and runs initData.
 * switchTemplate repeats that inflate, bind and init sequence for later screens. Templates are
 * cached by type, so each is built once and keeps its fields across switches. Templates share the
 * phone value and the loading indicator through this dialog, and onDestroy destroys every cached
 * template.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserCenterDialog extends BaseDialog implements View.OnClickListener {

    private DialogTemplateType templateType;

    private BaseDialogView currentTemplate;

    /**
     * Keyed by DialogTemplateType.getType(). It is created in onCreate and set to null in
     * onDestroy, so getTemplate works only between those two calls.
     */
    private Map<Integer, BaseDialogView> templateCache = null;

    private String phone;
    /**
     * Whether the dialog opened on the login screen. It is fixed in onCreate and is not changed by
     * later switches.
     */
    private boolean loginLayout;

    public static UserCenterDialog newInstance(DialogTemplateType type, Bundle bundle) {
        // Writes the type into the caller's bundle, so the bundle's other extras are kept and any
        // existing "dialogType" entry is overwritten.
        bundle.putSerializable("dialogType", type);
        UserCenterDialog dialog = new UserCenterDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static UserCenterDialog newInstance(DialogTemplateType type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dialogType", type);
        UserCenterDialog dialog = new UserCenterDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void switchTemplate(DialogTemplateType type) {
        // Switching to the type already shown does nothing, so the current view and whatever the
        // user typed stay as they are.
        if(templateType == type) return;
        // Without an attached activity or dialog the method returns before templateType changes,
        // so a later call with the same type can still switch.
        if(getActivity() == null || getDialog() == null) return;
        templateType = type;
        currentTemplate = getTemplate(type);
        int layoutId = currentTemplate.getLayoutId();
        // A cached template is bound to a freshly inflated view on every switch. convertView
        // replaces its view references and initData runs again.
        View contentView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        getDialog().setContentView(contentView);
        currentTemplate.convertView(contentView, this);
        currentTemplate.initData();
    }

    public void showLoading() {
        SZSDK.getInstance().showLoadingDialog(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateType = (DialogTemplateType) getArguments().getSerializable("dialogType");
        loginLayout = templateType == DialogTemplateType.LOGIN_LAYOUT;
        templateCache = new HashMap<>();
        currentTemplate = getTemplate(templateType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(currentTemplate.getLayoutId(), null);
        currentTemplate.convertView(contentView, this);
        currentTemplate.initData();
        return contentView;
    }

    @Override
    public void onDestroy() {
        currentTemplate = null;
        templateType = null;
        SGameLog.i("UserCenterDialog onDestroy");
        // Every cached template gets onDestroy, which detaches presenters and stops pending work,
        // before the cache is cleared and dropped.
        Set<Integer> keys = templateCache.keySet();
        for (Integer key : keys) {
            BaseDialogView dialogView = templateCache.get(key);
            dialogView.onDestroy();
        }
        templateCache.clear();
        templateCache = null;
        super.onDestroy();
    }

    public void dismissLoading() {
        SZSDK.getInstance().dismissLoadingDialog();
    }

    @Override
    public int intLayoutId() {
        return -1;
    }

    @Override
    public void convertView(DialogViewHolder viewHolder, BaseDialog baseDialog) {

    }

    @Override
    public void onClick(View v) {

    }

    public BaseDialogView getTemplate(DialogTemplateType type) {
        BaseDialogView templateView = templateCache.get(type.getType());
        if (templateView == null) {
            switch (type) {
                case USER_CENTER_LAYOUT:
                    templateView = new UserCenterTemplate();
                    break;
                case LOGIN_LAYOUT:
                    templateView = new LoginDialog();
                    break;
                case REGISTER_LAYOUT:
                    templateView = new RegisterDialog();
                    break;
                case FORGET_PASSWORD_LAYOUT:
                    templateView = new ForgetPasswordTemplate();
                    break;
                case CHANGE_PASSWORD_LAYOUT:
                    templateView = new ChangePasswordDialog();
                    break;
                case BIND_PHONE:
                    templateView = new BindPhoneDialog();
                    break;
                case BIND_PHONE_INFO:
                    templateView = new BindInfoDialog();
                    break;
                case SET_SMS_PWD:
                    templateView = new SetSmsPasswordTemplate();
                    break;
                case UNBIND_PHONE:
                    templateView = new UnbindPhoneTemplate();
                    break;
                case GET_SMS_PWD:
                    templateView = new SmsPasswordDialog();
                    break;
                case SWITCH_ACCOUNT:
                    templateView = new LogoutDialog();
                    break;
                case REAL_NAME_AUTH_INFO:
                    templateView = new RealNameAuthDialog();
                    break;
            }
            // Stored under the numeric key, so later calls with the same type return this same
            // instance.
            templateCache.put(type.getType(), templateView);
        }
        return templateView;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isLoginLayout() {
        return loginLayout;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
