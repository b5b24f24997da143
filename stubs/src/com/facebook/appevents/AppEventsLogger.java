// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook.appevents;

import android.app.Application;

/** Logs nothing. */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }
}
