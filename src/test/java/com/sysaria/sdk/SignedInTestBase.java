/*
 * Registers an account on the test server, starts the game and logs in with it through login(name,
 * password), requiring the success callback before the test goes on. Helpers then find the float
 * button, open its menu and read the account dialog it opens. The @After hook logs out whenever a
 * game exists, so each test starts without a session.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.TextView;

import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.junit.After;

/** Logs a new account in through the login dialog and drives the float button; logs out after each test. */
public abstract class SignedInTestBase extends AccountTestBase {
    protected static final String PASSWORD = "abc123";
    /** The clock when the login button was pressed; the online timer starts right after. */
    protected long loginTime;

    protected void login(String name) {
        server.addAccount(name, PASSWORD);
        startGame();
        // Read before login(name, PASSWORD) runs, so loginTime is never later than the press of
        // the login button.
        loginTime = SystemClock.uptimeMillis();
        login(name, PASSWORD);
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
    }

    @After
    public void logout() {
        // game can still be null here, and the logout is then skipped rather than called on
        // nothing.
        if (game != null) {
            SysaRiaSDK.getInstance().logout(game);
        }
    }

    protected FloatView floatView() {
        return find(game.getWindow().getDecorView(), FloatView.class);
    }

    /** Taps the float button (half hidden by then) to show it, then again to open its menu. */
    protected FloatView openMenu() {
        FloatView fv = floatView();
        idleFor(3500);
        fv.performClick();
        fv.performClick();
        idleFor(400);
        return fv;
    }

    /** Picks menu item 1-4 of the open menu. */
    protected UserCenterDialog pick(FloatView fv, int item) {
        // Item 3, for example, clicks the view with id ll_menu_3. The 400 ms idle lets the dialog
        // appear before dialog() looks it up.
        fv.findViewById(ResourceHelper.getIdId("ll_menu_" + item)).performClick();
        idleFor(400);
        return dialog(UserCenterDialog.class);
    }

    /** The text of a view of the account dialog's screen. */
    protected String textOf(String id) {
        return this.<TextView>view(id).getText().toString();
    }
}
