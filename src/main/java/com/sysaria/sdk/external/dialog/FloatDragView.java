/*
 * Keeps a floating view on the activity's decor FrameLayout. The view is placed only by its left
 * and top margins; translationX is used just to slide it half off screen. DragViewBuilder measures
 * and adds the view, then relocate clamps it and, when sticky, stickToEdge animates the margin to
 * an edge and arms the hide timer. DragTouchListener turns moves past the slop into moveTo calls
 * and ends a drag with stickToEdge. The flags hidden, animating and expanded are shared by these
 * paths, and the hide timer runs on the main-looper handler.
 */
package com.sysaria.sdk.external.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Places a view on the activity's decor view and lets it be dragged. Released, it slides to the
 * nearest side edge; after HIDE_DELAY there it half hides until showFully. A touch that does not
 * move past the touch slop is handed to the view as a click.
 */
public class FloatDragView {
    /**
     * Milliseconds from the end of the edge slide, from showFully or from onMenuClosed until the
     * view half hides.
     */
    private static final long HIDE_DELAY = 3000;

    private final View dragView;
    /**
     * When false, neither relocate nor a finished drag slides the view to an edge, so only
     * showFully and onMenuClosed arm the hide.
     */
    private final boolean sticky;
    /**
     * Set only by stickToEdge; its false default sends a view that never stuck to an edge to the
     * right when it hides.
     */
    private boolean atLeft;
    private boolean hidden;
    /**
     * True while the edge slide runs; a new drag can't start meanwhile.
     */
    private boolean animating;
    /**
     * True while the menu is open; set by setExpanded and updateMenuState, it keeps a touch from
     * starting a drag.
     */
    private boolean expanded;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread that owns the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private FloatDragView(View dragView, boolean sticky) {
        this.dragView = dragView;
        this.sticky = sticky;
        dragView.setOnTouchListener(new DragTouchListener(ViewConfiguration.get(dragView.getContext()).getScaledTouchSlop()));
    }

    public View getDragView() {
        return dragView;
    }

    public boolean isAtLeft() {
        return atLeft;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * The x the drag view's right side is kept at when it sits at the right edge.
     */
    public int getAnchorX() {
        // Needs the view attached to a parent.
        return ((View) dragView.getParent()).getWidth();
    }

    public void showFully() {
        // Undoes the half hide and restarts the HIDE_DELAY timer, so the view hides again 3 s
        // later unless something cancels the timer.
        hidden = false;
        dragView.animate().translationX(0).setDuration(300).start();
        scheduleHide();
    }

    /**
     * Both get the menu state before FloatView flips it: an opening menu keeps the view shown.
     */
    public void onMenuToggle(boolean wasExpanded) {
        // Only an opening menu cancels the timer; when the menu closes, the hide is left to
        // onMenuClosed.
        if (!wasExpanded) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    public void updateMenuState(boolean wasExpanded) {
        // Stores the state after the toggle: wasExpanded false gives expanded true.
        expanded = !wasExpanded;
    }

    public void onMenuClosed() {
        scheduleHide();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Moves the view to x, y (kept inside the parent), then to the nearest edge when sticky.
     */
    public void relocate(int x, int y, boolean isLandscape) {
        // Clears any half hide first, so the margins alone give the position that the slide starts
        // from.
        cancelHide();
        // Example: with a parent 1080 wide and a view 100 wide, x 2000 gives leftMargin 980.
        moveTo(x, y);
        if (sticky) {
            stickToEdge();
        }
    }

    private void cancelHide() {
        handler.removeCallbacks(hideRunnable);
        // Stops a running slide from showFully or hide and snaps the translation back to 0.
        dragView.animate().cancel();
        dragView.setTranslationX(0);
        hidden = false;
    }

    private void scheduleHide() {
        // Removing first keeps at most one hide pending, so each call restarts the full delay.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    private void hide() {
        // A logout may have removed the view since the hide was scheduled.
        if (dragView.getParent() == null) {
            return;
        }
        hidden = true;
        // The close animation of the menu may leave the view short of the edge.
        moveTo(atLeft ? 0 : getAnchorX(), ((FrameLayout.LayoutParams) dragView.getLayoutParams()).topMargin);
        // Example: a view 100 wide at the right edge of a parent 1080 wide has leftMargin 980 and
        // moves 50 to the right, leaving its left half showing; at the left edge it moves -50.
        int half = dragView.getMeasuredWidth() / 2;
        dragView.animate().translationX(atLeft ? -half : half).setDuration(300).start();
    }

    private void moveTo(int left, int top) {
        View parent = (View) dragView.getParent();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();
        // Clamps to the parent; if the view is wider than the parent, the upper bound goes
        // negative and max gives 0.
        lp.leftMargin = Math.max(0, Math.min(left, parent.getWidth() - dragView.getMeasuredWidth()));
        lp.topMargin = Math.max(0, Math.min(top, parent.getHeight() - dragView.getMeasuredHeight()));
        // Setting the params again makes the parent lay the view out at the new margins.
        dragView.setLayoutParams(lp);
    }

    private void stickToEdge() {
        int left = ((FrameLayout.LayoutParams) dragView.getLayoutParams()).leftMargin;
        int width = dragView.getMeasuredWidth();
        // Compares the view's centre with the parent's: with a parent 1080 wide and a view 100
        // wide, left 400 gives 450 < 540 and slides to 0, while left 500 gives 550 and slides to
        // 980.
        atLeft = left + width / 2 < getAnchorX() / 2;
        ValueAnimator animator = ValueAnimator.ofInt(left, atLeft ? 0 : getAnchorX() - width);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragView.getLayoutParams();
                // Only the margin moves, so the translation stays 0 during the slide.
                lp.leftMargin = (int) animation.getAnimatedValue();
                dragView.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the slide is cancelled, so the flag can't stay true.
                animating = false;
                scheduleHide();
            }
        });
        // Set before start, so a touch during the slide can't begin a drag.
        animating = true;
        animator.start();
    }

