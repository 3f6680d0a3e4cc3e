/*
 * Shows a Hong Kong market screen: a horizontal strip of index quotes, an intraday trend chart for
 * one index, a grid of market categories that open other screens, and pull-to-refresh.
 * getIndexData loads the quote list into mIndexAdapter, then calls getIndexM05 for the first item
 * to fill the chart. Tapping an item's refresh control calls both getIndexDataByCode and
 * getIndexM05 for that item. Both of those look up the adapter item by position when their
 * response arrives, so they depend on the list already being loaded. The spinner in swipeRefresh
 * is stopped only by getIndexData's callbacks.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.QuotationIndexAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.BaseHKFragment;
import com.jalvirel.finet.ui.quotation.view.TrendChartView;
import com.jalvirel.finet.utils.DateTools;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.view.HKCategoryView;
import com.jalvirel.finet.view.PromptInfoView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 香港市场
 */
public class HKFragment extends BaseHKFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys used by newInstance to store the two arguments and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Shows the time of the latest intraday point, or is hidden on a market holiday; driven by
     * getIndexM05.
     */
    private PromptInfoView mPromptInfoView;
    /**
     * Chart fed with price points by getIndexM05 and with turnover and volume by
     * getIndexDataByCode.
     */
    private TrendChartView mTrendChartView;
    private HKCategoryView mHKCategoryView1;
    /**
     * Holds the index entities shown in the strip; its positions are the clickPosition values
     * passed to the per-index requests.
     */
    private QuotationIndexAdapter mIndexAdapter;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HKFragment.
     */
    public static HKFragment newInstance(String param1, String param2) {
        // Arguments go into the Bundle rather than fields, so the framework restores them when it
        // recreates the fragment, and onCreate can read them back.
        HKFragment fragment = new HKFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HKFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the bare constructor instead of
        // newInstance, so both params stay null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hk_cn, container, false);
    }

    @Override
    protected void initView(View view) {
        //白天黑夜的背景
        if (FinetSettings.getDayOrNight(context)) {   //0为夜间，1为白天
            // A true result from getDayOrNight is taken as day mode and gives a white background;
            // otherwise baseColor is used.
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.baseColor));
        }

        //初始化指数
        initIndex(view);

        mPromptInfoView = (PromptInfoView) view.findViewById(R.id.promptView);
        mPromptInfoView.setTopLineVisibility(View.GONE);

        mTrendChartView = (TrendChartView) view.findViewById(R.id.trendChart);
        if (FinetSettings.getDayOrNight(context)) {   //0为夜间，1为白天
            mTrendChartView.setRootBackgroundColor2(Color.parseColor("#1f222c"));
        } else {
            mTrendChartView.setRootBackgroundColor2(Color.parseColor("#1f222c"));
        }

        // Each Category carries a traditional title, a simplified title, an icon and an id from 1
        // to 10. The tab listener below routes on that id, so adding or renumbering entries needs
        // a matching branch there.
        mHKCategoryView1 = (HKCategoryView) view.findViewById(R.id.hkcv1);
        List<Category> list1 = new ArrayList<>();
        list1.add(new Category("藍籌股", "蓝筹股", R.drawable.stock1, 1));
        list1.add(new Category("紅籌股", "红筹股", R.drawable.stock2, 2));
        list1.add(new Category("國企股", "国企股", R.drawable.stock3, 3));
        list1.add(new Category("創業板", "创业板", R.drawable.stock4, 4));
        list1.add(new Category("新股IPO", "新股IPO", R.drawable.stock5, 5));
        list1.add(new Category("A+H股", "A+H股", R.drawable.stock6, 6));
        list1.add(new Category("熱門行業排行榜", "热门行业排行榜", R.drawable.stock8, 7));
        list1.add(new Category("認股證", "认股证", R.drawable.stock9, 8));
        list1.add(new Category("牛熊證", "牛熊证", R.drawable.stock10, 9));
        list1.add(new Category("基金(ETF)", "基金(ETF)", R.drawable.stock11, 10));
        mHKCategoryView1.setDatas(list1, 3, "HKCategory1");
        mHKCategoryView1.setOnTabSelectListener(new HKCategoryView.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, Category category) {
                // Uses the traditional title by default and switches to the simplified one when
                // the app language is Chinese. The chosen text is passed to the opened screen as
                // "title".
                String title = category.getTitle();
                if (FinetSettings.isLanguageCN(context)) {
                    title = category.getTitle_cn();
                }
                // Ids 1 to 4 all open RedBlueActivity, each with its own constituent-list code on
                // HKEX. For example, id 3 gives "HSCEI". The "HSI" initial value is only a
                // fallback for the switch.
                if (category.getId() < 5) {
                    String code = "HSI";
                    switch (category.getId()) {
                        case 1:
                            code = "HSI";
                            break;
                        case 2:
                            code = "HSCCI";
                            break;
                        case 3:
                            code = "HSCEI";
                            break;
                        case 4:
                            code = "GEM";
                            break;
                    }
                    startActivity(new Intent(context, RedBlueActivity.class).putExtra("title", title)
                            .putExtra("stockCode", code)
                            .putExtra("stockExchange", "HKEX"));
                } else if (category.getId() == 5) {
                    startActivity(new Intent(context, IPOActivity.class));
                } else if (category.getId() == 6) {
                    startActivity(new Intent(context, AHActivity.class).putExtra("title", title));
                } else if (category.getId() == 7) {
                    startActivity(new Intent(context, HotRankActivity.class).putExtra("title", title));
                } else if (category.getId() == 8 || category.getId() == 9) {
                    startActivity(new Intent(context, CBBCActivity.class)
                            .putExtra("title", title).putExtra("id", category.getId()));
                } else if (category.getId() == 10) {
                    startActivity(new Intent(context, ETFActivity.class).putExtra("title", title));
                }
            }
        });

        // The fragment is its own refresh listener, so a pull gesture reaches onRefresh and
        // reloads the index list.
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void initIndex(View view) {
        final EasyRecyclerView mIndexRecyclerView = (EasyRecyclerView) view.findViewById(R.id.indexRecyclerView);
        // The index quotes scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mIndexRecyclerView.setLayoutManager(linearLayoutManager);
        mIndexAdapter = new QuotationIndexAdapter(context);
        mIndexRecyclerView.setAdapter(mIndexAdapter);
        mIndexAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen for the tapped index, passing its code and exchange as
                // separate extras.
                if (mIndexAdapter.getItem(position) != null) {
                    startActivity(new Intent(context, IndexDetailActivity.class)
                            .putExtra("stockCode", mIndexAdapter.getItem(position).getCode())
                            .putExtra("stockExchange", mIndexAdapter.getItem(position).getExchange()));
                }
            }
        });

        // The refresh control on one index reloads its quote and its intraday chart. The two
        // requests run independently, and their responses can arrive in either order.
        mIndexAdapter.setOnRefreshIndexListener(new QuotationIndexAdapter.OnRefreshIndexListener() {
            @Override
            public void onClick(String code, int position) {
                getIndexDataByCode(code, position);
                getIndexM05(code, position);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the index list each time the fragment becomes visible again. The 50 ms delay
        // posts the request to the main thread's queue after the visibility change finishes.
        if (!hidden) {          //页面重新显示时刷新数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getIndexData();
                }
            }, 50);
        }
    }

    private void getIndexData() {
        // The three indices requested, each written as code.exchange and separated by commas. The
        // server's reply fills the strip in its own order.
        String code = "HSI.HKEX,HSCEI.HKEX,GEM.HKEX";
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", code));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.indicesRealtime, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        //以下处理方法，目前有待优化
                        String newData = data.replace("@", "").replace("#", "")
                                .replace("@xml:lang", "lang").replace("xml:lang", "lang");
                        String INDEXs = JSON.parseObject(newData).getString("INDEXs");
                        String INDEX = JSON.parseObject(INDEXs).getString("INDEX");
                        List<QuotationIndexEntity> list = new ArrayList<>();
                        // The response's INDEX field is a JSON array when several indices come
                        // back and a single object when only one does, so both shapes are turned
                        // into a list.
                        if (INDEX.startsWith("[")) {
                            list = JSON.parseArray(INDEX, QuotationIndexEntity.class);
                        } else {
                            QuotationIndexEntity entity = JSON.parseObject(INDEX, QuotationIndexEntity.class);
                            list.add(entity);
                        }
                        // Replaces the whole list rather than merging, so positions are renumbered
                        // from 0 on each load.
                        mIndexAdapter.clear();
                        mIndexAdapter.addAll(list);
                        swipeRefresh.setRefreshing(false);

                        // After a load, the chart always shows the first index. Its request code
                        // is rebuilt as code.exchange, for example "HSI.HKEX".
                        if (mIndexAdapter.getCount() > 0) {
                            getIndexM05(mIndexAdapter.getItem(0).getCode() + "." + mIndexAdapter.getItem(0).getExchange(), 0);
                        }
                    } catch (Exception e) {
                        // A parse failure still stops the refresh spinner and leaves the previous
                        // list in place, because clear() has not yet run.
                        e.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Network failures also stop the spinner, so a failed pull does not leave it
                // spinning.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 解析最后一条分时数据的时间，格式为 yyyy-MM-dd 时间
     *
     * @param json
     */
    private String parserToKLine(String json) {
        // If the input is a JSON array of point strings, only the last point is used. Each point
        // is a ";"-separated string whose first field holds eight date digits, yyyyMMdd, and whose
        // second field holds the time. Characters 0 to 4, 4 to 6 and 6 to 8 are joined with
        // hyphens, and the time follows after a space. Any exception from malformed input goes to
        // the caller's catch.
        List<String> kDatas = new ArrayList<>();
        if (json.contains("[")) {
            kDatas = JSON.parseArray(json, String.class);
            json = kDatas.get(kDatas.size() - 1);
        }
        if (json.length() > 0) {
            String[] split = json.split(";");
            String year = split[0].substring(0, 4);
            String month = split[0].substring(4, 6);
            String day = split[0].substring(6, 8);
            return (year + "-" + month + "-" + day + " " + split[1]);
        } else {
            return "";
        }
    }

    /**
     * 根据指数列表代码请求涨跌幅
     *
     * @param code
     * @param clickPosition
     */
    private void getIndexDataByCode(String code, final int clickPosition) {
        // Asks for one index's realtime quote. The reply is parsed as a single object, not an
        // array.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", code));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.indicesRealtime, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                //以下处理方法，目前有待优化
                String newData = data.replace("@", "").replace("#", "")
                        .replace("@xml:lang", "lang").replace("xml:lang", "lang");
                try {
                    String INDEXs = JSON.parseObject(newData).getString("INDEXs");
                    String INDEX = JSON.parseObject(INDEXs).getString("INDEX");
                    QuotationIndexEntity entity = JSON.parseObject(INDEX, QuotationIndexEntity.class);
                    // Only the price, change and volume fields of the existing item are
                    // overwritten, keeping its code, exchange, open and previous close.
                    // clickPosition is read when the reply arrives, so a reload in the meantime
                    // can make it point at a different item.
                    mIndexAdapter.getItem(clickPosition).setPCHG(entity.getPCHG());
                    mIndexAdapter.getItem(clickPosition).setCHG(entity.getCHG());
                    mIndexAdapter.getItem(clickPosition).setLAST(entity.getLAST());
                    mIndexAdapter.getItem(clickPosition).setTURNOVER(entity.getTURNOVER());
                    mIndexAdapter.getItem(clickPosition).setVOLUME(entity.getVOLUME());
                    mIndexAdapter.notifyDataSetChanged();

                    // Keeps the chart's turnover and volume in step with the refreshed quote, even
                    // if the price points have not been reloaded yet.
                    mTrendChartView.setTurnoverAndVolume(entity.getTURNOVER(), entity.getVOLUME());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据指数列表代码请求指数的分时数据
     *
     * @param code
     */
    private void getIndexM05(String code, final int clickPosition) {
        // Requests today's five-minute price points for one index, with both the start and end
        // date set to the current date.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", code));
        params.add(new RequestParam("sdate", DateTools.getNowDate()));
        params.add(new RequestParam("edate", DateTools.getNowDate()));
        params.add(new RequestParam("scale", "m05"));
        params.add(new RequestParam("lang", "zh-HK"));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.stockKLine, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("minuteData = " + data);
                if (!TextUtils.isEmpty(data)) {
                    // Unlike the quote responses, this text is parsed without removing "@", so the
                    // holiday flag below is read under the key "@holiday".
                    String PTs = JSON.parseObject(data).getString("PTs");
                    if (!TextUtils.isEmpty(PTs)) {
                        String PT = JSON.parseObject(PTs).getString("PT");
                        if (!TextUtils.isEmpty(PT)) {
                            try {
                                List<String> kDatas = JSON.parseArray(PT, String.class);
                                List<String> lasts = new ArrayList<>();
                                for (int i = 0; i < kDatas.size(); i++) {
                                    // Each point is a ";"-separated string. The fourth field
                                    // (index 3) is taken as the price for that interval, and
                                    // points with four or fewer fields are skipped.
                                    String[] tempDatas = kDatas.get(i).split(";");
                                    if (tempDatas != null && tempDatas.length > 3) {
                                        lasts.add(tempDatas[3]);
                                    }
                                }

                                LogUtils.i("hk", "PTs==" + PTs);
                                if (!TextUtils.isEmpty(PTs)) {
                                    String hodily = JSON.parseObject(PTs).getString("@holiday");
                                    // Only the value "N" shows the update time. Any other value,
                                    // including a missing flag, hides the prompt.
                                    if ("N".equals(hodily)) {            //不是休市日，显示更新时间提示
                                        String time = parserToKLine(PT);
                                        mPromptInfoView.upDateTime(time);
                                        mPromptInfoView.setVisibility(View.VISIBLE);
                                    } else {                            //休市日，不显示更新时间提示
                                        mPromptInfoView.setVisibility(View.GONE);
                                    }
                                }

                                // The chart needs open, previous close, turnover and volume
                                // alongside the price points. These come from the adapter item at
                                // clickPosition, so the quote list must be loaded first. Otherwise
                                // getItem fails and the catch below drops the update.
                                StockListEntity entity = new StockListEntity();
                                entity.setLasts(lasts);
                                entity.setExchange("HKEX");
                                entity.setOPEN(mIndexAdapter.getItem(clickPosition).getOPEN());
                                entity.setPRE_CLOSE(mIndexAdapter.getItem(clickPosition).getPRE_CLOSE());
                                entity.setTURNOVER(mIndexAdapter.getItem(clickPosition).getTURNOVER());
                                entity.setVOLUME(mIndexAdapter.getItem(clickPosition).getVOLUME());
                                mTrendChartView.setData(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull reloads the whole index list, which in turn reloads the chart for the first
        // index.
        getIndexData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page-view tracking under the name "HKFragment". onPause ends it with the same
        // name, so the two calls must stay paired.
        MobclickAgent.onPageStart("HKFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HKFragment");
    }
}
