/*
 * Shows one multiple-choice exam question from the local database, lets the user pick an option,
 * then records the answer with the hosting ExamActivity and asks it to advance. onCreateView
 * creates the option click listener only outside review mode. It then calls setMcqQuestion, which
 * loads and shuffles the options and hands them, with whatever listener exists at that moment, to
 * a new McqOptionAdapter. Picking an option nulls the listener, rebuilds the adapter and shows the
 * next button, whose tap stores a TempHistory and calls increaseQuestionCount. In review mode
 * setReview marks the user's wrong pick and the correct option, and shows the next button without
 * recording anything.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.mellavia.eguruba.ExamActivity;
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

public class ExamMcqFragment extends Fragment {

    private static final String TAG = "MCQ";

    private static final String FRAGMENT_NAME = "Multiple Choice";
    /**
     * Argument key for the question id. onCreateView reads the same literal "question_id", so the
     * two must change together.
     */
    public static final String QUESTION_ID = "question_id";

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

    private RecyclerView.LayoutManager mLayoutManager;
    private McqOptionAdapter mcqOptionAdapter;

    private CountDownTimerWithPause countDownTimerWithPause;
    private int currentTimeRemaining = -1;
    private QuizApp quizApp;

    private ArrayList<Option> options;
    private Question question;
    private ArrayList<GsonChapter> gsonChapters;

    /**
     * Set true only by the option click listener when the picked option's is_correct is "1". It is
     * never reset, since each fragment instance shows one question and takes one pick.
     */
    private boolean answerIsCorrect = false;
    private View.OnClickListener optionClickListener;
    private boolean canClickNext;
    private HorizontalProgressAdapter horizontalProgressAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _mainView = inflater.inflate(R.layout.fragment_mcq, container, false);
        ButterKnife.bind(this, _mainView);
        quizApp = QuizApp.getInstance();

        // Expects the arguments that getInstance sets.
        String question_id = getArguments().getString("question_id");
        canClickNext = false;


        // Next stays unclickable until setNextButton runs, either after a pick or from setReview.
        nextQuestoin.setClickable(false);
        timerIcon.setVisibility(View.GONE);
        textView_timer.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);

        // The listener must exist before setMcqQuestion calls loadOptions, because the adapter is
        // built with the field's current value. In review mode the field stays null.
        if (!((ExamActivity) getActivity()).loadExamReview) {
            setOptionClickListener();
        }
        setMcqQuestion(question_id);

        // Must follow setMcqQuestion, because setReview reads options and notifies
        // mcqOptionAdapter, and both are created there.
        if (((ExamActivity) getActivity()).loadExamReview) {
            setReview(question_id);
        }

        return _mainView;
    }

    /**
     * Scans the activity's histories for this question and marks options selected. Example: the
     * user picked option B wrongly, so the history has is_correct "0" and answer equal to B's
     * answer_id; then both B and the correct option are selected. After a correct answer only the
     * correct option is marked, because the first test needs "0". The "0" passed to setNextButton
     * is never recorded, since review mode skips saving.
     */
    public void setReview(String questionId) {

        //check if the question has been seen prior in this tempHistories
        ArrayList<TempHistory> tempHistories = ((ExamActivity) getActivity()).getTempHistories();

        for (TempHistory tempHistory : tempHistories) {
            if (tempHistory.getQuestion_id().equals(questionId)) {

                for (Option option : options) {
                    if (tempHistory.getIs_correct().equals("0") && tempHistory.getAnswer().equals(option.getAnswer_id())) {
                        option.setSelected(true);
                    }
                    if (option.isCorrectAnswer()) {
                        option.setSelected(true);
                    }
                }
            }
        }
        mcqOptionAdapter.notifyDataSetChanged();
        setNextButton("0");
    }

    private void setOptionClickListener() {

        // Single-use handler: the option is read from the tapped view's tag.
        optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Option opt = (Option) view.getTag();
                opt.setSelected(true);

                canClickNext = true;
                // Clearing the field before loadOptions means the rebuilt adapter receives no
                // listener.
                optionClickListener = null;
                if (opt.getIs_correct().equals("1")) {
                    answerIsCorrect = true;
                }

                setNextButton(opt.getAnswer_id());

                // Rebuilds the adapter so the option list is redrawn with the option just marked
                // selected.
                loadOptions();

            }
        };
    }

    /**
     * answerId becomes the answer stored in the TempHistory. setReview later compares that stored
     * answer with each option's answer_id.
     */
    private void setNextButton(String answerId) {

        //set next button to be visible and clickable
        nextQuestoin.setVisibility(View.VISIBLE);
        nextQuestoin.setClickable(true);
        nextQuestoin.setVisibility(View.VISIBLE);

        nextQuestoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken off after the first tap, so a second tap records and advances nothing more.
                nextQuestoin.setOnClickListener(null);
                // The user id is read from preferences at tap time and stored as a string.
                String userId = String.valueOf(quizApp.preferences.getUserId());

                // Saved only outside review mode. The correctness flag is written as "1" or "0",
                // which ExamResultFragment counts and setReview tests.
                if (!((ExamActivity) getActivity()).loadExamReview) {
                    ((ExamActivity) getActivity()).setTempHistories(new TempHistory(
                            userId, question.getChapter_id(), question.getQuestion_id(), "1", quizApp.preferences.getSubjectId(), answerIsCorrect ? "1" : "0", answerId));
                }

                ((ExamActivity) getActivity()).increaseQuestionCount();
            }
        });
    }

    private void setMcqQuestion(String question_id) {
        RealmQuestion realmQuestion = (RealmQuestion) quizApp.database.questionTable
                .getByQuestionId(question_id);

        question = RealmQuestion.toAppObject(realmQuestion);

        ArrayList<RealmOption> realmOptions = (ArrayList<RealmOption>) quizApp.database.optionTable
                .getByIdQuestionId(question.getQuestion_id());

        options = new ArrayList<>();
        for (RealmOption realmOption : realmOptions) {
            options.add(RealmOption.toAppObject(realmOption));
        }


        // The seed comes from the clock, so the option order differs every time the fragment is
        // created, including in review mode.
        long seed = System.nanoTime();
        Collections.shuffle(options, new Random(seed));

        // The count is zero-based. Example: a count of 2 gives a display number of 3, so the
        // screen shows "3. question text" and "3 of N QUESTIONS".
        int questionNumber = ((ExamActivity) getActivity()).getQuestionCount();
        mcq_question.setText((++questionNumber) + ". " + question.getQuestion());

        text_question_indiactor.setText(questionNumber + " of " + ((ExamActivity) getActivity()).getTotalQuestions() + " QUESTIONS");
        loadOptions();
    }

    /**
     * Builds a new adapter and layout manager on each call. It is called once during setup and
     * again after a pick.
     */
    private void loadOptions() {

        mcqOptionAdapter = new McqOptionAdapter(getActivity(), options, optionClickListener);
        mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView_mcq_options.setLayoutManager(mLayoutManager);
        recyclerView_mcq_options.setBackgroundColor(Color.WHITE);
        recyclerView_mcq_options.setAdapter(mcqOptionAdapter);
    }



    /**
     * Stores the question id under QUESTION_ID, which onCreateView reads back.
     */
    public static ExamMcqFragment getInstance(String question_id) {
        ExamMcqFragment fragment = new ExamMcqFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        args.putString(ExamMcqFragment.QUESTION_ID, question_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused so the key listener receives the back key.
        // Releasing back opens the activity's exit dialog and consumes the event; other keys pass
        // through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((ExamActivity) getActivity()).showExitDialog();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
