/*
 * Confirms logout inside a UserCenterDialog. convertView wires three buttons, and onClick either
 * just closes the host or, for the confirm button, logs out through SysaRiaSDK with the host's
 * activity before closing. No presenter is used, and onDestroy only drops the host reference.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 登出界面
 */
public class LogoutDialog extends BaseDialogView implements View.OnClickListener {

    private UserCenterDialog dialog;
    @Override
    public void convertView(View view, BaseDialog dialog) {
        this.dialog = (UserCenterDialog)dialog;
        view.findViewById(ResourceHelper.getIdId("tv_back_game")).setOnClickListener(this);
        view.findViewById(ResourceHelper.getIdId("btn_confirm")).setOnClickListener(this);
        view.findViewById(ResourceHelper.getIdId("fl_close")).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_logout");
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getIdId("fl_close")) {//关闭
            dialog.dismiss();
        }else if (view.getId() == ResourceHelper.getIdId("btn_confirm")) {//登出
            // Logs out first and then closes the host; the close and back-to-game buttons close it
            // without logging out.
            SysaRiaSDK.getInstance().logout(dialog.getActivity());
            dialog.dismiss();
        }else if (view.getId() == ResourceHelper.getIdId("tv_back_game")) {//返回游戏
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dialog=null;
    }


}
