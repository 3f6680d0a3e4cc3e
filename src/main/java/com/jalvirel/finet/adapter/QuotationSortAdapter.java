package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvirel.finet.entity.Category;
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
        SortRowHolder viewHolder = new SortRowHolder(parent, this);
        viewHolder.ivSelect.setVisibility(View.GONE);
        viewHolder.armDrag(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SortRowHolder viewHolder = (SortRowHolder) holder;
        Category category = getItem(position);
        viewHolder.tvTitle.setText(FinetSettings.isLanguageCN(mContext) ? category.getTitle_cn() : category.getTitle());
    }
}
