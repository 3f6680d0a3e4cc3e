/*
 * Binds chart cell entities to rows inflated from item_stock_data_chart_cell, each holding a title
 * view. setData hands the item to the base holder and sets no text on that view.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;

public class StockDataChartCellAdapter extends RecyclerArrayAdapter<StockDataChartCellEntity> {


    private Context mContext;


    class ViewHolder extends BaseViewHolder<StockDataChartCellEntity> {
        TextView tvTitle = $(R.id.tv_title);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(StockDataChartCellEntity data) {
            super.setData(data);
        }
    }

    public StockDataChartCellAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder class and layout, so viewType is never consulted.
        return new ViewHolder(parent, R.layout.item_stock_data_chart_cell);
    }
}
