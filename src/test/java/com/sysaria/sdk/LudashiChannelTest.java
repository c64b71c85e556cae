/*
 * Checks the LUDASHI channel against the local backend. The channel settings must load exactly one
 * plug-in, and that plug-in must also serve as the pay plug-in. App creation must start analytics
 * with the configured app id. Game init must run through the plug-in and show the server's notice,
 * and a login from the dialog must reach the game with the server's uid. The running server, the
 * game activity and its recorded callbacks come from GameTestBase.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.external.dialog.GameNoticeDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.thirdplugin.LUDASHIPlugin;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The LUDASHI channel: plug-in loading, its config, init and login through the plug-in. */
public class LudashiChannelTest extends GameTestBase {

    @Before
    public void ludashi() throws Exception {
        // useChannel runs only while no base info is loaded, so once settings are loaded in the
        // process, later tests keep using them.
        if (SZBaseConfigHelper.getInstance().getBaseInfo() == null) {
            useChannel("LUDASHI");
        }
    }

    /** LUDASHI is named by the login, pay and analytic lists: one plug-in, also the pay plug-in. */
    @Test
    public void settingsLoadOnePluginAndItsConfig() {
        SZSDKConfig config = SZBaseConfigHelper.getInstance().getSdkConfig();
        assertEquals("com.sysaria.sdk.external.SZSDK", SZBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault());
        assertEquals(Collections.singletonList("com.sysaria.sdk.thirdplugin.LUDASHIPlugin"), config.getPluginClassNameList());
        // Lookup by name gives the list index: 0 for LUDASHI and -1 for a name the list does not
        // hold.
        assertEquals(0, config.getPluginIndexByName("LUDASHI"));
        assertEquals(-1, config.getPluginIndexByName("SZ"));
        assertTrue(config.getPluginList().get(0) instanceof LUDASHIPlugin);
        // The pay list equals the whole plug-in list because the one plug-in is also the pay
        // plug-in.
        assertEquals(config.getPluginList(), config.getPayPluginList());

        // The analytics app id checked next is only set once onAppCreate has run.
        SysaRiaSDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication());
        assertEquals("LOCAL-TD-APP-ID", TalkingDataGA.getAppId());
    }

    @Test
    public void initInitsThePluginAndShowsNotices() {
        // The notice is set before init fetches it and cleared straight after, so later tests
        // start with no alert content.
        server.setAlertContents("ludashi notice");
        startGame();
        server.setAlertContents();
        // Callbacks are recorded as "name code message", so a successful init carries no message
        // and reads "init 10000 null".
        assertEquals("init 10000 null", game.callbacks.get(0));
        // A non-null pay channel info shows that init went through the plug-in itself.
        assertNotNull(((LUDASHIPlugin) SZBaseConfigHelper.getInstance().getSdkConfig().getPluginList().get(0)).getPayChannelInfo());
        GameNoticeDialog notice = dialog(GameNoticeDialog.class);
        assertEquals("ludashi notice", ((TextView) notice.getView().findViewById(ResourceHelper.getIdId("tv_notice"))).getText().toString());
    }

    /** SZLoginPlugin.thirdPluginLogin → LUDASHIPlugin → SZPlatform shows the login dialog. */
    @Test
    public void loginGoesThroughThePluginToThePlatform() {
        // addAccount returns the uid the server assigned, which is compared with the logged-in
        // user at the end.
        String uid = server.addAccount("ludashi01", "secret01");
        startGame();
        UserCenterDialog login = dialog(UserCenterDialog.class);
        ((EditText) login.getView().findViewById(ResourceHelper.getIdId("szsdk_login_edt_username"))).setText("ludashi01");
        ((EditText) login.getView().findViewById(ResourceHelper.getIdId("szsdk_login_edt_password"))).setText("secret01");
        login.getView().findViewById(ResourceHelper.getIdId("szsdk_login_btn_confirm")).performClick();
        // Login crosses the network, so the test polls until the callback is recorded instead of
        // asserting at once.
        waitFor(() -> hasCallback("login 10000"));
        assertEquals(uid, SysaRiaSDK.getInstance().getUserInfo().getUid());
    }
}
