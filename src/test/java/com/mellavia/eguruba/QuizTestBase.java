package com.mellavia.eguruba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellavia.eguruba.server.QuizServer;

import org.junit.BeforeClass;

import java.util.concurrent.Callable;

/**
 * Shared by the tests: the quiz server replacement on this machine, which WebService is pointed at
 * before the app starts, and a wait for Volley's answers on the main looper.
 */
public abstract class QuizTestBase {

    protected static QuizServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = new QuizServer(0).start();
            System.setProperty("eguruba.server.url", server.getBaseUrl());
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
