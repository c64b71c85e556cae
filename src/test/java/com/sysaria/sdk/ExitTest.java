/*
 * Drives the exit dialog that a back press opens. The back-to-game button closes the dialog. The
 * exit button ends the process with status 0, which the test catches with a temporary
 * SecurityManager that turns System.exit into an exception.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sysaria.sdk.external.dialog.ExitGameDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

import java.security.Permission;

import org.junit.Test;

public class ExitTest extends GameTestBase {
    @Test
    public void backToGameOrExit() {
        startGame();
        game.onBackPressed();
        click("tv_back_game");
        assertNull(dialog(ExitGameDialog.class));

        game.onBackPressed();
        // This manager allows every permission but throws on exit, so System.exit(0) raises a
        // SecurityException that carries the status instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click("tv_exit_game");
            fail("the game kept running");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Clearing the manager in finally restores normal exit handling even when an assertion
            // fails.
            System.setSecurityManager(null);
        }
    }

    private void click(String id) {
        // The dialog must be showing; otherwise the assertion fails before any click is attempted.
        ExitGameDialog dialog = dialog(ExitGameDialog.class);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(ResourceHelper.getIdId(id)).performClick();
    }
}
