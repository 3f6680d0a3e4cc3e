/*
 * Renders a ranked list of VoteEntity rows, each showing its rank, stock name and count, with a
 * divider line under each row except the last. OnCreateViewHolder gives every row the
 * item_top10_cn layout. setData works out both the rank number and the divider's visibility from
 * the row's position each time the row is bound.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;

public class TOP10Adapter extends RecyclerArrayAdapter<VoteEntity> {
    private Context mContext;

    public TOP10Adapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_top10_cn);
    }

    class ViewHolder extends BaseViewHolder<VoteEntity> {
        TextView tvLine;
        TextView tv_index;
        TextView tv_name;
        TextView tv_count;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tvLine = $(R.id.tv_line);
            tv_index = $(R.id.index);
            tv_name = $(R.id.tv_name);
            tv_count = $(R.id.tv_count);
        }

        @Override
        public void setData(VoteEntity data) {
            super.setData(data);

            // The else branch is needed because holders are recycled: a holder that last showed
            // the final row would otherwise keep its divider hidden. With ten items, only position
            // 9 hides the line.
            if (getAdapterPosition() == (getCount() - 1))
                tvLine.setVisibility(View.GONE);
            else
                tvLine.setVisibility(View.VISIBLE);
            // The addition runs before the string concatenation, so data position 0 shows "1", not
            // "01".
            tv_index.setText(getDataPosition() + 1 + "");
            tv_name.setText(data.getStockname());
            tv_count.setText(data.getCount());
        }
    }


}
