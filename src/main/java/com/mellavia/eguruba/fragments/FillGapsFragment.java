/*
 * Shows one fill-in-the-gap question inside a QuizActivity and records how the user answered it.
 * setQuestion loads the question and its options from the local database by the id in the
 * arguments. The done button compares the trimmed, lowercased entry with each option's lowercased
 * answer and colours the field. The next area then stores a TempHistory with result "2" for
 * skipped, "1" for correct or "0" for wrong, plus elapsed seconds, and asks the activity to
 * advance. When the timer preference is on, a 180-second countdown pauses in onPause, resumes in
 * onResume and presses done itself when it runs out.
 */
package com.mellavia.eguruba.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.QuizActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaEditText;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.CountDownTimerWithPause;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmOption;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;

/**
 * getActivity() is cast to QuizActivity throughout, so this fragment works only when hosted by
 * that activity.
 */
public class FillGapsFragment extends Fragment {

    private QuizApp quizApp;

    private static final String FRAGMENT_NAME = "Fill in the Gaps";

    @Bind(R.id.RL_nextQuestion)
    RelativeLayout nextQuestoin;

    @Bind(R.id.TV_fill_in_gaps_question)
    ProximaTextView fill_gaps_question;

    @Bind(R.id.TV_header_tot_question)
    ProximaTextView text_question_indiactor;

    @Bind(R.id.BT_fill_in_gaps)
    ProximaButton btn_done;

    @Bind(R.id.ET_gap_answer)
    ProximaEditText editText_gap_answer;

    @Bind(R.id.TV_feedback)
    ProximaTextView _feedback;

    @Bind(R.id.TV_feedback_Title)
    ProximaTextView _feedback_Label;

    @Bind(R.id.TV_header_timer)
    ProximaTextView textView_timer;

    @Bind(R.id.TV_next)
    ProximaTextView staticNextText;

    @Bind(R.id.IV_timer_image)
    ImageView timerIcon;

    @Bind(R.id.IB_skip)
    ImageButton skipButton;

    public static final String QUESTION_ID = "question_id";

    /**
     * Every assignment in this class sets it to true, so setNextButton always leaves next visible
     * and clickable.
     */
    private boolean canClickNext;

    public String TIMER_INSTANCE_KEY = "timer key";
    public String TIMER_REMAIN_INSTANCE_KEY = "timer remaining";

    public boolean hasInstance = false;
    private boolean timeUp = false;

    /**
     * Holds -1 until the first tick, then the whole seconds left at the latest tick; the next
     * handler turns it into elapsed time.
     */
    private int currentTimeRemaining = -1;
    /**
     * Only ever set to true, by done on a match; one instance handles one question, so it is never
     * reset.
     */
    private boolean answerIsCorrect = false;
    /**
     * Set by the skip button after it presses next. The delayed step still sees it, because that
     * step runs 50 ms later.
     */
    private boolean skipped = false;


    private Question question;

    private ArrayList<Option> options;

    private static final String TAG = "Fill in the gaps";

    /**
     * Null when the timer preference is off, after onFinish and after cancelTimer; the pause,
     * resume and cancel helpers all check for null.
     */
    private CountDownTimerWithPause countDownTimerWithPause;
    // Runs next's delayed step; onDestroy drops it if it is still pending.
    private final Handler handler = new Handler();

