// Plain stand-in for MPAndroidChart (which can't be had on this host), not the library.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private List<BarDataSet> dataSets = new ArrayList<BarDataSet>();
    private DefaultValueFormatter valueFormatter;

    public BarData(BarDataSet... dataSets) {
        for (BarDataSet set : dataSets) {
            this.dataSets.add(set);
        }
    }

    public void setValueFormatter(DefaultValueFormatter formatter) {
        // Only kept here; MPAndroidChart's ChartData hands it to each of its data sets.
        this.valueFormatter = formatter;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
