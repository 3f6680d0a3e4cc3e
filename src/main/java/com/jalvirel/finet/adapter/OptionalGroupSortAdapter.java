/*
 * Drives a reorderable group list built on BaseSortAdapter, with a select toggle and a move-to-top
 * button on each row. Selection lives in each entity's select flag; counts are worked out by
 * scanning mList, and after each toggle the DataChangedListener gets the count and whether every
 * row is selected. Click, move-to-top and long-press handling are attached in onCreateViewHolder
 * only if the base's item click listener or drag callback already exist, so those must be set
 * before rows are created.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.utils.ClickUtil;

import java.util.List;

public class OptionalGroupSortAdapter extends BaseSortAdapter<OptionalGroupEntity> {
    /**
     * Optional; when null, toggles still change the flags but nobody is told.
     */
    private DataChangedListener mDataChangedListener;


    public OptionalGroupSortAdapter(List<OptionalGroupEntity> list) {
        super(list);
    }

    public OptionalGroupSortAdapter(Context context, List<OptionalGroupEntity> list) {
        super(context, list);
    }

    public OptionalGroupSortAdapter(Context context, List<OptionalGroupEntity> list, String saveKey) {
        super(context, list, saveKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, then the row fields are filled from the entity at this
        // position.
        super.onBindViewHolder(holder, position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final OptionalGroupEntity current = getItem(position);
        viewHolder.tvTitle.setText(current.getName());
        if (current.isSelect()) {
            viewHolder.ivSelect.setImageResource(R.drawable.ic_edit_select_cn);
        } else {
            viewHolder.ivSelect.setImageResource(R.drawable.ic_edit_unselect_cn);
        }
        // A new listener is set on every bind and captures the entity now bound, replacing the one
        // from the holder's previous item.
        viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current.isSelect()) {
                    current.setSelect(false);
                } else {
                    current.setSelect(true);
                }
                notifyDataSetChanged();
                if (mDataChangedListener != null) {
                    // For example 3 selected out of 3 items reports dataChanged(3, true); 2 out of
                    // 3 reports dataChanged(2, false).
                    if (getSelectCount() == getItemCount()) {
                        mDataChangedListener.dataChanged(getSelectCount(), true);
                    } else {
                        mDataChangedListener.dataChanged(getSelectCount(), false);
                    }
                }
            }
        });
        ((ViewHolder) holder).ivToTop.setImageResource(R.drawable.ic_edit_to_top_cn);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_sort, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per holder here, not per bind.
        handleLongPress(viewHolder);
        handleOnClick(viewHolder);
        return viewHolder;
    }

    private void handleLongPress(final ViewHolder viewHolder) {
        // Nothing is attached when there is no drag callback at holder creation time.
        if(mItemDragHelperCallback != null){
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch enables long-press dragging on the callback; returning false lets
                    // the touch go on to click and long-click handling.
                    mItemDragHelperCallback.setLongPressEnabled(true);
                    return false;
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the item click listener does not
                    // also fire after it.
                    return true;
                }
            });
        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivSelect;
        ImageView ivToTop;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            ivToTop = (ImageView) itemView.findViewById(R.id.iv_to_top);
        }
    }

    /**
     * 单击事件写在这里
     * @param viewHolder
     */
    private void handleOnClick(final ViewHolder viewHolder) {
        if (mOnItemClickListener != null) {
            // 列表Item的点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtil.isFastDoubleClick()) {
                        // The position is read at click time, and clicks that ClickUtil reports as
                        // a fast double click are dropped.
                        mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition());
                    }
                }
            });

            //置顶按钮
            viewHolder.ivToTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//顶部的位置是0
                    // Moves the row from its current layout position to position 0 through the
                    // base's onItemMove; this button only gets a listener when an item click
                    // listener is set.
                    onItemMove(viewHolder.getLayoutPosition(), 0);
                }
            });

        }
    }

    /**
     * 设置选中数据变化的监听
     *
     * @param dataChangedListener
     */
    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        mDataChangedListener = dataChangedListener;
    }


    /**
     * 全选；已全部选中时取消全选
     */
    public boolean setSelectAll() {
        //判断所有是否都选择的
        boolean isSelectAll = getSelectCount() != getItemCount();

        for (int i = 0; i < getItemCount(); i++) {
            if (isSelectAll) {
                getItem(i).setSelect(true);
            } else {
                getItem(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
        return isSelectAll;
    }

    /**
     * 是否全部被选中
     */
    public boolean isSelectAll() {
        // Starts true, so an empty list reports all selected; the loop stops at the first
        // unselected entity.
        boolean isSelectAll = true;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelect()) {
                isSelectAll = false;
                break;//没有全部选中
            }
        }
        return isSelectAll;
    }

    /**
     * 被选中的数量
     */
    public int getSelectCount() {
        // Counts entities in mList whose select flag is set.
        int selectCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * 数据变化回调
     */
    public interface DataChangedListener {
        /**
         * count is the number of selected rows; isAll is true when that count equals the item
         * count.
         */
        void dataChanged(int count, boolean isAll);
    }

    public void clear() {
        // The size is taken before clearing, so the removal notice covers every old row.
        int size = this.mList.size();
        this.mList.clear();
        this.notifyItemRangeRemoved(0, size);
    }

    public void addAll(List<OptionalGroupEntity> data) {
        // Delegates to the base's addMore.
        this.addMore(data);
    }
}
