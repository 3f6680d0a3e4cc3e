/*
 * Shows news for the user's watched stocks, filtered by a group picked in a tab bar whose first
 * tab is always "全部" (id "-1"). Loading runs as a chain: getOptionalGroupList fetches the groups
 * and rebuilds the tabs, onRefresh goes back to page 1, getOptionalStockList fetches the current
 * group's stock id string, and getOptionalNews fetches one page of news for those ids. The stock
 * and news callbacks capture the page and group they were requested for. They drop their result if
 * mPage or mCurrentGroupId has changed since, so late replies from another tab or page are not
 * shown. A MyStockRefreshEvent on RxBus restarts the chain from the groups.
 */
package com.jalvirel.finet.ui.optional;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockNewsAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.entity.StockNewsEntity;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.SimpleSlidingTabLayout;
import com.jalvirel.finet.view.SimpleTabLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 个股资讯 自选股 页面
 */
public class OptionalNewsActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    private EasyRecyclerView mRecyclerView;
    private StockNewsAdapter adapter;
    private SimpleSlidingTabLayout mTabLayout;
    private SimpleTabLayout mTabLayout2;
    private List<OptionalGroupEntity> mAllGroupList = new ArrayList<>();   //所有自选股分组
    private String mCurrentGroupId;  //当前分组id
    /**
     * Kept so that onDestroy can unsubscribe; otherwise the RxBus subscriber would keep referring
     * to this activity and could start requests after it is destroyed.
     */
    private Subscription subscription;
    /**
     * Number of news items asked for per page, sent as "size".
     */
    private static final int SIZE = 20;
    /**
     * 1-based page number: onRefresh sets it to 1 and onMoreShow increments it. Callbacks compare
     * against it to detect stale replies.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改自选股 通知刷新列表
        subscription = RxBus.getInstance().toObservable(MyStockRefreshEvent.class)
                .subscribe(new Action1<MyStockRefreshEvent>() {
                    @Override
                    public void call(MyStockRefreshEvent refresh) {
                        LogUtils.e("got refreshEvent");
                        // Reloads the tabs, which also resets the selection to "全部" and refetches
                        // page 1.
                        getOptionalGroupList();
                    }
                });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_optional_news_cn;
    }

    @Override
    public void initViews() {
        //默认-全部分组
        mAllGroupList.clear();
        // Seeds "全部" so that mAllGroupList.get(position) has an entry before the first group
        // reply; that reply clears the list and re-adds it.
        mAllGroupList.add(new OptionalGroupEntity("-1", "全部"));
        mTabLayout2 = (SimpleTabLayout) findViewById(R.id.simpleTabLayout);
        mTabLayout2.setOnTabSelectListener(new SimpleTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, int id) {
                // Clearing first removes the previous group's news at once; changing
                // mCurrentGroupId makes any in-flight callbacks for the old group discard their
                // results.
                adapter.clear();
                // Tab positions map straight to mAllGroupList indexes because the tabs are built
                // from that list in the same order.
                mCurrentGroupId = mAllGroupList.get(position).getId();
                onRefresh();
            }

            @Override
            public void onTabReselect(int position, int id) {

            }
        });
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StockNewsAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshListener(this);
        // The more-layout calls onMoreShow when the list end comes into view. Adding an empty list
        // ends paging and shows the no-more layout.
        adapter.setNoMore(R.layout.no_more_layout);
        adapter.setMore(R.layout.load_more_layout, this);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.optional_news));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initListeners() {
        ImageView ivGroup = (ImageView) findViewById(R.id.iv_group);
        ivGroup.setVisibility(View.GONE);
        ivGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The groups are serialized to JSON for the group screen under "groups". The
                // changes made there come back through MyStockRefreshEvent, not through
                // onActivityResult, which this class does not override.
                String groups = JSON.toJSONString(mAllGroupList);
                startActivityForResult(new Intent(context, OptionalGroupActivity.class).putExtra("groups", groups), 1);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen for the tapped item by its newsid.
                startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId", adapter.getItem(position).getNewsid()));
            }
        });
    }

    @Override
    public void initData() {
        getOptionalGroupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe in onCreate.
        subscription.unsubscribe();
    }


    @Override
    public void onRefresh() {
        // The news reply for page 1 clears the adapter before adding, so a refresh replaces the
        // list instead of appending.
        mPage = 1;
        getOptionalStockList();
    }

    @Override
    public void onMoreShow() {
        // Increments before the request, so the callbacks capture the new page; the group's stock
        // ids are fetched again for every page.
        mPage++;
        getOptionalStockList();
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * 顶部分组栏
     */
    private void getOptionalGroupList() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_list, params, true, new HttpRequestDelegate() {

            // Left empty because the work is done in onSuccess, which also receives meta and so
            // can rebuild the tabs even when the fetch fails.
            @Override
            protected void onMetaSuccess(String data) {

            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // Rebuilt from scratch: on failure only "全部" remains, and on success the server's
                // groups follow it.
                mAllGroupList.clear();
                mAllGroupList.add(new OptionalGroupEntity("-1", "全部"));
                //获取成功
                if (TextUtils.equals("1", meta.getSuccess())) {
                    List<OptionalGroupEntity> list = JSON.parseArray(data, OptionalGroupEntity.class);
                    mAllGroupList.addAll(list);
                }
                List<Category> tabs = new ArrayList<>();
                ArrayList<String> titles = new ArrayList<>();
                for (int i = 0; i < mAllGroupList.size(); i++) {
                    titles.add(mAllGroupList.get(i).getName());
                    // Only the first Category gets true, matching mCurrentGroupId being set to
                    // index 0 below.
                    if (i == 0) {
                        tabs.add(new Category(mAllGroupList.get(i).getName(), true));
                    } else {
                        tabs.add(new Category(mAllGroupList.get(i).getName(), false));
                    }
                }
                mTabLayout2.setTabs(tabs);
                // Every reload returns to "全部", so after groups change elsewhere the user lands on
                // the all-stocks tab.
                mCurrentGroupId = mAllGroupList.get(0).getId();
                onRefresh();
            }
        });
    }

    /**
     * 获取自选股列表
     */
    private void getOptionalStockList() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        //不是全部
        if (!TextUtils.equals("-1", mCurrentGroupId)) {
            params.add(new RequestParam("groupid", mCurrentGroupId));
        }
        final int page = mPage;
        final String groupId = mCurrentGroupId;
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_stock_list, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                // Stale check. For example, page 2 of group A is requested, then the user picks
                // group B; mPage becomes 1 and the group B, so A's reply is ignored and fetches no
                // news.
                if (data != null && page == mPage && TextUtils.equals(groupId, mCurrentGroupId)) {
                    JSONObject json = JSON.parseObject(data);
                    String stockid = json.getString("stockid");
                    //获取当前分组下的自选股列表后，才能获取自选股资讯
                    getOptionalNews(stockid);
                }
            }
        });

    }

    /**
     * 根据自选股list 获取资讯
     *
     * @param codeList 逗号分隔的股票代码
     */
    private void getOptionalNews(String codeList) {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(mPage)));
        params.add(new RequestParam("size", String.valueOf(SIZE)));
        //code不为空
        if (!TextUtils.isEmpty(codeList)) {
            params.add(new RequestParam("stockid", codeList));
        }
        final int page = mPage;
        final String groupId = mCurrentGroupId;
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_news, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                // Same staleness check as the stock callback, repeated because the tab or page can
                // change between the two requests.
                if (page != mPage || !TextUtils.equals(groupId, mCurrentGroupId)) {
                    return;
                }
                try {
                    List<StockNewsEntity> list = JSON.parseArray(data, StockNewsEntity.class);
                    // Page 1 replaces the list; later pages append.
                    if (mPage == 1) {
                        adapter.clear();
                    }
                    adapter.addAll(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // On a failed reply, adding an empty list ends load-more, so the footer does not
                // keep retrying.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    //获取不成功 也显示没有更多
                    adapter.addAll(new ArrayList<StockNewsEntity>());
                }
            }
        });
    }
}
