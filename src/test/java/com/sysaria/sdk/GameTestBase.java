/*
 * Shared base for the game tests. A backend server on port 18640 lives for the whole class, and
 * each test starts the example game activity through Robolectric and reads its callbacks list.
 * Requests finish on background threads, so waitFor polls up to 10 seconds, draining the main
 * looper and sleeping 10 ms between checks. idleFor instead advances the looper clock so delayed
 * messages run. useChannel has to run before the first startGame because it reloads settings and
 * rebuilds the plug-ins.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;

import com.sysaria.sdk.example.ExampleGameActivity;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKHelper;
import com.sysaria.sdk.stub.BackendServer;

import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example game against the stand-in backend. Each test class runs in its own JVM, so the
 * SDK's singletons start fresh per class and are shared by its tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static BackendServer server;
    protected ExampleGameActivity game;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is fixed, and one server instance serves every test in the class.
        server = new BackendServer().start(18640);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Loads the settings asset with another packagePluginName; call before the first startGame. */
    protected static void useChannel(String packagePluginName) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (Scanner scanner = new Scanner(context.getAssets().open("sdkMeta.json"), "UTF-8")) {
            // The \A delimiter makes next() return the whole asset as one token; only
            // packagePluginName is changed before the settings are applied.
            JSONObject settings = new JSONObject(scanner.useDelimiter("\\A").next());
            settings.put("packagePluginName", packagePluginName);
            SZBaseConfigHelper.getInstance().setSZSDKBaseInfo(context, settings);
        }
        // The plug-ins are rebuilt from the reloaded config so that the changed channel takes
        // effect.
        SZSDKHelper.createPlugins(SZBaseConfigHelper.getInstance().getSdkConfig());
    }

    /** Starts the example game (init, then login) and waits for init to call back. */
    protected ExampleGameActivity startGame() {
        // setup takes the activity through create, start and resume; each call replaces game,
        // while the SDK singletons carry over from earlier starts.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The trailing space in "init " matches an init callback with any result code.
        waitFor(() -> hasCallback("init "));
        return game;
    }

    protected boolean hasCallback(String prefix) {
        for (String callback : game.callbacks) {
            if (callback.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (requests finish on background threads). */
    protected void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round and again in the assertion, so a condition
        // met right at the 10 s deadline still passes; the failure message lists the callbacks.
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached; callbacks " + game.callbacks, condition.getAsBoolean());
    }

    /** Advances the main looper's clock, running the delayed messages and animations due. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog fragment of that type the SDK shows (BaseDialog tags each with its simple name). */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T dialog(Class<T> type) {
        // Idling first lets pending fragment transactions commit, so a dialog just shown or
        // dismissed is reflected; the result is null when no fragment has that tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) game.getFragmentManager().findFragmentByTag(type.getSimpleName());
    }
}