    private class DragTouchListener implements View.OnTouchListener {
        /**
         * Distance in pixels that a finger must travel before the touch counts as a drag.
         */
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startLeft;
        private int startTop;
        /**
         * Once true, the view follows the finger and the release is not a click.
         */
        private boolean dragging;

        DragTouchListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would shift positions measured relative to the view.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // A half hidden view is picked up where it shows.
                    startLeft = lp.leftMargin + (int) v.getTranslationX();
                    startTop = lp.topMargin;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - downX);
                    int dy = (int) (event.getRawY() - downY);
                    // The open menu and the slide to the edge keep the view in place.
                    if (!dragging && !expanded && !animating && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        // cancelHide zeroes the translation, but startLeft already includes it, so
                        // the view stays where it was visible.
                        cancelHide();
                    }
                    // Once a drag has begun, expanded and animating are no longer checked.
                    if (dragging) {
                        // Each move is measured from the down position, so rounding errors do not
                        // add up.
                        moveTo(startLeft + dx, startTop + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (sticky) {
                            stickToEdge();
                        }
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    break;
            }
            // Consuming every event keeps out the view's own click handling, so performClick above
            // is the only click path.
            return true;
        }
    }

    public static class DragViewBuilder {
        /**
         * activity and view must be set before build; initX and initY default to 0, the top-left
         * corner.
         */
        private Activity activity;
        private int initX;
        private int initY;
        private boolean sticky;
        private View view;

        public DragViewBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public DragViewBuilder setInitX(int initX) {
            this.initX = initX;
            return this;
        }

        public DragViewBuilder setInitY(int initY) {
            this.initY = initY;
            return this;
        }

        public DragViewBuilder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public DragViewBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Adds the view to the activity's decor view at the start position.
         */
        public FloatDragView build() {
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            // Measured before it is placed, so the start position keeps the whole view on screen.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // With the default FrameLayout gravity the view sits at the top-left, so its margins
            // give its position.
            decorView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FloatDragView floatDragView = new FloatDragView(view, sticky);
            // relocate also snaps the view to an edge when sticky.
            floatDragView.relocate(initX, initY, false);
            return floatDragView;
        }
    }
}
