/*
 * Adapter that binds StockInfoEntity items into rows built from item_x_left_cn, each showing one
 * text view. The text comes from the entity's left key when the CN language setting is on and from
 * its right key otherwise.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.utils.FinetSettings;

public class XLeftAdapter extends RecyclerArrayAdapter<StockInfoEntity> {

    private Context mContext;
    public XLeftAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_x_left_cn);
    }

    class ViewHolder extends BaseViewHolder<StockInfoEntity> {
        /**
         * Field initializers run after the BaseViewHolder constructor returns, so this lookup
         * finds the view in the row that constructor has already built.
         */
        TextView tvLeftKey = $(R.id.tv_left_key);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(StockInfoEntity data) {
            super.setData(data);
            if (FinetSettings.isLanguageCN(mContext)){
                tvLeftKey.setText(data.getLeftKey());
            }else {
                tvLeftKey.setText(data.getRightKey());
            }

        }
    }

}
