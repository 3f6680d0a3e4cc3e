/*
 * Adapts a list of ChannelEntity items into single-text rows: each holder inflates one layout, and
 * setData picks the shown name from the app language setting and the text color from the item's
 * selection flag.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.utils.FinetSettings;

/**
 * 频道编辑三级界面
 */

public class ThirdAdapter extends RecyclerArrayAdapter<ChannelEntity> {
    private Context mContext;

    public ThirdAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ChannelEntity> {
        TextView tvTitle;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_third_cn);

            tvTitle = $(R.id.third_tv_name);
        }

        @Override
        public void setData(ChannelEntity data) {
            super.setData(data);

            // A Chinese-language setting shows getColumnName; any other setting shows
            // getColumnFname.
            if (FinetSettings.isLanguageCN(mContext)) {
                tvTitle.setText(data.getColumnName());
            }else {
                tvTitle.setText(data.getColumnFname());
            }

            // Both branches set a color because view holders are recycled; coloring only selected
            // items would leave a stale highlight on reused rows.
            if (data.isSelect()) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.channel_selected));
            }else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.C66));
            }
        }
    }
}
