/*
 * Shows how many questions are stored locally, reads a wanted count from a text field and starts
 * ExamActivity with that count. onCreateView binds the views, loads every stored question and
 * prints their number. onClick checks the entered count against that list before starting
 * ExamActivity and finishing the host activity; it shows a toast instead when the count is out of
 * range. The sync menu item asks for confirmation and then checks the connection, showing a toast
 * only when offline.
 */
package com.mellavia.eguruba.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.ExamActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaEditText;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.DownloadQuestionTask;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.helpers.WebService;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;

public class ExamFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.TV_total_exam_questions)
    ProximaTextView total_exam_ques;

    @Bind(R.id.ET_numOfexamQues)
    ProximaEditText editText_noOfExam;

    @Bind(R.id.BT_start_exam)
    ProximaButton btn_start_exam;

    /**
     * Application singleton reached for its database, web service and as the context for toasts.
     */
    private QuizApp quizApp;
    public static final String FRAGMENT_NAME = "Exam";
    private static final String TAG = "ExamFragment";

    /**
     * Set in onCreateView; onClick reads its size as the upper bound, so it needs onCreateView to
     * have run first.
     */
    private ArrayList<RealmQuestion> questions;
    private PowerManager.WakeLock mWakeLock;
    private ProgressDialog mProgressDialog;
    private DownloadQuestionTask mDownloadQuestionTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this the fragment's menu callbacks, including onOptionsItemSelected, are not
        // called for it.
        setHasOptionsMenu(true);

        View _mainView = inflater.inflate(R.layout.fragment_exam, container, false);
        ButterKnife.bind(this, _mainView);

        quizApp = QuizApp.getInstance();

        btn_start_exam.setOnClickListener(this);

        setQuestions();

        total_exam_ques.setText("There are " + questions.size() + " questions.");

        return _mainView;
    }

    private void setQuestions()
    {
        // Loads every stored question, not one chapter's; the cast needs getAll to return an
        // ArrayList instance.
        questions = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAll();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sync item is handled; every path returns false, so the selection is never
        // reported as consumed.
        switch (item.getItemId()) {
            case R.id.sync:
                new MaterialDialog.Builder(getActivity())
                        .content("Do you want to refresh chapters?")
                        .positiveText("Okay")
                        .negativeText("Cancel")
                        .cancelable(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // When online, onConnected is empty, so confirming the dialog then
                                // has no further visible effect.
                                quizApp.mWebService.checkInternet(null, new WebService.InternetConnectedListener() {
                                    @Override
                                    public void onConnected() {
                                    }

                                    @Override
                                    public void notConnected() {
                                        Toast.makeText(quizApp, "No internet connection!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .typeface(TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                        .show();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Factory that stores FRAGMENT_NAME under "fragment_name" in the arguments.
     */
    public static ExamFragment getInstance() {
        ExamFragment examFragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        examFragment.setArguments(args);
        return examFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //If start exam is pressed
            case R.id.BT_start_exam:

                int questionSelected;
                try {
                    // Empty or non-numeric text, such as "abc" or "", parses to an exception and
                    // becomes 0.
                    questionSelected = Integer.parseInt(editText_noOfExam.getText().toString());
                } catch (NumberFormatException e) {
                    // Empty or non-numeric input falls through to the range message
                    questionSelected = 0;
                }

                // With 20 stored questions, 5 passes, while 0 or 21 shows "Select number between 1
                // to 20". With no stored questions every input fails.
                if(questionSelected>0 && questionSelected<=questions.size())
                {
                    Intent startQuiz = new Intent(getActivity(), ExamActivity.class);
                    Bundle mBundle = new Bundle();

                    // ExamActivity receives the chosen count as the extra "total_question".
                    mBundle.putInt("total_question", questionSelected);
                    startQuiz.putExtras(mBundle);
                    startActivity(startQuiz);
                    // Finishing the host activity takes it off the back stack, so Back from the
                    // exam does not return to this screen.
                    getActivity().finish();
                }
                else
                {
                    Toast.makeText(quizApp, "Select number between 1 to "+questions.size(), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

}
