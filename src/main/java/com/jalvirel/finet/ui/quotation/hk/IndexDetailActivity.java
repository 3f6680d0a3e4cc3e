/*
 * Shows the detail screen for one market index, named by the stockCode and stockExchange intent
 * extras: a header with the latest quote, an embedded chart and tabs, above a list. For the HKEX
 * and HSI exchanges the list shows top gaining or top losing stocks, loaded by two chained
 * requests: a ranking that yields codes, then a quote lookup for those codes. For any other
 * exchange it shows paged news for the index. The realtime quote is kept in entity, which both the
 * header fill and the chart tap read. The listeners and loaders use the header views and the
 * adapter that initViews creates, so initViews has to run first.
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
import com.jude.easyrecyclerview.swipe.SwipeRefreshLayout;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.adapter.StockNewsAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.entity.StockNewsEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.SearchActivity;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.fragment.FullKLineActivity;
import com.jalvirel.finet.ui.kline.view.FullKlineView;
import com.jalvirel.finet.ui.quotation.entity.MarketRankStockInfo;
import com.jalvirel.finet.ui.quotation.entity.StockListInfo2;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.view.PromptInfoView;
import com.jalvirel.finet.view.StockInfoView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IndexDetailActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    /**
     * Read from the launching intent. Both are joined as "code.exchange" for the quote and news
     * requests, and the exchange decides which list mode the screen uses.
     */
    private String stockCode, stockExchange;
    private EasyRecyclerView recyclerView;
    /**
     * Only one of these two adapters is created, depending on the exchange, and the other stays
     * null. Code that touches either one sits behind the same HKEX/HSI check.
     */
    private StockListAdapter listadapter;
    private StockNewsAdapter newsadapter;
    private FullKlineView kLineView;
    private TextView tv_name, tv_title, chg, last, turnover;
    private ImageView arrow;
    private PromptInfoView mPromptInfoView;
    private StockInfoView mStockInfoView;
    /**
     * Latest index quote. It is null until the realtime request succeeds and is read later by the
     * chart tap handler.
     */
    private QuotationIndexEntity entity;
    private RelativeLayout rl_index_top;
    /**
     * The single header holding the quote, chart and tabs. The adapter header hands back this same
     * instance every time.
     */
    private View headView;
    /**
     * Ranking endpoint most recently chosen by getMarketRankData.
     */
    private String currentUrl;
    private TextView tab1,tab2;
    /**
     * Selected ranking tab: 1 for top gainers, 2 for top losers. It is kept so that refreshes and
     * initData reload the same tab.
     */
    private int tab = 1;
    private LinearLayout tablayout;
    /**
     * News page number, starting at 1. Only news mode ever advances it.
     */
    private int mPage;
    /**
     * Page size sent with every news request.
     */
    private static final int SIZE = 20;

    @Override
    public int setContentView() {
        return R.layout.activity_index_detail_cn;
    }

    @Override
    public void initViews() {
        stockCode = getIntent().getStringExtra("stockCode");
        stockExchange = getIntent().getStringExtra("stockExchange");
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setEmptyView(View.inflate(context, R.layout.empty_view, null));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The header has to be built here because building it also creates the adapter for the
        // current mode and attaches it to the list.
        initHeaderView();
    }

    private void initHeaderView() {
        headView = View.inflate(context, R.layout.content_index_hk_head_cn, null);
        rl_index_top = (RelativeLayout) headView.findViewById(R.id.rl_index_top);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        chg = (TextView) headView.findViewById(R.id.chg);
        last = (TextView) headView.findViewById(R.id.last);
        turnover = (TextView) headView.findViewById(R.id.turnover);
        arrow = (ImageView) headView.findViewById(R.id.iv_arrow);
        tablayout = (LinearLayout) headView.findViewById(R.id.tabLayout);
        tablayout.setBackgroundColor(getResources().getColor(R.color.stock_tab_cn));
        mPromptInfoView = (PromptInfoView) headView.findViewById(R.id.promptView);
        LinearLayout ll_open = (LinearLayout) headView.findViewById(R.id.ll_open);
        // The open-price row of the header layout is hidden. The open price appears in the info
        // grid filled by fillData instead.
        ll_open.setVisibility(View.GONE);
        mStockInfoView = (StockInfoView) headView.findViewById(R.id.nsrv_stock_info);
        tab1 = (TextView) headView.findViewById(R.id.tab1);
        tab2 = (TextView) headView.findViewById(R.id.tab2);
        // The screen starts on the first tab, highlighted in blue, with the second tab greyed.
        tab =1;
        tab1.setTextColor(getResources().getColor(R.color.text_blue_cn));
        tab2.setTextColor(getResources().getColor(R.color.grey_text));
        // Ranking mode: two tabs for gainers and losers, backed by the stock list adapter.
        if("HKEX".equals(stockExchange)||"HSI".equals(stockExchange)) {
            tab1.setText(getString(R.string.stock_center_tab12));
            tab2.setText(getString(R.string.stock_center_tab13));
            tab2.setVisibility(View.VISIBLE);
            listadapter = new StockListAdapter(this);
            initListAdapter(listadapter);
        }else{
            // News mode: a single left-aligned heading with a fixed 200-pixel width, a 40-pixel
            // left margin and a 10-pixel bottom margin. The second tab is hidden and the news
            // adapter is used.
            tab1.setText(getString(R.string.stock_center_tab1));
            tab1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tab1.getLayoutParams());
            params.width = 200;
            params.setMargins(40, 0, 0, 10);
            tab1.setLayoutParams(params);
            tab2.setVisibility(View.GONE);
            newsadapter = new StockNewsAdapter(this);
            initListAdapter(newsadapter);
        }
        initKLineView(headView);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons need API 23 or later. Newer devices get a white bar with dark
        // icons; older ones get a grey bar with light icons so the icons stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    public void initListAdapter(RecyclerArrayAdapter adapter) {
        // The header returns the shared headView and binds nothing, because fillData writes into
        // its child views directly.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        recyclerView.setAdapter(adapter);
        // setMore registers this activity so onMoreShow fires when the load-more footer appears.
        // setNoMore supplies the footer shown once paging ends.
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // In ranking mode a tap opens the tapped stock's page. In news mode it opens the
                // article. Each branch reads from the adapter that its mode created.
                if ("HKEX".equals(stockExchange)||"HSI".equals(stockExchange)) {
                    MyUtils.goToStockCenter(context, listadapter.getItem(position).getCODE(), listadapter.getItem(position).getExchange());
                } else {
                    startActivity(new Intent(context, NewsDetailMuiltActivity.class)
                            .putExtra("newsId", newsadapter.getItem(position).getNewsid()));

                }
            }
        });
    }

    private void initKLineView(View headView) {
        kLineView = (FullKlineView) headView.findViewById(R.id.kLineView);
        // The chart is three fifths of the screen width tall; for example, a 1080-pixel-wide
        // screen gives 648 pixels.
        kLineView.getLayoutParams().height = ScreenUtil.getScreenWidth(context) * 3 / 5;
        // The embedded chart is read-only, with no close button or index panel. Tapping it opens
        // the full-screen chart.
        kLineView.setKChartTouchable(false);
        kLineView.setCloseVisible(false);
        kLineView.setIndexVisible(false);
        kLineView.setDescVisible(true);
        kLineView.setAxisXGravity(Gravity.RIGHT);
        kLineView.setKChartClickListener(new FullKlineView.KChartClickListener() {
            @Override
            public void onClick(int position, String kChartType) {
                KLineModel.KData kData = new KLineModel.KData();
                // Copies the current quote into the KData passed to the full chart. If the quote
                // has not loaded yet, the KData is sent without these fields set.
                if (entity != null) {
                    kData.NAME = entity.getNAME();
                    kData.close_price = Float.valueOf(entity.getLAST());
                    kData.open_price = Float.valueOf(entity.getOPEN());
                    kData.better_height_price = Float.valueOf(entity.getHIGH());
                    kData.better_low_price = Float.valueOf(entity.getLOW());
                    kData.volume = Long.valueOf(entity.getVOLUME());
                    // Turnover is parsed as a long, so any fractional part is cut off first; for
                    // example, "12345.67" becomes 12345.
                    if (entity.getTURNOVER().contains(".")) {
                        kData.turn = Long.valueOf(entity.getTURNOVER().split("\\.")[0]);
                    } else {
                        kData.turn = Long.valueOf(entity.getTURNOVER());
                    }
                    // Removing dashes and the T, then keeping 14 characters, turns
                    // "yyyy-MM-ddTHH:mm:ss" into "yyyyMMdd HH:mm".
                    kData.list_time = entity.getMTIME().replace("-", "").replace("T", " ").substring(0, 14);
                    kData.chg = Float.valueOf(entity.getCHG());
                    kData.pchg = Float.valueOf(entity.getPCHG());
                    kData.pre_close = Float.valueOf(entity.getPRE_CLOSE());
                }
                if (kData != null) {
                    startActivity(new Intent(context, FullKLineActivity.class)
                            .putExtra("stockCode", stockCode)
                            .putExtra("stockExchange", stockExchange)
                            .putExtra("kChartType", kChartType)
                            .putExtra("currentData", kData));
                }
            }
        });
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {
        ImageView iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                // This reloads the quote and the list from page 1.
                mPage = 1;
                initData();
            }
        });
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                // The search screen is opened with kind 2 and request code 2.
                intent.putExtra("kind", 2);
                startActivityForResult(intent, 2);
            }
        });
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Paging starts from the first page.
        mPage = 1;
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks restart at page 1. In ranking mode they also move the highlight and
                // load gainers or losers. In news mode either tab reloads the first news page.
                mPage = 1;
                if("HKEX".equals(stockExchange)||"HSI".equals(stockExchange)) {
                    tab = 1;
                    tab1.setTextColor(getResources().getColor(R.color.text_blue_cn));
                    tab2.setTextColor(getResources().getColor(R.color.grey_text));
                    getMarketRankData(1);
                }else{
                    getOptionalNews();
                }

            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPage = 1;
                if("HKEX".equals(stockExchange)||"HSI".equals(stockExchange)) {
                    tab1.setTextColor(getResources().getColor(R.color.grey_text));
                    tab2.setTextColor(getResources().getColor(R.color.text_blue_cn));
                    tab = 2;
                    getMarketRankData(2);
                }else{
                    getOptionalNews();
                }
            }
        });

    }

    @Override
    public void initData() {
        // Loads the header quote, then the list for the current mode. The two requests do not
        // depend on each other.
        getIndexDataByCode();
        if ("HKEX".equals(stockExchange)||"HSI".equals(stockExchange)) {
            getMarketRankData(tab);

        } else {
            getOptionalNews();
        }
    }

    private void getIndexDataByCode() {
        List<RequestParam> params = new ArrayList<>();
        // For example, code "X" on exchange "Y" is sent as "X.Y".
        params.add(new RequestParam("code", stockCode + "." + stockExchange));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.indicesRealtime, params, true,
                new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                            // Response keys are cleaned before parsing. Every "@" and "#" is
                            // removed, then any remaining "xml:lang" becomes "lang". For example,
                            // "#text" ends as "text" and "@xml:lang" ends as "lang".
                            String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                            LogUtils.i("keline", "newdata" + newData);
                            // The quote is nested under INDEXs, then INDEX. When INDEXs is missing
                            // or empty, the header is left as it was.
                            String INDEXs = JSON.parseObject(newData).getString("INDEXs");
                            if (!TextUtils.isEmpty(INDEXs)) {
                                String INDEX = JSON.parseObject(INDEXs).getString("INDEX");
                                entity = JSON.parseObject(INDEX, QuotationIndexEntity.class);
                                fillData(entity);
                            }
                            // The chart needs the previous close and volume from the quote. Any
                            // exception while parsing, filling or here is caught and only printed.
                            kLineView.setStockInfo(stockCode, stockExchange, entity.getPRE_CLOSE(), entity.getVOLUME());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void fillData(QuotationIndexEntity data) {
        // The first name entry is used when the app language is Chinese, when there are fewer than
        // two entries, or when the second entry's text is empty. Otherwise the second entry is
        // used.
        if (FinetSettings.isLanguageCN(context) || data.getNAME().getTXT().size() < 2 || TextUtils.isEmpty(data.getNAME().getTXT().get(1).getText())) {
            tv_name.setText(data.getNAME().getTXT().get(0).getText());
            tv_title.setText(data.getNAME().getTXT().get(0).getText());
        } else {
            tv_name.setText(data.getNAME().getTXT().get(1).getText());
            tv_title.setText(data.getNAME().getTXT().get(1).getText());
        }
        String GMT = data.getMTIME();
        // The update time is shown only when MTIME is longer than 19 characters. Its first 19
        // characters are kept with the T replaced, so "yyyy-MM-ddTHH:mm:ss.SSS" becomes
        // "yyyy-MM-dd HH:mm:ss".
        if (mPromptInfoView != null && GMT != null && GMT.length() > 19) {
            GMT = GMT.substring(0, 19).replace("T", " ");
            mPromptInfoView.upDateTime(GMT);
        }
        double pchgValue = 0;
        double chgValue = 0;
        // If a value fails to parse, it and any value after it stay 0. A zero change is then shown
        // as a rise.
        try {
            pchgValue = Double.valueOf(data.getPCHG());
            chgValue = Double.valueOf(data.getCHG());
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        // The sign of the percentage change chooses the prefix, arrow and background colour. For
        // example, chg 12.5 with pchg 0.3 shows "+12.5(+0.3%)". Negative values carry their own
        // minus and show as "-12.5(-0.3%)".
        if (pchgValue >= 0) {
            chg.setText("+" + chgValue + "(+" + pchgValue + "%)");
            arrow.setImageResource(R.drawable.normal_raise);
            rl_index_top.setBackgroundColor(FinetSettings.getRiseColor(context, false));
        } else {
            chg.setText(chgValue + "(" + pchgValue + "%)");
            arrow.setImageResource(R.drawable.normal_fall);
            rl_index_top.setBackgroundColor(FinetSettings.getDropColor(context, false));
        }
        last.setText(data.getLAST());
        // Turnover is formatted by ArithUtils according to the current app language.
        turnover.setText(ArithUtils.showData(data.getTURNOVER(), FinetSettings.getLanguage(context)));

        // Three rows of paired values: day high and low, open and previous close, and year high
        // and low.
        List<StockInfoEntity> topInfo = new ArrayList<>();
        topInfo.add(new StockInfoEntity(getString(R.string.HIGH), data.getHIGH(),
                getString(R.string.LOW), data.getLOW()));
        topInfo.add(new StockInfoEntity(getString(R.string.stock_open), data.getOPEN(),
                getString(R.string.stock_pre_close), data.getPRE_CLOSE()));
        topInfo.add(new StockInfoEntity(getString(R.string.YEAR_HIGH), data.getYEAR_HIGH(),
                getString(R.string.YEAR_LOW), data.getYEAR_LOW()));

        mStockInfoView.setDatas(topInfo);
    }

    @Override
    public void onMoreShow() {
        // Only the news list is paged
        if (!"HKEX".equals(stockExchange) && !"HSI".equals(stockExchange)){
            // The page number advances before the request, and the response for that page is
            // appended to the list.
            mPage++;
            getOptionalNews();
        }
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * Reloads the list for the current mode from page 1. The header quote is not fetched again.
     */
    @Override
    public void onRefresh() {
        mPage=1;
        if ("HKEX".equals(stockExchange)||"HSI".equals(stockExchange)) {
            getMarketRankData(tab);
        } else {
            getOptionalNews();
        }
    }
    private void getOptionalNews() {
        // Without both a code and an exchange, no request is made and the list is left as it is.
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockExchange)) {
            return;
        }
        String stockId = stockCode + "." + stockExchange;
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(mPage)));
        params.add(new RequestParam("size", String.valueOf(SIZE)));
        params.add(new RequestParam("stockid", stockId));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_news, params, false,
                new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        // The first page replaces the list contents; later pages are appended
                        // after the existing items.
                        List<StockNewsEntity> list = JSON.parseArray(data, StockNewsEntity.class);
                        if (mPage == 1) {
                            newsadapter.clear();
                        }
                        newsadapter.addAll(list);
                    }
                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        super.onSuccess(call, meta, data);
                        LogUtils.i("meta","meta=="+meta.getSuccess());
                    }
                });
    }

    private void getMarketRankData(int tab) {
        // The endpoint depends on the tab and the code. Tab 1 gives gainers and any other tab
        // gives losers. Code HSI or HSCEI picks its own list, and any other code picks the GEM
        // list. For example, "HSCEI" on tab 2 gives TopLossCEI.
        if (tab == 1) {
            if ("HSI".equals(stockCode)) {
                currentUrl = FinetApp.getBASEURL() + StaticApi.TopGainHSI;
            } else if ("HSCEI".equals(stockCode)) {
                currentUrl = FinetApp.getBASEURL() + StaticApi.TopGainCEI;
            } else {
                currentUrl = FinetApp.getBASEURL() + StaticApi.TopGainGEM;
            }

        } else {
            if ("HSI".equals(stockCode)) {
                currentUrl = FinetApp.getBASEURL() + StaticApi.TopLossHSI;
            } else if ("HSCEI".equals(stockCode)) {
                currentUrl = FinetApp.getBASEURL() + StaticApi.TopLossCEI;
            } else {
                currentUrl = FinetApp.getBASEURL() + StaticApi.TopLossGEM;
            }
        }
        HttpUtil.LoadDataGet(context, currentUrl, null, true,
                new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                            String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                            LogUtils.e("newData = " + newData);
                            // TOP_MOVER may carry several lists. The first non-empty one among
                            // GAINs, AMT_GAINs, LOSSs, AMT_LOSSs, TURNs and VOLs is used. If none
                            // is present, nothing more is loaded.
                            String TOP_MOVER = JSON.parseObject(newData).getString("TOP_MOVER");
                            String GAINs = JSON.parseObject(TOP_MOVER).getString("GAINs");
                            String AMT_GAINs = JSON.parseObject(TOP_MOVER).getString("AMT_GAINs");
                            String LOSSs = JSON.parseObject(TOP_MOVER).getString("LOSSs");
                            String AMT_LOSSs = JSON.parseObject(TOP_MOVER).getString("AMT_LOSSs");
                            String TURNs = JSON.parseObject(TOP_MOVER).getString("TURNs");
                            String VOLs = JSON.parseObject(TOP_MOVER).getString("VOLs");
                            String marketRankData = "";
                            if (!TextUtils.isEmpty(GAINs)) {
                                marketRankData = JSON.parseObject(GAINs).getString("GAIN");
                            } else if (!TextUtils.isEmpty(AMT_GAINs)) {
                                marketRankData = JSON.parseObject(AMT_GAINs).getString("AMT_GAIN");
                            } else if (!TextUtils.isEmpty(LOSSs)) {
                                marketRankData = JSON.parseObject(LOSSs).getString("LOSS");
                            } else if (!TextUtils.isEmpty(AMT_LOSSs)) {
                                marketRankData = JSON.parseObject(AMT_LOSSs).getString("AMT_LOSS");
                            } else if (!TextUtils.isEmpty(TURNs)) {
                                marketRankData = JSON.parseObject(TURNs).getString("TURN");
                            } else if (!TextUtils.isEmpty(VOLs)) {
                                marketRankData = JSON.parseObject(VOLs).getString("VOL");
                            }
                            if (!TextUtils.isEmpty(marketRankData)) {
                                List<MarketRankStockInfo> list = JSON.parseArray(marketRankData, MarketRankStockInfo.class);
                                String codeList = "";
                                // Each uid "A.B" is swapped to "B.A" and joined with commas. For
                                // example, uids "P.Q" and "R.S" give "Q.P,S.R,", which is trimmed
                                // below to "Q.P,S.R". A uid without a dot throws, and the catch
                                // leaves the list unchanged.
                                for (int i = 0; i < list.size(); i++) {
                                    String Uid = list.get(i).getCODE().getUid();
                                    String[] code = Uid.split("\\.");
                                    codeList += code[1];
                                    codeList += ".";
                                    codeList += code[0];
                                    codeList += ",";
                                }
                                // Drops the trailing comma. An empty ranking leaves an empty
                                // string, which is still passed on.
                                if (!TextUtils.isEmpty(codeList)) {
                                    codeList = codeList.substring(0, codeList.length() - 1);
                                }
                                // The ranking holds only codes, so a second request fetches their
                                // quotes.
                                getStockWatch(codeList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Fetches quotes for the comma-separated codes and passes them, with the same code list, to
     * fillData so that rows keep the ranking order.
     */
    private void getStockWatch(String codeList) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", codeList));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockWatch, params, true,
                new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                            String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                            // Quotes are nested under ASSETs, then ASSET. Parse failures are
                            // caught and printed, and the list stays unchanged.
                            String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                            String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                            List<StockListInfo2> list = JSON.parseArray(ASSET, StockListInfo2.class);
                            fillData(list, codeList);
                            String GMT = JSON.parseObject(newData).getString("GMT");
                            if (GMT.length() > 19) {
                                GMT = GMT.substring(0, 19).replace("T", " ");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Turns the fetched quotes into list rows in the order of codeList, then replaces the adapter
     * contents with them.
     */
    private void fillData(List<StockListInfo2> list, String codeList) {
        String[] codes = codeList.split(",");
        List<StockListEntity> realDatas = new ArrayList<>();
        // Walks the codes from last to first and inserts each match at index 0, so the result ends
        // up in codeList order. For example, with "Q.P,S.R" the S row is added first, then the Q
        // row is placed before it.
        for (int i = codes.length - 1; i >= 0; i--) {
            for (int j = 0; j < list.size(); j++) {
                String[] codeParts = codes[i].split("\\.");
                StockListInfo2 temp = list.get(j);
                // The part before the dot (after the swap, the uid's second part) is matched
                // against each quote's CODE. Only the first match is used, and codes with no
                // matching quote are skipped.
                if (TextUtils.equals(codeParts[0], temp.getCODE())) {
                    StockListEntity entity = new StockListEntity();
                    List<String> name = new ArrayList<>();
                    // Both name entries are copied. A quote with fewer than two names throws here,
                    // and the exception is caught in getStockWatch before the adapter changes.
                    name.add(temp.getNAME().getTXT().get(0).getText());
                    name.add(temp.getNAME().getTXT().get(1).getText());
                    entity.setNAME(name);
                    entity.setCODE(temp.getCODE());
                    entity.setCHG(temp.getCHG());
                    entity.setPCHG(temp.getPCHG());
                    entity.setLOW(temp.getLOW());
                    entity.setHIGH(temp.getHIGH());
                    entity.setOPEN(temp.getOPEN());
                    entity.setPRE_CLOSE(temp.getPRE_CLOSE());
                    entity.setVOLUME(temp.getVOLUME());
                    entity.setTURNOVER(temp.getTURNOVER());
                    entity.setLAST(temp.getLAST());
                    entity.setExchange(temp.getExchange());
                    realDatas.add(0, entity);
                    break;
                }
            }
        }
        // On page 1 the new rows replace the old ones. Ranking mode never advances mPage, so in
        // practice each load replaces the list.
        if (mPage == 1) {
            listadapter.clear();
        }
        LogUtils.i("realDatas="+realDatas);
        listadapter.addAll(realDatas);
        // The ranking lists are not paged, so the load-more footer is stopped once the rows are
        // added.
        listadapter.stopMore();
    }
}
