/*
 * Shows a loading indicator as a BaseDialog. The layout is looked up by name through
 * ResourceHelper, and convertView starts a named animation on the loading image.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;
import com.sysaria.sdk.external.util.ResourceHelper;

public class LoadingDialog extends BaseDialog {
    public static LoadingDialog newInstance() {
        Bundle args = new Bundle();
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void convertView(DialogViewHolder viewHolder, BaseDialog baseDialog) {
        ImageView imageView = viewHolder.getView(ResourceHelper.getIdId("iv_loading"));
        Animation animation = AnimationUtils.loadAnimation(getActivity(), ResourceHelper.getAnimId("rgsdk_dialog_loading_anim"));
        // A linear interpolator keeps the animation's rate constant, so it does not ease in or
        // out.
        animation.setInterpolator(new LinearInterpolator());
        // Clearing any current animation first makes each convertView call start the animation
        // over from its beginning.
        imageView.clearAnimation();
        imageView.startAnimation(animation);
    }

    @Override
    public int intLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_loading");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
