package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvirel.finet.adapter.BaseSortAdapter;
import com.jalvirel.finet.adapter.SortRowHolder;
import com.jalvirel.finet.adapter.OnItemLongPressListener;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;

import java.util.List;

/**
 * Edit list of the user's portfolios: a tap renames, a long press deletes (EditProtfolioActivity
 * asks first), the arrow sends a row to the top. The long press belongs to deleting, so rows are
 * not dragged; each move stores the order under the save key (BaseSortAdapter).
 */
public class ProtfolioSortAdapter extends BaseSortAdapter<ProtfolioEntity> {
    private OnItemLongPressListener mOnItemLongPressListener;

    public ProtfolioSortAdapter(Context context, List<ProtfolioEntity> list, String saveKey) {
        super(context, list, saveKey);
    }

    public void setOnItemLongPressListener(OnItemLongPressListener onItemLongPressListener) {
        mOnItemLongPressListener = onItemLongPressListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SortRowHolder viewHolder = new SortRowHolder(parent, this);
        viewHolder.ivSelect.setVisibility(View.GONE);
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongPressListener != null) {
                    mOnItemLongPressListener.onItemLongPress(v, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((SortRowHolder) holder).tvTitle.setText(getItem(position).getName());
    }

    public void clear() {
        int size = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(List<ProtfolioEntity> data) {
        addMore(data);
    }
}
