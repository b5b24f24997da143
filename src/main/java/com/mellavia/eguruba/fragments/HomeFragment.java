/*
 * Home screen fragment that checks whether the server has newer question data, then shows the
 * locally stored chapters as a three-column grid with a horizontal row of per-chapter scores.
 * onCreateView starts the chain: an internet check, then a version request whose timestamp is
 * compared with the stored one, leading either to an update prompt that calls reloadData or
 * straight to setChapters. setChapters fills the grid from the local chapter table, downloading
 * first when the table is empty, and then calls setProgress. Tapping a chapter opens a start
 * dialog that saves quiz preferences and launches QuizActivity with the chosen question count.
 */
package com.mellavia.eguruba.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellavia.eguruba.QuizActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.HorizontalProgressAdapter;
import com.mellavia.eguruba.adapters.ShowShaptersAdapter;
import com.mellavia.eguruba.customviews.ProximaEditText;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.DataLoader;
import com.mellavia.eguruba.helpers.DownloadQuestionTask;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.helpers.WebService;
import com.mellavia.eguruba.models.dummy.ProgressHistory;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.gson.GsonVersion;
import com.mellavia.eguruba.models.realm.RealmChapter;
import com.mellavia.eguruba.models.realm.RealmHistory;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeFragment extends Fragment {
    public static final String FRAGMENT_NAME = "Home";
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Also serves as the marker that the grid is already built: setChapters does nothing while it
     * is non-null, and reloadData clears it to force a rebuild.
     */
    ShowShaptersAdapter gridViewChapterAdapter;
    @Bind(R.id.RV_progress_history)
    RecyclerView recyclerView_progress_history;
    private RecyclerView.LayoutManager mLayoutManager;
    private HorizontalProgressAdapter horizontalProgressAdapter;
    @Bind(R.id.GV_chapterList)
    RecyclerView chapterListGrid;
    @Bind(R.id.progressBar_home)
    ProgressBar progressHome;
    @Bind(R.id.your_chapter_header)
    RelativeLayout chapterHeader;
    private QuizApp quizApp;
    /**
     * Rebuilt on each grid build from the chapter table, in table order, and indexed by the
     * adapter position of a tapped cell.
     */
    private ArrayList<GsonChapter> gsonChapters;
    private DownloadQuestionTask mDownloadQuestionTask;
    private ProgressDialog progress;
    private ProgressDialog mProgressDialog;
    private PowerManager.WakeLock mWakeLock;
    /**
     * The prompt built in onCreateView, checked together with dialogLoaded so a restored true flag
     * with no live dialog still leads to a new one.
     */
    private MaterialDialog updateDialog;
    /**
     * Bundle key under which onSaveInstanceState stores dialogLoaded and onCreateView reads it
     * back.
     */
    private String DIALOGUE_LOADED = "dialogue load key";
    /**
     * True while the update dialog is showing, so a second check does not open another copy. It is
     * saved in onSaveInstanceState, but a recreated fragment has no dialog (the old one died with
     * its activity), so it builds one again.
     */
    private boolean dialogLoaded = false;

    /**
     * Treats the view's current height as one row and multiplies it by the integer row count, so
     * 10 children in 3 columns gives 3 rows and a 200-pixel view becomes 600 pixels; a partial
     * last row is dropped.
     */
    private void resizeGridView(GridView gv, int noOfChildren, int cols) {
        ViewGroup.LayoutParams params = gv.getLayoutParams();

        int oneRowHeight = gv.getHeight();
        int newrows = noOfChildren / cols;

        params.height = oneRowHeight * newrows;
        gv.setLayoutParams(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View _mainView = inflater.inflate(R.layout.fragment_home, container,
                false);
        ButterKnife.bind(this, _mainView);
        // Restores the flag before the version check runs, so the guard below sees whether a
        // prompt was open before recreation.
        if (savedInstanceState != null) {

            dialogLoaded = savedInstanceState.getBoolean(DIALOGUE_LOADED);
        }
        quizApp = QuizApp.getInstance();
        // The spinner stays visible until the version response, an error or a later setChapters
        // hides it.
        setProgressBar(true);
        quizApp.mWebService.checkInternet(new WebService.InternetConnectedListener() {
            @Override
            public void onConnected() {
                try {
                    quizApp.mWebService.getAppVersion(new Response.Listener<GsonVersion>() {
                        @Override
                        public void onResponse(final GsonVersion response) {
                            setProgressBar(false);
                            // The stored value is the server version last accepted, or null on
                            // first run.
                            String startDateString = quizApp.preferences.getVersion();
                            if (startDateString != null) {
                                // Both versions are parsed as timestamps in this pattern and
                                // compared in time, so a newer server timestamp means new
                                // questions are available.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date appDate = null;
                                try {
                                    appDate = df.parse(startDateString);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Date current = null;
                                try {
                                    current = df.parse(response.getVersion());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (appDate.before(current)) {
                                    if (!dialogLoaded || updateDialog == null) {
                                        updateDialog = new MaterialDialog.Builder(getActivity())
                                                .title("New Questions available!")
                                                .content("Do you want to update now?")
                                                .positiveText("Okay")
                                                .negativeText("Cancel")
                                                .cancelable(false)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // Accepting downloads fresh data and only then
                                                        // stores the server version, so the prompt is not
                                                        // shown again for this version.
                                                        reloadData();
                                                        quizApp.preferences.setVersion(response.getVersion());
                                                        dialogLoaded = false;
                                                    }
                                                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        // Declining keeps the local data and stored version,
                                                        // so the same prompt appears on the next check.
                                                        setChapters();
                                                        dialogLoaded = false;
                                                    }
                                                }).typeface(TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                                                .show();
                                        // Set once shown, so a second check while this dialog is
                                        // open skips building another one.
                                        dialogLoaded = true;
                                    }
                                } else {
                                    setChapters();
                                }
                            } else {
                                // On first run the server version is taken as current and no
                                // prompt is shown.
                                quizApp.preferences.setVersion(response.getVersion());
                                setChapters();
                            }

                        }
                    }, quizApp.preferences.getSubjectId(), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed version request still falls through to the local chapters.
                            Toast.makeText(quizApp, "Something went wrong! Contact Developer", Toast.LENGTH_SHORT).show();
                            setChapters();
                        }
                    });


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void notConnected() {
                // Without a connection the fragment goes straight to whatever chapters are stored
                // locally.
                setChapters();
            }
        });
        //Check Internet Connection
        if (quizApp.mWebService.isInternetOn()) {
            quizApp.getSyncHistoryHelper().syncHistory();
        }

        return _mainView;
    }

    /**
     * Builds one ProgressHistory per stored chapter from its answer history and shows them in a
     * horizontal list; it is called only after the chapter grid is built.
     */
    private void setProgress() {
        setProgressBar(true);
        ArrayList<ProgressHistory> progressHistories = new ArrayList<>();
        ArrayList<RealmChapter> chapters = (ArrayList<RealmChapter>) quizApp.getDatabase().chapterTable.getAll();
        for (RealmChapter chapter : chapters) {
            ProgressHistory progressHistory = new ProgressHistory();
            progressHistory.setChapterName(chapter.getName());
            int countAnswered = 0;
            // The chapter's question total is stored as a string and parsed here.
            int totalQuestion = Integer.parseInt(chapter.getTotal_question());
            ArrayList<RealmHistory> histories = (ArrayList<RealmHistory>) quizApp.getDatabase().historyTable.getHistoryByChapterId(chapter.getChapter_id());
            for (RealmHistory history : histories) {
                // Only history rows marked "1" count, so wrong answers add nothing.
                if (history.getIs_correct().equals("1")) {
                    countAnswered++;
                }
            }
            // A chapter with no questions is treated as having one, which avoids dividing by zero
            // and shows as 0/1.
            if (totalQuestion == 0)
                totalQuestion = 1;
            // Integer division happens before the Float conversion, then the regex strips a
            // trailing ".0": 2 correct of 3 gives 200/3 = 66, "66.0", then "66"; 3 of 3 gives
            // "100.0", then "100".
            String percentage = Float.valueOf((countAnswered * 100) / totalQuestion).toString().replaceAll("\\.?0*$", "");
            String totalAnswered = countAnswered + "/" + totalQuestion;
            progressHistory.setPercentage(percentage);
            progressHistory.setTotalAnswered(totalAnswered);
            progressHistories.add(progressHistory);
        }
        setProgressBar(false);
        horizontalProgressAdapter = new HorizontalProgressAdapter(getActivity(), progressHistories, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a progress item only shows a short toast.
                Toast.makeText(quizApp, "Clicked", Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView_progress_history.setVisibility(View.VISIBLE);
        mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView_progress_history.setLayoutManager(mLayoutManager);
        recyclerView_progress_history.setAdapter(horizontalProgressAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
                                // The sync option asks for confirmation and then needs a
                                // connection; without one it shows a toast and leaves the current
                                // grid in place.
                                quizApp.mWebService.checkInternet(null, new WebService.InternetConnectedListener() {
                                    @Override
                                    public void onConnected() {
                                        reloadData();
                                    }

                                    @Override
                                    public void notConnected() {
                                        Toast.makeText(quizApp, "No internet connection!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).typeface(TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                        .show();
                break;
        }
        // Returns false for every item, including sync, so the selection is not reported as
        // consumed.
        return false;
    }

    /**
     * Downloads the data again; the loader replaces the local tables only once chapters arrive, then
     * the adapter is dropped so setChapters rebuilds instead of returning early.
     */
    public void reloadData() {
        setProgressBar(true);
        quizApp.getDataLoader().loadData(getActivity(), new DataLoader.DataLoadedCallback() {
            @Override
            public void success() {
                gridViewChapterAdapter = null;
                setChapters();
            }

            @Override
            public void error() {
                // On failure the adapter is kept, so setChapters returns at once if the grid
                // already exists and otherwise builds it from the local tables.
                setProgressBar(false);
                setChapters();
            }
        });
    }

    /**
     * Builds the grid once per adapter; calls while gridViewChapterAdapter is set do nothing,
     * which is why reloadData clears it first.
     */
    public void setChapters() {
        if (gridViewChapterAdapter == null) {
            setProgressBar(true);
            final ArrayList<RealmChapter> realmChapters = (ArrayList<RealmChapter>) quizApp.database.chapterTable.getAll();
            // With no stored chapters it downloads them and calls itself again; the second call
            // finds rows and takes the else branch.
            if (realmChapters.size() < 1) {
                quizApp.mWebService.checkInternet(getActivity(), new WebService.InternetConnectedListener() {
                    @Override
                    public void onConnected() {
                        setProgressBar(true);
                        quizApp.getDataLoader().loadData(getActivity(), new DataLoader.DataLoadedCallback() {
                            @Override
                            public void success() {
                                // The recursive call re-reads the chapter table, now filled by the
                                // loader.
                                setChapters();
                            }

                            @Override
                            public void error() {
                                setProgressBar(false);
                            }
                        });
                    }

                    @Override
                    public void notConnected() {

                    }
                });
            } else {
                gsonChapters = new ArrayList<GsonChapter>();
                for (RealmChapter chapter : realmChapters) {
                    gsonChapters.add(RealmChapter.toAppObject(chapter));
                }
                final ArrayList<GsonChapter> finalChapters = gsonChapters;
                // The grid and the tap handler share the same list, so the adapter position found
                // on tap indexes the right chapter.
                chapterListGrid.setVisibility(View.VISIBLE);
                gridViewChapterAdapter = new ShowShaptersAdapter(gsonChapters, getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped cell's adapter position selects the chapter whose title, id
                        // and questions the dialog uses.
                        final int position = chapterListGrid.getChildAdapterPosition(v);
                        // A one-element array lets the button callback read the question list that
                        // is only fetched after the dialog is shown.
                        final ArrayList<RealmQuestion>[] realmQuestions = new ArrayList[]{null};
                        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                                .title("Start " + finalChapters.get(position).getName())
                                .customView(R.layout.dialog_quiz_start, true)
                                .positiveText("Okay")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Reads the list filled after show(), so the upper bound
                                        // is the chapter's stored question count.
                                        int totalQues = realmQuestions[0].size();
                                        ProximaEditText questionCountInput = (ProximaEditText) dialog.findViewById(R.id.ET_dialog_label_flashcard);
                                        // Accepts counts from 1 to totalQues; with 20 questions,
                                        // 25 or 0 shows the range toast and the dialog stays open
                                        // because auto-dismiss is off.
                                        if (questionCountInput.length() < 1) {
                                            Toast.makeText(quizApp, "Please enter between 1 to " + totalQues + ".", Toast.LENGTH_SHORT).show();
                                        } else if (Integer.parseInt(questionCountInput.getText().toString()) <= totalQues && Integer.parseInt(questionCountInput.getText().toString()) > 0) {
                                            dialog.dismiss();
                                            int selNum = Integer.parseInt(questionCountInput.getText().toString());
                                            Intent startQuiz = new Intent(getActivity(), QuizActivity.class);
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("chapter_id", finalChapters.get(position).getChapter_id());
                                            mBundle.putString("chapter_title", finalChapters.get(position).getName());
                                            mBundle.putInt("total_questions", selNum);
                                            startQuiz.putExtras(mBundle);
                                            startActivity(startQuiz);
                                            // The hosting activity is finished after QuizActivity
                                            // starts, so going back does not return to this
                                            // screen.
                                            getActivity().finish();
                                        } else {
                                            Toast.makeText(quizApp, "Please enter between 1 to " + totalQues + ".", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .negativeText("Cancel")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .cancelable(true)
                                .autoDismiss(false)
                                .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                                .show();
                        // Loads the tapped chapter's questions, used both for the label and
                        // prefill below and for the range check in the Okay handler.
                        realmQuestions[0] = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAllByIdChapterId(finalChapters.get(position).getChapter_id());
                        //CheckBoxes Settings
                        CheckBox withTimer = (CheckBox) materialDialog.findViewById(R.id.RB_timer);
                        CheckBox withFeedback = (CheckBox) materialDialog.findViewById(R.id.RB_feedback);
                        Spinner quizType = (Spinner) materialDialog.findViewById(R.id.SP_quiz_type);
                        //Adapter
                        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.quizOptions, android.R.layout.simple_spinner_item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        quizType.setAdapter(adapter);
                        // The spinner starts on the saved difficulty index, and every selection is
                        // stored back by position and named in a snackbar.
                        quizType.setSelection(quizApp.preferences.getQuizDifficultyType());
                        quizType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                quizApp.preferences.setQuizDifficultyType(position);
                                Snackbar.make(view, quizApp.getResources().getStringArray(R.array.quizOptions)[position], Snackbar.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Each checkbox click flips the stored preference rather than reading the
                        // box state, so the box and the preference stay in step only while both
                        // start equal.
                        withFeedback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quizApp.preferences.setFeedback(!quizApp.preferences.getFeedback());
                            }
                        });
                        withTimer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                quizApp.preferences.setTimer(!quizApp.preferences.getTimer());
                            }
                        });
                        // The chain ticks each box whose preference is on; both on, only one on
                        // and neither on all end with each box matching its preference.
                        if (quizApp.preferences.getFeedback() && quizApp.preferences.getTimer()) {
                            withTimer.setChecked(true);
                            withFeedback.setChecked(true);
                        } else if (quizApp.preferences.getFeedback()) {
                            withFeedback.setChecked(true);
                        } else if (quizApp.preferences.getTimer()) {
                            withTimer.setChecked(true);
                        }
                        // Runs after the questions are loaded so the label and prefilled count use
                        // the real total.
                        setDialogueText(materialDialog, realmQuestions[0].size());
                    }
                });
                chapterListGrid.setBackgroundColor(Color.WHITE);
                chapterListGrid.setAdapter(gridViewChapterAdapter);
                chapterListGrid.setHasFixedSize(true);
                // Three columns per row; the layout manager is set after the adapter and
                // fixed-size flag.
                chapterListGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                setProgressBar(false);
                // The score row is built only after the grid, so it never appears when no chapters
                // are stored.
                setProgress();

            }


        }
    }

    /**
     * Fills the start dialog's label with the allowed range and prefills the count with the full
     * total, so pressing Okay at once starts a quiz with every question of the chapter.
     */
    public void setDialogueText(MaterialDialog materialDialog, int size) {
        ProximaTextView askNumberOfFlashCard = (ProximaTextView) materialDialog.findViewById(R.id.TV_dialog_label_flashcard);
        askNumberOfFlashCard.setText("Enter number of questions between 1 to " + size + ".");
        ProximaEditText questionCountInput = (ProximaEditText) materialDialog.findViewById(R.id.ET_dialog_label_flashcard);
        questionCountInput.setText("" + size);
    }

    /**
     * Factory that tags the new fragment with its name under the "fragment_name" argument.
     */
    public static HomeFragment getInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        fragment.setArguments(args);
        return fragment;
    }

    public void setProgressBar(boolean progressBar) {
        // INVISIBLE hides the bar while keeping its space in the layout, so the views around it do
        // not shift.
        progressHome.setVisibility(progressBar ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows a cancelable spinner dialog and closes it from a background thread after ten seconds,
     * whatever the state of any loading.
     */
    public void launchRingDialog() {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading data ...", true);
        ringProgressDialog.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (Exception e) {
                }
                ringProgressDialog.dismiss();
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the update prompt was open, so a recreated fragment knows to rebuild it on
        // the next version check.
        outState.putBoolean(DIALOGUE_LOADED, dialogLoaded);
    }

}
