/*
 * Lists HotRankEntity choices for a filter and highlights the ones flagged as selected. The
 * background is reset to the selected or white colour on every bind, so a recycled row never keeps
 * an old highlight. The title follows the language setting.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class HotRankFilterAdapter extends RecyclerArrayAdapter<HotRankEntity> {

    private Context mContext;

    public HotRankFilterAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_hot_rank_filter_cn);
    }

    class ViewHolder extends BaseViewHolder<HotRankEntity> {

        TextView tvLine, tvTitle;
        ImageView ivSelect;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tvLine = $(R.id.tv_line);
            tvTitle = $(R.id.tv_name);
            ivSelect = $(R.id.iv_select);
        }

        @Override
        public void setData(HotRankEntity data) {
            super.setData(data);
            if (data.isSelect()) {
                tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_selected_color));
            } else {
                tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tvTitle.setText(data.getNAME_SC());
            } else {
                // Outside LANGUAGE_CN the traditional name is used, falling back to the simplified
                // one when it is null or empty.
                if (TextUtils.isEmpty(data.getNAME_TC())) {
                    tvTitle.setText(data.getNAME_SC());
                } else {
                    tvTitle.setText(data.getNAME_TC());
                }
            }
        }
    }
}
