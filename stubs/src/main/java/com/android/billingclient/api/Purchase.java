package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing: a paid purchase of one product.
 */
public class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final String sku;

    Purchase(String orderId, String purchaseToken, String sku) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.sku = sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The stand-in store acknowledges nothing: a purchase it lists is owned and not yet consumed.
     */
    public boolean isAcknowledged() {
        return false;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
