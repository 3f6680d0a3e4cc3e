// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: a slice; its value is the entry's y.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
