/*
 * Wraps one inflated root view and looks up its children by id, with two helpers for the click and
 * text bindings that the dialogs make in convertView.
 */
package com.sysaria.sdk.external.basedialog;

import android.view.View;
import android.widget.TextView;

/**
 * Finds the views of a dialog's content view by id.
 */
public class DialogViewHolder {
    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * T is taken from the assignment target: a wrong target type throws ClassCastException there,
     * and an unknown id returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) convertView.findViewById(viewId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        // An id that is not in the layout makes this throw NullPointerException.
        getView(viewId).setOnClickListener(listener);
    }

    public void setText(int viewId, String text) {
        // Needs a TextView, or a subclass of it, at viewId.
        TextView textView = getView(viewId);
        textView.setText(text);
    }
}
