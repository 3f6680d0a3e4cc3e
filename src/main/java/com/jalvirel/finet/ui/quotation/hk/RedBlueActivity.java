/*
 * Shows one market index and its constituent stocks: the code and exchange come from the launching
 * intent, a header view shows the index quote and chart, and a list below holds the member stocks.
 * initViews builds the header before the list because the adapter's first header hands back that
 * same view. initData (and the top-bar refresh) requests the real-time quote; its success callback
 * fills the header, stores the quote in entity for the chart click handler, and then always
 * requests the constituent list, which replaces the adapter's rows.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.fragment.FullKLineActivity;
import com.jalvirel.finet.ui.kline.view.FullKlineView;
import com.jalvirel.finet.ui.quotation.view.StockIndicatorHeadView;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.PromptInfoView;
import com.jalvirel.finet.view.StockInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红蓝筹
 */
public class RedBlueActivity extends BaseBackActivity {

    /**
     * Inflated once in initHeaderView and reused as the adapter's first header and by
     * initListeners, so initHeaderView has to run before both.
     */
    private View headView;

    private EasyRecyclerView mRecyclerView;
    private StockListAdapter mAdapter;
    private String stockCode;
    private String stockExchange;
    private TextView tv_name;
    private TextView chg;
    private TextView last;
    private TextView turnover;
    /**
     * Latest parsed quote; null until the first quote response parses, which the chart click
     * handler checks for.
     */
    private QuotationIndexEntity entity;
    private PromptInfoView mPromptInfoView;
    private StockInfoView mStockInfoView;
    private FullKlineView kLineView;
    private RelativeLayout rl_index_top;
    private ImageView arrow;

    @Override
    public int setContentView() {
        return R.layout.activity_index;
    }

    @Override
    public void initViews() {
        LogUtils.i("RedBlueActivity");
        // Code and exchange are joined as "code.exchange" for the quote request and the watch-list
        // call, while the constituent URL uses the code alone.
        stockCode = getIntent().getStringExtra("stockCode");
        stockExchange = getIntent().getStringExtra("stockExchange");
        initHeaderView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StockListAdapter(context);
        mRecyclerView.setAdapter(mAdapter);

        // Returns the same pre-inflated headView on every onCreateView, so the quote fields bound
        // in fillData are the ones on screen.
        RecyclerArrayAdapter.ItemView header = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return headView;
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
        mAdapter.addHeader(header);

        RecyclerArrayAdapter.ItemView headerIndicator = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(context, R.layout.content_stock_indicator, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        };

        // Added as a second header, after the index header.
        StockIndicatorHeadView mHead = new StockIndicatorHeadView(context);

        mAdapter.addHeader(mHead);

    }

