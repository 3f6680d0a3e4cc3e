/*
 * Shows one labelled statistic either as a bar chart keyed by year or as a filled line chart keyed
 * by point position, inside the inflated layout_data_chart_cn layout. Each constructor runs
 * initView, which sets the colours and styles both charts once. setChartData then picks one value
 * list from the entity, shows the matching chart, hides the other and hands the list to setBarData
 * or setLineData. Both paths take their left-axis bounds from getMaxAndMin. The line chart's
 * x-axis labels read mChartData, so they follow whichever entity setChartData stored last.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.quotation.stockcenter.ChartValue;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDataChartCellEntity;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DataChartView extends LinearLayout {
    /**
     * Chart type codes compared against the entity's chart type; they are non-final statics, so a
     * reassignment changes how every instance reads the codes.
     */
    public static int BAR_CHART = 1;
    public static int LINE_CHART = 2;
    private LinearLayout ll_unit;
    private TextView tv_name;
    private TextView tv_unit;
    private Context mContext;

    private int chartType = BAR_CHART;
    private BarChart mBarChart;
    private LineChart mLineChart;
    /**
     * initView replaces both colours before the charts are styled, and the replaced values are
     * what the axes, lines, labels and fills use.
     */
    private int chatValueColor = Color.WHITE;
    private int chatFillColor = Color.parseColor("#1ab8d6");
    /**
     * Latest entity given to setChartData; while it is null, the line chart's x labels are empty.
     */
    StockDataChartCellEntity mChartData;

    public DataChartView(Context context) {
        super(context);
        initView(context);
    }

    public DataChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // These assignments must come before initBarChart and initLineChart, which copy
        // chatValueColor into the x-axis text colour.
        chatFillColor = Color.parseColor("#6f9ded");
        LayoutInflater.from(context).inflate(R.layout.layout_data_chart_cn, this);
        chatValueColor = Color.BLACK;

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);

        initBarChart();
        initLineChart();
    }

    private void initBarChart() {
        mBarChart = (BarChart) findViewById(R.id.barChart);
        mBarChart.getDescription().setEnabled(false);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole steps, matching the whole-year x values that
        // generateData produces.
        xAxis.setGranularity(1);
        xAxis.setTextColor(chatValueColor);
        xAxis.setTextSize(9);
        // Bar x values are years, so the label is the value cut to an int, e.g. 12.0 shows as
        // "12".
        IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }

        };

        xAxis.setValueFormatter(valueFormatter);

        // Both y axes stay enabled with labels hidden; the left one keeps its grid lines and later
        // receives the bounds from getMaxAndMin, while the right one draws neither grid nor
        // labels.
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setEnabled(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);


        Legend l = mBarChart.getLegend();
        l.setEnabled(false);

    }

    private void initLineChart() {
        mLineChart = (LineChart) findViewById(R.id.lineChart);
        mLineChart.getDescription().setEnabled(false);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1);
        xAxis.setTextColor(chatValueColor);
        xAxis.setTextSize(9);
        // Line x values are point positions, so a label comes from indexing the same list
        // setChartData picks (list 0 for value type 1, else list 1 when present) and taking the
        // first four characters of that point's date. The cast drops any fraction; a position at
        // or below 0 or at or past the list size gives an empty label, as does a missing second
        // list.
        IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtils.e("value = " + value);
                String year = "";
                if (mChartData != null) {
                    if (mChartData.getValueType() == 1) {
                        List<ChartValue> chartValues = mChartData.getValues().get(0);
                        if (0 < value && value < chartValues.size()) {
                            year = chartValues.get((int) value).getDate().substring(0, 4);
                        }

                    } else {
                        if (mChartData.getValues().size() > 1) {
                            List<ChartValue> chartValues = mChartData.getValues().get(1);
                            if (0 < value && value < chartValues.size()) {
                                year = chartValues.get((int) value).getDate().substring(0, 4);
                            }
                        }
                    }

                }


                return year;
            }

        };

        xAxis.setValueFormatter(valueFormatter);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setEnabled(true);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);

        Legend l = mLineChart.getLegend();
        l.setEnabled(false);

    }

    /**
     * Shows the chart for the given code and hides the other; a code matching neither leaves both
     * visibilities as they were.
     */
    private void setChartType(int chartType) {
        this.chartType = chartType;
        if (chartType == BAR_CHART) {
            mBarChart.setVisibility(VISIBLE);
            mLineChart.setVisibility(GONE);
        } else if (chartType == LINE_CHART) {
            mBarChart.setVisibility(GONE);
            mLineChart.setVisibility(VISIBLE);
        }
    }


    /**
     * Unit codes: -1 shows "仙", 8 shows 亿/億 and 4 shows 万/萬, with the glyph chosen by the CN
     * language setting. Any other code hides the whole unit row, and a known one shows it again.
     */
    public void setChartData(StockDataChartCellEntity data) {
        mChartData = data;
        tv_name.setText(data.getName());
        int unit = data.getUnit();

        ll_unit.setVisibility(VISIBLE);
        if (unit == -1) {
            tv_unit.setText("仙");
        } else if (unit == 8) {
            if (FinetSettings.isLanguageCN(mContext)) {
                tv_unit.setText("亿");
            } else {
                tv_unit.setText("億");
            }
        } else if (unit == 4) {
            if (FinetSettings.isLanguageCN(mContext)) {
                tv_unit.setText("万");
            } else {
                tv_unit.setText("萬");
            }
        } else {
            ll_unit.setVisibility(GONE);
        }
        setChartType(data.getChartType());

        // Value type 1 reads the first list; any other type reads the second one, and keeps this
        // empty list when there is no second one.
        List<ChartValue> chartValues = new ArrayList<>();

        if (data.getValueType() == 1) {
            chartValues = data.getValues().get(0);

        } else {
            if (data.getValues().size() > 1) {
                chartValues = data.getValues().get(1);
            }
        }

        // Both branches pass the list to the same setter; an empty list differs only in making the
        // whole view INVISIBLE, which keeps its space in the parent layout. With an empty list the
        // bar path keeps the previous bar data, because generateData returns null, while the line
        // path leaves the line chart with no points.
        if (chartValues.size() > 0) {
            setVisibility(VISIBLE);
            if (data.getChartType() == BAR_CHART) {
                setBarData(chartValues);
            } else if (data.getChartType() == LINE_CHART) {
                setLineData(chartValues);
            }
        } else {
            setVisibility(INVISIBLE);
            if (data.getChartType() == BAR_CHART) {
                setBarData(chartValues);
            } else if (data.getChartType() == LINE_CHART) {
                setLineData(chartValues);
            }
        }
    }

    /**
     * Bars change only when generateData returns data. The 0.7 width set here replaces the 0.9
     * chosen in generateData, and touch is turned off so the chart takes no gestures.
     */
    private void setBarData(List<ChartValue> chartValues) {
        BarData barData = generateData(chartValues);
        if (barData != null) {
            barData.setValueTextColor(chatValueColor);
            barData.setValueTextSize(9f);
            barData.setBarWidth(0.7f);
            mBarChart.setTouchEnabled(false);
            mBarChart.setData(barData);
            YAxis leftAxis = mBarChart.getAxisLeft();
            // Every listed value counts toward the range, including those whose bar generateData
            // skipped; a value that fails to parse counts as 0.
            leftAxis.setAxisMaximum(getMaxAndMin(chartValues)[0]);
            leftAxis.setAxisMinimum(getMaxAndMin(chartValues)[1]);
        }
    }

    /**
     * Each point's x is its position in the list. A blank or non-numeric value is plotted as 0.
     * The date is parsed only for logging, but a date shorter than four characters still throws.
     */
    private void setLineData(List<ChartValue> chartValues) {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        for (int i = 0; i < chartValues.size(); i++) {
            float valueY = 0f;
            if (TextUtils.isEmpty(chartValues.get(i).getValue())) {
                yVals1.add(new Entry(i, 0));
            } else {
                try {
                    valueY = Float.valueOf(chartValues.get(i).getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                yVals1.add(new Entry(i, valueY));
            }
            if (!TextUtils.isEmpty(chartValues.get(i).getValue())) {
                float valueX = Float.valueOf(chartValues.get(i).getDate().substring(0, 4));
                LogUtils.e("valueX = " + valueX);
            }
        }
        // Once the chart holds a data set, later calls only swap its values and keep the styling
        // from the first call. The two notify calls make the data and then the chart recompute
        // their ranges before the next draw.
        if (mLineChart != null && mLineChart.getData() != null &&
                mLineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            // Only on this path do value labels use the text of ArithUtils.round(value, 2) with a
            // trailing ".0" removed, e.g. "12.0" becomes "12". A set created in the else branch
            // keeps the library's default label format until a later call reaches here.
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    String v = "" + ArithUtils.round(value, 2);
                    if (v.endsWith(".0")){
                        v = v.substring(0,v.length()-2);
                    }

                    return v;
                }
            });
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();

        } else {
            // The first call builds a single data set bound to the left axis, with circles off and
            // the area under the line filled with chatFillColor.
            LineDataSet set1 = new LineDataSet(yVals1, "");
            set1.setDrawIcons(false);
            /******  折线的基本设置  ******/
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);// 左侧Y轴
            set1.setColor(chatValueColor);// 折线颜色
            set1.setCircleColor(chatValueColor); // 折点颜色
            set1.setLineWidth(0.10f);// 折线宽度
            set1.setCircleRadius(3f);// 折点半径
            set1.setHighLightColor(chatValueColor);// 高亮线颜色
            set1.setDrawFilled(true);// 开启填充
            set1.setDrawValues(true);// 显示各点数值
            set1.setValueTextColor(chatValueColor);// 数值颜色
            set1.setDrawCircles(false);
            set1.setFormSize(15.f);

            set1.setFillColor(chatFillColor);

            LineData data = new LineData(set1);
            mLineChart.setData(data);
        }
        Legend l = mLineChart.getLegend();
        l.setEnabled(false);
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setAxisMaximum(getMaxAndMin(chartValues)[0]);
        leftAxis.setAxisMinimum(getMaxAndMin(chartValues)[1]);

    }

    /**
     * Returns null for a null or empty list. Each bar's x is the year taken from the first four
     * characters of its date. A value or date that fails to parse leaves that year without a bar.
     */
    private BarData generateData(List<ChartValue> chartValues) {
        // A list with at least one item still yields BarData even when every entry fails to parse;
        // the data set is then empty.
        BarData barData = null;
        if (chartValues != null && chartValues.size() >= 1) {
            ArrayList<BarEntry> entries = new ArrayList<>();

            for (int i = 0; i < chartValues.size(); i++) {
                float valueY = 0, valueX = 0;
                try {
                    valueY = Float.valueOf(chartValues.get(i).getValue());
                    // The catch takes any Exception, so a null value, a null date or a date under
                    // four characters also just skips that entry.
                    valueX = Float.valueOf(chartValues.get(i).getDate().substring(0, 4));
                    entries.add(new BarEntry(valueX, valueY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            BarDataSet dataSet = new BarDataSet(entries, "New DataSet ");

            dataSet.setColors(new int[]{chatFillColor});
            dataSet.setBarShadowColor(Color.rgb(203, 203, 203));
            // Same trimming as the line chart's formatter, e.g. "12.0" becomes "12"; each
            // formatted label is also logged.
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    String v = "" + ArithUtils.round(value, 2);
                    if (v.endsWith(".0")){
                        v = v.substring(0,v.length()-2);
                    }
                    LogUtils.e("v2 = " + v);
                    return v;
                }
            });

            ArrayList<IBarDataSet> sets = new ArrayList<>();
            sets.add(dataSet);

            barData = new BarData(sets);
            barData.setBarWidth(0.9f);
        }

        return barData;
    }

    /**
     * Returns {max, min} of the parsed values, widened by a fifth of their spread on each side.
     * Example: values 10, 20, 15 give a spread of 10, so max 22 and min 8. Equal values use the
     * value itself as the spread: all 5 gives 6 and 4. An empty list or all zeros gives 0 and 0.
     */
    private float[] getMaxAndMin(List<ChartValue> chartValues) {
        float[] result = new float[2];

        float max = 0, min = 0;
        for (int i = 0; i < chartValues.size(); i++) {
            float val = 0;
            try {
                val = Float.parseFloat(chartValues.get(i).getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first value (0 if unparseable) seeds both extremes, so the 0 starting values
            // never widen the range on their own.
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

        //增加上下空间
        float amplitude = max - min;
        // Without this, equal values would give max equal to min and an axis with no height.
        if (amplitude == 0) {
            amplitude = max;
        }
        max = max + amplitude / 5;
        min = min - amplitude / 5;
        result[0] = max;
        result[1] = min;
        return result;
    }
}
