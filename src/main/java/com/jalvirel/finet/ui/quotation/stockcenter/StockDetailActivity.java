/*
 * Shows the quote page for one security. It reads the code, exchange and type from the launching
 * Intent and posts a detail request. The response is parsed into a StockCenterModel that drives
 * the header quote, the icon marks, the info grids and the K-line chart. Tabs of sub-fragments are
 * built 50 ms after view setup: ten for HKEX and one for any other exchange. Only the network
 * callback assigns the shared mStockCenterModel, so its readers either check for null or receive
 * the model from whichever of initTabs and the response runs second. The search box jumps to
 * another security by starting a new screen and finishing this one.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewsFragmentPagerAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.CodeSearchEntity;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.home.my.portfolio.GroupActivity;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.fragment.FullKLineActivity;
import com.jalvirel.finet.ui.kline.view.FullKlineView;
import com.jalvirel.finet.ui.quotation.entity.StockName;
import com.jalvirel.finet.ui.quotation.entity.StockNameTXT;
import com.jalvirel.finet.ui.quotation.stockcenter.fragment.BusinessReviewFragment;
import com.jalvirel.finet.ui.quotation.stockcenter.fragment.CompanydatacardFragment;
import com.jalvirel.finet.ui.quotation.stockcenter.fragment.ProspectsFragment;
import com.jalvirel.finet.ui.quotation.stockcenter.fragment.StockDataChartFragment;
import com.jalvirel.finet.ui.quotation.stockcenter.fragment.StockDisclosureInterestsFragment;
import com.jalvirel.finet.ui.quotation.stockcenter.fragment.StockFinanceFragment;
import com.jalvirel.finet.ui.quotation.stockcenter.fragment.StockNewsFragment;
import com.jalvirel.finet.ui.quotation.stockcenter.model.StockCenterModel;
import com.jalvirel.finet.ui.quotation.stockcenter.view.StockSearchResultPop;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.SoftInputUtils;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.PromptInfoView;
import com.jalvirel.finet.view.StockInfoView;
import com.jalvirel.finet.view.StockMoreInfoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 股票详情
 */
public class StockDetailActivity extends BaseBackActivity {
    private TextView                 tv_title;//标题
    private CollapsingToolbarLayout  collapsing_toolbar;//头视图
    private AppBarLayout             mAppBarLayout;
    private CoordinatorLayout        rootView;//跟布局
    private TextView chg;
    private TextView last;
    private TextView high;
    private TextView low;
    private TextView open;
    private TextView pre_close;
    private ImageView arrow;
    private TextView                 stock_name;//股票名称
    private TextView                 stock_code;
    private ImageView                ivShowMore;
    private LinearLayout             ll_stock_mark;//图标
    private StockInfoView            mStockInfoView;
    private StockMoreInfoView        mStockMoreInfoView;
    private Toolbar                  toolbar;

    private LinearLayout             topRootView;
    private LinearLayout             stockTopView;


    private SlidingTabLayout         mTabLayout;
    private ViewPager                mViewPager;
    private NewsFragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Parallel to mFragments: titles.get(i) labels mFragments.get(i), and for HKEX the
     * StockFinanceFragment sits at index 6 of both lists.
     */
    private List<String>             titles    = new ArrayList<>();
    private List<Fragment>           mFragments= new ArrayList<>();
    private PromptInfoView           mPromptInfoView;//更新提示

    private EditText                 et_stock;//股票查询
    /**
     * Popup that lists search matches; choosing a row calls reStartActivity.
     */
    private StockSearchResultPop     stockSearchView;//列表弹窗

    /**
     * Built in initViews with the code and exchange; its stock name is only set once fillData has
     * a response to read.
     */
    private VotePopupWindow          popupWindow;
    /**
     * Held without leading zeros (for example "00700" becomes "700"), and this form is what every
     * request, tab and Intent receives.
     */
    public String                    stockCode;//股票代码
    public String                    stockExchange;//交易所
    /**
     * Starts as the Intent value and is overwritten by judgeStockType after each response, so
     * after the first load it comes from the server data rather than the caller.
     */
    public int                       stockType; //股票类型 0个股 9认购认沽证 10牛熊证

    /**
     * Null until the first successful detail response, then replaced on every refresh; the K-line
     * click, add-to-watchlist and finance tab all read it.
     */
    private StockCenterModel         mStockCenterModel;
    private FullKlineView            kLineView;
    protected ImmersionBar mImmersionBar;

    @Override
    public int setContentView() {
        return R.layout.activity_stock_detail_cn;
    }

