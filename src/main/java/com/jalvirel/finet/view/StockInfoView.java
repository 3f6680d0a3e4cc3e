/*
 * A list panel that inflates a layout holding a RecyclerView and shows StockInfoEntity rows
 * through a StockInfoAdapter built with its flag set to true; callers push rows with setDatas,
 * which rebuilds the adapter's contents from the given list.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockInfoAdapter;
import com.jalvirel.finet.entity.StockInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class StockInfoView extends RelativeLayout {

    private RecyclerView mRecyclerView;
    private StockInfoAdapter mAdapter;
    private List<StockInfoEntity> mDatas = new ArrayList<>();
    private Context mContext;

    public StockInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StockInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Runs from both constructors after super(), so the inflated child with id recyclerView exists
     * for findViewById; neither constructor works without an AttributeSet argument.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_stock_info, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mContext = context;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new StockInfoAdapter(mContext, true);
        mRecyclerView.setAdapter(mAdapter);
    }


    public List<StockInfoEntity> getDatas() {
        return mDatas;
    }

    /**
     * Keeps the caller's list object itself, so getDatas returns that same list; the adapter is
     * cleared before adding so rows from an earlier call do not stay on screen.
     */
    public void setDatas(List<StockInfoEntity> datas) {
        mDatas = datas;
        mAdapter.clear();
        mAdapter.addAll(mDatas);
    }
}
