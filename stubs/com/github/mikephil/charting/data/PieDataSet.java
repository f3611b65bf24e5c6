// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie chart with their colours. The
// stand-in charts draw no value labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<Entry> entries;
    private List<Integer> colors;
    private float sliceSpace;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors == null || colors.isEmpty() ? 0xff888888 : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean drawValues) {
    }
}
