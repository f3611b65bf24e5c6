// Stand-in for MPAndroidChart's PercentFormatter. The stand-in charts draw no value labels.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
