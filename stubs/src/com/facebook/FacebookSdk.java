// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context;
    }

    /** The context given to sdkInitialize, or null before it. */
    public static synchronized Context getApplicationContext() {
        // The library throws here instead when the SDK is not initialized.
        return applicationContext;
    }
}
