/*
 * Lists filter entries, each as a name and a pair of toggle images. A tap on either image flips
 * the entry's select type between 1 and 2 and then rebinds the whole list. setData reads that
 * select type to decide which image shows the on drawable, so the entity's select type is the only
 * state the two images share.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;

/**
 * Descripe:数据图表简单的筛选Adapter
 */
public class DataChartFilterAdapter extends RecyclerArrayAdapter<StockDataChartCellEntity> {

    private Context mContext;

    class ViewHolder extends BaseViewHolder<StockDataChartCellEntity> {
        /**
         * Field initializers run after super(parent, layoutId) returns, so $ can already find
         * these views in the inflated row before the constructor attaches the listeners below.
         */
        TextView tvName = $(R.id.tv_name);
        ImageView ivSelect1   = $(R.id.switch1);
        ImageView ivSelect2   = $(R.id.switch2);
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ivSelect1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both images run the same toggle: select type 1 becomes 2, and any other
                    // value, including 2 or an unset value, becomes 1. A tap on the image that
                    // already shows on still flips the state.
                    if (getItem(getAdapterPosition()).getSelectType() == 1){
                        getItem(getAdapterPosition()).setSelectType(2);
                    } else{
                        getItem(getAdapterPosition()).setSelectType(1);
                    }
                    // The item is looked up by getAdapterPosition at click time rather than
                    // captured at bind time; notifyDataSetChanged rebinds every row so setData
                    // swaps the two drawables.
                    notifyDataSetChanged();

                }
            });

            ivSelect2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()).getSelectType() == 1){
                        getItem(getAdapterPosition()).setSelectType(2);
                    } else{
                        getItem(getAdapterPosition()).setSelectType(1);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void setData(StockDataChartCellEntity data) {
            super.setData(data);
            tvName.setText(data.getName());
            // Type 1 lights the first image and every other value lights the second, so exactly
            // one of the pair shows the on drawable.
            if (1 == data.getSelectType()) {
                ivSelect1.setImageResource(R.drawable.switch1_on);
                ivSelect2.setImageResource(R.drawable.switch1_off);
            } else {
                ivSelect1.setImageResource(R.drawable.switch1_off);
                ivSelect2.setImageResource(R.drawable.switch1_on);
            }
        }
    }

    public DataChartFilterAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_data_chart_filter_cn);
    }
}
