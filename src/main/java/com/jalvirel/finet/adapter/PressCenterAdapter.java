/*
 * Binds press-center news entities into a recycler list using two row layouts. getViewType picks a
 * type for each item from its ad flag and from the kind set through setViewType, and
 * OnCreateViewHolder turns that type into a holder: type 3 gets the numbered hot-list row, and
 * every other type gets the ordinary news row. Each holder's setData reads the app language from
 * FinetSettings on every bind to choose which title field to show.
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
import com.jalvirel.finet.entity.PressCenterEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class PressCenterAdapter extends RecyclerArrayAdapter<PressCenterEntity> {
    private Context mContext;
    /**
     * Selects the list mode read by getViewType. It starts at 0, so until setViewType(2) is called
     * every non-ad item is shown as a hot row.
     */
    private int kind;

    public PressCenterAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Type 1 (ad items) has no case of its own and falls to the default, so ads are drawn with
        // the ordinary news row.
        switch (viewType) {
            case 2:
                viewHolder = new NewsCommonCNViewHolder(parent);
                break;
            case 3:
                viewHolder = new HotViewHolder(parent);
                break;
            default:
                viewHolder = new NewsCommonCNViewHolder(parent);
        }
        return viewHolder;
    }

    /**
     * Only getViewType reads this value, so it changes the type of rows bound after the call.
     */
    public void setViewType(int kind) {
        this.kind = kind;
    }

    @Override
    public int getViewType(int position) {
        // The ad flag wins over kind. An ad item is type 1 whatever the kind, and a non-ad item is
        // type 2 only when kind is 2, otherwise type 3.
        int type = 2;
        PressCenterEntity item = getItem(position);
        if (item.isAd()) {
            type = 1;
        } else {
            if (kind != 2) {//不等于2表示热门
                type = 3;
            }
        }
        return type;
    }

    /**
     * 一般新闻
     */
    class NewsCommonCNViewHolder extends BaseViewHolder<PressCenterEntity> {
        TextView tvTitle = $(R.id.news_title);
        TextView tvSummary;
        TextView tvCount;
        TextView tvTime = $(R.id.news_time);
        TextView tvZan;
        ImageView ivPic = $(R.id.news_pic);
        RelativeLayout rl_left = $(R.id.rl_left);


        public NewsCommonCNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news_search_cn);
        }

        @Override
        public void setData(final PressCenterEntity data) {
            super.setData(data);
            //设置标题,标题分为简体中文和繁体中文两个类型
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tvTitle.setText(data.getTitle_sc());
            } else {
                tvTitle.setText(data.getTitle());
            }
            //设置时间
            if (!TextUtils.isEmpty(data.getPublish_time()) && data.getPublish_time().length() > 18) {
                tvTime.setText(data.getPublish_time().substring(0, 19));
            } else {
                tvTime.setText("");
            }
            //设置图片
            if (TextUtils.isEmpty(data.getTitle_img())) {
                rl_left.setVisibility(View.GONE);
                ivPic.setVisibility(View.GONE);
            } else {
                rl_left.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.getTitle_img()).into(ivPic);
            }
        }
    }

    class HotViewHolder extends BaseViewHolder<PressCenterEntity> {
        TextView tvTitle;
        TextView tvNumber;

        public HotViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_hot_cn);
            tvTitle = $(R.id.press_tv_title);
            tvNumber = $(R.id.press_tv_number);
        }

        @Override
        public void setData(PressCenterEntity data) {
            super.setData(data);
            // The title is cleared first so a reused holder does not keep the previous item's
            // title when this item has no newsid or neither simplified title field is filled.
            tvTitle.setText("");
            if (!TextUtils.isEmpty(data.getNewsid())) {
                if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                    // In the CN language two simplified fields are tried in turn, title_sc first
                    // and titleSc as the fallback. Other languages use title without any emptiness
                    // check.
                    if (!TextUtils.isEmpty(data.getTitle_sc())) {
                        tvTitle.setText(data.getTitle_sc());
                    } else if (!TextUtils.isEmpty(data.getTitleSc())) {
                        tvTitle.setText(data.getTitleSc());
                    }
                } else {
                    tvTitle.setText(data.getTitle());
                }
            }
            // The rank label is the data position plus one, so the first item shows "1" and the
            // tenth shows "10".
            tvNumber.setText("" + (getDataPosition() + 1));
        }
    }
}
