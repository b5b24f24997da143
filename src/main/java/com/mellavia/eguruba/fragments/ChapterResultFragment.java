/*
 * Shows a chapter's quiz result. The chapter id from the arguments selects its history records, a
 * bar chart plots one bar per answer with its time, and a text line counts the correct answers.
 * Records are converted to TempHistory objects, which feed both the chart entries and the count.
 * The chart is hidden when any record lacks a time or when there are no records. The host must be
 * ProgressActivity, since the back key swaps this screen for ProgressChapterFragment there; the
 * banner ad is loaded on creation and destroyed with the fragment.
 */
package com.mellavia.eguruba.fragments;

import android.annotation.SuppressLint;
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

import com.mellavia.eguruba.ProgressActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.MyBarDataSet;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.realm.RealmHistory;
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

public class ChapterResultFragment extends Fragment implements OnChartValueSelectedListener {

    private static final String FRAGMENT_NAME = "Result";
    public AdView adView;
    private QuizApp quizApp;
    @Bind(R.id.TV_result_correct_question)
    ProximaTextView text_result_correct;
    @Bind(R.id.RL_barChart)
    RelativeLayout barChartRelativeLayout;
    /**
     * barEntries and isCorrect are parallel lists that are filled only when the chart is shown;
     * otherwise they stay null.
     */
    ArrayList<BarEntry> barEntries;
    ArrayList<Boolean> isCorrect;
    BarDataSet barDataSet;
    BarData barData;
    MyBarDataSet myBarDataSet;

    protected BarChart mChart;
    protected RectF mOnValueSelectedRectF = new RectF();
    private ArrayList<TempHistory> tempHistories;
    private String chapter_id;
    private static final String CHAPTER_ID = "chapter_id";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View _mainView = inflater.inflate(R.layout.fragment_chapter_wise_quiz_result, container, false);
        ButterKnife.bind(this, _mainView);
        quizApp = QuizApp.getInstance();

        adView = (AdView) _mainView.findViewById(R.id.myAds);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        adView.loadAd(mAdRequest);
        mChart = (BarChart) _mainView.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        Description description = new Description();
        mChart.setDescription(description);
        // The right axis is hidden, and both axes format values with no decimal places, so bar
        // numbers and times show as whole numbers.
        YAxis yAxisRight = mChart.getAxisRight();
        yAxisRight.setEnabled(false);
        yAxisRight.setValueFormatter(new DefaultAxisValueFormatter(0));
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.disableAxisLineDashedLine();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DefaultAxisValueFormatter(0));
        mChart.getLegend().setEnabled(false);

        // A single record with avg_time "-1" clears this flag and hides the whole chart, while the
        // correct count below is still shown.
        boolean isTimeRecorded=true;

        // The arguments must hold chapter_id, so create the fragment with getInstance(id).
        chapter_id=getArguments().getString(CHAPTER_ID);
        // The cast holds because HistoryTable queries RealmHistory objects.
        final ArrayList<RealmHistory> histories = (ArrayList<RealmHistory>) quizApp.getDatabase().historyTable.getHistoryByChapterId(chapter_id);
        tempHistories = new ArrayList<TempHistory>();
        for (RealmHistory hist : histories) {
            tempHistories.add(RealmHistory.toAppObject(hist));
            if(hist.getAvg_time().equals("-1"))
                isTimeRecorded=false;
        }
        if(!isTimeRecorded){
            barChartRelativeLayout.setVisibility(View.GONE);
        }else {
            // The colours are given to the data set in the order correct then incorrect, alongside
            // the isCorrect list that is built with the entries.
            int correctColor = ContextCompat.getColor(getActivity(), R.color.correct_answer_color);
            int incorrectColor = ContextCompat.getColor(getActivity(), R.color.incorrect_answer_color);

            barEntries = new ArrayList<>();
            isCorrect = new ArrayList<>();
            addValuesToBarEntry();

            myBarDataSet = new MyBarDataSet(barEntries, "Questions", isCorrect);
            barData = new BarData(myBarDataSet);
            // Values above the bars are shown with no decimal places.
            barData.setValueFormatter(new DefaultValueFormatter(0));
            myBarDataSet.setColors(new int[]{correctColor, incorrectColor});
            mChart.setData(barData);
            // Animates the bars rising over 2000 milliseconds.
            mChart.animateY(2000);
        }
        // Counts records whose is_correct string is "1". For example, three "1" values among five
        // records gives "3 Correct out of 5 Questions".
        int correct = 0;
        for (TempHistory history : tempHistories) {
            if (history.getIs_correct().equals("1"))
                correct = correct + 1;
        }

        text_result_correct.setText(correct + " Correct out of " + tempHistories.size() + " Questions");

        // Runs after the count text is set, so that with no records the chart is hidden and this
        // message replaces the "0 Correct out of 0" line.
        if(histories.size()<1) {
            barChartRelativeLayout.setVisibility(View.GONE);
            text_result_correct.setText("You have not played this Chapter yet!");

        }
        return _mainView;
    }

    /**
     * Bars are numbered from 1 in history order, so the third entry becomes BarEntry(3, its time).
     * isCorrect stays index-aligned with barEntries for per-bar colouring. A non-integer time makes
     * parseInt throw NumberFormatException.
     */
    public void addValuesToBarEntry() {
        int i = 0;
        for (TempHistory temp : tempHistories) {
            int temp_time = Integer.parseInt(temp.getTime());
            i = i + 1;
            barEntries.add(new BarEntry(i, temp_time));
            isCorrect.add(temp.getBooleanIsCorrect());
        }
    }

    /**
     * Stores the chapter id and display name in the arguments that onCreateView reads back.
     */
    public static ChapterResultFragment getInstance(String id) {
        final ChapterResultFragment fragment = new ChapterResultFragment();
        final Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        args.putString(CHAPTER_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus each time the fragment resumes, so its key listener receives
        // the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only, so one back press is handled once. Other keys and
                // key-down events return false and fall through to default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((ProgressActivity) getActivity()).switchContent(ProgressChapterFragment.getInstance());
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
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

    /**
     * Releases the banner ad before the fragment's own teardown. adView stays null if the view was
     * never created.
     */
    @Override
    public void onDestroy() {
        // Destroy adView
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
