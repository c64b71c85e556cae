/*
 * Tests the online-time reports and the daily limit. The server sets the report interval and the
 * limit. Logging in sends the first report and opens the remaining-time dialog. The helpers move
 * the Robolectric clock to a point measured from loginTime and read the server's last
 * /report/online request. They compare requests by reference to tell whether a new report went
 * out.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.TextView;

import com.sysaria.sdk.external.dialog.LogoutConfirmDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.json.JSONObject;
import org.junit.Test;

public class OnlineTimeTest extends SignedInTestBase {
    @Test
    public void remainingTimeOnceThenTimeUpLogsOut() throws Exception {
        // The report is expected in the window from 59 s to 65 s, and with a limit of 3 the first
        // dialog shows 2 minutes left.
        server.setReportOnlineInterval(1);
        server.setOnlineLimit(3);
        startTimedLogin("online01");
        assertTrue(online("szsdk_game_online_text").getText().toString().contains("2分钟"));
        // Confirming the reminder only closes it; the user stays logged in.
        online("szsdk_game_online_confirm").performClick();
        assertNull(dialog(LogoutConfirmDialog.class));
        assertNotNull(SysaRiaSDK.getInstance().getUserInfo());

        JSONObject first = reportAt(0);
        // The same object means no report went out before 59 s.
        assertSame(first, reportAt(59_000));
        newReportAt(65_000, first);
        assertNull(dialog(LogoutConfirmDialog.class));

        // At 125 s the limit is spent, so the dialog returns with the time-up text.
        idleTo(125_000);
        waitFor(() -> dialog(LogoutConfirmDialog.class) != null);
        assertEquals("今日在线时间已用完，请下线休息", online("szsdk_game_online_text").getText().toString());
        // After time is up, no further reports are sent.
        assertSame(reportAt(125_000), reportAt(200_000));
        // On the time-up dialog, confirm logs the user out and removes the float view.
        online("szsdk_game_online_confirm").performClick();
        assertNull(SysaRiaSDK.getInstance().getUserInfo());
        assertNull(floatView());
    }

    @Test
    public void tenMinutesWithoutServerIntervalAndLogoutButton() throws Exception {
        // With interval 0, reports still go out, but only after 590 s and by 620 s.
        server.setReportOnlineInterval(0);
        server.setOnlineLimit(100);
        startTimedLogin("online02");
        JSONObject first = reportAt(0);
        assertSame(first, reportAt(590_000));
        newReportAt(620_000, first);
        online("szsdk_game_online_logout").performClick();
        assertNull(SysaRiaSDK.getInstance().getUserInfo());
        assertNull(floatView());
    }

    private TextView online(String id) {
        return (TextView) dialog(LogoutConfirmDialog.class).getDialog().findViewById(ResourceHelper.getIdId(id));
    }

    /** Logs in (the timer's first report goes out then) and waits for the remaining-time dialog. */
    private void startTimedLogin(String name) {
        login(name);
        waitFor(() -> dialog(LogoutConfirmDialog.class) != null);
    }

    private void idleTo(long millis) {
        // Clamped at 0 so a target already passed does not idle for a negative time.
        idleFor(Math.max(0, loginTime + millis - SystemClock.uptimeMillis()));
    }

    /** The last online report once the clock is past login + millis and a report sent by then could arrive. */
    private JSONObject reportAt(long millis) throws InterruptedException {
        idleTo(millis);
        // The sleep gives a request sent during idling time to reach the server thread before it
        // is read.
        Thread.sleep(300);
        return server.lastRequest("/report/online");
    }

    private void newReportAt(long millis, JSONObject previous) {
        idleTo(millis);
        // Compares by reference, so any newly recorded request ends the wait.
        waitFor(() -> server.lastRequest("/report/online") != previous);
    }
}
