/*
 * Lists articles in a recycler list, showing each article's title, date, comment count and praise
 * count. The app language setting is read on every bind: the simplified-Chinese title is shown
 * when the setting equals Constants.LANGUAGE_CN, and the default title otherwise.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.ArticleEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class StockCommentListAdapter extends RecyclerArrayAdapter<ArticleEntity> {
    private Context mContext;

    public StockCommentListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ArticleEntity> {
        TextView tvTitle = $(R.id.article_tv_title);
        TextView tvTime = $(R.id.article_tv_time);
        TextView tvZan = $(R.id.article_tv_zan);
        TextView tvCount = $(R.id.article_tv_count);

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.homt_layout_bo_img_list);
        }

        @Override
        public void setData(ArticleEntity data) {
            super.setData(data);
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tvTitle.setText(data.getTitle_SC());
            } else {
                tvTitle.setText(data.getTitle());
            }

            // Date, comment count and praise count are shown as the raw strings the entity holds,
            // without any formatting.
            tvTime.setText(data.getDate());
            tvCount.setText(data.getComment());
            tvZan.setText(data.getPraise());
        }
    }
}
