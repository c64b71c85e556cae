/*
 * Drives the account dialog through its own views. A view is looked up by resource name in
 * whichever screen the dialog shows at that moment, because the content changes from screen to
 * screen. click taps the view and then drains the main looper, so synchronous results such as
 * toasts can be read at once. login chains type and click, then waits on the game's callback list.
 */
package com.sysaria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import org.robolectric.shadows.ShadowToast;

/** Drives the account screens of the SDK's UserCenterDialog through their own views. */
public abstract class AccountTestBase extends GameTestBase {

    /** A view of the screen the account dialog shows now. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String id) {
        // dialog returns null when the account dialog is not showing, so this line then fails with
        // a NullPointerException instead of returning null.
        return (T) dialog(UserCenterDialog.class).getDialog().findViewById(ResourceHelper.getIdId(id));
    }

    protected void click(String id) {
        view(id).performClick();
        // Idling runs the work the click posted, so a toast shown in response is already the
        // latest toast when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected static String text(String name) {
        return ResourceHelper.getString(name);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the account into the login screen, taps login and waits for the game's login callback. */
    protected void login(String username, String password) {
        type("szsdk_login_edt_username", username);
        type("szsdk_login_edt_password", password);
        // Counting first lets the wait end on any new callback, success or failure; with 1
        // callback before, it waits until there are 2.
        int before = game.callbacks.size();
        click("szsdk_login_btn_confirm");
        waitFor(() -> game.callbacks.size() > before);
    }

    /** The first view of that type under the root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first: the root is checked before its children, and children are checked
        // in index order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
