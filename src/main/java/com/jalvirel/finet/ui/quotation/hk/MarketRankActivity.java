/*
 * Shows a stock ranking list in two network steps: getMarketRankData fetches the ranking at
 * currentUrl and turns the first non-empty ranking group into a comma-separated code list, then
 * getStockWatch fetches quotes for those codes. fillData puts the quotes back into ranking order
 * and replaces the adapter contents, and getStockWatch then puts the response's GMT time into the
 * prompt header. Both responses have their leftover "@" and "#" markers stripped before fastjson
 * parses them. The filter dialog swaps currentUrl and reruns the same chain, and the refresh
 * button reruns it with the URL already set.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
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
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.view.dialog.MarketFilterDialog;

import java.util.ArrayList;
import java.util.List;

public class MarketRankActivity extends BaseBackActivity {

    private EasyRecyclerView mRecyclerView;
    private StockListAdapter adapter;

    /**
     * Ranking endpoint read by every getMarketRankData call; set first in initData and replaced
     * only by the filter dialog, so refresh repeats the last chosen ranking.
     */
    String currentUrl;

    /**
     * Created on the first filter tap and reused afterwards, so later taps reopen the same dialog
     * object.
     */
    MarketFilterDialog dialog;
    private MarketRankFilterPop popupWindow;
    /**
     * Kept as a field so getStockWatch can update its time after each quote load.
     */
    private PromptHeadView mPromptHeadView;


    @Override
    public int setContentView() {
        return R.layout.activity_market_rank_cn;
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

        // The prompt header is added before the indicator header, so it sits at the top of the
        // list.
        mPromptHeadView = new PromptHeadView(context);
        RecyclerArrayAdapter.ItemView itemView = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(context, R.layout.content_stock_indicator, null);
            }

            @Override
            public void onBindView(View headerView) {

            }
        };
        adapter.addHeader(mPromptHeadView);
        adapter.addHeader(new StockIndicatorHeadView(context));
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {
        TextView ivFilter = findViewById(R.id.iv_filter);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterCN();
            }
        });
        ImageView ivRefresh = findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtils.animationRefresh(view);
                getMarketRankData();
            }
        });
        ImageView ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the stock page using the code and exchange of the tapped row's StockListEntity, as
        // filled in by fillData.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MyUtils.goToStockCenter(context, adapter.getItem(position).getCODE(), adapter.getItem(position).getExchange());
            }
        });
    }


    @Override
    public void initData() {
        // currentUrl must be set before the first fetch, because getMarketRankData reads it
        // directly.
        currentUrl = FinetApp.getBASEURL() + StaticApi.TopTurnoverMain;
        getMarketRankData();
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // A white status bar needs dark icons, and dark status bar icons are only available from
        // API 23, so older devices get a different bar colour with light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary).keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }


    private void getMarketRankData() {
        HttpUtil.LoadDataGet(context, currentUrl, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // 去掉 XML 转 JSON 后残留的 @、# 前缀
                    String newData = data.replace("@", "");
                    newData = newData.replace("#", "");
                    newData = newData.replace("@xml:lang", "lang");
                    newData = newData.replace("xml:lang", "lang");
                    LogUtils.e("newData = " + newData);

                    // TOP_MOVER is parsed again for each group key; any group that is missing
                    // yields null and is treated as empty below.
                    String TOP_MOVER = JSON.parseObject(newData).getString("TOP_MOVER");
                    String GAINs = JSON.parseObject(TOP_MOVER).getString("GAINs");
                    String AMT_GAINs = JSON.parseObject(TOP_MOVER).getString("AMT_GAINs");
                    String LOSSs = JSON.parseObject(TOP_MOVER).getString("LOSSs");
                    String AMT_LOSSs = JSON.parseObject(TOP_MOVER).getString("AMT_LOSSs");
                    String TURNs = JSON.parseObject(TOP_MOVER).getString("TURNs");
                    String VOLs = JSON.parseObject(TOP_MOVER).getString("VOLs");


                    // Only the first non-empty group is used, checked in this order: GAIN,
                    // AMT_GAIN, LOSS, AMT_LOSS, TURN, VOL. If all are empty, no quote request is
                    // made and the list keeps its old rows.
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
                        // Each uid is split on the dot and its two parts are swapped, so items
                        // "a.b" and "c.d" build "b.a,d.c,". A uid without a dot throws here, the
                        // catch below absorbs it, and the list stays unchanged.
                        for (int i = 0; i < list.size(); i++) {
                            String Uid = list.get(i).getCODE().getUid();
                            String[] code = Uid.split("\\.");
                            codeList += code[1];
                            codeList += ".";
                            codeList += code[0];
                            codeList += ",";
                        }
                        // Drops the trailing comma; "b.a,d.c," becomes "b.a,d.c".
                        if (!TextUtils.isEmpty(codeList)) {
                            codeList = codeList.substring(0, codeList.length() - 1);
                        }
                        getStockWatch(codeList);
                    }
                } catch (Exception e) {
                    // Any parse failure is only printed, so the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests quotes for the comma-separated codes and reads the ASSETs.ASSET array. The same
     * codeList goes on to fillData so the ranking order can be restored.
     */
    private void getStockWatch(String codeList) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", codeList));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockWatch, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // 去掉 XML 转 JSON 后残留的 @、# 前缀
                    String newData = data.replace("@", "");
                    newData = newData.replace("#", "");
                    newData = newData.replace("@xml:lang", "lang");
                    newData = newData.replace("xml:lang", "lang");

                    String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                    String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                    List<StockListInfo2> list = JSON.parseArray(ASSET, StockListInfo2.class);
                    // The list is filled before the time is read, so a missing GMT field throws
                    // after the rows are already updated and only leaves the header time
                    // unchanged.
                    fillData(list, codeList);

                    // 获取当前推送时间
                    String REC_TIME = JSON.parseObject(newData).getString("GMT");
                    // Keeps the first 19 characters, the date and time to the second, and turns
                    // the T separator into a space. Strings of 19 characters or fewer are shown as
                    // they are, T included.
                    if (REC_TIME.length() > 19) {
                        REC_TIME = REC_TIME.substring(0, 19).replace("T", " ");
                    }
                    mPromptHeadView.setTime(REC_TIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds rows in codeList order. Codes are walked from last to first and each match is
     * inserted at index 0, so codes [p, q, r] are handled r, q, p and end up as [p, q, r]. Each
     * code takes the first quote whose CODE equals the part before its dot. Codes with no matching
     * quote are skipped, and quotes not named in codeList are dropped. A NAME with fewer than two
     * TXT entries throws, and the caller's catch absorbs that before the adapter is touched.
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
        // Clearing before addAll replaces the whole list instead of appending to the previous
        // ranking.
        adapter.clear();
        adapter.addAll(realDatas);
    }


    /**
     * The listener stores the URL built by the dialog and refetches at once, so the new ranking
     * replaces the list once both requests succeed.
     */
    private void showFilterCN() {
        if (dialog == null) {
            dialog = new MarketFilterDialog(context);
            dialog.setListener(new MarketRankFilterPop.OnSureClickListener() {
                @Override
                public void onSureClick(String url) {
                    MarketRankActivity.this.currentUrl = url;
                    getMarketRankData();
                }
            });
        }
        MyUtils.showDialog(context, dialog);
    }
}
