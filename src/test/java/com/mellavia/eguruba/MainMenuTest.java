/*
 * Exercises MainActivity's menu and drawer actions: About from both the drawer and the options
 * menu, Logout, the purchase and billing-error callbacks that open the exam builder, and keeping
 * the open screen across a stop and restart. The billing callbacks are called directly with a
 * product id or an error code, then the toolbar title and content_frame text are checked; the
 * purchase test also polls the server until it records the user.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 11: About, Logout / Login and the billing callbacks of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends QuizTestBase {

    /** As LoginActivity leaves it before Home opens. */
    @Before
    public void subject() {
        app.preferences.setSubjectId("1");
    }

    /**
     * Sets the user details and the logged-in flag that Home reads for a signed-in user.
     */
    private void logIn(int userId) {
        app.preferences.setUserDetails(userId, "Tester", "");
        app.preferences.setLoggedIn(true);
    }

    private static String screenTitle(MainActivity main) {
        return text(main, R.id.TV_toolbarTitle);
    }

    @Test
    public void aboutShowsVersionFromDrawerAndMenu() throws Exception {
        app.preferences.setSkipped(true);
        MainActivity main = openHome();
        // Drawer item 6 is About; the same version text must also appear in the separate
        // AboutActivity.
        tapDrawerItem(main, 6);
        assertEquals("About Us", screenTitle(main));
        assertTrue(shows(main.findViewById(R.id.content_frame), "Version 1.0"));

        shadowOf(main).clickMenuItem(R.id.about);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertTrue(shows(about.findViewById(R.id.content_frame), "Version 1.0"));
    }

    @Test
    public void logoutClearsLoginAndDataThenOpensLogin() throws Exception {
        logIn(7002);
        MainActivity main = openHome();
        assertTrue(shows(main.getWindow().getDecorView(), "Logout"));
        // Drawer item 7 is Logout for a logged-in user; it clears both flags and the stored
        // chapters and questions before opening login.
        tapDrawerItem(main, 7);
        assertFalse(app.preferences.getLoggedIn());
        assertFalse(app.preferences.getIsSkipped());
        assertEquals(0, app.database.chapterTable.getAll().size());
        assertEquals(0, app.database.questionTable.getAll().size());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void purchaseIsRecordedOnServerAndOpensExamBuilder() throws Exception {
        logIn(7003);
        MainActivity main = openHome();
        // the billing stand-in has initialised and reported nothing bought
        assertFalse(server.hasPurchase("7003"));
        assertEquals("Home", screenTitle(main));

        // Calls the purchase callback directly with null details; user 7003 must reach the server
        // and the success toast must show before the exam builder is checked.
        main.onProductPurchased("id", null);
        waitUntil(() -> server.hasPurchase("7003") && "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Exam", screenTitle(main));
        assertTrue(shows(main.findViewById(R.id.content_frame), "There are 5 questions."));
    }

    /** Coming back from another activity (a purchase, Progress, About) keeps the screen that was open. */
    @Test
    public void returningKeepsTheOpenScreen() throws Exception {
        app.preferences.setSkipped(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tapDrawerItem(controller.get(), 4);
        // Runs the lifecycle as when another activity covers Home and returns; drawer item 4, the
        // exam builder, must still be shown.
        controller.pause().stop().restart().start().resume();
        assertEquals("Exam", screenTitle(controller.get()));
    }

    @Test
    public void billingErrorSevenOpensExamBuilderOtherErrorsDoNot() throws Exception {
        app.preferences.setSkipped(true);
        MainActivity main = openHome();
        // Error 3 leaves Home showing; the looper is drained after each call so any fragment
        // change is applied before the title is read.
        main.onBillingError(3, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", screenTitle(main));
        // Error 7 alone opens the exam builder with the chapter's five questions.
        main.onBillingError(7, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Exam", screenTitle(main));
        assertTrue(shows(main.findViewById(R.id.content_frame), "There are 5 questions."));
    }
}
