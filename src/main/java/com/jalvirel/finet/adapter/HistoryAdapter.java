/*
 * Binds history entries into rows showing a title in the current language, an optional picture, a
 * shortened publish time and a type marker for kind "2".
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.HistoryEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class HistoryAdapter extends RecyclerArrayAdapter<HistoryEntity> {
    private Context mContext;
    public HistoryAdapter(Context context) {
        super(context);
        this.mContext=context;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<HistoryEntity> {
        TextView tvTitle=$(R.id.history_tv_title);
        ImageView ivPic=$(R.id.history_iv_pic);
        TextView tvTime=$(R.id.history_tv_time);
        ImageView ivType=$(R.id.history_iv_type);
        RelativeLayout rl_img=$(R.id.history_rl_img);
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_history);
        }

        @Override
        public void setData(HistoryEntity data) {
            super.setData(data);
            // getTitleSc is used only when the stored language equals Constants.LANGUAGE_CN; every
            // other setting gets getTitle.
            if (TextUtils.equals(Constants.LANGUAGE_CN,FinetSettings.getLanguage(mContext))){
                tvTitle.setText(data.getTitleSc());
            }else {
                tvTitle.setText(data.getTitle());
            }

            // Rows are recycled, so visibility is set in both branches; an empty or null image URL
            // hides the whole image area.
            if (TextUtils.isEmpty(data.getTitleImg())){
                rl_img.setVisibility(View.GONE);

            }else {
                rl_img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.getTitleImg()).into(ivPic);
            }

            // Cleared first so a recycled row never keeps the previous entry's time.
            tvTime.setText("");
            if (!TextUtils.isEmpty(data.getPublishTime())) {
                // Values of 19 or more characters are cut to their first 19. Empty or shorter
                // values leave tvTime blank.
                if (data.getPublishTime().length()>18){
                tvTime.setText(data.getPublishTime().substring(0,19));
                }
            }

            // Only kind "2" shows the type icon; any other or null kind hides it.
            if (TextUtils.equals("2",data.getKind())){
                ivType.setVisibility(View.VISIBLE);
            }else {
                ivType.setVisibility(View.GONE);
            }
        }
    }
}
