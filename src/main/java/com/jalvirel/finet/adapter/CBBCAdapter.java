/*
 * Lists CBBC quote rows from StockListEntity. Type 0 rows show price data, and any other type is a
 * section header. Each quote row has an arrow that opens or closes a trend chart and an
 * EX_PRICE/EXPIRY_DATE panel. The arrow's tag carries the row's data position, which the holder's
 * ArrowClickListener reads to find the entity. On first open, the listener loads today's 5-minute
 * points over HTTP and stores their last prices in the entity. Open state lives in the entity
 * (chartIsVisiable), so setData can restore it when a holder is reused.
 */
package com.jalvirel.finet.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class CBBCAdapter extends RecyclerArrayAdapter<StockListEntity> {

    private Context mContext;
    /**
     * Target heights in pixels, 70dp for the chart and 35dp for the expiry panel, passed to
     * MyUtils.showMoreInfo when the arrow toggles them.
     */
    private final int chartHeight;
    private final int exPanelHeight;

    public CBBCAdapter(Context context) {
        super(context);
        mContext = context;
        chartHeight = DensityUtil.dp2px(context, 70);
        exPanelHeight =DensityUtil.dp2px(context, 35);;
    }

    /**
     * viewType 0 gets the quote layout; every other value, as set on the entity, gets the
     * decoration header layout.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolder(parent, R.layout.item_qutation_shh_cn);
            default:
                return new DecorationViewHolder(parent, R.layout.item_quotation_shh_decoration_cn);
        }
    }

    /**
     * The type comes from the entity itself, so headers and quotes can be mixed in one list in any
     * order.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position).getViewType();
    }

    class ViewHolder extends BaseViewHolder<StockListEntity> {
        ImageView ivOpen = $(R.id.iv_open);
        TextView tv_code = $(R.id.tv_code);
        TextView tv_name = $(R.id.tv_name);
        TextView tv_last = $(R.id.tv_last);
        TextView tv_amplitude = $(R.id.tv_amplitude);
        TextView tv_chg = $(R.id.tv_chg);
        TextView tv_pchg = $(R.id.tv_pchg);
        LinearLayout ll_chg = $(R.id.ll_chg);
        TextView tvTitle;
        TrendChartView mTrendChartView = $(R.id.trendChart);

        TextView EX_PRICE = $(R.id.EX_PRICE);
        TextView EXPIRY_DATE = $(R.id.EXPIRY_DATE);

        RelativeLayout rl_ex = $(R.id.rl_ex);
        /**
         * One listener per holder captures this holder's views. It finds the current row through
         * ivOpen's tag, which setData refreshes on every bind.
         */
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ArrowClickListener listener = new ArrowClickListener(mTrendChartView, ivOpen, rl_ex);
            ivOpen.setOnClickListener(listener);
        }

        @Override
        public void setData(StockListEntity data) {
            super.setData(data);
            try {
                // Rows without NAME are still bound, with an empty name, so the tag and views
                // always belong to this row.
                if (data == null) {
                    return;
                }

                // Rewritten on every bind so a reused holder's arrow points at its new row, not
                // the old one.
                ivOpen.setTag(getDataPosition());

                String formatCode = StockUtil.codeDeal(data.getCODE(), data.getExchange());
                tv_code.setText(formatCode);

                // Chinese uses the first name. Other languages use the second name unless it is
                // empty, then fall back to the first. A NAME list with a single element throws
                // here, and the outer catch ends the bind early.
                if (data.getNAME() == null) {
                    tv_name.setText("");
                } else if (FinetSettings.isLanguageCN(mContext)) {
                    tv_name.setText(data.getNAME().get(0));
                } else {
                    if (TextUtils.isEmpty(data.getNAME().get(1))) {
                        tv_name.setText(data.getNAME().get(0));
                    } else {
                        tv_name.setText(data.getNAME().get(1));
                    }
                }


                tv_last.setText(data.getLAST());
                tv_amplitude.setText(data.getLOW() + "-" + data.getHIGH());

                // A parse failure leaves 0, which takes the drop branch below.
                double chg = 0;
                double pchg = 0;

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

                // Only a change above 0 counts as rising; 0 shows no "+" and uses the drop
                // colours. The percent is rounded to 3 places, e.g. 1.23456 gives "1.235" with
                // "+", and colours are applied to the price, change background, chart and panel
                // together.
                if (chg > 0) {
                    tv_chg.setText("+" + data.getCHG());
                    tv_pchg.setText("+" + ArithUtils.round("" + pchg, 3) + "%");
                    tv_last.setTextColor(FinetSettings.getRiseColor(mContext, false));
                    ll_chg.setBackgroundResource(FinetSettings.getRiseColor(mContext, true));
                    mTrendChartView.setRootBackgroundColor2(FinetSettings.getRiseColor(mContext, false));
                    rl_ex.setBackgroundColor(FinetSettings.getRiseColor(mContext, false));
                } else {
                    tv_chg.setText(data.getCHG());
                    tv_pchg.setText(ArithUtils.round("" + pchg, 3) + "%");
                    tv_last.setTextColor(FinetSettings.getDropColor(mContext, false));
                    ll_chg.setBackgroundResource(FinetSettings.getDropColor(mContext, true));
                    mTrendChartView.setRootBackgroundColor2(FinetSettings.getDropColor(mContext, false));
                    rl_ex.setBackgroundColor(FinetSettings.getDropColor(mContext, false));
                }

                EX_PRICE.setText(data.getEX_PRICE());
                EXPIRY_DATE.setText(data.getEXPIRY_DATE());

                // The stored flag restores the open or closed state, so recycling does not carry
                // another row's state over.
                if (data.isChartIsVisiable()) {
                    mTrendChartView.setVisibility(View.VISIBLE);
                    rl_ex.setVisibility(View.VISIBLE);
                    ivOpen.setImageResource(R.drawable.ic_stock_close_grey);
                } else {
                    mTrendChartView.setVisibility(View.GONE);
                    rl_ex.setVisibility(View.GONE);
                    ivOpen.setImageResource(R.drawable.ic_stock_open_grey);
                }

                // The chart gets the whole entity; when no points have been loaded yet it receives
                // the entity without them.
                mTrendChartView.setData(data);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Handles one holder's arrow: it flips the open flag of the tagged entity, swaps the icon and
     * resizes the chart and panel.
     */
    class ArrowClickListener implements View.OnClickListener {
        private TrendChartView mTrendChartView;
        private ImageView ivOpen;
        private RelativeLayout rl_ex;

        public ArrowClickListener(TrendChartView trendChartView, ImageView ivOpen,RelativeLayout rl_ex) {
            super();
            mTrendChartView = trendChartView;
            this.ivOpen = ivOpen;
            this.rl_ex =rl_ex;
        }

        @Override
        public void onClick(View v) {
            // Without a readable tag, row 0 is used.
            int clickPosition = 0;
            try {
                clickPosition = (int) ivOpen.getTag();
                LogUtils.e("clickPosition = " + clickPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chart's current visibility decides the direction, not the entity flag; setData
            // keeps the two in step.
            if (mTrendChartView.getVisibility() == View.VISIBLE) {
                CBBCAdapter.this.getItem(clickPosition).setChartIsVisiable(false);
                ivOpen.setImageResource(R.drawable.ic_stock_open_grey);

            } else {
                // Minute data is requested only when no last prices are stored, so reopening a row
                // does not fetch again.
                List<String> tLasts = CBBCAdapter.this.getItem(clickPosition).getLasts();
                if (tLasts == null || tLasts.size() < 1) {
                    String code = CBBCAdapter.this.getItem(clickPosition).getCODE() + "." + CBBCAdapter.this.getItem(clickPosition).getExchange();
                    getMinuteData(code, clickPosition, CBBCAdapter.this.getItem(clickPosition).getLang());
                }

                CBBCAdapter.this.getItem(clickPosition).setChartIsVisiable(true);
                ivOpen.setImageResource(R.drawable.ic_stock_close_grey);
            }
            // Both views are toggled through MyUtils.showMoreInfo after the flag is set, with
            // their own target heights.
            MyUtils.showMoreInfo(mTrendChartView, chartHeight);
            MyUtils.showMoreInfo(rl_ex, exPanelHeight);

        }

        /**
         * Loads today's 5-minute points and keeps the last price of each for the chart.
         */
        private void getMinuteData(String code, int position, String lang) {
            LogUtils.e("code = " + code);
            LogUtils.e("position = " + position);

            // The adapter's Context must be an Activity for this HTTP call.
            Activity activity = (Activity) mContext;
            final StockListEntity item = CBBCAdapter.this.getItem(position);
            List<RequestParam> params = new ArrayList<>();
            // The code is sent as CODE.Exchange, with start and end both today and scale m05; lang
            // is added only when present.
            params.add(new RequestParam("code", code));
            params.add(new RequestParam("sdate", DateTools.getNowDate()));
            params.add(new RequestParam("edate", DateTools.getNowDate()));
            params.add(new RequestParam("scale", "m05"));
            if (!TextUtils.isEmpty(lang)) {
                params.add(new RequestParam("lang", lang));
            }

            HttpUtil.LoadDataPost(activity, FinetApp.getBASEURL() + StaticApi.stockKLine, params, false, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    LogUtils.e("minuteData = " + data);
                    if (!TextUtils.isEmpty(data)) {
                        // The body is read as PTs → PT, a JSON array of strings. Each string is
                        // split on ";" and its fourth field (index 3) is kept. Entries with three
                        // or fewer fields are skipped.
                        String PTs = JSON.parseObject(data).getString("PTs");
                        if (!TextUtils.isEmpty(PTs)) {
                            String PT = JSON.parseObject(PTs).getString("PT");
                            if (!TextUtils.isEmpty(PT)) {
                                List<String> kDatas = JSON.parseArray(PT, String.class);
                                if (kDatas != null) {
                                    List<String> lasts = new ArrayList<>();
                                    String[] tempDatas;
                                    for (int i = 0; i < kDatas.size(); i++) {
                                        tempDatas = kDatas.get(i).split(";");
                                        if (tempDatas != null && tempDatas.length > 3) {
                                            lasts.add(tempDatas[3]);
                                        }
                                    }
                                    item.setLasts(lasts);
                                    Object tag = ivOpen.getTag();
                                    // The holder may be rebound while the request runs. The chart
                                    // is redrawn only if the tag still points at the same entity,
                                    // and the points stay stored in that entity either way.
                                    if (tag instanceof Integer && (Integer) tag < CBBCAdapter.this.getCount()
                                            && CBBCAdapter.this.getItem((Integer) tag) == item) {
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

    /**
     * Header rows only show the entity's decoration title; a null entity would throw here.
     */
    class DecorationViewHolder extends BaseViewHolder<StockListEntity> {

        TextView tvTitle = $(R.id.tv_decoration_title);

        public DecorationViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void setData(StockListEntity data) {
            super.setData(data);
            tvTitle.setText(data.getDecorationTitle());
        }
    }

}
