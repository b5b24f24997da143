// Plain stand-in for Firebase Analytics (which can't be had on this host), not the library.
package com.google.firebase.analytics;

import android.content.Context;

/** Records nothing. */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
