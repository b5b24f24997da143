/*
 * Shows the end-of-quiz screen. It saves every answer of the round to the history table, counts
 * the correct answers, and, when the timer preference is on, plots the time spent on each question
 * in a bar chart coloured by correctness. The question list comes from the hosting QuizActivity
 * and is kept in tempHistories, which both the view setup and the retry dialog read. Retry
 * rewrites the timer and feedback preferences from a multi-choice dialog and restarts the quiz in
 * the same activity. Home and the back key both leave for MainActivity and finish the current
 * activity.
 */
package com.mellavia.eguruba.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.MainActivity;
import com.mellavia.eguruba.QuizActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.MyBarDataSet;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.models.TempHistory;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class QuizResultFragment extends Fragment implements
        OnChartValueSelectedListener, View.OnClickListener {

    private static final String FRAGMENT_NAME = "Result";
    protected BarChart mChart;

    /**
     * Not read or written anywhere else in this class.
     */
    protected RectF mOnValueSelectedRectF = new RectF();
    BarData barData;
    BarDataSet barDataSet;
    /**
     * Chart points, one per question, with x counted from 1 and y holding the recorded time.
     */
    ArrayList<BarEntry> barEntries;
    /**
     * Parallel to barEntries: position n holds whether the question plotted at position n was
     * answered correctly.
     */
    ArrayList<Boolean> isCorrect;
    public AdView adView;
    @Bind(R.id.RL_barChart)
    RelativeLayout barChartRelativeLayout;
    @Bind(R.id.TV_result_correct_question)
    ProximaTextView text_result_correct;
    @Bind(R.id.BT_home)
    ProximaButton home_button;
    @Bind(R.id.BT_retry)
    ProximaButton retry_button;
    /**
     * The round's answers, taken from QuizActivity when the view is created. The retry callback
     * also reads this list later to decide whether a restart is possible.
     */
    private ArrayList<TempHistory> tempHistories;
    private QuizApp quizApp;
    MyBarDataSet myBarDataSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be inflated and bound before anything below runs, because every @Bind
        // field and each findViewById call reads from it.
        View _mainView = inflater.inflate(
                R.layout.fragment_quiz_result_after_play, container, false);
        ButterKnife.bind(this, _mainView);
        ((QuizActivity) getActivity()).setTitleBarText(FRAGMENT_NAME);

        adView = (AdView) _mainView.findViewById(R.id.myAds);
        retry_button.setText("RETRY");
        AdRequest mAdRequest = new AdRequest.Builder().build();
        adView.loadAd(mAdRequest);
        // The app singleton supplies both the database and the timer and feedback preferences used
        // below.
        quizApp = QuizApp.getInstance();
        mChart = (BarChart) _mainView.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDescription(new Description());
        // The right axis is switched off so only the left axis labels the times. Its formatter,
        // set with zero decimals, therefore has no visible effect.
        YAxis yAxisRight = mChart.getAxisRight();
        yAxisRight.setEnabled(false);
        yAxisRight.setValueFormatter(new DefaultAxisValueFormatter(0));
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.disableAxisLineDashedLine();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Zero decimal places, so x labels read 1, 2, 3 and match the question numbers from
        // addValuesToBarEntry.
        xAxis.setValueFormatter(new DefaultAxisValueFormatter(0));

        mChart.getLegend().setEnabled(false);

        home_button.setOnClickListener(this);
        retry_button.setOnClickListener(this);

        // Every TempHistory held by the activity is written to the history table each time this
        // view is created, replacing the row an earlier round stored for the same question.
        tempHistories = ((QuizActivity) getActivity()).getTempHistories();
        for (TempHistory tempHistory : tempHistories) {
            quizApp.getDatabase().historyTable.createOrUpdateHistory(tempHistory.toRealmObject());
        }
        // With the timer off there are no times to plot, so the chart container is hidden and
        // barEntries, isCorrect and myBarDataSet stay null.
        if (!quizApp.preferences.getTimer()) {
            barChartRelativeLayout.setVisibility(View.GONE);
        } else {
            int correctColor = ContextCompat.getColor(getActivity(), R.color.correct_answer_color);
            int incorrectColor = ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color);
            barEntries = new ArrayList<>();
            isCorrect = new ArrayList<>();
            // Must run before MyBarDataSet is built. It fills barEntries and isCorrect in step, so
            // index n of each describes the same question.
            addValuesToBarEntry();
            // The entries and flags are handed over together so the data set can be built from
            // both. The two colours follow as correct first, then incorrect.
            myBarDataSet = new MyBarDataSet(barEntries, "Questions", isCorrect);
            barData = new BarData(myBarDataSet);
            barData.setValueFormatter(new DefaultValueFormatter(0));
            myBarDataSet.setColors(new int[]{correctColor, incorrectColor});
            mChart.setData(barData);
            // Bars grow upward over two seconds each time the view is built.
            mChart.animateY(2000);
        }

        // A question counts as correct only when its flag string equals "1". For example, flags
        // "1", "0", "1", "1" give count 3 and the text "3 Correct out of 4 Questions". An empty
        // list gives "0 Correct out of 0 Questions".
        int count = 0;

        for (TempHistory tempHistory : tempHistories) {
            if (tempHistory.getIs_correct().equals("1")) {
                count++;
            }
        }

        text_result_correct.setText(count + " Correct out of " + tempHistories.size() + " Questions");

        return _mainView;
    }

    /**
     * Numbers the questions from 1 in list order and uses each stored time as the bar height. For
     * example, times "12", "5" and "30" become entries (1,12), (2,5) and (3,30). isCorrect gets
     * one flag per entry, and this method needs both lists to exist already. Integer.parseInt
     * throws NumberFormatException for a time that is not a whole number, so one bad record stops
     * the view from being built.
     */
    public void addValuesToBarEntry() {

        int i = 0;
        for (TempHistory tempHistory : tempHistories) {
            int time = Integer.parseInt(tempHistory.getTime());
            i++;
            barEntries.add(new BarEntry(i, time));
            isCorrect.add(tempHistory.getBooleanIsCorrect());
        }
    }

    /**
     * Creates a new fragment and stores "Result" under the "fragment_name" argument key.
     */
    public static QuizResultFragment getInstance() {
        QuizResultFragment fragment = new QuizResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_name", FRAGMENT_NAME);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused to receive key events, or the listener
        // below would never fire.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts only to the release of the back key, so a single press does not trigger
                // the action twice. Returning true consumes that event, and every other key
                // returns false so normal handling continues.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Chart selection callbacks are required by the listener interface. Both are empty, so tapping
     * a bar only highlights it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.BT_home:
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task
                // before MainActivity starts. The back-key handler starts MainActivity without
                // these flags.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.BT_retry:

                // Pre-checks the dialog items to match the current preferences. Index 0 is "Quiz
                // with timer" and index 1 is "Quiz with feedback". It stays null, so nothing is
                // pre-checked, when both are off.
                Integer[] selectedOptions = null;

                if (quizApp.preferences.getFeedback() && quizApp.preferences.getTimer()) {
                    selectedOptions = new Integer[]{0, 1};
                } else if (quizApp.preferences.getFeedback()) {
                    selectedOptions = new Integer[]{1};
                } else if (quizApp.preferences.getTimer()) {
                    selectedOptions = new Integer[]{0};
                }

                new MaterialDialog.Builder(getActivity())
                        .title("Do you want to retry?")
                        .items("Quiz with timer", "Quiz with feedback")
                        .itemsCallbackMultiChoice(selectedOptions, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // Turns on each option the user checked. The checks after this
                                // loop then turn off whichever option was left unchecked.
                                for (int option : which) {
                                    switch (option) {
                                        case 0:
                                            // Timer is ON
                                            quizApp.preferences.setTimer(true);
                                            break;
                                        case 1:
                                            // Feedback is ON
                                            quizApp.preferences.setFeedback(true);
                                            break;
                                    }
                                }

                                // With two options, a length of 0 or 1 covers every partial case.
                                // For example, which = {1} first sets feedback on, then the second
                                // branch sets the timer off. When both are checked (length 2),
                                // neither is switched off.
                                if (which.length == 0) {
                                    // Timer and feedback is OFF
                                    quizApp.preferences.setTimer(false);
                                    quizApp.preferences.setFeedback(false);
                                } else if (which.length == 1 && which[0] == 0) {
                                    // Only Timer is ON
                                    quizApp.preferences.setFeedback(false);
                                } else if (which.length == 1 && which[0] == 1) {
                                    // Only Feedback is ON
                                    quizApp.preferences.setTimer(false);
                                }

                                // Restarting needs questions to replay. The list is cleared and
                                // the counter reset to 0 before loadQuestion, so the new round
                                // starts from its first question. An empty list instead sends the
                                // user home with the task cleared.
                                if (tempHistories.size() > 0) {
                                    ((QuizActivity) getActivity()).clearTempHistories();
                                    ((QuizActivity) getActivity()).setQuestionCount(0);
                                    ((QuizActivity) getActivity()).loadQuestion();
                                } else {
                                    Toast.makeText(quizApp, "Something went wrong please choose chapter again!", Toast.LENGTH_SHORT).show();
                                    Intent home_intent = new Intent(getActivity(), MainActivity.class);
                                    home_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(home_intent);
                                    getActivity().finish();
                                }
                                return true;
                            }
                        })
                        .positiveText("Okay")
                        .negativeText("Cancel")
                        .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY),
                                TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                        .show();

                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the fragment is destroyed. The null check covers a fragment
        // whose view was never created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
