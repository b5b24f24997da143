/*
 * Runs a timed exam screen that shows one question fragment at a time. On a fresh start it reads
 * every stored question and ranks them by attempts minus incorrect answers, highest first. It then
 * keeps the number the launching intent asks for and shuffles them. loadQuestion picks a fragment
 * by the current question's type, and increaseQuestionCount advances through the list until a
 * result fragment is shown after a one-second delay. switchContent keeps a stack whose top is the
 * fragment on screen. The question list, position, total and answer history are saved with the
 * instance state, so a recreated activity keeps its restored fragment instead of starting over.
 */
package com.mellavia.eguruba;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.fragments.exam_fragments.ExamFillGapsFragment;
import com.mellavia.eguruba.fragments.exam_fragments.ExamMatchTheFollowingFragment;
import com.mellavia.eguruba.fragments.exam_fragments.ExamMcqFragment;
import com.mellavia.eguruba.fragments.exam_fragments.ExamResultFragment;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Stack;

public class ExamActivity extends AppCompatActivity {
    public static final String TAG = "EXAM_ACTIVITY";
    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, so it must stay
     * non-private and is null before binding.
     */
    @Bind(R.id.TV_toolbarTitle)
    ProximaTextView titleText;
    @Bind(R.id.PB_quiz_activity)
    ProgressBar progressBar;
    /**
     * Holds the exam's questions in the order asked; questionCount indexes into it.
     */
    ArrayList<Question> questions;
    /**
     * Answer records appended through setTempHistories; they are saved and restored with the
     * instance state.
     */
    ArrayList<TempHistory> tempHistories;
    public static final String MULTIPLE_CHOICE = "multiple_choice";
    public static final String FILL_IN_THE_GAPS = "fill_in_gaps";
    public static final String MATCH_THE_FOLLOWING = "match_the_following";
    public static final int QUIZ_TIME = 45000;
    private Toolbar toolbar;
    /**
     * Index of the current question; it equals totalQuestions once every question is answered.
     */
    private int questionCount = 0;
    private QuizApp quizApp;
    private String QUESTION_SAVED_INSTANCE_KEY = "saved questions";
    private String HISTORY_SAVED_INSTANCE_KEY = "saved HISTORY questions";
    private String QUESTION_COUNT_SAVED_INSTANCE_KEY = "count of questions";
    private String TOTAL_QUESTION_INSTANCE_KEY = "total questions";
    /**
     * Always written as true on save, so any recreated instance takes the restore path unless its
     * saved list is empty.
     */
    private String QUESTION_SAVED_BOOLEAN_INSTANCE_KEY = "saved questions boolean";
    public String EXAM_SHOW_HISTORY = "show exam history boolean";
    public boolean loadExamReview = false;
    private boolean isRestored = false;
    private String chapter_title="";
    private int totalQuestions;
    /**
     * The top entry is the fragment currently in content_frame, which switchContent detaches
     * before showing the next one.
     */
    private Stack<Fragment> fragmentHistory = new Stack<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quizApp = (QuizApp) getApplication();

        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.showOverflowMenu();
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (savedInstanceState != null) {
            ArrayList<Question> savedQuestions = savedInstanceState.getParcelableArrayList(QUESTION_SAVED_INSTANCE_KEY);
            isRestored = savedInstanceState.getBoolean(QUESTION_SAVED_BOOLEAN_INSTANCE_KEY);
            questionCount = savedInstanceState.getInt(QUESTION_COUNT_SAVED_INSTANCE_KEY);
            totalQuestions = savedInstanceState.getInt(TOTAL_QUESTION_INSTANCE_KEY);
            questions = new ArrayList<Question>();
            // The empty list created just above is replaced by the saved list.
            questions = savedQuestions;
            tempHistories = new ArrayList<TempHistory>();
            tempHistories = savedInstanceState.getParcelableArrayList(HISTORY_SAVED_INSTANCE_KEY);
            // With no saved questions, fall back to building a fresh exam by clearing the flag and
            // the position.
            if (questions.size() < 1) {
                isRestored = false;
                questionCount = 0;
            }
        }

