/*
 * Binds StockNewsEntity items into a single-layout RecyclerView list, showing a title in the
 * current language, a publish time trimmed to 19 characters, and praise and comment counts.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockNewsEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class StockNewsAdapter extends RecyclerArrayAdapter<StockNewsEntity> {
    private Context mContext;

    public StockNewsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ViewHolder(parent, R.layout.item_stock_news_cn);
    }

    class ViewHolder extends BaseViewHolder<StockNewsEntity> {
        TextView tv_title;
        TextView tv_time;
        TextView tv_zan_count;
        TextView tv_reply_count;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_title = (TextView) $(R.id.tv_title);
            tv_time = (TextView) $(R.id.tv_time);
            tv_zan_count = (TextView) $(R.id.tv_zan_count);
            tv_reply_count = (TextView) $(R.id.tv_reply_count);
        }


        public void setData(final StockNewsEntity data) {
            super.setData(data);
            if (data != null) {
                // The simplified title is shown only when the stored language equals
                // Constants.LANGUAGE_CN. Any other setting shows getTitle().
                if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                    tv_title.setText(data.getTitle_sc());
                } else {
                    tv_title.setText(data.getTitle());
                }

                if (!TextUtils.isEmpty(data.getPublish_time())) {
                    // 19 characters fits a "yyyy-MM-dd HH:mm:ss" stamp, and any longer tail is
                    // cut. An empty time clears the view.
                    if (data.getPublish_time().length() > 19) {
                        tv_time.setText(data.getPublish_time().substring(0, 19));
                    } else {
                        tv_time.setText(data.getPublish_time());
                    }
                } else {
                    tv_time.setText("");
                }

                // Praise and comment counts are shown as the entity's raw strings, without
                // formatting.
                tv_zan_count.setText(data.getPraise());
                tv_reply_count.setText(data.getComment());
            }
        }
    }
}
