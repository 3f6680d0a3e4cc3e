/*
 * Shows a paged news list for one column in an EasyRecyclerView, fetching pages from the channel
 * news endpoint and parsing each response with fastjson into NewsSearchEntity rows. The first
 * fetch runs when the fragment becomes visible and no page has loaded yet. Pull-to-refresh resets
 * page to 1 and load-more increments it, and both send columnId through loadNewsData. Two
 * horizontal selector strips hold sub-channels, and picking a third-level item reloads page 1 for
 * that item's dfId. The page and size fields are shared by every request, and page decides whether
 * a response replaces the list or extends it.
 */
package com.jalvirel.finet.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewsSearchAdapter;
import com.jalvirel.finet.adapter.SecondAdapter;
import com.jalvirel.finet.adapter.ThirdAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 快讯列表
 */
public class NewsListFragment extends ViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    /**
     * Bundle keys: param1 carries the column id and param2 the type, and onCreate reads both back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private EasyRecyclerView recyclerView;
    private NewsSearchAdapter adapter;
    private String columnId;
    private String type;

    /**
     * Page number sent with the next request, starting at 1, with size as the page length; page 3
     * sends page=3 and size=10.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set once any page has parsed and never cleared here, so later visibility changes do not
     * fetch again.
     */
    private boolean isSuccess;
    private SecondAdapter secondAdapter;
    private ThirdAdapter thirdAdapter;
    private String loadtype;
    private String loaddfid;
    /**
     * Sent as the type extra when a detail screen opens; initView and the second-level click both
     * set it to "2".
     */
    private String levelType;
    private boolean isSelect;

    private RecyclerView mRecyclerViewSecond;
    private RecyclerView mRecyclerViewThird;

    /**
     * Stores both values as fragment arguments, so param1 becomes columnId and param2 becomes type
     * in onCreate.
     */
    public static NewsListFragment newInstance(String param1, String param2) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses rootView when it already exists, so coming back to this fragment does not inflate
        // a second copy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_press_center, container, false);
        }
        return rootView;
    }

    /**
     * fragment可见状态改变
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Fetches only while nothing has loaded yet; once isSuccess is true, returning to this
            // page keeps the current rows.
            if (!isSuccess) {
                loadNewsData(columnId);
            }
        }
        LogUtils.e("xxx", "isVisible= " + isVisible);

    }

    @Override
    protected void initView(View view) {
        levelType = "2";
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView_center);
        adapter = new NewsSearchAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Load-more calls back into this fragment's onMoreShow and onMoreClick, and the no-more
        // layout is the footer for the end of paging.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        ((TextView) inflate.findViewById(R.id.empty_tv_info)).setText(R.string.empty_news);
        recyclerView.setEmptyView(inflate);
        recyclerView.setRefreshListener(this);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Type "1" opens the article detail screen with the news id; any other type,
                // including null, goes to the video screen and also passes the image as a
                // thumbnail.
                NewsSearchEntity item = adapter.getItem(position);
                String itemType = item.getType();
                if ("1".equals(itemType)) {
                    startActivity(new Intent(context, NewsDetailMuiltActivity.class)
                        .putExtra("newsId", item.getNews_id())
                        .putExtra("channelid", columnId)
                            .putExtra("type", levelType));
                } else {
                    startActivity(new Intent(context, VideoNewDetailActivity.class)
                            .putExtra("videoId", item.getNews_id())
                            .putExtra("channelid", columnId)
                            .putExtra("thumbimg", item.getImage())
                            .putExtra("type", levelType));
                }
            }
        });

        initSecondAndThird(view);

        final ImageView iv_top = (ImageView) getActivity().findViewById(R.id.home_iv_top);
        RecyclerView recyclerView = this.recyclerView.getRecyclerView();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initSecondAndThird(View view) {
        //新页面
        mRecyclerViewSecond = (RecyclerView) view.findViewById(R.id.recyclerView_second);
        mRecyclerViewThird = (RecyclerView) view.findViewById(R.id.recyclerView_third);
        mRecyclerViewSecond.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        secondAdapter = new SecondAdapter(context);
        mRecyclerViewSecond.setAdapter(secondAdapter);

        mRecyclerViewThird.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thirdAdapter = new ThirdAdapter(context);
        mRecyclerViewThird.setAdapter(thirdAdapter);

        //二级列表点击监听
        secondAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clears every selection flag and then sets the clicked one, so exactly one
                // second-level item is selected; page returns to 1 and the item's dfId and type
                // are recorded, with no request sent from here.
                ChannelEntity item = secondAdapter.getItem(position);
                page = 1;
                isSelect = true;
                levelType = "2";
                for (int i = 0; i < secondAdapter.getCount(); i++) {
                    secondAdapter.getItem(i).setSelect(false);
                }
                secondAdapter.getItem(position).setSelect(true);
                secondAdapter.notifyDataSetChanged();
                //如果是点击列表
                loaddfid = item.getDfId();
                loadtype = item.getType();
            }
        });

        thirdAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks only the clicked position as selected and the rest as unselected, then
                // redraws the strip.
                for (int i = 0; i < thirdAdapter.getCount(); i++) {
                    if (i == position) {
                        thirdAdapter.getItem(i).setSelect(true);
                    } else {
                        thirdAdapter.getItem(i).setSelect(false);
                    }
                }
                thirdAdapter.notifyDataSetChanged();
                ChannelEntity item = thirdAdapter.getItem(position);

                loaddfid = item.getDfId();
                loadtype = item.getType();
                // This loads the item's dfId from page 1. Refresh and
                // load-more still request columnId.
                page = 1;
                loadNewsData(item.getDfId());

            }
        });
    }

    /**
     * The parameter shadows the columnId field, so the value passed in is what gets sent: the
     * field from refresh and load-more, or a dfId from a third-level click.
     */
    private void loadNewsData(String columnId) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(size)));
        params.add(new RequestParam("columnId", columnId));// 对应频道id
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.CHANNEL_NWS_LIST_NEW, params, true, new HttpRequestDelegate() {


            @Override
            protected void onMetaSuccess(String data) {
                List<NewsSearchEntity> list = JSON.parseArray(data, NewsSearchEntity.class);
                isSuccess = true;
                if (page == 1) {
                    adapter.clear();
                    adapter.addAll(list);
                    if (list.size() < size) {
                        adapter.pauseMore();
                    }
                } else {
                    adapter.addAll(list);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                // When meta's success value is anything but "1", an empty batch closes the pending
                // load. Page 1 also clears the old rows, and the empty view appears only if no
                // rows remain, so a failed page 2 keeps what page 1 showed.
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    adapter.addAll(new ArrayList());
                    if (page == 1) {
                        adapter.clear();
                    }
                    if (adapter.getCount() == 0) {
                        recyclerView.showEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so that the response clears the list instead of appending to it.
        page = 1;
        loadNewsData(columnId);
    }

    @Override
    public void onMoreShow() {
        // Increments before fetching, so after page 1 has loaded, the first load-more requests
        // page 2.
        page++;
        loadNewsData(columnId);

    }

    @Override
    public void onMoreClick() {
        // Requests the current page again without changing page.
        loadNewsData(columnId);
    }
}
