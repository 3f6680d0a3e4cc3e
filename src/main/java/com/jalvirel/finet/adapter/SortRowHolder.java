package com.jalvirel.finet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.utils.ClickUtil;

/**
 * A row of item_group_sort in the order editors: a tap goes to the adapter's click listener and
 * the arrow sends the row to the top (BaseSortAdapter.onItemMove stores the new order).
 */
public class SortRowHolder extends RecyclerView.ViewHolder {
    public final TextView tvTitle;
    public final ImageView ivSelect;
    public final ImageView ivToTop;

    public SortRowHolder(ViewGroup parent, final BaseSortAdapter<?> adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_sort, parent, false));
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        ivToTop = (ImageView) itemView.findViewById(R.id.iv_to_top);
        ivToTop.setImageResource(R.drawable.ic_edit_to_top_cn);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.mOnItemClickListener != null && !ClickUtil.isFastDoubleClick()) {
                    adapter.mOnItemClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
        ivToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onItemMove(getLayoutPosition(), 0);
            }
        });
    }

    /** A touch arms the adapter's long-press dragging; the touch goes on to the click handling. */
    public void armDrag(final BaseSortAdapter<?> adapter) {
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (adapter.mItemDragHelperCallback != null) {
                    adapter.mItemDragHelperCallback.setLongPressEnabled(true);
                }
                return false;
            }
        });
    }
}
