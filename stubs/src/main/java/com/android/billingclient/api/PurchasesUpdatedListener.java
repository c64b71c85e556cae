package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing: hears the outcome of a purchase.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
