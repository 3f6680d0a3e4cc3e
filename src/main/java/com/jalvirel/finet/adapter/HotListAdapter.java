/*
 * Lists hot stocks, one text row per HotStockEntity, using a single holder type. Each bind picks
 * the name by the saved language setting and appends a market suffix to the stock code.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.HotStockEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class HotListAdapter extends RecyclerArrayAdapter<HotStockEntity> {

    private Context mContext;

    public HotListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    class CNViewHolder extends BaseViewHolder<HotStockEntity> {
        TextView tvName;
        TextView tvCode;

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_hotlist);
            tvName = $(R.id.stock_tv_name);
            tvCode = $(R.id.stock_tv_code);
        }

        @Override
        public void setData(HotStockEntity data) {
            super.setData(data);
            // Only LANGUAGE_CN shows getName; every other language uses getFantiname.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tvName.setText(data.getName());
            } else {
                tvName.setText(data.getFantiname());
            }
            // Attributes "0", "1" and "2" append HK, SH and SZ, so code 00700 with "0" shows
            // 00700HK. Any other value leaves tvCode untouched.
            if (TextUtils.equals("0", data.getAttribute())) {
                tvCode.setText(data.getCode() + "HK");
            } else if (TextUtils.equals("1", data.getAttribute())) {
                tvCode.setText(data.getCode() + "SH");
            } else if (TextUtils.equals("2", data.getAttribute())) {
                tvCode.setText(data.getCode() + "SZ");
            }
        }
    }
}
