/*
 * Adapter for the cells inside one right-hand column. Each StockInfoEntity becomes a cell that
 * shows its left key, plus its right key on a second line only when that key is non-empty. Each
 * cell's width is forced to a third of the screen width minus 5dp, so about three columns fit
 * across the screen.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.ScreenUtil;

public class XRightItemAdapter extends RecyclerArrayAdapter<StockInfoEntity> {

    private Context mContext;

    public XRightItemAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_x_right_item_cn);
    }

    class ViewHolder extends BaseViewHolder<StockInfoEntity> {

        TextView tvLeftKey;
        TextView tvLeftKey2;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        /**
         * The instance initializer below runs right after super(parent, layoutId) returns, so the
         * $ lookups find views in the already inflated layout.
         */
        LinearLayout x_right_item_root;
        {
            tvLeftKey = $(R.id.tv_left_key);
            tvLeftKey2 = $(R.id.tv_left_key2);
            x_right_item_root = $(R.id.x_right_item_root);
            // Integer division truncates. For example, on a 1080 px screen, if dp2px returns 15
            // the width is (1080 - 15) / 3 = 355 px.
            x_right_item_root.getLayoutParams().width = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 5))/3;
        }

        @Override
        public void setData(StockInfoEntity data) {
            super.setData(data);
            tvLeftKey.setText(data.getLeftKey());
            // GONE collapses the second line instead of leaving blank space. The VISIBLE branch is
            // required because a recycled holder may have been hidden by an earlier bind.
            if(TextUtils.isEmpty(data.getRightKey())){
                tvLeftKey2.setVisibility(View.GONE);
            }else {
                tvLeftKey2.setVisibility(View.VISIBLE);
                tvLeftKey2.setText(data.getRightKey());
            }
        }
    }
}
