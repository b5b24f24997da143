/*
 * Builds the home screen of a quiz app from the local database: a three-column grid of stored
 * chapters and a horizontal strip of per-chapter progress. When no chapters are stored,
 * setChapters checks for internet and calls loadDataFromDataBase. Its success callback rewrites
 * the chapter, question and option tables, then calls setChapters again, which fills the grid and
 * then calls setProgress. The options menu starts the same download on demand through reloadData.
 * Tapping a chapter opens a dialog for timer and feedback choices, saves them to preferences and
 * starts the quiz for that chapter.
 */
package com.mellavia.eguruba.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellavia.eguruba.QuizActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.HorizontalProgressAdapter;
import com.mellavia.eguruba.adapters.ShowShaptersAdapter;
import com.mellavia.eguruba.helpers.DownloadQuestionTask;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.helpers.WebService;
import com.mellavia.eguruba.models.dummy.ProgressHistory;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.gson.GsonQuestion;
import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.realm.RealmChapter;
import com.mellavia.eguruba.models.realm.RealmHistory;

import java.util.ArrayList;

public class HomeFragmentBackup extends Fragment {
    private static final String TAG = "HomeFragment";

    /**
     * The four bound views stay null until ButterKnife.bind runs in onCreateView, so no method
     * that touches them may run before that.
     */
    @Bind(R.id.progressBar_home)
    ProgressBar progressHome;

    @Bind(R.id.RV_progress_history)
    RecyclerView recyclerView_progress_history;

    @Bind(R.id.GV_chapterList)
    RecyclerView chapterListGrid;

    @Bind(R.id.your_chapter_header)
    RelativeLayout chapterHeader;

    ShowShaptersAdapter gridViewChapterAdapter;
    /**
     * Chapters last shown in the grid, rebuilt from the database each time setChapters finds
     * stored chapters.
     */
    private ArrayList<GsonChapter> gsonChapters;
    private RecyclerView.LayoutManager mLayoutManager;
    private HorizontalProgressAdapter horizontalProgressAdapter;

    private QuizApp quizApp;
    public static final String FRAGMENT_NAME = "Home";
    /**
     * True while a download runs; loadDataFromDataBase ignores further calls until a response or
     * error callback sets it back to false.
     */
    private boolean loadingDatabase = false;
    /**
     * Partial wake lock taken when a download starts and released in both the success and error
     * callbacks, so the CPU keeps running while the tables are written.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Non-cancelable dialog that reports download progress as the count of chapters saved so far.
     */
    private ProgressDialog mProgressDialog;
    private DownloadQuestionTask mDownloadQuestionTask;
    private ProgressDialog progress;

