/*
 * Sends the app's backend calls through one lazily created Volley queue and checks network
 * connectivity before work that needs it. Each request method builds a GsonRequest against baseURL
 * plus an endpoint path, adds POST form parameters where the endpoint takes them, and hands the
 * request to the queue. The parsed response or the error comes back asynchronously through the
 * caller's Volley listeners, never as a return value. The checkInternet overloads all narrow down
 * to a three-argument form. That form either reports through an InternetConnectedListener or, when
 * an Activity is given and the device is offline, shows a dialog that re-checks each time OK is
 * pressed.
 */
package com.mellavia.eguruba.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.gson.GsonHistory;
import com.mellavia.eguruba.models.gson.GsonHistoryResult;
import com.mellavia.eguruba.models.gson.GsonInapp;
import com.mellavia.eguruba.models.gson.GsonLogin;
import com.mellavia.eguruba.models.gson.GsonVersion;

import java.util.HashMap;
import java.util.Map;

public class WebService {

    /**
     * Used for the system connectivity service and, through its application context, for creating
     * the request queue.
     */
    private Context context;
    // The system property eguruba.server.url points the app at another server (the tests' own).
    private static String baseURL = System.getProperty("eguruba.server.url", "http://203.0.113.10/quiz-app-backend/index.php/api");
    /**
     * Created on first use by getVolleyRequestQueue and shared by every request sent through this
     * instance; separate WebService instances each build their own queue.
     */
    private RequestQueue mRequestQueue;
    private String TAG = "Webservice";

    public WebService(Context mContext) {
        this.context = mContext;
    }

    /**
     * Builds the queue on the application context rather than the given context, so a long-lived
     * queue does not hold on to the Activity that created this helper.
     */
    private RequestQueue getVolleyRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Only the values "google" and "facebook" add a parameter, keyed by that same name; any other
     * type posts an empty form, and a null type throws NullPointerException. Concatenating with ""
     * turns a null token into the text "null" rather than failing.
     */
    public void login(String loginType, String token, Response.Listener<GsonLogin> listener, Response.ErrorListener errorlistener) {
        Map<String, String> params = new HashMap();
        if (loginType.equals("google"))
            params.put("google", "" + token);
        else if (loginType.equals("facebook"))
            params.put("facebook", "" + token);

        GsonRequest<GsonLogin> gsonRequest = new GsonRequest<GsonLogin>(Request.Method.POST, baseURL + "/login/", params, GsonLogin.class, listener, errorlistener);
        RequestQueue requestQueue = getVolleyRequestQueue();
        // A 3-second first timeout with up to 5 retries, so one login can be sent up to six times
        // before the error listener runs.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(gsonRequest);
    }

    /**
     * userId is appended to the path as is, so it must already be URL-safe; the only form field
     * marks the platform as android.
     */
    public void setInAppPurchase(String userId, Response.Listener<GsonInapp> listener, Response.ErrorListener errorlistener) {
        Map<String, String> params = new HashMap();
        params.put("appType", "android");
        GsonRequest<GsonInapp> gsonRequest = new GsonRequest<GsonInapp>(Request.Method.POST, baseURL + "/setInAppPurchase/" + userId, params, GsonInapp.class, listener, errorlistener);
        RequestQueue requestQueue = getVolleyRequestQueue();
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(gsonRequest);
    }

