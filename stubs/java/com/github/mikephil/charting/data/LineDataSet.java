// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: a line's entries and styling.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Setters only store their value: the library starts with circle radius 8 and line width 2.5 and
 * clamps a set width to 0.2–10, unlike these defaults and setters.
 */
public class LineDataSet extends DataSet<Entry> {

    private int circleColor = Color.GRAY;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private int fillColor = Color.GRAY;
    private Drawable fillDrawable;
    private float lineWidth = 1f;
    private int highLightColor = Color.GRAY;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }
}
