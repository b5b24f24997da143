/*
 * Drives the drawer's Progress item, at position 3, through the activities. A guest is offered
 * login instead. A logged-in user's stored history becomes one result per chapter in
 * ProgressActivity. Both tests start from openHome, and the second seeds its history only after
 * Home is up.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.models.realm.RealmHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest extends QuizTestBase {

    @Test
    public void guestTappingProgressIsSentToLogin() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 3);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Must Login!", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Choosing login finishes Home and leaves the skip flag cleared.
        assertTrue(main.isFinishing());
        assertFalse(app.preferences.getIsSkipped());
    }

    @Test
    public void loggedInUserSeesEachChaptersResultFromHistory() throws Exception {
        app.preferences.setLoggedIn(true);
        app.preferences.setUserDetails(7, "Ann", "");
        MainActivity main = openHome();
        // synced, so that Home's history sync leaves the shared server alone
        app.database.historyTable.createOrUpdate(new RealmHistory("a", "7", "1", "1", "101", "12", "1", true));
        // Chapter 1 gets question 101 right and 102 wrong, both with times. Chapter 2 gets one
        // right answer with -1, the value the untimed quiz test expects when no time was kept.
        app.database.historyTable.createOrUpdate(new RealmHistory("b", "7", "1", "1", "102", "7", "0", true));
        app.database.historyTable.createOrUpdate(new RealmHistory("c", "7", "1", "2", "201", "-1", "1", true));

        tapDrawerItem(main, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, next).setup().get();
        assertEquals("Your Progress", text(progress, R.id.TV_toolbarTitle));

        tapChapter(progress, 0);
        assertEquals("1 Correct out of 2 Questions", text(progress, R.id.TV_result_correct_question));
        // The chart shows for chapter 1, whose rows carry times 12 and 7, and hides for chapter 2,
        // whose only row has -1.
        assertEquals(View.VISIBLE, progress.findViewById(R.id.RL_barChart).getVisibility());

        // The toolbar's home action leads back from the result to the chapter list; idling lets
        // that settle before the next tap.
        shadowOf(progress).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        tapChapter(progress, 1);
        assertEquals("1 Correct out of 1 Questions", text(progress, R.id.TV_result_correct_question));
        assertEquals(View.GONE, progress.findViewById(R.id.RL_barChart).getVisibility());
    }

    private static void tapChapter(ProgressActivity progress, int position) {
        ((RecyclerView) progress.findViewById(R.id.GV_chapterList)).getChildAt(position).performClick();
        // Idles so that the work the click posted, the result screen, is done before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
