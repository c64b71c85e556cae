/*
 * Presenter with no members, bound to a view of plain Object type.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter<Object> {
}
