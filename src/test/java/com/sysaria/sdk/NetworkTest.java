/*
 * Tests init when the backend is unreachable or refuses requests, counting the toasts shown and
 * the config retries. Each test stops the shared server first. Each restarts it on port 18640 in a
 * finally block, so later tests find it even after a failure.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sysaria.sdk.example.ExampleGameActivity;
import com.sysaria.sdk.stub.BackendServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Init when the server cannot be reached or refuses: onError, toasts, retries. */
public class NetworkTest extends GameTestBase {

    @Test
    public void unreachableServerRetriesCommonConfigWithToasts() throws Exception {
        // With nothing listening, every request the activity's init makes is refused.
        server.stop();
        try {
            game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // After four toasts, the sleep and extra idle time give any further retry a chance to
            // run, so the exact count of 4 shows that retries stop.
            waitFor(() -> ShadowToast.shownToastCount() >= 4);
            Thread.sleep(300);
            idleFor(1000);
            assertEquals(4, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
            // No init callback reaches the game when the common config itself can't be fetched.
            assertTrue(game.callbacks.isEmpty());
        } finally {
            server = new BackendServer().start(18640);
        }
    }

    /** A server that gives the common config and refuses every other request with its message. */
    @Test
    public void refusedServerConfigToastsServerMessageThenInitFails() throws Exception {
        server.stop();
        final AtomicInteger configRequests = new AtomicInteger();
        // Binds the port the SDK is configured for, so this handler answers in place of the
        // backend.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 18640), 0);
        refusing.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // base_url is sent Base64-encoded and points the SDK's later requests at /api on this
            // same server.
            String base = Base64.getEncoder().encodeToString("http://127.0.0.1:18640/api".getBytes(StandardCharsets.UTF_8));
            // Counting the config requests measures how many times init retries after a refusal.
            if (path.equals("/api/server/config")) {
                configRequests.incrementAndGet();
            }
            // Only the common config succeeds with code 0; every other path replies with code 7
            // and a message.
            byte[] reply = (path.equals("/sdk/commConfig") ? "{\"code\":0,\"base_url\":\"" + base + "\"}"
                    : "{\"code\":7,\"message\":\"服务器维护中\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        refusing.start();
        try {
            startGame();
            // Init gives up after three config attempts, and each attempt toasted the server's
            // message.
            assertEquals("[init 10001 服务器维护中]", game.callbacks.toString());
            assertEquals(3, configRequests.get());
            assertEquals(3, ShadowToast.shownToastCount());
            assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        } finally {
            // stop(0) frees the port at once, so BackendServer can bind it again on the next line.
            refusing.stop(0);
            server = new BackendServer().start(18640);
        }
    }
}
