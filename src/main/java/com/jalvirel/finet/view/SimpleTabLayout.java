/*
 * Horizontal tab strip showing Category items from a SimpleTabAdapter in a RecyclerView. setTabs
 * replaces the items. A click on an unselected tab goes through setPosition: it marks only that
 * Category as selected, records currentPosition and currentId, refreshes the list and calls
 * onTabSelect. A click on the tab that is already selected calls onTabReselect instead. Which tab
 * is selected lives in each Category's select flag. setPositionById does the same selection work
 * but looks the tab up by id.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.SimpleTabAdapter;
import com.jalvirel.finet.entity.Category;

import java.util.List;

public class SimpleTabLayout extends RelativeLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SimpleTabAdapter mAdapter;
    private OnTabSelectListener mOnTabSelectListener;
    /**
     * Both are 0 until setPosition or setPositionById runs, and setTabs does not reset them.
     */
    private int currentId, currentPosition;


    public SimpleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SimpleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_tab, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mRecyclerView = (RecyclerView) findViewById(R.id.tab_recyclerView);
        mContext = context;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SimpleTabAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    public void setTabs(List<com.jalvirel.finet.entity.Category> tabs) {
        // The list is cleared and refilled; the new items keep whatever select flags they already
        // carry.
        mAdapter.clear();
        mAdapter.addAll(tabs);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no listener set, a click does nothing at all: no selection change and no
                // reselect callback.
                if (null != mOnTabSelectListener) {
                    Category current = mAdapter.getItem(position);
                    // The item's own select flag decides the path: an already selected tab reports
                    // a reselect, and any other tab becomes the new selection.
                    if (current.isSelect()) {
                        mOnTabSelectListener.onTabReselect(position, current.getId());
                    } else {
                        setPosition(position);
                    }
                }
            }
        });
    }

    public void setPosition(int position) {
        // Exactly one item is flagged. For example, position 2 in a list of 4 leaves only item 2
        // true and items 0, 1 and 3 false.
        for (int i = 0; i < mAdapter.getAllData().size(); i++) {
            Category category = mAdapter.getAllData().get(i);
            if (i == position) {
                category.setSelect(true);
            } else {
                category.setSelect(false);
            }
        }
        currentPosition = position;
        // position must lie in 0..size-1, or this list lookup throws.
        currentId = mAdapter.getAllData().get(position).getId();
        // Refreshing the whole list lets the old and the new selected tab both redraw.
        mAdapter.notifyDataSetChanged();
        if (null != mOnTabSelectListener) {
            mOnTabSelectListener.onTabSelect(currentPosition, currentId);
        }
    }

    public void setPositionById(int id) {
        for (int i = 0; i < mAdapter.getAllData().size(); i++) {
            Category category = mAdapter.getAllData().get(i);
            // When several items share the id, the last match sets currentPosition. When none
            // match, every item is deselected, yet onTabSelect still fires with the previous
            // values.
            if (category.getId() == id) {
                category.setSelect(true);
                currentPosition = i;
                currentId = id;
            } else {
                category.setSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (null != mOnTabSelectListener) {
            mOnTabSelectListener.onTabSelect(currentPosition, currentId);
        }
    }

    /**
     * 设置tab切换的监听器
     *
     * @param onTabSelectListener
     */
    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        mOnTabSelectListener = onTabSelectListener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentId() {
        return currentId;
    }

    /**
     * SimpleTabLayout点击监听
     */
    public interface OnTabSelectListener {
        /**
         * 点击回调
         *
         * @param position 选中的Tab
         * @param id
         */
        void onTabSelect(int position, int id);

        /**
         * 重复点击
         * @param position
         * @param id
         */
        void onTabReselect(int position, int id);
    }
}
