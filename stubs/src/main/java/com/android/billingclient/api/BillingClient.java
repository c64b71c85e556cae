/*
 * In this stub one static store serves every client, and connecting and feature checks always
 * succeed. A purchase ends only paid or cancelled, as the test hooks choose, and is never pending.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing: the store of this device. It connects at once, knows every product
 * unless a test names its catalogue, and answers a purchase unpaid (the user cancelled) unless a test
 * has set it to pay. A paid purchase stays owned, for every client, until it is consumed. Answers
 * arrive on the main thread, as the real service's do.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class FeatureType {
        public static final String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static Set<String> knownSkus;
    private static boolean pays;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * Test hook: true makes every purchase paid; false (the default) has the user cancel it.
     */
    public static void setPaysForTesting(boolean paid) {
        pays = paid;
    }

    /**
     * Test hook: the products the store knows; null (the default) knows every product.
     */
    public static void setKnownSkusForTesting(Collection<String> skus) {
        knownSkus = skus == null ? null : new HashSet<>(skus);
    }

    /**
     * Test hook: back to the defaults (unpaid, every product known), with no owned purchases.
     */
    public static void resetForTesting() {
        owned.clear();
        knownSkus = null;
        pays = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This stub always reports OK on the next main-loop turn and never calls
     * onBillingServiceDisconnected, while the library can fail setup or lose the service.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The feature is ignored and every feature counts as supported, while the library answers
     * FEATURE_NOT_SUPPORTED for features the device lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Answers the details of each requested product the store knows; none known is ITEM_UNAVAILABLE.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (knownSkus == null || knownSkus.contains(sku)) {
                found.add(new SkuDetails(sku));
            }
        }
        final BillingResult result = found.isEmpty()
                ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "unknown product")
                : new BillingResult(BillingResponseCode.OK, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, found);
            }
        });
    }

    /**
     * Shows the purchase; its outcome reaches the PurchasesUpdatedListener: already owned, paid (when a
     * test set it to pay) with a new order id and token, or cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        final BillingResult result;
        final List<Purchase> purchases = new ArrayList<>();
        if (isOwned(sku)) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
        } else if (pays) {
            Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), sku);
            owned.add(purchase);
            purchases.add(purchase);
            result = new BillingResult(BillingResponseCode.OK, "paid");
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static boolean isOwned(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the ownership of the purchase with the given token; a token not owned is ITEM_NOT_OWNED.
     */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(token)) {
                it.remove();
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    /**
     * The purchases owned and not yet consumed.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // skuType is ignored and every owned purchase is returned, while the library returns only
        // the purchases of the given type.
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here, and build() accepts a builder without it, while the library's
         * build throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
