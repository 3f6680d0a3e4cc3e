// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: a view that keeps its data and draws it plainly (no labels, touch or animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private boolean touchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Drops the data, so nothing is drawn. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Makes the legend again from the data and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            legend.setEntries(legendEntries());
        }
        invalidate();
    }

    /** One legend row per data set. */
    protected LegendEntry[] legendEntries() {
        LegendEntry[] entries = new LegendEntry[data.getDataSetCount()];
        for (int i = 0; i < entries.length; i++) {
            DataSet<?> set = data.getDataSetByIndex(i);
            entries[i] = new LegendEntry(set.getLabel(), set.getColor(0));
        }
        return entries;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Nothing is drawn highlighted here, so this only redraws. */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    /** Drawn at once, without the animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null && data.getDataSetCount() > 0 && getWidth() > 0 && getHeight() > 0) {
            drawData(canvas);
        }
    }

    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
