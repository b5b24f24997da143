// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's account id: a random UUID made once and kept in the "signin_standin" prefs. The
 * Google sign-in stand-in uses it too, so one device has one account.
 */
public class StandInAccount {

    private StandInAccount() {
    }

    public static synchronized String getId(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("signin_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("account_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("account_id", id).commit();
        }
        return id;
    }
}
