/*
 * Lists goods order records as rows with a title and a time, using one layout for every row. The
 * title field follows the app language that FinetSettings.isLanguageCN reports on each bind. The
 * time text is shown exactly as the entity returns it.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.GoodsOrderEntity;
import com.jalvirel.finet.utils.FinetSettings;

public class RecordAdapter extends RecyclerArrayAdapter<GoodsOrderEntity> {
    private Context mContext;

    public RecordAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<GoodsOrderEntity> {
        TextView tvTitle;
        TextView tvTime;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_record);
            tvTitle = $(R.id.record_tv_title);
            tvTime = $(R.id.record_tv_time);
        }

        @Override
        public void setData(GoodsOrderEntity data) {
            super.setData(data);
            // A CN language shows goodname, and any other language shows goodnameSC.
            if (FinetSettings.isLanguageCN(mContext)) {
                tvTitle.setText(data.getGoodname());
            } else {
                tvTitle.setText(data.getGoodnameSC());
            }
            tvTime.setText(data.getTime());
        }
    }
}
