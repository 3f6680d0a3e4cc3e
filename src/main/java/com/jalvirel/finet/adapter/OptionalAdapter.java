/*
 * Binds a mixed list of stock entities into two row kinds: quote rows and title-only divider rows,
 * chosen by each entity's own view type. Quote rows show code, name, last price, low-high range
 * and change values in rise or drop colors, plus a collapsible TrendChartView. The arrow listener
 * flips the entity's chart flag and, when the entity holds no lasts yet, requests minute data and
 * stores one field of each point back on the entity. The show/cancel button posts an add or delete
 * request, and on success flips the entity's show flag, rebinds the list and posts a
 * MyHomeShowRefreshEvent. All row state lives on the entities, so a recycled holder restores chart
 * visibility and button text from them on every bind.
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
import com.jalvirel.finet.event.MyHomeShowRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.view.TrendChartView;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.DateTools;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.JudgeUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionalAdapter extends RecyclerArrayAdapter<StockListEntity> {
    /**
     * Used for strings, settings and requests, and cast to Activity when minute data is loaded, so
     * chart loading needs an Activity context.
     */
    private Context mContext;

    public OptionalAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the quote layout; any other value gets a divider row.
        if (viewType == 0) {
            return new ViewHolder(parent, R.layout.item_qutation_shh_cn);
        } else {
            return new DecorationViewHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        // The type is read from the entity itself, so callers mark stock rows with 0 and divider
        // rows with another value.
        return getItem(position).getViewType();
    }

    class DecorationViewHolder extends BaseViewHolder<StockListEntity> {
        /**
         * Field initializers run after super(...) returns, so this lookup sees the view the base
         * constructor built.
         */
        TextView tvTitle = $(R.id.tv_decoration_title);

        public DecorationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_quotation_shh_decoration);
        }

        @Override
        public void setData(final StockListEntity data) {
            super.setData(data);
            tvTitle.setText(data.getDecorationTitle());
        }
    }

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
        TextView tv_trade_show;
        RelativeLayout rl_trade_show;

        /**
         * Listeners are attached once per holder and resolve their item at click time, because the
         * holder is reused for other positions.
         */
        public ViewHolder(final ViewGroup parent, final int layout) {
            super(parent, layout);
            ivOpen = $(R.id.iv_open);
            tv_code = $(R.id.tv_code);
            tv_name = $(R.id.tv_name);
            tv_last = $(R.id.tv_last);
            tv_amplitude = $(R.id.tv_amplitude);
            tv_chg = $(R.id.tv_chg);
            tv_pchg = $(R.id.tv_pchg);
            ll_chg = $(R.id.ll_chg);
            mTrendChartView = $(R.id.trendChart);


            tv_trade_show = $(R.id.tv_trade_show);
            rl_trade_show = $(R.id.rl_trade_show);
            // The show/cancel row is made visible here whatever the layout's default is.
            rl_trade_show.setVisibility(View.VISIBLE);

            // The listener keeps this holder's chart and arrow; the arrow's tag, set in setData,
            // tells it which item the holder shows.
            ivOpen.setOnClickListener(new ArrowClickListener(mTrendChartView, ivOpen));

            tv_trade_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at click time gives the item currently bound, not the
                    // one bound when the listener was made.
                    int mPosition = getDataPosition();
                    StockListEntity entity = getItem(mPosition);
                    // Only codes that JudgeUtil.isNumeric accepts may be toggled; any other code
                    // gets the stock_show_info toast and no request.
                    if (JudgeUtil.isNumeric(entity.getCODE())) {
                        if (entity.isShow()) {
                            deleteHomeShowList(entity);// 取消展示
                        } else {
                            addHomeShowList(entity);// 添加展示
                        }
                    } else {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.stock_show_info));
                    }
                }
            });
        }

        /**
         * Fills every view from the entity; the whole body sits in one try, so an exception
         * part-way through leaves the row partly bound instead of crashing the list.
         */
        @Override
        public void setData(StockListEntity data) {
            super.setData(data);
            try {
                if (data != null) {
                    // The data position is stored on the arrow on each bind, since a recycled
                    // holder must point the arrow listener and the minute-data callback at its new
                    // item.
                    ivOpen.setTag(getDataPosition());
                    String mCode = StockUtil.codeDeal(data.getCODE(), data.getExchange());
                    tv_code.setText(mCode);

                    if (data.isShow()) {
                        tv_trade_show.setText(R.string.home_show_cancel);
                    } else {
                        tv_trade_show.setText(R.string.home_show);
                    }

                    // NAME is a list: index 0 is shown for the Chinese setting; other languages
                    // show index 1, falling back to index 0 when index 1 is empty.
                    if (data.getNAME() == null) {
                        tv_name.setText("");
                    } else if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                        tv_name.setText(data.getNAME().get(0));
                    } else {
                        if (TextUtils.isEmpty(data.getNAME().get(1))) {
                            tv_name.setText(data.getNAME().get(0));
                        } else {
                            tv_name.setText(data.getNAME().get(1));
                        }
                    }

                    tv_last.setText(data.getLAST());

                    // For example LOW "10.2" and HIGH "10.8" display as "10.2-10.8".
                    tv_amplitude.setText(data.getLOW() + "-" + data.getHIGH());

                    // Both start at 0, so text that fails to parse counts as no rise and takes the
                    // drop branch below.
                    double chg = 0;
                    double pchg = 0;

                    try {
                        chg = Double.parseDouble(data.getCHG());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        pchg = Double.parseDouble(data.getPCHG());
                        if (!StockUtil.isIndex(data.getCODE())) {
                            TextUtils.equals("HKEX", data.getExchange());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a strictly positive change is shown as a rise with a "+" prefix; zero
                    // and negative values use drop colors and the raw CHG text. The percent is
                    // rounded by ArithUtils.round to 3 places before the "%" is appended.
                    if (chg > 0) {
                        tv_chg.setText("+" + data.getCHG());
                        tv_pchg.setText("+" + ArithUtils.round("" + pchg, 3) + "%");
                        tv_last.setTextColor(FinetSettings.getRiseColor(mContext, false));
                        // getRiseColor and getDropColor are called with true for a background
                        // resource here and with false for a text or chart color elsewhere.
                        ll_chg.setBackgroundResource(FinetSettings.getRiseColor(mContext, true));
                        mTrendChartView.setRootBackgroundColor2(FinetSettings.getRiseColor(mContext, false));
                    } else {
                        tv_chg.setText(data.getCHG());
                        tv_pchg.setText(ArithUtils.round("" + pchg, 3) + "%");
                        tv_last.setTextColor(FinetSettings.getDropColor(mContext, false));
                        ll_chg.setBackgroundResource(FinetSettings.getDropColor(mContext, true));
                        mTrendChartView.setRootBackgroundColor2(FinetSettings.getDropColor(mContext, false));
                    }

                    // Visibility and arrow icon come from the entity flag, so a holder that was
                    // expanded for another item is reset on rebind.
                    if (data.isChartIsVisiable()) {
                        mTrendChartView.setVisibility(View.VISIBLE);
                        ivOpen.setImageResource(R.drawable.ic_stock_close_grey);
                    } else {
                        mTrendChartView.setVisibility(View.GONE);
                        ivOpen.setImageResource(R.drawable.ic_stock_open_grey);
                    }
                    // The chart gets the entity even while hidden, so it already holds data when
                    // the row is expanded.
                    mTrendChartView.setData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 取消该自选股在首页的展示
     */
    private void deleteHomeShowList(final StockListEntity entity) {
        // stockid joins code and exchange with a dot, e.g. "00700" and "HKEX" give "00700.HKEX".
        // Only the success callback is overridden, so on failure the show flag and the list stay
        // unchanged.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
        String stockid = entity.getCODE() + "." + entity.getExchange();
        params.add(new RequestParam("stockid", stockid));
        params.add(new RequestParam("type", "2"));

        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.HOME_SHOW_STOCK_DELETE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String message) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.group_delete_success));
                entity.setShow(false);
                // Rebinding the list makes the button text follow the changed show flag.
                notifyDataSetChanged();
                //更新首页展示
                RxBus.getInstance().post(new MyHomeShowRefreshEvent());
            }
        });
    }

    /**
     * 添加该自选股到首页展示
     */
    private void addHomeShowList(final StockListEntity entity) {
        // Same request parameters as deleteHomeShowList; only the endpoint, the toast and the
        // resulting show flag differ.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
        String stockid = entity.getCODE() + "." + entity.getExchange();
        params.add(new RequestParam("stockid", stockid));
        params.add(new RequestParam("type", "2"));

        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.HOME_SHOW_STOCK__ADD, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String message) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.group_add_success2));
                entity.setShow(true);
                notifyDataSetChanged();
                //更新首页展示
                RxBus.getInstance().post(new MyHomeShowRefreshEvent());
            }
        });
    }

    //展开/收起分时图的箭头点击事件
    class ArrowClickListener implements View.OnClickListener {
        private TrendChartView mTrendChartView;
        private ImageView ivOpen;
        /**
         * 70dp is converted to pixels once per listener and handed to MyUtils.showMoreInfo on
         * every click.
         */
        private int height = DensityUtil.dp2px(mContext, 70);

        public ArrowClickListener(TrendChartView trendChartView, ImageView ivOpen) {
            mTrendChartView = trendChartView;
            this.ivOpen = ivOpen;
        }

        @Override
        public void onClick(View v) {
            // If the tag cannot be read as an int, the click falls back to item 0.
            int clickPosition = 0;
            try {
                clickPosition = (int) ivOpen.getTag();
                LogUtils.e("clickPosition = " + clickPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chart's current visibility decides the direction; the entity flag and the arrow
            // icon are updated to match, and the show or hide itself is left to
            // MyUtils.showMoreInfo.
            if (mTrendChartView.getVisibility() == View.VISIBLE) {
                getItem(clickPosition).setChartIsVisiable(false);
                ivOpen.setImageResource(R.drawable.ic_stock_open_grey);
            } else {
                List<String> tLasts = getItem(clickPosition).getLasts();
                // Minute data is requested only when the entity holds no lasts, so expanding again
                // reuses the stored values.
                if (tLasts == null || tLasts.size() < 1) {
                    String code = getItem(clickPosition).getCODE() + "." + getItem(clickPosition).getExchange();
                    getMinuteData(code, clickPosition, getItem(clickPosition).getLang());
                }
                // The flag is set before the request finishes, so the row stays expanded on rebind
                // while the data is still loading.
                getItem(clickPosition).setChartIsVisiable(true);
                ivOpen.setImageResource(R.drawable.ic_stock_close_grey);
            }

            MyUtils.showMoreInfo(mTrendChartView, height);
        }

        /**
         * 获取详细分时数据
         *
         * @param code     ： 股票代码
         * @param position ： 列表中的位置
         * @param lang     ： 语言
         */
        private void getMinuteData(final String code, final int position, String lang) {
            LogUtils.e("code = " + code);
            LogUtils.e("position = " + position);
            // This cast throws unless the adapter was built with an Activity.
            final Activity activity = (Activity) mContext;
            final StockListEntity entity = getItem(position);
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("code", code));
            // Start and end dates are both today, so the request covers a single day; scale is
            // sent as "m05".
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
                    // The response is read as PTs, then PT, then a JSON array of strings; each
                    // string is split on ";" and the field at index 3 is kept, e.g. "a;b;c;12.30"
                    // adds "12.30". Points with four or fewer fields are skipped, and any missing
                    // or empty level ends the callback without change.
                    if (!TextUtils.isEmpty(data)) {
                        String PTs = JSON.parseObject(data).getString("PTs");
                        if (!TextUtils.isEmpty(PTs)) {
                            //PT 分时 String
                            String PT = JSON.parseObject(PTs).getString("PT");
                            if (!TextUtils.isEmpty(PT)) {
                                List<String> kDatas = JSON.parseArray(PT, String.class);
                                if (kDatas != null) {
                                    List<String> lasts = new ArrayList<String>();
                                    for (int i = 0; i < kDatas.size(); i++) {
                                        String[] tempDatas = kDatas.get(i).split(";");
                                        if (tempDatas != null && tempDatas.length > 3) {
                                            lasts.add(tempDatas[3]);
                                        }
                                    }
                                    // Storing lasts on the entity means later binds of any holder
                                    // draw them, even if this holder has moved on.
                                    entity.setLasts(lasts);
                                    // This redraws the chart view captured by this listener only
                                    // while its holder still shows the requested entity.
                                    Object tag = ivOpen.getTag();
                                    // The bounds check keeps getItem inside the current list, and
                                    // == compares object identity, not equal field values.
                                    if (tag instanceof Integer && (Integer) tag >= 0 && (Integer) tag < getCount()
                                            && getItem((Integer) tag) == entity) {
                                        mTrendChartView.setData(entity);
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
