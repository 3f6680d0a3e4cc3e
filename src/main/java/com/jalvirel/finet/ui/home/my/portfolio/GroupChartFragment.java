/*
 * Draws a donut-style pie chart of a portfolio's holdings, with one slice per holding sized by its
 * share of the total market value. setProtfolioDetail passes the detail to the base class and then
 * to setPieChartData. That method sums the non-negative market values, turns each holding into a
 * clamped percentage entry, and then styles the dataset, the chart and the legend. mPieChart is
 * assigned only in initView, so a detail must not arrive before the view has been set up.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioDetail;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioList;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产情况图表
 */

public class GroupChartFragment extends ProtfolioBaseFragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private PieChart mPieChart;

    public GroupChartFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GroupChartFragment.
     */
    public static GroupChartFragment newInstance(String param1, String param2) {
        // The strings go into the arguments Bundle rather than into fields, so the framework can
        // restore them when it recreates the fragment through the empty constructor.
        GroupChartFragment fragment = new GroupChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_group_chart, container, false);
    }

    @Override
    protected void initView(View view) {
        mPieChart = (PieChart) view.findViewById(R.id.pieChart);
    }

    //设置饼状图数据源
    private void setPieChartData(ProtfolioDetail protfolioDetail) {
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();

        // A null or unparseable market value makes Double.valueOf throw, and that aborts the whole
        // chart update.
        List<ProtfolioList> portfolio_list = protfolioDetail.getPortfolio_list();
        double allMarketValue = 0;
        // Holdings with a negative market value are left out of this total and get no slice in the
        // next loop. For values 300, 100 and -50, the total is 400 and only two slices are made.
        for (int i = portfolio_list.size() - 1; i >= 0; i--) {
            double marketValue = Double.valueOf(portfolio_list.get(i).getMarketValue());
            if (marketValue >= 0) {
                allMarketValue += marketValue;
            }
        }
        for (int i = 0; i < portfolio_list.size(); i++) {
            double marketValue = Double.valueOf(portfolio_list.get(i).getMarketValue());
            if (marketValue >= 0) {
                // Continuing the example, 300 becomes 75 and 100 becomes 25, so the entries
                // already add up to about 100.
                float value = (float) (100 * marketValue / allMarketValue);

                LogUtils.e("value = " + value);
                // Keeps the slice value within 0 to 100 after the float conversion. A zero total
                // gives NaN, which fails value > 0 and so becomes 0 too.
                if (!(value > 0)) {
                    value = 0f;
                } else if (value > 100) {
                    value = 100f;
                }
                // Each entry carries the holding's name as its label. Entry labels are turned off
                // on the chart, so the names appear only in the legend.
                yVals1.add(new PieEntry(value, portfolio_list.get(i).getName()));
            }
        }
        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yVals1, "");
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离
        pieDataSet.setSelectionShift(5f);

        // There are seven colors. MPAndroidChart starts again from the first color when there are
        // more slices, so the eighth holding shares the first color.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#539fd4"));
        colors.add(Color.parseColor("#0dc2aa"));
        colors.add(Color.parseColor("#ec980f"));
        colors.add(Color.parseColor("#a4005a"));
        colors.add(Color.parseColor("#ea6aa2"));
        colors.add(Color.parseColor("#f8b651"));
        colors.add(Color.parseColor("#ea6200"));
        pieDataSet.setColors(colors);
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);
        pieDataSet.setValueLinePart1Length(0.3f);
        pieDataSet.setValueLinePart2Length(0.6f);
        ///设置偏移值的颜色
        pieDataSet.setValueLineColor(Color.BLACK);

        // With the values drawn outside the slices, the value-line lengths and offset set above
        // give each label a two-part leader line.
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        //创建pieData 设置x轴的值
        PieData pieData = new PieData(pieDataSet);
        // PercentFormatter adds the percent sign. With setUsePercentValues(true), the chart
        // rescales each entry to its share of the entry sum, which leaves 75 and 25 as they are.
        pieData.setValueFormatter(new PercentFormatter());


        pieData.setValueTextSize(9f);
        pieData.setValueTextColor(Color.BLACK);     //设置x、y轴字体的样式

        mPieChart.setData(pieData);
        mPieChart.setDrawEntryLabels(false);

        mPieChart.setUsePercentValues(true);
        mPieChart.setDrawHoleEnabled(true); //中间是否空白
        // Touch is disabled and any highlight is cleared, so no slice can be selected or pushed
        // out by the selection shift.
        mPieChart.setTouchEnabled(false);

        mPieChart.setHoleRadius(45f);    //饼状图被抠去的圆的半径

        mPieChart.setHoleColor(context.getResources().getColor(R.color.transparent));     //设置饼状图被抠去的圆的颜色
        mPieChart.highlightValues(null);


        Description description = new Description();
        description.setText("");
        // An empty description hides the chart's default description text.
        mPieChart.setDescription(description);//饼状图描述样式
        mPieChart.setRotationAngle(180f);//设置饼状图起始角度
        mPieChart.invalidate();

        Legend l = mPieChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);//图例样式
        l.setWordWrapEnabled(true);
        l.setEnabled(true);
        l.setTextColor(Color.BLACK);
        l.setTextSize(12);
    }

    @Override
    public void setProtfolioDetail(ProtfolioDetail protfolioDetail) {
        super.setProtfolioDetail(protfolioDetail);
        setPieChartData(protfolioDetail);

    }
}
