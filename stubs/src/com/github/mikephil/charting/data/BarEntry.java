// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
