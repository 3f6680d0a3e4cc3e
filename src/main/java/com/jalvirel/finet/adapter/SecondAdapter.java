/*
 * Shows a list of channels, each row with a title whose background and text colours mark the
 * selected channel. The title comes from getColumnName when the app language is Chinese and from
 * getColumnFname otherwise. Selection comes only from each entity's isSelect flag, so whoever
 * changes the selection must update the flags and refresh the adapter.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.utils.FinetSettings;

public class SecondAdapter extends RecyclerArrayAdapter<ChannelEntity> {
    /**
     * Used for colour lookups and for reading the language setting.
     */
    private Context mContext;
    public SecondAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ChannelEntity> {
        TextView tvTitle;
        ImageView ivDown;
        /**
         * Row root whose background colour marks the selected channel.
         */
        LinearLayout ll_main;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_second_cn);
            tvTitle = $(R.id.second_tv_title);
            ivDown = $(R.id.second_iv_down);
            ll_main = $(R.id.ll_second_main);
        }

        @Override
        public void setData(ChannelEntity data) {
            super.setData(data);
            // Both branches set the background and the text colour because a reused holder may
            // still carry the other state's colours.
            if (data.isSelect()) {
                ll_main.setBackgroundColor(mContext.getResources().getColor(R.color.tab_select_cn));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                ll_main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.C66));
            }
            // The language is read on every bind, so titles change once rows rebind.
            if (FinetSettings.isLanguageCN(mContext)) {
                tvTitle.setText(data.getColumnName());
            } else {
                tvTitle.setText(data.getColumnFname());
            }
        }
    }
}
