/*
 * Shows the current user's real-name verification details inside a UserCenterDialog. It reads the
 * profile from the login plugin once, when the view is bound, and its only action is the close
 * button. There is no presenter, and initData loads nothing.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.model.LoginAccount;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;

public class RealNameAuthDialog extends BaseDialogView implements View.OnClickListener {

    UserCenterDialog dialog;

    private TextView nameText;
    private TextView cardNoText;

    @Override
    public void convertView(View view, BaseDialog dialog) {
        this.dialog = (UserCenterDialog)dialog;
        nameText = view.findViewById(ResourceHelper.getIdId("tv_name"));
        cardNoText = view.findViewById(ResourceHelper.getIdId("tv_card_no"));
        // The profile is read at bind time only; if getUserProfile returns null, both labels keep
        // whatever the layout shows.
        LoginAccount loginAccount = SZSDK.getInstance().getLoginPlugin().getUserProfile();
        if (loginAccount!=null) {
            nameText.setText(loginAccount.getRealName());
            cardNoText.setText(loginAccount.getIdCardNo());
        }
        view.findViewById(ResourceHelper.getIdId("fl_close")).setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_has_real_auth");
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getIdId("fl_close")) {//关闭
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the host reference so this view no longer holds it after the page is torn down.
        dialog=null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
