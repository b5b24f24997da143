// Plain stand-in for Google Sign-In (which can't be had on this host), not the library.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.facebook.login.StandInAccount;
import com.google.android.gms.tasks.Task;

/**
 * There is no Google account service here: silent sign-in always succeeds at once with a token
 * for this device's account, "google-" + a per-install account id (a random UUID made once and
 * kept in the "signin_standin" prefs, shared with the Facebook stand-in).
 */
public class GoogleSignInClient {

    private Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = new GoogleSignInAccount("google-" + StandInAccount.getId(context));
        return new Task<GoogleSignInAccount>(account, null);
    }
}
