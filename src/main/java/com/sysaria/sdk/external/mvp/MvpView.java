package com.sysaria.sdk.external.mvp;

/**
 * Marks a view that a BasePresenter reports to.
 */
public interface MvpView {
}
