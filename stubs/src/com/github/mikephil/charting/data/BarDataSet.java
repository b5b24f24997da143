// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    /** Bar colours; subclasses may read it (MyBarDataSet does). */
    protected List<Integer> mColors;

    private List<BarEntry> entries;
    private String label;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals != null ? yVals : new ArrayList<BarEntry>();
        this.label = label;
        mColors = new ArrayList<Integer>();
        mColors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<Integer>();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    /** Colour of the bar at this entry index; colours repeat when there are fewer than bars. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }
}
