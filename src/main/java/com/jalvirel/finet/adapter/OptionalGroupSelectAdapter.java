/*
 * Lists groups for picking, with a selected background on each group whose select flag is set;
 * callers change the flags and refresh the adapter to move the highlight.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.OptionalGroupEntity;

public class OptionalGroupSelectAdapter extends RecyclerArrayAdapter<OptionalGroupEntity> {
    private Context mContext;

    public OptionalGroupSelectAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_group_select);
    }

    class ViewHolder extends BaseViewHolder<OptionalGroupEntity> {
        TextView tv_name = $(R.id.tv_name);
        TextView tv_line = $(R.id.tv_line);

        public ViewHolder(final ViewGroup parent, final int layout) {
            super(parent, layout);
        }

        @Override
        public void setData(final OptionalGroupEntity data) {
            super.setData(data);
            tv_name.setText(data.getName());
            // Both branches set a color on each bind, because a recycled holder may still carry
            // the previous item's highlight.
            if (data.isSelect()) {
                tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_selected_color));
            } else {
                tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }
}
