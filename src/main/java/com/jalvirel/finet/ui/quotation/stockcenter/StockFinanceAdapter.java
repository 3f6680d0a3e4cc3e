/*
 * Lists financial figures as label-and-value rows, with one StockInfoEntity per row.
 * OnCreateViewHolder builds every row from item_stock_finance_cn, whatever the view type. Each
 * bind copies the entity's left key and left value into the holder's two text views.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockInfoEntity;

public class StockFinanceAdapter extends RecyclerArrayAdapter<StockInfoEntity> {
    private Context mContext;

    public StockFinanceAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_stock_finance_cn);
    }

    class ViewHolder extends BaseViewHolder<StockInfoEntity> {
        TextView tvLeftKey;
        TextView tvLeftValue;

        /**
         * The views are found once per holder here and reused on every rebind.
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
