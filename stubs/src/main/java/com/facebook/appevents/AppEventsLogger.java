package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook app events: keeps in memory what is logged, where a test reads it.
 */
public class AppEventsLogger {
    private static final List<String> purchases = new ArrayList<>();
    private static boolean activated;

    public static void activateApp(Application application) {
        activated = true;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        // This stub only records the amount and currency and drops the parameters, so nothing is
        // sent to Facebook as the library's logger would send it.
        purchases.add(purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }

    /**
     * Test hook: whether activateApp has run.
     */
    public static boolean isActivated() {
        return activated;
    }

    /**
     * Test hook: the purchases logged, each as amount and currency code ("9.99 USD"); a test may clear it.
     */
    public static List<String> getLoggedPurchases() {
        return purchases;
    }
}
