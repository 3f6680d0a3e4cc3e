/*
 * Shows the list of portfolio groups by name. It reuses the item_optional_group row layout with
 * the count area hidden. setKind lets the caller also hide the kind icon on each row.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;

public class ProtfolioAdapter extends RecyclerArrayAdapter<ProtfolioEntity> {
    private Context mContext;
    /**
     * Read only when a holder is constructed, so setKind must be called before rows are created.
     * Changing it later does not affect holders that already exist.
     */
    private int kind;

    public ProtfolioAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    class CNViewHolder extends BaseViewHolder<ProtfolioEntity> {

        TextView tv_name;
        TextView tv_count;
        LinearLayout ll_count;
        ImageView iv_kind;

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_optional_group);
            tv_name = $(R.id.tv_name);
            tv_count = $(R.id.tv_count);
            ll_count = $(R.id.ll_count);
            // The count area is hidden for every row, whatever the kind.
            ll_count.setVisibility(View.GONE);
            iv_kind = $(R.id.group_iv_kind);
            if (kind == 2) {
                // INVISIBLE keeps the icon's space, so row layout does not shift.
                iv_kind.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void setData(ProtfolioEntity data) {
            super.setData(data);
            tv_name.setText(data.getName());
        }
    }
}
