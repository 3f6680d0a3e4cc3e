/*
 * Lists past news search keywords, each row with its text and a delete area. The adapter removes
 * nothing itself: a tap on the delete area passes the row's data position to the listener
 * registered through setOnitemDeleClickListner, and that listener is responsible for changing the
 * list.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.KeyWordEntity;
import com.jalvirel.finet.utils.LogUtils;

public class SearchNewsHistoryAdapter extends RecyclerArrayAdapter<KeyWordEntity> {
    private Context mContext;
    /**
     * Null until setOnitemDeleClickListner is called; delete taps are ignored while it is null.
     */
    private OnItemClickDelListner onItemClickDelListner;

    public SearchNewsHistoryAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * May be called before or after rows are bound, because the click handler reads this field at
     * click time.
     */
    public void setOnitemDeleClickListner(OnItemClickDelListner onItemClickDelListner) {
        this.onItemClickDelListner = onItemClickDelListner;

    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    class CNViewHolder extends BaseViewHolder<KeyWordEntity> {
        TextView tvContent;
        RelativeLayout rl_delte;

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news_history_cn);
            tvContent = $(R.id.keyword_tv_content);
            rl_delte = $(R.id.rl_delete);
        }

        @Override
        public void setData(KeyWordEntity data) {
            super.setData(data);

            // Logs each bound keyword under the "keywordList" tag.
            LogUtils.e("keywordList", "==content" + data.getKeyword());
            // Text and the delete click are set only for a non-empty keyword; otherwise the text
            // is cleared.
            if (!TextUtils.isEmpty(data.getKeyword())) {
                tvContent.setText(data.getKeyword());
                // A new listener is attached on every bind with a non-empty keyword, replacing the
                // one from the holder's previous row.
                rl_delte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickDelListner != null) {
                            // getDataPosition is read at click time so the index matches the row
                            // currently shown in this holder.
                            onItemClickDelListner.onItemClickDel(getDataPosition());
                        }
                    }
                });
            } else {
                tvContent.setText("");
            }
        }
    }
}
