// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: one row of the legend (the app only counts them).
package com.github.mikephil.charting.components;

public class LegendEntry {

    public final String label;
    public final int formColor;

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
