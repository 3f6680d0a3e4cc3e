/*
 * Shows portfolio groups as plain name rows for picking one, in the item_group_select layout.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;

public class ProtfolioSelectAdapter extends RecyclerArrayAdapter<ProtfolioEntity> {
    private Context mContext;

    public ProtfolioSelectAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ProtfolioEntity> {

        TextView tv_name;
        TextView tv_line;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_group_select);
            tv_name = $(R.id.tv_name);
            tv_line = $(R.id.tv_line);
        }

        @Override
        public void setData(ProtfolioEntity data) {
            super.setData(data);
            tv_name.setText(data.getName());
            // Text and background colors are set on every bind, so a recycled row always shows C33
            // text on white.
            tv_name.setTextColor(mContext.getResources().getColor(R.color.C33));
            tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
