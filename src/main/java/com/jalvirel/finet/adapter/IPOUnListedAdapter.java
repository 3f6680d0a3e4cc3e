/*
 * Binds IPO entities to rows of the item_ipo_unlisted_cn layout in an EasyRecyclerView list.
 * OnCreateViewHolder builds the same holder whatever the view type. Each holder's setData fills
 * five text views from the entity: formatted code, name, application close date, offer price range
 * and listing date. The context given to the constructor is kept so the language setting can be
 * read at bind time.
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

public class IPOUnListedAdapter extends RecyclerArrayAdapter<IPOEntity> {
    private Context mContext;

    public IPOUnListedAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_ipo_unlisted_cn);
    }

    class ViewHolder extends BaseViewHolder<IPOEntity> {

        TextView tv_code;
        TextView tv_name;
        TextView tv_time_close;
        TextView tv_price_range;
        TextView tv_list_date;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_code = $(R.id.tv_code);
            tv_name = $(R.id.tv_name);
            tv_time_close = $(R.id.tv_time_close);
            tv_price_range = $(R.id.tv_price_range);
            tv_list_date = $(R.id.tv_list_date);
        }

        @Override
        public void setData(final IPOEntity data) {
            super.setData(data);
            // StockUtil.codeDeal gets both the code and the exchange of the entity's ASSET, so
            // ASSET must be non-null for every bound item.
            tv_code.setText(StockUtil.codeDeal(data.getASSET().getCode(), data.getASSET().getExchange()));
            // TXT names are read by position: index 0 in Chinese, index 1, when present, in any
            // other language.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tv_name.setText(data.getASSET().getTXT().get(0).getText());
            } else {
                // With a single TXT entry, index 0 is used in every language, so a non-Chinese
                // setting still shows a name. The TXT list must hold at least one entry in either
                // branch.
                tv_name.setText(data.getASSET().getTXT().get(data.getASSET().getTXT().size() > 1 ? 1 : 0).getText());
            }
            // A value of 10 or more characters is cut to its first 10, so a 19-character value
            // keeps only its first 10. A shorter value is shown unchanged, and an empty or null
            // one clears the view.
            if(!TextUtils.isEmpty(data.getAPPLICATION_LIST_CLOSE())&&data.getAPPLICATION_LIST_CLOSE().length()>=10) {
                tv_time_close.setText(data.getAPPLICATION_LIST_CLOSE().substring(0, 10));
            }else{
                tv_time_close.setText(data.getAPPLICATION_LIST_CLOSE());
            }
            tv_price_range.setText(data.getOFFER_PRICE_RANGE());
            // Listing date is trimmed by the same 10-character rule as the close date.
            if(!TextUtils.isEmpty(data.getLISTING_DATETIME())&&data.getLISTING_DATETIME().length()>=10) {
                tv_list_date.setText(data.getLISTING_DATETIME().substring(0, 10));
            }else{
                tv_list_date.setText(data.getLISTING_DATETIME());
            }
        }
    }
}
