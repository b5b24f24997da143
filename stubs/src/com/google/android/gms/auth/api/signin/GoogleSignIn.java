// Plain stand-in for Google Sign-In (which can't be had on this host), not the library.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // options is ignored here; the library builds the client from it.
        return new GoogleSignInClient(activity.getApplicationContext());
    }
}
