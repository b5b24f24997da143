// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.formatter;

public class DefaultValueFormatter {

    private int digits;

    public DefaultValueFormatter(int digits) {
        this.digits = digits;
    }
}
