/*
 * Tests password recovery by SMS, the contact fallback for accounts with no phone, and the
 * customer-service web page. bindPhone binds a phone through the SDK's own request pair, reading
 * the server-issued code in between. After a login, freeLogin brings back the login dialog, where
 * the forget-password link is clicked. Codes are read from the server, so no real SMS is involved.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.UserCenterDialog;

import org.json.JSONObject;
import org.junit.Test;

public class PasswordRecoveryTest extends AccountTestBase {
    /**
     * Results are dropped here; bindPhone tracks progress through the server's code state instead.
     */
    private static final INetworkListener IGNORED = new INetworkListener() {
        @Override
        public void onFinished(JSONObject response) {
        }

        @Override
        public void onError(String msg) {
        }
    };

    /** Binds a phone to the logged-in account through the SDK's own bind requests. */
    private void bindPhone(String phone) {
        SZUserInfo user = SysaRiaSDK.getInstance().getUserInfo();
        SZSDKDataManager data = SZSDK.getInstance().getSdkDataManager();
        data.requestBindPhoneCode(phone, user.getUid(), user.getToken(), IGNORED);
        // Waits until the server has issued a code for that phone.
        waitFor(() -> server.lastCode(phone) != null);
        data.requestBindPhone(phone, user.getUid(), user.getToken(), server.lastCode(phone), IGNORED);
        // The server clears the code once the bind uses it, so a null code marks the bind as done.
        waitFor(() -> server.lastCode(phone) == null);
    }

    @Test
    public void smsResetUpdatesTheSavedPassword() {
        server.addAccount("player6", "abc123");
        startGame();
        login("player6", "abc123");
        bindPhone("13800000006");
        SysaRiaSDK.getInstance().freeLogin(game, game.callback("login"));

        click("szsdk_login_tv_forget_pwd");
        // The recovery form is prefilled with the account that logged in last.
        assertEquals("player6", ((TextView) view("edt_username")).getText().toString());
        click("btn_confirm");
        waitFor(() -> view("edt_code") != null);
        // The reset code is looked up by account name here, not by phone.
        type("edt_code", server.lastCode("player6"));
        type("edt_password", "new456");
        click("btn_confirm");
        // Success shows the change-password toast and closes the login dialog.
        waitFor(() -> text("msg_change_pwd_success").equals(toast()));
        assertNull(dialog(UserCenterDialog.class));

        // A fresh start logs in with no typing, so the saved password must already be the new one.
        startGame();
        waitFor(() -> hasCallback("login "));
        assertTrue(game.callbacks.toString(), hasCallback("login 10000"));
    }

    @Test
    public void unboundAccountAndWrongCodeAreRefused() {
        server.addAccount("player7", "abc123");
        startGame();
        click("szsdk_login_tv_forget_pwd");
        // The contact row stays hidden until the server reports that no phone is bound.
        assertEquals(View.GONE, view("ll_contact").getVisibility());
        type("edt_username", "player7");
        click("btn_confirm");
        waitFor(() -> toast() != null && toast().contains("未绑定手机"));
        assertEquals(View.VISIBLE, view("ll_contact").getVisibility());
        // Confirm stays enabled after the refusal, so the user can try again.
        assertTrue(view("btn_confirm").isEnabled());
        click("ll_contact");
        assertNotNull(view("web_view"));
        // Back leaves the contact web page and returns to the form.
        click("fl_back");

        login("player7", "abc123");
        bindPhone("13800000007");
        SysaRiaSDK.getInstance().freeLogin(game, game.callback("login"));
        click("szsdk_login_tv_forget_pwd");
        click("btn_confirm");
        waitFor(() -> view("edt_code") != null);
        // Chooses a code that is sure to differ from the one the server issued.
        type("edt_code", "000000".equals(server.lastCode("player7")) ? "111111" : "000000");
        type("edt_password", "new456");
        click("btn_confirm");
        waitFor(() -> "验证码错误".equals(toast()));
        // The code field is still there after a wrong code, so the user can retry.
        assertNotNull(view("edt_code"));
    }

    @Test
    public void customerServicePageLoadsServiceUrlAndHandlesItsLinks() {
        startGame();
        click("szsdk_login_fl_customer");
        WebView page = view("web_view");
        // The page loads the service URL from the local server's settings.
        assertEquals("http://127.0.0.1:18640/h5/service", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();

        // The copy link is handled in the app: its qq value goes to the clipboard and a toast
        // confirms it.
        assertTrue(client.shouldOverrideUrlLoading(page, "szsdk://copy?qq=10001"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text("text_copy_success"), toast());
        // tel: and mqqwpa: links are handed to an ACTION_VIEW intent carrying the same URI.
        for (String link : new String[] {"tel:4000000000", "mqqwpa://im/chat?chat_type=wpa&uin=10001"}) {
            assertTrue(client.shouldOverrideUrlLoading(page, link));
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
        // Plain http links return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://127.0.0.1:18640/h5/game"));

        click("fl_back");
        assertNotNull(view("szsdk_login_edt_username"));
    }
}
