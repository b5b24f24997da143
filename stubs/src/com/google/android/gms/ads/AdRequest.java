// Plain stand-in for the Google Mobile Ads SDK (which can't be had on this host), not the library.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
