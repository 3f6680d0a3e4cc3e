/*
 * Binds ShhMoreStockEntity items to list rows of two kinds, chosen per item by the entity's
 * viewType. Items with viewType 1 get a decoration row that shows no item data. All other items
 * get a quote row filled with the code, a localized name and price fields as text, plus an icon
 * that expands the chart area. The adapter's context is shared with the holders for dp conversion
 * and the language setting.
 */
package com.jalvirel.finet.ui.quotation.shh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.view.StockLineChartView;

public class ShhMoreStockAdapter extends RecyclerArrayAdapter<ShhMoreStockEntity> {

    /**
     * Kept because the inner holders need a Context for DensityUtil and FinetSettings.
     */
    private Context mContext;

    public ShhMoreStockAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only viewType 1 selects the decoration row; 0 and any other value both build the quote
        // row.
        return viewType == 1 ? new DecorationViewHolder(parent) : viewType == 0 ?
                new ViewHolder(parent) : new ViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // The type comes straight from the item, so an entity left at the default viewType 0
        // becomes a quote row.
        return getItem(position).getViewType();
    }

    /**
     * Inflates the decoration layout and binds nothing beyond what the base class does.
     */
    class DecorationViewHolder extends BaseViewHolder<ShhMoreStockEntity> {
        TextView tvTitle;

        public DecorationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_quotation_shh_decoration);
        }

        @Override
        public void setData(ShhMoreStockEntity data) {
            super.setData(data);
        }
    }

    class ViewHolder extends BaseViewHolder<ShhMoreStockEntity> {
        RelativeLayout llChart;
        ImageView ivOpen;
        TextView tv_code;
        TextView tv_name;
        TextView tv_last;
        TextView tv_amplitude;
        TextView tv_chg;
        TextView tv_pchg;
        TextView tv_open;
        TextView tv_pre_close;
        TextView tv_volume;
        TextView tv_turnover;
        TextView tvTitle;

        StockLineChartView mLineChartView;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_qutation_shh);
            llChart = $(R.id.ll_chart);
            ivOpen = $(R.id.iv_open);
            tv_code = $(R.id.tv_code);
            tv_name = $(R.id.tv_name);
            tv_last = $(R.id.tv_last);
            tv_amplitude = $(R.id.tv_amplitude);
            tv_chg = $(R.id.tv_chg);
            tv_pchg = $(R.id.tv_pchg);

            tv_open = $(R.id.tv_open);
            tv_pre_close = $(R.id.tv_pre_close);
            tv_volume = $(R.id.tv_volume);
            tv_turnover = $(R.id.tv_turnover);

            mLineChartView = $(R.id.lineChartView);

            ivOpen.setOnClickListener(new View.OnClickListener() {
                // The 90dp height is converted to pixels once, when the holder is built, not on
                // each click.
                int height = DensityUtil.dp2px(mContext, 90F);

                @Override
                public void onClick(View view) {
                    // Passes the chart container and that pixel height to MyUtils.showMoreInfo on
                    // every tap of the open icon.
                    MyUtils.showMoreInfo(llChart, height);
                }
            });
        }

        @Override
        public void setData(ShhMoreStockEntity data) {
            super.setData(data);
            // When data is null, nothing is set, so a recycled row keeps the text of the
            // item it showed before. A null NAME leaves the name empty.
            if (data != null) {
                tv_code.setText(data.getCODE());
                // Index 0 holds the Chinese name, index 1, when present, the name for any other
                // language.
                if (data.getNAME() == null) {
                    tv_name.setText(null);
                } else if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                    tv_name.setText(data.getNAME().get(0));
                } else {
                    tv_name.setText(data.getNAME().get(data.getNAME().size() > 1 ? 1 : 0));
                }
                // Values are shown exactly as the strings arrive, with no number formatting or
                // colouring by sign.
                tv_last.setText(data.getLAST());
                // Shows the day's range as "LOW-HIGH", so LOW "9.80" and HIGH "10.20" read
                // "9.80-10.20". A null side prints as "null".
                tv_amplitude.setText(data.getLOW() + "-" + data.getHIGH());
                tv_chg.setText(data.getCHG());
                tv_pchg.setText(data.getPCHG());

                tv_open.setText(data.getOPEN());
                tv_pre_close.setText(data.getPRE_CLOSE());
                tv_volume.setText(data.getVOLUME());
                tv_turnover.setText(data.getTURNOVER());
            }
        }
    }

}
