/*
 * Loads paged IPO lists from two endpoints, listedIPO and upcomingIPO, and shows them under two
 * tabs with pull-to-refresh and load-more. onRefresh resets the visible tab's page to 1 and
 * onMoreShow advances it, and both call getIPOList with the tab index held in mPosition.
 * getIPOList keeps the tab and page it was called with, so a reply lands in that tab's adapter
 * even if the user has switched tabs since. It clears that adapter on page 1 and appends
 * otherwise. A failed parse rolls the page counter back so the next load-more asks for the same
 * page again.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.IPOAdapter;
import com.jalvirel.finet.adapter.IPOUnListedAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.IPOEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.quotation.view.PromptHeadView;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Two tabs share one list view. Tab 0 shows listed IPOs through mAdapter and tab 1 shows upcoming
 * ones through mAdapter2. Paging uses mPage for tab 0 and mPage2 for tab 1.
 */
public class IPOActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnMoreListener {
    private EasyRecyclerView mRecyclerView;
    private IPOAdapter mAdapter;
    private IPOUnListedAdapter mAdapter2;

    @Override
    public int setContentView() {
        return R.layout.activity_ipo_cn;
    }

    @Override
    public void initViews() {
        initTabLayout();
        mRecyclerView = findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh calls onRefresh, which reloads only the visible tab.
        mRecyclerView.setRefreshListener(this);
        mAdapter = new IPOAdapter(context);
        mAdapter2 = new IPOUnListedAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mPromptHeadView = new PromptHeadView(context);
        mPromptHeadView.getRootView().setBackgroundColor(context.getResources().getColor(R.color.white));
        // Both adapters get the same footers and this activity as load-more listener, so
        // onMoreShow tells them apart only through mPosition.
        mAdapter.setNoMore(R.layout.no_more_layout);
        mAdapter.setMore(R.layout.load_more_layout, this);
        mAdapter2.setNoMore(R.layout.no_more_layout);
        mAdapter2.setMore(R.layout.load_more_layout, this);
    }


    private void initTabLayout() {
        String[] tabTitle = {getString(R.string.ipo_title1), getString(R.string.ipo_title2)};
        SegmentTabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabData(tabTitle);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPosition = position;
                // switch adapter; load only if this tab has no data yet
                if (position == 0) {
                    mRecyclerView.setAdapter(mAdapter);
                    if (mAdapter.getCount() < 1) {
                        onRefresh();
                    }
                } else {
                    mRecyclerView.setAdapter(mAdapter2);
                    if (mAdapter2.getCount() < 1) {
                        onRefresh();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting a tab always reloads it from page 1, even when it already has rows.
                mPosition = position;
                //刷新
                onRefresh();
            }
        });
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle("IPO");
        topBar.showRefreshIcon();
        // The top-bar refresh button also reloads the visible tab from page 1.
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.animationRefresh(v);
                onRefresh();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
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

    @Override
    public void initListeners() {
        // Only the listed adapter gets a click handler, so rows in the upcoming tab open nothing.
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MyUtils.goToStockCenter(context, mAdapter.getItem(position).getASSET().getCode(), mAdapter.getItem(position).getASSET().getExchange());
            }
        });
    }

    @Override
    public void initData() {
        // mPosition is still 0 here, so start-up loads page 1 of the listed tab.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Only the visible tab's counter is reset: on tab 1 after pages 1 to 3, mPage2 goes from 3
        // to 1 while mPage keeps its value.
        if (mPosition == 0) mPage = 1; else mPage2 = 1;
        getIPOList(1, mPosition);
    }

    private int mPage = 1;
    private int mPage2 = 1;
    private PromptHeadView mPromptHeadView;
    /**
     * Index of the visible tab, 0 for listed and 1 for upcoming; it picks the page counter, the
     * endpoint and the adapter.
     */
    private int mPosition = 0;

    @Override
    public void onMoreShow() {
        // Pre-increment, so the counter already holds the requested page: with mPage at 1 this
        // requests page 2 and mPage becomes 2.
        int page = mPosition == 0 ? ++mPage : ++mPage2;
        getIPOList(page, mPosition);
    }

    @Override
    public void onMoreClick() {

    }

    private void getIPOList(int page, int position) {
        String url = FinetApp.getBASEURL() + StaticApi.listedIPO;
        // Any position other than 1 uses the listed endpoint.
        if (position == 1) {
            url = FinetApp.getBASEURL() + StaticApi.upcomingIPO;
        }
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        HttpUtil.LoadDataGet(context, url, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // An empty body adds no rows, keeps what is shown and leaves the page counter as
                // already advanced.
                if (TextUtils.isEmpty(data)) {
                    List<IPOEntity> listEmpty = new ArrayList<>();
                    if (position == 0) {
                        mAdapter.addAll(listEmpty);
                    } else {
                        mAdapter2.addAll(listEmpty);
                    }
                } else {
                    try {
                        String newData = data
                                .replace("@", "")
                                .replace("#", "")
                                .replace("@xml:lang", "lang")
                                .replace("xml:lang", "lang");

                        String GMT = JSON.parseObject(newData).getString("GMT");

                        // The timestamp is cut to its first 19 characters with "T" made a space,
                        // then the header is hidden.
                        if (mPromptHeadView != null && GMT != null && GMT.length() > 19) {
                            GMT = GMT.substring(0, 19).replace("T", " ");
                            mPromptHeadView.setTime(GMT);
                            mPromptHeadView.setGone();
                        }
                        String IPOs = JSON.parseObject(newData).getString("IPOs");
                        String IPO = JSON.parseObject(IPOs).getString("IPO");
                        List<IPOEntity> list = JSON.parseArray(IPO, IPOEntity.class);
                        if (position == 0) {
                            // Page 1 clears before adding, so a refresh replaces the tab; the
                            // clear runs only after parsing succeeds, so a bad reply leaves the
                            // old rows in place.
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(list);
                        } else {
                            if (page == 1) {
                                mAdapter2.clear();
                            }
                            mAdapter2.addAll(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (position == 0) {
                            // Rolls back only a load-more page the counter still points at: page 3
                            // failing with mPage at 3 sets mPage to 2, so the next onMoreShow asks
                            // for page 3 again; if a refresh has since reset the counter to 1, it
                            // is left alone.
                            if (page > 1 && mPage == page) mPage--;
                            mAdapter.pauseMore();
                        } else {
                            if (page > 1 && mPage2 == page) mPage2--;
                            mAdapter2.pauseMore();
                        }
                    }
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }
        });
    }

}
