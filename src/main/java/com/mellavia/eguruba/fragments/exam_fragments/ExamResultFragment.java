/*
 * Shows the end-of-exam summary. It writes every TempHistory collected by ExamActivity to the
 * history table and shows how many answers were correct. When the timer preference is on, it also
 * draws one bar per question for that question's time. The home button clears the task and opens
 * MainActivity. The retry button switches ExamActivity into review mode and reloads the questions
 * from the first one, so ExamMcqFragment shows the marked answers. The back key also leads to
 * MainActivity. An ad banner is loaded on creation and destroyed in onDestroy.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.ExamActivity;
import com.mellavia.eguruba.MainActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.MyBarDataSet;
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

public class ExamResultFragment extends Fragment implements OnChartValueSelectedListener, View.OnClickListener {

        private static final String FRAGMENT_NAME = "Result";
        @Bind(R.id.RL_barChart)
        RelativeLayout barChartRelativeLayout;
        @Bind(R.id.BT_retry)
        ProximaButton retry_button;
        @Bind(R.id.BT_home)
        ProximaButton home_button;
        @Bind(R.id.TV_result_correct_question)
        ProximaTextView text_result_correct;

        private int totalQuestions;

        private QuizApp quizApp;
        private ArrayList<TempHistory> tempHistories;

        protected BarChart mChart;
        protected RectF mOnValueSelectedRectF = new RectF();

        public AdView adView;
        ArrayList<BarEntry> barEntries;
        ArrayList<Boolean> isCorrect;
        BarData barData;
        BarDataSet barDataSet;
        MyBarDataSet myBarDataSet;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View _mainView = inflater.inflate(R.layout.fragment_quiz_result_after_play, container, false);
                ButterKnife.bind(this, _mainView);
                ((ExamActivity)getActivity()).setTitleBarText(FRAGMENT_NAME);

                //Ad View
                adView = (AdView)_mainView.findViewById(R.id.myAds);
                // Falls back to 1 when the argument is absent.
                totalQuestions = getArguments().getInt("total_question", 1);

                AdRequest mAdRequest = new AdRequest.Builder().build();
                adView.loadAd(mAdRequest);
                quizApp = QuizApp.getInstance();

                mChart = (BarChart) _mainView.findViewById(R.id.chart1);
                mChart.setVisibility(View.GONE);
                mChart.setOnChartValueSelectedListener(this);

                mChart.setDescription(new Description());

                YAxis yAxisRight = mChart.getAxisRight();
                yAxisRight.setEnabled(false);
                yAxisRight.setValueFormatter(new DefaultAxisValueFormatter(0));

                mChart.getAxisLeft().setDrawGridLines(false);

                mChart.getXAxis().setDrawGridLines(false);
                XAxis xAxis = mChart.getXAxis();
                xAxis.disableAxisLineDashedLine();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // Zero decimal places, so x labels show whole question numbers such as 1, 2, 3.
                xAxis.setValueFormatter(new DefaultAxisValueFormatter(0));


                mChart.getLegend().setEnabled(false);

                home_button.setOnClickListener(this);
                retry_button.setOnClickListener(this);

                // The same list ExamActivity holds. Each entry is converted with toRealmObject and
                // written through createOrUpdateHistory each time this view is created.
                tempHistories = ((ExamActivity)getActivity()).getTempHistories();
                //Save tempHistories to database
                for (TempHistory history : tempHistories) {
                        quizApp.getDatabase().historyTable.createOrUpdateHistory(history.toRealmObject());
                }

                // With the timer off, the chart container is hidden and barEntries and isCorrect
                // are never created.
                if (!quizApp.preferences.getTimer()){
                        barChartRelativeLayout.setVisibility(View.GONE);
                }else {

                        int correctColor = ContextCompat.getColor(getActivity(), R.color.correct_answer_color);
                        int incorrectColor = ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color);

                        barEntries = new ArrayList<>();
                        isCorrect = new ArrayList<>();

                        // Must run before MyBarDataSet is built. It fills barEntries and isCorrect
                        // in step, so index i of each refers to the same question.
                        addValuesToBarEntry();

                        myBarDataSet = new MyBarDataSet(barEntries, "Questions", isCorrect);
                        barData = new BarData(myBarDataSet);
                        barData.setValueFormatter(new DefaultValueFormatter(0));

                        // Index 0 holds the correct-answer color and index 1 the incorrect one.
                        myBarDataSet.setColors(new int[] {correctColor, incorrectColor});
                        mChart.setData(barData);
                        mChart.setVisibility(View.VISIBLE);

                        // The bars grow along y over 2000 milliseconds.
                        mChart.animateY(2000);
                }
                //check how many questions was correct
                int totalCorrect = 0;
                // Counts histories whose flag is the string "1", as ExamMcqFragment writes it.
                // Example: flags "1", "0", "1" give "2 Correct out of 3 Questions". The total
                // comes from the list size, not totalQuestions.
                for (TempHistory tempHistory : tempHistories) {
                        if(tempHistory.getIs_correct().equals("1")){
                                totalCorrect++;
                        }
                }
                text_result_correct.setText(totalCorrect+ " Correct out of " + tempHistories.size() + " Questions");


                return _mainView;
        }

        /**
         * Gives bar i the x value i, counting from 1, and the parsed time as its y value. Example:
         * times "12" and "30" give the entries (1, 12) and (2, 30). Needs barEntries and isCorrect
         * to be created first. A time that is not an integer makes parseInt throw
         * NumberFormatException.
         */
        public void addValuesToBarEntry(){
                int questionCount = 0;
                for (TempHistory tempHistory : tempHistories) {
                        int time = Integer.parseInt(tempHistory.getTime());
                        questionCount++;
                        barEntries.add(new BarEntry(questionCount, time));

                        //add is correct boolean
                        isCorrect.add(tempHistory.getBooleanIsCorrect());
                }
        }

        /**
         * Stores the total under "total_question", which onCreateView reads back.
         */
        public static ExamResultFragment getInstance(int totalQuestions) {

                ExamResultFragment fragment = new ExamResultFragment();
                Bundle args = new Bundle();
                args.putString("fragment_name", FRAGMENT_NAME);
                args.putInt("total_question", totalQuestions);

                fragment.setArguments(args);
                return fragment;
        }

        @Override
        public void onResume() {
                super.onResume();
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                // Back starts MainActivity without the task-clearing flags that the home button
                // uses, then finishes the hosting activity.
                getView().setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                                        // handle back button's click listener
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                        return true;
                                }
                                return false;
                        }
                });
        }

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
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the existing task, so back
                                // cannot return to the exam screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                                break;
                        // The review flag must be set before loadQuestion, so the next
                        // ExamMcqFragment skips its click listener and calls setReview. Resetting
                        // the count to 0 restarts numbering at 1.
                        case R.id.BT_retry:
                                ((ExamActivity) getActivity()).loadExamReview = true;
                                ((ExamActivity) getActivity()).setQuestionCount(0);
                                ((ExamActivity) getActivity()).loadQuestion();
                                break;
                        default:
                                break;
                }
        }

        @Override
        public void onDestroy() {
                // adView is null when onCreateView never ran.
                if (adView != null) {
                        adView.destroy();
                }
                super.onDestroy();
        }
}
