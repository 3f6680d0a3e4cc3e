// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: the chart fills the entries each time its data is set or changed.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        CIRCLE
    }

    private LegendForm form;
    private boolean wordWrapEnabled;
    private LegendEntry[] entries = new LegendEntry[0];

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setEntries(LegendEntry[] entries) {
        this.entries = entries;
    }
}
