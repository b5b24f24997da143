/*
 * Loads six font files from the app's assets and maps them to the BLACK to ROMAN keys for lookup.
 * initialize must run before getTypeface, because until then typefaceMap is null and the lookup
 * throws a NullPointerException.
 */
package com.mellavia.eguruba.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceHelper {

    private static Typeface mBlack, mBook, mHeavy, mLight, mMedium, mRoman;
    private static HashMap<Integer, Typeface> typefaceMap;
    public static final int BLACK = 0, BOOK = 1, HEAVY = 2, LIGHT = 3, MEDIUM = 4, ROMAN = 5;

    public static void initialize(Context context) {
        // A second call builds a fresh map and loads every font again.
        typefaceMap = new HashMap<>();
        mBlack = Typeface.createFromAsset(context.getAssets(), "avenir_black.otf");
        mBook = Typeface.createFromAsset(context.getAssets(), "avenir_book.otf");
        mHeavy = Typeface.createFromAsset(context.getAssets(), "avenir_heavy.otf");
        mLight = Typeface.createFromAsset(context.getAssets(), "avenir_light.otf");
        mMedium = Typeface.createFromAsset(context.getAssets(), "avenir_medium.otf");
        mRoman = Typeface.createFromAsset(context.getAssets(), "avenir_roman.otf");

        typefaceMap.put(BLACK, mBlack);
        typefaceMap.put(BOOK, mBook);
        typefaceMap.put(HEAVY, mHeavy);
        typefaceMap.put(LIGHT, mLight);
        typefaceMap.put(MEDIUM, mMedium);
        typefaceMap.put(ROMAN, mRoman);

    }

    public static Typeface getTypeface(int type) {
        // Keys outside 0 to 5 return null, as getTypeface(6) does.
        return typefaceMap.get(type);
    }
}
