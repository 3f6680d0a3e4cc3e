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
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.utils.ClickUtil;
import com.jalvirel.finet.utils.FinetSettings;

import java.util.List;

/**
 * Order editor of the quotation tabs: drag a row (long press) or send it to the top; every move
 * stores the list as JSON under the save key (BaseSortAdapter), which QuotationFragment reads.
 */
public class QuotationSortAdapter extends BaseSortAdapter<Category> {

    public QuotationSortAdapter(Context context, List<Category> list, String saveKey) {
        super(context, list, saveKey);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_sort, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ivSelect.setVisibility(View.GONE);
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Arms long-press dragging; the touch goes on to the click handling.
                if (mItemDragHelperCallback != null) {
                    mItemDragHelperCallback.setLongPressEnabled(true);
                }
                return false;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && !ClickUtil.isFastDoubleClick()) {
                    mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition());
                }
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
        Category category = getItem(position);
        viewHolder.tvTitle.setText(FinetSettings.isLanguageCN(mContext) ? category.getTitle_cn() : category.getTitle());
        viewHolder.ivToTop.setImageResource(R.drawable.ic_edit_to_top_cn);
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
