// Plain stand-in for the Google Mobile Ads SDK (which can't be had on this host), not the library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view: no ad is ever loaded or shown. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Does nothing here; the SDK's destroy releases the banner and its resources.
     */
    public void destroy() {
    }
}
