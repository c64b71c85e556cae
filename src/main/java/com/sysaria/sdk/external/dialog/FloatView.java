/*
 * Floating button that expands into a four-item menu beside a draggable anchor run by
 * FloatDragView. A tap on a hidden button only reveals it, and taps during its animation are
 * ignored. Otherwise toggleMenu attaches the shared menu view to the container on the side away
 * from the button's edge and animates its width over 300 ms. When the button is not at the left,
 * the drag view also slides left as the menu widens. initDragView must run before the first tap,
 * because the click handlers use floatDragView without a null check.
 */
package com.sysaria.sdk.external.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.utils.DeviceUtils;

public class FloatView extends FrameLayout {
    /**
     * Only one container holds menuItemView at a time, because a View has one parent; the holder
     * is set GONE once a close animation ends.
     */
    FrameLayout leftContainer;
    FrameLayout rightContainer;
    private boolean menuExpanded;
    /**
     * Inflated once without a parent and reused; it is attached only while the menu is open or
     * closing.
     */
    View menuItemView;

    View menuItem1;
    View menuItem2;
    View menuItem3;
    View menuItem4;

    FloatDragView floatDragView;

    private boolean bindPhone;

    TextView titleText;

    private MenuClickListener menuClickListener = new MenuClickListener();

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * contentView is added to this view at once, while the menu-item layout stays detached until
     * the first open; all four items share one listener that tells them apart by view id.
     */
    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("rgsdk_view_float_menu"), null);
        menuItemView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("rgsdk_view_float_menu_item"), null);

        leftContainer = contentView.findViewById(ResourceHelper.getIdId("fl_left"));
        rightContainer = contentView.findViewById(ResourceHelper.getIdId("fl_right"));

        menuItem1 = menuItemView.findViewById(ResourceHelper.getIdId("ll_menu_1"));
        menuItem2 = menuItemView.findViewById(ResourceHelper.getIdId("ll_menu_2"));
        menuItem3 = menuItemView.findViewById(ResourceHelper.getIdId("ll_menu_3"));
        menuItem4 = menuItemView.findViewById(ResourceHelper.getIdId("ll_menu_4"));

        titleText = menuItemView.findViewById(ResourceHelper.getIdId("tv_menu_3"));


        menuItem1.setOnClickListener(menuClickListener);
        menuItem2.setOnClickListener(menuClickListener);
        menuItem3.setOnClickListener(menuClickListener);
        menuItem4.setOnClickListener(menuClickListener);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("FloatView", "onClick");
                // The first tap on a hidden button only brings it fully into view, so a second tap
                // is needed to open the menu.
                if (floatDragView.isHidden()) {
                    floatDragView.showFully();
                    return;
                }

                if (floatDragView.isAnimating()) {
                    return;
                }

                toggleMenu();
            }
        });

    }

    /**
     * Opens or closes the menu according to menuExpanded. At the left edge the menu goes into
     * rightContainer and only it animates; otherwise it goes into leftContainer and
     * animateDragView also moves the button. onMenuToggle and updateMenuState get the value from
     * before the flip, so they see true while closing.
     */
    private void toggleMenu() {
        ViewGroup itemContainer = floatDragView.isAtLeft() ? rightContainer : leftContainer;
        if (menuExpanded) {
            itemContainer.setOnClickListener(null);
            if (!floatDragView.isAtLeft()) {
                animateDragView(true, itemContainer);
            } else {
                animateMenu(true, itemContainer);
            }
            // onMenuClosed is queued on the UI thread rather than called inline, and it is not
            // tied to the end of the close animation.
            itemContainer.post(new Runnable() {
                @Override
                public void run() {
                    floatDragView.onMenuClosed();
                }
            });
        } else {
            // Until the 300 ms close animation detaches menuItemView, a tap does not reopen the
            // menu: addView would throw while it has a parent.
            if (menuItemView.getParent() != null) {
                // Returning here also skips the flip at the end, so menuExpanded stays false.
                return;
            }
            itemContainer.setVisibility(View.VISIBLE);
            // Attaching it also gives it the layout params that the animators read.
            itemContainer.addView(menuItemView);

            if (!floatDragView.isAtLeft()) {
                animateDragView(false, itemContainer);
            } else {
                animateMenu(false, itemContainer);
            }
        }

        floatDragView.onMenuToggle(menuExpanded);

        floatDragView.updateMenuState(menuExpanded);

        menuExpanded = !menuExpanded;
    }

    /**
     * 展开或关闭 菜单View 时影响 DragView 的动画，也就是移动 DragView 的位置
     */
    private void animateDragView(final boolean isClose, final ViewGroup itemContainer) {
        // Each frame sets the menu width and the drag view's left margin together; the height is
        // fixed at 62dp, and opacity follows the animated fraction, rising on open and falling on
        // close.
        final int height = DeviceUtils.dip2px(getContext(), 62);
        final int margin = DeviceUtils.dip2px(getContext(), 4);
        final int offsetX = DeviceUtils.dip2px(getContext(), isClose ? 52 : 53);
        int maxWidth = DeviceUtils.dip2px(getContext(), 295);
        ValueAnimator animator = ValueAnimator.ofInt(isClose ? maxWidth : 0, isClose ? 0 : maxWidth);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                float alpha = animation.getAnimatedFraction();

                ViewGroup.LayoutParams itemParams = menuItemView.getLayoutParams();
                itemParams.width = width;
                itemParams.height = height;
                menuItemView.setLayoutParams(itemParams);
                menuItemView.setAlpha(isClose ? 1 - alpha : alpha);

                // With 1dp = 2px, opening uses offsetX 106 and margin 8, so left runs from anchorX
                // - 114 at width 0 to anchorX - 704 at width 590. Closing uses offsetX 104 and
                // half the margin, so left ends at anchorX - 108.
                int left = floatDragView.getAnchorX() - offsetX - width - (isClose ? margin / 2 : margin);

                View dragView = floatDragView.getDragView();
                LayoutParams lp = createMarginParams(left, dragView.getTop(), 0, 0);
                dragView.setLayoutParams(lp);


                // On the last closing frame, at fraction 1, the menu is detached and its container
                // hidden, which lets the next tap reopen it.
                if (alpha == 1 && isClose) {
                    itemContainer.removeView(menuItemView);
                    itemContainer.setVisibility(View.GONE);
                }
            }
        });

        animator.start();
    }

    private LayoutParams createMarginParams(int left, int top, int right, int bottom) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);

        return lp;
    }

    /**
     * 展开或关闭 菜单View 动画
     */
    private void animateMenu(final boolean isClose, final ViewGroup itemContainer) {
        // Same width and opacity animation as animateDragView, but the drag view stays where it
        // is.
        final int height = DeviceUtils.dip2px(getContext(), 62);
        int maxWidth = DeviceUtils.dip2px(getContext(), 295);
        ValueAnimator va = ValueAnimator.ofInt(isClose ? maxWidth : 0, isClose ? 0 : maxWidth);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                float alpha = animation.getAnimatedFraction();

                ViewGroup.LayoutParams itemParams = menuItemView.getLayoutParams();
                itemParams.width = width;
                itemParams.height = height;
                menuItemView.setLayoutParams(itemParams);
                menuItemView.setAlpha(isClose ? 1 - alpha : alpha);

                if (alpha == 1 && isClose) {
                    itemContainer.removeView(menuItemView);
                    itemContainer.setVisibility(View.GONE);
                }
            }
        });

        va.start();
    }

    /**
     * Builds the sticky drag controller in the given activity, with initY at 4dp. initX is half
     * the screen height in portrait and half the width in landscape; for example, a reported
     * 1080×2340 portrait screen gives initX = 1170.
     */
    public void initDragView(Activity activity) {
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int initX = DeviceUtils.getScreenHeight(activity) / 2;
        int initY = DeviceUtils.dip2px(activity, 4);
        if (isLandscape) {
            initX = DeviceUtils.getScreenWidth(activity) / 2;
        }
        floatDragView = new FloatDragView.DragViewBuilder()
                .setActivity(activity)
                .setInitY(initY)
                .setInitX(initX)
                .setSticky(true)
                .setView(this)
                .build();
    }

    /**
     * Collapses the drag view, then relocates it to half the screen height and half the width,
     * swapped in landscape. A reported width of 1080 and height of 2340 gives (1170, 540) in
     * portrait and (540, 1170) in landscape. It does nothing before initDragView.
     */
    public void updateDragViewLayout(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int x = DeviceUtils.getScreenHeight(getContext()) / 2;
        int y = DeviceUtils.getScreenWidth(getContext()) / 2;
        if (isLandscape) {
            int tmp = x;
            x = y;
            y = tmp;
        }
        if (floatDragView != null) {
            floatDragView.setExpanded(false);
            floatDragView.relocate(x, y, isLandscape);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SGameLog.i("onConfigurationChanged");
        updateDragViewLayout(newConfig.orientation);
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    /**
     * Also switches the third menu item's title between the unbind and bind strings.
     */
    public void setIsBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
        if (titleText != null) {
            titleText.setText(bindPhone ? ResourceHelper.getString("title_unbind_phone") : ResourceHelper.getString("title_bind_phone"));
        }
    }

    public FloatDragView getFloatDragView() {
        return floatDragView;
    }

    public void setIsAuth(boolean isAuth) {
    }

    OnItemClickListener onItemClickListener;

    /**
     * Calls toggleMenu before reporting the tapped item as index 0 to 3; an unmatched id keeps
     * index 0.
     */
    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            toggleMenu();
            int index = 0;
            if (v.getId() == ResourceHelper.getIdId("ll_menu_1")) {
                index = 0;
            } else if (v.getId() == ResourceHelper.getIdId("ll_menu_2")) {
                index = 1;
            } else if (v.getId() == ResourceHelper.getIdId("ll_menu_3")) {
                index = 2;
            } else if (v.getId() == ResourceHelper.getIdId("ll_menu_4")) {
                index = 3;
            }
            Log.i("FloatView", "llMenu onClick:" + index);

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
