/*
 * Binds AHEntity rows into the item_ah_cn layout, one row per entity held by the easyrecyclerview
 * array adapter. Each row shows an H side (H-prefixed fields, code formatted for HKEX), an A side
 * (A-prefixed fields, code formatted for SZSE) and the RATE value. setData parses the percent and
 * price strings to doubles only to choose signs, colours and the derived absolute changes. The
 * text shown for prices and percents is the entity's raw string. The language and colour settings
 * are read from FinetSettings through the Context kept at construction, on every bind.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.AHEntity;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.StockUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.xutils.common.util.LogUtil;

public class AHAdapter extends RecyclerArrayAdapter<AHEntity> {

    /**
     * Kept so each bind can read FinetSettings and colour resources; RecyclerArrayAdapter is given
     * the same Context.
     */
    private Context mContext;

    public AHAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout, so all rows share one holder type.
        return new ViewHolder(parent, R.layout.item_ah_cn);
    }

    /**
     * The $ lookups run once, when the holder is built; setData only rewrites text and colours on
     * these cached views.
     */
    class ViewHolder extends BaseViewHolder<AHEntity> {
        TextView tv_title = $(R.id.tv_title);
        TextView tv_code = $(R.id.tv_code);
        TextView tv21 = $(R.id.tv21);
        TextView tv22 = $(R.id.tv22);
        TextView tv31 = $(R.id.tv31);
        TextView tv32 = $(R.id.tv32);
        TextView tv_right = $(R.id.tv_right);
        TextView a_code = $(R.id.a_code);
        TextView hchg = $(R.id.hchg);
        TextView achg = $(R.id.achg);

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(AHEntity data) {
            super.setData(data);
            // After the base bind, a null entity returns at once, so the views keep whatever the
            // holder showed before.
            if (data == null) {
                return;
            }
            // For Chinese, HNAME text index 0 is used. For any other language index 1 is used when
            // present, otherwise index 0.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tv_title.setText(data.getHNAME().getTXT().get(0).getText());
            } else {
                tv_title.setText(data.getHNAME().getTXT().get(data.getHNAME().getTXT().size() > 1 ? 1 : 0).getText());
            }
            // codeDeal gets the exchange label "HKEX" here and "SZSE" for the A code further down,
            // so each side's code is formatted for its own market.
            tv_code.setText(StockUtil.codeDeal(data.getHcode(), "HKEX"));
            double apchg = 0.0;
            double hpchg = 0.0;
            double rate = 0.0;
            // Fields are parsed in order APCHG, HPCHG, RATE. If one fails, only that field keeps
            // 0, which the colour branches below treat as "not rising".
            try {
                apchg = Double.parseDouble(data.getAPCHG());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                hpchg = Double.parseDouble(data.getHPCHG());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                rate = Double.parseDouble(data.getRATE());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            LogUtil.i("apchg" + apchg);
            LogUtil.i("hpchg" + hpchg);
            // The last prices are shown as received; only their colour depends on the parsed
            // change below.
            tv21.setText(data.getHLAST());
            tv31.setText(data.getALAST());
            // With the CODE_SETTINGS_GREEN setting, a change above 0 is stock_green and 0 or below
            // is stock_red; the else branch swaps the two colours. A "+" is added only when the
            // parsed value is above 0, so "1.5" shows "+1.5%", "-0.8" shows "-0.8%" and "0" shows
            // "0%". Each side colours both its last-price view and its percent view.
            if (TextUtils.equals(Constants.CODE_SETTINGS_GREEN, FinetSettings.getCodeSetting(mContext))) {
                if (hpchg > 0) {
                    tv22.setText("+" + data.getHPCHG() + "%");
                    tv21.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                    tv22.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                } else {
                    tv22.setText(data.getHPCHG() + "%");
                    tv21.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    tv22.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                }
                if (apchg > 0) {
                    tv32.setText("+" + data.getAPCHG() + "%");
                    tv31.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                    tv32.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                } else {
                    tv32.setText(data.getAPCHG() + "%");
                    tv31.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    tv32.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                }
            } else {
                if (hpchg > 0) {
                    tv22.setText("+" + data.getHPCHG() + "%");
                    tv21.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    tv22.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                } else {
                    tv22.setText(data.getHPCHG() + "%");
                    tv21.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                    tv22.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                }
                if (apchg > 0) {
                    tv32.setText("+" + data.getAPCHG() + "%");
                    tv31.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    tv32.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                } else {
                    tv32.setText(data.getAPCHG() + "%");
                    tv31.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                    tv32.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                }
            }
            // RATE does not follow the colour setting: 0 or above is always stock_red and below 0
            // stock_green.
            if (rate >= 0) {
                tv_right.setTextColor(mContext.getResources().getColor(R.color.stock_red));
            } else {
                tv_right.setTextColor(mContext.getResources().getColor(R.color.stock_green));
            }
            a_code.setText(StockUtil.codeDeal(data.getAcode(), "SZSE"));

            // The absolute change is last × percent / 100, e.g. last 10.00 and 2.5 give 0.25,
            // shown to 3 places. Both strings are parsed again here; if either fails, the change
            // stays 0.
            double hp = 0.0;
            try {
                hp = Double.parseDouble(data.getHLAST()) * (Double.parseDouble(data.getHPCHG()) / 100);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Unlike the fixed resources above, these colours come from
            // FinetSettings.getRiseColor/getDropColor with false. A result of exactly 0 takes the
            // drop branch without a sign. For example, last 20 and percent -1.5 give -0.3, shown
            // with no "+".
            if (hp > 0) {
                hchg.setText("+" + ArithUtils.round(String.valueOf(hp), 3));
                hchg.setTextColor(FinetSettings.getRiseColor(mContext, false));
            } else {
                hchg.setText(ArithUtils.round(String.valueOf(hp), 3));
                hchg.setTextColor(FinetSettings.getDropColor(mContext, false));
            }
            double ac = 0.0;
            try {
                ac = Double.parseDouble(data.getALAST()) * (Double.parseDouble(data.getAPCHG()) / 100);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (ac > 0) {
                achg.setText("+" + ArithUtils.round(String.valueOf(ac), 3));
                achg.setTextColor(FinetSettings.getRiseColor(mContext, false));
            } else {
                achg.setText(ArithUtils.round(String.valueOf(ac), 3));
                achg.setTextColor(FinetSettings.getDropColor(mContext, false));
            }
            // The RATE text is set after its colour was chosen from the parsed value, and is shown
            // with a "%" suffix.
            tv_right.setText(data.getRATE() + "%");
        }
    }

    /**
     * Keeps at least two and at most four decimals, e.g. 1.5 gives "1.50" and 1.23456 gives
     * "1.2346".
     */
    private String format(double num) {
        NumberFormat formatter = new DecimalFormat("0.00##");
        return formatter.format(num);
    }
}
