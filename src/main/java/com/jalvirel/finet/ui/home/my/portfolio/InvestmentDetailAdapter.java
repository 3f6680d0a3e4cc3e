/*
 * Binds each stock holding of a portfolio to an expandable row. The row shows the code, name,
 * quantity, rounded prices and profit figures, and colors the change and net profit according to
 * their sign. The portfolio id and name are set on the adapter from outside and are read only when
 * the trade-record button is tapped, which opens TradeRecordActivity. The home-show button posts
 * an add or delete request for the stock. When that request succeeds, the item's show flag is
 * flipped, every row is rebound and a MyHomeShowRefreshEvent is posted on RxBus so other screens
 * can refresh.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.event.MyHomeShowRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioList;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 投资组合里的股票列表
 */

public class InvestmentDetailAdapter extends RecyclerArrayAdapter<ProtfolioList> {

    private Context mContext;


    public InvestmentDetailAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CNViewHolder(parent);
    }

    /**
     * All view lookups and the two fixed click listeners are set up once per holder. Anything that
     * depends on the bound item is handled in setData or is read at click time.
     */
    class CNViewHolder extends BaseViewHolder<ProtfolioList> {
        RelativeLayout llChart;
        TextView tv_trade_record;
        TextView tv_trade_show;
        ImageView ivOpen;
        LinearLayout llOpen;
        TextView tv_name;
        TextView tv_code;
        TextView tv_quantity;
        TextView tv_last;
        TextView avgBuy;
        TextView avgsSell;
        LinearLayout ll_chg;
        TextView tv_chg;
        TextView tv_pchg;
        TextView marketValue;
        TextView faceProfit;
        TextView netProfit;
        TextView netProfitRatio;


        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_group_investment_cn);
            llChart = $(R.id.ll_chart);
            tv_trade_record = $(R.id.tv_trade_record);
            tv_trade_show = $(R.id.tv_trade_show);
            ivOpen = $(R.id.iv_open);
            llOpen = $(R.id.group_ll_open);
            tv_name = $(R.id.tv_name);
            tv_code = $(R.id.tv_code);
            tv_quantity = $(R.id.tv_quantity);
            tv_last = $(R.id.tv_last);
            avgBuy = $(R.id.avgBuy);
            avgsSell = $(R.id.avgsSell);
            ll_chg = $(R.id.ll_chg);
            tv_chg = $(R.id.tv_chg);
            tv_pchg = $(R.id.tv_pchg);
            marketValue = $(R.id.tv_marketValue);
            faceProfit = $(R.id.faceProfit);
            netProfit = $(R.id.netProfit);
            netProfitRatio = $(R.id.netProfitRatio);


            llOpen.setOnClickListener(new View.OnClickListener() {
                // 45 dp is converted to pixels once, when the listener is created, and the same
                // height is reused on every tap.
                int height = DensityUtil.dp2px(mContext, 45);

                @Override
                public void onClick(View view) {

                    // The icon is chosen from the chart area's visibility as it was before
                    // showMoreInfo is called.
                    if (llChart.getVisibility() == View.VISIBLE) {//隐藏
                        ivOpen.setImageResource(R.drawable.ic_stock_open);
                    } else {//显示
                        ivOpen.setImageResource(R.drawable.ic_stock_close);
                    }
                    MyUtils.showMoreInfo(llChart, height);
                }
            });
            // The item is looked up with getItem(getDataPosition()) at click time, so a recycled
            // holder opens the record of the stock it currently shows. portfolio_id and
            // portfolio_name are also read at that moment, and they are null if their setters were
            // never called.
            tv_trade_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到交易记录界面
                    mContext.startActivity(new Intent(mContext, TradeRecordActivity.class)
                            .putExtra("stock_code", getItem(getDataPosition()).getCode())
                            .putExtra("portfolio_id", portfolio_id)
                            .putExtra("portfolio_name", portfolio_name));
                }
            });

        }

        @Override
        public void setData(final ProtfolioList data) {
            super.setData(data);
            // Only text is set here. The number strings come from ArithUtils.round, with three
            // decimals for the change and two for every other figure.
            tv_code.setText(StockUtil.codeDeal(data.getCode(), "HKEX"));
            tv_name.setText(data.getName());
            tv_quantity.setText(data.getQuantity());//数量
            tv_last.setText(ArithUtils.round(data.getLast(), 2));
            avgBuy.setText(ArithUtils.round(data.getAvgBuy(), 2));
            avgsSell.setText(ArithUtils.round(data.getAvgsSell(), 2));
            tv_chg.setText(ArithUtils.round(data.getChg(), 3));//3位
            tv_pchg.setText(ArithUtils.round(data.getPchg(), 2) + "%");//2位
            marketValue.setText(ArithUtils.round(data.getMarketValue(), 2));
            faceProfit.setText(ArithUtils.round(data.getFaceProfit(), 2));
            netProfit.setText(ArithUtils.round(data.getNetProfit(), 2));
            netProfitRatio.setText(ArithUtils.round(data.getNetProfitRatio(), 2) + "%");//加上%号

            //判断是否显示在home页
            if (data.isShow()) {
                tv_trade_show.setText(R.string.home_show_cancel);
            } else {
                tv_trade_show.setText(R.string.home_show);
            }
            // A new listener is attached on every bind and captures the final data. A tap
            // therefore acts on the item bound most recently and chooses delete or add from its
            // current flag.
            tv_trade_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.isShow()) {
                        deleteHomeShowList(data);
                    } else {
                        addHomeShowList(data);
                    }
                }
            });


            // If the change cannot be parsed, chg stays 0. Both that case and a change of exactly
            // zero fall to the drop background, as a change of "0.00" would.
            double chg = 0;
            try {
                chg = Double.parseDouble(data.getChg());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chg > 0) {
                // The getRiseColor and getDropColor results are used as a background resource when
                // the second argument is true, and as a text color when it is false, as in the
                // net-profit block below.
                ll_chg.setBackgroundResource(FinetSettings.getRiseColor(mContext, true));
            } else {
                ll_chg.setBackgroundResource(FinetSettings.getDropColor(mContext, true));
            }
            double netProfits = 0;
            try {
                netProfits = Double.parseDouble(data.getNetProfit());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Net profit follows the same rule: only a strictly positive value gets the rise
            // color, and zero or unparseable values get the drop color.
            if (netProfits > 0) {
                netProfit.setTextColor(FinetSettings.getRiseColor(mContext, false));
            } else {
                netProfit.setTextColor(FinetSettings.getDropColor(mContext, false));
            }
        }
    }

    //投资组合的id
    private String portfolio_id;
    private String portfolio_name;

    public void setPortfolio_id(String portfolio_id) {
        this.portfolio_id = portfolio_id;
    }

    public void setPortfolio_name(String portfolio_name) {
        this.portfolio_name = portfolio_name;
    }

    //取消首页显示
    private void deleteHomeShowList(final ProtfolioList item) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
        // The stock id is the code with ".HKEX" appended, so "00700" is sent as "00700.HKEX". The
        // fragment builds the same form when it matches home-show entries.
        String stockid = item.getCode() + ".HKEX";
        params.add(new RequestParam("stockid", stockid));
        params.add(new RequestParam("type", "2"));
        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.HOME_SHOW_STOCK_DELETE, params,
                true, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.group_delete_success));
                        //把之前列表的改为false，刷新
                        item.setShow(false);
                        // Every row is rebound so the button text matches the item's new show
                        // flag.
                        InvestmentDetailAdapter.this.notifyDataSetChanged();

                        //通知首页刷新界面
                        MyHomeShowRefreshEvent event = new MyHomeShowRefreshEvent();
                        RxBus.getInstance().post(event);
                    }

                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        super.onSuccess(call, meta, data);
                        if (!TextUtils.equals("1", meta.getSuccess())) {
                            ToastUtil.showShort(mContext, meta.getMessage());
                        }
                    }
                });
    }

    //添加到首页显示
    private void addHomeShowList(final ProtfolioList item) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(mContext)));
        // The request is the same as the one in deleteHomeShowList; only the endpoint and the
        // toast text differ.
        String stockid = item.getCode() + ".HKEX";
        params.add(new RequestParam("stockid", stockid));
        params.add(new RequestParam("type", "2"));

        HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.HOME_SHOW_STOCK__ADD, params,
                true, new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        ToastUtil.showShort(mContext, mContext.getString(R.string.group_add_success2));
                        //把之前列表的改为true,刷新

                        item.setShow(true);

                        InvestmentDetailAdapter.this.notifyDataSetChanged();

                        //通知首页刷新界面
                        MyHomeShowRefreshEvent event = new MyHomeShowRefreshEvent();
                        RxBus.getInstance().post(event);
                    }

                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        super.onSuccess(call, meta, data);
                        if (!TextUtils.equals("1", meta.getSuccess())) {
                            ToastUtil.showShort(mContext, meta.getMessage());
                        }
                    }
                });

    }

}
