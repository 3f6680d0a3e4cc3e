/*
 * Lists hot search keywords, one TextView per row, with the text chosen by the app language
 * setting: getKeyword when it is Chinese, getFantikeyword otherwise.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.KeyWordEntity;
import com.jalvirel.finet.utils.FinetSettings;

public class SearchHotAdapter extends RecyclerArrayAdapter<KeyWordEntity> {
    /**
     * Kept only so setData can read the language setting.
     */
    private Context mContext;

    public SearchHotAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    /**
     * Binds the single keyword TextView from item_search_hot once per holder.
     */
    class CNViewHolder extends BaseViewHolder<KeyWordEntity> {
        TextView tvContent;

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_hot);
            tvContent = $(R.id.keyword_tv_content);
        }

        @Override
        public void setData(KeyWordEntity data) {
            super.setData(data);
            // The language is checked on every bind, so rows show the new text once they rebind
            // after a setting change.
            if (FinetSettings.isLanguageCN(mContext)) {
                // In the Chinese setting an empty keyword clears the TextView. The other
                // branch sets getFantikeyword even when it is empty.
                if (!TextUtils.isEmpty(data.getKeyword())) {
                    tvContent.setText(data.getKeyword());
                } else {
                    tvContent.setText("");
                }
            } else {
                // Set without an emptiness check, so whatever getFantikeyword returns is shown as
                // is.
                tvContent.setText(data.getFantikeyword());
            }
        }
    }
}
