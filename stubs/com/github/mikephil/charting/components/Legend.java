// Stand-in for MPAndroidChart's Legend. The stand-in charts draw no legend.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
