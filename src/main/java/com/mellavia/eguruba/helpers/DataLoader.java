/*
 * Fetches the quiz data for the subject id stored in preferences. When the answer holds chapters,
 * it empties the chapter, question and option tables and refills them, storing each chapter, then
 * each of its questions, then each question's options. The first chapter's version is saved to
 * preferences before any row is written. A network failure shows a toast, and both that failure
 * and an empty answer end in the callback's error(), while a full load ends in success().
 */
package com.mellavia.eguruba.helpers;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.gson.GsonQuestion;
import com.mellavia.eguruba.models.gson.Option;

public class DataLoader {

    private QuizApp quizApp;

    public DataLoader(QuizApp quizApp) {
        this.quizApp = quizApp;
    }

    public void loadData(final Activity activity, final DataLoadedCallback dataLoadedCallback) {
        // getSubjectId returns null when no subject was ever stored, and that null is passed to
        // getQuizData as is.
        String subjectId = quizApp.preferences.getSubjectId();
        quizApp.mWebService.getQuizData(new Response.Listener<GsonChapter[]>() {
            @Override
            public void onResponse(GsonChapter[] responses) {
                // An answer without chapters leaves the stored tables as they are.
                if (responses.length < 1) {
                    if (dataLoadedCallback != null)
                        dataLoadedCallback.error();
                    return;
                }
                // All three tables are wiped before any insert, so chapters, questions or options
                // missing from the new answer do not survive the reload.
                quizApp.database.chapterTable.clear();
                quizApp.database.questionTable.clear();
                quizApp.database.optionTable.clear();

                // Only responses[0] supplies the version; versions carried by later chapters are
                // never read.
                quizApp.preferences.setVersion(responses[0].getVersion());

                int i = 0;
                int total = responses.length;
                for (GsonChapter gsonChapter : responses) {
                    i++;
                    quizApp.database.chapterTable.createOrUpdate(gsonChapter.toRealmObject());

                    for (GsonQuestion gsonQuestion : gsonChapter.getQuestions()) {
                        quizApp.database.questionTable.createOrUpdate(gsonQuestion.getQuestion().toRealmObject());

                        for (Option option : gsonQuestion.getQuestion().getOption()) {
                            quizApp.database.optionTable.createOrUpdate(option.toRealmObject());
                        }
                    }
                }

                // The callback may be null; failures are also shown as a toast.
                if (dataLoadedCallback != null)
                    dataLoadedCallback.success();

            }
        }, subjectId, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // Only NoConnectionError gets the connection message; every other VolleyError,
                // such as a timeout or a server error, gets the generic retry text.
                if (volleyError instanceof NoConnectionError) {
                    String errors = "No internet Access, Check your internet connection.";
                    Toast.makeText(activity, errors, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Please try again later!", Toast.LENGTH_SHORT).show();
                }
                // The same error() call follows an empty answer, so the callback cannot tell a
                // failed request from a response with no chapters.
                if (dataLoadedCallback != null)
                    dataLoadedCallback.error();

            }
        });
    }

    /**
     * Notified by loadData once the tables have been rewritten, or when nothing was loaded.
     */
    public interface DataLoadedCallback {
        void success();

        void error();
    }
}