        // A fresh start, or a state without a history list, gets an empty list so setTempHistories
        // can append.
        if (tempHistories == null)
            tempHistories = new ArrayList<TempHistory>();
        // Defaults to one question when the launching intent gives no count.
        int questionsToLoad = getIntent().getIntExtra("total_question", 1);
        loadExamReview = getIntent().getBooleanExtra(EXAM_SHOW_HISTORY, false);
        if (!isRestored) {
            ArrayList<RealmQuestion> realmQuestions = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAll();

            questions = new ArrayList<Question>();
            ArrayList<Question> tempQuestion = new ArrayList<Question>();
            for (RealmQuestion realmQuestion : realmQuestions) {
                Question item = RealmQuestion.toAppObject(realmQuestion);
                // Both counts are strings parsed here, so a non-numeric value throws
                // NumberFormatException; for example 10 attempts and 4 incorrect give 6.
                int difficultySorter = Integer.parseInt(item.getTotal_attempt()) - Integer.parseInt(item.getTotal_incorrect());
                item.setDifficultySorter(difficultySorter);
                tempQuestion.add(item);
            }
            /* Sort by difficulty sorter, highest first */
            Collections.sort(tempQuestion, new Comparator<Question>() {
                @Override
                public int compare(Question o1, Question o2) {
                    // Comparing o2 against o1 gives descending order: sorters 6, 2, 9 become 9, 6,
                    // 2.
                    return Integer.valueOf(o2.getDifficultySorter()).compareTo(o1.getDifficultySorter());
                }
            });
            // Takes the top questionsToLoad entries of the ranked list; if fewer questions are
            // stored, get throws IndexOutOfBoundsException.
            for (int i = 0; i < questionsToLoad; i++) {
                questions.add(tempQuestion.get(i));
            }

            // Shuffling hides the ranking from the user, and a nanoTime seed gives a different
            // order on each launch.
            long seed = System.nanoTime();
            Collections.shuffle(questions, new Random(seed));
        }
        // Runs on both paths, so a restored exam also takes its total from the saved list size.
        totalQuestions = questions.size();
        /* Toolbar Overflow menu icon Color */
        try {
            final Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                // mutate gives this toolbar its own copy of the drawable, so the white tint does
                // not spread to other users of the same icon.
                final Drawable newIcon = overflowIcon.mutate();
                newIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                toolbar.setOverflowIcon(newIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A restored exam keeps the fragment that the system restores, and shows the result if it
        // was still due.
        if (!isRestored)
            loadQuestion();
        else {
            // The system has already recreated the fragment that was in content_frame; pushing it
            // makes it the entry the next switchContent detaches.
            fragmentHistory.push(getSupportFragmentManager().findFragmentById(R.id.content_frame));
            // If every question was answered but the result was not yet shown, for example because
            // the activity was recreated during the one-second delay, show the result now.
            if (questionCount >= totalQuestions && !fragmentHistory.peek().getArguments().getString("fragment_name").equals("Result"))
                switchContent(ExamResultFragment.getInstance(totalQuestions));
        }
    }

    /**
     * Maps the current question's type to a fragment that receives only the question id; an index
     * past the end or an unmatched type leaves the screen unchanged.
     */
    public void loadQuestion() {
        if (questionCount < questions.size()) {
            switch (questions.get(questionCount).getQuestion_type()) {
                case MATCH_THE_FOLLOWING: {
                    Toast.makeText(quizApp, MATCH_THE_FOLLOWING, Toast.LENGTH_SHORT).show();
                    switchContent(ExamMatchTheFollowingFragment.getInstance(questions.get(questionCount).getQuestion_id()));
                    break;
                }
                case FILL_IN_THE_GAPS: {
                    Toast.makeText(quizApp, FILL_IN_THE_GAPS, Toast.LENGTH_SHORT).show();
                    switchContent(ExamFillGapsFragment.getInstance(questions.get(questionCount).getQuestion_id()));
                    break;
                }
                case MULTIPLE_CHOICE: {
                    switchContent(ExamMcqFragment.getInstance(questions.get(questionCount).getQuestion_id()));
                    break;
                }
            }
        }
    }

    /* Shows the given fragment and detaches the previous one */
    public void switchContent(Fragment fragment) {
        // With this true, the pop below is skipped and the stack keeps every fragment shown.
        Boolean keepBackTrack = true;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        /* this code helps in cleaning  the older Fragment Views*/
        ft.add(R.id.content_frame, fragment, Fragment.class.getSimpleName());
        // Detaching destroys the previous fragment's view but keeps it in the manager.
        if (!fragmentHistory.empty())
            ft.detach(fragmentHistory.peek());
        if (fragment.getArguments() != null) {
            // A fragment named Dashboard starts a new history, so it becomes the only entry.
            if (fragment.getArguments().getString("fragment_name").equals("Dashboard")) {
                fragmentHistory.clear();
            }
        }
        ft.attach(fragment);
        // Allows the commit even after state is saved, as can happen from the delayed result
        // runnable; such a change may be lost on recreation.
        ft.commitAllowingStateLoss();
        if (!keepBackTrack) {
            if (fragmentHistory.size() > 0)
                fragmentHistory.pop();
        }
        fragmentHistory.push(fragment);
    }


    /*Sets the Title Text*/
    public void setTitleBarText(String title) {
        titleText.setText(title);
    }

    /*total questions which have been asked till now*/
    public int getQuestionCount() {
        return this.questionCount;
    }

    /*Update the question Count*/
    public void setQuestionCount(int questionCount) {
        // Only stores the position; the caller must call loadQuestion to show it.
        this.questionCount = questionCount;
    }

    /*updates the question Count to go ahead*/
    public void increaseQuestionCount() {
        // With totalQuestions 5, moving from 4 to 5 fails the check and takes the result path
        // instead of loading.
        questionCount += 1;
        if (questionCount < totalQuestions) {
            loadQuestion();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The Handler is created on the UI thread, so the runnable touches the views there
            // after one second.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    switchContent(ExamResultFragment.getInstance(totalQuestions));
                }
            }, 1000);
        }
    }

    public int getTotalQuestions() {
        return this.totalQuestions;
    }

    public ArrayList<TempHistory> getTempHistories() {
        // Returns the live list, so callers' changes affect what is saved.
        return tempHistories;
    }

    public void setTempHistories(TempHistory tempHistories) {
        // Appends one record to the list instead of replacing it.
        this.tempHistories.add(tempHistories);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {      /* Toolbar back */
            case android.R.id.home:
                // Nothing happens when the stack is empty; on the result screen the user leaves
                // directly, and otherwise is asked to confirm first.
                if (fragmentHistory.size() > 0) {
                    if (fragmentHistory.peek().getArguments().getString("fragment_name").equals("Result")) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else
                        showExitDialog();
                }
                break;
            default:
                break;
        }
        // The selection is always passed on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    public void showExitDialog() {
        // Okay opens MainActivity and finishes this one, dropping the exam progress; Cancel or
        // tapping outside only closes the dialog.
        new MaterialDialog.Builder(this)
                .title("Exit Quiz?")
                .content("Your current progress won't be saved until you finish this quiz!")
                .positiveText("Okay")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        Intent intent = new Intent(ExamActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .negativeText("Cancel")
                .cancelable(true)
                .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                .show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything needed to resume is saved: the questions, the position, the total and the
        // answer history.
        outState.putParcelableArrayList(QUESTION_SAVED_INSTANCE_KEY, questions);
        outState.putBoolean(QUESTION_SAVED_BOOLEAN_INSTANCE_KEY, true);
        outState.putInt(QUESTION_COUNT_SAVED_INSTANCE_KEY, questionCount);
        outState.putInt(TOTAL_QUESTION_INSTANCE_KEY, totalQuestions);
        outState.putParcelableArrayList(HISTORY_SAVED_INSTANCE_KEY, tempHistories);

    }

}
