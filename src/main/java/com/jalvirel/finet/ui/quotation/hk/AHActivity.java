/*
 * Shows a list of A+H share rows fetched from the server and opens a row's stock page on click.
 * initViews builds a hidden segment tab, the recycler view with its AHAdapter and a prompt view,
 * and initListeners then wires row clicks and pull-to-refresh. getAHStockList is the one loading
 * path, called from initData, the refresh icon, pull-to-refresh and tab selection. Its callback
 * cleans the JSON keys, shows the server time, turns ASSETs.ASSET into AHEntity rows, sorts them
 * by RATE when asked and replaces the adapter's rows. The sortByRate flag is the state shared
 * between the tab listener and that callback.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.AHAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.AHEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.view.PromptHeadView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AHActivity extends BaseBackActivity {

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private EasyRecyclerView mRecyclerView;
    private AHAdapter mAdapter;
    private CommonTabLayout mTabLayout;
    private PromptHeadView mPromptInfoView;
    /**
     * Read by the callback when the reply arrives, not when the request is sent, so a tab change
     * during a load decides how that load is ordered.
     */
    private boolean sortByRate;

    @Override
    public int setContentView() {
        return R.layout.activity_ipo_cn;
    }

    @Override
    public void initViews() {
        initTabLayout();

        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AHAdapter(context);
        mRecyclerView.setAdapter(mAdapter);

        mPromptInfoView = new PromptHeadView(context);
        mPromptInfoView.getRootView().setBackgroundColor(context.getResources().getColor(R.color.white));

        RecyclerArrayAdapter.ItemView indicatorView = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(context, R.layout.content_ah_indicator, null);
            }

            @Override
            public void onBindView(View headerView) {

            }
        };
    }


    private void initTabLayout() {
        String[] mTitles = {getString(R.string.ah_title1)};

        SegmentTabLayout tabLayout = (SegmentTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabData(mTitles);
        tabLayout.setVisibility(View.GONE);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 keeps the server order and any other position sorts by RATE; either
                // way the list is reloaded.
                if (position == 0) {
                    sortByRate = false;
                } else {
                    sortByRate = true;
                }
                getAHStockList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle("A+H");
        topBar.showRefreshIcon();
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                getAHStockList();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar icons need API 23, so newer devices get a white bar with dark font and
        // older ones the ccc colour with light font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }


    }

    @Override
    public void initListeners() {

        // Needs mAdapter and mRecyclerView from initViews; a click passes the row's getHcode value
        // with the market "HKEX".
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MyUtils.goToStockCenter(context, mAdapter.getItem(position).getHcode(), "HKEX");
            }
        });

        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAHStockList();
            }
        });
    }

    @Override
    public void initData() {
        getAHStockList();
    }


    private void getAHStockList() {

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.ah, null, true,
                new HttpRequestDelegate() {

                    @Override
                    protected void onMetaSuccess(String data) {
                        // The replacements run in order: every "@" and "#" goes first, so
                        // "@xml:lang" is already "xml:lang" when the third call runs and the
                        // fourth turns it into "lang"; "#text" becomes "text". Values lose these
                        // characters too.
                        try {
                            // strip the XML attribute/text markers from the converted JSON keys
                            data = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                            String GMT = JSON.parseObject(data).getString("GMT");
                            // Only a value longer than 19 characters is shown: its first 19 are
                            // kept with each "T" turned into a space, while a shorter value leaves
                            // the prompt time unchanged.
                            if (mPromptInfoView != null && GMT != null && GMT.length() > 19) {
                                GMT = GMT.substring(0, 19).replace("T", " ");
                                mPromptInfoView.setTime(GMT);
                                mPromptInfoView.setGone();

                            }
                            // Each level is parsed again from text; a missing level or a malformed
                            // ASSET makes a later step throw, landing in the catch before the
                            // adapter is touched, so the previous rows stay.
                            String ASSETs = JSON.parseObject(data).getString("ASSETs");
                            String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                            List<AHEntity> list = JSON.parseArray(ASSET, AHEntity.class);

                            // Null or empty RATE becomes "0" because Float.valueOf throws on both;
                            // a non-numeric rate still throws inside the sort and falls to the
                            // catch.
                            for (int i = 0; i < list.size(); i++) {
                                if (TextUtils.isEmpty(list.get(i).getRATE())) {
                                    list.get(i).setRATE("0");
                                }
                            }

                            if (sortByRate) {
                                Collections.sort(list, new Comparator<AHEntity>() {
                                    @Override
                                    public int compare(AHEntity lhs, AHEntity rhs) {
                                        Float a = Float.valueOf(lhs.getRATE());
                                        Float b = Float.valueOf(rhs.getRATE());
                                        // Comparing b with a sorts descending: rates "1.5", "0"
                                        // and "3.2" end up as 3.2, 1.5, 0.
                                        return b.compareTo(a);
                                    }
                                });
                            }

                            // Clearing first replaces the rows instead of appending them to the
                            // previous load.
                            mAdapter.clear();
                            mAdapter.addAll(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

    }


}
