/*
 * Shows one of two cross-border trading links (Shanghai when mId is "1", Shenzhen otherwise) as a
 * single screen: a trend chart, a horizontal strip of index quotes, a remaining-quota card, and
 * northbound and southbound stock rankings. initView builds the views and both adapters. onRefresh
 * then sends three independent requests. The north ranking request chains the south ranking
 * request. The index request chains an intraday 5-minute request that feeds the chart. The quota
 * request fills the second header's text views. All callbacks share the adapters and header views
 * created in initView, so initView must run before any refresh.
 */
package com.jalvirel.finet.ui.quotation.shh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.QuotationIndexAdapter;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.BaseHKFragment;
import com.jalvirel.finet.ui.quotation.hk.IndexDetailActivity;
import com.jalvirel.finet.ui.quotation.view.TrendChartView;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DateTools;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.view.PromptInfoView;
import com.jalvirel.finet.view.RecyclerViewExtend;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *
 * 沪深港通
 */

public class SHHFragment extends BaseHKFragment implements SwipeRefreshLayout.OnRefreshListener {



    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mTitle; // 沪股通 or 深股通
    /**
     * Only the exact string "1" selects the Shanghai endpoints, codes and analytics page name. Any
     * other value, including null when no arguments were set, selects Shenzhen.
     */
    private String mId; // "1" 沪股通 ；其他 深股通

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Holds the index quotes shown in the horizontal strip. getIndexData refills it;
     * getIndexDataByCode and getIndexM05 read or patch items by position.
     */
    private QuotationIndexAdapter mIndexAdapter;

    private TrendChartView mTrendChartView;//沪深港通走势图
    private TextView noticeName;//标题
    private TextView noticeRemainingQuota;//每日剩余额度
    private TextView noticeProportion;//占全天比例

    private PromptInfoView mPromptInfoView;//最后数据时间
    private RecyclerViewExtend mRecyclerView;//买卖榜
    /**
     * Holds, in order, a decoration row and up to 20 northbound stocks, then a decoration row and
     * up to 20 southbound stocks, below two headers.
     */
    private StockListAdapter adapter;

    private EasyRecyclerView mIndexRecyclerView;
    /**
     * Inflated once in initView and returned by header1 every time the adapter asks for it, so the
     * chart, prompt view and index strip created here stay the ones the callbacks update.
     */
    private View headerView;



    public SHHFragment() {
        // Required empty public constructor
    }


