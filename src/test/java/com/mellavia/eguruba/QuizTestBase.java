/*
 * Each test gets the running QuizApp before it and loses the two singletons after it, while one
 * server serves every test class in the process. The screen helpers idle the main looper after
 * each tap, so posted work has run before a caller reads the views. openHome is the usual entry
 * and leaves MainActivity with both chapters listed.
 */
package com.mellavia.eguruba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellavia.eguruba.database.Database;
import com.mellavia.eguruba.helpers.PreferenceHandler;
import com.mellavia.eguruba.server.QuizServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the quiz server replacement on this machine, which WebService is pointed at
 * before the app starts (every Robolectric test class extends this), a fresh app for each test,
 * a wait for Volley's answers on the main looper, and the steps and look-ups the screens' tests share.
 */
public abstract class QuizTestBase {

    protected static QuizServer server;
    protected QuizApp app;

    @BeforeClass
    public static void startServer() {
        // The static field lives for the whole process and @BeforeClass runs once per test class,
        // so this guard starts the server and sets the property only the first time.
        if (server == null) {
            server = new QuizServer(0).start();
            System.setProperty("eguruba.server.url", server.getBaseUrl());
        }
    }

    @Before
    public void findApp() {
        // Robolectric's application for the current test; tests reach its preferences and database
        // through it.
        app = (QuizApp) RuntimeEnvironment.getApplication();
    }

    /**
     * PreferenceHandler and Database are made once per process, which here outlives a test: the
     * next test's QuizApp then makes new ones on its own fresh preferences and files.
     */
    @After
    public void forgetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{PreferenceHandler.class, Database.class}) {
            // Reflection clears each class's private static instance field, so the next call makes
            // a new one.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets any answer already posted by a background thread run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives other threads, such as the server's, real time to reply; the
            // ten-second limit is wall-clock time, not looper time.
            Thread.sleep(20);
        }
    }

    /** Whether v, or a view inside it, is a TextView showing exactly this text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity a, int id) {
        // Throws if the id is missing or not a TextView, which fails the test at that look-up.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id inside v (a row, or a dialog's getView()). */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Moves the main looper's clock on by this many milliseconds, running what falls due. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the drawer's row at the position its listener is given (1 Home, 2 FlashCard, 3 Progress, 4 Exam Builder, 5 Reminder, 6 About Us, 7 Login/Logout). */
    protected static void tapDrawerItem(MainActivity main, int position) {
        RecyclerView items = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // The row must already be laid out for findViewHolderForAdapterPosition to find it.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LoginActivity (Skip tapped unless already logged in or skipped), then MainActivity once Home shows both chapters. */
    protected MainActivity openHome() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        if (!app.preferences.getLoggedIn() && !app.preferences.getIsSkipped()) {
            login.findViewById(R.id.BTN_skip).performClick();
        }
        // Login must have started an activity, either after Skip or on its own for a logged-in or
        // skipped user; its intent then opens Home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Two rows means both chapters have arrived, which may take the server's reply.
        waitUntil(() -> main.findViewById(R.id.GV_chapterList) != null
                && ((RecyclerView) main.findViewById(R.id.GV_chapterList)).getChildCount() == 2);
        return main;
    }
}