    public static FillGapsFragment getInstance(String question_id) {
        FillGapsFragment fillGapsFragment = new FillGapsFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        args.putString(QUESTION_ID, question_id);
        fillGapsFragment.setArguments(args);
        return fillGapsFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View _mainView = inflater.inflate(R.layout.fragment_fill_in_the_gaps, container, false);
        ButterKnife.bind(this, _mainView);

        quizApp = QuizApp.getInstance();

        //show done button
        btn_done.setVisibility(View.VISIBLE);

        //Normal color
        setEditTextColor(ContextCompat.getColor(getActivity(), R.color.option_normal_color));

        // Assumes the fragment was built by getInstance; without arguments this line throws.
        String question_id = getArguments().getString(QUESTION_ID);

        canClickNext = true;
        nextQuestoin.setClickable(true);

        //Clear the error when the field is tapped
        editText_gap_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_gap_answer.setError(null);
            }
        });

        // The countdown starts before the question loads, so the clock includes setup time.
        if(quizApp.preferences.getTimer())
        {
            setCountDown();
        }

        setQuestion(question_id);
        setBtnDoneListener();
        // Called at creation, so next is usable before done is pressed; its handler presses done
        // itself first.
        setNextButton();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canClickNext = true;
                // Skip marks the answer first, so colours and feedback still show, and then
                // advances through the same next path.
                btn_done.performClick();
                nextQuestoin.performClick();
                skipped = true;
            }
        });

        return _mainView;
    }

    private void setCountDown() {

        // 180000 ms in all with a tick each 1000 ms, so the label counts down from about 180.
        countDownTimerWithPause = new CountDownTimerWithPause(180000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction, e.g. 9500 ms gives 9, which is at or below
                // 10 and turns the timer red with the time-up icon.
                int timeRemaining = (int) (millisUntilFinished / 1000);

                if(timeRemaining<=10)
                {
                    textView_timer.setTextColor(ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color));

                    timerIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.alarm_clock_time_up));
                }

                currentTimeRemaining = timeRemaining;

                textView_timer.setText("" +timeRemaining);
            }

            public void onFinish() {

                timeUp = true;

                textView_timer.setText("Time Up!");

                Vibrator vibrator = ( Vibrator ) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);

                // Clearing the field here means later cancel, pause and resume calls skip the
                // finished timer.
                countDownTimerWithPause = null;

                btn_done.performClick();
            }
        }.start();
    }

    /**
     * Done can fire from the user, from next, from skip and from the timer's end. Each run
     * re-checks the same text, and answerIsCorrect can only turn true.
     */
    private void setBtnDoneListener() {

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(quizApp.preferences.getFeedback())
                {
                    _feedback.setVisibility(View.VISIBLE);
                    _feedback_Label.setVisibility(View.VISIBLE);
                }

                //hide keyboard
                hideKeyboard();

                //Remove error
                editText_gap_answer.setError(null);

                // Locks the field after the first check, so later done presses compare the same
                // text.
                editText_gap_answer.setClickable(false);
                editText_gap_answer.setFocusable(false);
                editText_gap_answer.setOnClickListener(null);

                // For example "  Paris " becomes "paris". Option answers are lowercased but not
                // trimmed.
                String textEntered = editText_gap_answer.getText().toString().toLowerCase().trim();

                /**
                 * Get all available
                 * Answers for this question
                 */
                ArrayList<String> answers = new ArrayList<String>();

                /**
                 * Add all the answers
                 * In the lowercase
                 */
                for(Option opt : options)
                {
                    answers.add(opt.getAnswer().toLowerCase());
                }

                int correct_color = ContextCompat.getColor(getActivity(), R.color.correct_answer_color);

                int incorrect_color = ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color);

                // After time is up the timer has already nulled itself, so this branch only
                // colours the field and marks the hint.
                if(quizApp.preferences.getTimer() && timeUp)
                {
                    if(answers.contains(textEntered)) {

                        answerIsCorrect = true;
                        setEditTextColor(correct_color);

                    } else {
                        setEditTextColor(incorrect_color);
                    }

                    editText_gap_answer.setHint("Your time is UP!");
                    editText_gap_answer.setHintTextColor(incorrect_color);

                    setNextButton();

                } else {

                    //Cancel the timer
                    cancelTimer();

                    // Cancelling first stops a later tick or onFinish from pressing done again or
                    // changing the timer label.
                    if(answers.contains(textEntered)) {

                        answerIsCorrect = true;

                        setEditTextColor(correct_color);

                        setNextButton();

                    } else {
                        setEditTextColor(incorrect_color);

                        setNextButton();

                    }
                }

            }
        });
    }

    /**
     * SRC_IN tints the field's background, such as its underline, and its text in the same colour.
     */
    private void setEditTextColor(int color) {

        editText_gap_answer.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        editText_gap_answer.setTextColor(color);
    }

    /**
     * Runs at creation and after each done press; each call replaces next's click listener with a
     * fresh one.
     */
    private void setNextButton() {

        nextQuestoin.setVisibility(View.VISIBLE);
        canClickNext = true;

        btn_done.setVisibility(View.VISIBLE);

        nextQuestoin.setClickable(canClickNext);
        nextQuestoin.setVisibility(canClickNext ? View.VISIBLE : View.INVISIBLE);

        nextQuestoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Done is pressed first, so answerIsCorrect reflects the typed text even if the
                // user never pressed done.
                btn_done.performClick();
                // Next and skip are then taken off, so a second tap records and advances nothing
                // more.
                nextQuestoin.setOnClickListener(null);
                skipButton.setOnClickListener(null);

                //Do a small delay before clicking the next button
                // The 50 ms delay lets done's effects, and the skipped flag set by the skip
                // button, take effect before the history is recorded.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        String userId = String.valueOf(quizApp.preferences.getUserId());
                        String totalTime = "-1";

                        if(quizApp.preferences.getTimer())
                        {
                            // Example: 150 seconds left gives 180-150+1 = 31. If no tick has
                            // arrived yet, -1 gives 182.
                            int elapsedSeconds =  180-(currentTimeRemaining)+1;

                            totalTime = ""+elapsedSeconds;
                        }

                        // Skipped outranks correct: a skip whose pressed done matched an answer is
                        // still stored as "2".
                        if(skipped)
                        {
                            ((QuizActivity)getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(),"2"));
                        }
                        else if(answerIsCorrect)
                        {
                            ((QuizActivity)getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(),"1"));
                        }
                        else {
                            ((QuizActivity)getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime,quizApp.preferences.getSubjectId(),"0"));
                        }

                        //remove the timer
                        cancelTimer();

                        ((QuizActivity)getActivity()).increaseQuestionCount(); ;//move to next question

                    }
                }, 50);

            }
        });

    }

    /**
     * Builds the Question and its Option list from database rows and fills the question, counter
     * and feedback texts.
     */
    private void setQuestion(final String question_id) {

        RealmQuestion realmQuestion = (RealmQuestion) quizApp.database.questionTable.getByQuestionId(question_id);
        question = RealmQuestion.toAppObject(realmQuestion);

        // Options are looked up by the question's own id from the converted object, not by the
        // argument string.
        ArrayList<RealmOption> realmOptions = (ArrayList<RealmOption>) quizApp.database.optionTable.getByIdQuestionId(question.getQuestion_id());

        options = new ArrayList<Option>();

        for (RealmOption realmOption:realmOptions)
        {
            options.add(RealmOption.toAppObject(realmOption));
        }

        // The activity's count is zero-based; with count 2 of 10 the texts read "3. ..." and "3 of
        // 10 QUESTIONS".
        int questionNumber = ((QuizActivity)getActivity()).getQuestionCount();

        // replaceAll treats "_" as a pattern and replaces each underscore, so "__" becomes two
        // dotted gaps.
        String finalQuestion = question.getQuestion().replaceAll("_"," ....... ");

        questionNumber++;

        fill_gaps_question.setText((questionNumber) + ". " + finalQuestion);

        text_question_indiactor.setText((questionNumber) + " of " + ((QuizActivity)getActivity()).getTotalQuestions() + " QUESTIONS");

        _feedback.setText(question.getFeedback());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a countdown paused by onPause; this does nothing when there is no timer.
        continueTimer();

        // The root view must be focusable and focused to receive the Back key events handled
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                boolean handled = false;

                // Acting only on ACTION_UP opens one exit dialog per Back press instead of one for
                // the down and one for the up event.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    ((QuizActivity)getActivity()).showExitDialog();
                    handled = true;
                }

                return handled;
            }
        });
    }


    /**
     * With nothing focused there is no window token to pass, so the keyboard is left alone.
     */
    public void hideKeyboard() {
        // Only hide if a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the pending next step as well, so it cannot call getActivity() after the fragment
        // is destroyed.
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing keeps the remaining time instead of letting it run while the fragment is not
        // shown.
        pauseTimer();
    }

    /**
     * Nulls the field after cancelling, so a later onResume cannot restart a cancelled countdown.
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
