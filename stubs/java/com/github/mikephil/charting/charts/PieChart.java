// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls (PieRadarChartBase in it): slices in their colours from rotationAngle, as a ring when the
// hole is on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {

    /**
     * Never read: unlike MPAndroidChart, this stub draws no entry labels or values, so these two
     * flags change nothing.
     */
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean usePercentValues;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** One legend row per slice. */
    @Override
    protected LegendEntry[] legendEntries() {
        PieDataSet set = data.getDataSetByIndex(0);
        LegendEntry[] entries = new LegendEntry[set.getValues().size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new LegendEntry(set.getValues().get(i).getLabel(), set.getColor(i));
        }
        return entries;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSetByIndex(0);
        List<PieEntry> slices = set.getValues();
        float total = 0;
        for (PieEntry e : slices) {
            total += e.getY();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(8);
        float ring = drawHole ? radius * (1 - holeRadius / 100f) : radius;
        float r = radius - ring / 2;
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        float angle = rotationAngle;
        for (int i = 0; i < slices.size(); i++) {
            float sweep = slices.get(i).getY() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
        // Unlike MPAndroidChart, no translucent circle is drawn around the hole.
        if (drawHole && Color.alpha(holeColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ring, paint);
        }
    }
}
