/*
 * A purchase paid at the store but never reported to the server stays owned, and is reported and
 * consumed when the game starts again with the server back.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PendingPurchaseTest extends PayTestBase {

    @Test
    public void ownedPurchaseIsNotifiedAndConsumedOnNextConnect() throws Exception {
        startAndLogin();
        BillingClient.setPaysForTesting(true);
        SysaRiaSDK.getInstance().pay(game, order("gem_60", "6"), game.callback("pay"));
        // Paid at the store; the server goes away before the SDK can notify it.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time until the store owns the purchase, sleeping
        // while idle, for at most 1000 rounds. The server can then be stopped between the purchase
        // and its notification.
        for (int i = 0; i < 1000 && storeOwnsNothing(); i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        server.stop();
        waitFor(() -> hasCallback("pay "));
        assertTrue(game.callbacks.toString(), hasCallback("pay 10001"));
        // The store still owns the item because it was never consumed.
        assertFalse(storeOwnsNothing());
        String orderId = lastStoredOrderId();
        assertFalse(server.isPaid(orderId));

        server.start(18640);
        startGame();
        // The next start reports the owned purchase to the server and consumes it.
        waitFor(() -> server.isPaid(orderId) && storeOwnsNothing());
    }
}
