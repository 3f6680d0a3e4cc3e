/*
 * Shows a horizontal strip of Category tabs that can be reordered by dragging, and tracks the
 * selected one. setTabs must run first, because it creates the adapter every other method reads.
 * Selecting a new tab, by tap or through setPositionById, updates each tab's isSelect flag, stores
 * the position and id in currentPosition and currentId, and calls onTabSelect. When a list of
 * exactly five fragments has been set, dragging a tab moves the fragment at the same index, so
 * fragments follow tab order.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ItemDragHelperCallback;
import com.jalvirel.finet.adapter.MainCategoryAdapter;
import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.utils.LogUtils;

import java.util.List;

/**
 * 首页Tab的自定义控件
 *
 */
public class HomeTabLayout extends RelativeLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private MainCategoryAdapter mAdapter;
    private OnTabSelectListener mOnTabSelectListener;
    private int currentPosition;
    private int currentId;
    private List<Fragment> mFragments;


    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化UI
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_tab, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mRecyclerView = findViewById(R.id.tab_recyclerView);
        mContext = context;
    }

    /**
     * 设置栏目数据
     *
     * @param tabNames 栏目数据
     */
    public void setTabs(final List<Category> tabNames) {
        // A horizontal layout, not reversed, so tabs run left to right in list order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MainCategoryAdapter(mContext, tabNames);
        mRecyclerView.setAdapter(mAdapter);

        final RelativeLayout.LayoutParams linearParams = new LayoutParams(mRecyclerView.getLayoutParams()); //取mRecyclerView当前的布局参数

        LogUtils.i("HomeTab", " HomeTabLayout.height==" + linearParams.height);
        ItemDragHelperCallback mCallback = new ItemDragHelperCallback(mAdapter);
        ItemTouchHelper mHelper = new ItemTouchHelper(mCallback);
        mHelper.attachToRecyclerView(mRecyclerView);
        // The adapter is given the same callback the helper uses, so both refer to one drag
        // handler.
        mAdapter.setItemDragHelperCallback(mCallback);

        initListener();
    }

    /**
     * 监听Tab点击事件
     */
    private void initListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnTabSelectListener != null) {
                    Category category = mAdapter.getData().get(position);
                    // Tapping the current tab calls onTabReselect. Any other tab goes through
                    // setPosition, which calls onTabSelect.
                    if (category.isSelect()) {
                        mOnTabSelectListener.onTabReselect(position, category.getId());
                    } else {
                        setPosition(position);
                    }
                }
            }
        });

        mAdapter.setOnItemMoveListener(new MainCategoryAdapter.OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // The fragment move runs only when exactly five fragments are set. A null list or
                // any other size is left as it is.
                if (mFragments != null && mFragments.size() == 5) {
                    Fragment fragmentMove = mFragments.get(fromPosition);
                    // Moving from 1 to 3 in [A,B,C,D,E] removes B to give [A,C,D,E], then inserts
                    // it at 3 to give [A,C,D,B,E].
                    mFragments.remove(fromPosition);
                    mFragments.add(toPosition,fragmentMove);
                }
            }
        });
    }

    /**
     * 设置选中的position
     *
     * @param position 位置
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
        // position must be a valid index, or get throws. The listener runs after
        // notifyDataSetChanged, so the tabs are already flagged when onTabSelect is called.
        this.currentPosition = position;
        this.currentId = mAdapter.getData().get(position).getId();
        mAdapter.notifyDataSetChanged();
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelect(currentPosition, currentId);
        }
    }

    /**
     * onTabSelect is called even when no tab has this id. In that case every tab is deselected and
     * the listener receives the previous currentPosition and currentId.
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
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelect(currentPosition, currentId);
        }
    }

    /**
     * The list is kept by reference and reordered in place by the onItemMove handler.
     */
    public void setFragments(List<Fragment> mFragments) {
        this.mFragments = mFragments;
    }

    /**
     * 设置tab选中事件
     *
     * @param onTabSelectListener tab事件
     */
    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.mOnTabSelectListener = onTabSelectListener;
    }

    /**
     * Both callbacks receive the tab's index in the strip and its Category id.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position, int id);

        void onTabReselect(int position, int id);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentId() {
        return currentId;
    }
}
