/*
 * Exercises the exam flow in Robolectric, using the helpers it inherits from QuizTestBase along
 * with the app's five downloaded questions. setCounts rewrites a question's total_attempt and
 * total_incorrect in Realm, so each test decides which questions rank first for the exam. The
 * tests cover a full three-question exam with its history and review, a double tap on Next with
 * the timer on, the ranking rule, recreation mid-exam, and the builder's input limits.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the exam builder, from the drawer's Exam Builder item, over the five downloaded questions. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends QuizTestBase {

    /**
     * Reads the stored row through RealmQuestion.toAppObject and changes the two counts, which are
     * held as strings. It then writes the row back through createOrUpdate.
     */
    private void setCounts(String id, int attempts, int incorrect) {
        Question q = RealmQuestion.toAppObject((RealmQuestion) app.database.questionTable.getByQuestionId(id));
        q.setTotal_attempt("" + attempts);
        q.setTotal_incorrect("" + incorrect);
        app.database.questionTable.createOrUpdate(q.toRealmObject());
    }

    @Test
    public void examRunsStoresHistoryAndRetryReviewsTheAnswers() throws Exception {
        MainActivity main = openHome();
        // Drawer position 4 is the Exam Builder item, whose views the following lines use.
        tapDrawerItem(main, 4);
        // The three ids get the same score of 1000, so their order among themselves is left to the
        // shuffle.
        for (String id : new String[]{"101", "102", "103"}) {
            setCounts(id, 1000, 0); // one question of each type on top
        }
        assertEquals("There are 5 questions.", text(main, R.id.TV_total_exam_questions));
        ((EditText) main.findViewById(R.id.ET_numOfexamQues)).setText("3");
        // Three of five passes the builder's 1-to-5 check. The builder then finishes MainActivity
        // and starts ExamActivity, which the next line builds from the recorded Intent.
        main.findViewById(R.id.BT_start_exam).performClick();
        assertTrue(main.isFinishing());
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // the order is shuffled: the MCQ gets H2O (right), the gap "sun" (right), the match is saved empty (wrong)
        for (int i = 1; i <= 3; i++) {
            // The header counts from 1 up to the chosen total.
            assertEquals(i + " of 3 QUESTIONS", text(exam, R.id.TV_header_tot_question));
            EditText gap = exam.findViewById(R.id.ET_gap_answer);
            RecyclerView options = exam.findViewById(R.id.RV_mcqOptions);
            // Each screen is recognised by which view it has: a gap field, an MCQ option list, or
            // neither. Neither means the match question, which is saved without any moves.
            if (gap != null) {
                gap.setText("sun");
            } else if (options != null) {
                for (int o = 0; o < options.getChildCount(); o++) {
                    TextView option = options.getChildAt(o).findViewById(R.id.TV_mcq_answer);
                    if (option.getText().toString().equals("H2O")) {
                        option.performClick();
                        break;
                    }
                }
            } else {
                exam.findViewById(R.id.BT_save).performClick();
            }
            // Next is tapped for every question including the last, and after the last one the
            // result follows.
            exam.findViewById(R.id.RL_nextQuestion).performClick();
            idle(100);
        }
        // A full second of looper time runs before the result text is read.
        idle(1000);
        assertEquals("2 Correct out of 3 Questions", text(exam, R.id.TV_result_correct_question));
        // One history row for each answered question.
        assertEquals(3, app.database.historyTable.getAll().size());

        // Retry walks the same questions again in review. The loop stops at the first screen that
        // has a feedback title, after at most three screens.
        exam.findViewById(R.id.BT_retry).performClick();
        String given = null;
        for (int i = 0; i < 3 && given == null; i++) { // review walks the same order up to the gap question
            idle(0);
            TextView yours = exam.findViewById(R.id.TV_feedback_Title);
            if (yours != null) {
                given = yours.getText().toString();
            } else {
                exam.findViewById(R.id.RL_nextQuestion).performClick();
            }
        }
        // The label is compared exactly, including its newline and spaces.
        assertEquals("You answer: \n sun", given);
        // Reviewing adds no history; the count is still three.
        assertEquals(3, app.database.historyTable.getAll().size());
    }

    /** One-question exams with the timer preference on, each type on top in turn: Next tapped twice records once, and the result charts the time. */
    @Test
    public void nextTappedTwiceRecordsOnceAndTheTimerShowsTheChart() throws Exception {
        openHome();
        app.preferences.setTimer(true);
        int attempts = 1000;
        for (String id : new String[]{"101", "102", "103"}) {
            // attempts += 10 raises the score each round to 1010, then 1020, then 1030. The
            // question just set therefore outranks the earlier ones and becomes the single exam
            // question.
            setCounts(id, attempts += 10, 0);
            ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, new Intent(app, ExamActivity.class).putExtra("total_question", 1)).setup().get();
            RecyclerView options = exam.findViewById(R.id.RV_mcqOptions);
            // Answers whichever type appears: it picks the first MCQ option and presses save where
            // that button exists. A gap question is left blank.
            if (options != null) options.getChildAt(0).findViewById(R.id.TV_mcq_answer).performClick();
            if (exam.findViewById(R.id.BT_save) != null) exam.findViewById(R.id.BT_save).performClick();
            // Two taps on Next in a row with no idle between them; the history size of 1 below
            // shows only one was recorded.
            exam.findViewById(R.id.RL_nextQuestion).performClick();
            exam.findViewById(R.id.RL_nextQuestion).performClick();
            idle(1100);
            // The id is the failure message, so it names the round that failed.
            assertEquals(id, 1, exam.getTempHistories().size());
            assertEquals(View.VISIBLE, exam.findViewById(R.id.chart1).getVisibility());
        }
    }

    @Test
    public void examTakesTheTopQuestionsByAttemptsMinusIncorrect() throws Exception {
        tapDrawerItem(openHome(), 4);
        // The score is attempts minus incorrect: 202 gives 1010 - 20 = 990, 201 gives 1000 - 1 =
        // 999, and 101 gives 995. So 201 comes first in a one-question exam.
        setCounts("202", 1010, 20); // most attempts, 990
        setCounts("201", 1000, 1);  // 999: the top
        setCounts("101", 995, 0);   // fewest incorrect, 995
        Intent start = new Intent(app, ExamActivity.class).putExtra("total_question", 1);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, start).setup().get();
        // The displayed text includes the question number prefix "1.".
        assertEquals("1. What is the capital of France?", text(exam, R.id.TV_mcq_question));
        assertEquals("1 of 1 QUESTIONS", text(exam, R.id.TV_header_tot_question));
    }

    /** Rotation keeps one question screen and the answers given; rotating in the second before the result still shows it. */
    @Test
    public void recreatedExamKeepsOneScreenAndItsAnswers() throws Exception {
        openHome();
        // Raises 201 and 202 to a score of 1000 each. The answers clicked below are whichever
        // options read Paris or Pacific.
        setCounts("201", 1000, 0);
        setCounts("202", 1000, 0);
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, new Intent(app, ExamActivity.class).putExtra("total_question", 2)).setup();
        ExamActivity exam = controller.get();
        for (int i = 0; i < 2; i++) {
            RecyclerView options = exam.findViewById(R.id.RV_mcqOptions);
            for (int o = 0; o < options.getChildCount(); o++) {
                TextView option = options.getChildAt(o).findViewById(R.id.TV_mcq_answer);
                if (option.getText().toString().matches("Paris|Pacific")) option.performClick();
            }
            exam.findViewById(R.id.RL_nextQuestion).performClick();
            idle(100);
            // recreate runs the full destroy and re-create cycle, as on rotation. The returned
            // activity replaces the old reference for the next round.
            exam = controller.recreate().get();
            // Exactly one child in content_frame shows the restored question screen was not added
            // twice.
            assertEquals(1, ((ViewGroup) exam.findViewById(R.id.content_frame)).getChildCount());
        }
        idle(1000);
        assertEquals("2 Correct out of 2 Questions", text(exam, R.id.TV_result_correct_question));
    }

    @Test
    public void builderRefusesEmptyZeroAndTooMany() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 4);
        // Empty, zero, and one more than the five available all lead to the same toast.
        for (String count : new String[]{"", "0", "6"}) {
            ((EditText) main.findViewById(R.id.ET_numOfexamQues)).setText(count);
            main.findViewById(R.id.BT_start_exam).performClick();
            assertEquals("Select number between 1 to 5", ShadowToast.getTextOfLatestToast());
        }
        // For all three inputs, no activity was started and MainActivity stays open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
