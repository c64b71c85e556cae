/*
 * Tests pays on the default channel: store failure and success, which fields the order request
 * takes from the order or the role, and refusals by the server, the store or a stopped server. The
 * last test runs with the pay plug-in list emptied and checks that exactly one result reaches the
 * game. Login and the pay helpers come from PayTestBase.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.stub.BackendServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends PayTestBase {

    @Test
    public void payDefaultChannelUnpaidThenPaid() {
        startAndLogin();
        // Billing does not complete purchases yet, so the pay fails with 10001.
        pay(order("gem_60", "6"), "unpaid");
        assertTrue(game.callbacks.toString(), hasCallback("unpaid 10001"));

        BillingClient.setPaysForTesting(true);
        pay(order("gem_60", "6"), "paid");
        assertTrue(game.callbacks.toString(), hasCallback("paid 10000"));
        // The order is paid on the server and its purchase consumed.
        assertTrue(server.isPaid(lastStoredOrderId()));
        assertTrue(storeOwnsNothing());
    }

    @Test
    public void orderFieldsOverRoleFields() throws Exception {
        startAndLogin();
        SZRoleInfo role = new SZRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("RoleName");
        role.setServerName("RoleServer");
        // The role is reported first; the order request takes the fields the order sets and fills
        // the rest from the role.
        SysaRiaSDK.getInstance().updateRoleInfo(false, role, null);
        SZOrderInfo order = order("gem_60", "6");
        order.setRoleName("OrderName");
        pay(order, "pay");
        JSONObject request = server.lastRequest("/pay/order/create");
        assertEquals("OrderName", request.getString("roleName"));
        assertEquals("RoleServer", request.getString("serverName"));
        assertEquals("r1", request.getString("roleId"));
    }

    @Test
    public void refusedOrderAndUnknownProductFail() throws Exception {
        startAndLogin();
        BillingClient.setPaysForTesting(true);
        // The server refuses price "0", and the failure callback carries the server's message.
        pay(order("gem_60", "0"), "refused");
        assertTrue(game.callbacks.toString(), hasCallback("refused 10001 金额错误"));

        // Billing knows only gem_120, so a pay for gem_60 fails and buys nothing.
        BillingClient.setKnownSkusForTesting(Collections.singletonList("gem_120"));
        pay(order("gem_60", "6"), "unknown");
        assertTrue(game.callbacks.toString(), hasCallback("unknown 10001"));
        assertTrue(storeOwnsNothing());

        // With the server stopped, order creation fails with 10001; the finally block restarts the
        // server.
        server.stop();
        try {
            pay(order("gem_60", "6"), "offline");
        } finally {
            server = new BackendServer().start(18640);
        }
        assertTrue(game.callbacks.toString(), hasCallback("offline 10001"));
    }

    /** Settings that name no pay plug-in: the pay calls back its own result, once. */
    @Test
    public void withoutPayPluginsPaidIsTheOnlyResult() {
        startAndLogin();
        // This is the config's own list, so it is copied, cleared for the test, and refilled in
        // finally so other tests keep their plug-ins.
        List<IPayPlugin> plugins = SZSDK.getInstance().getSdkConfig().getPayPluginList();
        List<IPayPlugin> configured = new ArrayList<>(plugins);
        plugins.clear();
        try {
            BillingClient.setPaysForTesting(true);
            pay(order("gem_60", "6"), "paid");
            assertTrue(game.callbacks.toString(), hasCallback("paid 10000"));
            // A pay must not report success and then a failure as well.
            assertFalse(game.callbacks.toString(), hasCallback("paid 10001"));
        } finally {
            plugins.addAll(configured);
        }
    }
}
