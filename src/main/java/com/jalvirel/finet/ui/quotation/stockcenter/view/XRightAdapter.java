/*
 * Adapter for the right-hand horizontal list, where each item is a whole column given as a
 * List<StockInfoEntity>. Each view holder hosts a nested vertical list, and every bind gives that
 * list a fresh XRightItemAdapter filled with the column's entries.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.view.NoScrollRecyclerView;

import java.util.List;

public class XRightAdapter extends RecyclerArrayAdapter<List<StockInfoEntity>> {

    private Context mContext;

    public XRightAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every column uses the same item layout, which must contain a NoScrollRecyclerView with
        // id recyclerView.
        return new ViewHolder(parent, R.layout.item_x_right);
    }

    class ViewHolder extends BaseViewHolder<List<StockInfoEntity>> {

        NoScrollRecyclerView mRecyclerView;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            mRecyclerView = $(R.id.recyclerView);
            // The layout manager is set once per holder because holders are reused across binds,
            // while the adapter is replaced on each bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }

        @Override
        public void setData(List<StockInfoEntity> data) {
            super.setData(data);
            // A new adapter per bind means a recycled holder drops the previous column's cells
            // entirely instead of reusing them.
            XRightItemAdapter adapter = new XRightItemAdapter(mContext);
            mRecyclerView.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(data);
        }
    }
}
