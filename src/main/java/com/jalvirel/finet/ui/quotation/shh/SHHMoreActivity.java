/*
 * Shows one list of stocks fetched from a URL chosen by the "type" intent extra, with the screen
 * title taken from the "title" extra. initViews builds the list with two header views and a row
 * click that opens a stock's detail. initData picks the URL and starts the request. The response
 * callback parses the data, replaces the rows and writes the record time into the prompt header.
 * The top bar refresh icon reruns initData, while a swipe refresh only repeats the request, so a
 * swipe relies on url already being set by initData.
 */
package com.jalvirel.finet.ui.quotation.shh;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.view.PromptHeadView;
import com.jalvirel.finet.ui.quotation.view.StockIndicatorHeadView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;

import java.util.List;

/**
 * The base class callbacks supply the layout, views, top bar, data and status bar, and the
 * activity itself serves as the swipe refresh listener.
 */
public class SHHMoreActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView mRecyclerView;
    private StockListAdapter adapter;
    /**
     * Kept as a field so the response callback can update the time shown above the list.
     */
    private PromptHeadView mPromptHeadView;
    /**
     * Set by initData and read by every request, so a swipe refresh reuses the last chosen URL.
     */
    private String url;

    @Override
    public int setContentView() {
        return R.layout.activity_shh_more;
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context,mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StockListAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshListener(this);
        mPromptHeadView = new PromptHeadView(context);
        // The prompt header is added first, so it sits above the indicator header.
        adapter.addHeader(mPromptHeadView);
        adapter.addHeader(new StockIndicatorHeadView(context));

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the clicked row's code and exchange from the adapter's current list.
                MyUtils.goToStockCenter(context, adapter.getItem(position).getCODE(), adapter.getItem(position).getExchange());
            }
        });
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        String title = getIntent().getStringExtra("title");
        topBar.setTitle(title);
        topBar.showRefreshIcon();
        // The refresh icon animates itself and then reruns initData, which re-reads the type extra
        // and rebuilds url before requesting.
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                initData();
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // A missing extra defaults to 101, which takes the first branch. Any type outside the four
        // handled values leaves url as it was.
        int type = getIntent().getIntExtra("type", 101);
        if (101 == type) {
            url = FinetApp.getBASEURL() + StaticApi.SSENorthEQTY;
        } else if (102 == type) {
            url = FinetApp.getBASEURL() + StaticApi.SSESouthEQTY;
        } else if (201 == type) {
            url = FinetApp.getBASEURL() + StaticApi.SZSENorthEQTY;
        } else if (202 == type) {
            url = FinetApp.getBASEURL() + StaticApi.SZSESouthEQTY;
        }
        getEQTYData();
    }

    private void getEQTYData() {
        HttpUtil.LoadDataGet(context, url, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Strips every '@' and '#' from the raw text, then renames xml:lang keys to lang.
                // For example, a key "@xml:lang" becomes "xml:lang" after the first replace and
                // "lang" after the last.
                String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                LogUtils.e("newData = " + newData);
                // The cleaned text is parsed twice, once here for the ASSETs array and again below
                // for REC_TIME.
                String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                List<StockListEntity> list = JSON.parseArray(ASSETs, StockListEntity.class);
                // Clearing before adding replaces the previous rows instead of appending another
                // copy on each refresh.
                adapter.clear();
                adapter.addAll(list);
                String REC_TIME = JSON.parseObject(newData).getString("REC_TIME");
                // Keeps the first 19 characters and swaps the 'T' for a space, so
                // "YYYY-MM-DDThh:mm:ss.sss" shows as "YYYY-MM-DD hh:mm:ss". A REC_TIME shorter
                // than 19 characters throws StringIndexOutOfBoundsException, and a missing one
                // throws NullPointerException.
                mPromptHeadView.setTime(REC_TIME.substring(0, 19).replace("T", " "));
            }
        });
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar icons need API 23, so newer devices get a white bar with dark font and
        // older ones a grey bar with light font.
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void onRefresh() {
        // Reuses the stored url without re-reading the type extra.
        getEQTYData();
    }
}
