/*
 * Shows hot-ranking rows from HotRankEntity, each with a name and a percentage change coloured by
 * the user's rise and drop colour settings. The holder reads the language setting on every bind to
 * choose the simplified or traditional name.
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
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class HotRankAdapter extends RecyclerArrayAdapter<HotRankEntity> {

    private Context mContext;

    public HotRankAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_hot_rank_cn);
    }

    class ViewHolder extends BaseViewHolder<HotRankEntity> {

        TextView tv_name;
        TextView tv_value;
        LinearLayout ll_root;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_name = $(R.id.tv_name);
            tv_value = $(R.id.tv_value);
            ll_root = $(R.id.linearLayout);
        }

        @Override
        public void setData(HotRankEntity data) {
            super.setData(data);
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tv_name.setText(data.getNAME_SC());
            } else {
                tv_name.setText(data.getNAME_TC());
            }

            // A CHG string that does not parse as a number is logged and treated as 0.
            double CHG = 0;
            try {
                CHG = Double.parseDouble(data.getCHG());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Only strictly positive values get a "+" and the rise colour; zero and negatives use
            // the drop colour with no sign added. The value reaches ArithUtils.round as Double's
            // string form with scale 3, so a CHG of "2" is passed as "2.0".
            if (CHG > 0) {
                tv_value.setText("+" + ArithUtils.round("" + CHG, 3) + "%");
                tv_value.setTextColor(FinetSettings.getRiseColor(mContext, false));
            } else {
                tv_value.setText(ArithUtils.round("" + CHG, 3) + "%");
                tv_value.setTextColor(FinetSettings.getDropColor(mContext, false));
            }
        }
    }
}
