/*
 * Shows NewAngelEntity items in an EasyRecyclerView list, inflating item_new_angle for each row.
 * Each row shows the title, a shortened publish time and the title image loaded by Glide.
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
import com.jalvirel.finet.entity.NewAngelEntity;

public class NewAngelAdapter extends RecyclerArrayAdapter<NewAngelEntity> {
    private Context mContext;

    public NewAngelAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Looks up the three row views once when the holder is created, so setData only has to assign
     * values.
     */
    class ViewHolder extends BaseViewHolder<NewAngelEntity> {
        TextView tvTitle, tvTime;
        ImageView ivPic;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_angle);
            tvTitle = $(R.id.news_title);
            tvTime = $(R.id.news_time);
            ivPic = $(R.id.news_pic);
        }

        @Override
        public void setData(NewAngelEntity data) {
            super.setData(data);
            tvTitle.setText(data.getTitleSc());
            // Only a time of at least 19 characters is shown, cut to its first 19; a 25-character
            // value shows its first 19, while an 18-character or empty value shows blank text.
            if (!TextUtils.isEmpty(data.getPublishTime()) && data.getPublishTime().length() > 18)
                tvTime.setText(data.getPublishTime().substring(0, 19));
            else
                tvTime.setText("");
            Glide.with(mContext).load(data.getTitleImg()).into(ivPic);
        }
    }
}
