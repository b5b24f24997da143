/*
 * Shows the stored chapters as a three-column grid. When a chapter is tapped, a dialog picks
 * random or favourite questions and a count, then starts FlashCardActivity. setChapters reads the
 * chapters from the local chapter table on view creation, on every resume and after a download.
 * The sync menu item leads through a confirm dialog and an internet check to loadDataFromDataBase,
 * which replaces the chapter, question and option tables with the web service's answer. The
 * favourite mode is kept in preferences, so each dialog reopens in the last mode chosen.
 */
package com.mellavia.eguruba.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellavia.eguruba.FlashCardActivity;
import com.mellavia.eguruba.MainActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.HorizontalProgressAdapter;
import com.mellavia.eguruba.adapters.ShowShaptersAdapter;
import com.mellavia.eguruba.customviews.ProximaEditText;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.DownloadQuestionTask;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.helpers.WebService;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.gson.GsonQuestion;
import com.mellavia.eguruba.models.gson.Option;
import com.mellavia.eguruba.models.realm.RealmChapter;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;

public class FlashCardHomeFragment extends Fragment {

    private static final String TAG = "FlashCardQuestionFragment";
    /**
     * getInstance stores this value in the arguments under the key fragment_name.
     */
    public static final String FRAGMENT_NAME = "Flash Card";
    private QuizApp quizApp;
    @Bind(R.id.RV_progress_history)
    RecyclerView recyclerView_progress_history;
    private RecyclerView.LayoutManager mLayoutManager;
    @Bind(R.id.progressBar_home)
    ProgressBar progressHome;
    @Bind(R.id.your_progress_header)
    RelativeLayout progressHeader;
    @Bind(R.id.your_chapter_header)
    RelativeLayout chapterHeader;
    @Bind(R.id.TV_header_chapter_header)
    ProximaTextView chapterHeaderText;


    private DownloadQuestionTask mDownloadQuestionTask;
    /**
     * This partial wake lock is held only while a download runs, and every exit from the response
     * and error callbacks releases it.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * This download dialog cannot be cancelled, and its maximum is set to the number of chapters
     * received.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Guards loadDataFromDataBase so that a second sync started during a download does nothing. It
     * is reset on success, on an empty answer and on error.
     */
    private boolean loadingDatabase = false;
    private HorizontalProgressAdapter horizontalProgressAdapter;
    @Bind(R.id.GV_chapterList)
    RecyclerView chapterListGrid;

    ShowShaptersAdapter gridViewChapterAdapter;

    private ProgressDialog progress;
    /**
     * Holds the chapters converted from the database rows and is rebuilt from scratch on each
     * setChapters call.
     */
    private ArrayList<GsonChapter> gsonChapters;

