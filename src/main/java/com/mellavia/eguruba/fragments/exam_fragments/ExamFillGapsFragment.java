/*
 * Shows one fill-in-the-gaps exam question, grades the typed answer and moves the exam on.
 * onCreateView binds the views, loads the question and its options from the local database, and
 * wires the Done and Next actions; in review mode it replays the stored answer instead. Done
 * grades the entry against every option without regard to case and colours it. Next triggers that
 * grading, then after a short delay stores a history record on the hosting ExamActivity and asks
 * it to advance. The fragment assumes its activity is an ExamActivity and that its arguments come
 * from getInstance.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.mellavia.eguruba.ExamActivity;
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

public class ExamFillGapsFragment extends Fragment {

    public static final String QUESTION_ID = "question_id";
    private static final String TAG = "Fill in the gaps";
    private static final String FRAGMENT_NAME = "Fill in the Gaps";
    @Bind(R.id.RL_nextQuestion)
    RelativeLayout nextQuestoin;
    public String TIMER_INSTANCE_KEY = "timer key";
    public String TIMER_REMAIN_INSTANCE_KEY = "timer remaining";
    public boolean hasInstance = false;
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
    ProximaTextView _anser_by_user;

    @Bind(R.id.TV_gap_answer_by_user)
    ProximaTextView _feedback_Label;

    @Bind(R.id.TV_header_timer)
    ProximaTextView textView_timer;

    @Bind(R.id.TV_next)
    ProximaTextView staticNextText;
    private Question question;
    private ArrayList<Option> options;
    private QuizApp quizApp;
    @Bind(R.id.IV_timer_image)
    ImageView timerIcon;
    @Bind(R.id.IB_skip)
    ImageButton skipButton;
    private boolean canClickNext;
    private CountDownTimerWithPause countDownTimerWithPause;
    private boolean timeUp = false;
    private int currentTimeRemaining = -1;


    /**
     * Only Done sets this, and only to true; nothing here resets it, so once true it stays true
     * for this instance. Next stores it as "1" or "0".
     */
    private boolean answerIsCorrect = false;
    // Runs Next's delayed step; onDestroy drops it if it is still pending.
    private final Handler handler = new Handler();

    /**
     * onCreateView reads the question id from this bundle without a null check, so the fragment
     * must be built here rather than with the bare constructor.
     */
    public static ExamFillGapsFragment getInstance(String question_id) {
        ExamFillGapsFragment fillGapsFragment = new ExamFillGapsFragment();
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

        setEditTextColor(ContextCompat.getColor(getActivity(), R.color.option_normal_color));

        String question_id = this.getArguments().getString(QUESTION_ID);
        canClickNext = true;
        nextQuestoin.setClickable(true);
        // Tapping the entry clears any error shown on it; Done removes this listener once the
        // entry is locked.
        editText_gap_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText_gap_answer.setError(null);
            }
        });

        timerIcon.setVisibility(View.GONE);


        textView_timer.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);

        // Order matters: setQuestion fills options, which setReview and Done read. setNextButton
        // makes Done visible, so setReview must come after it to hide Done again in review mode.
        setQuestion(question_id);
        setBtnDoneListener();
        setNextButton();

        if (((ExamActivity) getActivity()).loadExamReview) {
            setReview(question_id);

        } else {
            btn_done.setVisibility(View.VISIBLE);
        }

        return _mainView;
    }

    /**
     * Finds the stored record whose question id matches and disables the entry. It shows the
     * user's answer in the correct colour when the record's flag is "1" and in the incorrect
     * colour otherwise, and puts the first option's answer in the entry. Needs options to hold at
     * least one item, and changes nothing if no record matches.
     */
    private void setReview(String questionId) {
        ArrayList<TempHistory> tempHistories;
        tempHistories = ((ExamActivity) getActivity()).getTempHistories();

        for (TempHistory tempHistory : tempHistories) {
            if (tempHistory.getQuestion_id().equals(questionId)) {
                int incorrectColor, correctColor;
                correctColor = ContextCompat.getColor(getActivity(), R.color.correct_answer_color);
                incorrectColor = ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color);
                _anser_by_user.setVisibility(View.VISIBLE);
                editText_gap_answer.setClickable(false);
                editText_gap_answer.setEnabled(false);
                btn_done.setVisibility(View.GONE);
                _anser_by_user.setVisibility(View.VISIBLE);
                String answerByUser = "You answer: \n " + tempHistory.getAnswer();
                _anser_by_user.setText(answerByUser);
                if (tempHistory.getIs_correct().equals("1")) {
                    ArrayList<String> answers = new ArrayList<>();

                    for (Option opt : options) {
                        answers.add(opt.getAnswer().toLowerCase());
                    }
                    _anser_by_user.setTextColor(correctColor);
                } else {
                    _anser_by_user.setTextColor(incorrectColor);

                }


                editText_gap_answer.setTextColor(correctColor);
                editText_gap_answer.setText(options.get(0).getAnswer());


            }
        }
    }

    private void setBtnDoneListener() {
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                editText_gap_answer.setError(null);
                editText_gap_answer.setClickable(false);
                editText_gap_answer.setFocusable(false);
                editText_gap_answer.setOnClickListener(null);




                // Case is ignored on both sides, but spaces are trimmed only from the entry: "
                // Paris " becomes "paris" and matches an option stored as "Paris".
                String textEntered = editText_gap_answer.getText().toString().toLowerCase().trim();

                ArrayList<String> answers = new ArrayList<>();

                for (Option opt : options) {
                    answers.add(opt.getAnswer().toLowerCase());
                }


                int incorrectColor, correctColor;
                correctColor = ContextCompat.getColor(getActivity(), R.color.correct_answer_color);
                incorrectColor = ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color);
                if (answers.contains(textEntered)) {
                    answerIsCorrect = true;
                    setEditTextColor(correctColor);
                    // Both branches call setNextButton, which installs a fresh Next listener; when
                    // Next itself triggered Done, Next removes that listener right after this
                    // returns.
                    setNextButton();

                } else {
                    setEditTextColor(incorrectColor);
                    setNextButton();


                }
            }
        });
    }

    /**
     * SRC_IN replaces the background drawable's colours with the given colour while keeping its
     * shape, so the underline and the text change colour together.
     */
    private void setEditTextColor(int color) {
        Drawable etBg = editText_gap_answer.getBackground();
        etBg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        editText_gap_answer.setTextColor(color);
    }

    /**
     * Runs once from onCreateView and again after every Done press, each time replacing the
     * previous Next listener and showing Done again.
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
                // Grading runs first, synchronously, through the Done listener. This makes
                // answerIsCorrect and the locked entry final before the history record is built.
                // The record and the count increase then run on the main thread 50 ms later.
                // Next is then taken off, so a second tap records and advances nothing more.
                btn_done.performClick();
                // This must follow performClick: the Done listener reinstalls a Next listener, and
                // clearing it afterwards is what leaves Next inert.
                nextQuestoin.setOnClickListener(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String userId = String.valueOf(quizApp.preferences.getUserId());
                        // No elapsed time is tracked here, so every record stores "-1" as its
                        // total time.
                        String totalTime = "-1";
                        // In review mode nothing is recorded, but the count still advances. The
                        // stored answer is the raw entry text, not the lowercased, trimmed form
                        // used for grading.
                        if (!((ExamActivity) getActivity()).loadExamReview) {
                            ((ExamActivity) getActivity()).setTempHistories(
                                    new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), answerIsCorrect ? "1" : "0", editText_gap_answer.getText().toString())
                            );
                        }

                        ((ExamActivity) getActivity()).increaseQuestionCount();
                    }
                }, 50);
            }
        });
    }

    private void setQuestion(String question_id) {
        // Converts the stored question and each option to app models. options keeps the order the
        // table returns, and setReview relies on it when it shows the first one.
        RealmQuestion realmQuestion = (RealmQuestion) quizApp.database.questionTable.getByQuestionId(question_id);

        question = RealmQuestion.toAppObject(realmQuestion);


        ArrayList<RealmOption> realmOptions = (ArrayList<RealmOption>) quizApp.database.optionTable.getByIdQuestionId(question.getQuestion_id());

        options = new ArrayList<>();
        for (RealmOption realmOption : realmOptions) {
            options.add(RealmOption.toAppObject(realmOption));
        }

        int questionNumber = ((ExamActivity) getActivity()).getQuestionCount();

        // Each underscore becomes a visible gap: "The capital is _" shows as "The capital is
        // ....... ".
        String finalQuestion = question.getQuestion().replaceAll("_", " ....... ");
        // The activity's count is shown plus one: with a count of 0 and 10 questions the views
        // read "1. ..." and "1 of 10 QUESTIONS".
        fill_gaps_question.setText((questionNumber + 1) + ". " + finalQuestion);
        text_question_indiactor.setText((questionNumber + 1) + " of " + ((ExamActivity) getActivity()).getTotalQuestions() + " QUESTIONS");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, or the back key
        // listener below would never fire.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles each back press once; returning true consumes
                // it, so the exit dialog replaces the default back navigation.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    // handle back button's click listener

                    ((ExamActivity) getActivity()).showExitDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing when no view in the activity holds focus, since the keyboard is hidden through
     * that view's window token.
     */
    public void hideKeyboard() {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null matches every token, so all queued runnables and messages on this handler are
        // cleared, not only Next's.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();

    }


}