    private void initHeaderView() {
        headView = View.inflate(context, R.layout.content_index_head, null);
        rl_index_top = (RelativeLayout) headView.findViewById(R.id.rl_index_top);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        chg = (TextView) headView.findViewById(R.id.chg);
        last = (TextView) headView.findViewById(R.id.last);
        turnover = (TextView) headView.findViewById(R.id.turnover);
        arrow = (ImageView) headView.findViewById(R.id.iv_arrow);
        mPromptInfoView = (PromptInfoView) headView.findViewById(R.id.promptView);
        LinearLayout ll_open = (LinearLayout) headView.findViewById(R.id.ll_open);
        // The open-price block of the shared layout is hidden here; open price is shown in the
        // info rows instead.
        ll_open.setVisibility(View.GONE);
        mStockInfoView = (StockInfoView) headView.findViewById(R.id.nsrv_stock_info);

        initKLineView(headView);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are only available from Android 6.0, so newer devices get a white
        // bar with dark font and older ones a grey bar with light font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }


    private void initKLineView(View headView) {
        kLineView = (FullKlineView) headView.findViewById(R.id.kLineView);
        // Chart height is 3/5 of the screen width, e.g. 1080 px wide gives 1080 * 3 / 5 = 648 px.
        kLineView.getLayoutParams().height = ScreenUtil.getScreenWidth(context) * 3 / 5;
        kLineView.setKChartTouchable(false);
        kLineView.setCloseVisible(false);
        kLineView.setIndexVisible(false);
        kLineView.setDescVisible(true);
        kLineView.setAxisXGravity(Gravity.RIGHT);
        // A tap copies the current quote into a KData snapshot and opens the full chart with the
        // tapped chart type; kData is never null, so before a quote arrives the full chart still
        // opens with a KData holding only default fields.
        kLineView.setKChartClickListener(new FullKlineView.KChartClickListener() {
            @Override
            public void onClick(int position, String kChartType) {
                KLineModel.KData kData = new KLineModel.KData();
                if (null != entity) {
                    kData.NAME = entity.getNAME();
                    kData.close_price = Float.valueOf(entity.getLAST());
                    kData.open_price = Float.valueOf(entity.getOPEN());
                    kData.better_height_price = Float.valueOf(entity.getHIGH());
                    kData.better_low_price = Float.valueOf(entity.getLOW());
                    kData.volume = Long.valueOf(entity.getVOLUME());
                    // Turnover can arrive as a decimal string, which Long.valueOf rejects, so only
                    // the integer part is kept: "12345.67" becomes 12345.
                    if (entity.getTURNOVER().contains(".")) {
                        kData.turn = Long.valueOf(entity.getTURNOVER().split("\\.")[0]);
                    } else {
                        kData.turn = Long.valueOf(entity.getTURNOVER());

                    }
                    // Removes dashes, turns "T" into a space and keeps 14 characters, so a
                    // "yyyy-MM-ddTHH:mm:ss" timestamp becomes "yyyyMMdd HH:mm".
                    kData.list_time = entity.getMTIME().replace("-", "").replace("T", " ").substring(0, 14);
                    kData.chg = Float.valueOf(entity.getCHG());
                    kData.pchg = Float.valueOf(entity.getPCHG());
                    kData.pre_close = Float.valueOf(entity.getPRE_CLOSE());
                }

                if (null != kData) {
                    startActivity(new Intent(context, FullKLineActivity.class)
                            .putExtra("stockCode", stockCode)
                            .putExtra("stockExchange", stockExchange)
                            .putExtra("kChartType", kChartType)
                            .putExtra("currentData",kData));
                }
            }
        });
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        String title = getIntent().getStringExtra("title");
        topBar.setTitle(title);
        topBar.showRefreshIcon();
        // The refresh icon animates and re-runs the whole load: quote first, then the constituent
        // list.
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                initData();
            }
        });
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the stock detail screen for the tapped row using that row's code and
                // exchange.
                MyUtils.goToStockCenter(context,
                        mAdapter.getItem(position).getCODE(),
                        mAdapter.getItem(position).getExchange());
            }
        });

        ImageView add_to_my_stock = (ImageView) headView.findViewById(R.id.add_to_my_stock);
        add_to_my_stock.setVisibility(View.GONE);
        // Logged-out users are sent to login; otherwise the index is added to the watch list as
        // "code.exchange" plus the index suffix, and on success a MyStockRefreshEvent is posted so
        // subscribers can reload their lists.
        add_to_my_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, LoginNewActivity.class));
                } else {
                    MyUtils.addToOptional(context, stockCode + "." + stockExchange + Constants.INDEX, "INDEX", new HttpRequestDelegate() {
                        @Override
                        protected void onMetaSuccess(String data) {
                            ToastUtil.showLong(context, getString(R.string.stock_add_success));
                            RxBus.getInstance().post(new MyStockRefreshEvent());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        getIndexDataByCode();
    }


    /**
     * 通过code获取指数报价
     */
    private void getIndexDataByCode() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", stockCode + "." + stockExchange));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.indicesRealtime, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // Strips "@" and "#" from the XML-derived JSON keys; because "@" is already
                    // gone, the plain "xml:lang" replacement is the one that renames those keys to
                    // "lang".
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    LogUtils.i(" redblue ---getIndexDataByCode " + data);
                    // The quote sits two levels deep (INDEXs, then INDEX); if INDEXs is missing,
                    // entity keeps its previous value and the header is left unchanged.
                    String INDEXs = JSON.parseObject(newData).getString("INDEXs");
                    if (null != INDEXs) {
                        String INDEX = JSON.parseObject(INDEXs).getString("INDEX");
                        entity = JSON.parseObject(INDEX, QuotationIndexEntity.class);
                        fillData(entity);

                        // The chart needs the previous close and volume to draw the intraday line
                        // against the prior close.
                        kLineView.setStockInfo(stockCode, stockExchange, entity.getPRE_CLOSE(), entity.getVOLUME());//分时图
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Chaining the list request here keeps the two requests in order: quote first,
                // then members.
                getStockList();
            }
        });
    }

    private void fillData(QuotationIndexEntity data) {
        headView.setVisibility(View.VISIBLE);
        // The name's TXT list is read by position: entry 0 for the Chinese setting and entry 1
        // otherwise, so it needs at least two entries.
        if (FinetSettings.isLanguageCN(context)) {
            tv_name.setText(data.getNAME().getTXT().get(0).getText());
        } else {
            tv_name.setText(data.getNAME().getTXT().get(1).getText());
        }

        if (entity != null) {
            String GMT = entity.getMTIME();
            // Only timestamps of at least 19 characters are shown, trimmed to "yyyy-MM-dd
            // HH:mm:ss" with the "T" replaced by a space.
            if (mPromptInfoView != null && GMT != null && GMT.length() >= 19) {
                GMT = GMT.substring(0, 19).replace("T", " ");
                mPromptInfoView.upDateTime(GMT);
            }
        }
        // If either value fails to parse, both stay at or fall back to 0, which the sign test
        // below treats as a rise.
        double pchgValue = 0.00;
        double chgValue = 0.00;
        try {
            pchgValue = Double.valueOf(data.getPCHG());
            chgValue = Double.valueOf(data.getCHG());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The sign follows the percent change: chg 12.5 and pchg 0.5 show "+12.5(+0.5%)" with rise
        // colours, while -12.5 and -0.5 show "-12.5(-0.5%)" because the numbers carry their own
        // minus sign.
        if (pchgValue >= 0) {
            chg.setText("+" + chgValue + "(+" + pchgValue + "%" + ")");
            arrow.setImageResource(R.drawable.normal_raise);
            rl_index_top.setBackgroundColor(FinetSettings.getRiseColor(context, false));
        } else {
            chg.setText(chgValue + "(" + pchgValue + "%" + ")");
            arrow.setImageResource(R.drawable.normal_fall);
            rl_index_top.setBackgroundColor(FinetSettings.getDropColor(context, false));

        }
        last.setText(data.getLAST());
        // Turnover is formatted for the current language instead of shown as the raw number
        // string.
        turnover.setText(ArithUtils.showData(data.getTURNOVER(), FinetSettings.getLanguage(context)));


        // Three rows, each pairing two label/value cells: high/low, open/previous close and year
        // high/year low.
        List<StockInfoEntity> topInfo = new ArrayList<>();
        topInfo.add(new StockInfoEntity(getString(R.string.HIGH), data.getHIGH(), getString(R.string.LOW), data.getLOW()));
        topInfo.add(new StockInfoEntity(getString(R.string.stock_open), data.getOPEN(), getString(R.string.stock_pre_close), data.getPRE_CLOSE()));
        topInfo.add(new StockInfoEntity(getString(R.string.YEAR_HIGH), data.getYEAR_HIGH(), getString(R.string.YEAR_LOW), data.getYEAR_LOW()));

        mStockInfoView.setDatas(topInfo);
    }


    /**
     * 红筹蓝筹指数成分股列表
     */
    private void getStockList() {
        // The constituent URL appends the bare code to the red/blue-chip base path, with no
        // exchange.
        String url = FinetApp.getBASEURL() + StaticApi.BaseRedBule + stockCode;
        HttpUtil.LoadDataGet(context, url, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Each empty check leaves the current rows in place; only a non-empty ASSETs array
                // replaces them.
                if (!TextUtils.isEmpty(data)) {
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    if (!TextUtils.isEmpty(newData)) {
                        LogUtils.e("newData = " + newData);
                        String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                        if (!TextUtils.isEmpty(ASSETs)) {
                            LogUtils.e("ASSETs = " + ASSETs);
                            List<StockListEntity> list = JSON.parseArray(ASSETs, StockListEntity.class);
                            LogUtils.e("list.size = " + list.size());
                            // Clearing before addAll makes a refresh replace the rows instead of
                            // appending duplicates.
                            mAdapter.clear();
                            mAdapter.addAll(list);

                        }
                    }
                }
            }
        });
    }
}
