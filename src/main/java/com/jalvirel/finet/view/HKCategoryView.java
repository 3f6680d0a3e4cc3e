/*
 * Shows a vertical list of Category items that can be reordered by dragging, and tracks which one
 * is selected. setDatas must run before the other methods, because it creates the adapter they
 * use, attaches an ItemTouchHelper and registers the tap handler. A tap reports the tapped
 * category to OnTabSelectListener, first moving the selection to it when it was not already
 * selected. setPositionById moves the selection without notifying anyone. currentPosition and
 * currentId hold the last selection made through either path.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.HKCategoryAdapter;
import com.jalvirel.finet.adapter.ItemDragHelperCallback;
import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.utils.FinetSettings;

import java.util.List;

/**
 * HK市场集合分类的view
 *
 */
public class HKCategoryView extends RelativeLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private HKCategoryAdapter mAdapter;
    private OnTabSelectListener mOnTabSelectListener;
    private int currentPosition;
    private int currentId;

    public HKCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HKCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_tab, this);
        mRecyclerView = findViewById(R.id.tab_recyclerView);
        mContext = context;
        // The background follows the day/night setting: white when getDayOrNight returns true,
        // baseColor otherwise.
        if (FinetSettings.getDayOrNight(context)) {
            mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.baseColor));
        }
    }

    /**
     * Each call builds a new adapter and attaches another ItemTouchHelper to the same
     * RecyclerView. Selection lives in each Category's isSelect flag, so the list is shown with
     * whatever flags it arrives with.
     */
    public void setDatas(List<Category> categories, int position, String flag_name) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new HKCategoryAdapter(mContext, categories, flag_name);
        mRecyclerView.setAdapter(mAdapter);

        ItemDragHelperCallback mCallback = new ItemDragHelperCallback(mAdapter);
        ItemTouchHelper mHelper = new ItemTouchHelper(mCallback);
        mHelper.attachToRecyclerView(mRecyclerView);
        // The adapter is given the same callback the helper uses, so both refer to one drag
        // handler.
        mAdapter.setItemDragHelperCallback(mCallback);

        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnTabSelectListener != null) {
                    Category category = mAdapter.getData().get(position);
                    // A tap on the already selected item still notifies the listener but skips
                    // setPosition, so the list is not refreshed.
                    if (category.isSelect()) {
                        mOnTabSelectListener.onTabSelect(position, category);
                    } else {
                        setPosition(position);
                        mOnTabSelectListener.onTabSelect(position, category);
                    }
                }
            }
        });
    }

    /**
     * Sets the flag only on the item at position and clears all others, then records the position
     * and its id and redraws every row. An index outside the list makes get throw at the currentId
     * line.
     */
    private void setPosition(int position) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            Category category = mAdapter.getData().get(i);
            if (i == position) {
                category.setSelect(true);
            } else {
                category.setSelect(false);
            }
        }


        this.currentPosition = position;
        this.currentId = mAdapter.getData().get(position).getId();
        mAdapter.notifyDataSetChanged();


    }

    /**
     * If no category has this id, every item is deselected and currentPosition and currentId keep
     * their old values. With ids [3, 5, 5] and id 5, both 5s stay selected and currentPosition
     * ends at 2, the last match.
     */
    public void setPositionById(int id) {
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            Category category = mAdapter.getData().get(i);
            if (category.getId() == id) {
                category.setSelect(true);

                this.currentPosition = i;
                this.currentId = id;
            } else {
                category.setSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();


    }


    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.mOnTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position, Category category);


    }

    /**
     * Zero until the first selection, since neither field is given a starting value.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentId() {
        return currentId;
    }
}
