/*
 * Binds a list of portfolios to rows in a RecyclerView, where each row shows only the portfolio's
 * name. Every view type gets the same holder, built from one row layout.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;

public class GroupSelectAdapter extends RecyclerArrayAdapter<ProtfolioEntity> {

    private Context mContext;

    public GroupSelectAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    /**
     * Looks up the name view once, when the row is inflated, so each rebind only has to write the
     * text.
     */
    class CNViewHolder extends BaseViewHolder<ProtfolioEntity> {
        private TextView tv_group;

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_group_select2_cn);
            tv_group = $(R.id.tv_group_name);
        }

        @Override
        public void setData(ProtfolioEntity data) {
            super.setData(data);
            tv_group.setText(data.getName());
        }
    }
}
