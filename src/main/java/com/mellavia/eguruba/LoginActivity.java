/*
 * Decides whether to show the sign-in choices at all. A stored logged-in or skipped flag sends the
 * user on at once; otherwise three buttons offer Facebook, Google or Skip. Each provider yields a
 * token that login posts through WebService. A successful answer saves the user details and the
 * logged-in flag, while any failure resets the progress state and shows a toast. Every route
 * forward ends in openMainActivity. Facebook's result comes back through onActivityResult to the
 * CallbackManager registered in onCreate.
 */
package com.mellavia.eguruba;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.helpers.WebService;
import com.mellavia.eguruba.models.gson.GsonLogin;

import java.util.Arrays;

/**
 * Launcher screen. A logged-in or skipped user goes straight on to MainActivity; otherwise the user
 * signs in with Facebook or Google, or skips.
 */
public class LoginActivity extends AppCompatActivity {

    public static final String TAG = "LOGIN_ACTIVITY";
    /**
     * Taken from getApplication; it supplies the preferences and mWebService used throughout this
     * screen.
     */
    private QuizApp quizApp;
    private CallbackManager callbackManager;
    private ProximaButton facebookLogin;
    private ProximaButton googleLogin;
    private ProximaButton skip;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quizApp = (QuizApp) getApplication();
        // Returns before setContentView, so the view fields and callbackManager stay null on this
        // path. onActivityResult checks for that.
        if (quizApp.preferences.getLoggedIn() || quizApp.preferences.getIsSkipped()) {
            openMainActivity();
            return;
        }
        setContentView(R.layout.activity_login);
        facebookLogin = (ProximaButton) findViewById(R.id.BTN_facebook_login);
        googleLogin = (ProximaButton) findViewById(R.id.BTN_google_login);
        skip = (ProximaButton) findViewById(R.id.BTN_skip);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_login);
        // Starts with the spinner hidden and every button enabled.
        showProgress(false);

        // Created before any click, so that a Facebook result delivered to onActivityResult always
        // has a receiver.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The Facebook access token string is what the server receives under the type
                // "facebook".
                login("facebook", result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // A cancelled dialog is handled like an error: the buttons become usable again and
                // the failure toast appears.
                loginFailed();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                loginFailed();
            }
        });

        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, checkInternet shows its dialog and the sign-in does not start.
                quizApp.mWebService.checkInternet(LoginActivity.this, new WebService.InternetConnectedListener() {
                    @Override
                    public void onConnected() {
                        // Asks for the public profile and email. The outcome returns via
                        // onActivityResult to callbackManager and then to the callback registered
                        // above.
                        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
                    }

                    @Override
                    public void notConnected() {

                    }
                });
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quizApp.mWebService.checkInternet(LoginActivity.this, new WebService.InternetConnectedListener() {
                    @Override
                    public void onConnected() {
                        googleSignIn();
                    }

                    @Override
                    public void notConnected() {

                    }
                });
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before leaving, so the next launch passes the check in
                // onCreate and never shows this screen.
                quizApp.preferences.setSkipped(true);
                openMainActivity();
            }
        });
    }

    private void googleSignIn() {
        // Adds the email request to the default sign-in. silentSignIn shows no account chooser, so
        // it only succeeds for an account that is already signed in; otherwise the failure
        // listener runs.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        GoogleSignIn.getClient(this, gso).silentSignIn().addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount account) {
                // The account's ID token is sent under the type "google".
                login("google", account.getIdToken());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                loginFailed();
            }
        });
    }

    /**
     * Sends the sign-in token to the server. On its answer the user is stored as logged in.
     */
    private void login(String loginType, String token) {
        // Disables the buttons before the request. The success path then leaves this screen, and
        // the error path re-enables the buttons through loginFailed.
        showProgress(true);
        quizApp.mWebService.login(loginType, token, new Response.Listener<GsonLogin>() {
            @Override
            public void onResponse(GsonLogin response) {
                // The user details and the logged-in flag are stored before MainActivity is
                // started, so they are in place when it starts.
                quizApp.preferences.setUserDetails(response.getUserId(), response.getName(), response.getImage());
                quizApp.preferences.setLoggedIn(true);
                openMainActivity();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                loginFailed();
            }
        });
    }

    private void loginFailed() {
        showProgress(false);
        // Shows a toast only; the buttons were re-enabled on the line above, so the user can
        // simply try again.
        Toast.makeText(this, "Login failed, please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The buttons are disabled while a request runs, so a second tap cannot start another.
     */
    private void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        facebookLogin.setEnabled(!show);
        googleLogin.setEnabled(!show);
        skip.setEnabled(!show);
    }

    /**
     * Every path to MainActivity goes through here, so the subject id that requests send is always
     * set first.
     */
    private void openMainActivity() {
        // The id comes from the subject_id string resource and is written again on every pass, so
        // the value from this build always wins.
        quizApp.preferences.setSubjectId(getString(R.string.subject_id));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback is forwarded only when onCreate built the manager; on the
        // early-return path it is null.
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's login screen answers here.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
