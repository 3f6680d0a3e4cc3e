/*
 * Shows a channel list for the home screen: each row has a title in the chosen language and a
 * small triangle icon. The selected channel, given by each entity's isSelect flag, gets the
 * channel_selected text colour and the selected icon; every other row gets C66 and the unselected
 * icon.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.utils.FinetSettings;

public class SecondHomeAdapter extends RecyclerArrayAdapter<ChannelEntity> {
    /**
     * Used for colour lookups and for reading the language setting.
     */
    private Context mContext;

    public SecondHomeAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    class CNViewHolder extends BaseViewHolder<ChannelEntity> {
        TextView tvTitle;
        ImageView ivDown;

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_second_home_cn);
            tvTitle = $(R.id.second_tv_title);
            ivDown = $(R.id.second_iv_down);
        }

        @Override
        public void setData(ChannelEntity data) {
            super.setData(data);
            // getColumnName is used when the language setting is Chinese, getColumnFname
            // otherwise.
            if (FinetSettings.isLanguageCN(mContext)) {
                tvTitle.setText(data.getColumnName());
            } else {
                tvTitle.setText(data.getColumnFname());
            }
            // Text colour and icon are both set in each branch so a reused holder never shows a
            // stale selection state.
            if (data.isSelect()) {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.channel_selected));
                ivDown.setImageResource(R.drawable.ic_sanjiao_selected);
            } else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.C66));
                ivDown.setImageResource(R.drawable.ic_sanjiao_unselect);
            }
        }
    }
}
