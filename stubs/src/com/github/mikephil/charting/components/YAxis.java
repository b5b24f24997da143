// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

public class YAxis {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private DefaultAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setValueFormatter(DefaultAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
