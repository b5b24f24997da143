/*
 * Each constructor first lets EditText read its attributes, then replaces the font with
 * TypefaceHelper's ROMAN face. The current typeface's style is carried over, or NORMAL when none
 * is set, so bold or italic from the layout survives the swap.
 */
package com.mellavia.eguruba.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mellavia.eguruba.helpers.TypefaceHelper;

/**
 * Text field drawn in the app's regular font (TypefaceHelper.ROMAN). A bold or italic textStyle from
 * the layout is kept.
 */
public class ProximaEditText extends EditText {

    public ProximaEditText(Context context) {
        super(context);
        setFont();
    }

    public ProximaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public ProximaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
        // A bold or italic textStyle from the layout is kept.
        setTypeface(TypefaceHelper.getTypeface(TypefaceHelper.ROMAN), getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
