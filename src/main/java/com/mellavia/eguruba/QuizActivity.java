/*
 * Builds a quiz for one chapter and shows its questions one at a time as fragments in
 * content_frame. On a fresh start it loads the chapter's questions from the database and scores
 * each one by the difficulty preference. It keeps the highest-scoring totalQuestions and shuffles
 * them. loadQuestion shows the question at questionCount, picking the fragment by question type,
 * and increaseQuestionCount moves to the next one. After the last question it shows the result
 * fragment. The question list, position, total and temporary history are saved in the instance
 * bundle, so a recreated activity continues the same quiz. fragmentHistory keeps the fragment on
 * screen on top, so switchContent can detach it and the home button can tell whether the result is
 * showing.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.fragments.FillGapsFragment;
import com.mellavia.eguruba.fragments.MatchTheFollowingFragment;
import com.mellavia.eguruba.fragments.McqFragment;
import com.mellavia.eguruba.fragments.ProgressChapterFragment;
import com.mellavia.eguruba.fragments.QuizResultFragment;
import com.mellavia.eguruba.helpers.PreferenceHandler;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Stack;

public class QuizActivity extends AppCompatActivity {

    private QuizApp quizApp;
    private Toolbar toolbar;

    @Bind(R.id.TV_toolbarTitle)
    ProximaTextView titleText;
    @Bind(R.id.PB_quiz_activity)
    ProgressBar progressBar;


    /**
     * Index into questions of the question being shown, which is also how many questions have been
     * finished; reaching totalQuestions leads to the result screen.
     */
    private int questionCount = 0;

    private String QUESTION_SAVED_INSTANCE_KEY = "saved questions";
    private String HISTORY_SAVED_INSTANCE_KEY = "saved HISTORY questions";
    private String QUESTION_COUNT_SAVED_INSTANCE_KEY = "count of questions";
    private String TOTAL_QUESTION_INSTANCE_KEY = "total questions";
    private String QUESTION_SAVED_BOOLEAN_INSTANCE_KEY = "saved questions boolean";
    /**
     * Read from the intent as how many questions to pick, then set to questions.size() once the
     * list is built or restored.
     */
    private int totalQuestions;


    /**
     * True only when the bundle held a non-empty question list; it decides whether the list is
     * rebuilt and whether the first question is loaded.
     */
    private boolean isRestored = false;

    ArrayList<Question> questions;
    ArrayList<TempHistory> tempHistories;

    public static final String TAG = "QUIZ_ACTIVITY";
    private String chapter_title = "";

    /**
     * The top entry is the fragment currently attached to content_frame; switchContent detaches it
     * before attaching the next one.
     */
    private Stack<Fragment> fragmentHistory = new Stack<Fragment>();

    public static final String MATCH_THE_FOLLOWING = "match_the_following";
    public static final String MULTIPLE_CHOICE = "multiple_choice";
    public static final String FILL_IN_THE_GAPS = "fill_in_gaps";
 /**
  * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
  */
 public static final   int QUIZ_TIME=3*60*1000;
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
            questions = savedQuestions;

            tempHistories = new ArrayList<TempHistory>();
            tempHistories = savedInstanceState.getParcelableArrayList(HISTORY_SAVED_INSTANCE_KEY);

            // An empty saved list is treated as a fresh start, so the questions are rebuilt and
            // counting restarts at 0.
            if (questions.size() < 1) {
                isRestored = false;
                questionCount = 0;
            }
        }


        // tempHistories is still null on a fresh start or when the bundle had no history; an empty
        // list lets setTempHistories add entries.
        if (tempHistories == null)
            tempHistories = new ArrayList<TempHistory>();

        String chapterId = getIntent().getStringExtra("chapter_id");
        chapter_title = getIntent().getStringExtra("chapter_title");
        // This also overwrites any restored total, but the total is reset from questions.size()
        // further down.
        totalQuestions = getIntent().getIntExtra("total_questions", 0);
        setTitleBarText(chapter_title);


        if (!isRestored) {

            ArrayList<RealmQuestion> realmQuestions = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAllByIdChapterId(chapterId);

            //set difficulty sorter according to the quiz difficulty preference.
            questions = new ArrayList<>();
            ArrayList<Question> tempQuestion = new ArrayList<>();

            for (RealmQuestion realmQuestion : realmQuestions) {
                Question item = RealmQuestion.toAppObject(realmQuestion);

                int difficultySorter = 0;

                // Scores come from counts stored as strings. MOST_DIFFICULT uses attempts minus
                // incorrect, MOST_MISSED uses incorrect, and MOST_SKIPPED uses attempts minus
                // (correct + incorrect). For example, 10 attempts with 4 correct and 3 incorrect
                // score 7, 3 and 3. Any other preference leaves every score at 0. A count that is
                // not numeric throws NumberFormatException.
                switch (quizApp.preferences.getQuizDifficultyType()) {
                    case PreferenceHandler.MOST_DIFFICULT_QUESTIONS:
                        difficultySorter = Integer.parseInt(item.getTotal_attempt()) - Integer.parseInt(item.getTotal_incorrect());
                        break;
                    case PreferenceHandler.MOST_MISSED_QUESTIONS:
                        difficultySorter = Integer.parseInt(item.getTotal_incorrect());
                        break;
                    case PreferenceHandler.MOST_SKIPPED_QUESTIONS:
                        difficultySorter = Integer.parseInt(item.getTotal_attempt()) - (Integer.parseInt(item.getTotal_correct()) + Integer.parseInt(item.getTotal_incorrect()));
                        break;
                }

                item.setDifficultySorter(difficultySorter);
                tempQuestion.add(item);
            }

            //descending sort
            Collections.sort(tempQuestion, new Comparator<Question>() {
                @Override
                public int compare(Question m1, Question m2) {
                    // m2 is compared to m1, so higher scores come first; Collections.sort is
                    // stable, so equal scores keep their database order.
                    return Integer.valueOf(m2.getDifficultySorter()).compareTo(Integer.valueOf(m1.getDifficultySorter()));
                }
            });

            // Takes the top totalQuestions of the sorted list; the requested total must not be
            // larger than the chapter's question count, or get throws, and a total of 0 leaves the
            // quiz empty.
            for (int i = 0; i < totalQuestions; i++) {
                questions.add(tempQuestion.get(i));
            }

            // The sort only decides which questions are picked; this shuffle, seeded from the
            // current nanosecond clock, decides the order they are asked in.
            long seed = System.nanoTime();
            Collections.shuffle(questions, new Random(seed));
        }
        // From here on, the total matches the list length, which increaseQuestionCount compares
        // against.
        totalQuestions = questions.size();

        // Tints the overflow icon white. Any exception, such as a null toolbar, is only logged.
        try {
            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                // mutate gives this toolbar its own drawable state, so the color filter does not
                // change other users of the same icon.
                overflowIcon = overflowIcon.mutate();
                overflowIcon.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                toolbar.setOverflowIcon(overflowIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A restored quiz keeps the fragment that the system restores, and shows the result if it
        // was still due.
        if (!isRestored)
            loadQuestion();
        else {
            // The restored fragment becomes the stack's first entry, so the next switchContent
            // detaches it; its arguments must hold "fragment_name".
            fragmentHistory.push(getSupportFragmentManager().findFragmentById(R.id.content_frame));
            if (questionCount >= totalQuestions && !fragmentHistory.peek().getArguments().getString("fragment_name").equals("Result"))
                switchContent(QuizResultFragment.getInstance());
        }

    }


    /**
     * Does nothing once questionCount is past the list or when the question type matches none of
     * the three constants.
     */
    public void loadQuestion(){
        if(questionCount < questions.size()) {
            switch (questions.get(questionCount).getQuestion_type()) {
                case MATCH_THE_FOLLOWING:
                    switchContent(MatchTheFollowingFragment.getInstance(questions.get(questionCount).getQuestion_id()));
                    break;
                case FILL_IN_THE_GAPS:
                    switchContent(FillGapsFragment.getInstance(questions.get(questionCount).getQuestion_id()));
                    break;
                case MULTIPLE_CHOICE:
                    switchContent(McqFragment.getInstance(questions.get(questionCount).getQuestion_id()));
                    break;
            }
        }

    }

    /**
     * Adds the new fragment and detaches the one on top of fragmentHistory. The detached fragment
     * stays in the fragment manager without its view. The new fragment is then pushed. If the new
     * fragment's arguments exist, they must contain "fragment_name"; otherwise equals is called on
     * null.
     */
    public void switchContent(Fragment fragment) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Fragment.class.getSimpleName() is "Fragment", so every fragment added here gets the same
        // tag.
        ft.add(R.id.content_frame, fragment, Fragment.class.getSimpleName());

        Boolean keepBackTrack = true;

        if (!fragmentHistory.empty())
            ft.detach(fragmentHistory.peek());

        // A "Dashboard" fragment empties the history after the previous top has already been
        // queued for detaching, so it ends up as the only entry.
        if (fragment.getArguments() != null && fragment.getArguments().getString("fragment_name").equals("Dashboard"))
            fragmentHistory.clear();

        ft.attach(fragment);
        // Allowing state loss lets this commit run after onSaveInstanceState, for example from the
        // delayed result post, without throwing.
        ft.commitAllowingStateLoss();
        if (!keepBackTrack && fragmentHistory.size() > 0)
            fragmentHistory.pop();


        fragmentHistory.push(fragment);
    }


    /**
     * titleText is bound in onCreate before this is first called there.
     */
    public void setTitleBarText(String title) {
        titleText.setText(title);
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    /**
     * Moves to the next question or, after the last, to the results. For example, with
     * totalQuestions 10, a count of 8 becomes 9 and loads the tenth question, while 9 becomes 10
     * and starts the result path.
     */
    public void increaseQuestionCount() {
        questionCount += 1;
        if (questionCount < totalQuestions) loadQuestion();
        else {
            progressBar.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            // Shows the progress bar for 1000 ms, then hides it and switches to the result
            // fragment, posted on the calling thread's looper.
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    switchContent(QuizResultFragment.getInstance());
                }
            }, 1000);
        }
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public ArrayList<TempHistory> getTempHistories() {
        return tempHistories;
    }

    /**
     * Appends one entry rather than replacing the list.
     */
    public void setTempHistories(TempHistory tempHistories) {
        this.tempHistories.add(tempHistories);
    }

    /**
     * Replaces the list instead of emptying it, so a list obtained earlier from getTempHistories
     * keeps its entries.
     */
    public void clearTempHistories() {
        tempHistories = new ArrayList<>();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // With an empty history the home button does nothing here; either way the event
                // still goes on to super.
                if ((fragmentHistory.size() > 0)) {
                    Fragment frag = fragmentHistory.peek();
                    // On the result screen, home shows the chapter progress fragment, opens
                    // MainActivity and finishes without asking; on any other screen it asks first.
                    if (frag.getArguments().getString("fragment_name").equals("Result")) {

                        switchContent(ProgressChapterFragment.getInstance());
                        Intent intent = new Intent(QuizActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();


                    } else {

                        showExitDialog();
                    }


                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Only the positive button leaves the quiz, by opening MainActivity and finishing. Cancel,
     * back or tapping outside only closes the dialog.
     */
    public void showExitDialog() {
        new MaterialDialog.Builder(this)
                .title("Exit Quiz?")
                .content("Your current progress won't be saved until you finish this quiz!")
                .positiveText("Okay")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(QuizActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .negativeText("Cancel")
                .cancelable(true)
                .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM)).show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(QUESTION_SAVED_INSTANCE_KEY, questions);
        // Always true, so onCreate takes the restore path unless the saved question list is empty.
        outState.putBoolean(QUESTION_SAVED_BOOLEAN_INSTANCE_KEY, true);
        outState.putInt(QUESTION_COUNT_SAVED_INSTANCE_KEY, questionCount);
        outState.putInt(TOTAL_QUESTION_INSTANCE_KEY, totalQuestions);
        outState.putParcelableArrayList(HISTORY_SAVED_INSTANCE_KEY, tempHistories);
    }
}
