package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends PayTestBase {

    @Test
    public void payDefaultChannelUnpaidThenPaid() {
        startAndLogin();
        pay(order("gem_60", "6"), "unpaid");
        assertTrue(game.callbacks.toString(), hasCallback("unpaid 10001"));

        BillingClient.setPaysForTesting(true);
        pay(order("gem_60", "6"), "paid");
        assertTrue(game.callbacks.toString(), hasCallback("paid 10000"));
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
    public void refusedOrderAndUnknownProductFail() {
        startAndLogin();
        BillingClient.setPaysForTesting(true);
        pay(order("gem_60", "0"), "refused");
        assertTrue(game.callbacks.toString(), hasCallback("refused 10001 金额错误"));

        BillingClient.setKnownSkusForTesting(Collections.singletonList("gem_120"));
        pay(order("gem_60", "6"), "unknown");
        assertTrue(game.callbacks.toString(), hasCallback("unknown 10001"));
        assertTrue(storeOwnsNothing());
    }
}
