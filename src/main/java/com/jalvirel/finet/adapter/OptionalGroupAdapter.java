/*
 * Shows each group's name and its stock count, computed by splitting the group's comma-separated
 * stockid string.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.OptionalGroupEntity;

public class OptionalGroupAdapter extends RecyclerArrayAdapter<OptionalGroupEntity> {
    private Context mContext;

    public OptionalGroupAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_optional_group);
    }

    class ViewHolder extends BaseViewHolder<OptionalGroupEntity> {
        TextView tv_name = $(R.id.tv_name);
        TextView tv_count = $(R.id.tv_count);

        public ViewHolder(final ViewGroup parent, final int layout) {
            super(parent, layout);
        }

        @Override
        public void setData(final OptionalGroupEntity data) {
            super.setData(data);
            tv_name.setText(data.getName());
            int size = 0;
            // An empty or null stockid counts as 0; otherwise the pieces are counted, e.g.
            // "00700.HKEX,00005.HKEX" gives 2. Java's split drops trailing empty strings, so
            // "a,b," also gives 2.
            if ( TextUtils.isEmpty(data.getStockid())) {
                size = 0;
            } else {
                size = data.getStockid().split(",").length;
            }
            tv_count.setText(size + "");
        }
    }
}
