/*
 * Drives the LUDASHI channel's Facebook and Google buttons against the login stubs and answers
 * each started sign-in screen by hand through Robolectric. The first test checks that a Facebook
 * login reaches the server's channelLogin call, and that the next game start logs the same user in
 * with no dialog until logout. The second checks that a cancelled Facebook login reports failure
 * and keeps the dialog open, and that a Google login then succeeds.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sysaria.sdk.external.dialog.LoadingDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Facebook and Google login in the LUDASHI channel, whose settings this class loads. */
public class ThirdPartyLoginTest extends AccountTestBase {

    /** Taps the login button and answers the sign-in screen it starts, as the user would. */
    private void signIn(String button, int requestCode, int resultCode, Intent result) {
        click(button);
        // This is the latest startActivityForResult, and its request code shows which provider the
        // button launched: 0xFACE for the Facebook LoginManager, 1010 for Google.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The count is taken before the result is delivered, so the wait ends only when the answer
        // has added a new callback, not on one already recorded.
        int before = game.callbacks.size();
        shadowOf(game).receiveResult(started.intent, resultCode, result);
        waitFor(() -> game.callbacks.size() > before);
    }

    @Test
    public void facebookLoginThenFirebaseAutoLoginUntilLogout() throws Exception {
        useChannel("LUDASHI");
        startGame();
        signIn("szsdk_login_fb_iv", 0xFACE, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-1"));
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
        assertNull(dialog(UserCenterDialog.class));
        assertEquals("fb", server.lastRequest("/api/account/channelLogin").getString("ext"));
        String username = SysaRiaSDK.getInstance().getUserInfo().getUsername();
        assertTrue(username, username.startsWith("fb_"));

        startGame();
        // The automatic login answers asynchronously, so this waits for any login callback before
        // checking which one came.
        waitFor(() -> hasCallback("login "));
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
        assertNull(dialog(UserCenterDialog.class));
        assertEquals(username, SysaRiaSDK.getInstance().getUserInfo().getUsername());

        SysaRiaSDK.getInstance().logout(game, game.callback("logout"));
        startGame();
        assertNotNull(dialog(UserCenterDialog.class));
    }

    @Test
    public void googleLoginAndCancelledFacebookLogin() throws Exception {
        useChannel("LUDASHI");
        startGame();
        signIn("szsdk_login_fb_iv", 0xFACE, Activity.RESULT_CANCELED, null);
        assertTrue(game.callbacks.toString(), hasCallback("login 10001"));
        assertNotNull(dialog(UserCenterDialog.class));
        assertNull(dialog(LoadingDialog.class));

        signIn("szsdk_login_google_iv", 1010, Activity.RESULT_OK, new Intent().putExtra("id_token", "g-1"));
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
        assertNull(dialog(UserCenterDialog.class));
        assertEquals("google", server.lastRequest("/api/account/channelLogin").getString("ext"));
    }
}
