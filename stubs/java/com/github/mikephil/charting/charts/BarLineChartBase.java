// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: axes, and the mapping of x/y values onto the view less minOffset on each side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float minOffset = 15f;
    private float xFrom;
    private float xTo;
    private float yFrom;
    private float yTo;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** In dp. */
    public void setMinOffset(float minOffset) {
        this.minOffset = minOffset;
    }

    protected void setRange(float xFrom, float xTo, float yFrom, float yTo) {
        this.xFrom = xFrom;
        this.xTo = xTo > xFrom ? xTo : xFrom + 1;
        this.yFrom = yFrom;
        this.yTo = yTo > yFrom ? yTo : yFrom + 1;
    }

    /**
     * Unlike MPAndroidChart, only minOffset is kept clear on each side; no room is made for axis
     * labels, the legend or the description.
     */
    protected float px(float x) {
        float left = dp(minOffset);
        return left + (x - xFrom) / (xTo - xFrom) * (getWidth() - 2 * left);
    }

    protected float py(float y) {
        float top = dp(minOffset);
        return getHeight() - top - (y - yFrom) / (yTo - yFrom) * (getHeight() - 2 * top);
    }
}
