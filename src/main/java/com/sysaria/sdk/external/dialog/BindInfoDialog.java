/*
 * Shows the logged-in user's bound phone number as a page inside a UserCenterDialog, with a close
 * control and an unbind control. convertView looks up the views, fills in the phone from the login
 * plugin's profile and registers this object as the click listener. onClick then either dismisses
 * the host or switches it to the unbind-phone template. No presenter or data loading is used.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.model.LoginAccount;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;

public class BindInfoDialog extends BaseDialogView implements View.OnClickListener {

    /**
     * Host dialog, cast from the BaseDialog given to convertView and cleared in onDestroy.
     */
    UserCenterDialog dialog;
    private TextView phoneText;
    private TextView unbindText;


    @Override
    public void onDestroy() {
        dialog = null;
    }

    @Override
    public void convertView(View view, BaseDialog baseDialog) {
        dialog = (UserCenterDialog) baseDialog;
        phoneText = view.findViewById(ResourceHelper.getIdId("tv_phone"));
        unbindText = view.findViewById(ResourceHelper.getIdId("tv_unbind"));
        View closeView = view.findViewById(ResourceHelper.getIdId("fl_close"));
        LoginAccount account = SZSDK.getInstance().getLoginPlugin().getUserProfile();
        // With no profile, the phone text keeps whatever the layout gives it.
        if (account != null) {
            phoneText.setText(account.getPhone());
        }
        closeView.setOnClickListener(this);
        unbindText.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_bind_info");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getIdId("fl_close")) {
            dialog.dismiss();
        } else if (view.getId() == ResourceHelper.getIdId("tv_unbind")) {
            dialog.switchTemplate(DialogTemplateType.UNBIND_PHONE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
