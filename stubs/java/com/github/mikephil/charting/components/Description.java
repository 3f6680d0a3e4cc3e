// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
