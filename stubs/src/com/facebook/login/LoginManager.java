// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * There is no Facebook app to switch to, so logging in succeeds at once with a token for this
 * device's account: "facebook-" + the per-install account id.
 */
public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored, while the library registers the callback with it and
        // delivers results through its onActivityResult.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        String token = "facebook-" + StandInAccount.getId(activity);
        callback.onSuccess(new LoginResult(new AccessToken(token)));
    }
}
