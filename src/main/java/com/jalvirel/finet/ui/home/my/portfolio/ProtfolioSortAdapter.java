package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.BaseSortAdapter;
import com.jalvirel.finet.adapter.OnItemLongPressListener;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;
import com.jalvirel.finet.utils.ClickUtil;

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_sort, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ivSelect.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && !ClickUtil.isFastDoubleClick()) {
                    mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition());
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongPressListener != null) {
                    mOnItemLongPressListener.onItemClick(v, viewHolder.getLayoutPosition());
                }
                return true;
            }
        });
        viewHolder.ivToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemMove(viewHolder.getLayoutPosition(), 0);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(getItem(position).getName());
        viewHolder.ivToTop.setImageResource(R.drawable.ic_edit_to_top_cn);
    }

    public void clear() {
        int size = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(List<ProtfolioEntity> data) {
        addMore(data);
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
}
