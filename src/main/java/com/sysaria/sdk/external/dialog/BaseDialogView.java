/*
 * Defines what a dialog page must supply: a layout id, view binding to a host dialog, data
 * loading, a presenter, and release of its references.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.mvp.BasePresenter;

public abstract class BaseDialogView {

    public abstract void onDestroy();

    public abstract void convertView(View view, BaseDialog dialog);

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract BasePresenter getPresenter();

}
