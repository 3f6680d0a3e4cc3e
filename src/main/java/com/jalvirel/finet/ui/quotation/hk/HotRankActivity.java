/*
 * Shows hot-rank entries in a three-column grid loaded from the hot_plate endpoint. initData
 * fetches once, and the refresh icon in the top bar fetches again. Each reply is parsed straight
 * into HotRankEntity rows that replace the adapter's content. Tapping a card serialises the whole
 * current list to JSON and starts HotRankDetailActivity with that string and the tapped position.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.HotRankAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.toolutil.Eyes;

import java.util.List;

/**
 * 描述：板块行情
 */
public class HotRankActivity extends BaseBackActivity {
    private EasyRecyclerView mRecyclerView;
    private HotRankAdapter mAdapter;


    @Override
    public int setContentView() {
        return R.layout.activity_market_rank_cn;
    }

    @Override
    public void initViews() {
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Three cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new HotRankAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes every row as one JSON string together with the tapped position, not just
                // the tapped item.
                String allData = JSON.toJSONString(mAdapter.getAllData());
                startActivity(new Intent(context, HotRankDetailActivity.class).putExtra("allData",allData).putExtra("position",position));
            }
        });
    }

    /**
     * The refresh and back listeners are attached here, which is why initListeners below is empty.
     */
    @Override
    public void setTopBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.hot_rank);
        // This screen has no filter, so the shared top-bar button is hidden.
        findViewById(R.id.iv_filter).setVisibility(View.GONE);
        ImageView iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins the icon and refetches the whole list.
                MyUtils.animationRefresh(v);
                getHot();
            }
        });
        ImageView iv_left=findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same bar colours as HKIndexActivity, plus fitsSystemWindows(true) on both branches.
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initData() {
        getHot();
    }

    private void getHot() {
        // Requests hot_plate with a null parameter list.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.hot_plate, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // An empty or null body leaves the current cards in place. A parse failure throws
                // before clear, so it too keeps the old cards and is only printed; HKIndexActivity
                // clears the list on error instead.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        List<HotRankEntity> list = JSON.parseArray(data, HotRankEntity.class);
                        mAdapter.clear();
                        mAdapter.addAll(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
