/*
 * Draws a single-day intraday line chart from a list of price strings, with axes, legend,
 * description and touch all turned off. initView sets up the bare chart once; setMinuteModel then
 * parses the prices, pads the left axis range, and builds two data sets: the price line and a flat
 * baseline at the padded minimum that sets how wide the x range is. The first call creates and
 * styles both data sets, and later calls only swap their entries.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.jalvirel.finet.R;

import java.util.ArrayList;
import java.util.List;

public class StockLineChartView extends LinearLayout {
    private LineChart mLineChart;

    private Context mContext;

    /**
     * Static, so one value is shared by every instance; each setMinuteModel call overwrites it,
     * and it sets how many points the baseline series gets.
     */
    private static int MAX_COUNT = 66;

    public StockLineChartView(Context context) {
        super(context);
        initView(context);
    }

    public StockLineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StockLineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_stock_line_chart, this);
        mLineChart = (LineChart) findViewById(R.id.lineChart);
        mLineChart.setMinOffset(5);
        mLineChart.setTouchEnabled(false);
        mLineChart.getDescription().setEnabled(false);
        YAxis leftAxis = mLineChart.getAxisLeft();

        // This minimum only holds until setMinuteModel sets both axis limits.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setEnabled(false);

        Legend l = mLineChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * 设置当天分时图
     */
    public void setMinuteModel(List<String> values, String exchange) {
        // Exchange code HKEX or HSI gives 66 baseline points; any other code, null included, gives
        // 50.
        if (!TextUtils.equals("HKEX", exchange) && !TextUtils.equals("HSI", exchange)) {
            MAX_COUNT = 50;
        } else {
            MAX_COUNT = 66;
        }
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        float val;
        float max = 0;
        float min = 0;
        // First pass finds the extremes, with index 0 seeding max and min. A string that is not a
        // number makes Float.parseFloat throw, and an empty list leaves both at 0.
        for (int i = 0; i < values.size(); i++) {
            val = Float.parseFloat(values.get(i));

            if (i == 0) {
                max = val;
                min = val;
            }

            if (max < val) {
                max = val;
            }

            if (min > val) {
                min = val;
            }

        }

        // Widens the range by a fifth of the spread on each side, e.g. prices 10 and 12 give
        // spread 2 and limits 9.6 to 12.4. A flat series uses max as the spread, so all 10s give
        // limits 8 to 12.
        float chaZhi = max - min;
        if (chaZhi == 0) chaZhi = max;
        max = max + chaZhi / 5;
        min = min - chaZhi / 5;

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);

        for (int i = 0; i < values.size(); i++) {
            val = Float.parseFloat(values.get(i));
            yVals1.add(new Entry(i, val));
        }


        // Baseline of MAX_COUNT points at the padded minimum with x from 0 to MAX_COUNT-1, so the
        // x range reaches that far even when fewer prices are passed.
        for (int i = 0; i < MAX_COUNT; i++) {
            yVals2.add(new Entry(i, min));
        }


        LineDataSet set1, set2;

        // Reuse path: when the chart already holds data, the entries of sets 0 and 1 are replaced
        // and the chart is told to recompute, keeping the styling applied on the first call.
        if (mLineChart != null && mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) mLineChart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set2.setValues(yVals2);

            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yVals1, "");
            set2 = new LineDataSet(yVals2, "");

            set1.setDrawIcons(false);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.WHITE);
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(0.1f);
            set1.setCircleRadius(3f);
            set1.setHighLightColor(Color.WHITE);
            // The price line is filled below, with a hairline stroke and no dots or value labels.
            set1.setDrawFilled(true);
            set1.setDrawValues(false);
            set1.setDrawCircles(false);
            set1.setFormSize(15.f);

            set2.setDrawIcons(false);
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.WHITE);
            set2.setCircleColor(Color.WHITE);
            // The baseline has zero width and no dots, so only its fill is drawn.
            set2.setLineWidth(0);
            set2.setCircleRadius(0);
            set2.setHighLightColor(Color.WHITE);
            set2.setDrawFilled(true);
            set2.setDrawValues(false);
            set2.setDrawCircles(false);
            set2.setFormSize(15.f);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_white);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.WHITE);
            }

            // Order matters: the reuse path reads the price set at index 0 and the baseline at
            // index 1.
            LineData lineData = new LineData(set1, set2);

            // set data
            mLineChart.setData(lineData);

        }
        // Runs on every call, the reuse path included.
        mLineChart.animateY(500);
    }

}
