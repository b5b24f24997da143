/*
 * After TextView's constructor has applied the layout attributes, setFont switches to
 * TypefaceHelper's ROMAN face. It reuses the style of the typeface those attributes produced,
 * falling back to NORMAL when none exists, so layout bold or italic survives.
 */
package com.mellavia.eguruba.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mellavia.eguruba.helpers.TypefaceHelper;

/**
 * Text label drawn in the app's regular font (TypefaceHelper.ROMAN). A bold or italic textStyle from
 * the layout is kept.
 */
public class ProximaTextView extends TextView {

    public ProximaTextView(Context context) {
        super(context);
        setFont();
    }

    public ProximaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public ProximaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
        // A bold or italic textStyle from the layout is kept.
        setTypeface(TypefaceHelper.getTypeface(TypefaceHelper.ROMAN), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
