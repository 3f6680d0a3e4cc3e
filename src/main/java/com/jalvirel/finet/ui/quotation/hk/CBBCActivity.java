/*
 * Lists either bull/bear contracts (when the "id" extra is 9) or warrants (any other id), one
 * category at a time, in a pull-to-refresh list with load-more paging. Each load is two chained
 * GET requests. getAllData fetches a ranked page from mCurrentUrl and builds a comma-joined
 * CODE.EXCHANGE list. getStockWatch then fetches live quotes for those codes, and fillData2 turns
 * them into rows in ranking order, taking strike price and expiry from the first reply. The filter
 * dialog picks the category: loadData sets mCurrentUrl and restarts from page 1, and
 * mRefreshCount, shared by both callbacks, drops replies from before the latest refresh.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.CBBCAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.entity.TabEntity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 权证（牛熊证）（认购、认沽）
 */

public class CBBCActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    private EasyRecyclerView mRecyclerView;
    private PromptHeadView mPromptHeadView;

    private CommonTabLayout mTabLayout;
    private String mTitle;

    private CBBCAdapter adapter;
    private HotBankFilterDialog mFilterDialog;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private static final int SIZE = 20;
    /**
     * 1-based page number. onRefresh resets it and onMoreShow advances it. fillData2 reads it when
     * the quotes arrive; responses started before the latest refresh are dropped.
     */
    private int mPage = 1;
    /**
     * Generation counter: getAllData and getStockWatch capture it when they start a request, and a
     * different value when the reply arrives means a newer refresh has begun, so that reply is
     * discarded.
     */
    private int mRefreshCount;
    /**
     * Endpoint of the selected category. initFilter sets it to the first category and loadData
     * changes it on each filter choice; every getAllData call reads it, including load-more pages.
     */
    private String mCurrentUrl;
    private TextView tvTitle;
    /**
     * Screen type from the intent extra "id", default 8 when absent. 9 selects the bull/bear
     * categories and any other value selects the warrant ones; it is also passed on to
     * goToStockCenter.
     */
    int id;

    @Override
    public int setContentView() {
        return R.layout.activity_cbbc;
    }

    @Override
    public void initViews() {
        mTitle = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 8);
        LogUtils.i("id" + id);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CBBCAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshListener(this);
        mPromptHeadView = new PromptHeadView(context);
        // mPromptHeadView is kept in a field so getStockWatch can later show the quote time on it.
        adapter.addHeader(mPromptHeadView);
        adapter.addHeader(new StockIndicatorHeadView(context));
        adapter.setNoMore(R.layout.no_more_layout);
        // Registering this activity as the more-listener makes the footer call onMoreShow, which
        // loads the next page.
        adapter.setMore(R.layout.load_more_layout, this);

        mTabLayout = findViewById(R.id.chat_tab_view);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        // The tab strip stays hidden; the category is chosen through the filter dialog instead.
        mTabLayout.setVisibility(View.GONE);
        // initFilter also sets mCurrentUrl to the first category's endpoint, which getAllData
        // needs before it can request anything.
        initFilter();
    }

    private void initTabLayout() {
        String[] mTitles;

        if (id == 10) {
            mTitles = new String[]{getString(R.string.bond11), getString(R.string.bond12), getString(R.string.bond13)};
            mCurrentUrl = FinetApp.getBASEURL() + StaticApi.CCB;
        } else {
            mTitles = new String[]{getString(R.string.bond21), getString(R.string.bond22), getString(R.string.bond23)};
            mCurrentUrl = FinetApp.getBASEURL() + StaticApi.Cwa;
        }
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                loadData(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Maps a category position (0, 1 or 2) to its endpoint for the current id, then restarts at
     * page 1 via onRefresh. A position outside 0..2 leaves mCurrentUrl unchanged, so the previous
     * category is reloaded. For example, id 9 with position 1 gives the base URL plus
     * StaticApi.PCB.
     */
    private void loadData(int position) {
        LogUtils.i("loadData" + id);
        if (id == 9) {
            LogUtils.i("牛熊证" + id);
            if (position == 0) {
                mCurrentUrl = FinetApp.getBASEURL() + StaticApi.CCB;
            } else if (position == 1) {
                mCurrentUrl = FinetApp.getBASEURL() + StaticApi.PCB;

            } else if (position == 2) {
                mCurrentUrl = FinetApp.getBASEURL() + StaticApi.CBB;
            }
        } else {
            LogUtils.i("所有权证" + id);
            if (position == 0) {
                mCurrentUrl = FinetApp.getBASEURL() + StaticApi.Cwa;
            } else if (position == 1) {
                mCurrentUrl = FinetApp.getBASEURL() + StaticApi.Pwa;

            } else if (position == 2) {
                mCurrentUrl = FinetApp.getBASEURL() + StaticApi.War;
            }
        }
        onRefresh();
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
    public void setTopBar() {
        TextView ivFilter = findViewById(R.id.iv_filter);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category dialog built in initFilter; its confirm button drives
                // loadData.
                MyUtils.showDialog(context, mFilterDialog);
            }
        });

        ImageView ivRefresh = findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                // Reloads the current category from page 1.
                onRefresh();
            }
        });

        ImageView ivBack = findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.tv_title);

        tvTitle.setText(mTitle);
        RelativeLayout topView = findViewById(R.id.rl_toolbar);
        ivFilter.setVisibility(View.VISIBLE);
        ivFilter.setText(R.string.cbbc_categray);
        ivFilter.setTextColor(context.getResources().getColor(R.color.black));
        ivFilter.setBackgroundResource(R.drawable.btn_filter_bac_cn);
        ivBack.setImageResource(R.mipmap.back_login);
        ivRefresh.setImageResource(R.mipmap.qua_refresh);
        topView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the quote page for the tapped row's code and exchange, passing id along.
                MyUtils.goToStockCenter(context, adapter.getItem(position).getCODE(), adapter.getItem(position).getExchange(), id);
            }
        });
    }

    /**
     * Builds the three filter choices for this screen type. Each has a simplified and a
     * traditional name, plus a code "0", "1" or "2" that loadData uses as the category position.
     * It also sets the default endpoint to the first category.
     */
    private void initFilter() {
        List<HotRankEntity> tabs = new ArrayList<>();
        if (id == 9) {
            tabs.add(new HotRankEntity("牛证", "牛證", "0"));
            tabs.add(new HotRankEntity("熊证", "熊證", "1"));
            tabs.add(new HotRankEntity("所有牛熊证", "所有牛熊證", "2"));
            mCurrentUrl = FinetApp.getBASEURL() + StaticApi.CCB;
        } else {
            tabs.add(new HotRankEntity("认购证", "認購證", "0"));
            tabs.add(new HotRankEntity("认沽证", "認沽證", "1"));
            tabs.add(new HotRankEntity("所有认股证", "所有認股證", "2"));
            mCurrentUrl = FinetApp.getBASEURL() + StaticApi.Cwa;
        }

        mFilterDialog = new HotBankFilterDialog(context);
        mFilterDialog.setDatas(tabs);
        mFilterDialog.setOnSureClickListener(new HotBankFilterDialog.OnSureClickListener() {
            @Override
            public void onSureClick(HotRankEntity data, int sPosition) {
                int position = 0;
                try {
                    // Turns the code string back into a position; if parsing fails, position stays
                    // 0 and the first category loads.
                    position = Integer.parseInt(data.getINDUSTRY_TYPE_CODE());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title follows the chosen category, in simplified or traditional Chinese
                // depending on the language setting.
                if (FinetSettings.isLanguageCN(context)) {
                    tvTitle.setText(data.getNAME_SC());
                } else {
                    tvTitle.setText(data.getNAME_TC());
                }
                loadData(position);
            }
        });
    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clears the rows at once, resets to page 1 and bumps mRefreshCount before requesting. Any
        // reply still in flight from the earlier generation is therefore dropped when it arrives.
        adapter.clear();
        mPage = 1;
        mRefreshCount++;
        getAllData();
    }

    @Override
    public void onMoreShow() {
        // Advances the page without bumping mRefreshCount, so the reply is appended by fillData2
        // instead of replacing the rows.
        mPage++;
        getAllData();
    }

    @Override
    public void onMoreClick() {
    }

    /**
     * First of two chained requests: fetches one ranked page from mCurrentUrl, then hands the
     * parsed list and a code list to getStockWatch. The refresh number is captured before the
     * call, so the check inside the callback compares against the generation that issued this
     * request.
     */
    private void getAllData() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(mPage)));
        params.add(new RequestParam("page", String.valueOf(SIZE)));
        final int refresh = mRefreshCount;

        HttpUtil.LoadDataGet(context, mCurrentUrl, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // The reply has "@" and "#" stripped and "xml:lang" renamed to "lang" before
                    // fastjson binds it to MarketRankStockInfo.
                    List<MarketRankStockInfo> list = JSON.parseArray(data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang"), MarketRankStockInfo.class);
                    String codeList = "";
                    List<StockListEntity> allData = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // uid has the form EXCHANGE.CODE and is appended reversed as CODE.EXCHANGE
                        // plus a comma. For example, uids A.100 then A.200 build "100.A,200.A,". A
                        // uid without a dot throws ArrayIndexOutOfBoundsException, which is caught
                        // below, and the whole page is dropped.
                        String[] code = list.get(i).getCODE().getUid().split("\\.");
                        codeList += code[1];
                        codeList += ".";
                        codeList += code[0];
                        codeList += ",";

                        MarketRankStockInfo temp = list.get(i);
                        StockListEntity entity = new StockListEntity();
                        entity.setCODE(code[1]);
                        entity.setExchange(code[0]);
                        entity.setPRE_CLOSE(temp.getPRE_CLOSE());
                        entity.setOPEN(temp.getOPEN());
                        entity.setLAST(temp.getLAST());
                        entity.setCHG(temp.getCHG());
                        entity.setPCHG(temp.getPCHG());
                        entity.setTURNOVER(temp.getTURNOVER());
                        entity.setVOLUME(temp.getVOLUME());
                        entity.setEXPIRY_DATE(temp.getEXPIRY_DATE());
                        entity.setEX_PRICE(temp.getEX_PRICE());

                        List<String> name = new ArrayList<>();
                        name.add(temp.getNAME().getTXT().get(0).getText());
                        name.add(temp.getNAME().getTXT().get(1).getText());
                        entity.setNAME(name);
                        allData.add(entity);
                    }
                    // An empty page leaves codeList as "" and skips the trim, since substring(0,
                    // -1) would throw.
                    if (!TextUtils.isEmpty(codeList)) {
                        codeList = codeList.substring(0, codeList.length() - 1);//去掉最后一个","
                    }
                    // Checked after parsing, so a stale page never starts the quote request.
                    if (refresh != mRefreshCount) {
                        return;
                    }
                    getStockWatch(list, codeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Second request: fetches live quotes for the comma-joined codes from stockWatch, whose reply
     * nests the quote array under ASSETs and then ASSET. codeList and originalList pass through
     * unchanged so fillData2 can order the rows and copy strike price and expiry.
     */
    private void getStockWatch(List<MarketRankStockInfo> originalList, String codeList) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", codeList));
        final int refresh = mRefreshCount;

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockWatch, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                    String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                    List<StockListInfo2> list = JSON.parseArray(ASSET, StockListInfo2.class);
                    if (refresh != mRefreshCount) {
                        return;
                    }
                    // Rows are filled before the time is read, so they stay shown even if the time
                    // fails. A null GMT throws on length(), and only the time update is skipped.
                    fillData2(list, codeList, originalList);
                    String GMT = JSON.parseObject(newData).getString("GMT");
                    // A timestamp of the form yyyy-MM-ddTHH:mm:ss followed by anything else is cut
                    // to 19 characters, and the T becomes a space. A string of 19 characters or
                    // fewer is shown as received.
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

    private void fillData(List<StockListInfo2> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < adapter.getAllData().size(); j++) {
                StockListEntity current = adapter.getItem(j);
                if (TextUtils.equals(current.getCODE(), list.get(i).getCODE())) {
                    current.setLOW(list.get(i).getLOW());
                    current.setHIGH(list.get(i).getHIGH());
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the codes from last to first and, for each, takes the first quote with the same code,
     * inserting the new row at the front of realDatas so the result keeps codeList's ranking
     * order. Codes with no quote are skipped. For example, with codes 100.A,200.A,300.A and quotes
     * for 100 and 300 only: i=2 adds 300, i=1 adds nothing, and i=0 puts 100 in front, giving
     * [100, 300].
     */
    private void fillData2(List<StockListInfo2> list, String codeList, List<MarketRankStockInfo> originalList) {
        String[] codes = codeList.split(",");
        List<StockListEntity> realDatas = new ArrayList<>();
        for (int i = codes.length - 1; i >= 0; i--) {
            for (int j = 0; j < list.size(); j++) {
                String[] codeParts = codes[i].split("\\.");
                StockListInfo2 temp = list.get(j);
                // codeParts[0] is the CODE part of CODE.EXCHANGE.
                if (TextUtils.equals(codeParts[0], temp.getCODE())) {
                    StockListEntity entity = new StockListEntity();
                    List<String> name = new ArrayList<>();
                    // The name list takes exactly the first two TXT entries. Fewer than two
                    // throws, which is caught in getStockWatch, and no rows from this reply are
                    // added.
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
                    // Index i of codes was built from index i of originalList in getAllData, so
                    // strike price and expiry come from the same ranked item.
                    entity.setEX_PRICE(originalList.get(i).getEX_PRICE());
                    entity.setEXPIRY_DATE(originalList.get(i).getEXPIRY_DATE());
                    realDatas.add(0, entity);
                    break;
                }
            }
        }

        // mPage is read when the reply arrives: on page 1 the existing rows are replaced, and on
        // later pages they are appended.
        if (mPage == 1) {
            adapter.clear();
        }
        adapter.addAll(realDatas);
    }
}