    /**
     * Sets the grid's height to its current height times the number of rows, where integer
     * division drops a partial row: 7 children in 3 columns give 2 rows.
     */
    private void resizeGridView(GridView gridView, int childCount, int columns) {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        int oneRowHeight = gridView.getHeight();
        int rows = childCount / columns;

        params.height = oneRowHeight * rows;

        gridView.setLayoutParams(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the fragment's onOptionsItemSelected is never called for menu items.
        setHasOptionsMenu(true);

        View _mainView = inflater.inflate(R.layout.fragment_home, container, false);

        // Binding must come before setChapters, because setChapters and setProgressBar use the
        // bound views.
        ButterKnife.bind(this, _mainView);

        quizApp = QuizApp.getInstance();

        setChapters();

        // History is synced only when the web service reports a connection; otherwise this step is
        // skipped without a message.
        if (quizApp.mWebService.isInternetOn()){
            quizApp.getSyncHistoryHelper().syncHistory();
        }

        return _mainView;
    }


    /**
     * For each stored chapter, counts history rows marked correct, turns the count into a whole
     * percentage of the chapter's question total and shows the results in a horizontal list.
     */
    private void setProgress() {
        setProgressBar(true);

        ArrayList<ProgressHistory> progressHistories = new ArrayList<>();
        // The cast requires getAll to return an ArrayList; any other list type fails with a
        // ClassCastException.
        final ArrayList<RealmChapter> chapters = (ArrayList<RealmChapter>) quizApp.getDatabase().chapterTable.getAll();
        for (RealmChapter chapter : chapters) {
            ProgressHistory progressHistory = new ProgressHistory();

            //Calculating Percentage
            progressHistory.setChapterName(chapter.getName());
            int countAnswered = 0;
            // The total is stored as text; a non-numeric value throws NumberFormatException and
            // stops the whole progress build.
            int totalQuestion = Integer.parseInt(chapter.getTotal_question());

            ArrayList<RealmHistory> histories = (ArrayList<RealmHistory>) quizApp.getDatabase().historyTable.getHistoryByChapterId(chapter.getChapter_id());

            for (RealmHistory history : histories) {
                // Only rows whose is_correct value is the string "1" count as answered.
                if (history.getIs_correct().equals("1")) {
                    countAnswered++;
                }
            }

            // Avoids division by zero; such a chapter then shows its total as "0/1".
            if (totalQuestion == 0) totalQuestion = 1;
            // The division is on ints before the Float is made, so 7 correct of 9 gives 700 / 9 =
            // 77, which becomes "77.0".
            String percentage = Float.valueOf((countAnswered * 100) / totalQuestion).toString();
            // Strips a trailing dot and zeros: "77.0" becomes "77" and "100.0" becomes "100".
            percentage = percentage.replaceAll("\\.?0*$", "");

            String totalAnswered = countAnswered + "/" + totalQuestion;

            progressHistory.setPercentage(percentage);
            progressHistory.setTotalAnswered(totalAnswered);

            progressHistories.add(progressHistory);
        }

        setProgressBar(false);
        // Item clicks only show a "Clicked" toast.
        horizontalProgressAdapter = new HorizontalProgressAdapter(getActivity(), progressHistories, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(quizApp, "Clicked", Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView_progress_history.setVisibility(View.VISIBLE);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView_progress_history.setLayoutManager(mLayoutManager);
        recyclerView_progress_history.setAdapter(horizontalProgressAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sync item first asks for confirmation, then checks for a connection, and only then
        // reloads; without a connection a toast is shown.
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
                        })
                        .typeface(TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                        .show();
        }
        // Returns false for every item, including sync, so the menu event is not marked as
        // consumed.
        return false;
    }

/**
 * Local chapters, questions and options are replaced only once the download brings chapters.
 */
public void reloadData(){
    loadDataFromDataBase();
}
    /**
     * Starts one download of the selected subject's chapters and writes them into the database.
     * The flag, spinner, wake lock and dialog are set before the request, and each callback
     * releases them. Calls made while a download runs do nothing.
     */
    private void loadDataFromDataBase() {
        if (!loadingDatabase) {

            loadingDatabase = true;
            setProgressBar(true);

            // getActivity must be non-null here, so this may only run while the fragment is
            // attached.
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Download in progress!!");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgress(0);
            mProgressDialog.show();

            // The subject saved in preferences decides which chapters the request asks for.
            String subjectId = quizApp.preferences.getSubjectId();

            final int[] totalSize = {0};

            quizApp.mWebService.getQuizData(new Response.Listener<GsonChapter[]>() {
                                                @Override
                                                public void onResponse(GsonChapter[] response) {
                                                    // An answer without chapters leaves the stored
                                                    // tables as they are.
                                                    if (response.length < 1) {
                                                        mWakeLock.release();
                                                        mProgressDialog.dismiss();
                                                        loadingDatabase = false;
                                                        setProgressBar(false);
                                                        return;
                                                    }
                                                    // Clearing here means stale rows are replaced only
                                                    // once new data has arrived.
                                                    quizApp.database.chapterTable.clear();
                                                    quizApp.database.questionTable.clear();
                                                    quizApp.database.optionTable.clear();

                                                    // The stored version is taken from the first chapter
                                                    // alone.
                                                    quizApp.preferences.setVersion(response[0].getVersion());
                                                    int progress = 0;
                                                    // The dialog's maximum is the chapter count, so with
                                                    // 4 chapters the bar moves 1/4, 2/4 and so on as
                                                    // each chapter is saved.
                                                    mProgressDialog.setMax(response.length);
                                                    totalSize[0] = response.length;

                                                    for (GsonChapter gsonChapter : response) {

                                                        progress++;
                                                        mProgressDialog.setProgress(progress);

                                                        // Each chapter is saved, then each of its questions,
                                                        // then each option of every question, so a chapter's
                                                        // rows are all written before the next chapter
                                                        // starts.
                                                        quizApp.database.chapterTable.createOrUpdate(gsonChapter.toRealmObject());

                                                        for (GsonQuestion gsonQuestion : gsonChapter.getQuestions()) {
                                                            quizApp.database.questionTable.createOrUpdate(gsonQuestion.getQuestion().toRealmObject());
                                                            for (Option option : gsonQuestion.getQuestion().getOption()) {
                                                                quizApp.database.optionTable.createOrUpdate(option.toRealmObject());
                                                            }
                                                        }
                                                    }

                                                    mWakeLock.release();
                                                    mProgressDialog.dismiss();
                                                    loadingDatabase = false;
                                                    // The spinner is not hidden here directly:
                                                    // setChapters re-reads the freshly written table and
                                                    // hides it once it finds chapters.
                                                    setChapters();
                                                }
                                            }
                    , subjectId, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    error.printStackTrace();

                                                    // Release the download state so the user is not stuck behind the dialog
                                                    mWakeLock.release();
                                                    mProgressDialog.dismiss();
                                                    loadingDatabase = false;
                                                    setProgressBar(false);

                                                    // The state is already released above, so both
                                                    // branches only choose the toast text.
                                                    if (error instanceof NoConnectionError) {
                                    String errors = "No internet Access, Check your internet connection.";
                                    Toast.makeText(quizApp, errors, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(quizApp, "Please try again later!", Toast.LENGTH_SHORT).show();
                                }
                            }
                                            });
        }


    }

    /**
     * Shows stored chapters, or starts a download when there are none. Runs from onCreateView and
     * again from onResume, so on first display it runs twice in a row.
     */
    public void setChapters() {
        final ArrayList<RealmChapter> realmChapters = (ArrayList<RealmChapter>) quizApp.database.chapterTable.getAll();
        // With no stored chapters the grid is not filled; a download starts only if a connection
        // is found, and its success path calls back into this method.
        if(realmChapters.size() <1 ){
            quizApp.mWebService.checkInternet(getActivity(), new WebService.InternetConnectedListener() {
                @Override
                public void onConnected() {
                    loadDataFromDataBase();
                }

                // Without a connection nothing is shown and nothing is retried.
                @Override
                public void notConnected() {

                }
            });
        }
        else {
            gsonChapters = new ArrayList<>();
            for (RealmChapter chapter : realmChapters) {
                gsonChapters.add(RealmChapter.toAppObject(chapter));
            }
            final ArrayList<GsonChapter> finalChapters = gsonChapters;
            chapterListGrid.setVisibility(View.VISIBLE);
            gridViewChapterAdapter = new ShowShaptersAdapter(gsonChapters, getActivity(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped view's adapter position indexes finalChapters, which
                            // holds the same list the adapter was built from.
                            final int position = chapterListGrid.getChildAdapterPosition(v);
                            Integer[] selectedOptions;
                            // Preselects dialog items from saved preferences, where item 0 is the
                            // timer and item 1 is feedback; with neither set, nothing is
                            // preselected.
                            if (quizApp.preferences.getFeedback() && quizApp.preferences.getTimer())
                                selectedOptions = new Integer[]{0, 1};
                            else if (quizApp.preferences.getFeedback())
                                selectedOptions = new Integer[]{1};
                            else if (quizApp.preferences.getTimer())
                                selectedOptions = new Integer[]{0};
                            else selectedOptions = null;

                            new MaterialDialog.Builder(getActivity())
                                    .title("Start " + finalChapters.get(position).getName())
                                    .items("Quiz with timer", "Quiz with feedback")
                                    .itemsCallbackMultiChoice(selectedOptions, new MaterialDialog.ListCallbackMultiChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                                            // The loop only turns chosen options on; the checks
                                            // below turn off the ones left unchosen.
                                            for (int i : which) {
                                                switch (i) {
                                                    case 0:
                                                        quizApp.preferences.setTimer(true);
                                                        break;
                                                    case 1:
                                                        quizApp.preferences.setFeedback(true);
                                                        break;
                                                }
                                            }
                                            // Example: which = {1} sets feedback true in the loop,
                                            // then the third branch sets timer false. With both
                                            // chosen, both stay true and no branch applies.
                                            if (which.length == 0) {
                                                quizApp.preferences.setTimer(false);
                                                quizApp.preferences.setFeedback(false);
                                            } else if (which.length == 1 && which[0] == 0) {
                                                quizApp.preferences.setFeedback(false);
                                            } else if (which.length == 1 && which[0] == 1) {
                                                quizApp.preferences.setTimer(false);
                                            }

                                            // The quiz gets the chapter id and title as string
                                            // extras under the keys "chapter_id" and
                                            // "chapter_title".
                                            Intent startQuiz = new Intent(getActivity(), QuizActivity.class);
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("chapter_id", finalChapters.get(position).getChapter_id());
                                            mBundle.putString("chapter_title", finalChapters.get(position).getName());
                                            startQuiz.putExtras(mBundle);
                                            startActivity(startQuiz);
                                            // The host activity is finished right after the quiz
                                            // starts.
                                            getActivity().finish();
                                            return true;
                                        }
                                    })
                                    .positiveText("Okay")
                                    .negativeText("Cancel")
                                    .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                                    .show();


                        }
                    });
            setProgressBar(false);
            chapterListGrid.setBackgroundColor(Color.WHITE);
            // The adapter is set before the three-column grid layout manager, and the progress
            // strip is built only after the grid is ready.
            chapterListGrid.setAdapter(gridViewChapterAdapter);
            chapterListGrid.setHasFixedSize(true);
            chapterListGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            setProgress();
        }
    }


    /**
     * Creates the fragment with its name stored under the "fragment_name" argument.
     */
    public static HomeFragmentBackup getInstance() {
        HomeFragmentBackup fragment = new HomeFragmentBackup();

        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);

        fragment.setArguments(args);
        return fragment;
    }

    public void setProgressBar(boolean progressBar) {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout when it is hidden.
        progressHome.setVisibility(progressBar ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Shows an indeterminate "Loading data" dialog that the user can cancel, and closes it from a
     * background thread after ten seconds.
     */
    public void launchRingDialog() {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading data ...", true);
        ringProgressDialog.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, and the dialog is dismissed anyway.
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
        // Rebuilds the grid and progress strip on every resume, so chapters written while the
        // fragment was paused show up.
        setChapters();
    }
}
