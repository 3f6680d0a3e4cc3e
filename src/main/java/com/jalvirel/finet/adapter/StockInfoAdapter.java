/*
 * Lays out stock detail fields as key/value pairs, two pairs to a row, in one of two layouts
 * chosen by the constructor flag. Each value passes through dealValue, which shows "-" for
 * missing, nil, null or zero values. Long issuer or underlying values on the left get a smaller
 * font.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockInfoEntity;

public class StockInfoAdapter extends RecyclerArrayAdapter<StockInfoEntity> {
    private Context mContext;
    private boolean mInfoType;

    public StockInfoAdapter(Context context, boolean mInfoType) {
        super(context);
        mContext = context;
        this.mInfoType = mInfoType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // true selects item_stock_info_cn and false selects item_stock_more_info_cn; every row of
        // one adapter uses the same layout.
        return mInfoType ? new ViewHolder(parent, R.layout.item_stock_info_cn) :
                new ViewHolder(parent, R.layout.item_stock_more_info_cn);
    }

    class ViewHolder extends BaseViewHolder<StockInfoEntity> {
        TextView tvLeftKey = $(R.id.tv_left_key);
        TextView tvLeftValue = $(R.id.tv_left_value);
        /**
         * Declared after tvLeftValue, so field-initializer order guarantees the view already
         * exists when its layout text size, in pixels, is captured.
         */
        private final float mDefaultLeftValueSize = tvLeftValue.getTextSize();
        TextView tvRightKey = $(R.id.tv_right_key);
        TextView tvRightValue = $(R.id.tv_right_value);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(StockInfoEntity data) {
            super.setData(data);
            tvLeftKey.setText(data.getLeftKey());
            tvLeftValue.setText(dealValue(data.getLeftValue()));
            // The size is restored on each bind because a recycled holder may still carry the 10sp
            // size set below for an earlier row.
            tvLeftValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultLeftValueSize);
            if (TextUtils.equals("ISSUER", data.getLeftKeyId()) || TextUtils.equals("UNDERLYING", data.getLeftKeyId())) {
                // Only for ISSUER or UNDERLYING keys, a value longer than 8 characters drops to 10
                // in scaled pixels, the unit setTextSize uses when none is given.
                if (tvLeftValue.getText().toString().length() > 8) {
                    tvLeftValue.setTextSize(10f);
                }
            }
            tvRightKey.setText(data.getRightKey());
            tvRightValue.setText(dealValue(data.getRightValue()));
        }
        /**
         * Returns "-" for empty input, for any value containing "nil" or "null", and for numbers
         * equal to zero such as "0" or "0.00". Other numbers such as "12.5", and non-numeric text
         * such as "HKD", come back unchanged.
         */
        private String dealValue(String value) {
            if (TextUtils.isEmpty(value)) {
                value = "-";
            } else if (value.contains("nil") || value.contains("null")) {
                value = "-";
            }
            else {
                try {
                    if(Double.valueOf(value) == 0){
                        value = "-";
                    }
                } catch(java.lang.NumberFormatException e) {
                    // 非数字保持原值
                }
            }
            return value;
        }
    }
}
