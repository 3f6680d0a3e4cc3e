/*
 * Shows news search results in a recycler list. Each row binds an entry's title, source, read
 * count and date, and loads its picture with Glide.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.NewsSearchEntity;

public class StockCommentAdapter extends RecyclerArrayAdapter<NewsSearchEntity> {

    private Context context;

    public StockCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    class CNViewHolder extends BaseViewHolder<NewsSearchEntity> {
        private ImageView iv_news;
        private ImageView iv_video;
        private TextView tv_title;
        private TextView tv_come;
        private TextView tv_time;
        private TextView tv_read_num;

        /**
         * Field initializers run after the superclass constructor has inflated the layout, so this
         * lookup finds its view just as the constructor's lookups do.
         */
        ImageView ivPic = $(R.id.news_pic);

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stock_comment_cn);
            tv_title = (TextView) $(R.id.tv_title);
            tv_come = (TextView) $(R.id.tv_come);
            tv_time = (TextView) $(R.id.tv_time);
            tv_read_num = (TextView) $(R.id.tv_read_num);
        }

        @Override
        public void setData(NewsSearchEntity data) {
            super.setData(data);
            // A null entry skips binding entirely, so a recycled row keeps the texts and picture
            // it showed before.
            if (data != null) {
                tv_title.setText(data.getTitle());
                tv_come.setText(data.getSource());
                tv_read_num.setText(data.getReading());
                tv_time.setText(data.getDate());
                Glide.with(context).load(data.getImage()).into(ivPic);
            }
        }
    }
}
