package com.mellavia.eguruba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellavia.eguruba.database.Database;
import com.mellavia.eguruba.helpers.PreferenceHandler;
import com.mellavia.eguruba.server.QuizServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the quiz server replacement on this machine, which WebService is pointed at
 * before the app starts (every Robolectric test class extends this), a fresh app for each test,
 * and a wait for Volley's answers on the main looper.
 */
public abstract class QuizTestBase {

    protected static QuizServer server;
    protected QuizApp app;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = new QuizServer(0).start();
            System.setProperty("eguruba.server.url", server.getBaseUrl());
        }
    }

    @Before
    public void findApp() {
        app = (QuizApp) RuntimeEnvironment.getApplication();
    }

    /**
     * PreferenceHandler and Database are made once per process, which here outlives a test: the
     * next test's QuizApp then makes new ones on its own fresh preferences and files.
     */
    @After
    public void forgetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{PreferenceHandler.class, Database.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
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
