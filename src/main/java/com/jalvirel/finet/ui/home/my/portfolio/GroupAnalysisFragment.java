/*
 * Shows the allocation analysis page: a pie chart of sector shares in a list header, above five
 * rows of the portfolio's headline figures. The page stays empty until GroupActivity pushes a
 * ProtfolioDetail through setProtfolioDetail. That call fills the rows at once and starts a
 * separate analysis request, whose sector percentages become pie slices. Both the adapter and the
 * chart are created in initView, so that method must run before any detail is pushed.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.entity.AnalysisEntity;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioDetail;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 配置分析
 */
public class GroupAnalysisFragment extends ProtfolioBaseFragment {
    /**
     * Bundle keys for the two arguments stored by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private PieChart mPieChart;
    private View headerView;
    private InvestmentTotalAdapter adapter;
    private EasyRecyclerView mRecyclerView;

    public GroupAnalysisFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the arguments in a Bundle, which the platform restores when it re-creates the
     * fragment.
     */
    public static GroupAnalysisFragment newInstance(String param1, String param2) {
        GroupAnalysisFragment fragment = new GroupAnalysisFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_group_analysis, container, false);
    }

    @Override
    protected void initView(View view) {
        // The header is inflated without a parent and holds the chart, so the chart is looked up
        // on headerView rather than on the fragment layout.
        headerView = View.inflate(context, R.layout.head_investment_analysis, null);
        mPieChart = (PieChart) headerView.findViewById(R.id.pieChart);
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new InvestmentTotalAdapter(context);
        mRecyclerView.setAdapter(adapter);
        // The same pre-inflated header view is returned every time. onBindView stays empty because
        // setPieChartData updates the chart directly.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

    }

    /**
     * Each AnalysisEntity becomes one slice: its sector_percent string is parsed as a float, and
     * it is named in simplified or traditional Chinese according to the language setting. A
     * non-numeric percent throws, and the caller catches it and clears the chart.
     */
    private void setPieChartData(List<AnalysisEntity> list) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < list.size(); i++) {
            float value = Float.parseFloat(list.get(i).getSector_percent());
            String name;
            if (FinetSettings.isLanguageCN(context)) {
                name = list.get(i).getSector_name_sc();
            } else {
                name = list.get(i).getSector_name_tc();
            }
            entries.add(new PieEntry(value, name));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#539fd4"));
        colors.add(Color.parseColor("#0dc2aa"));
        colors.add(Color.parseColor("#ec980f"));
        colors.add(Color.parseColor("#a4005a"));
        colors.add(Color.parseColor("#ea6aa2"));
        colors.add(Color.parseColor("#f8b651"));
        colors.add(Color.parseColor("#ea6200"));

        dataSet.setColors(colors);
        //indicator line
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.6f);
        dataSet.setValueLineColor(Color.BLACK);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);
        mPieChart.setDrawEntryLabels(false);
        // Percent mode shows each value as its share of the total: inputs "30" and "30" draw two
        // slices labelled 50% each, whatever the server's percentages add up to.
        mPieChart.setUsePercentValues(true);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setTouchEnabled(false);
        mPieChart.setHoleRadius(45f);
        // A transparent hole of 45 percent of the radius turns the pie into a ring.
        mPieChart.setHoleColor(context.getResources().getColor(R.color.transparent));
        // Clears any highlight; with touch disabled, no new highlight can be made.
        mPieChart.highlightValues(null);

        // An empty Description suppresses the chart's default description text.
        Description desc = new Description();
        desc.setText("");
        mPieChart.setDescription(desc);

        // A rotation of 180 degrees starts the first slice from the left side of the ring.
        mPieChart.setRotationAngle(180f);
        mPieChart.invalidate();

        // legend styling
        Legend l = mPieChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setWordWrapEnabled(true);
        // Logs how many legend entries the chart built from the data.
        LogUtils.e("entries.count = " + l.getEntries().length);
        l.setEnabled(true);
        l.setTextColor(Color.BLACK);
        l.setTextSize(12f);

    }

    @Override
    public void setProtfolioDetail(ProtfolioDetail protfolioDetail) {
        super.setProtfolioDetail(protfolioDetail);

        // The portfolio id comes from the value GroupActivity sets on the detail before pushing
        // it.
        getPortfolioAnalysis(protfolioDetail.getPortfolio_id());

        List<RequestParam> mDatas = new ArrayList<>();
        // RequestParam is reused here as a label and value pair for the list rows. Only the profit
        // ratio gets a "%" suffix; the other values show exactly as returned.
        mDatas.add(new RequestParam(getString(R.string.NetGainToday), protfolioDetail.getNetGainToday()));
        mDatas.add(new RequestParam(getString(R.string.book_profit), protfolioDetail.getNetFaceProfit()));
        mDatas.add(new RequestParam(getString(R.string.NetProfit), protfolioDetail.getNetProfit()));
        mDatas.add(new RequestParam(getString(R.string.NetProfitRatio), protfolioDetail.getNetProfitRatio() + "%"));
        mDatas.add(new RequestParam(getString(R.string.NetMarketValue), protfolioDetail.getNetMarketValue()));

        // Clearing before adding means each pushed detail replaces the rows instead of appending
        // to them.
        adapter.clear();
        adapter.addAll(mDatas);
    }

    private void getPortfolioAnalysis(String portfolio_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("portfolio_id", portfolio_id));
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        // Any language setting other than LANGUAGE_CN is sent as zhTW, the same mapping
        // GroupActivity uses for its detail request.
        String language;
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context)))
            language = "zhCN";
        else
            language = "zhTW";
        params.add(new RequestParam("language", language));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.portfolioAnalysis, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    List<AnalysisEntity> list = JSON.parseArray(data, AnalysisEntity.class);
                    // A null or empty list leaves the previous chart in place.
                    if (null != list && list.size() > 0) {
                        setPieChartData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure, including a bad percent string from setPieChartData, clears
                    // the chart instead.
                    mPieChart.clear();
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A response whose meta success is not "1" shows the server message as a toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }
}
