/*
 * Runs a flash card session for one chapter by loading the chapter's multiple-choice questions,
 * shuffling them and showing them one at a time through question and answer fragments. The
 * fragments drive the session by calling back into the activity through increaseQuestionCount,
 * showAnswer, changeQuestionPrefs and setTempHistories. questionCount marks the current card and
 * starts at -1, before the first card. switchContent keeps a stack of the fragments it has shown,
 * and the Up button reads the top fragment's name to decide whether to leave at once or ask first.
 * The question list, position and counts go into the saved instance state and are read back on
 * recreation, so the database load is skipped.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.fragments.FlashCardAnswerFragment;
import com.mellavia.eguruba.fragments.FlashCardQuestionFragment;
import com.mellavia.eguruba.fragments.ProgressChapterFragment;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Stack;

public class FlashCardActivity extends AppCompatActivity {

    public static final String TAG = "FLASH_CARD_ACTIVITY";
    @Bind(R.id.TV_toolbarTitle)
    ProximaTextView titleText;
    @Bind(R.id.PB_quiz_activity)
    ProgressBar progressBar;
    /**
     * The shuffled session questions, indexed by questionCount.
     */
    ArrayList<Question> questions;
    /**
     * Entries added through setTempHistories. It is saved with the instance state and is never
     * null once onCreate has run.
     */
    ArrayList<TempHistory> tempHistories;
    private Toolbar toolbar;
    /**
     * At -1 the first increment lands on index 0.
     */
    private int questionCount = -1;
    private QuizApp quizApp;
    /**
     * The size of the filtered list, which can be smaller than numberOfQuestionsToLoad. The
     * end-of-chapter test compares against this value.
     */
    private int totalQuestions;

    /**
     * Each key is written in onSaveInstanceState and read back under the same key in onCreate.
     */
    private String QUESTION_SAVED_INSTANCE_KEY = "saved questions";
    private String HISTORY_SAVED_INSTANCE_KEY = "saved HISTORY questions";
    private String QUESTION_COUNT_SAVED_INSTANCE_KEY = "count of questions";
    private String TOTAL_QUESTION_INSTANCE_KEY = "total questions";
    private String QUESTION_SAVED_BOOLEAN_INSTANCE_KEY = "saved questions boolean";
    private String QUESTION_SAVED_CHAPTER_ID_INSTANCE_KEY = "saved questions chapter id";
    private String QUESTION_SAVED_QUESTIONS_TO_LOAD_INSTANCE_KEY = "saved questions to load";

    /**
     * The number of database rows to scan, taken from the intent extra total_questions. Rows that
     * are not multiple choice are skipped, so the final list can be shorter.
     */
    private int numberOfQuestionsToLoad;

    /**
     * Chooses between a fresh database load and keeping the fragment the system restored.
     */
    private boolean isRestored = false;
    private String chapterId, chapter_title="";
    /**
     * The top entry is the fragment that the next switch detaches and the one the Up button
     * inspects.
     */
    private Stack<Fragment> fragmentHistory = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object supplies the database and preferences used to load and save
        // questions.
        quizApp = (QuizApp) getApplication();

        setContentView(R.layout.activity_flash_card);
        // This must come after setContentView so that the bound views already exist.
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.showOverflowMenu();

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

        //loading the resume state
        if(savedInstanceState != null){
            ArrayList<Question> savedQuestions = savedInstanceState.getParcelableArrayList(QUESTION_SAVED_INSTANCE_KEY);
            // The saved flag is always true, so a recreation counts as restored unless the list
            // turns out to be empty below.
            isRestored = savedInstanceState.getBoolean(QUESTION_SAVED_BOOLEAN_INSTANCE_KEY);

            questionCount = savedInstanceState.getInt(QUESTION_COUNT_SAVED_INSTANCE_KEY);
            totalQuestions = savedInstanceState.getInt(TOTAL_QUESTION_INSTANCE_KEY);
            numberOfQuestionsToLoad = savedInstanceState.getInt(QUESTION_SAVED_QUESTIONS_TO_LOAD_INSTANCE_KEY);
            chapterId = savedInstanceState.getString(QUESTION_SAVED_CHAPTER_ID_INSTANCE_KEY);

            questions = new ArrayList<>();
            questions.clear();
            questions.addAll(savedQuestions);

            tempHistories = new ArrayList<>();
            // This replaces the list made just above. It can be null when the key is absent, which
            // the null check further down handles.
            tempHistories = savedInstanceState.getParcelableArrayList(HISTORY_SAVED_INSTANCE_KEY);

            // An empty saved list leaves nothing to resume, so the code falls back to a fresh
            // load.
            if (questions.size() < 1) {
                isRestored = false;
                questionCount = 0;
            }
        }

        if (tempHistories == null)
            tempHistories = new ArrayList<>();

        // These values always come from the launching intent and overwrite any values just
        // restored.
        chapterId = getIntent().getStringExtra("chapter_id");
        chapter_title = getIntent().getStringExtra("chapter_title");
        numberOfQuestionsToLoad = getIntent().getIntExtra("total_questions", 0);

        // A fresh load only happens when not restoring. Restoring adds no new question fragment,
        // and the one the system restores becomes the top of the history.
        if (isRestored)
            fragmentHistory.push(getSupportFragmentManager().findFragmentById(R.id.content_frame));
        if (!isRestored) {
            // Scans the first numberOfQuestionsToLoad rows, fetched with the favourite preference
            // passed in, and keeps only rows whose type is multiple_choice.
            ArrayList<RealmQuestion> realmQuestions = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAllByIdChapterIdForFlashCard(chapterId, quizApp.preferences.getFavourite());
            questions = new ArrayList<>();
            for(int i=0; i<numberOfQuestionsToLoad; i++){
                if (realmQuestions.get(i).getQuestion_type().equals("multiple_choice"))
                    questions.add(RealmQuestion.toAppObject(realmQuestions.get(i)));
            }

            // The time-based seed gives a new order on every load. For example, if 10 rows are
            // scanned and 7 are multiple choice, the result is a shuffled list of 7 and
            // totalQuestions is 7.
            long seed = System.nanoTime();
            Collections.shuffle(questions, new Random(seed));
            totalQuestions = questions.size();

            switchContent(FlashCardQuestionFragment.getInstance(), false);
        } else if (questionCount > 0) {
            questionCount--;
        }
        // Tints the toolbar's overflow icon white. mutate gives this toolbar its own drawable, so
        // the filter does not spread to other users of the same icon. Any exception, including one
        // from a null toolbar, is only logged.
        try {
            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                Drawable newIcon = overflowIcon.mutate();
                newIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                toolbar.setOverflowIcon(newIcon);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the chapter's questions as not known again, then the same load as onCreate, with a new
     * shuffle, and restarts before the first card.
     */
    public void resetAndReload(){
        quizApp.database.questionTable.resetAndGetAllByIdChapterIdForFlashCard(chapterId);
        ArrayList<RealmQuestion> realmQuestions = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAllByIdChapterIdForFlashCard(chapterId, quizApp.preferences.getFavourite());
        questions = new ArrayList<>();
        for(int i=0; i<numberOfQuestionsToLoad; i++){
            if (realmQuestions.get(i).getQuestion_type().equals("multiple_choice"))
                questions.add(RealmQuestion.toAppObject(realmQuestions.get(i)));
        }

        long seed = System.nanoTime();
        Collections.shuffle(questions, new Random(seed));
        totalQuestions = questions.size();

        questionCount = -1;
        switchContent(FlashCardQuestionFragment.getInstance(), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flash_card, menu);
        return true;
    }

    /**
     * Returns null once the index is past the end. The caller must already have moved
     * questionCount to 0 or higher.
     */
    private Question loadQuestion() {
        return (questionCount < questions.size()) ? questions.get(questionCount) : null;
    }

    /**
     * Adds the new fragment and detaches the previous top of the history in one transaction, so
     * the old fragment stays in the manager with its state. Every fragment with arguments must
     * carry a fragment_name. The name "Flash Card" empties the history, which leaves the new
     * fragment as the only entry.
     */
    public void switchContent(Fragment fragment, boolean hasAnimation) {
        Boolean keepBackTrack = true;
        //instead of switching the content we use this to switch the content and keep the history please!
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_frame, fragment, Fragment.class.getSimpleName());
        if (!fragmentHistory.empty()) {
            ft.detach(fragmentHistory.peek());
        }

        if (fragment.getArguments() != null) {
            if (fragment.getArguments().getString("fragment_name").equals("Flash Card")) {
                fragmentHistory.clear();
            }
        }

        ft.attach(fragment);
        ft.commit();
        if (!keepBackTrack) {
            if (fragmentHistory.size() > 0)
                fragmentHistory.pop();
        }

        // The new fragment becomes the top that the next switch and the Up button look at.
        fragmentHistory.push(fragment);
    }

    /**
     * Shows the position counting from one. For example, questionCount 0 with 12 questions reads
     * "1/12".
     */
    public void setTitleBarText() {
        titleText.setText((questionCount + 1) + "/" + questions.size());
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    /**
     * The answer fragment is keyed by the current question's id, so questionCount must be a valid
     * index.
     */
    public void showAnswer() {
        switchContent(FlashCardAnswerFragment.getInstance(questions.get(questionCount).getQuestion_id()), true);
    }

    public void changeQuestionPrefs(Question question) {
        // Saves the question's changed state by creating or updating its database row.
        quizApp.database.questionTable.createOrUpdate(question.toRealmObject());
    }

    /**
     * With doIncrement true, moves to the next card and returns it. Past the last card it returns
     * null and, after a one-second spinner, shows an uncancelable dialog offering to exit or
     * restart. With false it returns the current card, or null when past the end. For example,
     * with 5 questions and questionCount 4, a true call moves to 5, returns null and opens the
     * dialog.
     */
    public Question increaseQuestionCount(boolean doIncrement){
        Question question = null;
        if (doIncrement) {
            questionCount++;

            if (questionCount < totalQuestions)
                question = loadQuestion();
            else {
                progressBar.setVisibility(View.VISIBLE);
                // The Handler is created on the UI thread, so the delayed dialog code runs there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        new MaterialDialog.Builder(FlashCardActivity.this).title("You have completed this chapter.").positiveText("Exit Flash Card").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(FlashCardActivity.this, MainActivity.class);
                                intent.putExtra("SWITCH_FRAGMENT", "Flash Card Fragment");
                                startActivity(intent);
                                finish();
                            }
                        }).negativeText("Restart").onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Restarting keeps the same shuffled order, unlike resetAndReload,
                                // and goes back to before the first card.
                                questionCount = -1;
                                switchContent(FlashCardQuestionFragment.getInstance(), false);
                            }
                        }).cancelable(false).show();
                    }
                }, 1000);

            }
        } else if (questionCount < totalQuestions) question = loadQuestion();

        return question;
    }


    public int getTotalQuestions() {
        return totalQuestions;
    }

    public ArrayList<TempHistory> getTempHistories() {
        return tempHistories;
    }

    /**
     * Despite its name, this appends one entry to the list.
     */
    public void setTempHistories(TempHistory tempHistories) {
        this.tempHistories.add(tempHistories);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up does nothing until some fragment has been shown. The top fragment must have
                // arguments that include a fragment_name.
                if (fragmentHistory.size() > 0) {
                    // From the Result screen the activity returns to MainActivity without asking.
                    // Any other screen gets the exit prompt.
                    if (fragmentHistory.peek().getArguments().getString("fragment_name").equals("Result")) {
                        switchContent(ProgressChapterFragment.getInstance(), false);
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showExitDialog();
                    }
                }
                break;
        }

        // The item is still passed to the superclass after being handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirming opens MainActivity with SWITCH_FRAGMENT set and finishes this activity. Cancel,
     * back or tapping outside only closes the dialog.
     */
    public void showExitDialog() {
        new MaterialDialog.Builder(this).title("Exit Flash Card?").content("Are you sure you want to exit flash card!").positiveText("Okay").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(FlashCardActivity.this, MainActivity.class);
                intent.putExtra("SWITCH_FRAGMENT", "Flash Card Fragment");
                startActivity(intent);
                finish();
            }
        }).negativeText("Cancel").cancelable(true).typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM)).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves everything onCreate needs to resume. The boolean is always true and marks this
        // bundle as a resumable session.
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(QUESTION_SAVED_INSTANCE_KEY, questions);
        outState.putBoolean(QUESTION_SAVED_BOOLEAN_INSTANCE_KEY, true);
        outState.putString(QUESTION_SAVED_CHAPTER_ID_INSTANCE_KEY, chapter_title);
        outState.putInt(QUESTION_COUNT_SAVED_INSTANCE_KEY, questionCount);
        outState.putInt(QUESTION_SAVED_QUESTIONS_TO_LOAD_INSTANCE_KEY, numberOfQuestionsToLoad);
        outState.putInt(TOTAL_QUESTION_INSTANCE_KEY, totalQuestions);
        outState.putParcelableArrayList(HISTORY_SAVED_INSTANCE_KEY, tempHistories);
    }
}
