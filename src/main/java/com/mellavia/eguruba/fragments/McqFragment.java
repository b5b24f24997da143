/*
 * Shows one multiple-choice question, lets the learner answer or skip it, and reports the result
 * to the hosting QuizActivity. onCreateView loads the question and its options from the app
 * database, shuffles the options once and draws them through loadOptions, and may start a
 * three-minute countdown. An option tap, the skip button or the end of the timer each nulls
 * optionClickListener and redraws the list, so the options stop responding; setNextButton then
 * reveals the next control. Tapping next builds a TempHistory with the elapsed time and the
 * result, and asks the activity to advance. The fragment's lifecycle pauses, resumes and cancels
 * the timer.
 */
package com.mellavia.eguruba.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.QuizActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.HorizontalProgressAdapter;
import com.mellavia.eguruba.adapters.McqOptionAdapter;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.CountDownTimerWithPause;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmOption;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class McqFragment extends Fragment {
    private static final String TAG = "MCQ";
    private static final String FRAGMENT_NAME = "Multiple Choice";
    private boolean canClickNext;
    public static final String QUESTION_ID = "question_id";
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Becomes true once the skip button is used, and makes the next handler record result "2"
     * whatever answerIsCorrect holds.
     */
    private boolean skipped = false;

    private Question question;

    /**
     * Handed to each new McqOptionAdapter in loadOptions. Setting it to null before a redraw is
     * what leaves the redrawn options with no tap handler.
     */
    private View.OnClickListener optionClickListener;
    private McqOptionAdapter mcqOptionAdapter;
    private QuizApp quizApp;
    private HorizontalProgressAdapter horizontalProgressAdapter;
    /**
     * Only an option whose is_correct is "1" sets this. It stays false on a wrong pick or a
     * timeout, and those are then recorded as "0".
     */
    private boolean answerIsCorrect = false;
    /**
     * Shuffled once per question in setMcqQuestion and reused by every redraw, so the order stays
     * the same after a tap.
     */
    private ArrayList<Option> options;
    /**
     * Holds the seconds left at the last timer tick, and stays -1 until the first tick.
     */
    private int currentTimeRemaining = -1;


    @Bind(R.id.RL_nextQuestion)
    RelativeLayout nextQuestoin;

    @Bind(R.id.RV_mcqOptions)
    RecyclerView recyclerView_mcq_options;

    @Bind(R.id.TV_mcq_question)
    ProximaTextView mcq_question;

    @Bind(R.id.IV_timer_image)
    ImageView timerIcon;

    @Bind(R.id.TV_mcq_feedback)
    ProximaTextView mcq_feedback;

    @Bind(R.id.TV_mcq_feedback_TITLE)
    ProximaTextView mcq_feedback_title;

    @Bind(R.id.TV_header_tot_question)
    ProximaTextView text_question_indiactor;

    @Bind(R.id.TV_header_timer)
    ProximaTextView textView_timer;

    @Bind(R.id.TV_next)
    ProximaTextView staticNextText;

    @Bind(R.id.IB_skip)
    ImageButton skipButton;
    private CountDownTimerWithPause countDownTimerWithPause;
    private ArrayList<GsonChapter> gsonChapters;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_mcq, container, false);
        ButterKnife.bind(this, mainView);
        quizApp = QuizApp.getInstance();

        // The id comes from the arguments set in getInstance, so the fragment must be created
        // there. Next stays unclickable until an answer, a skip or a timeout calls setNextButton.
        String question_id = getArguments().getString(QUESTION_ID);
        canClickNext = false;
        nextQuestoin.setClickable(false);
        // With the timer preference off, no countdown exists: every timer helper finds null and
        // does nothing, and the recorded time is "-1".
        if (quizApp.preferences.getTimer()) {
            setCountDown();
        }
        setOptionClickListener();
        // The click listener must exist before setMcqQuestion draws the options, because the
        // adapter takes whatever listener is set at that moment.
        setMcqQuestion(question_id);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionClickListener = null;
                skipped = true;
                canClickNext = true;
                // Clearing the listener first makes this redraw non-clickable. performClick then
                // runs the next handler at once, so a skip records and advances with no further
                // tap.
                loadOptions();
                setNextButton();
                nextQuestoin.performClick();
            }
        });
        return mainView;
    }


    private void setCountDown() {

        // Runs for 180000 ms and ticks every 1000 ms. The 180 seconds here must match the 180 used
        // to work out the elapsed time in setNextButton.
        countDownTimerWithPause = new CountDownTimerWithPause(180000, 1000) {

            public void onTick(long millisUntilFinished) {
                int timeRemaining = (int) (millisUntilFinished / 1000);

                // The last ten seconds switch to the time-up icon and the incorrect-answer colour.
                // Any tick with less than 11000 ms left, such as 10400 ms, gives 10 and triggers
                // the switch.
                if (timeRemaining <= 10) {
                    timerIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.alarm_clock_time_up));
                    textView_timer.setTextColor(ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color));
                }
                currentTimeRemaining = timeRemaining;
                textView_timer.setText("" + (timeRemaining));
            }

            // On timeout the options are redrawn with no listener and next is shown, with skipped
            // and answerIsCorrect both false, so tapping next records "0".
            public void onFinish() {
                textView_timer.setText("Time Up!");
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
                optionClickListener = null;
                canClickNext = true;
                loadOptions();
                // Cleared so that later pause, resume and cancel calls skip the finished timer.
                countDownTimerWithPause = null;
                setNextButton();
            }
        }.start();
    }

    private void setOptionClickListener() {
        optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Option opt = (Option) view.getTag();
                // Stops the countdown at the tap, so currentTimeRemaining keeps the value from the
                // last tick and fixes the recorded time.
                cancelTimer();
                // The flag is set on the shared Option object before loadOptions, so the new
                // adapter receives the option already marked.
                opt.setSelected(true);
                canClickNext = true;
                // Only the first tap counts, because the rebuilt list gets a null listener. Skip
                // goes too, so the picked answer is what next records.
                optionClickListener = null;
                skipButton.setVisibility(View.GONE);
                if (opt.getIs_correct().equals("1")) {
                    answerIsCorrect = true;
                }
                setNextButton();
                loadOptions();
            }
        };
    }

    private void setNextButton() {
        nextQuestoin.setVisibility(View.VISIBLE);
        // The feedback text and its title appear only when the feedback preference is on;
        // setMcqQuestion already set the text.
        if (quizApp.preferences.getFeedback()) {
            mcq_feedback.setVisibility(View.VISIBLE);
            mcq_feedback_title.setVisibility(View.VISIBLE);
        }
        nextQuestoin.setClickable(true);
        nextQuestoin.setVisibility(View.VISIBLE);
        nextQuestoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken off after the first tap, so a second tap on next or skip records and
                // advances nothing more.
                nextQuestoin.setOnClickListener(null);
                skipButton.setOnClickListener(null);

                String userId = String.valueOf(quizApp.preferences.getUserId());
                String totalTime = "-1";
                if (quizApp.preferences.getTimer()) {
                    // Counts elapsed seconds from the 180-second start, plus one: a last tick of
                    // 175 gives 180 - 175 + 1 = 6. If no tick has happened yet, the -1 gives 182.
                    int elapsedSeconds = (180 - currentTimeRemaining) + 1;
                    totalTime = "" + elapsedSeconds;
                }

                // result "2" marks a skipped question
                if (skipped) {
                    ((QuizActivity) getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), "2"));
                } else {
                    ((QuizActivity) getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), answerIsCorrect ? "1" : "0"));
                }
                // Stops the countdown before the activity moves to the next question.
                cancelTimer();
                ((QuizActivity) getActivity()).increaseQuestionCount();
            }
        });

    }

    private void setMcqQuestion(String question_id) {

        // Fetches the question and then its options by question id, and converts each database
        // object to its app model.
        RealmQuestion realmQuestion = (RealmQuestion) quizApp.database.questionTable.getByQuestionId(question_id);
        question = RealmQuestion.toAppObject(realmQuestion);
        ArrayList<RealmOption> realmOptions = (ArrayList<RealmOption>) quizApp.database.optionTable.getByIdQuestionId(question.getQuestion_id());
        options = new ArrayList<>();
        for (RealmOption realmOption : realmOptions) {
            options.add(RealmOption.toAppObject(realmOption));
        }
        // Seeding from nanoTime gives a different option order each time the fragment is created.
        long seed = System.nanoTime();
        Collections.shuffle(options, new Random(seed));
        // The count is pre-incremented for display, so a count of 0 shows "1. " before the
        // question and "1 of N QUESTIONS" in the header.
        int questionNumber = ((QuizActivity) getActivity()).getQuestionCount();
        mcq_question.setText(++questionNumber + ". " + question.getQuestion());
        text_question_indiactor.setText(questionNumber + " of " + ((QuizActivity) getActivity()).getTotalQuestions() + " QUESTIONS");

        mcq_feedback.setText(question.getFeedback());


        loadOptions();

    }

    private void loadOptions() {
        // Each call makes a new adapter and layout manager that carry the listener current at that
        // moment. This is how the list becomes non-clickable.
        mcqOptionAdapter = new McqOptionAdapter(getActivity(), options, optionClickListener);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_mcq_options.setLayoutManager(mLayoutManager);
        recyclerView_mcq_options.setBackgroundColor(Color.WHITE);
        recyclerView_mcq_options.setAdapter(mcqOptionAdapter);
    }

    /**
     * Builds the argument bundle that onCreateView reads the question id from. The fragment name
     * goes into the same bundle under "fragment_name".
     */
    public static McqFragment getInstance(String question_id) {
        McqFragment mcqFragment = new McqFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        args.putString(QUESTION_ID, question_id);
        mcqFragment.setArguments(args);
        return mcqFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        continueTimer();
        // The root view takes focus so that its key listener receives the back key. Releasing back
        // opens the activity's exit dialog and consumes the event; other keys pass on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((QuizActivity) getActivity()).showExitDialog();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * Paired with continueTimer in onResume, so the countdown does not run while the fragment is
     * out of the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTimer();
    }


    /**
     * Nulls the field after cancelling, so any later cancel, pause or resume does nothing.
     */
    private void cancelTimer() {
        if (countDownTimerWithPause != null) {
            countDownTimerWithPause.cancel();
            countDownTimerWithPause = null;
        }
    }

    private void continueTimer() {
        if (countDownTimerWithPause != null) {
            countDownTimerWithPause.resume();
        }
    }

    private void pauseTimer() {
        if (countDownTimerWithPause != null) {
            countDownTimerWithPause.pause();
        }
    }
}
