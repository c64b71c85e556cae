/*
 * Lets the user tap the welcome banner to close it early: onClick cancels the pending auto-dismiss
 * animation and starts a zero-delay fade from SZSDKInitHelper.createDismissAnimator.
 */
package com.sysaria.sdk.external;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

class WelcomeViewClickListener implements View.OnClickListener{
    final SZSDKInitHelper helper;
    final ObjectAnimator autoDismissAnimator;
    final View welcomeView;
    final FrameLayout contentView;

    WelcomeViewClickListener(SZSDKInitHelper helper,ObjectAnimator autoDismissAnimator,View welcomeView,FrameLayout contentView){
        this.helper = helper;
        this.autoDismissAnimator = autoDismissAnimator;
        this.welcomeView = welcomeView;
        this.contentView = contentView;
    }
    @Override
    public void onClick(View v) {
        // Errors from cancel or start are printed rather than thrown out of the click handler.
        try {
            autoDismissAnimator.cancel();
            helper.createDismissAnimator(0,welcomeView,contentView).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
