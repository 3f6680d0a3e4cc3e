// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: the type passed to value formatters; the app's formatters do not read it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
