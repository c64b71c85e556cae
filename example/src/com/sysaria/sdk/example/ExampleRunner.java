/*
 * Builds ExampleGameActivity through Robolectric's full setup while a BackendServer listens on
 * port 18640. It then pumps the main looper until the fragment tagged "UserCenterDialog" appears.
 * The dialog has its own window, so it is drawn over the activity's decor view by hand before the
 * PNG is written. The server is stopped in finally, so a failing step does not leave the port
 * bound.
 */
package com.sysaria.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sysaria.sdk.stub.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the example game under Robolectric against the stand-in backend: it inits the SDK, which
 * then shows its login dialog. Prints each SDK callback and saves the screen to
 * target/example-game.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRunner {

    @Test
    public void runExampleGame() throws Exception {
        // The port must match what the loaded settings point the SDK at, or every request fails
        // and no dialog appears.
        BackendServer server = new BackendServer().start(18640);
        try {
            ExampleGameActivity activity = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            DialogFragment dialog = null;
            // At most 1000 rounds of idle plus a 10 ms sleep, which is about 10 s of sleeping.
            // idle runs tasks RestApiService has posted from its worker threads, so sleeping alone
            // would never deliver replies. The sleep gives those threads time to finish.
            for (int i = 0; i < 1000 && dialog == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UserCenterDialog");
                Thread.sleep(10);
            }
            for (String callback : activity.callbacks) {
                System.out.println("SDK callback: " + callback);
            }
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size from setup. Bitmap.createBitmap
            // throws if either dimension is zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (dialog != null) {
                View dialogView = dialog.getDialog().getWindow().getDecorView();
                // Centres the dialog on the screen. For example, a 1080x1920 screen and an 800x600
                // dialog move the origin to (140, 660).
                canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            // The path is relative to the working directory. FileOutputStream throws if the target
            // directory does not exist.
            File file = new File("target/example-game.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println((dialog != null ? "Login dialog shown; " : "No login dialog; ") + "screen saved to " + file);
        } finally {
            server.stop();
        }
    }
}
