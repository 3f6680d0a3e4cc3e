/*
 * A fixed info panel listing four rows of indicator labels through a StockInfoAdapter built with
 * its flag set to false. The rows are filled from string resources while the view is built, so it
 * shows content without any setDatas call; setDatas later replaces them.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockInfoAdapter;
import com.jalvirel.finet.entity.StockInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多信息
 */

public class StockMoreInfoView extends RelativeLayout {

    private RecyclerView mRecyclerView;

    private StockInfoAdapter mAdapter;
    /**
     * Initialized at its declaration, which runs after super() and before initView, so initView
     * can append to it.
     */
    private List<StockInfoEntity> mDatas = new ArrayList<>();
    private Context mContext;

    public StockMoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StockMoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_stock_more_info, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mContext = context;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new StockInfoAdapter(mContext, false);
        mRecyclerView.setAdapter(mAdapter);

        // Each entity pairs two string resources, giving four rows in this order.
        mDatas.add(new StockInfoEntity(mContext.getString(R.string.RSI9), mContext.getString(R.string.SMA10)));
        mDatas.add(new StockInfoEntity(mContext.getString(R.string.RSI14), mContext.getString(R.string.SMA20)));
        mDatas.add(new StockInfoEntity(mContext.getString(R.string.STANDDEV), mContext.getString(R.string.SMA50)));
        mDatas.add(new StockInfoEntity(mContext.getString(R.string.SHARPERATIO), mContext.getString(R.string.SMA250)));
        // Same clear-then-add sequence that setDatas uses.
        mAdapter.clear();
        mAdapter.addAll(mDatas);

        ((TextView)findViewById(R.id.stock_info_line)).setBackgroundResource(R.color.stock_info_line_cn);


    }


    public List<StockInfoEntity> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the preset list with the caller's own object, so the four resource rows are dropped
     * and getDatas returns the new list.
     */
    public void setDatas(List<StockInfoEntity> datas) {
        mDatas = datas;
        mAdapter.clear();
        mAdapter.addAll(mDatas);
    }
}
