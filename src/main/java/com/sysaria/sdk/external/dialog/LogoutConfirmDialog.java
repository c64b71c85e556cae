/*
 * Asks the user to confirm, with two buttons that may end the session through SysaRiaSDK.logout.
 * newInstance packs title, text and forced into the arguments Bundle, and onCreate copies them
 * into fields before convertView puts title and text on the layout. convertView also routes both
 * buttons to onClick. The logout button dismisses and logs out. The confirm button dismisses, and
 * logs out only when forced is true.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.view.View;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 游戏在线提示Dialog，可选择确认或退出登录；forced 为 true 时确认也会退出登录
 */

public class LogoutConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Filled from the arguments in onCreate. When true, both buttons end in logout, so the user
     * has no way to keep the session from this dialog.
     */
    private boolean forced;
    String title;

    String text;

    /**
     * title is shown as the title and text as the body text. Values go through the arguments
     * Bundle so they survive the fragment being recreated, and onCreate reads them back.
     */
    public static LogoutConfirmDialog newInstance(String title, String text, boolean forced) {
        Bundle args = new Bundle();
        LogoutConfirmDialog fragment = new LogoutConfirmDialog();
        args.putString("title", title);
        args.putString("text", text);
        args.putBoolean("forced", forced);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(DialogViewHolder viewHolder, BaseDialog baseDialog) {
        viewHolder.setOnClickListener(ResourceHelper.getIdId("szsdk_game_online_confirm"), this);
        viewHolder.setOnClickListener(ResourceHelper.getIdId("szsdk_game_online_logout"), this);
        viewHolder.setText(ResourceHelper.getIdId("szsdk_game_online_title"), title);
        viewHolder.setText(ResourceHelper.getIdId("szsdk_game_online_text"), text);
    }

    @Override
    public int intLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_game_online");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getIdId("szsdk_game_online_logout")) {
            dismiss();
            logout();
        } else if(v.getId() == ResourceHelper.getIdId("szsdk_game_online_confirm")) {
            dismiss();
            // Example: forced=false closes the dialog and keeps the session. forced=true closes it
            // and logs out, exactly like the logout button.
            if (forced) {
                logout();
            }
        }

    }

    private void logout() {
        // Uses the host activity as it stands at call time, which is after dismiss has already run
        // in both click paths.
        SysaRiaSDK.getInstance().logout(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments Bundle is used without a null check, which relies on the dialog being
        // built through newInstance.
        Bundle args = getArguments();
        title = args.getString("title");
        text = args.getString("text");
        forced = args.getBoolean("forced");
    }

}
