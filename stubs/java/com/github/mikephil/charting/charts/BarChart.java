// Stand-in for MPAndroidChart 3.0.2/3.0.3 (com.github.mikephil.charting), written from the app's
// calls: bars from zero, in their data set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Unlike MPAndroidChart, no value labels are drawn over the bars.
        float half = data.getBarWidth() / 2;
        setRange(data.getXMin() - half, data.getXMax() + half,
                Math.min(0, data.getYMin()), Math.max(0, data.getYMax()));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getValues().size(); j++) {
                BarEntry e = set.getValues().get(j);
                paint.setColor(set.getColor(j));
                canvas.drawRect(px(e.getX() - half), Math.min(py(e.getY()), py(0)),
                        px(e.getX() + half), Math.max(py(e.getY()), py(0)), paint);
            }
        }
    }
}
