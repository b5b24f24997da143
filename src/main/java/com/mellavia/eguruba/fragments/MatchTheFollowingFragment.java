/*
 * Runs one match-the-following quiz question. The page lists the left-hand part of each pair, and
 * the user long-presses an answer in a shuffled list and drags it onto a row to fill that row's
 * right-hand part. onCreateView loads the question and its options from the database, builds both
 * lists, optionally starts a three-minute countdown and wires the save button to grade. Grading
 * compares each row's dropped part with the stored option of the same match id and then reveals
 * the next button, which records the outcome in the activity's history and advances the quiz.
 * Skipping and the timer running out both stop dragging and go through the same grading path.
 */
package com.mellavia.eguruba.fragments;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.QuizActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.HorizontalOptions;
import com.mellavia.eguruba.adapters.MatchAdapter;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.CountDownTimerWithPause;
import com.mellavia.eguruba.helpers.MyDragShadowBuilder;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.TempOption;
import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmOption;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MatchTheFollowingFragment extends Fragment {
    private static final String TAG = "Fill in the gaps";
    /**
     * Stored by getInstance in the arguments under the "fragment_name" key.
     */
    private static final String FRAGMENT_NAME = "Match the following";
    /**
     * Argument key under which getInstance stores the question id and from which onCreateView
     * reads it back.
     */
    public static final  String QUESTION_ID = "question_id";
    @Bind(R.id.RV_matchTheFollowing)
    RecyclerView RV_matchTheFollwing;
    @Bind(R.id.RV_options)
    RecyclerView RV_mathchOptions;

    @Bind(R.id.RL_nextQuestion)
    RelativeLayout nextQuestoin;

    @Bind(R.id.TV_mcq_question)
    ProximaTextView fill_gaps_question;
    @Bind(R.id.TV_header_tot_question)
    ProximaTextView text_question_indiactor;
    @Bind(R.id.TV_header_timer)
    ProximaTextView textView_timer;
    @Bind(R.id.BT_save)
    Button save;
    @Bind(R.id.IV_timer_image)
    ImageView timerIcon;

    @Bind(R.id.scroll_view)
    ScrollView myScrollView;
    @Bind(R.id.TV_next)
    ProximaTextView staticNextText;

    @Bind(R.id.IB_skip)
    ImageButton skipButton;

    /**
     * Set only by the skip button. When it is true, the next button records the question with
     * status "2", whatever the grading found.
     */
    private boolean skipped = false;

    /**
     * Starts a drag of the long-pressed answer view after a 100 ms vibration. The view itself is
     * passed as the drag's local state, so the drop handler can read its TempOption tag. The field
     * is set to null when the question is skipped or time runs out, and the option list is then
     * rebuilt with that null value.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
            ClipData clipData = ClipData.newPlainText("", "");
            MyDragShadowBuilder dragShadow = new MyDragShadowBuilder(view);
            view.startDrag(clipData, dragShadow, view, 0);
            return true;
        }
    };

    /**
     * Handed to MatchAdapter together with the question rows. Only a drop does anything: it reads
     * the dragged view from the local state and, if that view's tag is an answer option, shows the
     * option's right-hand part on the row and copies it into the row's own TempOption, which is
     * what grading compares. A second drop on the same row overwrites the first.
     */
    View.OnDragListener dragListenerForQuestion = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {

            int action = dragEvent.getAction();

            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DROP:
                    View sourceView = (View) dragEvent.getLocalState();
                    TempOption option = (TempOption) sourceView.getTag();
                    if (option.getType() == R.string.type_answer) {
                        ((TextView) view).setText(option.getPart2());
                        TempOption mainOption = (TempOption) view.getTag();
                        mainOption.setPart2(option.getPart2());
                    }
                    break;
            }
            // Returning true, in particular for ACTION_DRAG_STARTED, tells Android that this view
            // wants the rest of the drag's events, including the drop.
            return true;
        }
    };

    /**
     * Latest vertical scroll offset of the scroll view. The scroll listener registered in
     * onCreateView keeps it current, and dragListenerScroll reads it.
     */
    private int mScrollDistance;
    // The window's observer keeps it until onDestroyView takes it off.
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Auto-scrolls the page while a drag is near its edges. It scrolls up by 40px when y < 20 and
     * down by 40px when y is within 20px of the scroll view's bottom edge. For example, with a
     * height of 400, y = 390 gives 410 > 400, so it scrolls down.
     */
    View.OnDragListener dragListenerScroll = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            int action = dragEvent.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION: {
                    int y = Math.round(dragEvent.getY());
                    // The tracked scroll offset is taken off before y is tested against the
                    // thresholds and the view height. For example, a drag reported at 900 while
                    // the page is scrolled by 510 becomes 390.
                    y = y - mScrollDistance;
                    int threshold = 20;
                    if (y < threshold) {
                        myScrollView.setSmoothScrollingEnabled(true);
                        myScrollView.smoothScrollBy(0, -40);
                    }

                    if (y + threshold > view.getHeight()) {
                        myScrollView.setSmoothScrollingEnabled(true);
                        myScrollView.smoothScrollBy(0, 40);
                    }
                }
                break;
                case DragEvent.ACTION_DROP:
                    break;
            }
            return true;
        }
    };

    private MatchAdapter matchAdapter;
    private HorizontalOptions mHorizontalOptionsAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Option> mOptions;
    private Question question;
    private ArrayList<TempOption> tempQuestions;
    private ArrayList<TempOption> tempOptions;

    private QuizApp quizApp;
    private boolean canClickNext; //if can click Next Question
    private boolean answerIsCorrect = false;

    private CountDownTimerWithPause countDownTimerWithPause;
    private boolean timeUp = false;
    private int currentTimeRemaining = -1;

    /**
     * Puts the question id and the fragment name in the argument bundle, which Android keeps when
     * it recreates the fragment.
     */
    public static MatchTheFollowingFragment getInstance(String question_id) {
        MatchTheFollowingFragment thisFragment = new MatchTheFollowingFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        args.putString(QUESTION_ID, question_id);
        thisFragment.setArguments(args);
        return thisFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_match_the_following, container, false);
        // Has to run before any bound field is used, because every view below comes from this
        // binding.
        ButterKnife.bind(this, mainView);

        quizApp = QuizApp.getInstance();

        //to get the current scroll position
        myScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mScrollDistance = myScrollView.getScrollY();
            }
        });

        // Listens on the whole scroll view, so dragging an answer near its top or bottom edge
        // scrolls the page.
        myScrollView.setOnDragListener(dragListenerScroll);


        Bundle b = getArguments();
        String question_id = b.getString(QUESTION_ID);

        // Next stays unclickable until grading sets canClickNext.
        canClickNext = false;
        nextQuestoin.setClickable(false);


        //set countdown timer
        if (quizApp.preferences.getTimer()) {
            setCountDown();
        }

        // The order matters. setQuestion fills mOptions, and both lists are built from it.
        // calculateResult only wires the save button, so grading reads the rows as they stand when
        // save is pressed.
        setQuestion(question_id);
        setMatchQuestion();
        setMatchOptions();
        calculateResult();

        // Skipping grades the current answers and rebuilds the option list with a null long-click
        // listener. It then grades again and taps next, which records status "2" because skipped
        // is now set.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipped = true;
                save.performClick(); //calculate the result
                longClickListener = null;
                setMatchOptions();
                countDownTimerWithPause = null;
                save.performClick();
                nextQuestoin.performClick();
            }
        });
        return mainView;
    }

    private void setCountDown() {
        // Counts down three minutes (180000 ms) in one-second ticks.
        countDownTimerWithPause = new CountDownTimerWithPause(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down. For example, 9800 ms gives 9, which falls in
                // the last ten seconds and switches the icon and text color to the time-up look.
                int timeRemaining = (int) (millisUntilFinished / 1000);
                if (timeRemaining <= 10) {
                    timerIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.alarm_clock_time_up));
                    textView_timer.setTextColor(ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color));
                }
                // Kept so the next button can work out the elapsed time.
                currentTimeRemaining = timeRemaining;
                textView_timer.setText("" + timeRemaining);
            }

            // On expiry, timeUp sends grading into the branch that does not cancel the timer. The
            // save click then grades whatever has been dropped so far and shows the next button.
            public void onFinish() {
                timeUp = true;
                textView_timer.setText("Time Up!");
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
                // disable dragging and evaluate the current answers
                longClickListener = null;
                setMatchOptions();
                countDownTimerWithPause = null;
                save.performClick();
            }
        }.start();
    }

    /**
     * Swaps save for the next button once grading has run. It is called from the save handler
     * right after canClickNext is set to true, so the button ends up visible and clickable. The
     * cancelTimer call here stops the countdown for good.
     */
    private void setNextButton() {
        nextQuestoin.setVisibility(View.VISIBLE);
        cancelTimer();
        save.setVisibility(View.GONE);
        nextQuestoin.setClickable(canClickNext);
        nextQuestoin.setVisibility(canClickNext ? View.VISIBLE : View.INVISIBLE);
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
                    // Elapsed seconds are counted from the three-minute start plus one. For
                    // example, 150 seconds remaining gives 180 - 150 + 1 = 31. Without the timer
                    // preference, -1 is recorded.
                    int elapsedSeconds = 180 - currentTimeRemaining + 1;
                    totalTime = "" + elapsedSeconds;
                }
                // The status is checked in this order: skipped gives "2", then all rows correct
                // gives "1", and anything else gives "0".
                if (skipped) {
                    ((QuizActivity) getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), "2"));
                } else if (answerIsCorrect) {
                    ((QuizActivity) getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), "1"));
                } else {
                    ((QuizActivity) getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), "0"));
                }
                cancelTimer();
                ((QuizActivity) getActivity()).increaseQuestionCount();
            }
        });
    }

    /**
     * Loads the question by id and converts its stored options into app objects in mOptions, the
     * list every later step builds from.
     */
    private void setQuestion(String question_id) {
        RealmQuestion realmQuestion = (RealmQuestion) quizApp.database.questionTable.getByQuestionId(question_id);
        question = RealmQuestion.toAppObject(realmQuestion);

        ArrayList<RealmOption> realmOptions = (ArrayList<RealmOption>) quizApp.database.optionTable.getByIdQuestionId(question.getQuestion_id());
        mOptions = new ArrayList<>();
        for (RealmOption realmOption : realmOptions) {
            mOptions.add(RealmOption.toAppObject(realmOption));
        }

        // The question number shown is the activity's count plus one. For example, a count of 2
        // with 10 questions gives "3. ..." and "3 of 10 QUESTIONS".
        int questionNumber = ((QuizActivity) getActivity()).getQuestionCount();
        questionNumber++;
        fill_gaps_question.setText(questionNumber + ". " + question.getQuestion());
        text_question_indiactor.setText(questionNumber + " of " + ((QuizActivity) getActivity()).getTotalQuestions() + " QUESTIONS");
    }

    @Override
    public void onResume() {
        // Resumes a paused countdown, then takes focus in touch mode so the root view's key
        // listener receives the back key. Releasing back opens the activity's exit dialog and
        // consumes the key, and every other key is left to default handling.
        super.onResume();
        continueTimer();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((QuizActivity) getActivity()).showExitDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Only registers the save handler. The grading itself runs on each save click, whether from
     * the user, from the timer's end or from the skip button.
     */
    private void calculateResult() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every option is paired with every row, and only pairs with equal match ids are
                // compared, so each row is judged against its own option. A row never filled keeps
                // the empty string set in setMatchQuestion, so it counts as wrong unless the
                // stored part equals that string.
                int countIncorrect = 0;
                for (Option opt : mOptions) {
                    for (TempOption tempQuestion : tempQuestions) {
                        // Both branches grade the same way. The branch taken without the timer or
                        // before it expires also cancels the countdown first.
                        if (quizApp.preferences.getTimer() && timeUp) {
                            if (opt.getMatch_id().equals(tempQuestion.getMatch_id())) { //when match_ids are equal

                                if (!opt.getPart2().equals(tempQuestion.getPart2())) {
                                    tempQuestion.setIsCorrect(R.string.is_not_correct);
                                    countIncorrect++;
                                } else {
                                    tempQuestion.setIsCorrect(R.string.is_correct);
                                }
                            }
                        } else {
                            cancelTimer();
                            if (opt.getMatch_id().equals(tempQuestion.getMatch_id())) { //when match_ids are equal

                                if (!opt.getPart2().equals(tempQuestion.getPart2())) {
                                    tempQuestion.setIsCorrect(R.string.is_not_correct);
                                    countIncorrect++;
                                } else {
                                    tempQuestion.setIsCorrect(R.string.is_correct);
                                }
                            }
                        }
                    }
                }
                // Redraws the rows with their new correct or not-correct marks.
                matchAdapter.notifyDataSetChanged();
                canClickNext = true;
                // This is the only place answerIsCorrect is set: it becomes true when no row
                // mismatched, and the next button reads it.
                if(countIncorrect==0){
                    answerIsCorrect = true;
                }
                setNextButton();
            }
        });
    }

    /**
     * Builds a fresh list of answer options, each typed as an answer so the drop handler accepts
     * it, and a new adapter that gets the current longClickListener. Calling it again after that
     * field is nulled replaces the list with one whose adapter gets null instead.
     */
    private void setMatchOptions() {
        tempOptions = new ArrayList<>();
        for (Option option : mOptions) {
            tempOptions.add(new TempOption(option.getQuestion_id(), option.getMatch_id(), option.getPart1(), option.getPart2(), R.string.type_answer));
        }
        // Seeding from nanoTime gives a different order on each build.
        long seed = System.nanoTime();
        Collections.shuffle(tempOptions, new Random(seed));

        mHorizontalOptionsAdapter = new HorizontalOptions(getActivity(), tempOptions, null, longClickListener);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RV_mathchOptions.setLayoutManager(mLayoutManager);
        RV_mathchOptions.setAdapter(mHorizontalOptionsAdapter);
    }

    /**
     * Creates one row per option, in stored order. Each row shows the left-hand part, and its
     * right-hand part is the empty-string resource until an answer is dropped on it.
     */
    private void setMatchQuestion() {
        tempQuestions = new ArrayList<>();
        for (Option option : mOptions) {
            tempQuestions.add(new TempOption(
                    option.getQuestion_id(),
                    option.getMatch_id(),
                    option.getPart1(),
                    getResources().getString(R.string.is_empty_string),
                    R.string.type_question,
                    R.string.is_normal));
        }

        renderMatchQuestion();
    }

    private void renderMatchQuestion() {
        matchAdapter = new MatchAdapter(getActivity(), tempQuestions, dragListenerForQuestion, null);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RV_matchTheFollwing.setLayoutManager(mLayoutManager);
        RV_matchTheFollwing.setAdapter(matchAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown if it is still running, so no further ticks or finish callback run
        // after the fragment is gone.
        super.onDestroy();
        cancelTimer();
    }

    //pause the timer in onPause
    @Override
    public void onPause() {
        super.onPause();
        pauseTimer();
    }

    // cancel the timer
    private void cancelTimer() {
        // The field is set to null after cancelling, so later pause and resume calls do nothing
        // and a cancelled timer cannot be resumed.
        if (countDownTimerWithPause != null) {
            countDownTimerWithPause.cancel();
            countDownTimerWithPause = null;
        }
    }

    private void continueTimer() {
        // Does nothing when no timer was started or it has already been cancelled.
        if (countDownTimerWithPause != null) {
            countDownTimerWithPause.resume();
        }
    }

    //pause the timer
    private void pauseTimer() {
        if (countDownTimerWithPause != null) {
            countDownTimerWithPause.pause();
        }
    }
}
