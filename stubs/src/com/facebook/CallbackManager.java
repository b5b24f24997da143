// Plain stand-in for the Facebook SDK (which can't be had on this host), not the library.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Sign-in never goes through another activity here, so there is never a result to take. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
