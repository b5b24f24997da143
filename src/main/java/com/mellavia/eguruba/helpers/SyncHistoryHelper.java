/*
 * Sends history rows pending upload to the web service for a logged-in user and stores each
 * returned row back as synced. It also fetches a user's history for the current subject and hands
 * it to a listener. syncHistory builds one TempHistory per row, serializes the list to JSON with
 * Gson and uploads it in a single call. getUserHistory only forwards the server's array or the
 * failure.
 */
package com.mellavia.eguruba.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.gson.GsonHistory;
import com.mellavia.eguruba.models.gson.GsonHistoryResult;
import com.mellavia.eguruba.models.realm.RealmHistory;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SyncHistoryHelper {

    private QuizApp quizApp;

    public SyncHistoryHelper(QuizApp quizApp) {
        this.quizApp = quizApp;
    }

    public void syncHistory() {
        if (quizApp.preferences.getLoggedIn()) {
            ArrayList<TempHistory> finalHistories = new ArrayList<>();
            // The cast assumes getHistoryToSync returns an ArrayList.
            ArrayList<RealmHistory> histories = (ArrayList<RealmHistory>) quizApp.getDatabase().historyTable.getHistoryToSync();
            // When no rows are pending, no request is sent.
            if (histories.size() > 0) {
                String userID = String.valueOf(quizApp.preferences.getUserId());
                for (RealmHistory history : histories) {
                    finalHistories.add(new TempHistory(userID, history.getChapter_id(), history.getQuestion_id(), history.getAvg_time(), history.getSubject_id(), history.getIs_correct()));
                }

                Gson gson = new Gson();
                String jsonInString = gson.toJson(finalHistories);
                quizApp.mWebService.saveUserHistory(jsonInString, new Response.Listener<GsonHistoryResult[]>() {
                    @Override
                    public void onResponse(GsonHistoryResult[] response) {
                        for (GsonHistoryResult result : response) {
                            // Results without data are skipped and write nothing locally.
                            if (result.getData() != null) {
                                RealmHistory synced_history = result.getData().toRealmObject();
                                synced_history.setSynced(true);
                                // The server's is_correct text is stored as "1" only for exactly
                                // "true" and as "0" for anything else, so "false" becomes "0".
                                if (synced_history.getIs_correct().equals("true")) {
                                    synced_history.setIs_correct("1");
                                } else {
                                    synced_history.setIs_correct("0");
                                }
                                quizApp.getDatabase().historyTable.createOrUpdateHistory(synced_history);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are only printed, and the local rows are left unchanged.
                        volleyError.printStackTrace();
                    }
                });
            }
        }
    }

    public void getUserHistory(HistoryLoadedListener mHistoryLoadedListener) {
        // Unlike syncHistory, this is not gated on login, so with no stored user it sends "-1" and
        // a subject id that may be null.
        quizApp.mWebService.getUserHistory(quizApp.preferences.getUserId() + "", quizApp.preferences.getSubjectId(), new Response.Listener<GsonHistory[]>() {
            @Override
            public void onResponse(GsonHistory[] response) {
                if (mHistoryLoadedListener != null) {
                    mHistoryLoadedListener.onHistoryLoaded(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                if (mHistoryLoadedListener != null) {
                    mHistoryLoadedListener.onHistoryNotLoaded();
                }
            }
        });
    }

    public interface HistoryLoadedListener {
        void onHistoryLoaded(GsonHistory[] response);
        void onHistoryNotLoaded();
    }
}
