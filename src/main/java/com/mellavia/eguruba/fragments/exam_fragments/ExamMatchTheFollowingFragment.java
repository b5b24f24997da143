/*
 * Runs one drag-and-drop matching question in an exam. It loads the question and its options from
 * the database and builds two lists from the options: rows that show each option's first part with
 * an empty answer, and shuffled answer cards. Long-pressing a card starts a drag, and dropping it
 * on a row copies the card's second part into that row's TempOption. Pressing save compares each
 * row's answer with the stored option that has the same match id, marks the rows and then reveals
 * next. Next records a "1" or "0" history entry on ExamActivity and advances its question count,
 * while a scroll listener keeps mScrollDistance current for auto-scrolling during drags.
 */
package com.mellavia.eguruba.fragments.exam_fragments;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.ExamActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.HorizontalOptions;
import com.mellavia.eguruba.adapters.MatchAdapter;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.MyDragShadowBuilder;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.TempOption;
import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmOption;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ExamMatchTheFollowingFragment extends Fragment {
    /**
     * Stored under the "fragment_name" argument key by getInstance.
     */
    private static final String FRAGMENT_NAME   = "Match the following";
    public static final String QUESTION_ID      = "question_id";

    @Bind(R.id.RV_matchTheFollowing)RecyclerView RV_matchTheFollwing;
    @Bind(R.id.RV_options)
    RecyclerView RV_mathchOptions;
    @Bind(R.id.RL_nextQuestion)
    RelativeLayout nextQuestoin;
    @Bind(R.id.TV_mcq_question)
    ProximaTextView fill_gaps_question;
    @Bind(R.id.TV_header_tot_question)
    ProximaTextView text_question_indiactor;
    @Bind(R.id.TV_header_timer)
    ProximaTextView textView_timer;
    @Bind(R.id.BT_save)
    Button save;
    @Bind(R.id.IV_timer_image)
    ImageView timerIcon;
    @Bind(R.id.scroll_view)
    ScrollView myScrollView;
    @Bind(R.id.TV_next)
    ProximaTextView staticNextText;

    @Bind(R.id.IB_skip)
    ImageButton skipButton;

    private HorizontalOptions mHorizontalOptionsAdapter;
    private MatchAdapter matchAdapter;

    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Option> mOptions;
    /**
     * Stays false until save is pressed, and setNextButton uses it to decide whether next is shown
     * and clickable.
     */
    private boolean canClickNext;
    private QuizApp quizApp;
    private Question question;
    private static final String TAG = "Fill in the gaps";
    /**
     * Answer cards, all of type type_answer, which is the type the drop handler requires before it
     * applies a drop.
     */
    private ArrayList<TempOption> tempOptions;
    /**
     * One row per option, in database order. Its part2 holds the user's dropped answer, and save
     * reads it and marks each row.
     */
    private ArrayList<TempOption> tempQuestions;
    /**
     * Current vertical scroll offset of myScrollView, written by the scroll listener and
     * subtracted from the drag Y in dragListenerScroll.
     */
    private int mScrollDistance;
    // The window's observer keeps it until onDestroyView takes it off.
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    /**
     * Only ever set to true, when save finds no mismatched row. The next tap reads it to choose
     * between "1" and "0".
     */
    private boolean answerIsCorrect = false;

    /**
     * onCreateView reads the question id from these arguments, so instances must be created
     * through this method.
     */
    public static ExamMatchTheFollowingFragment getInstance(String question_id){
        ExamMatchTheFollowingFragment thisFragment  = new ExamMatchTheFollowingFragment();
        final Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        args.putString(QUESTION_ID, question_id);
        thisFragment.setArguments(args);
        return thisFragment;
    }
    /**
     * Given to the answer-card adapter. It vibrates for 100 ms and passes the pressed view itself
     * as the drag's local state, which lets the drop handler read that view's TempOption tag.
     * Returning true consumes the long press.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Vibrator vibe = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);

            // Create an empty plain text ClipData for the drag.
            ClipData dragData = ClipData.newPlainText("","");

            // Instantiates the drag shadow builder.
            MyDragShadowBuilder dragShadow = new MyDragShadowBuilder(v);

            // Starts the drag
            v.startDrag(dragData  // data to be dragged
                    , dragShadow  // drag shadow
                    , v  // local data about the drag and drop operation
                    , 0   // no needed flags
            );

            return true;
        }
    };

    /**
     * Given to MatchAdapter for the rows. Returning true for every event, including
     * ACTION_DRAG_STARTED, tells the framework the row accepts the drag, so it later receives
     * ACTION_DROP.
     */
    View.OnDragListener dragListenerForQuestion = new View.OnDragListener() {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dEvent = event.getAction();
            switch (dEvent) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // The local state is the card view handed to startDrag, and its tag must be a
                    // TempOption.
                    View sourceView = (View)event.getLocalState();
                    TempOption sourceOption = (TempOption)sourceView.getTag();
                    // Only cards of type type_answer are applied. For example, dropping a card
                    // whose part2 is "X" sets the row's text and its stored part2 to "X",
                    // replacing any earlier answer. The card list is left unchanged, so the same
                    // card can be dropped on several rows.
                    if(sourceOption.getType() == R.string.type_answer){
                        TextView targetLayout = (TextView) v;
                        targetLayout.setText(sourceOption.getPart2());
                        TempOption mainOption = (TempOption)v.getTag();
                        // Save compares this stored value, not the TextView text, so skipping this
                        // write would mark the row as unanswered.
                        mainOption.setPart2(sourceOption.getPart2());

                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Auto-scrolls while dragging near an edge. For example, with the scroll offset at 300, an
     * event Y of 310 gives 10, which is below 20, so it scrolls up 40. With a view height of 400,
     * an event Y of 690 gives 390, and 390 + 20 exceeds 400, so it scrolls down 40.
     */
    View.OnDragListener dragListenerScroll = new View.OnDragListener() {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dEvent = event.getAction();
            switch (dEvent) {

                // Only location events are handled. Returning true for the rest, including the
                // start event, keeps location events coming to this view for the whole drag.
                case DragEvent.ACTION_DRAG_LOCATION:
                    int y = Math.round(event.getY());
                    y = y - mScrollDistance;
                    if (y < 20) {
                        myScrollView.setSmoothScrollingEnabled(true);
                        myScrollView.smoothScrollBy(0, -40);
                    }
                    // This check runs independently of the one above it, so a view shorter than 40
                    // pixels could scroll both ways on the same event.
                    if ((y + 20) > v.getHeight()) {
                        myScrollView.setSmoothScrollingEnabled(true);
                        myScrollView.smoothScrollBy(0, 40);
                    }
                    break;
            }
            return true;
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _mainView = inflater.inflate(R.layout.fragment_match_the_following,container,false);
        ButterKnife.bind(this, _mainView);
        quizApp = QuizApp.getInstance();

        // Updates mScrollDistance on every scroll. The listener is kept in a field so that
        // onDestroyView can remove this same instance.
        myScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mScrollDistance = myScrollView.getScrollY();
            }
        });
        myScrollView.setOnDragListener(dragListenerScroll);
        final Bundle arguments = getArguments();
        String question_id = arguments.getString(QUESTION_ID);
        // Next stays hidden and unclickable until save runs. This mode has no timer and no skip,
        // so those widgets are hidden.
        canClickNext = false;
        nextQuestoin.setClickable(false);
        timerIcon.setVisibility(View.GONE);
        textView_timer.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        // Must run first, because setMatchQuestion and setMatchOptions both build their lists from
        // the mOptions it fills.
        setQuestion(question_id);
        setMatchQuestion();
        setMatchOptions();
        // Only attaches the save click handler. No answers are checked at this point.
        calculateResult();
        // In exam review, the activity's question count is advanced as soon as this fragment is
        // created, after setQuestion has already read it for the header.
        if(((ExamActivity)getActivity()).loadExamReview){
            ((ExamActivity) getActivity()).increaseQuestionCount();
        }
        return _mainView;
    }
    private boolean timeUp = false;

    /**
     * Called only from the save handler, when canClickNext is already true, so next ends up
     * visible and clickable and save is hidden.
     */
    private void setNextButton() {
        nextQuestoin.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);
        nextQuestoin.setClickable(canClickNext);
        nextQuestoin.setVisibility(canClickNext ? View.VISIBLE : View.INVISIBLE);
        nextQuestoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken off after the first tap, so a second tap records and advances nothing more.
                nextQuestoin.setOnClickListener(null);
                String  userId = String.valueOf(quizApp.preferences.getUserId());
                String totalTime = "-1";

                // Both branches record the same user, chapter, question, time and subject. Only
                // the last value differs, "1" when every row matched and "0" otherwise.
                if(answerIsCorrect) {
                    ((ExamActivity)getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), "1"));
                } else {
                    ((ExamActivity)getActivity()).setTempHistories(new TempHistory(userId, question.getChapter_id(), question.getQuestion_id(), totalTime, quizApp.preferences.getSubjectId(), "0"));
                }

                ((ExamActivity) getActivity()).increaseQuestionCount();
            }
        });
    }
    /**
     * Converts the stored question and its options into app objects. The activity's question count
     * is zero-based, so a count of 2 with 10 questions shows "3. …" and "3 of 10 QUESTIONS".
     */
    private void setQuestion(final String question_id){
        RealmQuestion realmQuestion = (RealmQuestion) quizApp.database.questionTable.getByQuestionId(question_id);
        question = RealmQuestion.toAppObject(realmQuestion);
        ArrayList<RealmOption> realmOptions = (ArrayList<RealmOption>) quizApp.database.optionTable.getByIdQuestionId(question.getQuestion_id());
        mOptions = new ArrayList<Option>();
        for(RealmOption realmOption:realmOptions){
            mOptions.add(RealmOption.toAppObject(realmOption));
        }

        int questionNumber = ((ExamActivity)getActivity()).getQuestionCount();

        fill_gaps_question.setText((questionNumber+1)+". "+question.getQuestion());
        text_question_indiactor.setText((questionNumber+1)+" of "+((ExamActivity) getActivity()).getTotalQuestions()+" QUESTIONS");
    }
    /**
     * Makes the root view focusable and focused so that its key listener receives the back key.
     * Back on key-up opens the exit dialog and consumes the event, and every other key returns
     * false so the system handles it normally.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    ((ExamActivity)getActivity()).showExitDialog();
                    return true;
                }

                return false;
            }
        } );
    }

    /**
     * For each stored option, each row with the same match id is marked by comparing part2 values.
     * For example, if option "a" has part2 "Paris" and row "a" is still empty, the row is marked
     * not correct and countIncorrect becomes 1. If match ids repeat, a row is checked against each
     * matching option, each mismatch is counted, and the last comparison sets its mark.
     */
    private void calculateResult(){
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int countIncorrect = 0;
                for(Option opt: mOptions){
                    for(TempOption tempQuestion: tempQuestions){
                        if(opt.getMatch_id().equals(tempQuestion.getMatch_id())){
                            if(!opt.getPart2().equals(tempQuestion.getPart2())){
                                tempQuestion.setIsCorrect(R.string.is_not_correct);
                                countIncorrect++;
                            } else {
                                tempQuestion.setIsCorrect(R.string.is_correct);
                            }
                        }
                    }
                }
                // Redraws the rows so they show their new correct or not-correct marks.
                matchAdapter.notifyDataSetChanged();
                canClickNext = true;
                if(countIncorrect == 0) {
                    answerIsCorrect = true;
                }
                setNextButton();
            }
        });
    }

    /**
     * The cards are shuffled with a time-based seed, so their order differs on each load. Each
     * RecyclerView gets a new LinearLayoutManager, because one manager cannot be attached to two
     * RecyclerViews, and the field ends up holding this last one.
     */
    private void setMatchOptions(){
        tempOptions = new ArrayList<TempOption>();
        for(Option option: mOptions){
            tempOptions.add(new TempOption(option.getQuestion_id(), option.getMatch_id(), option.getPart1(), option.getPart2(), R.string.type_answer));
        }
        long seed = System.nanoTime();
        Collections.shuffle(tempOptions, new Random(seed));
        mHorizontalOptionsAdapter  = new HorizontalOptions(getActivity(), tempOptions, null,longClickListener);
        mLayoutManager  = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RV_mathchOptions.setLayoutManager(mLayoutManager);
        RV_mathchOptions.setAdapter(mHorizontalOptionsAdapter);
    }

    private void setMatchQuestion(){
        tempQuestions = new ArrayList<TempOption>();
        for(Option option: mOptions){
            // Each row starts with the empty-string resource as its answer, type_question and an
            // is_normal mark, so its type keeps it from being applied as a card if it is dropped.
            tempQuestions.add(new TempOption(option.getQuestion_id(), option.getMatch_id(), option.getPart1(), getResources().getString(R.string.is_empty_string), R.string.type_question, R.string.is_normal));
        }
        renderMatchQuestion();
    }
    private void renderMatchQuestion(){
        // Rows get the drop listener and no long-click listener, so they act only as drop targets.
        matchAdapter  = new MatchAdapter(getActivity(), tempQuestions, dragListenerForQuestion,null);
        mLayoutManager  = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RV_matchTheFollwing.setLayoutManager(mLayoutManager);
        RV_matchTheFollwing.setAdapter(matchAdapter);
    }
    /**
     * Removes the scroll listener from the observer it was added to, so it no longer writes
     * mScrollDistance after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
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
