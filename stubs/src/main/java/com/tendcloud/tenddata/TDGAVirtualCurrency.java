package com.tendcloud.tenddata;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for TalkingData game analytics: records charges in memory. A success counts for an order
 * whose charge was requested before.
 */
public class TDGAVirtualCurrency {
    private static final Set<String> requested = new HashSet<>();
    private static final List<String> charged = new ArrayList<>();

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        // Only the order id is kept; the amounts, currency type and payment type are dropped,
        // while TalkingData reports them.
        requested.add(orderId);
    }

    public static void onChargeSuccess(String orderId) {
        if (requested.remove(orderId)) {
            charged.add(orderId);
        }
    }

    /**
     * Test hook: the order ids charged successfully, oldest first; a test may clear it.
     */
    public static List<String> getChargedOrderIds() {
        return charged;
    }
}
