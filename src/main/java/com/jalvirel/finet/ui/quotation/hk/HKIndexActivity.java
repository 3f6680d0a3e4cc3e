/*
 * Shows a list of index quotes chosen by the integer "id" intent extra. initData reads the id: for
 * 4 it builds the filter groups and shows the filter button, for 5 it fixes a code list, and for 6
 * it leaves the code empty; it then calls onRefresh. getIndexs requests the quotes and turns the
 * JSON reply into StockListEntity rows that replace the adapter content. currentCode is the shared
 * state: the filter dialog's confirm callback rewrites it, and every refresh reads it again.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockListAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.StockNameTXT;
import com.jalvirel.finet.ui.quotation.view.PromptHeadView;
import com.jalvirel.finet.ui.quotation.view.StockIndicatorHeadView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.toolutil.Eyes;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：港股指数(行情)
 */
public class HKIndexActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filter groups used only when the id is 4; initHKIndex fills it once and passes it to the
     * dialog through setDatas.
     */
    private List<HotRankEntity> mHKIndexs = new ArrayList<>();
    private HotRankFilterPopupWindow popupWindow;
    /**
     * Created only by initFilter, so it exists only when the id is 4; for ids 5 and 6 the button
     * that opens it is hidden.
     */
    private HotBankFilterDialog mFilterDialog;
    private TextView tvTitle;
    private TextView iv_filter;
    private EasyRecyclerView mRecyclerView;
    private StockListAdapter mAdapter;
    /**
     * Comma-separated index codes sent as the "code" parameter. It stays empty unless initData or
     * the dialog sets it, so an id other than 4, 5 or 6 sends an empty code.
     */
    private String currentCode = "";
    private PromptHeadView mPromptHeadView;
    private String title;
    /**
     * Read from the "id" extra in initData, with -1 when the extra is absent; getIndexs and the
     * row click check it on each use.
     */
    private int typeId;

    @Override
    public int setContentView() {
        return R.layout.activity_hk_index_cn;
    }

    @Override
    public void initViews() {
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        iv_filter = findViewById(R.id.iv_filter);
        mRecyclerView = findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StockListAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh calls onRefresh, the same path used by the refresh icon and by initData.
        mRecyclerView.setRefreshListener(this);
        // Both headers are added before any data arrives, so they sit above every row;
        // mPromptHeadView is kept in a field so each response can write its quote time into it.
        mPromptHeadView = new PromptHeadView(context);
        mAdapter.addHeader(mPromptHeadView);
        mAdapter.addHeader(new StockIndicatorHeadView(context));
    }

    @Override
    public void setTopBar() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The filter dialog later replaces this text with the chosen group's name.
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        tvTitle.setTextSize(15);
    }

    @Override
    public void initListeners() {
        //筛选
        iv_filter.setText(R.string.hk_other_index);
        // iv_filter is a TextView used as a button; its label is set here, but whether it is
        // visible is decided later in initData.
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterHK(v);
            }
        });
        //刷新
        ImageView ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                // Refetches with whatever currentCode holds at the moment of the tap.
                onRefresh();
            }
        });
        //返回
        ImageView ivBack = (ImageView) findViewById(R.id.iv_left);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows loaded for id 6 open no detail screen; for other ids the tapped row's code
                // and exchange are passed on.
                if (typeId != 6) {
                    startActivity(new Intent(context, IndexDetailActivity.class)
                            .putExtra("stockCode", mAdapter.getItem(position).getCODE())
                            .putExtra("stockExchange", mAdapter.getItem(position).getExchange())
                    );
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are only available from API 23, so older devices get a darker bar
        // colour with light icons instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initData() {
        // An id other than 4, 5 or 6 changes neither currentCode nor the filter button's
        // visibility, but a request is still made.
        typeId = getIntent().getIntExtra("id", -1);
        if (typeId == 4) {   //港股指数
            iv_filter.setVisibility(View.VISIBLE);
            initHKIndex();
        } else if (typeId == 5) {
            iv_filter.setVisibility(View.GONE);
            currentCode="000001.SSE,000002.SSE,000003.SSE,000300.SSE,399001.SZSE,399106.SZSE,399107.SZSE,399108.SZSE";
        } else if (typeId == 6) {
            iv_filter.setVisibility(View.GONE);
        }
        // Runs after currentCode is set, so the first request already carries the right codes.
        onRefresh();
    }

    private void initHKIndex() {
        // Each group holds two display names and the comma-separated codes sent when that group is
        // chosen.
        mHKIndexs.add(new HotRankEntity("恒生指数", "恆生指數", "HSI.HKEX,HSF.HKEX,HSU.HKEX,HSP.HKEX,HSC.HKEX,HSCEI.HKEX"));
        mHKIndexs.add(new HotRankEntity("恒生综合指数", "恆生綜合指數", "HSCI.HSI,HSLI.HSI,HSMI.HSI,HSSI.HSI,HSCCI.HKEX"));
        mHKIndexs.add(new HotRankEntity("标普香港大型股指数", "標普香港大型股指數", "HKLC.HKEX,GEM.HKEX"));
        mHKIndexs.add(new HotRankEntity("恒生综合行业指数", "恆生綜合行業指數", "HSCIEN.HSI,HSCIMT.HSI,HSCIIN.HSI,HSCICG.HSI,HSCISV.HSI,HSCITC.HSI,HSCIUT.HSI,HSCIFN.HSI,HSCIPC.HSI,HSCIIT.HSI,HSCICO.HSI"));
        mHKIndexs.add(new HotRankEntity("恒生中国内地流通指数", "恆生中國內地流通指數", "HSHK35.HSI,HSFML25.HSI"));
        // The first group is the default, which matches the select flag that initFilter sets on
        // entry 0.
        currentCode = mHKIndexs.get(0).getINDUSTRY_TYPE_CODE();
        initFilter();
    }

    private void initFilter() {
        // Highlights the default group in the dialog. The dialog's own chosen position still
        // starts at -1, so this flag only affects what is drawn.
        mHKIndexs.get(0).setSelect(true);
        mFilterDialog = new HotBankFilterDialog(context);
        mFilterDialog.setDatas(mHKIndexs);
        mFilterDialog.setTitle(getString(R.string.index_type));
        mFilterDialog.setOnSureClickListener(new HotBankFilterDialog.OnSureClickListener() {
            @Override
            public void onSureClick(HotRankEntity data, int position) {
                // Confirming a group updates the title and the code, then fetches at once; later
                // refreshes reuse this code.
                tvTitle.setText(data.getName(context));
                currentCode = data.getINDUSTRY_TYPE_CODE();
                getIndexs();
            }
        });
    }

    @Override
    public void onRefresh() {
        getIndexs();
    }

    private void getIndexs() {
        String s = FinetApp.getBASEURL() + StaticApi.indicesRealtime;
        List<RequestParam> params = new ArrayList<>();
        String url;
        // For id 6 the request goes to indexHQ with no parameters; every other id sends
        // currentCode as "code" to indicesRealtime.
        if (typeId == 6) {
            url = FinetApp.getBASEURL() + StaticApi.indexHQ;
        } else {
            url = FinetApp.getBASEURL() + StaticApi.indicesRealtime;
            params.add(new RequestParam("code", currentCode));
        }
        HttpUtil.LoadDataGet(context, url,
                params, true,
                new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                            // Removes every "@" and "#" so prefixed keys become plain names
                            // fastjson can bind, e.g. "@code" becomes "code". Because "@" is
                            // removed first, the "@xml:lang" replace finds nothing, and only the
                            // "xml:lang" replace renames that key to "lang".
                            String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                            String GMT = JSON.parseObject(newData).getString("GMT");
                            // A value longer than 19 characters keeps its first 19 with "T" turned
                            // into a space, so yyyy-MM-ddTHH:mm:ss followed by a zone suffix shows
                            // as yyyy-MM-dd HH:mm:ss. A missing or shorter value leaves the header
                            // time as it was.
                            if (mPromptHeadView != null && GMT != null && GMT.length() > 19) {
                                GMT = GMT.substring(0, 19).replace("T", " ");
                                mPromptHeadView.setTime(GMT);
                            }
                            // Rows are nested under INDEXs then INDEX. If either level is absent,
                            // the chain fails and the catch below clears the list.
                            String INDEXs = JSON.parseObject(newData).getString("INDEXs");
                            String INDEX = JSON.parseObject(INDEXs).getString("INDEX");
                            List<QuotationIndexEntity> list = JSON.parseArray(INDEX, QuotationIndexEntity.class);
                            List<StockListEntity> realDatas = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                QuotationIndexEntity temp = list.get(i);
                                StockListEntity entity = new StockListEntity();
                                List<String> name = new ArrayList<>();
                                // The first two TXT entries are copied in order; an index with
                                // fewer than two makes get(1) throw, which discards the whole
                                // response.
                                name.add(temp.getNAME().getTXT().get(0).getText());
                                name.add(temp.getNAME().getTXT().get(1).getText());
                                entity.setNAME(name);
                                entity.setCODE(temp.getCode());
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
                                // Every row is tagged zh-HK whatever the server sent.
                                entity.setLang("zh-HK");
                                realDatas.add(entity);
                            }
                            // The list is replaced only after every row converted; a failure
                            // empties it.
                            mAdapter.clear();
                            mAdapter.addAll(realDatas);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdapter.clear();
                        }
                    }
                });
    }

    private void showFilterHK(View v) {
        // Shows the dialog built in initFilter; its confirm callback does the refetch.
        MyUtils.showDialog(context, mFilterDialog);
    }
}
