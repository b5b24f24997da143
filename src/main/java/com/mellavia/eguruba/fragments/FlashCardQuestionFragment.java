/*
 * Drives a flash-card screen in which each card shows a question face and then an answer face.
 * setQuestion asks the host FlashCardActivity for the next card through
 * increaseQuestionCount(isQuestion). It then fills in either the question text or the correct
 * answer and feedback, and toggles isQuestion so the next call shows the other face.
 * changeVisibilityOfOptions swaps which panels are visible and which click listeners are live.
 * Taps on the card call setQuestion at once, while the two answer buttons call it after 500 ms
 * through the shared handler. The host must be a FlashCardActivity, since the callbacks cast
 * getActivity() to it.
 */
package com.mellavia.eguruba.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.FlashCardActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.AnimationFactory;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmOption;

import java.util.ArrayList;

/**
 * Shows flash card questions one at a time; tapping the card flips it to reveal the answer.
 */
public class FlashCardQuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * getInstance stores this under the "fragment_name" argument key.
     */
    public static final String FRAGMENT_NAME = "Flash Card Fragment";

    private static final String TAG = "FlashCard Question";

    public static final String QUESTION_ID = "question_id";
    private Question mQuestion;
    /**
     * isQuestion is true when the next setQuestion call should show a question. setQuestion flips
     * it after each card it fills, and the reset dialog sets it back to true.
     */
    private boolean isQuestion = true, isAnswer = false;

    @Bind(R.id.TV_question)
    ProximaTextView _question;

    @Bind(R.id.IB_makeFav1)
    ImageButton _faviorutes1;

    @Bind(R.id.TV_answer)
    ProximaTextView _answer;

    @Bind(R.id.TV_feedback)
    ProximaTextView _feedback;

    @Bind(R.id.BT_Iknow)
    ProximaButton _btn_Iknow;

    @Bind(R.id.BT_Idotknowknow)
    ProximaButton _btn_Idontknowknow;

    @Bind(R.id.RL_question)
    RelativeLayout _RL_questionView;

    @Bind(R.id.my_animator)
    ViewAnimator viewAnimator;

    @Bind(R.id.PRL_flashcard_question)
    PercentRelativeLayout flashCardQuestionView;

    @Bind(R.id.PRL_flashcard_options)
    PercentRelativeLayout flashCardOptions;

    @Bind(R.id.SV_answer)
    ScrollView _SV_answerView;

    @Bind(R.id.IB_makeFav2)
    ImageButton _faviorutes2;

    private QuizApp quizApp;
    // Runs this card's delayed steps; onDestroyView drops what is still pending.
    private final Handler handler = new Handler();

    public FlashCardQuestionFragment() {
        // Required empty public constructor
    }

    public static FlashCardQuestionFragment getInstance() {
        FlashCardQuestionFragment fragment = new FlashCardQuestionFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onOptionsItemSelected receives the reset item.
        setHasOptionsMenu(true);
        View _mainView = inflater.inflate(R.layout.fragment_flash_card_question, container, false);


        // Must come before setQuestion and the listener setup, because both use the bound fields.
        ButterKnife.bind(this, _mainView);

        quizApp = QuizApp.getInstance();
        // On the first call isQuestion is true, so the question face is posted with a 0 ms delay
        // and the first card's question text is filled in.
        setQuestion();

        _faviorutes1.setOnClickListener(this);
        _faviorutes2.setOnClickListener(this);
        viewAnimator.setOnClickListener(this);
        flashCardQuestionView.setOnClickListener(this);

        // Re-enables the answer buttons, since setQuestion has just cleared their listeners
        // through changeVisibilityOfOptions(false).
        setButtons(true);


        // setQuestion hides the card with GONE when there is no card, not INVISIBLE, so this check
        // does not bring back an emptied deck.
        if (flashCardQuestionView.getVisibility() == View.INVISIBLE) {
            flashCardQuestionView.setVisibility(View.VISIBLE);
        }

        return _mainView;
    }

    /**
     * true makes this fragment the listener of both answer buttons, and false detaches them. The
     * buttons are detached while a 500 ms answer step is pending, so a second tap cannot queue
     * another card.
     */
    private void setButtons(boolean setButtons) {
        if (setButtons) {
            _btn_Idontknowknow.setOnClickListener(this);
            _btn_Iknow.setOnClickListener(this);
        } else {
            _btn_Idontknowknow.setOnClickListener(null);
            _btn_Iknow.setOnClickListener(null);
        }
    }


    /**
     * The button listeners change immediately, but the panels change in a posted runnable. When
     * true (answer face), the wait is 600 ms: the card stops taking taps, the question panel
     * hides, the answer scroll view fades in and the options row appears. When false (question
     * face), the runnable runs with 0 ms: card taps come back, the question panel shows, and the
     * answer and options are hidden.
     */
    public void changeVisibilityOfOptions(final boolean visibilty) {
        setButtons(visibilty);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewAnimator.setOnClickListener(visibilty ? null : FlashCardQuestionFragment.this);
                _RL_questionView.setVisibility(!visibilty ? View.VISIBLE : View.GONE);
                _question.setVisibility(!visibilty ? View.VISIBLE : View.GONE);
                AnimationFactory.fadeIn(visibilty ? _SV_answerView : _RL_questionView);
                _SV_answerView.setVisibility(visibilty ? View.VISIBLE : View.GONE);
                AnimationFactory.fadeIn(visibilty ? _SV_answerView : _RL_questionView);
                flashCardOptions.setVisibility(!visibilty ? View.GONE : View.VISIBLE);
            }
        }, visibilty ? 600 : 0);
    }

    /**
     * Trace from the start: with isQuestion true, the question face is shown, the question text is
     * set and the flag becomes false. A card tap calls this with false, which posts the answer
     * face for 600 ms later, fills in the answer and sets the flag to true. A button press then
     * calls it with true for the next card's question.
     */
    private void setQuestion() {

        // Runs before the flag is toggled, so it uses the face being shown now: !true picks the
        // question face and !false the answer face.
        changeVisibilityOfOptions(!isQuestion);
        Question question = ((FlashCardActivity) getActivity()).increaseQuestionCount(isQuestion);
        if (question != null) {
            mQuestion = question;
            setFavouriteImage(mQuestion);
            if (isQuestion) {
                isQuestion = false;
                ((FlashCardActivity) getActivity()).setTitleBarText();
                _question.setText(question.getQuestion());
            } else {
                // Answer Visible
                isQuestion = true;
                ArrayList<RealmOption> realmOptions = (ArrayList<RealmOption>) quizApp.database.optionTable.getByIdQuestionId(question.getQuestion_id());
                // The answer text comes from an option whose is_correct is "1". If several match,
                // the last one wins. If none match, _answer keeps the previous card's text.
                for (RealmOption option : realmOptions) {
                    if (option.getIs_correct().equals("1")) {
                        _answer.setText(option.getAnswer());
                    }
                }
                _feedback.setText(question.getFeedback());
            }
        } else {
            // No card is returned, which ends the deck: the answer buttons are detached and the
            // whole card is hidden.
            setButtons(false);
            flashCardQuestionView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both favourite buttons the same way, so the front and back faces of the card agree.
     */
    protected void setFavouriteImage(Question question) {
        if (question.getIs_favourite()) {
            _faviorutes1.setBackgroundResource(R.drawable.ic_favourite_select);
            _faviorutes2.setBackgroundResource(R.drawable.ic_favourite_select);
        } else {
            _faviorutes1.setBackgroundResource(R.drawable.ic_favourite_not_select);
            _faviorutes2.setBackgroundResource(R.drawable.ic_favourite_not_select);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handle the back button on this screen
        getView().setFocusableInTouchMode(true);
        // The root view must be focusable and focused, or the key listener would not receive the
        // back key.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed and opens the exit dialog in place
                // of the default back handling. The press event and all other keys return false
                // and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    // handle back button's click listener

                    ((FlashCardActivity) getActivity()).showExitDialog();

                    return true;
                }
                return false;
            }
        });
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        // Does nothing when no view has focus, because hiding the keyboard needs a window token.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending runnable. Without this, an answer press in the last
        // 500 ms before the view is destroyed would still call setQuestion on released views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the card, both favourite buttons and both answer buttons, told apart
        // by view id.
        switch (v.getId()) {
            case R.id.my_animator:
                // Flips only while a question is showing. The flip lasts 400 ms and the answer
                // panel appears at 600 ms, so it shows after the flip has finished.
                if (!isQuestion) {
                    _question.setVisibility(View.GONE);
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 400L);
                }
                setQuestion();
                // Blocks repeat taps until the runnable posted by changeVisibilityOfOptions
                // restores the listener. With a 0 ms delay, that runnable still runs after this
                // line.
                viewAnimator.setOnClickListener(null);
                break;
            case R.id.IB_makeFav1:
            case R.id.IB_makeFav2:
                // Make question either favourite / not favourite
                mQuestion.setIs_favourite(!mQuestion.getIs_favourite());
                setFavouriteImage(mQuestion);
                ((FlashCardActivity) getActivity()).changeQuestionPrefs(mQuestion);
                break;
            case R.id.BT_Iknow:

                // Detached at once, so a double tap within the 500 ms wait cannot call setQuestion
                // twice and skip a card.
                setButtons(false);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The card is marked known and saved before setQuestion moves on, so the
                        // change is written for the card that was answered.
                        mQuestion.setIs_known(true);
                        setFavouriteImage(mQuestion);
                        ((FlashCardActivity) getActivity()).changeQuestionPrefs(mQuestion);
                        setQuestion();
                    }
                }, 500);

                break;

            // "Don't know" saves nothing and only moves to the next card after the same 500 ms
            // wait.
            case R.id.BT_Idotknowknow:

                setButtons(false);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setQuestion();
                    }
                }, 500);

                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.reset_chapter:
                new MaterialDialog.Builder(getActivity())
                        .title("Do you want to refresh this chapters?")
                        .content("By pressing reset button all your known question will be displayed again.")
                        .positiveText("Okay")
                        .negativeText("Cancel")
                        .cancelable(true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Resets the flags so that, after the activity reloads, the next
                                // setQuestion shows a question face.
                                isQuestion = true;
                                isAnswer = false;
                                ((FlashCardActivity) getActivity()).resetAndReload();
                            }
                        })
                        .typeface(TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                        .show();
                break;
        }
        // Reports every menu item as handled, including ids other than reset_chapter.
        return true;
    }
}
