/*
 * Keeps one view for a presenter; getView gives null before attachView and after detachView, and a
 * second attachView replaces the first.
 */
package com.sysaria.sdk.external.mvp;

/**
 * Holds the view a presenter reports to while it is attached.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
