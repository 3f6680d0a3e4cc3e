// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int barShadowColor;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /**
     * Never read; this BarChart draws no bar shadows.
     */
    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }
}
