/*
 * Tests the floating button shown after login and its side menu. After a period of idling the
 * button half-hides at the right edge, and a tap brings it back. A drag makes it stick to the
 * nearer edge, and its menu opens on the side away from that edge. The four menu items open the
 * screens listed in SCREENS. Touches go through the decor view, so the button's real touch
 * handling runs; the tests also check that switching account or a game-side logout removes the
 * button.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sysaria.sdk.external.dialog.FloatDragView;
import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.junit.Test;

public class FloatViewTest extends SignedInTestBase {
    /**
     * Indexed by menu item number minus one; each entry is a view id that only the screen opened
     * by that item has.
     */
    private static final String[] SCREENS = {"web_view", "edt_old_password", "btn_send_code", "tv_back_game"};

    @Test
    public void dragStickHideAndMenuItems() {
        login("float01");
        FloatView fv = shownFloatView();
        FloatDragView drag = fv.getFloatDragView();
        assertFalse(drag.isHidden());
        assertEquals(0f, fv.getTranslationX(), 0.5f);

        // A drag of 200 px left and 100 px down; after the settle animation the button is flush
        // left at margin 0, with a top margin of 104.
        touch(fv, -200, 100);
        idleFor(400);
        assertTrue(drag.isAtLeft());
        assertEquals(0, margins(fv).leftMargin);
        assertEquals(104, margins(fv).topMargin);
        for (int i = 0; i < 4; i++) {
            // Each tap opens the menu on the right side, because the button sits at the left edge.
            touch(fv, 0, 0);
            idleFor(400);
            assertEquals(View.VISIBLE, fv.findViewById(ResourceHelper.getIdId("fl_right")).getVisibility());
            fv.findViewById(ResourceHelper.getIdId("ll_menu_" + (i + 1))).performClick();
            idleFor(400);
            assertNotNull(SCREENS[i], view(SCREENS[i]));
        }
    }

    @Test
    public void sticksToNearerEdgeAndOpensMenuAwayFromIt() {
        login("float02");
        FloatView fv = shownFloatView();
        FloatDragView drag = fv.getFloatDragView();
        View left = fv.findViewById(ResourceHelper.getIdId("fl_left"));
        View right = fv.findViewById(ResourceHelper.getIdId("fl_right"));
        int half = fv.getWidth() / 2;
        // The offset moves the button so its centre lands at x 155, and the later drag moves it to
        // 165; the chosen edge flips between these two centres.
        touch(fv, 155 - half - margins(fv).leftMargin, 0);
        idleFor(400);
        assertTrue(drag.isAtLeft());
        touch(fv, 0, 0);
        idleFor(400);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, left.getVisibility());
        fv.performClick();
        fv.performClick();
        idleFor(400);
        assertEquals(View.GONE, right.getVisibility());

        touch(fv, 165 - half - margins(fv).leftMargin, 0);
        idleFor(400);
        assertFalse(drag.isAtLeft());
        // Sticking right sets the left margin to the parent width minus the button width, which
        // makes the button flush with the right edge.
        assertEquals(((View) fv.getParent()).getWidth() - fv.getWidth(), margins(fv).leftMargin);
        touch(fv, 0, 0);
        idleFor(400);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void switchAccountLogsOut() throws Exception {
        login("float03");
        // Waiting for a first online report shows that periodic reporting had started before the
        // switch.
        waitFor(() -> server.lastRequest("/report/online") != null);
        pick(openMenu(), 4);
        click("btn_confirm");
        assertNull(floatView());
        assertNull(dialog(UserCenterDialog.class));
        assertNull(SysaRiaSDK.getInstance().getUserInfo());
        Object report = server.lastRequest("/report/online");
        // Eleven minutes of looper time, plus a short real sleep for background requests, would
        // have produced another report; seeing the same object confirms that none was sent after
        // logout.
        idleFor(11 * 60_000);
        Thread.sleep(300);
        assertSame(report, server.lastRequest("/report/online"));
    }

    @Test
    public void gameLogoutCallsBack() {
        login("float04");
        // The logout callback and the button's removal are asserted without waiting, so both
        // happen synchronously.
        SysaRiaSDK.getInstance().logout(game, game.callback("logout"));
        assertTrue(game.callbacks.toString(), hasCallback("logout 10000"));
        assertNull(floatView());
    }

    /** The button once it has half hidden at the right edge and a tap has shown it again. */
    private FloatView shownFloatView() {
        FloatView fv = floatView();
        // After 3.5 s of idling the button hides; a translation of half its width leaves half of
        // it past the right edge.
        idleFor(3500);
        assertTrue(fv.getFloatDragView().isHidden());
        assertEquals(fv.getWidth() / 2f, fv.getTranslationX(), 0.5f);
        touch(fv, 0, 0);
        idleFor(400);
        return fv;
    }

    private static FrameLayout.LayoutParams margins(View v) {
        return (FrameLayout.LayoutParams) v.getLayoutParams();
    }

    /** A press on the button moved by dx, dy before release (0, 0 is a tap). */
    private void touch(View v, int dx, int dy) {
        // Events are dispatched from the decor view so that they reach the button through normal
        // view dispatch.
        View decor = game.getWindow().getDecorView();
        int[] at = new int[2];
        // The press lands 10 px inside the fl_view child's position in the window.
        v.findViewById(ResourceHelper.getIdId("fl_view")).getLocationInWindow(at);
        float x = at[0] + 10;
        float y = at[1] + 10;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0 || dy != 0) {
            // The move comes in two steps, halfway and then full, all sharing one down time; a
            // zero offset sends only down and up, which is a tap.
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Zero-length idling runs the work already due without advancing the clock.
        idleFor(0);
    }
}
