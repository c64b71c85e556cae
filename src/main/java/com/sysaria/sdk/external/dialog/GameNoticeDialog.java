/*
 * Shows a single notice in a BaseDialog and reports two moments to its owner: isDismiss tells
 * whether the dialog has been dismissed, and an optional OnDetachListener hears when the fragment
 * detaches. The notice travels in the fragment arguments set by newInstance, and convertView reads
 * it when the view is built.
 */
package com.sysaria.sdk.external.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * Shows one notice text from the server config; the confirm button closes it.
 */
public class GameNoticeDialog extends BaseDialog {
    /**
     * Stays true once set; nothing resets it.
     */
    private boolean dismissed;
    /**
     * A plain field, so a fragment that the system recreates starts without a listener.
     */
    private OnDetachListener onDetachListener;

    public static GameNoticeDialog newInstance(String notice) {
        Bundle args = new Bundle();
        args.putString("notice", notice);
        GameNoticeDialog dialog = new GameNoticeDialog();
        // Arguments survive recreation, so the text comes back with the fragment.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialog dialog) {
        // Needs the arguments from newInstance; a dialog made with the bare constructor has none,
        // and this throws.
        holder.setText(ResourceHelper.getIdId("tv_notice"), getArguments().getString("notice"));
        holder.setOnClickListener(ResourceHelper.getIdId("btn_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int intLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_game_notice");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissed = true;
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (onDetachListener != null) {
            onDetachListener.onDetach();
        }
    }

    public boolean isDismiss() {
        return dismissed;
    }

    public void setOnDetachListener(OnDetachListener listener) {
        this.onDetachListener = listener;
    }

    public interface OnDetachListener {
        void onDetach();
    }
}