    @Override
    public void initViews() {
        LogUtils.i("initViews");
        // The extra may be null, so the loop below checks for null first; the length check also
        // stops it on an all-zero code.
        stockCode = getIntent().getStringExtra("stockCode");
        // Strips leading zeros one character at a time: "00700" becomes "0700" and then "700";
        // "000" ends as an empty string.
        while (stockCode != null && stockCode.length()>0 && stockCode.startsWith("0")){
            stockCode = stockCode.substring(1,stockCode.length());
        }
        stockExchange = getIntent().getStringExtra("stockExchange");
        stockType = getIntent().getIntExtra("stockType", 0);
        // The request goes out before any view is looked up. Its callback fills the views found
        // below and the fragment list that initTabs builds later.
        getStockDetail();
        //设置标题
        setTitle();
        // Stores the zero-stripped code together with the exchange and the type from the Intent,
        // before the response can correct the type.
        StockUtil.saveLastStockInfo(context, stockCode, stockExchange, stockType);
        stock_name = (TextView) findViewById(R.id.stock_name);
        stock_code = (TextView) findViewById(R.id.stock_code);
        topRootView = (LinearLayout) findViewById(R.id.topRootView);
        stockTopView = (LinearLayout) findViewById(R.id.stockTopView);
        topRootView.setBackgroundColor(getResources().getColor(R.color.background_cn_night));

        chg = (TextView) findViewById(R.id.chg);
        last = (TextView) findViewById(R.id.last);
        high = (TextView) findViewById(R.id.high);
        low = (TextView) findViewById(R.id.low);
        open = (TextView) findViewById(R.id.open);
        pre_close = (TextView) findViewById(R.id.pre_close);
        arrow = (ImageView) findViewById(R.id.iv_arrow);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        ivShowMore = (ImageView) findViewById(R.id.iv_open);
        ll_stock_mark = (LinearLayout) findViewById(R.id.ll_stock_mark);
        mStockInfoView = (StockInfoView) findViewById(R.id.nsrv_stock_info);
        mStockMoreInfoView= (StockMoreInfoView) findViewById(R.id.nsrv_stock_more_info);
        mPromptInfoView = (PromptInfoView) findViewById(R.id.promptView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The popup is bound to this screen's code and exchange, so a search that opens another
        // stock gets a new popup with the new screen.
        popupWindow = new VotePopupWindow(context, stockCode, stockExchange);

        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);




        initImmersionBar();

        initSearchView();
        initKLineView();
        // Deferring initTabs by 50 ms lets it run on a later turn of the main loop. The response
        // may land on either side of it, which is why both initTabs and getStockDetail guard the
        // finance-tab handoff.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                initTabs();
            }
        },50);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are only supported from API 23, so newer devices get a white bar
        // with dark icons and older ones a grey bar with light icons.
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true).init();
        }else{
            mImmersionBar.statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false).init();
        }

    }

    /**
     * 根据股票类型显示标题
     */
    private void setTitle(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Only types 9 and 10 change the title; type 0 keeps the title from the layout.
        // judgeStockType calls this again once the response has fixed the type.
        if (stockType==9){
            tv_title.setText(R.string.stock_center_title2);
        }else if (stockType==10){
            tv_title.setText(R.string.stock_center_title3);
        }
    }
    /**
     * 搜索的默认的view
     */
    private void initSearchView() {
        et_stock = (EditText) findViewById(R.id.et_search);
        stockSearchView = new StockSearchResultPop(context);
        // A chosen result replaces this screen rather than reloading it in place.
        stockSearchView.setListener(new StockSearchResultPop.OnStockSelectListener() {
            @Override
            public void onStockSelect(CodeSearchEntity stock) {
                reStartActivity(stock);
            }
        });
        et_stock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a lookup. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    gotoSearch();
                }
                return false;
            }
        });
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        // The icon only focuses the field and opens the keyboard; the lookup itself runs from the
        // keyboard's search action.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_stock.requestFocus();
                SoftInputUtils.showSoft(et_stock);
            }
        });

    }

    /**
     * 点击搜索执行查询
     */
    private void gotoSearch() {
        String stock = et_stock.getText().toString();
        // Empty input shows a prompt and nothing is searched.
        if (TextUtils.isEmpty(stock)) {
            ToastUtil.showShort(context, getString(R.string.search_input_option));
        } else {
            // The same leading-zero stripping as initViews, so "0005" is searched as "5"; an
            // all-zero entry such as "000" is reduced to an empty string and still passed on.
            while (stock.startsWith("0")){
                stock = stock.substring(1,stock.length());
            }
            stockSearchView.search(stock, et_stock);
        }
    }

    @Override
    public void setTopBar() {


    }

    private void initKLineView() {
        kLineView = (FullKlineView) findViewById(R.id.kLineView);
        // Height is 3/5 of the screen width, with the multiplication done first so integer
        // division keeps precision: a 1080 px wide screen gives 3240 / 5 = 648 px.
        kLineView.getLayoutParams().height = ScreenUtil.getScreenWidth(context) * 3 / 5;
        // The chart here is a non-interactive preview; tapping it opens FullKLineActivity with the
        // tapped chart type.
        kLineView.setKChartTouchable(false);
        kLineView.setCloseVisible(false);
        kLineView.setIndexVisible(false);
        kLineView.setDescVisible(true);
        kLineView.setAxisXGravity(Gravity.RIGHT);
        kLineView.setKChartClickListener(new FullKlineView.KChartClickListener() {
            @Override
            public void onClick(int position, String kChartType) {
                // kData carries the latest quote to the full-screen chart. If no response has
                // arrived yet it is sent with default field values.
                KLineModel.KData kData = new KLineModel.KData();
                if (mStockCenterModel != null) {
                    kData.NAME = mStockCenterModel.getNAME();
                    // These fields arrive as strings. Float.valueOf and Long.valueOf throw
                    // NumberFormatException on empty or non-numeric text; the remaining fields then
                    // keep their defaults.
                    try {
                    kData.close_price = Float.valueOf(mStockCenterModel.getLEVEL1().getLAST());
                    kData.open_price = Float.valueOf(mStockCenterModel.getLEVEL1().getOPEN());
                    kData.better_height_price = Float.valueOf(mStockCenterModel.getLEVEL1().getHIGH());
                    kData.better_low_price = Float.valueOf(mStockCenterModel.getLEVEL1().getLOW());
                    kData.volume = Long.valueOf(mStockCenterModel.getLEVEL1().getVOLUME());
                    // The integer part of turnover is kept, because Long.valueOf rejects a decimal
                    // point: "12345.67" becomes 12345.
                    if (mStockCenterModel.getLEVEL1().getTURNOVER().contains(".")) {
                        kData.turn = Long.valueOf(mStockCenterModel.getLEVEL1().getTURNOVER().split("\\.")[0]);
                    } else {
                        kData.turn = Long.valueOf(mStockCenterModel.getLEVEL1().getTURNOVER());
                    }
                    // For a time shaped like "YYYY-MM-DDThh:mm:ss", removing dashes and turning T
                    // into a space gives "YYYYMMDD hh:mm:ss". The first 14 characters keep the
                    // date and hours:minutes.
                    kData.list_time = mStockCenterModel.getMTIME().replace("-", "").replace("T", " ").substring(0, 14);
                    kData.chg = Float.valueOf(mStockCenterModel.getLEVEL1().getCHG());
                    kData.pchg = Float.valueOf(mStockCenterModel.getLEVEL1().getPCHG());
                    kData.pre_close = Float.valueOf(mStockCenterModel.getLEVEL1().getPRE_CLOSE());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (kData != null) {
                    startActivity(new Intent(context, FullKLineActivity.class)
                            .putExtra("stockCode", stockCode)
                            .putExtra("stockExchange", stockExchange)
                            .putExtra("kChartType", kChartType)
                            .putExtra("currentData", kData)
                    );
                }
            }
        });
    }

    private void initTabs() {
        // Both lists are cleared first, so running this again rebuilds the tabs instead of
        // appending to them.
        titles.clear();
        mFragments.clear();

        titles.add(getString(R.string.stock_center_tab1));
        // Only HKEX securities get the nine extra tabs. Any other exchange shows just the news
        // tab.
        if (TextUtils.equals("HKEX", stockExchange)) {
            titles.add(getString(R.string.stock_center_tab3));
            titles.add(getString(R.string.stock_center_tab7));
            titles.add(getString(R.string.stock_center_tab8));
            titles.add(getString(R.string.stock_center_tab9));
            titles.add(getString(R.string.stock_center_tab10));
            titles.add(getString(R.string.stock_center_tab11));
            titles.add(getString(R.string.stock_center_tab4));
            titles.add(getString(R.string.stock_center_tab5));
            titles.add(getString(R.string.stock_center_tab6));
        }
        // SlidingTabLayout takes the titles as an array, so the list is copied in order.
        String[] titleArray = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            titleArray[i] = titles.get(i);
        }
        // Each fragment receives its title, a type string, the code and the exchange.
        // StockDisclosureInterestsFragment is reused for types "6", "8", "9" and "10", and only
        // that string differs between them.
        mFragments.add(StockNewsFragment.newInstance(titles.get(0), "0", stockCode, stockExchange));
        if (TextUtils.equals("HKEX", stockExchange)) {
            mFragments.add(StockDataChartFragment.newInstance(titles.get(1), "2", stockCode, stockExchange));
            mFragments.add(CompanydatacardFragment.newInstance(titles.get(2), "3", stockCode, stockExchange));
            mFragments.add(BusinessReviewFragment.newInstance(titles.get(3), "4", stockCode, stockExchange));
            mFragments.add(ProspectsFragment.newInstance(titles.get(4), "5", stockCode, stockExchange));
            mFragments.add(StockDisclosureInterestsFragment.newInstance(titles.get(5), "6", stockCode, stockExchange));
            mFragments.add(StockFinanceFragment.newInstance(titles.get(6), "7", stockCode, stockExchange));
            mFragments.add(StockDisclosureInterestsFragment.newInstance(titles.get(7), "8", stockCode, stockExchange));
            mFragments.add(StockDisclosureInterestsFragment.newInstance(titles.get(8), "9", stockCode, stockExchange));
            mFragments.add(StockDisclosureInterestsFragment.newInstance(titles.get(9), "10", stockCode, stockExchange));
        }
        mFragmentPagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), titles, mFragments);

        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The limit equals the tab count, so every page is kept alive rather than recreated as the
        // user swipes.
        mViewPager.setOffscreenPageLimit(titles.size());
        mTabLayout.setViewPager(mViewPager, titleArray);
        // Covers the case where the detail response arrived before the tabs existed; the response
        // handler covers the opposite order.
        if (TextUtils.equals("HKEX", stockExchange) && mStockCenterModel != null) {
            ((StockFinanceFragment) mFragments.get(6)).setStockDetail(mStockCenterModel);
        }
    }

    @Override
    public void initListeners() {
        // The more-info toggle is offered only for HKEX, which is also the only case where
        // fillData fills mStockMoreInfoView.
        if (TextUtils.equals("HKEX", stockExchange)) {
            //港股
            ivShowMore.setVisibility(View.VISIBLE);
        } else {
            ivShowMore.setVisibility(View.GONE);
        }
        ivShowMore.setImageResource(R.drawable.ic_stock_open_grey);
        ivShowMore.setOnClickListener(new View.OnClickListener() {
            // 121 dp is converted to pixels once, when the listener is created, and reused on
            // every click.
            int height = DensityUtil.dp2px(context, 121);

            @Override
            public void onClick(View v) {
                // The icon is chosen from the visibility before the toggle: a visible panel is
                // about to close, so the icon switches back to "open".
                if (mStockMoreInfoView.getVisibility() == View.VISIBLE) {
                    ivShowMore.setImageResource(R.drawable.ic_stock_open_grey);
                } else {
                    ivShowMore.setImageResource(R.drawable.ic_stock_close_grey);
                }
                MyUtils.showMoreInfo(mStockMoreInfoView, height);

            }
        });
        ImageView tvVote = (ImageView) findViewById(R.id.tvVote);
        tvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });

        ImageView add_to_my_stock = (ImageView) findViewById(R.id.add_to_my_stock);
        add_to_my_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login. Logged-in users can add the stock only once
                // a response has loaded the model; before that, the tap does nothing.
                if (!UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, LoginNewActivity.class));
                } else if (mStockCenterModel != null) {
                    // The watchlist identifier joins code and exchange with a dot, for example
                    // "700.HKEX", and sends the asset type from the response.
                    MyUtils.addToOptional(context, stockCode + "." + stockExchange, mStockCenterModel.getASSET_TYPE(), new HttpRequestDelegate() {
                        @Override
                        protected void onMetaSuccess(String data) {
                            ToastUtil.showLong(context, getString(R.string.stock_add_success));
                            // Posts a refresh event over RxBus so subscribers reload the
                            // watchlist, then updates the locally stored history entry for this
                            // stock.
                            RxBus.getInstance().post(new MyStockRefreshEvent());
                            StockUtil.modifyHistoryStock(context, stockCode, stockExchange);
                        }

                        @Override
                        protected void onSuccess(Call call, Meta meta, String data) {
                            super.onSuccess(call, meta, data);
                            // A success flag other than "1" with error code "-2" shows the
                            // can't-add message. Other failure codes show nothing here.
                            if (!TextUtils.equals("1", meta.getSuccess())) {
                                if (TextUtils.equals("-2", meta.getErrorCode())) {
                                    ToastUtil.showLong(context, getString(R.string.msg_can_not_add));
                                }

                            }
                        }
                    });
                }
            }
        });

        ImageView addTransaction = (ImageView) findViewById(R.id.add_to_investment);
        addTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, LoginNewActivity.class));
                } else if (TextUtils.equals("HKEX", stockExchange)) {
                    String stockName = stock_name.getText().toString();
                    stockName = TextUtils.isEmpty(stockName) ? "" : stockName;
                    startActivity(new Intent(context, GroupActivity.class)
                            .putExtra("stockCode", stockCode)
                            .putExtra("stockName", stockName));
                } else {
                    ToastUtil.showLong(context, "投资组合暂只支持港股");
                }

            }
        });


        ImageView iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                // The refresh icon re-sends the detail request; fillData then rebuilds the marks,
                // grids and header from the new model.
                getStockDetail();
            }
        });
        RelativeLayout iv_back = (RelativeLayout) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showPopWindow(View v) {
        popupWindow.showAsDropDown(v);
    }


    @Override
    public void initData() {

    }

    /**
     * 请求股票数据
     */
    private void getStockDetail() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("stockCode", stockCode));
        params.add(new RequestParam("code", stockExchange));
        // The access token is sent only for a logged-in user; anonymous requests carry just the
        // code and exchange.
        if (UserUtil.isLogin(context)) {
            params.add(new RequestParam("token", UserUtil.getAccessToken()));
        }
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.stockCenterDetail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // An empty body leaves the previous model and views untouched.
                if (!TextUtils.isEmpty(data)) {
                    // Every '@' and '#' in the body is removed, values included, so keys such as
                    // "@CODE" or "#text" parse as "CODE" and "text". By the last replace,
                    // "@xml:lang" has already become "xml:lang", which is then renamed "lang".
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    mStockCenterModel = JSON.parseObject(newData, StockCenterModel.class);
                    LogUtils.i("请求到数据" + mStockCenterModel.getLEVEL1().getVOLUME());
                    fillData();
                    // The chart gets the previous close and volume as raw strings from the quote.
                    kLineView.setStockInfo(stockCode, stockExchange, mStockCenterModel.getLEVEL1().getPRE_CLOSE(), mStockCenterModel.getLEVEL1().getVOLUME());
                    // The size check skips the handoff while the tabs are not yet built; initTabs
                    // passes the model itself in that case.
                    if (TextUtils.equals("HKEX", stockExchange) && mFragments.size() > 6) {
                        ((StockFinanceFragment) mFragments.get(6)).setStockDetail(mStockCenterModel);
                    }
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // The header and tabs are shown only once data exists.
        showAllView();
        // The type must be settled from the response before the grid below chooses between stock
        // rows and warrant rows.
        judgeStockType();
        //填充图标
        setMark();
        //更新时间
        String GMT = mStockCenterModel.getMTIME();
        //判断股票时间格式
        if (GMT != null && GMT.length() >= 19) {
            mPromptInfoView.upDateTime(GMT.substring(0, 19).replace("T", " "));
        }
        mPromptInfoView.getRootView().setBackgroundColor(Color.WHITE);
        //判断是中文繁体还是英文显示
        if (mStockCenterModel.getNAME() != null) {
            // NAME.TXT index 0 is used for Chinese and index 1 otherwise. A missing index 1 is
            // caught separately for the label and the popup, so each keeps its previous text.
            if (FinetSettings.isLanguageCN(context)) {
                stock_name.setText(mStockCenterModel.getNAME().getTXT().get(0).getText());
                popupWindow.setStockName(mStockCenterModel.getNAME().getTXT().get(0).getText());
            } else {
                try {
                    stock_name.setText(mStockCenterModel.getNAME().getTXT().get(1).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    popupWindow.setStockName(mStockCenterModel.getNAME().getTXT().get(1).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //判断涨跌图标
        Double dPCHG = 0.0d;
        String sPCHG = mStockCenterModel.getLEVEL1().getPCHG();
        String sCHG = mStockCenterModel.getLEVEL1().getCHG();
        Double dCHG = 0.0d;
        try {
            dPCHG = Double.valueOf(sPCHG);
            dCHG = Double.valueOf(sCHG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the percent change decides the direction. CHG "1.2" with PCHG "0.5" shows
        // "+1.2(+0.5%)"; negative strings carry their own minus, as in "-1.2(-0.5%)".
        if (dPCHG >= 0) {
            chg.setText("+"+sCHG+"(+"+sPCHG+"%)");
            arrow.setImageResource(R.drawable.normal_raise);
            chg.setTextColor(context.getResources().getColor(R.color.white));
            last.setTextColor(context.getResources().getColor(R.color.white));
            // An exactly zero change still gets the "+" prefix and the rise arrow, but the neutral
            // background instead of the rise colour.
            if (dPCHG==0){
                stockTopView.setBackgroundColor(context.getResources().getColor(R.color.normal_color));
            }else {
                stockTopView.setBackgroundColor(FinetSettings.getRiseColor(context,false));
            }
        } else {
            chg.setText(sCHG+"("+sPCHG+"%)");
            arrow.setImageResource(R.drawable.normal_fall);
            chg.setTextColor(context.getResources().getColor(R.color.white));
            last.setTextColor(context.getResources().getColor(R.color.white));
            stockTopView.setBackgroundColor(FinetSettings.getDropColor(context,false));
        }
        stock_code.setText(StockUtil.codeDeal(stockCode, stockExchange));
        last.setText(mStockCenterModel.getLEVEL1().getLAST());
        high.setText(MyUtils.formatValue2(mStockCenterModel.getLEVEL1().getHIGH()));
        low.setText(MyUtils.formatValue2(mStockCenterModel.getLEVEL1().getLOW()));
        open.setText(MyUtils.formatValue2(mStockCenterModel.getLEVEL1().getOPEN()));
        pre_close.setText(MyUtils.formatValue2(mStockCenterModel.getLEVEL1().getPRE_CLOSE()));
        List<StockInfoEntity> topInfo = new ArrayList<>();
        // Type 0 gets six rows of paired figures. Types 9 and 10 get warrant rows from
        // DER_PROFILE. judgeStockType only ever yields these three values.
        if (stockType == 0) {
            //个股
            topInfo.add(new StockInfoEntity(getString(R.string.TURNOVER), ArithUtils.showData(mStockCenterModel.getLEVEL1().getTURNOVER(), FinetSettings.getLanguage(context)), getString(R.string.VOLUME), ArithUtils.showData(mStockCenterModel.getLEVEL1().getVOLUME(), FinetSettings.getLanguage(context))));
            topInfo.add(new StockInfoEntity(getString(R.string.EPS), mStockCenterModel.getEPS(), getString(R.string.DPS), mStockCenterModel.getDPS()));
            topInfo.add(new StockInfoEntity(getString(R.string.NAV), mStockCenterModel.getNAV(), getString(R.string.LISTED_DATE), mStockCenterModel.getLISTED_DATE()));
            topInfo.add(new StockInfoEntity(getString(R.string.PE), mStockCenterModel.getLEVEL1().getPE(), getString(R.string.LOT_SIZE), mStockCenterModel.getLOT_SIZE()));
            topInfo.add(new StockInfoEntity(getString(R.string.YIELD), mStockCenterModel.getLEVEL1().getYIELD(), getString(R.string.MARKET_CAP), ArithUtils.showData(mStockCenterModel.getMARKET_CAP(), FinetSettings.getLanguage(context))));
            topInfo.add(new StockInfoEntity(getString(R.string.YEAR_HIGH), mStockCenterModel.getLEVEL1().getYEAR_HIGH(), getString(R.string.YEAR_LOW), mStockCenterModel.getLEVEL1().getYEAR_LOW()));
        } else if (stockType == 9 || stockType == 10) {
            //权证
            topInfo.add(new StockInfoEntity(getString(R.string.TURNOVER), ArithUtils.showData(mStockCenterModel.getLEVEL1().getTURNOVER(), FinetSettings.getLanguage(context)), getString(R.string.VOLUME), ArithUtils.showData(mStockCenterModel.getLEVEL1().getVOLUME(), FinetSettings.getLanguage(context))));
            String NATURE;
            String NATURE_KEY;
            if (stockType == 10) {
                // NATURE "C" maps to bull for type 10 and to call for type 9; any other value maps
                // to bear or put.
                if (TextUtils.equals("C", mStockCenterModel.getDER_PROFILE().getNATURE())) {
                    NATURE = getString(R.string.BULL);
                } else {
                    NATURE = getString(R.string.BEAR);
                }
                NATURE_KEY = getString(R.string.BULL) + "/" + getString(R.string.BEAR);
            } else {
                if (TextUtils.equals("C", mStockCenterModel.getDER_PROFILE().getNATURE())) {
                    NATURE = getString(R.string.subscription);
                } else {
                    NATURE = getString(R.string.buy_put);
                }
                NATURE_KEY = getString(R.string.subscription) + "/" + getString(R.string.buy_put);
            }
            topInfo.add(new StockInfoEntity(NATURE_KEY, NATURE, getString(R.string.CALL_LEVEL), mStockCenterModel.getDER_PROFILE().getCALL_LEVEL()));
            topInfo.add(new StockInfoEntity(getString(R.string.EX_PRICE), mStockCenterModel.getDER_PROFILE().getEX_PRICE(), getString(R.string.MONEYNESS), mStockCenterModel.getDER_PROFILE().getMONEYNESS()));
            // TXT index 0 holds the Chinese name and index 1 the other language. Index 1 is read
            // only when present.
            String issuer = mStockCenterModel.getDER_PROFILE().getISSUER().getTXT().get(0).getText();
            // The non-Chinese issuer name is used only when a second TXT entry exists; otherwise
            // the Chinese one stays.
            if (!FinetSettings.isLanguageCN(context) && mStockCenterModel.getDER_PROFILE().getISSUER().getTXT().size() > 1) {
                issuer = mStockCenterModel.getDER_PROFILE().getISSUER().getTXT().get(1).getText();
            }
            // This constructor also takes a key string for each side, besides the label and value.
            topInfo.add(new StockInfoEntity("ISSUER", getString(R.string.ISSUER), issuer, "EX_COST", getString(R.string.EX_COST), mStockCenterModel.getDER_PROFILE().getEX_COST()));
            String UNDERLYING = mStockCenterModel.getDER_PROFILE().getUNDERLYING();
            // UNDERLYING is itself a JSON string. Its NAME member is parsed again into a StockName
            // to get the localized text.
            JSONObject underlyingJson = JSONObject.parseObject(UNDERLYING);
            StockName underlying = JSON.parseObject(underlyingJson.getString("NAME"), StockName.class);
            String sUnderlying = underlying.getTXT().get(0).getText();
            if (!FinetSettings.isLanguageCN(context) && underlying.getTXT().size() > 1) {
                sUnderlying = underlying.getTXT().get(1).getText();
            }
            topInfo.add(new StockInfoEntity("UNDERLYING", getString(R.string.UNDERLYING), sUnderlying, "LOT_SIZE", getString(R.string.LOT_SIZE), mStockCenterModel.getLOT_SIZE()));
            String OUTSTANDING_QTY = mStockCenterModel.getDER_PROFILE().getOUTSTANDING_QTY();
            // Outstanding quantity is shown in millions: "12500000" becomes 12.5 before
            // ArithUtils.round with 3. Text that fails to parse is shown as 0.0.
            double outstanding = 0;
            try {
                outstanding = Double.parseDouble(OUTSTANDING_QTY);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            OUTSTANDING_QTY = String.valueOf(com.jalvirel.finet.utils.ArithUtils.round((outstanding / 1000000), 3));
            topInfo.add(new StockInfoEntity(getString(R.string.CONV_RO), mStockCenterModel.getDER_PROFILE().getCONV_RO(), getString(R.string.OUTSTANDING_QTY), OUTSTANDING_QTY));

            topInfo.add(new StockInfoEntity(getString(R.string.GEARING), mStockCenterModel.getDER_PROFILE().getGEARING(), getString(R.string.OUTSTANDING_QTY_PERCENT), mStockCenterModel.getDER_PROFILE().getOUTSTANDING_QTY_PERCENT()));

            topInfo.add(new StockInfoEntity(getString(R.string.EFFECTIVE_GEARING), mStockCenterModel.getDER_PROFILE().getEFFECTIVE_GEARING(), getString(R.string.PREMIUM), mStockCenterModel.getDER_PROFILE().getPREMIUM()));

            // EX_COST appears here as well as in the issuer row, so the grid shows it twice.
            topInfo.add(new StockInfoEntity(getString(R.string.EXPIRY_DATE), mStockCenterModel.getDER_PROFILE().getEXPIRY_DATE(), getString(R.string.EX_COST), mStockCenterModel.getDER_PROFILE().getEX_COST()));

            topInfo.add(new StockInfoEntity(getString(R.string.LAST_TRADE_DATE), mStockCenterModel.getDER_PROFILE().getLAST_TRADE_DATE(), getString(R.string.LISTED_DATE), mStockCenterModel.getLISTED_DATE()));
        }
        mStockInfoView.setDatas(topInfo);
        //更多
        if (TextUtils.equals("HKEX", stockExchange)) {
            List<StockInfoEntity> moreInfo = new ArrayList<>();
            moreInfo.add(new StockInfoEntity(getString(R.string.RSI9), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getRSI9()), getString(R.string.SMA10), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getSMA10())));
            moreInfo.add(new StockInfoEntity(getString(R.string.RSI14), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getRSI14()), getString(R.string.SMA20), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getSMA20())));
            moreInfo.add(new StockInfoEntity(getString(R.string.STANDDEV), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getSTANDDEV()), getString(R.string.SMA50), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getSMA50())));
            moreInfo.add(new StockInfoEntity(getString(R.string.SHARPERATIO), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getSHARPERATIO()) + "%", getString(R.string.SMA250), ArithUtils.getThree(mStockCenterModel.getTECHNICAL_INDICATORS().getSMA250())));
            mStockMoreInfoView.setDatas(moreInfo);
        }
        LogUtils.i("绘制完成");
    }

    /**
     * 设置股票图标
     */
    private void setMark() {
        // Existing marks are cleared first, so a refresh does not stack duplicate icons.
        ll_stock_mark.removeAllViews();
        if (!TextUtils.isEmpty(mStockCenterModel.getASSET_ICON())) {
            // ASSET_ICON is a JSON object whose ICON member is either one code or an array string.
            // "TOP100" gives one mark, and a two-element array string such as ["SHHK","TOP100"]
            // gives two.
            String ICON = JSON.parseObject(mStockCenterModel.getASSET_ICON()).getString("ICON");
            if (!TextUtils.isEmpty(ICON)) {
                List<String> icons = new ArrayList<>();
                if (ICON.startsWith("[")) {
                    icons = JSON.parseArray(ICON, String.class);
                } else {
                    icons.add(ICON);
                }
                for (int i = 0; i < icons.size(); i++) {
                    ImageView mark = new ImageView(context);
                    mark.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // A code not matched below still adds an ImageView with no image.
                    if (TextUtils.equals("SHHK", icons.get(i))) {
                        mark.setImageResource(R.drawable.shh_hk);
                    } else if (TextUtils.equals("HKSH", icons.get(i))) {
                        mark.setImageResource(R.drawable.hk_shh);
                    } else if (TextUtils.equals("HKSZ", icons.get(i))) {
                        mark.setImageResource(R.drawable.hk_shz);
                    } else if (TextUtils.equals("TOP100", icons.get(i))) {
                        mark.setImageResource(R.drawable.top100);
                    } else if (TextUtils.equals("SZHK", icons.get(i))) {
                        mark.setImageResource(R.drawable.shz_hk);
                    }
                    ll_stock_mark.addView(mark);
                }
            }

        }
        LogUtils.e("suspended = "+mStockCenterModel.getSUSPENDED());
        // A suspended stock ("Y") gets one more mark, added after all the icon marks.
        if (TextUtils.equals("Y", mStockCenterModel.getSUSPENDED())) {
            ImageView mark = new ImageView(context);
            mark.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mark.setImageResource(R.drawable.market_close);
            ll_stock_mark.addView(mark);
        }
    }

    /**
     * 判断股票类型
     */
    private void judgeStockType() {
        // A DER_PROFILE with a non-empty NATURE marks a warrant. If the Chinese name contains 牛
        // (bull) or 熊 (bear) it is type 10, otherwise type 9; everything else is type 0.
        if (mStockCenterModel.getDER_PROFILE() != null && !TextUtils.isEmpty(mStockCenterModel.getDER_PROFILE().getNATURE())) {
            if (mStockCenterModel.getNAME().getTXT().get(0).getText().contains("牛")
                    || mStockCenterModel.getNAME().getTXT().get(0).getText().contains("熊")
                    ) {
                //牛熊证
                stockType = 10;
            } else {
                //认购认沽证
                stockType = 9;
            }
        } else {
            stockType = 0;
        }
        // The title is refreshed because stockType may have just changed from the Intent value.
        setTitle();
    }

    /**
     * 重新跳转
     *
     * @param stock
     */
    private void reStartActivity(CodeSearchEntity stock) {

        // Opens a new detail screen for the chosen code and suffix, then finishes this one, so the
        // back stack holds a single detail page.
        MyUtils.goToStockCenter(context, stock.getStockCode(), stock.getStockSuffix());
        //为了不看到切换页面的过程
        overridePendingTransition(0, 0);
        finish();
    }


    private void showAllView() {
        // Called from fillData, so the header and tabs become visible only after a response has
        // been parsed.
        topRootView.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    private void hideAllView() {
        topRootView.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: start here and end in onPause, both under the same "Stock"
        // name.
        MobclickAgent.onPageStart("Stock");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Stock");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The immersion bar is released only when it was created and still holds its parameters.
        if (mImmersionBar != null) {
            if (mImmersionBar.getBarParams() != null) {
                mImmersionBar.destroy();
            }
        }
    }
}
