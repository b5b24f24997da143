// Plain stand-in for Google Sign-In (which can't be had on this host), not the library.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
