package com.mellavia.eguruba.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.mellavia.eguruba.helpers.TypefaceHelper;

/**
 * Button drawn in the app's regular font (TypefaceHelper.ROMAN). A bold or italic textStyle from
 * the layout is kept.
 */
public class ProximaButton extends Button {

    public ProximaButton(Context context) {
        super(context);
        setFont();
    }

    public ProximaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public ProximaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }

    private void setFont() {
        // The layout editor has no QuizApp, so TypefaceHelper is not initialized there.
        if (isInEditMode())
            return;
        Typeface typeface = TypefaceHelper.getTypeface(TypefaceHelper.ROMAN);
        if (typeface != null) {
            int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
            setTypeface(typeface, style);
        }
    }
}
