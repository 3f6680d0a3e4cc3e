/*
 * Lists dividend details as label-and-value rows, with one StockInfoEntity per row.
 * OnCreateViewHolder gives every row the item_stock_divident layout, whatever the view type. The
 * holder's setData copies the entity's left key and left value into its two text views each time a
 * row is bound or rebound.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockInfoEntity;

public class StockDividendAdapter extends RecyclerArrayAdapter<StockInfoEntity> {
    private Context mContext;

    public StockDividendAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_stock_divident);
    }

    class ViewHolder extends BaseViewHolder<StockInfoEntity> {
        TextView tvLeftKey;
        TextView tvLeftValue;

        /**
         * Both text views are looked up once, when the holder is created, so each later bind only
         * sets text.
         */
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tvLeftKey = $(R.id.tv_left_key);
            tvLeftValue = $(R.id.tv_left_value);
        }

        @Override
        public void setData(StockInfoEntity data) {
            super.setData(data);
            tvLeftKey.setText(data.getLeftKey());
            tvLeftValue.setText(data.getLeftValue());
        }
    }

}
