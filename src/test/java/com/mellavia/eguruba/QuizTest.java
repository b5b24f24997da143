/*
 * Plays quizzes end to end. The start dialog on Home opens QuizActivity, answers go through the
 * real MCQ, gap and match screens, and the result, the stored history and Home's progress strip
 * are read back. The looper is driven by hand: idle after each tap, and showResult for the second
 * before the result screen. The chapters and questions are those Home loads: chapter "1" Basic
 * Science, with questions 101 to 103, and chapter "2" Geography. setTotals and
 * oneTypeOnTopInEachOrder rewrite question totals in Realm to choose which question a difficulty
 * order puts first.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.helpers.PreferenceHandler;
import com.mellavia.eguruba.database.HistoryTable;
import com.mellavia.eguruba.models.realm.RealmChapter;
import com.mellavia.eguruba.models.realm.RealmHistory;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class QuizTest extends QuizTestBase {

    /**
     * One answer per MCQ question these tests meet. answerMcq taps the first option found in the
     * list, so RIGHT gives a correct answer and WRONG a wrong one for each.
     */
    private static final List<String> RIGHT = Arrays.asList("Paris", "Pacific", "H2O");
    private static final List<String> WRONG = Arrays.asList("Lyon", "Atlantic", "CO2");

    /** Job 3 and the issue: chapter "2" played, retried and played again, then Home's strip. */
    @Test
    public void chapterQuizScoresStoresHistoryAndRetryKeepsOneRowPerQuestion() throws Exception {
        MainActivity main = openHome();
        // Position 1 is Geography, chapter "2"; a null count keeps the dialog's prefilled count of
        // 2.
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, okay(main, tapChapter(main, 1), null)).setup().get();
        assertEquals("1 of 2 QUESTIONS", text(quiz, R.id.TV_header_tot_question));
        answerMcq(quiz, RIGHT);
        answerMcq(quiz, WRONG);
        showResult();
        assertEquals("1 Correct out of 2 Questions", text(quiz, R.id.TV_result_correct_question));
        assertEquals(View.GONE, quiz.findViewById(R.id.RL_barChart).getVisibility());
        // There is one history row per question of chapter "2", exactly one of them correct. Each
        // has -1 as its time, since no timer was on, which also keeps the chart hidden.
        List<RealmHistory> rows = history(app, "2");
        assertEquals(2, rows.size());
        assertEquals(1, rows.stream().filter(h -> h.getIs_correct().equals("1")).count());
        assertEquals("-1", rows.get(0).getAvg_time());

        quiz.findViewById(R.id.BT_retry).performClick();
        MaterialDialog retry = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to retry?", retry.getTitleView().getText().toString());
        // Confirming restarts the same quiz in this activity; idling lets the first question come
        // back.
        retry.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 of 2 QUESTIONS", text(quiz, R.id.TV_header_tot_question));
        answerMcq(quiz, RIGHT);
        answerMcq(quiz, RIGHT);
        showResult();
        assertEquals("2 Correct out of 2 Questions", text(quiz, R.id.TV_result_correct_question));
        // Still two rows: replaying updates each question's row instead of adding one, as the
        // history table test checks directly.
        assertEquals(2, history(app, "2").size());

        quiz.findViewById(R.id.BT_home).performClick();
        Intent home = shadowOf(quiz).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(quiz.isFinishing());
        // Home is rebuilt from the intent the quiz started, where the user would land.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        View strip = progressRow(again, "Geography");
        // With both answers now right, the strip shows 2 of 2, that is 100%.
        assertEquals("100%", text(strip, R.id.TV_progress_percentage));
        assertEquals("2/2", text(strip, R.id.TV_progress_question_answered));
    }

    /** Job 3 on chapter "1" with timer and feedback: MCQ skipped, gap filled, match dragged. */
    @Test
    public void timedQuizWithFeedbackReachesEveryQuestionType() throws Exception {
        MainActivity main = openHome();
        // Position 0 is chapter "1", Basic Science.
        MaterialDialog dialog = tapChapter(main, 0);
        assertEquals("Start Basic Science", dialog.getTitleView().getText().toString());
        dialog.findViewById(R.id.RB_timer).performClick();
        dialog.findViewById(R.id.RB_feedback).performClick();
        ((Spinner) dialog.findViewById(R.id.SP_quiz_type)).setSelection(PreferenceHandler.MOST_MISSED_QUESTIONS, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PreferenceHandler.MOST_MISSED_QUESTIONS, app.preferences.getQuizDifficultyType());
        Intent start = okay(main, dialog, null);
        assertEquals("1", start.getStringExtra("chapter_id"));
        // No count was typed, so the prefilled count goes through: all 3 questions.
        assertEquals(3, start.getIntExtra("total_questions", 0));
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, start).setup().get();

        List<String> seen = new ArrayList<>();
        int left = 0;
        // The order of screens is not fixed here, so each pass checks which screen is showing and
        // answers it in its own way.
        for (int i = 0; i < 3; i++) {
            if (quiz.findViewById(R.id.RV_mcqOptions) != null) {
                seen.add("mcq");
                shadowOf(Looper.getMainLooper()).idle();
                int before = Integer.parseInt(text(quiz, R.id.TV_header_timer));
                // Ten seconds of looper time must take exactly 10 off the timer, so it counts down
                // once a second.
                idle(10000);
                left = Integer.parseInt(text(quiz, R.id.TV_header_timer));
                assertEquals(before - 10, left);
                // The MCQ is skipped, which its history row later marks "2".
                quiz.findViewById(R.id.IB_skip).performClick();
            } else if (quiz.findViewById(R.id.ET_gap_answer) != null) {
                seen.add("gaps");
                ((EditText) quiz.findViewById(R.id.ET_gap_answer)).setText("  The Sun ");
                quiz.findViewById(R.id.BT_fill_in_gaps).performClick();
                // Feedback mode shows the verdict before moving on, so Next is a separate tap.
                assertEquals(View.VISIBLE, quiz.findViewById(R.id.TV_feedback).getVisibility());
                quiz.findViewById(R.id.RL_nextQuestion).performClick();
            } else {
                seen.add("match");
                dragMatches(quiz);
                quiz.findViewById(R.id.BT_save).performClick();
                quiz.findViewById(R.id.RL_nextQuestion).performClick();
            }
            // A short idle lets the next question's screen be put in place before the next pass
            // looks.
            idle(50);
        }
        showResult();
        // Sorted, since the screen order varied; each type must appear exactly once.
        seen.sort(null);
        assertEquals(Arrays.asList("gaps", "match", "mcq"), seen);
        // The gap and the match are right and the skipped MCQ is not, giving 2 of 3. The chart
        // shows because the quiz was timed.
        assertEquals("2 Correct out of 3 Questions", text(quiz, R.id.TV_result_correct_question));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.RL_barChart).getVisibility());
        for (RealmHistory h : history(app, "1")) {
            // Question 101 is the MCQ here, skipped and so marked "2"; the other two are marked
            // correct.
            assertEquals(h.getQuestion_id().equals("101") ? "2" : "1", h.getIs_correct());
            // Its time comes from the timer reading at the skip: with 170 left, the row must hold
            // 180 - 170 + 1 = 11.
            if (h.getQuestion_id().equals("101")) assertEquals("" + (180 - left + 1), h.getAvg_time());
        }
        assertEquals(3, history(app, "1").size());
    }

    /** Rotation keeps one question screen and the answers; rotating in the second before the result still shows it. */
    @Test
    public void recreatedQuizKeepsOneScreenAndReachesTheResult() throws Exception {
        openHome();
        // Starts QuizActivity straight from the extras Home would send, without the dialog.
        Intent start = new Intent().putExtra("chapter_id", "2").putExtra("chapter_title", "Geography").putExtra("total_questions", 2);
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, start).setup();
        answerMcq(controller.get(), RIGHT);
        // Recreating after one answer must rebuild a single question screen, not stack a second,
        // and resume at question 2.
        QuizActivity quiz = controller.recreate().get();
        assertEquals(1, ((ViewGroup) quiz.findViewById(R.id.content_frame)).getChildCount());
        assertEquals("2 of 2 QUESTIONS", text(quiz, R.id.TV_header_tot_question));
        answerMcq(quiz, RIGHT);
        // Recreated inside the second before the result shows; the result must still come.
        quiz = controller.recreate().get();
        showResult();
        assertEquals("2 Correct out of 2 Questions", text(quiz, R.id.TV_result_correct_question));
    }

    @Test
    public void startDialogRefusesEmptyZeroAndTooManyQuestions() throws Exception {
        MainActivity main = openHome();
        MaterialDialog dialog = tapChapter(main, 1);
        // The label and the prefilled count both come from the chapter's two questions.
        assertEquals("Enter number of questions between 1 to 2.", text(dialog.getCustomView(), R.id.TV_dialog_label_flashcard));
        assertEquals("2", text(dialog.getCustomView(), R.id.ET_dialog_label_flashcard));
        for (String count : new String[]{"", "0", "3"}) {
            int toasts = ShadowToast.shownToastCount();
            // Empty, zero and too many all start nothing: okay returns null, one toast gives the
            // range, and the dialog stays open for another try.
            assertNull(count, okay(main, dialog, count));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Please enter between 1 to 2.", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
    }

    /** Scores: most difficult = attempts - incorrect, most missed = incorrect, most skipped = attempts - answered. */
    @Test
    public void difficultyPreferencePicksTheTopScoredQuestion() throws Exception {
        int[] orders = oneTypeOnTopInEachOrder();
        int[] screens = {R.id.RV_mcqOptions, R.id.ET_gap_answer, R.id.RV_matchTheFollowing};
        for (int i = 0; i < 3; i++) {
            QuizActivity quiz = quizOfOne(orders[i]);
            assertEquals("1 of 1 QUESTIONS", text(quiz, R.id.TV_header_tot_question));
            // With 1 question asked, only the top-scored one is shown, so its screen must be the
            // one expected for that order.
            assertNotNull("order " + orders[i], quiz.findViewById(screens[i]));
        }
    }

    /** Each type on top in turn, as one-question quizzes: Next tapped twice records the question once. */
    @Test
    public void nextTappedTwiceRecordsTheLastQuestionOnce() throws Exception {
        for (int order : oneTypeOnTopInEachOrder()) {
            QuizActivity quiz = quizOfOne(order);
            RecyclerView options = quiz.findViewById(R.id.RV_mcqOptions);
            // The MCQ needs an option picked and the match its save tap before Next; the gap
            // question goes on as it is.
            if (options != null) options.getChildAt(0).findViewById(R.id.TV_mcq_answer).performClick();
            if (quiz.findViewById(R.id.BT_save) != null) quiz.findViewById(R.id.BT_save).performClick();
            quiz.findViewById(R.id.RL_nextQuestion).performClick();
            // This second tap, before the result shows, must not add a second entry.
            quiz.findViewById(R.id.RL_nextQuestion).performClick();
            showResult();
            // getTempHistories holds what this run recorded: one entry for the one question.
            assertEquals("order " + order, 1, quiz.getTempHistories().size());
        }
    }

    /** A short screen (the match rows overflow it): the drag scrolls only near its bottom edge, and the window keeps no scroll listener once the match screen is gone. */
    @Test
    public void matchDragScrollsNearTheBottomOnlyAndLeavesNoScrollListener() throws Exception {
        openHome();
        // A 400dp-high screen, so the match rows do not fit and the page can scroll.
        RuntimeEnvironment.setQualifiers("+h400dp");
        // 50 attempts with none answered gives question 103 a most-skipped score of 50, so that
        // order picks it for the one-question quiz.
        setTotals(app, "103", "50", "0", "0");
        QuizActivity quiz = quizOfOne(PreferenceHandler.MOST_SKIPPED_QUESTIONS);
        ScrollView page = quiz.findViewById(R.id.scroll_view);
        // Counted while the match screen is showing, so the count includes that screen's listener.
        int listeners = scrollListeners(quiz);
        dragOver(page, page.getHeight() - 40);
        // 40 pixels above the bottom edge is outside the scroll zone, while 5 pixels above is
        // inside it.
        assertEquals(0, page.getScrollY());
        dragOver(page, page.getHeight() - 5);
        assertTrue(page.getScrollY() > 0);

        quiz.findViewById(R.id.BT_save).performClick();
        quiz.findViewById(R.id.RL_nextQuestion).performClick();
        showResult();
        // Leaving the match screen must remove exactly its own scroll listener from the window.
        assertEquals(listeners - 1, scrollListeners(quiz));
    }

    @Test
    public void historyOfAQuestionIsUpdatedInPlaceKeepingItsId() {
        HistoryTable table = app.database.historyTable;
        // A first row for question 201 is new, so null comes back.
        assertNull(table.createOrUpdateHistory(new RealmHistory("h1", "-1", "1", "2", "201", "-1", "0", false)));
        // A second row for 201 updates the first and returns non-null.
        assertNotNull(table.createOrUpdateHistory(new RealmHistory("h2", "-1", "1", "2", "201", "12", "1", true)));
        // Question 202 is new again: null, and a second row.
        assertNull(table.createOrUpdateHistory(new RealmHistory("h3", "-1", "1", "2", "202", "-1", "0", false)));
        List<RealmHistory> rows = (List<RealmHistory>) table.getAll();
        assertEquals(2, rows.size());
        RealmHistory updated = rows.stream().filter(h -> h.getQuestion_id().equals("201")).findFirst().get();
        // The update keeps the first row's id, h1, but takes the later row's result, time and
        // synced flag.
        assertEquals("h1", updated.getHistory_id());
        assertEquals("1", updated.getIs_correct());
        assertEquals("12", updated.getAvg_time());
        assertTrue(updated.isSynced());
    }

    @Test
    public void homeProgressStripShowsShareOfCorrectAnswersAndCopesWithNoQuestions() throws Exception {
        openHome();
        app.database.historyTable.createOrUpdate(new RealmHistory("a", "-1", "1", "1", "101", "-1", "1", false));
        app.database.historyTable.createOrUpdate(new RealmHistory("b", "-1", "1", "1", "102", "-1", "0", false));
        // Basic Science rows: 101 right, 102 wrong, 103 marked "2". Only "1" counts, so 1 of 3
        // gives 33%.
        app.database.historyTable.createOrUpdate(new RealmHistory("c", "-1", "1", "1", "103", "-1", "2", false));
        for (RealmChapter chapter : (List<RealmChapter>) app.database.chapterTable.getAll()) {
            if (chapter.getChapter_id().equals("2")) {
                // Geography's total is set to 0, and the strip is still expected to show a row
                // with 0% and 0/1 rather than fail.
                chapter.setTotal_question("0");
                app.database.chapterTable.createOrUpdate(chapter);
            }
        }
        // A fresh Home reads the changed chapter and the new history.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View basic = progressRow(home, "Basic Science");
        assertEquals("33%", text(basic, R.id.TV_progress_percentage));
        assertEquals("1/3", text(basic, R.id.TV_progress_question_answered));
        View geography = progressRow(home, "Geography");
        assertEquals("0%", text(geography, R.id.TV_progress_percentage));
        assertEquals("0/1", text(geography, R.id.TV_progress_question_answered));
    }

    private static void setTotals(QuizApp app, String questionId, String attempts, String correct, String incorrect) {
        RealmQuestion question = (RealmQuestion) app.database.questionTable.getByQuestionId(questionId);
        // Realm allows changes to a managed object only inside a write transaction, hence the
        // begin and commit around the setters.
        app.database.questionTable.realm.beginTransaction();
        question.setTotal_attempt(attempts);
        question.setTotal_correct(correct);
        question.setTotal_incorrect(incorrect);
        app.database.questionTable.realm.commitTransaction();
    }

    /** Opens Home, then scores chapter "1" so that each order puts another type on top: MCQ, gaps, match. */
    private int[] oneTypeOnTopInEachOrder() throws Exception {
        openHome();
        // Most difficult (attempts - incorrect) scores 101 10, 102 0 and 103 6, so 101, the MCQ,
        // wins. Most missed (incorrect) gives 0, 5 and 2, so 102, the gap. Most skipped (attempts
        // - answered) gives 1, 0 and 6, so 103, the match.
        setTotals(app, "101", "10", "9", "0");
        setTotals(app, "102", "5", "0", "5");
        setTotals(app, "103", "8", "0", "2");
        return new int[]{PreferenceHandler.MOST_DIFFICULT_QUESTIONS, PreferenceHandler.MOST_MISSED_QUESTIONS, PreferenceHandler.MOST_SKIPPED_QUESTIONS};
    }

    private QuizActivity quizOfOne(int order) {
        // Set before the activity is built, so the new quiz sees this order.
        app.preferences.setQuizDifficultyType(order);
        Intent start = new Intent().putExtra("chapter_id", "1").putExtra("chapter_title", "Basic Science").putExtra("total_questions", 1);
        return Robolectric.buildActivity(QuizActivity.class, start).setup().get();
    }

    /** Two drag moves at this height, handed to the page's own drag listener as Android before 7 does where no row takes the drag. */
    private static void dragOver(ScrollView page, int y) {
        // View has no public getter for its drag listener, so it is read from the private
        // ListenerInfo.
        View.OnDragListener scroll = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnDragListener");
        for (int i = 0; i < 2; i++) {
            scroll.onDrag(page, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setY(y).build());
        }
    }

    private static int scrollListeners(QuizActivity quiz) {
        Object listeners = ReflectionHelpers.getField(quiz.getWindow().getDecorView().getViewTreeObserver(), "mOnScrollChangedListeners");
        // A null list means no scroll listener was ever added.
        return listeners == null ? 0 : ReflectionHelpers.<Integer>callInstanceMethod(listeners, "size");
    }

    private static MaterialDialog tapChapter(MainActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.GV_chapterList)).getChildAt(position).performClick();
        // The latest dialog is the start dialog that the chapter tap opened.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the count (unless null) into the start dialog, presses Okay, returns what started. */
    private static Intent okay(MainActivity main, MaterialDialog dialog, String count) {
        // Null keeps whatever count the dialog prefilled.
        if (count != null) ((EditText) dialog.findViewById(R.id.ET_dialog_label_flashcard)).setText(count);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the dialog refused the count and started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void answerMcq(QuizActivity quiz, List<String> pick) {
        RecyclerView options = quiz.findViewById(R.id.RV_mcqOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i).findViewById(R.id.TV_mcq_answer);
            // Taps the first option found in the pick list; if none matches, Next is pressed with
            // nothing chosen.
            if (pick.contains(((TextView) option).getText().toString())) {
                option.performClick();
                break;
            }
        }
        quiz.findViewById(R.id.RL_nextQuestion).performClick();
        // Idles so that the next question, or the pending result, is posted before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses each right answer card and drops it on its row, as the drag would. */
    private static void dragMatches(QuizActivity quiz) {
        // Each left part is followed by its answer, so indexOf plus one finds it: "Lungs" at index
        // 2 gives "Exchange gases" at index 3.
        List<String> pairs = Arrays.asList("Heart", "Pumps blood", "Lungs", "Exchange gases", "Kidneys", "Filter blood");
        RecyclerView rows = quiz.findViewById(R.id.RV_matchTheFollowing);
        RecyclerView cards = quiz.findViewById(R.id.RV_options);
        for (int r = 0; r < rows.getChildCount(); r++) {
            String part1 = text(rows.getChildAt(r), R.id.TV_part1);
            String answer = pairs.get(pairs.indexOf(part1) + 1);
            for (int c = 0; c < cards.getChildCount(); c++) {
                View card = cards.getChildAt(c).findViewById(R.id.TV_match_option);
                if (answer.equals(((TextView) card).getText().toString())) {
                    // The long press must start the drag, returning true.
                    assertTrue(card.performLongClick());
                    // The drop carries the card as its local state, standing for the dragged card.
                    DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(card).build();
                    rows.getChildAt(r).findViewById(R.id.TV_part2).dispatchDragEvent(drop);
                }
            }
            // Each row must show its answer once its drop is done.
            assertEquals(answer, text(rows.getChildAt(r), R.id.TV_part2));
        }
    }

    private static void showResult() {
        // The result screen is expected within one second of the last Next.
        idle(1000);
    }

    private static List<RealmHistory> history(QuizApp app, String chapterId) {
        return (List<RealmHistory>) app.database.historyTable.getHistoryByChapterId(chapterId);
    }

    private View progressRow(MainActivity main, String chapterName) throws Exception {
        // Both chapters' rows must be present before searching, which can take several looper
        // turns.
        waitUntil(() -> main.findViewById(R.id.RV_progress_history) != null
                && ((RecyclerView) main.findViewById(R.id.RV_progress_history)).getChildCount() == 2);
        RecyclerView strip = main.findViewById(R.id.RV_progress_history);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (chapterName.equals(text(strip.getChildAt(i), R.id.TV_progress_chapter_name))) return strip.getChildAt(i);
        }
        throw new AssertionError("no progress for " + chapterName);
    }
}