    /**
     * param1 becomes mTitle, shown in the quota card and compared with the "north" string; param2
     * becomes mId.
     */
    public static SHHFragment newInstance(String param1, String param2) {
        SHHFragment fragment = new SHHFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the fragment falls back to the Shenzhen
        // branch everywhere.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_PARAM1);
            mId = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shh, container, false);
    }

    @Override
    protected void initView(View view) {

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerViewExtend) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);// 布局
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置动画
        adapter = new StockListAdapter(context);
        mRecyclerView.setAdapter(adapter);

        // The chart, prompt view and index list live inside this header rather than the fragment
        // layout. They must be looked up here before initIndex configures the index list.
        headerView = View.inflate(context, R.layout.head_quotation_cn, null);
        mPromptInfoView = (PromptInfoView) headerView.findViewById(R.id.promptView);
        mPromptInfoView.setTopLineVisibility(View.VISIBLE);
        mTrendChartView = (TrendChartView) headerView.findViewById(R.id.trendChart);
        mIndexRecyclerView = (EasyRecyclerView) headerView.findViewById(R.id.indexRecyclerView);
        initIndex();

        //头部信息
        RecyclerArrayAdapter.ItemView header1  = new  RecyclerArrayAdapter.ItemView () {
            @Override
            public View onCreateView(ViewGroup parent) {
                return headerView;
            }
            @Override
            public void onBindView(View headerView) {
            }
        };

        //头部信息
        RecyclerArrayAdapter.ItemView header2 = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(context, R.layout.head_quotation_shh2_cn, null);
                noticeName = (TextView) view.findViewById(R.id.tv_title);
                noticeRemainingQuota = (TextView) view.findViewById(R.id.tv_remaining_quota);
                noticeProportion = (TextView) view.findViewById(R.id.tv_proportion);
                return view;
            }
            @Override
            public void onBindView(View headerView) {
            }
        };

        // Header order fixes the layout: chart and indices on top, quota card second, then the
        // ranking rows.
        adapter.addHeader(header1);
        adapter.addHeader(header2);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter.getItem(position) != null) {
                    // Decoration rows carry view type 101/102 (Shanghai) or 201/202 (Shenzhen) and
                    // open the full list for that section. Ordinary stock rows keep type 0 and
                    // open the stock page by code and exchange.
                    if(adapter.getItem(position).getViewType() != 0){
                        startActivity(new Intent(context, SHHMoreActivity.class)
                                .putExtra("title", adapter.getItem(position).getDecorationTitle())
                                .putExtra("type", adapter.getItem(position).getViewType()));
                    }else{
                        MyUtils.goToStockCenter(context, adapter.getItem(position).getCODE(), adapter.getItem(position).getExchange());
                    }
                }
            }
        });

        LinearLayout ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        mTrendChartView.setRootBackgroundColor2(Color.parseColor("#1f222c"));
        ll_root.setBackgroundColor(context.getResources().getColor(R.color.all_background_gray));

    }

    /**
     * 沪深指数
     */
    private void initIndex() {
        // Horizontal layout so the index quotes scroll sideways inside the header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mIndexRecyclerView.setLayoutManager(layoutManager);// 布局
        mIndexAdapter = new QuotationIndexAdapter(context);
        mIndexRecyclerView.setAdapter(mIndexAdapter);
        mIndexAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mIndexAdapter.getItem(position) != null) {
                    startActivity(new Intent(context, IndexDetailActivity.class)
                            .putExtra("stockCode", mIndexAdapter.getItem(position).getCode())
                            .putExtra("stockExchange",  mIndexAdapter.getItem(position).getExchange()));
                }
            }
        });

        // A per-item refresh re-fetches that index's quote and its intraday curve, both addressed
        // by the same adapter position.
        mIndexAdapter.setOnRefreshIndexListener(new QuotationIndexAdapter.OnRefreshIndexListener() {
            @Override
            public void onClick(String code, int position) {
                getIndexDataByCode(code, position);
                getIndexM05(code, position);
            }
        });

    }

    /**
     * 当 show/hide 改变调用
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh only when the fragment becomes visible again; hiding it sends no requests. The
        // 50 ms delay posts the refresh after the show transaction instead of running it inside
        // the callback.
        if(!hidden){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 50);
        }
    }

    @Override
    public void onRefresh() {

        // The three requests are not ordered relative to each other. Only the south ranking waits
        // for the north response, and the intraday chart waits for the index response.
        getNorthEQTYData();//北上
        getIndexData();//沪深指数
        getRemainQuota();
    }


    /**
     * 获取北上数据 沪/深
     */
    private void getNorthEQTYData() {
        String url = "";
        // Picks the Shanghai or Shenzhen northbound ranking endpoint from mId.
        if (TextUtils.equals(mId, "1")) {
            url = FinetApp.getBASEURL() + StaticApi.northEQTY;
        } else {
            url = FinetApp.getBASEURL() + StaticApi.SZSENorthEQTY;
        }

        HttpUtil.LoadDataGet(context, url, null,true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // Removes every "@" and "#" and renames "xml:lang" keys to "lang" before
                    // parsing, so attribute-style keys such as "@CODE" become "CODE" for fastjson.
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    LogUtils.e("newData = " + newData);
                    JSONObject obj = JSON.parseObject(newData);
                    String ASSETs = obj.getString("ASSETs");
                    List<StockListEntity> list = JSON.parseArray(ASSETs, StockListEntity.class);

                    // Keeps the first 20 entries. For example, 35 returned stocks become 20; with
                    // the decoration row prepended, the section shows 21 rows.
                    if (list.size() > 20) {
                        list = list.subList(0, 20);
                    }
                    // A synthetic entry whose non-zero view type marks it as the section title
                    // row. The item click listener relies on this to open SHHMoreActivity instead
                    // of a stock page.
                    StockListEntity decoration = new StockListEntity();
                    decoration.setViewType(101);
                    decoration.setDecorationTitle(getString(R.string.shh101));
                    if (!TextUtils.equals(mId, "1")) {
                        decoration.setViewType(201);
                        decoration.setDecorationTitle(getString(R.string.shh201));
                    }
                    list.add(0, decoration);

                    adapter.addAll(list);
                    mRefreshLayout.setRefreshing(false);

                } catch (Exception e) {
                    // A parse failure still stops the refresh spinner, so the pull-to-refresh
                    // indicator never stays stuck on a malformed north response.
                    e.printStackTrace();
                    mRefreshLayout.setRefreshing(false);
                }
            }


            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // The ranking adapter is cleared here and the south request starts only from this
                // success path. If the north request fails, the south request is never sent.
                adapter.clear();
                //加载南下数据
                getSouthEQTYData();
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getSouthEQTYData() {
        String url = "";
        if (TextUtils.equals(mId, "1")) {
            url = FinetApp.getBASEURL() + StaticApi.southEQTY;
        } else {
            url = FinetApp.getBASEURL() + StaticApi.SZSESouthEQTY;
        }

        // Unlike the north request, this passes false for the fourth argument of LoadDataGet.
        HttpUtil.LoadDataGet(context, url, null,false, new HttpRequestDelegate() {




            @Override
            protected void onMetaSuccess(String data) {
                try {
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    LogUtils.e("newData = " + newData);
                    JSONObject obj = JSON.parseObject(newData);
                    String ASSETs = obj.getString("ASSETs");
                    List<StockListEntity> list = JSON.parseArray(ASSETs, StockListEntity.class);

                    // Same 20-entry cap as the north list. The south decoration row is added after
                    // the north rows because this request starts only after the north response.
                    if (list.size() > 20) {
                        list = list.subList(0, 20);
                    }

                    StockListEntity decoration = new StockListEntity();
                    decoration.setViewType(102);
                    decoration.setDecorationTitle(getString(R.string.shh102));
                    if (!TextUtils.equals(mId, "1")){
                        decoration.setViewType(202);
                        decoration.setDecorationTitle(getString(R.string.shh202));
                    }
                    list.add(0, decoration);

                    adapter.addAll(list);
                    mRefreshLayout.setRefreshing(false);


                } catch (Exception e) {
                    // Here a parse failure leaves the refresh state unchanged.
                    e.printStackTrace();
                }

            }



        });
    }



    /**
     * 获取沪深指数数据 沪/深
     */
    private void getIndexData() {

        String code = "";
        if (TextUtils.equals(mId, "1")) {
            // Shanghai requests four indices in one comma-separated code parameter; Shenzhen
            // requests two.
            code = "000001.SSE,000002.SSE,000003.SSE,000300.SSE";//上证综指,A股指数,B股指数,沪深300
        } else {
            code = "399001.SZSE,399106.SZSE";//深圳成指, 深证综指
        }

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code",code));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL()+ StaticApi.indicesRealtime, params,false, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                try {
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    String INDEXs = JSONObject.parseObject(newData).getString("INDEXs");
                    String INDEX = JSONObject.parseObject(INDEXs).getString("INDEX");
                    // This parsed array is only logged.
                    if (!TextUtils.isEmpty(INDEX)) {
                        JSONArray s = JSONArray.parseArray(INDEX);
                        LogUtils.i("s=="+s);
                    }
                    List<QuotationIndexEntity> list = new ArrayList<>();
                    // The INDEX value is an array when several indices come back and a single
                    // object otherwise. Both shapes are normalised into a list.
                    if (INDEX.startsWith("[")) {
                        list = JSONArray.parseArray(INDEX, QuotationIndexEntity.class);
                    /* 刷新最后数据时间 */
                        String MTIME = list.get(0).getMTIME();
                        if(mPromptInfoView!=null && MTIME != null && MTIME.length()>19){
                            MTIME = MTIME.substring(0, 19).replace("T", " ");
                            mPromptInfoView.upDateTime(MTIME);
                        }

                    } else {
                        QuotationIndexEntity entity = JSONObject.parseObject(INDEX, QuotationIndexEntity.class);
                        list.add(entity);
                    }
                    mIndexAdapter.clear();

                    // Lists shorter than three get one null entry appended. For example, the two
                    // Shenzhen indices become three adapter items, the last being null.
                    if (list.size() < 3) {
                        QuotationIndexEntity entity = null;
                        list.add(entity);
                    }
                    mIndexAdapter.addAll(list);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if parsing threw, using whatever the adapter still holds. The first
                // index drives the chart's turnover and volume and its "code.exchange" key
                // requests the intraday curve at position 0.
                if (mIndexAdapter.getCount() > 0) {
                    mTrendChartView.setTurnoverAndVolume(mIndexAdapter.getItem(0).getTURNOVER(), mIndexAdapter.getItem(0).getVOLUME());
                    getIndexM05(mIndexAdapter.getItem(0).getCode() + "." + mIndexAdapter.getItem(0).getExchange(), 0);//获取最新一天分时图
                }
            }


        });
    }


    /**
     * 根据代码获取某一个指数的最新数据
     *
     */
    private void getIndexDataByCode(String code, final int clickPosition) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code",code));
        // Same endpoint as getIndexData but for one code, so INDEX is parsed as a single object
        // here.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL()+ StaticApi.indicesRealtime, params,false, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {

                String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                try {
                    String INDEXs = JSONObject.parseObject(newData).getString("INDEXs");
                String INDEX = JSONObject.parseObject(INDEXs).getString("INDEX");
                if (!TextUtils.isEmpty(INDEX)) {
                    String MTIME = JSONObject.parseObject(INDEX).getString("MTIME");
                /* 刷新最后数据时间 */
                    if (mPromptInfoView != null && MTIME != null && MTIME.length() > 19) {
                        MTIME = MTIME.substring(0, 19).replace("T", " ");
                        mPromptInfoView.upDateTime(MTIME);
                    }
                }

                QuotationIndexEntity entity = JSONObject.parseObject(INDEX, QuotationIndexEntity.class);

                // Patches the existing adapter item in place rather than replacing it. Fields not
                // copied here, such as OPEN and PRE_CLOSE, keep their earlier values for
                // getIndexM05.
                mIndexAdapter.getItem(clickPosition).setPCHG(entity.getPCHG());//涨跌幅
                mIndexAdapter.getItem(clickPosition).setCHG(entity.getCHG());//涨跌额
                mIndexAdapter.getItem(clickPosition).setLAST(entity.getLAST());//指数
                mIndexAdapter.getItem(clickPosition).setTURNOVER(entity.getTURNOVER());//成交额
                mIndexAdapter.getItem(clickPosition).setVOLUME(entity.getVOLUME());//成交量
                mIndexAdapter.notifyDataSetChanged();

                    //刷新指数值
                    mTrendChartView.setTurnoverAndVolume(entity.getTURNOVER(), entity.getVOLUME());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }


    /**
     * 获取剩余额度
     */
    private void getRemainQuota() {
        String code = "";
        if (TextUtils.equals(mId, "1")) {
            // Each link's remaining quota is fetched as an index-like quote under its own code.
            code = "CSCSHQ.HKEX";//沪股通
        } else {
            code = "CSCSZQ.HKEX";//深股通
        }

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code",code));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL()+ StaticApi.remainQuota, params,false, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // Unlike the other callbacks, this parses the raw data without stripping "@"
                    // and "#".
                    String INDEXs = JSONObject.parseObject(data).getString("INDEXs");
                String INDEX = JSONObject.parseObject(INDEXs).getString("INDEX");
                String LAST = JSONObject.parseObject(INDEX).getString("LAST");
                if (!TextUtils.isEmpty(LAST)) {
                    // LAST is divided by 100 and rounded to two places, then the resource unit
                    // string is appended. For example, LAST "26000" displays as "260.0" plus that
                    // unit.
                    double last = Double.valueOf(LAST) / 100;
                    String sLast = String.valueOf(ArithUtils.
                            round(last, 2)) + context.getResources().getString(R.string.a_hundred_million);
                    if (noticeRemainingQuota != null) {
                        noticeRemainingQuota.setText(sLast);
                        // The title is written only alongside the quota text, so it appears once
                        // the first quota response arrives after header2 exists.
                        noticeName.setText(mTitle);
                    }
                    // The daily quota of each northbound link is 520亿, 52000 in LAST's unit.
                    double quota = 0;
                    if (TextUtils.equals(mTitle,getString(R.string.north))) {
                        quota = 52000;//每日总额度
                    } else {
                        quota = 52000;
                    }
                    // The share is LAST × 100 / quota. For example, LAST 26000 gives 26000 × 100 /
                    // 52000 = 50.0, shown as "50.0%".
                    double percentage = Double.valueOf(LAST) * 100 / quota;
                    String sPercentage = String.valueOf(ArithUtils.round(percentage, 2)) + "%";
                    noticeProportion.setText(sPercentage);
                }
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
    }


    /**
     * 获取 最新一天的分时数据,只需要取收盘点
     *
     * @param code
     * @param clickPosition
     */
    private void getIndexM05(String code, final int clickPosition) {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code",code));
        // Start and end date are both today, so only the current session's 5-minute bars are
        // requested.
        params.add(new RequestParam("sdate",  DateTools.getNowDate()));
        params.add(new RequestParam("edate", DateTools.getNowDate()));
        params.add(new RequestParam("scale","m05"));

        // This request uses POST, unlike the other requests in this class, which use GET.
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL()+ StaticApi.stockKLine,
                params,false, new HttpRequestDelegate() {


                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                             String PTs = JSONObject.parseObject(data).getString("PTs");
                        String PT = JSONObject.parseObject(PTs).getString("PT");
                        // Each PT element is one bar encoded as a ";"-separated string.
                        List<String> kDatas = JSONObject.parseArray(PT, String.class);
                        List<String> lasts = new ArrayList<>();
                        for (int i = 0; i < kDatas.size(); i++) {
                            String[] tempDatas = kDatas.get(i).split(";");
                            // Only the fourth field of each bar is kept. For example, "a;b;c;d;e"
                            // contributes "d"; bars with four or fewer fields are skipped.
                            if (tempDatas != null && tempDatas.length > 3) {
                                lasts.add(tempDatas[3]);
                            }
                        }
                        StockListEntity entity = new StockListEntity();
                        entity.setLasts(lasts);
                        // OPEN, PRE_CLOSE, TURNOVER and VOLUME are read from the adapter item at
                        // response time. If the strip was refilled meanwhile, they come from
                        // whatever item now sits at clickPosition.
                        entity.setOPEN(mIndexAdapter.getItem(clickPosition).getOPEN());
                        entity.setPRE_CLOSE(mIndexAdapter.getItem(clickPosition).getPRE_CLOSE());
                        entity.setTURNOVER(mIndexAdapter.getItem(clickPosition).getTURNOVER());
                        entity.setVOLUME(mIndexAdapter.getItem(clickPosition).getVOLUME());

                        mTrendChartView.setData(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    }


                });

    }

    /**
     * Turns a ";"-separated bar string into a display time. When given a JSON array, it first
     * keeps only the last element. The first field must start with eight digits YYYYMMDD; for
     * example, "YYYYMMDD;hh:mm;…" becomes "YYYY-MM-DD hh:mm". An empty string returns "".
     */
    private String parserToKLine(String json) {

        List<String> lineData = new ArrayList<String>();
        if (json.contains("[")) {//最近多天的k线数据，返回数组
            lineData.clear();
            lineData = JSONObject.parseArray(json, String.class);
            json = lineData.get(lineData.size() - 1);//转换为一条数据
        }

        String time = "";
        if (json.length() > 0) {
            String[] split = json.split(";");
            String year = split[0].substring(0, 4);
            String month = split[0].substring(4, 6);
            String day = split[0].substring(6, 8);
            time = year + "-" + month + "-" + day + " " + split[1];
        }
        return time;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same name chosen by mId, so each visible
        // period is paired as one "HU" or "SHEN" page view.
        if (TextUtils.equals(mId, "1")) {
            MobclickAgent.onPageStart("HU");
        } else {
            MobclickAgent.onPageStart("SHEN");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (TextUtils.equals(mId, "1")) {
            MobclickAgent.onPageEnd("HU");
        } else {
            MobclickAgent.onPageEnd("SHEN");
        }
    }


}
