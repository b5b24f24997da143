/*
 * Downloads quiz data for a subject id and rewrites the chapter, question and option tables while
 * a non-cancelable progress dialog is shown and a partial wake lock is held. onPreExecute takes
 * the lock and shows the dialog, and doInBackground only starts the web request and returns. The
 * response and error listeners set completed and then call onPostExecute themselves, passing null
 * for success or an error text otherwise. onPostExecute releases the lock and, once completed is
 * set, dismisses the dialog and notifies the listener.
 */
package com.mellavia.eguruba.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.gson.GsonQuestion;
import com.mellavia.eguruba.models.gson.Option;

/**
 * The String parameter is the subject id, progress values count chapters, and a null result means
 * success.
 */
public class DownloadQuestionTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private QuizApp quizApp;
    private PowerManager.WakeLock mWakeLock;
    private QuestionDownloadListener mQuestionDownloadListener;
    /**
     * Stays 0 until a response arrives, so the dialog starts with a max of 0 and receives the
     * chapter count later.
     */
    private int totalSize;
    private boolean completed = false;

    public DownloadQuestionTask(Context context, QuizApp quizApp, QuestionDownloadListener mQuestionDownloadListener) {
        this.context = context;
        this.quizApp = quizApp;
        this.mQuestionDownloadListener = mQuestionDownloadListener;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        // execute must be given at least one argument; with none, sUrl[0] throws
        // ArrayIndexOutOfBoundsException.
        String subjectId = sUrl[0];
        quizApp.mWebService.getQuizData(new Response.Listener<GsonChapter[]>() {
            @Override
            public void onResponse(GsonChapter[] responses) {

                // Set before the empty check so the "No chapters" path still dismisses the dialog
                // and reaches onNotDownloaded.
                completed = true;
                // An answer without chapters leaves the stored tables as they are.
                if (responses.length < 1) {
                    onPostExecute("No chapters");
                    return;
                }
                quizApp.database.chapterTable.clear();
                quizApp.database.questionTable.clear();
                quizApp.database.optionTable.clear();

                quizApp.preferences.setVersion(responses[0].getVersion());

                int i = 0;
                totalSize = responses.length;
                mProgressDialog.setMax(totalSize);
                for (GsonChapter gsonChapter : responses) {
                    i++;
                    // Progress is published before the chapter is written; with 4 chapters the bar
                    // reads 1, 2, 3 and 4 out of 4 as each one starts.
                    publishProgress(i);
                    quizApp.database.chapterTable.createOrUpdate(gsonChapter.toRealmObject());

                    for (GsonQuestion gsonQuestion : gsonChapter.getQuestions()) {
                        quizApp.database.questionTable.createOrUpdate(gsonQuestion.getQuestion().toRealmObject());

                        for (Option option : gsonQuestion.getQuestion().getOption()) {
                            quizApp.database.optionTable.createOrUpdate(option.toRealmObject());
                        }
                    }
                }

                // Called directly once every row is stored, so the dialog and listener are handled
                // here; a null result means success.
                onPostExecute(null);

            }
        }, subjectId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                if (volleyError instanceof NoConnectionError) {
                    String errors = "No internet Access, Check your internet connection.";
                    Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Please try again later!", Toast.LENGTH_SHORT).show();
                }
                completed = true;
                onPostExecute(volleyError.toString());

            }
        });
        // The framework passes this null to onPostExecute too; if completed is not yet set, that
        // call only releases the wake lock and leaves the dialog up.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle("Download in progress!!");
        mProgressDialog.setMax(totalSize);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgress(0);
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        mProgressDialog.setProgress(progress[0]);
    }

    /**
     * Created in onPreExecute, which runs before doInBackground starts the request, so it exists
     * by the time onResponse sets its max.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onPostExecute(String result) {
        // The isHeld check lets onPostExecute run more than once without releasing the lock a
        // second time.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        if (completed) {
            mProgressDialog.dismiss();

            // Any non-null result, whether "No chapters" or the VolleyError text, is reported as
            // onNotDownloaded.
            if (result != null) {
                if (mQuestionDownloadListener != null)
                    mQuestionDownloadListener.onNotDownloaded();
            } else {
                if (mQuestionDownloadListener != null)
                    mQuestionDownloadListener.onDownload();
            }
        }
    }
}
