// Stand-in for MPAndroidChart's PieData: a pie chart's slice labels and data set. The stand-in
// charts draw no value labels, so the value settings have no effect.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
    }

    public void setDrawValues(boolean drawValues) {
    }
}
