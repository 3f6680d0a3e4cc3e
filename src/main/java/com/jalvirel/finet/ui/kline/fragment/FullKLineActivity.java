/*
 * Full-screen K-line screen that reads the stock code, exchange, chart type and a serialized KData
 * from the launching Intent and passes them to FullKlineView. Around resume and pause it reports
 * page start and end for FullKLine to Umeng analytics.
 */
package com.jalvirel.finet.ui.kline.fragment;

import android.os.Bundle;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.view.FullKlineView;
import com.jalvirel.finet.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class FullKLineActivity extends BaseActivity {

    private FullKlineView mFullKlineView;
    /**
     * These defaults are replaced in initViews even when an extra is missing, because
     * getStringExtra then returns null and the null is assigned.
     */
    private String stockCode = "8317";
    private String stockExchange = "HKEX";
    private String kChartType = "minute01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        showMenuButton = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_kline_full2;
    }

    @Override
    public void initViews() {

        stockCode = getIntent().getStringExtra("stockCode");
        stockExchange = getIntent().getStringExtra("stockExchange");
        kChartType = getIntent().getStringExtra("kChartType");
        // If the extra is absent, getSerializableExtra returns null, the cast passes, and
        // setCurrentData receives null.
        KLineModel.KData kData = (KLineModel.KData) getIntent().getSerializableExtra("currentData");
        LogUtils.i("kine", "kdata" + kData);

        mFullKlineView = (FullKlineView) findViewById(R.id.kLineView);
        // Uses the three Intent strings, possibly null, with a final false flag before the current
        // candle is applied.
        mFullKlineView.setTopViewVisible(true);
        mFullKlineView.setStockInfo(stockCode, stockExchange, kChartType, false);
        mFullKlineView.setCurrentData(kData, stockCode, stockExchange);
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FullKLine"); //页面统计开始
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FullKLine"); //页面统计结束
    }
}
