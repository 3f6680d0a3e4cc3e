/*
 * Shows one of four news feeds in an EasyRecyclerView, chosen by the code "-105" (real-time),
 * "-106" (important), "-107" (three-day hot) or "-108" (seven-day hot), and parses each response
 * with fastjson into PressCenterEntity rows. The first load runs when the fragment becomes visible
 * and dispatches on dfid from param1. Refresh and load-more dispatch on type from param2, which a
 * second-level selector click can change. The real-time and important feeds page with page and
 * size, while the hot feeds fetch only on page 1. A code outside these four loads nothing.
 */
package com.jalvirel.finet.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.jalvirel.finet.adapter.PressCenterAdapter;
import com.jalvirel.finet.adapter.SecondAdapter;
import com.jalvirel.finet.adapter.ThirdAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.PressCenterEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 新闻中心
 */
public class PressCenterFragment extends ViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    /**
     * Bundle keys: param1 becomes dfid, used for the first load, and param2 becomes type, used by
     * refresh and load-more.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The list view of this instance, set in initView.
     */
    private EasyRecyclerView recyclerView;
    private PressCenterAdapter centerAdapter;
    /**
     * Feed code chosen at creation, and only onFragmentVisibleChange reads it.
     */
    private String dfid;
    private String channelid;
    private String type;

    /**
     * Set once a feed has parsed and never reset here, so only the first visible moment without
     * data triggers a load.
     */
    private boolean isSuccess;
    /**
     * Shared page cursor: refresh sets it to 1, load-more increments it, and each response
     * compares it with 1 to decide whether to replace or append.
     */
    private int page = 1;
    private int size = 10;

    private SecondAdapter secondAdapter;
    private ThirdAdapter thirdAdapter;

    private RecyclerView mRecyclerViewSecond;
    private RecyclerView mRecyclerViewThird;


    /**
     * Stores both values as fragment arguments, so param1 becomes dfid and param2 becomes type in
     * onCreate.
     */
    public static PressCenterFragment newInstance(String param1, String param2) {
        PressCenterFragment fragment = new PressCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PressCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dfid = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses rootView when it already exists, so coming back to this fragment does not inflate
        // a second copy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_press_center_cn, container, false);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (!isSuccess) {
                // Picks the loader from dfid; a null dfid, or one outside the four codes, fetches
                // nothing and leaves isSuccess false.
                if ("-105".equals(dfid)) {
                    loadRealTimeNews(dfid);//实时快讯
                } else if ("-106".equals(dfid)) {
                    loadImportmantNews(dfid);//重要提醒
                } else if ("-107".equals(dfid)) {
                    loadThreeHotNews(dfid);//三日热点
                } else if ("-108".equals(dfid)) {
                    loadSevenHotNews(dfid);
                }

            }
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView_center);
        centerAdapter = new PressCenterAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // Attaches the adapter together with EasyRecyclerView's progress view, and load-more calls
        // back into onMoreShow and onMoreClick.
        recyclerView.setAdapterWithProgress(centerAdapter);
        centerAdapter.setMore(R.layout.load_more_layout, this);
        centerAdapter.setNoMore(R.layout.no_more_layout);
        View inflate = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        ((TextView) inflate.findViewById(R.id.empty_tv_info)).setText(R.string.empty_news);
        recyclerView.setEmptyView(inflate);
        recyclerView.setRefreshListener(this);
        initSecondAndThird(view);
        centerAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the article only when the row has a non-empty news id, so a click on a row
                // without one does nothing; the type extra is always "2" here.
                PressCenterEntity item = centerAdapter.getItem(position);

                if (!TextUtils.isEmpty(item.getNewsid())) {
                    startActivity(new Intent(context, NewsDetailMuiltActivity.class)
                            .putExtra("newsId", item.getNewsid())
                            .putExtra("channelid", channelid)
                            .putExtra("type", "2"));
                }
            }
        });

        // The button is looked up in the host activity's layout, so getActivity() has to be
        // non-null when initView runs.
        final ImageView iv_top = (ImageView) getActivity().findViewById(R.id.home_iv_top);
        // This local hides the field, so the field is reached through this.
        RecyclerView recyclerView = this.recyclerView.getRecyclerView();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 列表不在顶部时显示返回顶部按钮,回到顶部时隐藏
                if (recyclerView.canScrollVertically(-1)) {
                    // Switches only from GONE to VISIBLE, so a button set to INVISIBLE elsewhere
                    // stays hidden while the list scrolls.
                    if (View.GONE == iv_top.getVisibility()) {
                        iv_top.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_top.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * This returns the list view of this instance.
     */
    public EasyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void initSecondAndThird(View view) {
        //新页面
        mRecyclerViewSecond = (RecyclerView) view.findViewById(R.id.recyclerView_second);
        mRecyclerViewThird = (RecyclerView) view.findViewById(R.id.recyclerView_third);
        mRecyclerViewSecond.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        secondAdapter = new SecondAdapter(context);
        mRecyclerViewSecond.setAdapter(secondAdapter);

        // The third-level strip is a two-column grid, unlike the horizontal second-level strip.
        mRecyclerViewThird.setLayoutManager(new GridLayoutManager(context, 2));
        thirdAdapter = new ThirdAdapter(context);
        mRecyclerViewThird.setAdapter(thirdAdapter);

        //二级列表点击监听
        secondAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ChannelEntity item = secondAdapter.getItem(position);
                // This changes type, so the next refresh and load-more use the item's feed. page
                // returns to 1 and the item's feed is requested at once.
                type = item.getType();
                page = 1;
                onRefresh();
                // Clears every flag and sets only the clicked one, so the strip shows a single
                // selection; this runs after onRefresh has already issued the request.
                for (int i = 0; i < secondAdapter.getCount(); i++) {
                    secondAdapter.getItem(i).setSelect(false);
                }
                secondAdapter.getItem(position).setSelect(true);
                secondAdapter.notifyDataSetChanged();
            }
        });

        thirdAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A third-level click hides both selector strips and loads nothing.
                mRecyclerViewSecond.setVisibility(View.GONE);
                mRecyclerViewThird.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 实时快讯
     */
    private void loadRealTimeNews(String kind) {
        // Sends page and size, so with page 2 and size 10 the request asks for the second batch of
        // ten.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(size)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.NEWS_REAL_TIME, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<PressCenterEntity> list = JSON.parseArray(data, PressCenterEntity.class);
                centerAdapter.setViewType(2);
                isSuccess = true;
                if (page == 1) {
                    centerAdapter.clear();
                    centerAdapter.addAll(list);
                } else {
                    centerAdapter.addAll(list);
                }

            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                // When the success value is not "1", an empty batch ends the pending load and page
                // 1 clears the list. The empty view shows only if no rows remain, so a failed page
                // 3 keeps the rows from pages 1 and 2.
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    centerAdapter.addAll(new ArrayList());
                    if (page == 1) {
                        centerAdapter.clear();
                    }
                    if (centerAdapter.getCount() == 0) {
                        recyclerView.showEmpty();
                    }
                }
            }
        });
    }

    /**
     * 重要提醒
     */
    private void loadImportmantNews(String kind) {
        // Follows the same flow as the real-time feed against the importance endpoint: paged with
        // page and size, view type 2, and the same handling for a failed response.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(size)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.NEWS_IMPORTANCE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<PressCenterEntity> list = JSON.parseArray(data, PressCenterEntity.class);
                centerAdapter.setViewType(2);
                isSuccess = true;
                if (page == 1) {
                    centerAdapter.clear();
                    centerAdapter.addAll(list);
                } else {
                    centerAdapter.addAll(list);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    centerAdapter.addAll(new ArrayList());
                    if (page == 1) {
                        centerAdapter.clear();
                    }
                    if (centerAdapter.getCount() == 0) {
                        recyclerView.showEmpty();
                    }
                }
            }
        });

    }

    /**
     * 三日热点
     */
    private void loadThreeHotNews(String type) {
        // Only page 1 makes a request, and it sends no page or size parameters.
        if (page == 1) {
            List<RequestParam> params = new ArrayList<>();

            HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.HOT_NEWS_THREE, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    // Every successful response switches to view type 3 and replaces the whole
                    // list.
                    isSuccess = true;
                    LogUtils.i("news", "==temp" + data);
                    List<PressCenterEntity> list = JSON.parseArray(data, PressCenterEntity.class);
                    centerAdapter.setViewType(3);
                    centerAdapter.clear();
                    centerAdapter.addAll(list);
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                    // On a success value other than "1", the list is cleared if page is still 1,
                    // and the empty view shows when nothing remains.
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        centerAdapter.addAll(new ArrayList());
                        if (page == 1) {
                            centerAdapter.clear();
                        }
                        if (centerAdapter.getCount() == 0) {
                            recyclerView.showEmpty();
                        }
                    }
                }
            });
        } else {
            // For page 2 and beyond, an empty batch is added without any request; after page 1,
            // onMoreShow raises page to 2 and ends up here.
            centerAdapter.addAll(new ArrayList());
        }

    }

    /**
     * 七日热点
     */
    private void loadSevenHotNews(String type) {

        // Follows the same single-request flow as the three-day feed, against the seven-day
        // endpoint with view type 3.
        if (page == 1) {
            List<RequestParam> params = new ArrayList<>();

            HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.HOT_NEWS_SEVEN, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    isSuccess = true;
                    LogUtils.i("news", "==temp" + data);
                    List<PressCenterEntity> list = JSON.parseArray(data, PressCenterEntity.class);
                    centerAdapter.setViewType(3);
                    centerAdapter.clear();
                    centerAdapter.addAll(list);
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        centerAdapter.addAll(new ArrayList());
                        if (page == 1) {
                            centerAdapter.clear();
                        }
                        if (centerAdapter.getCount() == 0) {
                            recyclerView.showEmpty();
                        }
                    }
                }
            });
        } else {
            // Load-more past page 1 gets an empty batch here as well, with no request.
            centerAdapter.addAll(new ArrayList());
        }
    }

    @Override
    public void onRefresh() {
        // Resets page before dispatching so the response replaces the rows; dispatch uses type,
        // which may differ from the dfid used for the first load.
        page = 1;
        LogUtils.e("error", type + "  refresh");
        if ("-105".equals(type)) {
            loadRealTimeNews(type);//实时快讯
        } else if ("-106".equals(type)) {
            loadImportmantNews(type);//重要提醒
        } else if ("-107".equals(type)) {
            loadThreeHotNews(type);//三日热点
        } else if ("-108".equals(type)) {
            loadSevenHotNews(type);
        }
    }

    @Override
    public void onMoreShow() {
        // Example: on the real-time feed after page 1, this requests page 2 and appends it; on the
        // hot feeds it only adds an empty batch.
        page++;
        LogUtils.e("error", type + "  more");
        if ("-105".equals(type)) {
            loadRealTimeNews(type);//实时快讯
        } else if ("-106".equals(type)) {
            loadImportmantNews(type);//重要提醒
        } else if ("-107".equals(type)) {
            loadThreeHotNews(type);//三日热点
        } else if ("-108".equals(type)) {
            loadSevenHotNews(type);
        }

    }

    @Override
    public void onMoreClick() {
    }

}
