/*
 * Builds a two-part table from one inflated layout: a vertical list on the left and a horizontally
 * scrolling list of columns on the right. The left adapter gets one StockInfoEntity per row. The
 * right adapter gets one List<StockInfoEntity> per column, and XRightAdapter renders each column
 * as its own vertical list. Callers fill the table through setLeftDatas and setRightDatas. Nothing
 * here checks that each right column has as many entries as the left list, so the rows line up
 * only if the caller passes matching counts.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.view.NoScrollRecyclerView;

import java.util.List;

public class XRecyclerView extends LinearLayout {

    private Context mContext;
    private NoScrollRecyclerView mLeftRecyclerView;
    private RecyclerView mRightRecyclerView;
    private XLeftAdapter mLeftAdapter;
    private XRightAdapter mRightAdapter;

    /**
     * There is no single-argument constructor, so creating this view in code requires passing an
     * AttributeSet, which may be null.
     */
    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which must happen before the findViewById lookups below or they return null.
        LayoutInflater.from(context).inflate(R.layout.layout_disclosure_enquity, this);
        // The layout must declare these ids with these view types, otherwise the casts throw or
        // setLayoutManager fails on null.
        mLeftRecyclerView = (NoScrollRecyclerView) findViewById(R.id.leftRecyclerView);
        mRightRecyclerView = (RecyclerView) findViewById(R.id.RightRecyclerView);

        //设置左侧ReclclerView
        LinearLayoutManager linearLayoutManagerLeft = new LinearLayoutManager(context);
        mLeftRecyclerView.setLayoutManager(linearLayoutManagerLeft);
        mLeftAdapter = new XLeftAdapter(context);
        mLeftRecyclerView.setAdapter(mLeftAdapter);

        //设置右侧ReclclerView
        LinearLayoutManager linearLayoutManagerRight = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        // With HORIZONTAL and reverseLayout false, the first list passed to setRightDatas becomes
        // the leftmost column.
        mRightRecyclerView.setLayoutManager(linearLayoutManagerRight);
        mRightAdapter = new XRightAdapter(context);
        mRightRecyclerView.setAdapter(mRightAdapter);

        //设置顶部线的颜色
        TextView xRecyclerViewTopLine = (TextView) findViewById(R.id.xRecyclerViewTopLine);
        // The getColor argument is a color resource id, so the line color follows the resource and
        // not a hard-coded value.
        xRecyclerViewTopLine.setBackgroundColor(context.getResources().getColor(R.color.stock_info_line_cn));

    }

    //设置左侧数据
    public void setLeftDatas(List<StockInfoEntity> leftDatas) {
        // Clearing before adding makes each call replace the rows instead of appending to them; an
        // empty list leaves the left side blank.
        mLeftAdapter.clear();
        mLeftAdapter.addAll(leftDatas);
    }

    //设置右侧数据
    public void setRightDatas(List<List<StockInfoEntity>> rightDatas) {
        // Each inner list becomes one column, so passing three lists gives three horizontally
        // scrolled columns.
        mRightAdapter.clear();
        mRightAdapter.addAll(rightDatas);
    }
}
