/*
 * Tests SDK init in the default channel. Before each test, once per JVM, the SDK's app-create hook
 * loads the settings, and an analytic plug-in is appended to the plug-in list that records every
 * tracked event into events. The tests then cover notice dialogs that hold back login, an install
 * report and event sent only on the first start, and trackEvent reaching that plug-in.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Fragment;
import android.widget.TextView;

import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.dialog.GameNoticeDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Init in the default channel: notices, first-start upload, events. */
public class InitTest extends GameTestBase {
    /**
     * Static because the plug-in that fills it is registered once and shared by every test; each
     * test clears it before relying on its contents.
     */
    private static final List<String> events = new ArrayList<>();

    /** The game's Application hook loads the settings; a recording analytic plug-in joins the list. */
    @Before
    public void appCreate() {
        // Base info being set means the hook already ran in this JVM; without this return the
        // plug-in would be added again and every event would be recorded twice.
        if (SZBaseConfigHelper.getInstance().getBaseInfo() != null) {
            return;
        }
        SysaRiaSDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
        SZBaseConfigHelper.getInstance().getSdkConfig().getPluginList().add(new IAnalyticPlugin() {
            @Override
            public void trackEvent(String eventId, Map<String, Object> data) {
                // An event with data is recorded as its id plus the map's toString, e.g. "levelUp
                // {level=3}".
                events.add(data == null ? eventId : eventId + " " + data);
            }

            @Override
            public void init(Activity activity, IPluginCallback callback) {
            }

            @Override
            public void exit(Activity activity, IPluginCallback callback) {
            }
        });
    }

    @Test
    public void noticesShowAndLoginWaitsForTheFirst() {
        // The notices are set only for this start and cleared straight after, so later starts in
        // the class show none.
        server.setAlertContents("first notice", "second notice");
        startGame();
        server.setAlertContents();
        List<String> texts = new ArrayList<>();
        GameNoticeDialog first = null;
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            if (fragment instanceof GameNoticeDialog) {
                // The first notice dialog in the fragment list holds "second notice", as the
                // asserted order shows; that dialog is the one confirmed below.
                first = first == null ? (GameNoticeDialog) fragment : first;
                texts.add(((TextView) fragment.getView().findViewById(ResourceHelper.getIdId("tv_notice"))).getText().toString());
            }
        }
        assertEquals(Arrays.asList("second notice", "first notice"), texts);
        // While notices are open, init has called back with success, but no login callback has
        // arrived and no login dialog is shown.
        assertEquals("[init 10000 null]", game.callbacks.toString());
        assertNull(dialog(UserCenterDialog.class));

        // Confirming that notice and letting 100 ms pass lets the login call show its dialog.
        first.getView().findViewById(ResourceHelper.getIdId("btn_confirm")).performClick();
        idleFor(100);
        SysaRiaSDK.getInstance().login(game, game.callback("login"));
        assertNotNull(dialog(UserCenterDialog.class));
    }

    @Test
    public void installIsUploadedOnFirstStartOnly() {
        events.clear();
        startGame();
        // The flag reads as its default true until the first start writes false, so the wait ends
        // only after the first-start work is done.
        waitFor(() -> !(Boolean) SPUtils.get(game, "isFirstStart", true));
        JSONObject install = server.lastRequest("/report/install");
        assertNotNull(install);
        assertEquals(Arrays.asList("sdkInit", "install", "sdkInitSuccess"), events);

        events.clear();
        JSONObject init = server.lastRequest("/report/init");
        startGame();
        // References are compared, not contents: a new init object means the second start reported
        // init, and an unchanged install object means install was not sent again.
        waitFor(() -> server.lastRequest("/report/init") != init);
        assertSame(install, server.lastRequest("/report/install"));
        // The second start records no install event, only the two init events.
        assertEquals(Arrays.asList("sdkInit", "sdkInitSuccess"), events);
    }

    @Test
    public void trackEventReachesEachAnalyticPlugin() {
        startGame();
        events.clear();
        SysaRiaSDK.getInstance().trackEvent("levelUp", Collections.<String, Object>singletonMap("level", 3));
        assertEquals(Collections.singletonList("levelUp {level=3}"), events);
    }
}
