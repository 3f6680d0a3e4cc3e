/*
 * Shows the stocks of one hot-ranked industry board and lets the user switch boards or reload.
 * initData reads the board list passed as JSON in the "allData" intent extra, titles the screen
 * with the entry at "position" and hands that list to a filter dialog. Every load, whether from
 * start-up, the refresh icon or a dialog choice, goes through getIndustryList. That method records
 * the industry code in mIndustryCode so the refresh icon repeats the last board. Each reply
 * replaces the table rows and updates the time in the prompt header.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.os.Build;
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
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.entity.StockListInfo2;
import com.jalvirel.finet.ui.quotation.view.PromptHeadView;
import com.jalvirel.finet.ui.quotation.view.StockIndicatorHeadView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class HotRankDetailActivity extends BaseBackActivity {
    private EasyRecyclerView mRecyclerView;
    private StockListAdapter adapter;

    private TextView tvTitle;

    @Override
    public int setContentView() {
        return R.layout.activity_market_rank_cn;
    }

    @Override
    public void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context,mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StockListAdapter(context);
        mRecyclerView.setAdapter(adapter);
        // This head view shows the feed time set after each load.
        mPromptHeadView = new PromptHeadView(context);
        adapter.addHeader(mPromptHeadView);
        adapter.addHeader(new StockIndicatorHeadView(context));
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {
        ImageView iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView ivFilter = findViewById(R.id.iv_filter);
        ivFilter.setText(R.string.board);
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showFilterDialog(ivFilter);
            }
        });
        ImageView iv_refresh = findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                // Reuses mIndustryCode, so a refresh reloads whichever board was requested last,
                // including one chosen in the filter dialog.
                getIndustryList(mIndustryCode);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MyUtils.goToStockCenter(context, adapter.getItem(position).getCODE(),adapter.getItem(position).getExchange());
            }
        });

    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent; it must be a valid index into the parsed list,
        // or list.get below throws.
        int position = getIntent().getIntExtra("position", 0);
        String allData = getIntent().getStringExtra("allData");
        // "allData" holds a JSON array of HotRankEntity; if the list is null or empty the title is
        // not set, nothing loads and mFilterDialog is never created.
        List<HotRankEntity> list = JSON.parseArray(allData, HotRankEntity.class);
        if (list != null && list.size() > 0) {
            String industryCode = list.get(position).getINDUSTRY_TYPE_CODE();
            // When isLanguageCN is true the title uses NAME_SC, otherwise NAME_TC; the dialog
            // listener below applies the same rule to the chosen board.
            if (FinetSettings.isLanguageCN(context)){
                tvTitle.setText(list.get(position).getNAME_SC());
            }else {
                tvTitle.setText(list.get(position).getNAME_TC());
            }
            getIndustryList(industryCode);
            // The dialog is built from the same list after the first request is sent, so it offers
            // every board that was passed in.
            initFilter(list);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // From API 23 the platform can draw dark status-bar icons, so a white bar with dark font
        // is used; older versions get a ccc-coloured bar with light font instead.
        if (Build.VERSION.SDK_INT >= 23) {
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


    private PromptHeadView mPromptHeadView;
    private HotBankFilterDialog mFilterDialog;

    private void initFilter(List<HotRankEntity> list) {
        mFilterDialog = new HotBankFilterDialog(context);
        mFilterDialog.setDatas(list);
        mFilterDialog.setOnSureClickListener(new HotBankFilterDialog.OnSureClickListener() {
            @Override
            public void onSureClick(HotRankEntity data,int position) {
                if (FinetSettings.isLanguageCN(context)){
                    tvTitle.setText(data.getNAME_SC());
                }else {
                    tvTitle.setText(data.getNAME_TC());
                }
                // getIndustryList stores this code, so later taps on the refresh icon follow the
                // chosen board.
                getIndustryList(data.getINDUSTRY_TYPE_CODE());
            }
        });
    }

    private void showFilterDialog(View v) {
        MyUtils.showDialog(context,mFilterDialog);
    }

    private String mIndustryCode;

    /**
     * Sends a GET to hot_plate_list with the given industry code and rebuilds the table from the
     * reply; the code is stored before the request, so refresh can repeat it even when the reply
     * fails.
     */
    private void getIndustryList(String industryCode) {
        this.mIndustryCode = industryCode;
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("industryCode", industryCode));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.hot_plate_list, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // Strips every "@" and "#" from the raw text and renames "xml:lang" to "lang",
                    // so the keys below can be read as plain names such as "GMT" and "ASSETs".
                    String newData = data
                            .replace("@", "")
                            .replace("#", "")
                            .replace("@xml:lang", "lang")
                            .replace("xml:lang", "lang");
                    String GMT = JSON.parseObject(newData).getString("GMT");
                    // Only a timestamp longer than 19 characters is shown; keeping the first 19
                    // drops any fraction or zone, so "YYYY-MM-DDThh:mm:ss+08:00" becomes
                    // "YYYY-MM-DD hh:mm:ss".
                    if (mPromptHeadView != null && GMT != null && GMT.length() > 19) {
                        GMT = GMT.substring(0, 19).replace("T", " ");
                        mPromptHeadView.setTime(GMT);
                    }
                    String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                    // ASSETs is an object whose ASSET member holds the row array, so the reply is
                    // parsed in two steps.
                    String ASSET = JSON.parseObject(ASSETs).getString("ASSET");

                    // A missing ASSET, a null list or a malformed row throws into the catch below.
                    // The rows already on screen are then cleared.
                    List<StockListInfo2> list = JSON.parseArray(ASSET, StockListInfo2.class);
                    List<StockListEntity> realDatas = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        StockListInfo2 temp = list.get(i);
                        StockListEntity entity = new StockListEntity();
                        // The entity's name list is built from TXT entries 0 and 1, in that order;
                        // any further entries are dropped.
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

                        realDatas.add(entity);
                    }
                    // Runs only after every row has converted, so the table is replaced in full or
                    // emptied.
                    adapter.clear();
                    adapter.addAll(realDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.clear();
                }

            }
        });
    }

}
