/*
 * Tests the login screen end to end against the backend. A successful login calls back with JSON
 * whose uid and token match the SDK's user info; it also saves the account, adds the floating
 * button and shows a welcome banner. Input errors are caught locally with a toast, and a server
 * error calls back with code 10001 while the dialog stays open. A logged-in account is logged in
 * automatically at the next start until logout, and the saved-accounts drop-down fills the fields
 * and can delete entries.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class LoginTest extends AccountTestBase {

    @Test
    public void accountLoginWelcomesSavesAndCallsBack() throws Exception {
        // addAccount returns the uid the server assigned, which is later compared with the
        // callback and the user info.
        String uid = server.addAccount("player1", "abc123");
        startGame();
        // Animations now run only as the clock advances, so the banner is seen before it fades.
        ShadowChoreographer.setPaused(true);
        type("szsdk_login_edt_username", "player1");
        type("szsdk_login_edt_password", "abc123");
        view("szsdk_login_btn_confirm").performClick();
        // At most 500 rounds of 16 ms of looper time with short real sleeps for the request thread
        // (8 s of clock time), stopping as soon as a login callback appears.
        for (int i = 0; i < 500 && !hasCallback("login "); i++) {
            idleFor(16);
            Thread.sleep(5);
        }

        String last = game.callbacks.get(game.callbacks.size() - 1);
        assertTrue(last, last.startsWith("login 10000 "));
        // The callback text is "login <code> <json>", so stripping the prefix leaves the JSON
        // result.
        JSONObject result = new JSONObject(last.substring("login 10000 ".length()));
        assertEquals(uid, result.getString("uid"));
        SZUserInfo user = SysaRiaSDK.getInstance().getUserInfo();
        assertEquals(uid, user.getUid());
        assertEquals(result.getString("token"), user.getToken());
        assertEquals("player1", user.getUsername());
        assertEquals("player1", SZSDK.getInstance().getLoginPlugin().getSavedAccounts().get(0).getUsername());
        assertNotNull(find(game.getWindow().getDecorView(), FloatView.class));

        TextView banner = game.findViewById(ResourceHelper.getIdId("tv_msg"));
        assertEquals(ResourceHelper.getFormattedString("msg_login_tip", text("text_type_account"), "player1"),
                banner.getText().toString());
        // The banner is still shown and clickable after 900 ms of frames; 500 ms after the tap it
        // has been removed from the window.
        frames(900);
        assertTrue(banner.performClick());
        frames(500);
        assertNull(game.findViewById(ResourceHelper.getIdId("tv_msg")));
        assertNull(dialog(UserCenterDialog.class));
    }

    private void frames(int millis) {
        // Advances one 16 ms frame at a time, so 900 runs 57 steps (0 through 896); because the
        // choreographer is paused, each step drives the animations.
        for (int i = 0; i < millis; i += 16) {
            idleFor(16);
        }
    }

    @Test
    public void loginInputErrorsToastAndKeepTheDialog() {
        server.addAccount("player2", "abc123");
        startGame();
        // Empty fields come first, then "a b", whose space breaks the login name rule, then a
        // three-character password; each toast is read right after its click, so all three are
        // checked locally.
        click("szsdk_login_btn_confirm");
        assertEquals(text("msg_username_pwd_nil"), toast());
        type("szsdk_login_edt_username", "a b");
        type("szsdk_login_edt_password", "abc123");
        click("szsdk_login_btn_confirm");
        assertEquals(text("msg_invalid_username"), toast());
        type("szsdk_login_edt_username", "player2");
        type("szsdk_login_edt_password", "abc");
        click("szsdk_login_btn_confirm");
        assertEquals(text("msg_invalid_password"), toast());

        // A wrong password reaches the server, and its message becomes both the toast and the text
        // of the 10001 login callback.
        login("player2", "wrong1");
        assertEquals("密码错误", toast());
        assertTrue(game.callbacks.toString(), hasCallback("login 10001 密码错误"));
        assertNotNull(dialog(UserCenterDialog.class));

        // This channel has no login for this button, so tapping it only shows a toast.
        click("szsdk_login_fb_iv");
        assertEquals(text("msg_unsupported_login_channel"), toast());
        assertNotNull(dialog(UserCenterDialog.class));
    }

    @Test
    public void nextStartLogsInAgainUntilLogout() {
        server.addAccount("player3", "abc123");
        startGame();
        login("player3", "abc123");

        // A second start without logout logs the account in again automatically, with no dialog.
        startGame();
        waitFor(() -> hasCallback("login 10000"));
        assertNull(dialog(UserCenterDialog.class));
        assertEquals("player3", SysaRiaSDK.getInstance().getUserInfo().getUsername());

        SysaRiaSDK.getInstance().logout(game, game.callback("logout"));
        assertTrue(hasCallback("logout 10000"));
        // After logout, the next start shows the login dialog, and the new game's only callback is
        // the init one.
        startGame();
        assertNotNull(dialog(UserCenterDialog.class));
        assertEquals(game.callbacks.toString(), 1, game.callbacks.size());
    }

    @Test
    public void savedAccountsDropDownFillsAndDeletes() {
        server.addAccount("player4", "abc123");
        server.addAccount("player5", "def456");
        startGame();
        login("player4", "abc123");
        // The login screen is available again after freeLogin, because the next login types into
        // it.
        SysaRiaSDK.getInstance().freeLogin(game, game.callback("login"));
        login("player5", "def456");
        SysaRiaSDK.getInstance().freeLogin(game, game.callback("login"));

        ListView list = view("szsdk_login_list_view");
        click("szsdk_login_fl_expand");
        assertTrue(list.isShown());
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 holds the earlier account, player4, so the list shows the most recent login first.
        TextView row = list.getAdapter().getView(1, null, list).findViewById(ResourceHelper.getIdId("tv_name"));
        assertEquals("player4", row.getText().toString());

        // Picking a row fills both fields with the saved credentials and collapses the list.
        list.performItemClick(null, 1, 0);
        assertEquals("player4", ((TextView) view("szsdk_login_edt_username")).getText().toString());
        assertEquals("abc123", ((TextView) view("szsdk_login_edt_password")).getText().toString());
        assertFalse(list.isShown());

        // The close button on player4's row removes that account from the saved list.
        list.getAdapter().getView(1, null, list).findViewById(ResourceHelper.getIdId("fl_close")).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // player5 is still logged in, so the next start logs it in again; the deleted player4 stays out.
        startGame();
        waitFor(() -> hasCallback("login "));
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
        assertEquals(1, SZSDK.getInstance().getLoginPlugin().getSavedAccounts().size());
        assertEquals("player5", SZSDK.getInstance().getLoginPlugin().getSavedAccounts().get(0).getUsername());
    }
}
