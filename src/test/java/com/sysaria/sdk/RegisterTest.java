/*
 * Tests the register form: the generated username and password, the agreement checkbox and its
 * term pages, the login that follows, and refusals that leave the form open. termUrl opens a term
 * page, reads its URL and closes it, so the form is in front again.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.sysaria.sdk.external.dialog.LoadingDialog;
import com.sysaria.sdk.external.dialog.TermDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.junit.Test;

public class RegisterTest extends AccountTestBase {

    private String termUrl(String link) {
        click(link);
        TermDialog term = dialog(TermDialog.class);
        WebView page = term.getView().findViewById(ResourceHelper.getIdId("web_view"));
        String url = shadowOf(page).getLastLoadedUrl();
        term.getView().findViewById(ResourceHelper.getIdId("btn_close")).performClick();
        return url;
    }

    @Test
    public void registerNeedsAgreementThenLogsInWithTheNewAccount() {
        startGame();
        click("szsdk_login_tv_register_user");
        String name = ((TextView) view("edt_username")).getText().toString();
        String password = ((TextView) view("edt_password")).getText().toString();
        // The form is prefilled with "AD" and eight digits for the username, and two capitals and
        // six digits for the password.
        assertTrue(name, name.matches("AD\\d{8}"));
        assertTrue(password, password.matches("[A-Z]{2}\\d{6}"));

        click("btn_confirm");
        // Without the checkbox, confirm only toasts a request to agree.
        assertEquals(text("text_to_agree_to"), toast());
        assertEquals("http://127.0.0.1:18640/h5/privacy", termUrl("szsdk_register_privacy_policy"));
        assertEquals("http://127.0.0.1:18640/h5/service", termUrl("szsdk_register_user_agreement"));

        click("szsdk_register_cb");
        click("btn_confirm");
        waitFor(() -> hasCallback("login "));
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
        assertEquals(name, SysaRiaSDK.getInstance().getUserInfo().getUsername());
        // The server received exactly the generated password.
        assertEquals(password, server.lastRequest("/api/account/register").optString("password"));
    }

    @Test
    public void loginAfterRegisterReachesTheGameWhenTheDialogIsGone() {
        startGame();
        click("szsdk_login_tv_register_user");
        click("szsdk_register_cb");
        click("btn_confirm");
        waitFor(() -> text("msg_register_success").equals(toast()));
        // Dismissing the dialog right after a successful register must still let the login reach
        // the game and must leave no loading dialog behind.
        dialog(UserCenterDialog.class).dismiss();
        game.getFragmentManager().executePendingTransactions();
        waitFor(() -> hasCallback("login "));
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
        assertNull(dialog(LoadingDialog.class));
    }

    @Test
    public void registerRefusalsToastAndKeepTheForm() {
        server.addAccount("taken1", "abc123");
        startGame();
        click("szsdk_login_tv_register_user");
        click("szsdk_register_cb");
        // "ab" is refused in the form itself; "taken1" is refused by the server.
        type("edt_username", "ab");
        click("btn_confirm");
        assertEquals(text("msg_invalid_username"), toast());
        type("edt_username", "taken1");
        click("btn_confirm");
        waitFor(() -> "账号已存在".equals(toast()));
        assertNotNull(dialog(UserCenterDialog.class));
        // Only the init callback is recorded; no login result reached the game.
        assertEquals(1, game.callbacks.size());
    }
}
