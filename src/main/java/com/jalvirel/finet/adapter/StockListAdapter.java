/*
 * Binds a RecyclerView list of StockListEntity rows in two layouts: quote rows with a collapsible
 * intraday trend chart, and title-only decoration rows, chosen by each item's own view type. Quote
 * rows show code, localized name, last price, low-high range and change values colored by sign.
 * Tapping a row's arrow toggles its chart. The expanded flag lives on the entity, so rebinding
 * restores it. If the entity has no price points yet, a POST request fetches them, fills the
 * entity's lasts list and then redraws. During binding the arrow's tag is set to the adapter
 * position, and the click listener reads it back to find its item.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.view.TrendChartView;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DateTools;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.StockUtil;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends RecyclerArrayAdapter<StockListEntity> {
    /**
     * Used for settings lookups, colors, dp conversion and the cast to Activity in getMinuteData,
     * so chart loading works only when the adapter is built with an Activity.
     */
    private Context mContext;

    public StockListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the quote layout; any other value returned by getViewType gets the
        // decoration layout.
        switch (viewType) {
            case 0:
                return new ViewHolder(parent, R.layout.item_qutation_shh_cn);
            default:
                return new DecorationViewHolder(parent, R.layout.item_quotation_shh_decoration_cn);
        }
    }

    @Override
    public int getViewType(int position) {
        // The type comes from the entity itself, so one list can mix quote rows (0) and decoration
        // rows (any other value).
        return getItem(position).getViewType();
    }


    /**
     * Each holder creates its own ArrowClickListener bound to its own chart and arrow views, and
     * keeps it while the holder is rebound to other items.
     */
    class ViewHolder extends BaseViewHolder<StockListEntity> {
        ImageView ivOpen;
        TextView tv_code;
        TextView tv_name;
        TextView tv_last;
        TextView tv_amplitude;
        TextView tv_chg;
        TextView tv_pchg;
        LinearLayout ll_chg;
        TrendChartView mTrendChartView;
        TextView tvTitle;


        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ivOpen = (ImageView) $(R.id.iv_open);
            tv_code = (TextView) $(R.id.tv_code);
            tv_name = (TextView) $(R.id.tv_name);
            tv_last = (TextView) $(R.id.tv_last);
            tv_amplitude = (TextView) $(R.id.tv_amplitude);
            tv_chg = (TextView) $(R.id.tv_chg);
            tv_pchg = (TextView) $(R.id.tv_pchg);
            ll_chg = (LinearLayout) $(R.id.ll_chg);
            mTrendChartView = (TrendChartView) $(R.id.trendChart);

            // The listener is attached once per holder and reads ivOpen's tag at click time to
            // find its item.
            ivOpen.setOnClickListener(new ArrowClickListener(mTrendChartView, ivOpen));
        }

        public void setData(final StockListEntity data) {
            super.setData(data);
            try {
                // A null entity or a null NAME list skips the whole bind, so none of the row's
                // views are updated.
                if (data != null && data.getNAME() != null) {
                    // Refreshed on every bind, so after recycling the arrow points to the item now
                    // shown.
                    ivOpen.setTag(getDataPosition());
                    String formatCode = StockUtil.codeDeal(data.getCODE(), data.getExchange());
                    tv_code.setText(formatCode);
                    // A first NAME entry containing "xsi:nil" leaves the name view untouched.
                    // Index 0 is shown in Chinese mode. Otherwise index 1 is shown when it exists
                    // and is non-empty, and index 0 is the fallback.
                    if (data.getNAME().size() > 0 && !data.getNAME().get(0).contains("xsi:nil")) {
                        if (FinetSettings.isLanguageCN(mContext)) {
                            tv_name.setText(data.getNAME().get(0));
                        } else {
                            if (data.getNAME().size() < 2 || TextUtils.isEmpty(data.getNAME().get(1))) {
                                tv_name.setText(data.getNAME().get(0));
                            } else {
                                tv_name.setText(data.getNAME().get(1));
                            }
                        }
                    }

                    tv_last.setText(data.getLAST());
                    // Shows the low and high joined by a dash, e.g. LOW "9.8" and HIGH "10.4" give
                    // "9.8-10.4".
                    tv_amplitude.setText(data.getLOW() + "-" + data.getHIGH());
                    // Both start at 0. If CHG fails to parse, the exception skips the PCHG parse
                    // too, and the row takes the else branch with drop colors and no sign.
                    double chg = 0;
                    double pchg = 0;
                    try {
                        chg = Double.parseDouble(data.getCHG());
                        if (TextUtils.isEmpty(data.getLang())) {
                            pchg = Double.parseDouble(data.getPCHG());
                        } else {
                            pchg = Double.parseDouble(data.getPCHG());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a strictly positive change gets the "+" prefix and rise colors; zero
                    // and negative changes share the drop styling. The true variant of each color
                    // call is used as a background resource and the false variant as a text or
                    // chart color.
                    if (chg > 0) {
                        tv_chg.setText("+" + ArithUtils.round(data.getCHG(), 3));
                        tv_pchg.setText("+" + ArithUtils.round(pchg + "", 3) + "%");
                        tv_last.setTextColor(FinetSettings.getRiseColor(mContext, false));
                        ll_chg.setBackgroundResource(FinetSettings.getRiseColor(mContext, true));
                        mTrendChartView.setRootBackgroundColor2(FinetSettings.getRiseColor(mContext, false));
                    } else {
                        tv_chg.setText(ArithUtils.round(data.getCHG(), 3));
                        tv_pchg.setText(ArithUtils.round(pchg + "", 3) + "%");
                        tv_last.setTextColor(FinetSettings.getDropColor(mContext, false));
                        ll_chg.setBackgroundResource(FinetSettings.getDropColor(mContext, true));
                        mTrendChartView.setRootBackgroundColor2(FinetSettings.getDropColor(mContext, false));
                    }

                    // Visibility is restored from the entity flag rather than from the view, so an
                    // expanded chart stays expanded across recycling.
                    if (data.isChartIsVisiable()) {
                        mTrendChartView.setVisibility(View.VISIBLE);
                        ivOpen.setImageResource(R.drawable.ic_stock_close_grey);
                    } else {
                        mTrendChartView.setVisibility(View.GONE);
                        ivOpen.setImageResource(R.drawable.ic_stock_open_grey);
                    }
                    // Chart data is set even while the chart is hidden, so expanding it later
                    // shows this item's points.
                    mTrendChartView.setData(data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Decoration row holder; it shows only the entity's decoration title.
     */
    class DecorationViewHolder extends BaseViewHolder<StockListEntity> {
        TextView tvTitle;


        public DecorationViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tvTitle = (TextView) $(R.id.tv_decoration_title);
        }

        public void setData(final StockListEntity data) {
            super.setData(data);
            tvTitle.setText(data.getDecorationTitle());
        }
    }


    /**
     * Toggles the chart of whichever item the arrow's tag names. The first time an item with no
     * points is expanded, it starts a minute-data load.
     */
    class ArrowClickListener implements View.OnClickListener {
        private TrendChartView mTrendChartView;
        /**
         * Fixed height of 70 dp, converted to pixels once per listener and passed to
         * MyUtils.showMoreInfo on every click.
         */
        private int height = DensityUtil.dp2px(mContext, 70);
        private ImageView ivOpen;

        public ArrowClickListener(TrendChartView trendChartView, ImageView ivOpen) {
            this.mTrendChartView = trendChartView;
            this.ivOpen = ivOpen;
        }

        @Override
        public void onClick(View v) {
            // If the tag is missing or is not an Integer, the catch leaves 0, and the toggle acts
            // on the first item.
            int clickPosition = 0;
            try {
                clickPosition = (int) ivOpen.getTag();
                LogUtils.e("clickPosition = " + clickPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The view's current visibility, not the entity flag, decides the direction. The flag
            // is then set to the new state so later binds agree.
            if (mTrendChartView.getVisibility() == View.VISIBLE) {
                getItem(clickPosition).setChartIsVisiable(false);
                ivOpen.setImageResource(R.drawable.ic_stock_open_grey);
            } else {
                List<String> tLasts = getItem(clickPosition).getLasts();
                // Data is fetched only when the item has no points. The code is CODE and Exchange
                // joined by a dot, e.g. code 123 on exchange X gives "123.X".
                if (tLasts == null || tLasts.size() <1){
                    String code = getItem(clickPosition).getCODE() + "." + getItem(clickPosition).getExchange();
                    getMinuteData(code, clickPosition, getItem(clickPosition).getLang());
                }
                // The flag is set before any response arrives, so the chart opens at once and
                // fills in once the data lands.
                getItem(clickPosition).setChartIsVisiable(true);
                ivOpen.setImageResource(R.drawable.ic_stock_close_grey);
            }

            // Called for both opening and closing, with the chart view and the fixed height.
            MyUtils.showMoreInfo(mTrendChartView, height);
        }

        /**
         * 获取分时数据
         */
        private void getMinuteData(final String code, final int position, final String lang) {
            LogUtils.e("code = " + code);
            LogUtils.e("position = " + position);
            // The item is captured now, so the response updates this entity even if the list
            // changes before it arrives.
            final StockListEntity item = getItem(position);
            // This cast throws unless the adapter was constructed with an Activity context.
            Activity activity = (Activity) mContext;
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("code", code));
            // Start and end dates are both today, with scale value "m05".
            params.add(new RequestParam("sdate", DateTools.getNowDate()));
            params.add(new RequestParam("edate", DateTools.getNowDate()));
            params.add(new RequestParam("scale", "m05"));
            // lang is sent only when the entity carries a non-empty one.
            if (!TextUtils.isEmpty(lang)) {
                params.add(new RequestParam("lang", lang));
            }

            // Only the success callback is overridden. After a failure, lasts stays unset, and the
            // next expand requests again.
            HttpUtil.LoadDataPost(activity, FinetApp.getBASEURL() + StaticApi.stockKLine, params, false, new HttpRequestDelegate() {

                @Override
                protected void onMetaSuccess(String data) {
                    LogUtils.e("minuteData = " + data);
                    if (!TextUtils.isEmpty(data)) {
                        // The response is read as nested JSON: top object, then PTs object, then
                        // PT array of strings. An empty value at any level stops processing.
                        String PTs = JSON.parseObject(data).getString("PTs");
                        if (!TextUtils.isEmpty(PTs)) {
                            String PT = JSON.parseObject(PTs).getString("PT");
                            if (!TextUtils.isEmpty(PT)) {
                                List<String> kDatas = JSON.parseArray(PT, String.class);
                                if (kDatas != null) {
                                    List<String> lasts = new ArrayList<>();
                                    for (int i = 0; i < kDatas.size(); i++) {
                                        // Each point is a semicolon-separated record, and only the
                                        // field at index 3 is kept. Records with fewer than four
                                        // fields are dropped, e.g. "a;b;c;10.5" contributes
                                        // "10.5".
                                        String[] tempDatas = kDatas.get(i).split(";");
                                        if (tempDatas != null && tempDatas.length > 3) {
                                            lasts.add(tempDatas[3]);
                                        }
                                    }
                                    // Writes to the item captured when the request started, then
                                    // redraws this listener's chart if it still shows that item.
                                    item.setLasts(lasts);
                                    Object tag = ivOpen.getTag();
                                    // The size check keeps getItem from reading past the end, and
                                    // == matches the exact captured entity object.
                                    if (tag instanceof Integer && (Integer) tag < getCount() && getItem((Integer) tag) == item) {
                                        mTrendChartView.setData(item);
                                    }
                                }

                            }
                        }
                    }
                }
            });

        }

    }
}
