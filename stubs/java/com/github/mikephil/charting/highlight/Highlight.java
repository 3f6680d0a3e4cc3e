// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: only named by Chart.highlightValues, which the app calls with null.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
