package com.sysaria.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sysaria.sdk.external.dialog.UserCenterDialog;

import org.junit.Test;

public class SmokeTest extends GameTestBase {
    @Test
    public void initThenLoginDialog() {
        startGame();
        assertTrue(game.callbacks.toString(), hasCallback("init 10000"));
        assertNotNull(dialog(UserCenterDialog.class));
    }
}
