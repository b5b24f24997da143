// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.formatter;

public class DefaultAxisValueFormatter {

    private int digits;

    public DefaultAxisValueFormatter(int digits) {
        this.digits = digits;
    }
}
