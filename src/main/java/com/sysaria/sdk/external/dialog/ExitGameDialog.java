/*
 * Asks the player whether to return to the game or quit, as a BaseDialog built from the exit-game
 * layout. convertView attaches one shared listener to both buttons. Back only dismisses the
 * dialog, while exit dismisses it and then ends the process.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.view.View;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;
import com.sysaria.sdk.external.util.ResourceHelper;

public class ExitGameDialog extends BaseDialog {
    /**
     * Factory that attaches an empty argument bundle before the dialog is shown.
     */
    public static ExitGameDialog createInstance() {
        Bundle args = new Bundle();
        ExitGameDialog dialog = new ExitGameDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialog dialog) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceHelper.getIdId("tv_back_game")) {
                    dialog.dismiss();
                } else {
                    // Any id other than the back button lands here, and System.exit(0) ends the
                    // whole app process right after the dismiss.
                    dialog.dismiss();
                    System.exit(0);
                }
            }
        };
        holder.setOnClickListener(ResourceHelper.getIdId("tv_back_game"), clickListener);
        holder.setOnClickListener(ResourceHelper.getIdId("tv_exit_game"), clickListener);
    }

    @Override
    public int intLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_exit_game");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