    /**
     * Fetches every chapter for the subject as one JSON array parsed into GsonChapter[]; subjectId
     * goes straight into the path without encoding.
     */
    public void getQuizData(Response.Listener<GsonChapter[]> listener, String subjectId, Response.ErrorListener errorlistener) {
        GsonRequest<GsonChapter[]> gsonRequest = (new GsonRequest<GsonChapter[]>(
                Request.Method.GET,
                baseURL + "/getAllData/" + subjectId,
                GsonChapter[].class,
                listener,
                errorlistener)
        );
        RequestQueue requestQueue = getVolleyRequestQueue();
        requestQueue.add(gsonRequest);
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000,//30 seconds
                5,//number of retries
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * appType is appended to the path unencoded, like the other path parameters, and the single
     * parsed GsonVersion reaches the listener.
     */
    public void getAppVersion(Response.Listener<GsonVersion> listener, String appType, Response.ErrorListener errorlistener) {
        GsonRequest<GsonVersion> gsonRequest = (new GsonRequest<GsonVersion>(
                Request.Method.GET,
                baseURL + "/getVersion/" + appType,
                GsonVersion.class,
                listener,
                errorlistener)
        );
        RequestQueue requestQueue = getVolleyRequestQueue();
        requestQueue.add(gsonRequest);
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000,//30 seconds
                5,//number of retries
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The user goes in the path and the subject in the POST form; a null subject_id is still put
     * into the map.
     */
    public void getUserHistory(String user_id, String subject_id, Response.Listener<GsonHistory[]> listener, Response.ErrorListener errorlistener) {
        Map<String, String> params = new HashMap();
        params.put("subject_id", subject_id);
        GsonRequest<GsonHistory[]> gsonRequest = (new GsonRequest<GsonHistory[]>(
                Request.Method.POST,
                baseURL + "/getUserHistory/" + user_id,
                params,
                GsonHistory[].class,
                listener,
                errorlistener)
        );
        RequestQueue requestQueue = getVolleyRequestQueue();
        requestQueue.add(gsonRequest);
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000,//30 seconds
                5,//number of retries
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * data is posted as one form field and the reply is parsed as an array of GsonHistoryResult;
     * unlike the other calls, no retry policy is set here.
     */
    public void saveUserHistory(String data, Response.Listener<GsonHistoryResult[]> listener, Response.ErrorListener errorlistener) {
        Map<String, String> params = new HashMap();
        params.put("data", data);
        GsonRequest<GsonHistoryResult[]> gsonRequest =
                new GsonRequest<>(Request.Method.POST, baseURL + "/saveHistory/", params, GsonHistoryResult[].class, listener, errorlistener);
        getVolleyRequestQueue().add(gsonRequest);
    }

    /**
     * Shortcut with no listener and a non-cancelable dialog: the only visible effect is the
     * offline dialog, and nothing happens when online or when mActivity is null.
     */
    public void checkInternet(Activity mActivity) {
        checkInternet(mActivity, null);
    }

    public void checkInternet(@Nullable Activity mActivity, InternetConnectedListener mInternetConnectedListener) {
        checkInternet(mActivity, mInternetConnectedListener, false);
    }

    /**
     * A null Activity falls back to the listener-only check, which can call notConnected; with an
     * Activity, notConnected is never called, because being offline shows the dialog instead.
     */
    public void checkInternet(@Nullable Activity mActivity, InternetConnectedListener mInternetConnectedListener, boolean cancelable) {
        if (mActivity == null)
            checkInternet(mInternetConnectedListener);
        else
        if (!isInternetOn()) {
            final MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                    .title("No Internet Connection")
                    .content("You are offline! please connect to the internet to continue.")
                    .typeface(TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM), TypefaceHelper.getTypeface(TypefaceHelper.BOOK))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Re-runs the whole check with the same arguments. While the device is
                            // still offline a fresh dialog appears; once it is online, the
                            // listener's onConnected runs.
                            checkInternet(mActivity, mInternetConnectedListener, cancelable);
                        }
                    })
                    .neutralText("OPEN SETTINGS")
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            // Opens the system settings screen; the connectivity check does not
                            // run again from this button, only from OK.
                            mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    })
                    .cancelable(cancelable)
                    .build();
            dialog.show();

        } else {
            // Connectivity is queried a second time here, so a connection lost between the two
            // queries ends with no callback at all.
            if (isInternetOn()) {
                if (mInternetConnectedListener != null)
                    mInternetConnectedListener.onConnected();
            }
        }
    }


    /**
     * Treats a missing active network as offline, and a network that exists but is not yet
     * connected counts as offline too.
     */
    public Boolean isInternetOn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Calls at most one of onConnected or notConnected, and does nothing without a listener; it
     * never shows UI, so it works without an Activity.
     */
    public void checkInternet(InternetConnectedListener mInternetConnectedListener) {
        if (isInternetOn()) {
            if (mInternetConnectedListener != null)
                mInternetConnectedListener.onConnected();
        } else {
            if (!isInternetOn() && mInternetConnectedListener != null) {
                mInternetConnectedListener.notConnected();
            }
        }
    }


    /**
     * Callback for the checkInternet overloads; with an Activity, onConnected may arrive later
     * from the dialog's OK button rather than during the call.
     */
    public interface InternetConnectedListener {
        void onConnected();

        void notConnected();
    }


}