    /**
     * Sets the grid height to its current height times the number of full rows, found by integer
     * division. For example, 7 items in 3 columns gives 2 rows, so a 150 px grid becomes 300 px.
     * The current height is taken as the height of one row, so the grid must already be laid out.
     */
    private void resizeGridView(GridView gridView, int items, int columns) {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int oneRowHeight = gridView.getHeight();
        int rows = items / columns;
        params.height = oneRowHeight * rows;
        gridView.setLayoutParams(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // Lets this fragment take part in the options menu, which onOptionsItemSelected needs for
        // the sync item.
        setHasOptionsMenu(true);

        View _mainView = inflater.inflate(R.layout.fragment_home, container, false);
        /* Bind ButterKnife to current fragment context */
        ButterKnife.bind(this, _mainView);

        quizApp = QuizApp.getInstance();
        // The progress header and history list of fragment_home are hidden, which leaves only the
        // chapter section visible.
        progressHeader.setVisibility(View.GONE);
        chapterHeaderText.setText("Select Chapter for Flash Card");

        recyclerView_progress_history.setVisibility(View.GONE);

        // Must run after ButterKnife.bind because it uses the bound grid and progress bar.
        setChapters();
        return _mainView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reads every chapter from the database. With none stored it only runs an internet check;
     * otherwise it builds a new adapter and a 3-column layout. Because the adapter is replaced on
     * each call, calls from onResume and after a download show the current table contents.
     */
    public void setChapters() {
        ArrayList<RealmChapter> realmChapters = (ArrayList<RealmChapter>) quizApp.database.chapterTable.getAll();

        if (realmChapters.size() < 1) {
            // An empty table with a working connection is reported as a login problem. When
            // offline, nothing is shown and the grid stays as it was.
            quizApp.mWebService.checkInternet(getActivity(), new WebService.InternetConnectedListener() {
                @Override
                public void onConnected() {
                    Toast.makeText(quizApp, "Error: Please logout and login again!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void notConnected() {

                }
            });

        } else {
            gsonChapters = new ArrayList<>();
            for (RealmChapter chapter : realmChapters) {
                gsonChapters.add(RealmChapter.toAppObject(chapter));
            }


            // The listener keeps this reference, so a later setChapters call that reassigns
            // gsonChapters does not change the list these clicks index into.
            final ArrayList<GsonChapter> finalChapters = gsonChapters;
            chapterListGrid.setVisibility(View.VISIBLE);
            gridViewChapterAdapter = new ShowShaptersAdapter(gsonChapters, getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tapped cell's adapter position equals its index in finalChapters,
                    // because the adapter was built from that same list.
                    final int position = chapterListGrid.getChildAdapterPosition(v);

                    // Questions currently selected in the dialog (random or favourites)
                    final ArrayList<RealmQuestion>[] realmQuestions = new ArrayList[]{null};
                    // autoDismiss(false) keeps the dialog open after Okay with a bad count so the
                    // user can correct it. It also means Cancel has to dismiss the dialog itself.
                    final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                            .title("Start " + finalChapters.get(position).getName())
                            .customView(R.layout.dialog_flash_card_start, true)
                            .positiveText("Okay")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The upper bound for the count is the size of the list loaded
                                    // by the last radio click.
                                    int totalQues = realmQuestions[0].size();

                                    ProximaEditText questionCountInput = (ProximaEditText) dialog.findViewById(R.id.ET_dialog_label_flashcard);
                                    if (questionCountInput.length() < 1) {
                                        Toast.makeText(quizApp, "Please enter between 1 to " + totalQues + ".", Toast.LENGTH_SHORT).show();
                                    } else if (Integer.parseInt(questionCountInput.getText().toString()) <= totalQues && Integer.parseInt(questionCountInput.getText().toString()) > 0) {


                                        // With 12 questions loaded, an entry of 5 passes the 1 to
                                        // 12 check and is sent as total_questions 5. An entry of 0
                                        // or 13 falls to the else branch, and the dialog stays
                                        // open.
                                        int selNum = Integer.parseInt(questionCountInput.getText().toString());

                                        Intent startQuiz = new Intent(getActivity(), FlashCardActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("chapter_id", finalChapters.get(position).getChapter_id());
                                        mBundle.putString("chapter_title", finalChapters.get(position).getName());
                                        mBundle.putInt("total_questions", selNum);
                                        startQuiz.putExtras(mBundle);
                                        startActivity(startQuiz);
                                        // Finishing the host activity means that leaving
                                        // FlashCardActivity does not return to this screen.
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
                                    // Needed because autoDismiss(false) stops the dialog from
                                    // closing by itself.
                                    dialog.dismiss();
                                }
                            })
                            .cancelable(true)
                            .autoDismiss(false)
                            .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY), TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                            .show();

                    // These ids belong to the custom dialog_flash_card_start view passed to the
                    // builder.
                    final RadioButton favourite = (RadioButton) materialDialog.findViewById(R.id.RB_favourite);
                    final RadioButton random = (RadioButton) materialDialog.findViewById(R.id.RB_random);

                    // Random mode first stores favourite=false and then queries the chapter's
                    // questions with that stored flag, so the query and the preference agree. When
                    // the chapter has no questions, the count is set to 0 and the dialog is
                    // closed.
                    random.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quizApp.preferences.setFavourite(false);
                            realmQuestions[0] = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAllByIdChapterIdForFlashCard(finalChapters.get(position).getChapter_id(), quizApp.preferences.getFavourite());
                            if (realmQuestions[0].size() > 0) {
                                setDialogueText(materialDialog, realmQuestions[0].size());
                            } else {
                                Toast.makeText(quizApp, "You don't have any questions!", Toast.LENGTH_SHORT).show();
                                setDialogueText(materialDialog, 0);
                                materialDialog.dismiss();
                            }
                        }
                    });

                    // Favourite mode falls back to random when the chapter has no favourites. The
                    // click on random overwrites the stored preference with false, so the next
                    // dialog opens in random mode.
                    favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quizApp.preferences.setFavourite(true);
                            realmQuestions[0] = (ArrayList<RealmQuestion>) quizApp.database.questionTable.getAllByIdChapterIdForFlashCard(finalChapters.get(position).getChapter_id(), quizApp.preferences.getFavourite());
                            if (realmQuestions[0].size() > 0) {
                                setDialogueText(materialDialog, realmQuestions[0].size());
                            } else {
                                Toast.makeText(quizApp, "You don't have any favourites!", Toast.LENGTH_SHORT).show();
                                random.performClick();
                            }
                        }
                    });

                    // Replays the last stored mode, which also fills realmQuestions[0] and the
                    // count text before Okay can be used.
                    if (quizApp.preferences.getFavourite()) {
                        favourite.performClick();
                    } else {
                        random.performClick();
                    }

                }
            });

            // Only this non-empty branch hides the progress bar, and this is how the success path
            // of loadDataFromDataBase clears the bar it showed.
            setProgressBar(false);
            chapterListGrid.setBackgroundColor(Color.WHITE);
            chapterListGrid.setAdapter(gridViewChapterAdapter);

            chapterListGrid.setHasFixedSize(true);
            // Three columns means, for example, that nine chapters fill three rows.
            chapterListGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }

    }

    /**
     * Writes the allowed range into the prompt and prefills the count with the maximum, so
     * pressing Okay right away uses every loaded question. With size 0 the prompt reads 1 to 0.
     */
    public void setDialogueText(MaterialDialog materialDialog, int size) {
        ProximaTextView askNumberOfFlashCard = (ProximaTextView) materialDialog.findViewById(R.id.TV_dialog_label_flashcard);
        askNumberOfFlashCard.setText("Enter number of questions between 1 to " + size + ".");
        ProximaEditText questionCountInput = (ProximaEditText) materialDialog.findViewById(R.id.ET_dialog_label_flashcard);
        questionCountInput.setText("" + size);

    }

    /**
     * Factory used in place of the constructor; the fragment_name argument carries FRAGMENT_NAME.
     */
    public static FlashCardHomeFragment getInstance() {
        FlashCardHomeFragment fragment = new FlashCardHomeFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        fragment.setArguments(args);
        return fragment;
    }

    public void setProgressBar(boolean progressBar) {
        // INVISIBLE, unlike GONE, keeps the bar's space in the layout while it is hidden.
        this.progressHome.setVisibility(progressBar ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows an indeterminate dialog that a background thread closes after 10 seconds. Because the
     * dialog is cancelable, the user can close it sooner. An interrupted sleep is ignored, and the
     * dismiss still happens.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The sync item asks for confirmation, then checks connectivity, and reloads only when
            // connected.
            case R.id.sync:
                new MaterialDialog.Builder(getActivity())
                        .content(getActivity().getResources().getString(R.string.really_want_to_reload))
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
                break;
        }
        // Returning false, even for sync, lets normal menu processing continue after this handler.
        return false;


    }

    public void reloadData() {
        // The tables are replaced only once the download brings chapters.
        loadDataFromDataBase();
    }

    private void loadDataFromDataBase() {

        // Does nothing while a download is running, so repeated sync taps start only one request.
        if (!loadingDatabase) {

            loadingDatabase = true;
            setProgressBar(true);

            // The partial wake lock keeps the CPU running while the request and the table writes
            // happen, even with the screen off.
            PowerManager pm = (PowerManager) getActivity().getSystemService(getActivity().POWER_SERVICE);
            this.mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            this.mWakeLock.acquire();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Download in progress!!");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgress(0);
            mProgressDialog.show();

            String subjectId = quizApp.preferences.getSubjectId();
            final int[] totalSize = {0};
            quizApp.mWebService.getQuizData(new Response.Listener<GsonChapter[]>() {
                @Override
                public void onResponse(GsonChapter[] response) {

                    // An answer without chapters leaves the stored tables as they are.
                    if (response.length < 1) {
                        mWakeLock.release();
                        mProgressDialog.dismiss();
                        loadingDatabase = false;
                        setProgressBar(false);
                        return;
                    }
                    // The three tables are cleared only after a non-empty answer arrives and
                    // before any rows are written, so old and new rows are never mixed.
                    quizApp.database.chapterTable.clear();
                    quizApp.database.questionTable.clear();
                    quizApp.database.optionTable.clear();

                    // The version for the whole data set is taken from the first chapter.
                    quizApp.preferences.setVersion(response[0].getVersion());

                    int progress = 0;
                    // Progress counts chapters, not questions. With 4 chapters the dialog steps
                    // through 1/4, 2/4, 3/4 and 4/4 as each chapter's questions and options are
                    // written.
                    mProgressDialog.setMax(response.length);
                    totalSize[0] = response.length;
                    for (GsonChapter gsonChapter : response) {
                        progress++;
                        mProgressDialog.setProgress(progress);
                        quizApp.database.chapterTable.createOrUpdate(gsonChapter.toRealmObject());
                        for (GsonQuestion gsonQuestion
                                : gsonChapter.getQuestions()) {
                            quizApp.database.questionTable.createOrUpdate(gsonQuestion.getQuestion().toRealmObject());
                            for (Option option
                                    : gsonQuestion.getQuestion().getOption()) {
                                quizApp.database.optionTable.createOrUpdate(option.toRealmObject());

                            }
                        }

                    }
                    // setChapters then rebuilds the grid from the new tables and hides the
                    // progress bar.
                    mWakeLock.release();
                    mProgressDialog.dismiss();
                    loadingDatabase = false;
                    setChapters();
                }
            }, subjectId, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Every failure releases the wake lock and resets the guard so a later sync
                    // can run. Only NoConnectionError gets the connection message.
                    error.printStackTrace();
                    mWakeLock.release();
                    mProgressDialog.dismiss();
                    loadingDatabase = false;
                    setProgressBar(false);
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

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid on each resume, so returning to the fragment shows the current chapter
        // table.
        setChapters();
        try {
            // The root view must be focusable in touch mode and hold focus to receive the back key
            // through the listener below.
            getView().setFocusableInTouchMode(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles each press once. The host must be a
                // MainActivity for the cast, and returning true consumes the key so no other
                // handler acts on it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button's click listener
                    ((MainActivity) getActivity()).switchContent(HomeFragment.getInstance());
                    return true;
                }
                return false;
            }
        });
    }

}
