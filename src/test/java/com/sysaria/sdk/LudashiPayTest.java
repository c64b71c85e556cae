/*
 * Runs pays, a malformed order and a role report on the LUDASHI channel. Each test switches to
 * that channel, and PayTestBase resets billing before each test. The checks cover the callback
 * codes, the server's paid flag, whether the store still owns the item, and the analytics side
 * effects: charged order ids, logged purchases and the player profile.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.external.SZSDK;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class LudashiPayTest extends PayTestBase {

    @Before
    public void ludashi() throws Exception {
        // Here the channel is switched before every test, not just when nothing is loaded.
        useChannel("LUDASHI");
    }

    @Test
    public void payThroughLudashiChargesOnSuccess() {
        startAndLogin();
        // Billing does not complete purchases yet, so this pay fails with 10001 and no order is
        // charged to analytics.
        pay(order("gem_60", "6"), "unpaid");
        assertTrue(game.callbacks.toString(), hasCallback("unpaid 10001"));
        assertTrue(TDGAVirtualCurrency.getChargedOrderIds().isEmpty());

        // From here on, the billing client completes every purchase.
        BillingClient.setPaysForTesting(true);
        pay(order("gem_60", "6"), "paid");
        assertTrue(game.callbacks.toString(), hasCallback("paid 10000"));
        String orderId = lastStoredOrderId();
        assertTrue(server.isPaid(orderId));
        // The purchase was consumed after the server marked it paid, so the store holds nothing.
        assertTrue(storeOwnsNothing());
        assertEquals(Collections.singletonList(orderId), TDGAVirtualCurrency.getChargedOrderIds());
        // The purchase is logged as price and currency, so the order price "6" shows as "6.0 USD".
        assertEquals(Collections.singletonList("6.0 USD"), AppEventsLogger.getLoggedPurchases());
    }

    @Test
    public void orderWithoutNotifyUrlIsNotPaid() {
        startAndLogin();
        BillingClient.setPaysForTesting(true);
        SZOrderInfo order = order("gem_60", "6");
        // The item JSON holds order id, amount, coin count and product, but no notify URL field.
        order.setItemJson("{\"order_id\":\"SZ0\",\"amount\":\"6\",\"game_coin\":60,\"sign_resource\":{\"product_id\":\"gem_60\"}}");
        // The pay plug-in is called directly, bypassing SysaRiaSDK.pay, so the plug-in sees
        // exactly this hand-written item JSON.
        IPayPlugin ludashi = SZSDK.getInstance().getSdkConfig().getPayPluginList().get(0);
        ludashi.pay(game, game.callback("bad"), order);
        // The test first waits for any "bad" result, then asserts the code, so a wrong code fails
        // with the callback list rather than a timeout.
        waitFor(() -> hasCallback("bad "));
        assertTrue(game.callbacks.toString(), hasCallback("bad 10001"));
        assertTrue(storeOwnsNothing());
    }

    @Test
    public void roleReportReachesServerAndProfile() throws Exception {
        startAndLogin();
        SZRoleInfo role = new SZRoleInfo();
        role.setType(2);
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerName("S9");
        // The role's level string "12" must reach the analytics profile as the int 12, and its
        // name must reach the server's /report/role request.
        SysaRiaSDK.getInstance().updateRoleInfo(false, role, null);
        // The role report is sent in the background, so the test waits for the server to record
        // it.
        waitFor(() -> server.lastRequest("/report/role") != null);
        assertEquals("Hero", server.lastRequest("/report/role").getString("roleName"));
        TDGAProfile profile = TDGAProfile.getCurrentProfile();
        assertEquals("r7", profile.getProfileId());
        assertEquals("Hero", profile.getProfileName());
        assertEquals(12, profile.getLevel());
        assertEquals("S9", profile.getGameServer());
    }
}
