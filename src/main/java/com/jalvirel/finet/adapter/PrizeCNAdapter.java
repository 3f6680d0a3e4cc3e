/*
 * Shows redeemable goods as rows of the item_prize_cn layout, with the same binding as the non-CN
 * prize list: a name, a price, a Glide-loaded picture and an exchange-area label. A single holder
 * type serves every row, whatever viewType is passed. The name field follows the app language that
 * FinetSettings reports at every bind, and the area text comes from the item's address code.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.IntegralGoodsEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class PrizeCNAdapter extends RecyclerArrayAdapter<IntegralGoodsEntity> {
    /**
     * Kept for the FinetSettings language lookup and for Glide in the holder.
     */
    private Context mContext;

    public PrizeCNAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<IntegralGoodsEntity> {
        TextView tvName;
        TextView tvPrice;
        TextView tvExchange;
        ImageView ivPic;
        TextView tvAddress;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_prize_cn);
            tvName = $(R.id.prize_tv_name);
            tvPrice = $(R.id.prize_tv_price);
            tvExchange = $(R.id.prize_tv_exchange);
            ivPic = $(R.id.prize_iv_pic);
            tvAddress = $(R.id.prize_tv_address);
        }

        @Override
        public void setData(IntegralGoodsEntity data) {
            super.setData(data);
            // A language equal to LANGUAGE_CN shows goodname, and every other language shows
            // goodnameSC.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tvName.setText(data.getGoodname());
            } else {
                tvName.setText(data.getGoodnameSC());
            }
            tvPrice.setText(data.getPrice());
            // The image is requested again on each bind, so a recycled row shows this item's
            // picture.
            Glide.with(mContext)
                    .load(data.getGoodimg())
                    .into(ivPic);
            // Address code "1" shows the Hong Kong exchange area and "2" the mainland one. Any
            // other value clears the text here.
            if (TextUtils.equals("1", data.getAddress())) {
                tvAddress.setText(R.string.exchange_area_hk);
            } else if (TextUtils.equals("2", data.getAddress())) {
                tvAddress.setText(R.string.exchange_area_cn);
            } else {
                tvAddress.setText("");
            }
        }
    }
}
