// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

public class XAxis {

    /**
     * Only TOP and BOTTOM exist here, while MPAndroidChart also offers BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private boolean drawGridLines = true;
    private boolean axisLineDashed = false;
    private XAxisPosition position = XAxisPosition.TOP;
    private DefaultAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void disableAxisLineDashedLine() {
        this.axisLineDashed = false;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValueFormatter(DefaultAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
