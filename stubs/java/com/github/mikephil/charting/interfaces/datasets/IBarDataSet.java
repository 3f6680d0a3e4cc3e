// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: the element type of the list given to BarData; BarDataSet is its one implementation.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
