/*
 * Shows the correct answer for one flash-card question and hands control back to its
 * FlashCardActivity host. getInstance packs the question id into the fragment arguments;
 * onCreateView inflates the layout, binds the views, loads the question and its options from the
 * app's database, and fills in the answer text. The next-question area asks the activity to
 * advance after a short delay. While the fragment is resumed, the back key asks the activity to
 * show its exit dialog instead of leaving.
 */
package com.mellavia.eguruba.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.FlashCardActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmOption;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;

public class FlashCardAnswerFragment extends Fragment {

    private static final String TAG = "Fill in the gaps";
    public static final String MATCH_THE_FOLLOWING = "match_the_following";
    public static final String FILL_IN_THE_GAPS = "fill_in_gaps";
    public static final String MULTIPLE_CHOICE = "multiple_choice";
    private static final String FRAGMENT_NAME = "Flash Card Questions";

    @Bind(R.id.RL_nextQuestion) RelativeLayout nextQuestoin;
    @Bind(R.id.TV_answer) ProximaTextView _answer;
    @Bind(R.id.TV_feedback) ProximaTextView _feedback;
    @Bind(R.id.TV_feedback_Title) ProximaTextView  _feedback_Label;
    @Bind(R.id.TV_next) ProximaTextView staticNextText;


    public static final String QUESTION_ID = "question_id";
    public boolean hasInstance = false;
    private Question question;
    private Option option;
    private Option options;

    private QuizApp quizApp;

    /**
     * Stores the question id and a fixed fragment name in the arguments; onCreateView reads the id
     * back from these arguments, so instances need to be created here.
     */
    public static FlashCardAnswerFragment getInstance(String question_id){
        FlashCardAnswerFragment fragment = new FlashCardAnswerFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name",FRAGMENT_NAME);
        args.putString(QUESTION_ID, question_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View _mainView = inflater.inflate(R.layout.fragment_flash_card_answer, container, false);
        // Binding must come before any use of the annotated fields below, which stay null until
        // the binder sets them.
        ButterKnife.bind(this, _mainView);
        quizApp = QuizApp.getInstance();

        String question_id = getArguments().getString(QUESTION_ID);
        nextQuestoin.setClickable(true);

        RealmQuestion realmQuestion = (RealmQuestion) quizApp.database.questionTable.getByQuestionId(question_id);

        question = RealmQuestion.toAppObject(realmQuestion);
        ArrayList<RealmOption> realmOptions= (ArrayList<RealmOption>) quizApp.database.optionTable.getByIdQuestionId(question.getQuestion_id());
        // Every option flagged correct overwrites option and the answer text, so with two correct
        // options the later one in the list is shown; with none, the answer view keeps whatever
        // text the layout gave it.
        for (RealmOption realmOption : realmOptions){
            if(RealmOption.toAppObject(realmOption).isCorrectAnswer()){
                option = RealmOption.toAppObject(realmOption);
                _answer.setText(option.getAnswer());
            }
        }
        // Shows a short toast naming the question type; any type other than these three shows
        // nothing.
        switch(question.getQuestion_type()) {
            case MATCH_THE_FOLLOWING:
                Toast.makeText(quizApp,"match_the_following",Toast.LENGTH_SHORT).show();
                break;
            case FILL_IN_THE_GAPS:
                Toast.makeText(quizApp,"fill_in_gaps",Toast.LENGTH_SHORT).show();
                break;
            case MULTIPLE_CHOICE:
                Toast.makeText(quizApp,"multiple_choice",Toast.LENGTH_SHORT).show();
                break;
        }
        setNextButton();
        return _mainView;
    }

    private void setBtnDoneListener() {

    }

    private void setNextButton() {
        nextQuestoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Handler is created on the UI thread inside onClick, so the advance runs on
                // that thread about 50 ms after the tap; the host must be a FlashCardActivity or
                // the cast fails.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FlashCardActivity) getActivity()).increaseQuestionCount(false);
                    }
                }, 50);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and hold focus to receive key events, which the
        // listener below relies on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )  {
                boolean handled = false;
                // Only the release of the back key is consumed; its press passes through
                // unhandled, returning false.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    ((FlashCardActivity) getActivity()).showExitDialog();
                    handled = true;
                }
                return handled;
            }
        });
    }


    public void hideKeyboard() {
        // Uses the activity's currently focused view for the window token; with nothing focused
        // there is no token to pass, so the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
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
