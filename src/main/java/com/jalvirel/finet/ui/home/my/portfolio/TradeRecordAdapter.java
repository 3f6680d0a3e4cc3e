/*
 * Binds trade records to item_trade_record_cn rows and forwards each row's edit and delete taps,
 * by data position, to the single OnUpdateClickListener set by the host screen. Every field is
 * shown as the raw string from the entity, except the trade type. getTransType turns that into a
 * label, using a context kept in a static field. All rows use one view type.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;

public class TradeRecordAdapter extends RecyclerArrayAdapter<TradeRecordEntity> {

    /**
     * Static so that getTransType can reach it. It holds the application context of the most
     * recently built adapter.
     */
    private static Context mContext;
    /**
     * May stay null, in which case edit and delete taps do nothing.
     */
    private OnUpdateClickListener mOnUpdateClickListener;

    public TradeRecordAdapter(Context context) {
        super(context);
        // getTransType reads this static field, so it works only after at least one adapter has
        // been constructed; before that, mContext is null.
        mContext = context.getApplicationContext();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        mOnUpdateClickListener = onUpdateClickListener;
    }

    class CNViewHolder extends BaseViewHolder<TradeRecordEntity> {
        TextView trans_id = $(R.id.trans_id);
        TextView price = $(R.id.price);
        TextView stock_code = $(R.id.stock_code);
        TextView stock_name = $(R.id.stock_name);
        TextView trans_date = $(R.id.trans_date);
        TextView trans_type = $(R.id.trans_type);
        TextView turnover = $(R.id.turnover);
        TextView vol = $(R.id.vol);
        TextView fee = $(R.id.fee);
        TextView tv_update = $(R.id.tv_update);
        TextView tv_delete = $(R.id.tv_delete);

        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_trade_record_cn);
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUpdateClickListener != null) {
                        // The position is read at tap time through getDataPosition, so it stays
                        // correct after the holder is recycled for another row.
                        mOnUpdateClickListener.onUpdate(getDataPosition());
                    }
                }
            });

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUpdateClickListener != null) {
                        mOnUpdateClickListener.onDelete(getDataPosition());
                    }
                }
            });
        }

        @Override
        public void setData(TradeRecordEntity data) {
            // super.setData runs first so the holder keeps its item; the entity's strings are then
            // shown without any formatting.
            super.setData(data);
            trans_id.setText(data.getTrans_id());
            price.setText(data.getPrice());
            stock_code.setText(data.getStock_code());
            stock_name.setText(data.getStock_name());
            trans_date.setText(data.getTrans_date());
            trans_type.setText(getTransType(data.getTrans_type()));
            turnover.setText(data.getTurnover());
            vol.setText(data.getVol());
            fee.setText(data.getFee());
        }
    }

    /**
     * 获取交易类型 名称
     */
    public static String getTransType(String type) {
        // Codes match exactly and are case-sensitive: "S", "B", "SS" and "CS" each map to their
        // own string resource. Anything else, such as "s", "BB" or null, gives an empty label.
        if (TextUtils.equals("S", type)) {
            return mContext.getString(R.string.trans_typeS);
        } else if (TextUtils.equals("B", type)) {
            return mContext.getString(R.string.trans_typeB);
        } else if (TextUtils.equals("SS", type)) {
            return mContext.getString(R.string.trans_typeSS);
        } else if(TextUtils.equals("CS",type)){
            return mContext.getString(R.string.trans_typeCS);
        }
        return "";
    }

    /**
     * Both callbacks receive data positions, ready to pass straight to getItem on this adapter.
     */
    public interface OnUpdateClickListener {
        void onUpdate(int position);

        void onDelete(int position);
    }
}
