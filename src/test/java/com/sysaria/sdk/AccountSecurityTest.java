/*
 * Tests the user-center account screens after sign-in: changing the password, and binding then
 * unbinding a phone number. Each test logs in its own account name and drives the dialog through
 * its views. Local input rules are checked from the toast shown right after a click, while server
 * replies are awaited with waitFor. Results are confirmed through the password SPUtils stores
 * under loginPassword, the float menu's third label, and whether the dialog is still open.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.utils.SPUtils;

import org.junit.Test;

public class AccountSecurityTest extends SignedInTestBase {
    private static final String PHONE = "13800138000";

    @Test
    public void changePassword() {
        login("secure01");
        pick(openMenu(), 2);
        type("edt_old_password", PASSWORD);
        type("edt_new_password", "newpass1");
        type("edt_renew_password", "newpass1");
        click("btn_confirm");
        // The request finishes on a background thread, so the test polls for the success toast;
        // success closes the dialog and replaces the stored password.
        waitFor(() -> text("msg_change_pwd_success").equals(toast()));
        assertNull(dialog(UserCenterDialog.class));
        assertEquals("newpass1", SPUtils.get(game, "loginPassword", ""));
    }

    @Test
    public void changePasswordRules() {
        login("secure02");
        pick(openMenu(), 2);
        // Each rule is asserted immediately after its click, with no waiting, so empty fields, a
        // three-character new password and mismatched repeats are all rejected on the main thread
        // before any request.
        click("btn_confirm");
        assertEquals(text("msg_password_nil"), toast());
        type("edt_old_password", PASSWORD);
        type("edt_new_password", "abc");
        click("btn_confirm");
        assertEquals(text("msg_invalid_password"), toast());
        type("edt_new_password", "newpass1");
        type("edt_renew_password", "newpass2");
        click("btn_confirm");
        assertEquals(text("msg_password_not_same"), toast());
        type("edt_old_password", "wrong1");
        type("edt_renew_password", "newpass1");
        click("btn_confirm");
        // Only the wrong old password reaches the server; its error text comes back as a toast,
        // the dialog stays open, and the stored password is still the old one.
        waitFor(() -> "原密码错误".equals(toast()));
        assertNotNull(dialog(UserCenterDialog.class));
        assertEquals(PASSWORD, SPUtils.get(game, "loginPassword", ""));
    }

    @Test
    public void bindInfoAndUnbindPhone() {
        login("secure03");
        pick(openMenu(), 3);
        type("edt_username", PHONE);
        click("btn_send_code");
        // After sending, the button is disabled and counts down from 59S; one second of looper
        // time later it reads 58S, so it ticks once per second of clock time.
        waitFor(() -> "59S".equals(textOf("btn_send_code")));
        assertFalse(view("btn_send_code").isEnabled());
        idleFor(1000);
        assertEquals("58S", textOf("btn_send_code"));
        // The code the server last issued for this number is read back and entered as the
        // verification code.
        type("edt_password", server.lastCode(PHONE));
        click("btn_confirm");
        waitFor(() -> dialog(UserCenterDialog.class) == null);
        assertEquals(text("msg_bind_phone_success"), toast());
        FloatView fv = openMenu();
        // After a bind, the third menu entry's label switches from the bind title to the unbind
        // title.
        assertEquals(text("title_unbind_phone"), label(fv));

        pick(fv, 3);
        assertEquals(PHONE, textOf("tv_phone"));
        click("tv_unbind");
        click("tv_send_code");
        // Unbinding sends its own code; the wait only needs the server to hold some code for this
        // number before it is read.
        waitFor(() -> server.lastCode(PHONE) != null);
        type("edt_password", server.lastCode(PHONE));
        click("btn_confirm");
        waitFor(() -> dialog(UserCenterDialog.class) == null);
        assertEquals(text("msg_unbind_phone_success"), toast());
        assertEquals(text("title_bind_phone"), label(openMenu()));
    }

    @Test
    public void bindPhoneRules() {
        login("secure04");
        pick(openMenu(), 3);
        type("edt_username", "12345");
        click("btn_send_code");
        assertEquals(text("msg_invalid_phone"), toast());
        assertTrue(view("btn_send_code").isEnabled());
        type("edt_username", PHONE);
        click("btn_send_code");
        waitFor(() -> "59S".equals(textOf("btn_send_code")));
        // Sixty seconds of looper time runs the countdown out, which re-enables the button and
        // restores its send text.
        idleFor(60_000);
        assertTrue(view("btn_send_code").isEnabled());
        assertEquals(text("text_send"), textOf("btn_send_code"));
        // This code was never issued, so the server rejects it, the dialog stays open, and the
        // menu still offers binding.
        type("edt_password", "000000");
        click("btn_confirm");
        waitFor(() -> "验证码错误".equals(toast()));
        assertNotNull(dialog(UserCenterDialog.class));
        assertEquals(text("title_bind_phone"), label(openMenu()));
    }

    /**
     * Reads the text of the menu's third label, which names the bind or unbind screen depending on
     * whether a phone is bound.
     */
    private static String label(FloatView fv) {
        return ((TextView) fv.findViewById(ResourceHelper.getIdId("tv_menu_3"))).getText().toString();
    }
}
