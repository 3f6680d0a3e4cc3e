/*
 * Shows listed IPO rows from IPOEntity: formatted code, name by language, last price, percentage
 * change, offer price range and listing date. Each bind reads the language and colour-code
 * settings again, so changes take effect when rows are rebound.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.IPOEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.StockUtil;

public class IPOAdapter extends RecyclerArrayAdapter<IPOEntity> {

    private Context mContext;

    public IPOAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_ipo_listed_cn);
    }

    class ViewHolder extends BaseViewHolder<IPOEntity> {

        TextView tv_code;
        TextView tv_name;
        TextView tv_last;
        TextView tv_pchg;
        TextView tv_price_range;
        TextView tv_list_date;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_code = $(R.id.tv_code);
            tv_name = $(R.id.tv_name);
            tv_last = $(R.id.tv_last);
            tv_pchg = $(R.id.tv_pchg);
            tv_price_range = $(R.id.tv_price_range);
            tv_list_date = $(R.id.tv_list_date);
        }

        @Override
        public void setData(IPOEntity data) {
            super.setData(data);
            // The displayed code is built by StockUtil.codeDeal from the asset code and exchange
            // together.
            tv_code.setText(StockUtil.codeDeal(data.getASSET().getCode(), data.getASSET().getExchange()));
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                // TXT holds StockNameTXT entries. Index 0 is used for LANGUAGE_CN and index 1,
                // when present, for every other language; a single entry is used for both.
                tv_name.setText(data.getASSET().getTXT().get(0).getText());
            } else {
                tv_name.setText(data.getASSET().getTXT().get(data.getASSET().getTXT().size() > 1 ? 1 : 0).getText());
            }
            // Any failure here, including a missing price object or PCHG string, is logged and
            // leaves pchg at 0.
            double pchg = 0;
            try {
                pchg = Double.parseDouble(data.getLATEST_PRICE().getPCHG());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zero counts as a rise and gets a "+". The number is printed in Double's string form,
            // so "3" shows "+3.0%" and "-2.5" shows "-2.5%".
            if (pchg >= 0) {
                tv_pchg.setText("+" + pchg + "%");
            } else {
                tv_pchg.setText(pchg + "%");
            }
            // With the green code setting, rises are green and falls red; any other setting
            // reverses this. Zero takes the rise colour.
            if (TextUtils.equals(Constants.CODE_SETTINGS_GREEN, FinetSettings.getCodeSetting(mContext))) {
                if (pchg >= 0) {
                    tv_pchg.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                } else {
                    tv_pchg.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                }
            } else {
                if (pchg >= 0) {
                    tv_pchg.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                } else {
                    tv_pchg.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                }
            }
            tv_last.setText(data.getLATEST_PRICE().getLAST());
            tv_price_range.setText(data.getOFFER_PRICE_RANGE());
            // A value of 10 or more characters keeps only its first 10; shorter or null values go
            // to setText unchanged.
            String date = data.getLISTING_DATETIME();
            if (null != date && date.length() >= 10) {
                date = date.substring(0, 10);
            }
            tv_list_date.setText(date);
        }
    }
}
