/*
 * Shows ETF quotes in a pull-to-refresh list with load-more paging. getETF fetches a ranked page
 * from the ETF endpoint and turns it into a comma-joined CODE.EXCHANGE list. getStockWatch then
 * fetches live quotes for those codes, and fillData builds the rows in ranking order, replacing
 * the list on page 1 and appending otherwise. mRefreshSeq, bumped by onRefresh, is checked at the
 * top of both callbacks so that replies from an older refresh are ignored.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.MarketRankStockInfo;
import com.jalvirel.finet.ui.quotation.entity.StockListInfo2;
import com.jalvirel.finet.ui.quotation.view.PromptHeadView;
import com.jalvirel.finet.ui.quotation.view.StockIndicatorHeadView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class ETFActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    private EasyRecyclerView mRecyclerView;
    private PromptHeadView mPromptHeadView;

    private StockListAdapter adapter;

    private static final int SIZE = 20;
    private int mPage = 1;
    /**
     * Bumped on every refresh; responses from requests started before the latest refresh are
     * ignored.
     */
    private int mRefreshSeq = 0;

    @Override
    public int setContentView() {
        return R.layout.activity_etf;
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StockListAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshListener(this);
        mPromptHeadView = new PromptHeadView(context);
        // Kept in a field so getStockWatch can show the quote time on it.
        adapter.addHeader(mPromptHeadView);
        adapter.addHeader(new StockIndicatorHeadView(context));
        adapter.setNoMore(R.layout.no_more_layout);
        // Registering this activity as the more-listener makes the footer call onMoreShow for the
        // next page.
        adapter.setMore(R.layout.load_more_layout, this);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle("ETF");
        topBar.showRefreshIcon();
        // The top bar's right-hand area acts as the refresh button.
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                onRefresh();
            }
        });
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the quote page for the tapped row's code and exchange.
                MyUtils.goToStockCenter(context, adapter.getItem(position).getCODE(), adapter.getItem(position).getExchange());
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Rows are not cleared here. They stay visible until the page-1 reply reaches fillData,
        // which clears them before adding.
        mPage = 1;
        mRefreshSeq++;
        getETF();
    }

    @Override
    public void onMoreShow() {
        // Keeps the same mRefreshSeq, so this page's reply is appended, not dropped.
        mPage++;
        getETF();
    }

    @Override
    public void onMoreClick() {
    }

    private void getETF() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(mPage)));
        params.add(new RequestParam("page", String.valueOf(SIZE)));

        // Captured before the request; the callback returns at once if a refresh has happened
        // since.
        final int seq = mRefreshSeq;
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.ETF, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (seq != mRefreshSeq) {
                    return;
                }
                try {
                    // "@" and "#" are stripped and "xml:lang" is renamed to "lang" before fastjson
                    // binds the array to MarketRankStockInfo.
                    List<MarketRankStockInfo> list = JSON.parseArray(data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang"), MarketRankStockInfo.class);
                    String codeList = "";
                    for (int i = 0; i < list.size(); i++) {
                        // uid has the form EXCHANGE.CODE and is appended reversed, so uids A.100
                        // and A.200 build "100.A,200.A,". A uid without a dot throws, which is
                        // caught below, and the page is dropped.
                        String[] code = list.get(i).getCODE().getUid().split("\\.");
                        codeList += code[1];
                        codeList += ".";
                        codeList += code[0];
                        codeList += ",";
                    }
                    // An empty page skips the trim, since substring(0, -1) would throw; the quote
                    // request is still sent with an empty code.
                    if (!TextUtils.isEmpty(codeList)) {
                        codeList = codeList.substring(0, codeList.length() - 1);//去掉最后一个","
                    }
                    getStockWatch(codeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getStockWatch(String codeList) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", codeList));

        final int seq = mRefreshSeq;
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockWatch, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (seq != mRefreshSeq) {
                    return;
                }
                try {
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                    String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                    List<StockListInfo2> list = JSON.parseArray(ASSET, StockListInfo2.class);
                    // Rows are added before the time is read, so a missing REC_TIME only skips the
                    // time update; null throws on length() and is caught.
                    fillData(list, codeList);
                    String GMT = JSON.parseObject(newData).getString("REC_TIME");
                    // Cut to the first 19 characters (yyyy-MM-ddTHH:mm:ss) with T turned into a
                    // space; anything of 19 characters or fewer is shown as received.
                    if (GMT.length() > 19) {
                        GMT = GMT.substring(0, 19).replace("T", " ");
                    }
                    mPromptHeadView.setTime(GMT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Walks the codes from last to first and inserts each matched quote at the front of realDatas,
     * keeping the ranking order of codeList. Codes with no quote are skipped. For example, codes
     * 100.A,200.A,300.A with quotes for 100 and 300 give [100, 300]. An empty codeList splits into
     * one empty string, which matches no quote with a non-empty code.
     */
    private void fillData(List<StockListInfo2> list, String codeList) {
        String[] codes = codeList.split(",");
        List<StockListEntity> realDatas = new ArrayList<>();
        for (int i = codes.length - 1; i >= 0; i--) {
            for (int j = 0; j < list.size(); j++) {
                String[] codeParts = codes[i].split("\\.");
                StockListInfo2 temp = list.get(j);
                if (TextUtils.equals(codeParts[0], temp.getCODE())) {
                    StockListEntity entity = new StockListEntity();
                    List<String> name = new ArrayList<>();
                    // The first two TXT entries form the name list. Fewer than two throws, which
                    // is caught in getStockWatch, so nothing from this reply is added.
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

        // Page 1 replaces whatever rows are shown, including those left from before a refresh;
        // later pages are appended.
        if (mPage == 1) {
            adapter.clear();
        }
        adapter.addAll(realDatas);
    }
}
