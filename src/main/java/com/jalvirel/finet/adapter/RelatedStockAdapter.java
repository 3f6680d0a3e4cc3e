/*
 * Binds rows of a related-stock list. Each row shows the stock name in the user's language, a code
 * with a market suffix, the last price and the percentage change. Price and change are signed and
 * colored from the parsed change value, and the user's color setting decides whether rises are red
 * or green.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.StockUtil;

public class RelatedStockAdapter extends RecyclerArrayAdapter<StockListEntity> {

    private Context mContext;

    public RelatedStockAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    class CNViewHolder extends BaseViewHolder<StockListEntity> {
        TextView tvName;
        TextView tvPrice;
        TextView tvCode;
        TextView tvCHG;
        LinearLayout llMain;

        public CNViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_related_stock_cn);
            tvName = $(R.id.stock_tv_name);
            tvPrice = $(R.id.stock_tv_price);
            tvCode = $(R.id.stock_tv_code);
            tvCHG = $(R.id.stock_tv_chg);
            llMain = $(R.id.root_view);
        }

        @Override
        public void setData(final StockListEntity data) {
            super.setData(data);
            // NAME is a list: index 0 is used under the Chinese setting, and index 1 otherwise,
            // falling back to index 0 when index 1 is empty.
            if (FinetSettings.isLanguageCN(mContext)) {
                tvName.setText(data.getNAME().get(0));
            } else {
                if (TextUtils.isEmpty(data.getNAME().get(1))) {
                    tvName.setText(data.getNAME().get(0));
                } else {
                    tvName.setText(data.getNAME().get(1));
                }
            }
            String exchange = data.getExchange();
            LogUtils.e("CODE", data.getCODE() + " mm");
            // The code is first formatted by StockUtil.codeDeal with the exchange, then the market
            // suffix below is appended to that result.
            String formatCode = StockUtil.codeDeal(data.getCODE(), data.getExchange());
            // HKEX gets "-HK"; SSE and SZSE both get "-CN". Any other exchange shows the code
            // alone.
            if ("HKEX".equals(exchange))
                tvCode.setText(formatCode + "-HK");
            else if ("SSE".equals(exchange)) {
                tvCode.setText(formatCode + "-CN");
            } else if ("SZSE".equals(exchange)) {
                tvCode.setText(formatCode + "-CN");
            } else {
                tvCode.setText(formatCode);
            }
            // Both values default to 0, and a value that fails to parse stays 0. For example, a
            // CHG of "--" gives chg 0, so the row gets no plus sign and the falling color.
            double chg = 0, pchg = 0;
            try {
                chg = Double.parseDouble(data.getCHG());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                pchg = Double.parseDouble(data.getPCHG());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The sign is chosen from chg, not pchg. Only a strictly positive chg adds "+" before
            // both the price and the percentage: chg 0.5 with pchg 1.234 shows "+" plus LAST and
            // "+1.23%".
            if (chg > 0) {
                tvPrice.setText("+" + data.getLAST());
                tvCHG.setText("+" + String.format("%.2f", pchg) + "%");
            } else {
                tvPrice.setText(data.getLAST());
                tvCHG.setText(String.format("%.2f", pchg) + "%");
            }
            // Under the red setting rises are red and other rows green; otherwise the colors are
            // swapped. A zero change always gets the falling color.
            if (TextUtils.equals(Constants.CODE_SETTINGS_RED, FinetSettings.getCodeSetting(mContext))) {
                if (chg > 0) {
                    tvPrice.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    tvCHG.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                } else {
                    tvPrice.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                    tvCHG.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                }
            } else {
                if (chg > 0) {
                    tvPrice.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                    tvCHG.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                } else {
                    tvPrice.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    tvCHG.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                }
            }
        }
    }
}
