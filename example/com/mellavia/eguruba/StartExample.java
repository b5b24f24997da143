/*
 * Drives the app end to end inside Robolectric against a local QuizServer. The class-level setup
 * starts the server and publishes its base URL as the eguruba.server.url system property, the
 * single test walks from LoginActivity through Skip into MainActivity, and teardown stops the
 * server. MainActivity is built from the Intent that LoginActivity recorded. The test then pumps
 * the main looper until the chapter table has rows, because they arrive asynchronously. Each
 * screen is captured by drawing its decor view into a bitmap and saving it as a PNG.
 */
package com.mellavia.eguruba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mellavia.eguruba.server.QuizServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start example: runs the app in its host here (Robolectric), with the quiz server replacement
 * on this machine. It launches LoginActivity, taps Skip, waits for Home to show its chapters, and
 * writes a screenshot of each screen it opens to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample {

    /**
     * Set in the class-level setup before any test runs, and stopped only after all tests have
     * finished.
     */
    private static QuizServer server;

    // Before the app starts, so that WebService reads the server's address when it loads.
    @BeforeClass
    public static void startServer() {
        server = new QuizServer(0).start();
        System.setProperty("eguruba.server.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        screenshot(login, "1-login");
        // Skip stores the skipped flag and starts MainActivity, but Robolectric only records that
        // start. The next lines fetch the Intent and build the activity from it by hand.
        login.findViewById(R.id.BTN_skip).performClick();
        Intent home = shadowOf(login).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        QuizApp app = (QuizApp) main.getApplication();
        // Waits at most 10 seconds of wall time. If chapters never arrive, the loop just ends and
        // the screenshot is still taken, with no assertion failing.
        long end = System.currentTimeMillis() + 10000;
        while (app.database.chapterTable.getAll().isEmpty() && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to the main thread, and the short sleep gives other
            // threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more second of looper time lets delayed posts run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(main, "2-home");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Uses the laid-out size of the decor view, which the w360dp-h640dp qualifier sets. NATIVE
        // graphics mode is what makes draw render real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory. mkdirs creates
        // target/screenshots on first use and does nothing when it already exists.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
