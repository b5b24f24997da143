/*
 * Drives the flash-card flow end to end under Robolectric: a drawer tap shows the chapter grid, a
 * tap on the second tile opens a start dialog, and confirming it launches FlashCardActivity, whose
 * cards are then flipped and answered by clicks on its views. The private helpers follow that
 * order: openGeography returns the start dialog, okay confirms it and builds the activity from the
 * intent MainActivity started, and answer performs one flip-and-answer step with waits between.
 * Assertions read the toolbar counter, the card text and the question rows stored through
 * app.database, so each test sees the known and favourite flags its clicks wrote. The last test
 * repoints WebService's address through HomeTest.serverAt and always restores it in a finally
 * block.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Job 5: flash cards, from the drawer's FlashCard item. Chapter "2" (Geography) holds MCQs 201 and 202. */
@RunWith(RobolectricTestRunner.class)
public class FlashCardTest extends QuizTestBase {

    /**
     * Clicks the tile at adapter position 1, the second chapter, and returns whichever dialog
     * opened last. The caller must already show the chapter grid, because
     * findViewHolderForAdapterPosition gives null for a position that is not laid out and the
     * click would then throw.
     */
    private static MaterialDialog openGeography(Activity main) {
        RecyclerView grid = main.findViewById(R.id.GV_chapterList);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Confirms the start dialog, then builds and sets up the flash-card screen from the intent
     * MainActivity recorded. The positive click has to come first, or getNextStartedActivity has
     * nothing to hand over.
     */
    private static FlashCardActivity okay(MainActivity main, MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return Robolectric.buildActivity(FlashCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the card, waits for the answer side, presses I know / I don't know and waits for the next card. */
    private static void answer(Activity fc, int button) {
        fc.findViewById(R.id.my_animator).performClick();
        // The waits let the flip and the move to the next card finish; reading the answer side or
        // the counter earlier would see the old state.
        idle(700);
        fc.findViewById(button).performClick();
        idle(600);
    }

    /**
     * Reads the question row straight from the database, so assertions check what the screen wrote
     * rather than what it displays.
     */
    private RealmQuestion stored(String id) {
        return (RealmQuestion) app.database.questionTable.getByQuestionId(id);
    }

    /**
     * Round-trips a stored question through its app object to set both flags and write it back, so
     * a test can choose the mix of favourite and known questions before the dialog counts them.
     */
    private void mark(String id, boolean favourite, boolean known) {
        Question q = RealmQuestion.toAppObject(stored(id));
        q.setIs_favourite(favourite);
        q.setIs_known(known);
        app.database.questionTable.createOrUpdate(q.toRealmObject());
    }

    @Test
    public void flashCardsFlipMarkKnownAndFavouriteThenRestartAndExit() throws Exception {
        MainActivity main = openHome();
        // Drawer item 2 is the flash-card screen, as the toolbar title below confirms.
        tapDrawerItem(main, 2);
        assertEquals("Flash Card", text(main, R.id.TV_toolbarTitle));
        MaterialDialog start = openGeography(main);
        assertEquals("Start Geography", start.getTitleView().getText().toString());
        // Neither Geography question is known yet, so the upper bound is 2.
        assertEquals("Enter number of questions between 1 to 2.", text(start.getView(), R.id.TV_dialog_label_flashcard));
        FlashCardActivity fc = okay(main, start);

        assertEquals("1/2", text(fc, R.id.TV_toolbarTitle));
        // The deck order is not fixed, so the test works out which question came first from the
        // visible text: France first maps first to 201 and second to 202, otherwise the other way
        // round.
        boolean franceFirst = text(fc, R.id.TV_question).equals("What is the capital of France?");
        String first = franceFirst ? "201" : "202", second = franceFirst ? "202" : "201";
        fc.findViewById(R.id.my_animator).performClick();
        idle(700);
        assertEquals(franceFirst ? "Paris" : "Pacific", text(fc, R.id.TV_answer));
        assertEquals(franceFirst ? "Paris is the capital of France." : "The Pacific Ocean is the largest.", text(fc, R.id.TV_feedback));
        fc.findViewById(R.id.BT_Iknow).performClick();
        idle(600);
        assertTrue(stored(first).getIs_known());

        assertEquals("2/2", text(fc, R.id.TV_toolbarTitle));
        // The favourite button flags the second card without touching its known flag.
        fc.findViewById(R.id.IB_makeFav1).performClick();
        assertTrue(stored(second).getIs_favourite());
        assertFalse(stored(second).getIs_known());
        answer(fc, R.id.BT_Idotknowknow);
        // The extra wait after the last card lets the completion dialog appear before it is read.
        idle(1000);
        MaterialDialog end = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have completed this chapter.", end.getTitleView().getText().toString());
        end.getActionButton(DialogAction.NEGATIVE).performClick(); // Restart
        idle(0);
        // Restarting returns to the first card of the same two-card deck.
        assertEquals("1/2", text(fc, R.id.TV_toolbarTitle));

        answer(fc, R.id.BT_Idotknowknow);
        answer(fc, R.id.BT_Idotknowknow);
        idle(1000);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // Exit
        // Exit both finishes the flash-card screen and starts MainActivity; building that intent
        // shows Home comes back on the flash-card item.
        Intent back = shadowOf(fc).getNextStartedActivity();
        assertTrue(fc.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals("Flash Card", text(again, R.id.TV_toolbarTitle));
        // the known card is left out next time
        assertEquals("Enter number of questions between 1 to 1.", text(openGeography(again).getView(), R.id.TV_dialog_label_flashcard));
    }

    /** The screen goes within the 500 ms between I know and the next card. */
    @Test
    public void leavingWithinTheDelayAfterIKnowDoesNotCrash() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 2);
        openGeography(main).getActionButton(DialogAction.POSITIVE).performClick();
        ActivityController<FlashCardActivity> fc = Robolectric.buildActivity(FlashCardActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        fc.get().findViewById(R.id.my_animator).performClick();
        idle(700);
        fc.get().findViewById(R.id.BT_Iknow).performClick();
        fc.pause().stop().destroy();
        idle(600);
    }

    @Test
    public void resetFromTheMenuShowsKnownCardsAgain() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 2);
        FlashCardActivity fc = okay(main, openGeography(main));
        answer(fc, R.id.BT_Iknow);
        assertEquals("2/2", text(fc, R.id.TV_toolbarTitle));

        // Reset is a menu action; its confirmation text is checked before the positive button is
        // pressed.
        shadowOf(fc).clickMenuItem(R.id.reset_chapter);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("By pressing reset button all your known question will be displayed again.", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);
        assertEquals("1/2", text(fc, R.id.TV_toolbarTitle));
        // After reset the lookup with false must return both Geography questions again, including
        // the one the first answer marked known.
        assertEquals(2, app.database.questionTable.getAllByIdChapterIdForFlashCard("2", false).size());
    }

    /** Rotation keeps the deck, its order and the card shown, on one screen that the toolbar's back still leaves. */
    @Test
    public void recreatedFlashCardsKeepTheDeckAndTheCard() throws Exception {
        openHome();
        // Starts the screen directly with chapter id, title and deck-size extras, skipping Home's
        // start dialog.
        Intent start = new Intent().putExtra("chapter_id", "2").putExtra("chapter_title", "Geography").putExtra("total_questions", 2);
        ActivityController<FlashCardActivity> controller = Robolectric.buildActivity(FlashCardActivity.class, start).setup();
        answer(controller.get(), R.id.BT_Idotknowknow);
        String second = text(controller.get(), R.id.TV_question);
        // recreate rebuilds the activity as on rotation; the card shown afterwards must be the one
        // read just before.
        FlashCardActivity fc = controller.recreate().get();
        idle(0);
        // A single child in content_frame means recreation did not put a second screen on top of
        // the restored one.
        assertEquals(1, ((ViewGroup) fc.findViewById(R.id.content_frame)).getChildCount());
        assertEquals("2/2", text(fc, R.id.TV_toolbarTitle));
        assertEquals(second, text(fc, R.id.TV_question));
        // The toolbar's home button must still ask before leaving.
        shadowOf(fc).clickMenuItem(android.R.id.home);
        assertEquals("Exit Flash Card?", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void startDialogFiltersFavouritesAndKnownQuestions() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 2);
        MaterialDialog dialog = openGeography(main);
        // With no favourites stored, choosing favourites toasts, leaves the bound at 2 and keeps
        // the favourite preference off.
        dialog.findViewById(R.id.RB_favourite).performClick();
        assertEquals("You don't have any favourites!", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter number of questions between 1 to 2.", text(dialog.getView(), R.id.TV_dialog_label_flashcard));
        assertFalse(app.preferences.getFavourite());

        // 201 becomes a favourite that is also known: the favourite choice still counts it, while
        // random counts only 202.
        mark("201", true, true);
        dialog.findViewById(R.id.RB_favourite).performClick(); // favourites, known or not
        assertEquals("Enter number of questions between 1 to 1.", text(dialog.getView(), R.id.TV_dialog_label_flashcard));
        assertTrue(app.preferences.getFavourite());
        dialog.findViewById(R.id.RB_random).performClick(); // only the questions not known
        assertEquals("Enter number of questions between 1 to 1.", text(dialog.getView(), R.id.TV_dialog_label_flashcard));

        // With both questions known, random finds nothing, toasts and dismisses the dialog.
        mark("202", false, true);
        dialog.findViewById(R.id.RB_random).performClick();
        assertEquals("You don't have any questions!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startDialogRefusesEmptyZeroAndTooMany() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 2);
        MaterialDialog dialog = openGeography(main);
        // An empty field, zero and one more than the chapter holds are each refused with the same
        // range toast, and the dialog stays open for another try.
        for (String count : new String[]{"", "0", "3"}) {
            ((EditText) dialog.findViewById(R.id.ET_dialog_label_flashcard)).setText(count);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals("Please enter between 1 to 2.", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // None of the three presses started the flash-card activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Sync's reload: the server has no chapters for the subject, then it can't be reached; the stored ones stay. */
    @Test
    public void reloadThatFindsNoChaptersOrFailsKeepsTheStoredOnes() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 2);
        app.preferences.setSubjectId("9"); // the server has no chapters for it
        // serverAt(null) swaps in a closed port and returns the real address; serverAt(url) then
        // puts the real address back and returns the closed one, so both are known before the
        // loop.
        Object url = HomeTest.serverAt(null), closed = HomeTest.serverAt(url); // the server's address and a closed port
        try {
            // The first pass reaches the server with a subject that has no chapters, the second
            // cannot connect; either way the stored chapters and options must survive.
            for (Object at : new Object[]{url, closed}) {
                HomeTest.serverAt(at);
                shadowOf(main).clickMenuItem(R.id.sync);
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
                waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the download's dialog
                // Once the download dialog closes, the latest wake lock must no longer be held, on
                // the empty path and the failing one alike.
                assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
                assertEquals(2, app.database.chapterTable.getAll().size());
                assertEquals(15, app.database.optionTable.getAll().size());
            }
        } finally {
            // Puts the real address back even when an assertion fails, so later tests still reach
            // the server.
            HomeTest.serverAt(url);
        }
    }
}
