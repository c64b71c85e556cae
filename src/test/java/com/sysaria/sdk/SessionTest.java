/*
 * Tests the loading dialog during a login request, the hasLogin state before and after, and the
 * receiver for the login-result broadcast. There must be one receiver per init, none after
 * onDestroy, even when it is called twice, and one again after the next start.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sysaria.sdk.external.dialog.LoadingDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Loading dialog during a request, hasLogin, and the login-result receiver each init registers. */
public class SessionTest extends GameTestBase {

    @Test
    public void loadingDuringLoginThenHasLogin() {
        String uid = server.addAccount("player01", "secret01");
        startGame();
        assertFalse(SysaRiaSDK.getInstance().hasLogin(game));
        UserCenterDialog login = dialog(UserCenterDialog.class);
        ((EditText) login.getView().findViewById(ResourceHelper.getIdId("szsdk_login_edt_username"))).setText("player01");
        ((EditText) login.getView().findViewById(ResourceHelper.getIdId("szsdk_login_edt_password"))).setText("secret01");
        login.getView().findViewById(ResourceHelper.getIdId("szsdk_login_btn_confirm")).performClick();
        // The loading dialog is already showing when the click returns, before any reply.
        assertNotNull(game.getFragmentManager().findFragmentByTag("LoadingDialog"));

        waitFor(() -> hasCallback("login 10000"));
        assertNull(dialog(LoadingDialog.class));
        assertTrue(SysaRiaSDK.getInstance().hasLogin(game));
        assertEquals(uid, SysaRiaSDK.getInstance().getUserInfo().getUid());

        Intent result = new Intent("com.szwl.gzsz.login.callback.action").putExtra("code", 10000);
        // Exactly one receiver matches the login-result action after one init.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(result).size());
        game.sendBroadcast(result);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver logs the broadcast once under the SZReceiver tag.
        assertEquals(1, ShadowLog.getLogsForTag("SZReceiver").size());

        SysaRiaSDK.getInstance().onDestroy(game);
        // A second onDestroy must not fail, and afterwards no receiver is left registered.
        SysaRiaSDK.getInstance().onDestroy(game);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(result).isEmpty());
        startGame();
        // Starting again registers exactly one receiver, not two.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(result).size());
    }
}
