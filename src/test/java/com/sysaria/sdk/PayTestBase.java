/*
 * Gives pay tests their shared steps: a billing reset before each test, login through the dialog,
 * building orders, paying and waiting for the named result, and checking the stored orders and the
 * store's purchases.
 */
package com.sysaria.sdk;

import android.view.View;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.platform.GooglePayDao;
import com.sysaria.sdk.external.platform.GooglePayInfo;
import com.sysaria.sdk.external.util.ResourceHelper;

import java.util.List;

import org.junit.Before;

/** Pay tests: the store stand-in starts unpaid with nothing owned; the game starts and logs in. */
public abstract class PayTestBase extends GameTestBase {

    @Before
    public void resetBilling() {
        // Billing test settings are set through static calls, so each test starts unpaid, with
        // every SKU known and nothing owned.
        BillingClient.resetForTesting();
    }

    /** Starts the game and logs in a new account from the login dialog. */
    protected void startAndLogin() {
        server.addAccount("payer", "pw123456");
        startGame();
        View view = dialog(UserCenterDialog.class).getView();
        ((EditText) view.findViewById(ResourceHelper.getIdId("szsdk_login_edt_username"))).setText("payer");
        ((EditText) view.findViewById(ResourceHelper.getIdId("szsdk_login_edt_password"))).setText("pw123456");
        view.findViewById(ResourceHelper.getIdId("szsdk_login_btn_confirm")).performClick();
        waitFor(() -> hasCallback("login 10000"));
    }

    protected static SZOrderInfo order(String itemId, String price) {
        SZOrderInfo order = new SZOrderInfo();
        order.setItemId(itemId);
        order.setItemName("Gems");
        order.setItemPrice(price);
        // nanoTime keeps each game order id distinct within the run.
        order.setItemOrderId("game-" + System.nanoTime());
        return order;
    }

    /** Pays through the SDK as the game does; waits for the callback recorded under that name. */
    protected void pay(SZOrderInfo order, String name) {
        SysaRiaSDK.getInstance().pay(game, order, game.callback(name));
        // The trailing space matches any code recorded under that name.
        waitFor(() -> hasCallback(name + " "));
    }

    /** Our order id of the purchase GooglePayDao stored last. */
    protected String lastStoredOrderId() {
        List<GooglePayInfo> orders = GooglePayDao.get(game).getGooglePayOrders();
        // Takes the last stored order; an empty store makes get(-1) throw.
        return orders.get(orders.size() - 1).getOrderId();
    }

    protected boolean storeOwnsNothing() {
        // Asks a freshly built client for in-app purchases the store still owns.
        return BillingClient.newBuilder(game).build().queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().isEmpty();
    }
}
