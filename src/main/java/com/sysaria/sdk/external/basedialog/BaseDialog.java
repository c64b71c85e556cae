/*
 * Gives the SDK dialogs one DialogFragment base: a subclass supplies a layout id and binds its
 * views in convertView, while the window options (outside-touch cancel, dim amount, full width and
 * height) wait in fields. onCreate removes the title before the dialog is built, and onCreateView
 * inflates the layout and binds it. onStart pushes the fields to the dialog window on every start,
 * so a setter called after the dialog has started takes effect only at its next onStart.
 */
package com.sysaria.sdk.external.basedialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the SDK dialogs. onCreateView inflates intLayoutId() and hands its views to convertView;
 * the window options set before show are applied when the dialog starts.
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Passed to setCanceledOnTouchOutside; true lets a tap outside the window close the dialog.
     */
    private boolean outCancel = true;
    /**
     * Dim behind the window, from 0 (none) to 1 (opaque).
     */
    private float dimAmount = 0.5f;
    private boolean matchParent;
    /**
     * Read only when matchParent is true; on its own it changes nothing.
     */
    private boolean heightWrap = true;

    public abstract int intLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onStart.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        // The holder wraps the freshly inflated root, so subclasses look up their views before the
        // view is attached.
        convertView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        window.setDimAmount(dimAmount);
        // Without matchParent the window keeps the size that the theme and the layout give it.
        if (matchParent) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    heightWrap ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Adds the dialog at once, so isAdded() is true as soon as this returns.
     */
    public void show(FragmentManager manager) {
        // The tag is the simple class name, e.g. "TermDialog".
        show(manager, getClass().getSimpleName());
        manager.executePendingTransactions();
    }

    /**
     * Returns this so it can be chained; the other setters return nothing.
     */
    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * The window takes the full width; its height wraps the content when heightWrap is set.
     */
    public void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }

    public void setHeightWrap(boolean heightWrap) {
        this.heightWrap = heightWrap;
    }
}
