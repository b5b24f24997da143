/*
 * Colours each bar by the matching isCorrect entry: the first colour in mColors for true and the
 * second for false. At least two colours must therefore be set, and isCorrect needs an entry for
 * every bar index.
 */
package com.mellavia.eguruba.helpers;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class MyBarDataSet extends BarDataSet {

    public ArrayList<Boolean> isCorrect;

    public MyBarDataSet(List<BarEntry> yVals, String label, ArrayList<Boolean> isCorrect) {
        super(yVals, label);

        this.isCorrect = isCorrect;
    }

    @Override
    public int getColor(int index) {
        if (isCorrect.get(index)) {
            return mColors.get(0);
        } else {
            return mColors.get(1);
        }
    }
}
