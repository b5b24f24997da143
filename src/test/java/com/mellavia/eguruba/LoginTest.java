/*
 * Tests LoginActivity, the launcher screen: skipping as a guest, the two sign-in buttons, the
 * pass-through for returning users, and the offline and unreachable-server failures. Each test
 * sets preferences through app, starts the screen with Robolectric, checks the started intent with
 * assertOpens, then builds MainActivity from that intent to confirm the drawer shows the right
 * user. Network tests poll with waitUntil because the answer arrives on Volley threads, and the
 * unreachable test repoints WebService's static address by reflection and restores it in finally.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkDispatcher;
import com.mellavia.eguruba.helpers.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/** Job 1: the launcher screen, its sign-in ways and their failure paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends QuizTestBase {

    /**
     * Fails with a clear message when nothing was started, instead of a NullPointerException on
     * getComponent.
     */
    private static void assertOpens(Class<?> activity, Intent intent) {
        assertNotNull("no activity started", intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void skipOpensHomeAsGuestUser() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.BTN_skip).performClick();
        // Skip marks a guest, stays logged out and picks subject 1.
        assertTrue(app.preferences.getIsSkipped());
        assertFalse(app.preferences.getLoggedIn());
        assertEquals("1", app.preferences.getSubjectId());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertOpens(MainActivity.class, next);
        assertTrue(login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "Guest User"));
        assertTrue(shows(root, "Login"));
    }

    /**
     * Counts live Volley NetworkDispatcher threads, so a test can see how many new ones a flow
     * started.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Taps a sign-in button; the server's answer must log the user in and open Home. */
    private void signInOpensHome(int button, String name) throws Exception {
        // Counted before the screen starts, so the later difference covers only threads this flow
        // created.
        long threads = volleyThreads();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(button).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = {null};
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertOpens(MainActivity.class, next[0]);
        assertTrue(app.preferences.getLoggedIn());
        int userId = app.preferences.getUserId();
        assertTrue(userId > 0);
        // The stored name joins the sign-in kind and the id, for example Google User 12 for id 12.
        assertEquals(name + " User " + userId, app.preferences.getUserName());
        assertEquals("1", app.preferences.getSubjectId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, name + " User " + userId));
        assertTrue(shows(root, "Logout"));
        // the login and Home's requests share one queue: its 4 network threads at most are new
        assertTrue(volleyThreads() - threads <= 4);
    }

    @Test
    public void facebookSignInStoresTheUserAndOpensHome() throws Exception {
        signInOpensHome(R.id.BTN_facebook_login, "Facebook");
    }

    @Test
    public void googleSignInStoresTheUserAndOpensHome() throws Exception {
        signInOpensHome(R.id.BTN_google_login, "Google");
    }

    @Test
    public void loggedInOrSkippedUserGoesStraightToHome() {
        app.preferences.setLoggedIn(true);
        // Only create is run: the redirect and finish must already happen in onCreate.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertOpens(MainActivity.class, shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
        assertEquals("1", app.preferences.getSubjectId());

        app.preferences.setLoggedIn(false);
        app.preferences.setSkipped(true);
        login = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertOpens(MainActivity.class, shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void offlineSignInShowsNoConnectionDialog() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        for (int button : new int[]{R.id.BTN_facebook_login, R.id.BTN_google_login}) {
            // Reset so the assertion sees the dialog from this button, not the one from the
            // previous pass.
            ShadowDialog.reset();
            login.findViewById(button).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertEquals("No Internet Connection", dialog.getTitleView().getText().toString());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(app.preferences.getLoggedIn());
    }

    /**
     * The stand-in sign-ins always succeed and the server accepts every token, so the one honest
     * failure is a server that cannot be reached: for this test only, WebService's address is a
     * closed port of this machine (restored afterwards).
     */
    @Test
    public void unreachableServerKeepsUserOnLoginWithMessage() throws Exception {
        // The same address swap as HomeTest.serverAt, written out: keep the real baseURL, take a
        // port that was free and is now closed, and point requests at it.
        Field url = WebService.class.getDeclaredField("baseURL");
        url.setAccessible(true);
        Object serverUrl = url.get(null);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        url.set(null, "http://127.0.0.1:" + closedPort + "/api");
        try {
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            login.findViewById(R.id.BTN_facebook_login).performClick();
            // The button is disabled while the request runs and enabled again after the failure
            // toast.
            assertFalse(login.findViewById(R.id.BTN_facebook_login).isEnabled());
            waitUntil(() -> "Login failed, please try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(login.findViewById(R.id.BTN_facebook_login).isEnabled());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
            assertFalse(app.preferences.getLoggedIn());
        } finally {
            // Restores the real address even when an assertion fails, so later tests still reach
            // the server.
            url.set(null, serverUrl);
        }
    }
}
