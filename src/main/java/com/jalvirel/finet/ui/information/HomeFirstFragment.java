/*
 * Builds the home feed screen: a two-column grid whose rows come from paged HOME_INDEX responses,
 * under a ChannelView header that shows banners and channels. filldata flattens each response into
 * one list of NewsDetailEntity rows, tagged with the item types that the span lookup and click
 * handlers switch on. initListener wires the adapter, grid, clicks, scrolling and pull-to-refresh,
 * then starts the first load. A pull resets page to 1 and load-more raises it, and any response
 * whose page no longer matches is dropped. News and stock footers keep their section's full list
 * so a tap can swap the next group into the rows shown. Scrolling drives autoPlayVideo, which
 * records the playing player in FinetApp.instance.VideoPlaying for the lifecycle callbacks to
 * release.
 */
package com.jalvirel.finet.ui.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.MultipleItemQuickAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.brocast.HomeFirstRefreshEvent;
import com.jalvirel.finet.entity.BannerEntity;
import com.jalvirel.finet.entity.NewsDetailEntity;
import com.jalvirel.finet.entity.NewsEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.StockCommentListActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.home.channel.ChannelView;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.DeviceUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.view.HomeLoadMoreView;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The span lookup and both click handlers read data by the position they are given, so every row
 * the adapter shows must sit at the same index in data; each edit of data here is followed by a
 * notify call or setNewData.
 */
public class HomeFirstFragment extends BaseFragmentT {

    private RecyclerView recyclerView;
    private MultipleItemQuickAdapter adapter;
    private View footView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Current feed page, starting at 1. A pull sets it to 1, load-more raises it before sending,
     * and a failed load-more lowers it again; callbacks compare their captured page with it to
     * drop responses that arrive too late.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Flat row list for the grid. filldata appends to it, and a page-1 response clears it first;
     * the change buttons overwrite entries in place, so its length only changes on loads.
     */
    private List<NewsDetailEntity> data = new ArrayList<>();
    private ChannelView channelView;
    private boolean isSuccess;

    //股市
    public static int STOCK_CHANNEL_COUNT_EACH_PAGER = 2;

    //新闻每页个数
    public static int CHANNEL_COUNT_EACH_PAGER = 4;

    /**
     * Static group indexes for the stock and news change buttons, shared by every section of that
     * kind; filldata resets each to 0 when it lays out such a section. The group sizes above must
     * stay equal to the literal 2 and 4 that filldata uses to choose how many rows to show, since
     * the swap counts back from the footer by that size.
     */
    public static int STOCK_CHANGE_COUNT = 0;
    public static int NEWS_CHANGE_COUNT = 0;
    public static int CHANGE_LIST_POSITION = 0;

    private int scrollHeight;
    /**
     * Obtained in onCreate; getVolume reads the music stream volume from it, so getVolume is only
     * usable after onCreate has run.
     */
    protected AudioManager mAudioManager;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_home_first;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

    }

    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Left empty; the feed, banners and channels are requested at the end of initListener and
     * again on each pull.
     */
    @Override
    protected void loadData() {

    }

    /**
     * initListener uses recyclerView and mSwipeRefreshLayout, so these lookups must have run
     * before it.
     */
    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_center);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(34,34,34));
    }


    /**
     * When the fragment becomes hidden, the player recorded in FinetApp.instance.VideoPlaying is
     * released so a feed video does not keep running off screen; becoming visible changes nothing
     * here.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        LogUtils.i("home", "homelistFragmnt" + isVisible);

        if (!isVisible) {
            if (FinetApp.instance.VideoPlaying != null) {
                FinetApp.instance.VideoPlaying.release();
            }
        }
    }

    //下拉刷新
    private void initRefreshLayout() {
        //初始化下拉刷新：
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Reloads all three sources from page 1: the feed, the banners with classify "0", and
            // the channel view. HomeFirstRefreshEvent goes out on RxBus before that, and load-more
            // is enabled again because an empty earlier page may have ended it.
            @Override
            public void onRefresh() {
                //头部刷新
                page = 1;
                RxBus.getInstance().post(new HomeFirstRefreshEvent());
                adapter.setEnableLoadMore(true);
                loadCommandData(true);
                getBanner("0");
                //频道
                channelView.rfreshChannel();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases only while the recorded player is actually playing, and clears the reference so
        // the next autoPlayVideo or pausePlayVideo starts without a stale player.
        if (FinetApp.instance.VideoPlaying != null && FinetApp.instance.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            JCVideoPlayer.releaseAllVideos();
            FinetApp.instance.VideoPlaying = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every video whatever its state, then ends the analytics page named
        // HomeFragment.
        JCVideoPlayer.releaseAllVideos();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    /**
     * Builds the adapter over data and the ChannelView header, wires load-more, grid, clicks, span
     * sizes and scrolling, then starts the first load with the spinner showing. The manager field
     * must be set before any scroll, because onScrolled reads it.
     */
    @Override
    public void initListener() {
        adapter = new MultipleItemQuickAdapter(context, data);
        channelView = new ChannelView(context);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request and is lowered again if the request fails.
                page++;
                loadCommandData(false);
            }
        }, recyclerView);

        // channelView is created before the first getBanner and rfreshChannel calls at the end of
        // this method, and before any pull, since both of those reach it.
        adapter.addHeaderView(channelView);
        adapter.setLoadMoreView(new HomeLoadMoreView());

        // Two spans per row: news rows (type 5) and stock rows (type 6) take one span each so they
        // sit two per grid row; every other type spans the full width.
        final GridLayoutManager manager = new GridLayoutManager(context, 2);

        recyclerView.setLayoutManager(manager);

        addAdapterItemListener();

        recyclerView.setAdapter(adapter);
        // The position is used directly as an index into data. A view3 section showing four news
        // items thus fills two grid rows, and a view5 section showing two stocks fills one.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                //类型5、6占一列，其余占满两列
                int type = data.get(position).getItemType();
                if (type == 5) {
                    return 1;
                }else if (type == 6) {
                    return 1;
                }
                else {
                    return 2;
                }

            }
        });

        // Stores the same manager in the public field that onScrolled reads; without it the first
        // scroll callback would reach a null manager.
        this.setGridLayoutManager(manager);


        final RecyclerView recyclerView = this.getRecyclerView();

        final ImageView view = (ImageView) getActivity().findViewById(R.id.home_iv_top);


        // onScrolled refreshes the visible, total and first-visible values only when the first
        // visible position changes. autoPlayVideo then runs on every scroll state change, so it
        // uses whatever visibleCount the last such change left.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = HomeFirstFragment.this.manager.getChildCount();
                int totalItemCount = HomeFirstFragment.this.manager.getItemCount();
                int firstVisibleItem = HomeFirstFragment.this.manager.findFirstVisibleItemPosition();

                if (firstVisible != firstVisibleItem) {
                    firstVisible = firstVisibleItem;
                    visibleCount = visibleItemCount;
                    totalCount = totalItemCount;

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                autoPlayVideo(recyclerView);
            }
        });


        // The refresh listener is attached before the spinner is turned on; the spinner is cleared
        // later by the page-1 response or by its failure in onIndexFailed.
        initRefreshLayout();
        //首页加载数据
        mSwipeRefreshLayout.setRefreshing(true);
        loadCommandData(true);
        getBanner("0");
        channelView.rfreshChannel();
    }


    //点击事件
    private void addAdapterItemListener() {
        // Opens a detail screen by row type. Basic info rows (4 or 9) and news grid rows (5) open
        // the article screen when the item's type is "1" and otherwise the video screen with its
        // thumbnail. Stock rows (6) open the comment list with news_id passed as uid. Both size
        // checks keep data.get away from positions outside data; other types do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (data.size() > 0) {
                    if (data.size() > position) {
                        if (4 == data.get(position).getItemType() || 9 == data.get(position).getItemType()) {   //基本信息
                            if (data.get(position).getType().equals("1")) {
                                context.startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId", data.get(position).getNews_id()));
                            } else {
                                context.startActivity(new Intent(context, VideoNewDetailActivity.class)
                                        .putExtra("thumbimg", data.get(position).getImage())
                                        .putExtra("videoId", data.get(position).getNews_id()));
                                // The custom open animation is applied only when going to the
                                // video screen.
                                context.overridePendingTransition(R.anim.activity_open, 0);
                            }
                        } else if (5 == data.get(position).getItemType()) { //新闻
                            if (data.get(position).getType().equals("1")) {
                                context.startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId", data.get(position).getNews_id()));
                            } else {
                                context.startActivity(new Intent(context, VideoNewDetailActivity.class)
                                        .putExtra("thumbimg", data.get(position).getImage())
                                        .putExtra("videoId", data.get(position).getNews_id()));
                                context.overridePendingTransition(R.anim.activity_open, 0);
                            }
                        } else if (6 == data.get(position).getItemType()) {//股票评论
                            context.startActivity(new Intent(context, StockCommentListActivity.class).putExtra("uid", data.get(position).getNews_id()));
                        }
                    }
                }

            }
        });

        // Child views carry the section actions. A title row (1) opens MoreInfoActivity with
        // titleType parsed as an int, so titleType must be a numeric string. The large first item
        // of a view2 section opens the article (2) or video (3) screen, and a footer (8) spins its
        // refresh icon and swaps in the next group.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                if (data.size() > 0) {
                    if (data.size() > position) {
                        if (1 == data.get(position).getItemType()) {
                            Intent intent = new Intent(context, MoreInfoActivity.class);
                            intent.putExtra("type", Integer.parseInt(data.get(position).getTitleType()));
                            intent.putExtra("layoutId", data.get(position).getLayoutId());
                            intent.putExtra("title", data.get(position).getTitle());
                            context.startActivity(intent);
                        } else if (2 == data.get(position).getItemType()) { //新闻
                            context.startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId", data.get(position).getNews_id()));
                        } else if (3 == data.get(position).getItemType()) {//视频
                            context.startActivity(new Intent(context, VideoNewDetailActivity.class)
                                    .putExtra("thumbimg", data.get(position).getImage())
                                    .putExtra("videoId", data.get(position).getNews_id()));
                            context.overridePendingTransition(R.anim.activity_open, 0);

                        } else if (8 == data.get(position).getItemType()) {//换一换
                            // The tapped footer takes focus, and its refresh icon turns once about
                            // its centre in 500 ms and keeps its end state.
                            view.setFocusable(true);
                            view.requestFocus();
                            Animation anim = new RotateAnimation(0.0f, 360f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setFillAfter(true);
                            anim.setDuration(500); //动画的执行时间
                            anim.setInterpolator(new AccelerateInterpolator());//加速器
                            view.findViewById(R.id.refresh).startAnimation(anim);
                            // The swap runs 400 ms later, while the spin is still going, and reads
                            // the footer row again by position at that time. Its data holds the
                            // whole section list that filldata stored on it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    int fromdata = 0;
                                    if ("view3".equals(data.get(position).getViewCode())) {  //换一换 新闻
                                        // NEWS_CHANGE_COUNT is static and shared by every view3
                                        // section. filldata resets it to 0 for each view3 section,
                                        // so the group index used here depends on the taps since
                                        // the last section was loaded. Once it reaches the
                                        // group count it wraps to group 0.
                                        NEWS_CHANGE_COUNT++;
                                        // The footer row of a view3 section sits directly after
                                        // the news rows that filldata put on screen (four, or
                                        // fewer for a shorter section), so subtracting their count
                                        // gives the first of those rows. A group is
                                        // written over them in place. Example: a footer at 12
                                        // means rows 8 to 11 are replaced.
                                        fromdata = position - Math.min(data.get(position).getData().size(), CHANNEL_COUNT_EACH_PAGER);
                                        // The full list is split into groups of four: ten items
                                        // give groups of 4, 4 and 2, so with the index starting at
                                        // 0, taps show groups 1 and 2 and then wrap to 0. The
                                        // group items already carry type 5 and a listPosition,
                                        // because filldata tagged every item of the section and
                                        // not only the four shown.
                                        List<List<NewsDetailEntity>> groups = getDatas(data.get(position).getData());
                                        if (NEWS_CHANGE_COUNT < groups.size()) {
                                            if (groups.get(NEWS_CHANGE_COUNT).size() > 0) {   //每刷新后替换列表的数据
                                                for (int i = 0; i < groups.get(NEWS_CHANGE_COUNT).size(); i++) {
                                                    // Rows are written by index over the ones already
                                                    // shown, so the length of data does not change and
                                                    // the positions of all later rows stay valid.
                                                    data.set(fromdata, groups.get(NEWS_CHANGE_COUNT).get(i));
                                                    fromdata++;
                                                }
                                            }

                                            adapter.notifyDataSetChanged();
                                        } else {
                                            NEWS_CHANGE_COUNT = 0;
                                            if (groups.get(NEWS_CHANGE_COUNT).size() > 0) {   //每刷新后替换列表的数据
                                                for (int i = 0; i < groups.get(NEWS_CHANGE_COUNT).size(); i++) {
                                                    data.set(fromdata, groups.get(NEWS_CHANGE_COUNT).get(i));
                                                    fromdata++;
                                                }
                                            }

                                            adapter.notifyDataSetChanged();

                                        }

                                    } else if ("view5".equals(data.get(position).getViewCode())) {

                                        // Same scheme as the news branch, with groups of two and
                                        // STOCK_CHANGE_COUNT. For a footer at row 20 over five
                                        // stocks, fromdata is 20 - min(5, 2) = 18, the groups hold
                                        // 2, 2 and 1 items, and taps show group 1, then 2, then
                                        // wrap to 0.
                                        STOCK_CHANGE_COUNT++;
                                        fromdata = position - Math.min(data.get(position).getData().size(), STOCK_CHANNEL_COUNT_EACH_PAGER);
                                        List<List<NewsDetailEntity>> groups = getStockDatas(data.get(position).getData());

                                        if (STOCK_CHANGE_COUNT < groups.size()) {
                                            if (groups.get(STOCK_CHANGE_COUNT).size() > 0) {   //每刷新后替换列表的数据
                                                for (int i = 0; i < groups.get(STOCK_CHANGE_COUNT).size(); i++) {
                                                    data.set(fromdata, groups.get(STOCK_CHANGE_COUNT).get(i));
                                                    fromdata++;
                                                }
                                            }

                                            adapter.notifyDataSetChanged();
                                        } else {
                                            STOCK_CHANGE_COUNT = 0;
                                            if (groups.get(STOCK_CHANGE_COUNT).size() > 0) {   //每刷新后替换列表的数据
                                                for (int i = 0; i < groups.get(STOCK_CHANGE_COUNT).size(); i++) {
                                                    data.set(fromdata, groups.get(STOCK_CHANGE_COUNT).get(i));
                                                    fromdata++;
                                                }
                                            }

                                            adapter.notifyDataSetChanged();
                                        }

                                    }
                                }
                            }, 400);

                        }
                    }
                }

            }
        });

    }

    /**
     * Cuts datas into consecutive groups of STOCK_CHANNEL_COUNT_EACH_PAGER, closing a group at
     * each multiple of that size and at the last element. The groups are subList views over datas,
     * and an empty input gives no groups. Example: five items give [0,2), [2,4) and [4,5).
     */
    private List<List<NewsDetailEntity>> getStockDatas(List<NewsDetailEntity> datas) {
        int fromdata = 0;
        int todata = 0;
        List<List<NewsDetailEntity>> groupDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if ((i + 1) % STOCK_CHANNEL_COUNT_EACH_PAGER == 0 || i == datas.size() - 1) { //当到每个页面最后一个或者列表数据结束时执行添加
                todata = i + 1;
                groupDatas.add(datas.subList(fromdata, todata)); //从fromdata ---todata-1  ，不包括todata
                fromdata = todata;
            }
        }
        return groupDatas;
    }


    /**
     * Same grouping with CHANNEL_COUNT_EACH_PAGER: ten items give [0,4), [4,8) and [8,10). The
     * change handler reads group 0 when it wraps, which works because filldata only builds a
     * footer for a non-empty section.
     */
    private List<List<NewsDetailEntity>> getDatas(List<NewsDetailEntity> datas) {
        int fromPosition = 0;
        int toPosition = 0;
        List<List<NewsDetailEntity>> groupDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if ((i + 1) % CHANNEL_COUNT_EACH_PAGER == 0 || i == datas.size() - 1) { //当到每个页面最后一个或者列表数据结束时执行添加
                toPosition = i + 1;
                groupDatas.add(datas.subList(fromPosition, toPosition)); //从fromPosition ---toPosition-1  ，不包括toPosition
                fromPosition = toPosition;
            }
        }
        return groupDatas;
    }

    /**
     * Posts classify to the banner endpoint and passes the parsed BannerEntity list to the header
     * when channelView exists. A failure is only logged, and setBanners is not called.
     */
    private void getBanner(String classify) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("classify", classify));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOME_BANNER, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<BannerEntity> bannerEntityList = JSON.parseArray(data, BannerEntity.class);
                if (channelView != null) {
                    channelView.setBanners(bannerEntityList);
                }
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.i("okhttp", "HOME_BANNER+onFailure");
            }
        });
    }

    /**
     * Values taken in onScrolled whenever the first visible position changes. autoPlayVideo walks
     * the first visibleCount children, and all of these stay 0 until the first such scroll.
     */
    public int visibleCount = 0;
    public int totalCount = 0;
    public GridLayoutManager manager;
    public int firstVisible = 0;


    /**
     * Walks the first visibleCount child views of the list, which are attached views rather than
     * adapter positions. For each child holding a videoplayer, it checks the player's on-screen y:
     * y must exceed videoHeight - 210 and not exceed totalHeight() - videoHeight - 120. The first
     * player inside that window whose state is 0 or 5 is started and recorded, and the method
     * returns at once, leaving later children unchecked.
     */
    void autoPlayVideo(RecyclerView view) {
        boolean hasPlayer = false;
        for (int i = 0; i < visibleCount; i++) {
            if (view == null) continue;
            if (view.getChildAt(i) == null) continue;
            if (view.getChildAt(i).findViewById(R.id.videoplayer) == null) {
                continue;
            }

            JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);
            hasPlayer = true;
            Rect rect = new Rect();
            Point globalOffset = new Point();
            videoPlayer.getGlobalVisibleRect(rect, globalOffset);
            /*
             *播放视频
             *  */
            int videoHeight = videoPlayer.getHeight();
            LogUtils.i("chengcheng", "videoheight3==" + videoHeight);
            int y = globalOffset.y;//Y轴坐标
            LogUtils.i("chengcheng", "y==" + y);
            // Example: with a 400-pixel player and a height of 1920, the window is 190 < y <=
            // 1400, so a player whose top sits at y 150 counts as out of view.
            if (y > videoHeight - 210 && y <= totalHeight() - videoHeight - 120) {  //视频在可见区域内时自动播放
                if (videoPlayer.currentState == 0 || videoPlayer.currentState == 5) {
                    // The player is started through its start button's click, and setVolume(true)
                    // is called right after; the player is then recorded as the current one.
                    videoPlayer.startButton.performClick();
                    videoPlayer.setVolume(true);
                    FinetApp.instance.VideoPlaying = videoPlayer;
                    return;
                }
            } else {
                // A player outside the window that is playing, while some player is recorded,
                // causes all videos to be released and the recorded reference to be cleared.
                if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING && FinetApp.instance.VideoPlaying != null) {
                    JCVideoPlayer.releaseAllVideos();
                    FinetApp.instance.VideoPlaying = null;
                }
            }
        }
        // When no walked child held a player, pausePlayVideo checks the recorded player instead,
        // which may lie outside the walked children.
        if (!hasPlayer) {
            pausePlayVideo(view);
        }
    }

    /**
     * Takes the second entry of DensityUtil.ScreenWh for the activity as the bottom bound of the
     * play window in autoPlayVideo and pausePlayVideo.
     */
    public int totalHeight() {
        return DensityUtil.ScreenWh(getActivity())[1];
    }


    /**
     * 刷新view
     */
    public void rotateAnim(View imageview) {
        // Turns the given view once about its centre and keeps its end state, then rebinds every
        // row through notifyDataSetChanged.
        Animation anim = new RotateAnimation(0.0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(500); //动画的执行时间
        anim.setInterpolator(new AccelerateInterpolator());//加速器
        imageview.startAnimation(anim);
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts only on the player recorded in FinetApp.instance.VideoPlaying, and only while it is
     * playing. If its y lies outside the window used by autoPlayVideo (y <= videoHeight - 210 or y
     * > totalHeight() - videoHeight - 120), every video is released and the reference cleared.
     */
    void pausePlayVideo(RecyclerView view) {
        if (FinetApp.instance.VideoPlaying != null && FinetApp.instance.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            Point globalOffset = new Point();
            Rect rect = new Rect();
            int videoHeight = FinetApp.instance.VideoPlaying.getHeight();
            FinetApp.instance.VideoPlaying.getGlobalVisibleRect(rect, globalOffset);
            int y = globalOffset.y;
            if (y <= videoHeight - 210 || y > totalHeight() - videoHeight - 120) {
                if (FinetApp.instance.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING && FinetApp.instance.VideoPlaying != null) {
                    JCVideoPlayer.releaseAllVideos();
                    FinetApp.instance.VideoPlaying = null;
                }
            }
        }
    }

    public void setGridLayoutManager(GridLayoutManager manager) {
        this.manager = manager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Shared failure path for feed requests. A failure whose requestPage no longer equals page is
     * ignored, because a later pull or load-more has moved on. Otherwise a refresh only stops the
     * spinner and keeps the rows already shown. A load-more lowers page and reports the failure,
     * so the next load-more asks for the same page again: a failed page 3 leaves page at 2.
     */
    private void onIndexFailed(boolean isRefresh, int requestPage) {
        if (requestPage != page) {
            return;
        }
        if (isRefresh) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Sends the current page and a userMark. The userMark is the stored "uuid" preference when it
     * is non-empty, otherwise DeviceUtil.getUUID for the activity. isRefresh is read only on
     * failure; on success the branch depends on whether page is 1.
     */
    private void loadCommandData(final boolean isRefresh) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        if (TextUtils.isEmpty(SharePrefUtil.getString(getActivity(), "uuid", ""))) {
            params.add(new RequestParam("userMark", DeviceUtil.getUUID(getActivity())));
        } else {
            params.add(new RequestParam("userMark", SharePrefUtil.getString(getActivity(), "uuid", "")));
        }
        // requestPage fixes the page at send time. A page-3 load-more answered after a pull has
        // reset page to 1 is then dropped by the callbacks instead of being appended to the fresh
        // list.
        final int requestPage = page;
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOME_INDEX, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String datalist) {
                if (requestPage != page) {
                    return;
                }
                List<NewsEntity> sections = JSON.parseArray(datalist, NewsEntity.class);
                // Page 1 replaces everything: the spinner stops, load-more is ended and then
                // enabled again, data is cleared and refilled by filldata, and the adapter is
                // given data through setNewData.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.loadMoreEnd(true);
                    adapter.setEnableLoadMore(true);
                    data.clear();
                    filldata(sections);
                    adapter.setNewData(data);
                } else {
                    // An empty later page ends load-more with loadMoreEnd(false), and only a pull
                    // enables it again. A non-empty page is appended through filldata after the
                    // load-more view is marked complete.
                    if (sections.size() == 0) {
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                        filldata(sections);
                        adapter.notifyDataSetChanged();
                    }
                }
            }


            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                LogUtils.i("okhttp", "HOME_INDEX+onFailure");
                onIndexFailed(isRefresh, requestPage);
            }

            // A network error takes the same path as a transport failure, so both roll back a
            // failed load-more in the same way.
            @Override
            protected void onNetError(Call call, IOException e) {
                super.onNetError(call, e);
                LogUtils.i("okhttp", "HOME_INDEX+onNetError");
                onIndexFailed(isRefresh, requestPage);
            }
        });
    }

    /**
     * Flattens server sections into rows of data by viewCode and tags each row with the item type
     * used for layout and clicks. Sections with an empty data list add nothing, not even a title,
     * and unknown viewCodes are skipped. Every kind except view1 starts with a type-1 title row
     * carrying the section's name, type, showMore, layoutId and showAnother. Rows are only
     * appended, so on later pages the new sections follow the old ones.
     */
    public void filldata(List<NewsEntity> sections) {
        if (sections.size() > 0) {
            for (int i = 0; i < sections.size(); i++) {
                String viewCode = sections.get(i).getViewCode();
                if ("view1".equals(viewCode)) {    //基本信息
                    //首先判断有没有数据
                    if (sections.get(i).getData().size() > 0) {
                        for (int j = 0; j < sections.get(i).getData().size(); j++) {
                            // Items with a non-empty image become type-4 rows and the others type
                            // 9; view1 adds no title row.
                            if (!TextUtils.isEmpty(sections.get(i).getData().get(j).getImage()))
                                sections.get(i).getData().get(j).setItemType(4);
                            else {
                                sections.get(i).getData().get(j).setItemType(9);
                            }
                            data.add(sections.get(i).getData().get(j));
                        }
                    }
                } else if ("view2".equals(viewCode)) {    //基本信息
                    if (sections.get(i).getData().size() > 0) {
                        NewsDetailEntity titileEntity = new NewsDetailEntity();
                        titileEntity.setItemType(1);
                        titileEntity.setTitleType(sections.get(i).getType());
                        titileEntity.setTitle(sections.get(i).getName());
                        titileEntity.setShowMore(sections.get(i).getShowMore());
                        titileEntity.setLayoutId(sections.get(i).getLayoutId());
                        titileEntity.setShowAnother(sections.get(i).getShowAnother());
                        data.add(titileEntity);
                        for (int j = 0; j < sections.get(i).getData().size(); j++) {
                            // The first item becomes the large row: type 2 when its type is "1",
                            // otherwise type 3, which the child click opens as a video. The
                            // remaining items follow the view1 image rule.
                            if (j == 0) { //第一个
                                if ("1".equals(sections.get(i).getData().get(0).getType())) { //新闻
                                    sections.get(i).getData().get(0).setItemType(2);
                                } else {
                                    sections.get(i).getData().get(0).setItemType(3);
                                }
                                data.add(sections.get(i).getData().get(0));
                            } else {
                                if (!TextUtils.isEmpty(sections.get(i).getData().get(j).getImage()))
                                    sections.get(i).getData().get(j).setItemType(4);
                                else
                                    sections.get(i).getData().get(j).setItemType(9);
                                data.add(sections.get(i).getData().get(j));
                            }
                        }
                    }
                } else if ("view3".equals(viewCode)) {    //新闻
                    if (sections.get(i).getData().size() > 0) {
                        NewsDetailEntity titileEntity = new NewsDetailEntity();
                        titileEntity.setItemType(1);
                        titileEntity.setTitle(sections.get(i).getName());
                        titileEntity.setTitleType(sections.get(i).getType());
                        titileEntity.setShowMore(sections.get(i).getShowMore());
                        titileEntity.setLayoutId(sections.get(i).getLayoutId());
                        titileEntity.setShowAnother(sections.get(i).getShowAnother());
                        data.add(titileEntity);
                        // NEWS_CHANGE_COUNT restarts at 0 so the first tap on this section's
                        // footer shows group 1.
                        NEWS_CHANGE_COUNT = 0;
                        // With more than four items, every item is tagged 5 and numbered from 0,
                        // but only the first four become rows; for ten items, listPosition runs 0
                        // to 9 and rows show 0 to 3. With four or fewer, all items become rows and
                        // the numbering continues from the current CHANGE_LIST_POSITION.
                        if (sections.get(i).getData().size() > 4) {
                            CHANGE_LIST_POSITION = 0;
                            for (int j = 0; j < sections.get(i).getData().size(); j++) {
                                sections.get(i).getData().get(j).setListPosition(CHANGE_LIST_POSITION);
                                CHANGE_LIST_POSITION++;
                                sections.get(i).getData().get(j).setItemType(5);
                            }
                            data.addAll(sections.get(i).getData().subList(0, 4));
                        } else {
                            for (int j = 0; j < sections.get(i).getData().size(); j++) {
                                sections.get(i).getData().get(j).setListPosition(CHANGE_LIST_POSITION);
                                CHANGE_LIST_POSITION++;
                                sections.get(i).getData().get(j).setItemType(5);
                                data.add(sections.get(i).getData().get(j));
                            }
                        }
                        // The footer row (type 8) keeps the viewCode and the whole section list.
                        // The change handler finds the shown rows by counting back from this
                        // footer, so nothing may be placed between those rows and it.
                        NewsDetailEntity bootomEntity = new NewsDetailEntity();
                        bootomEntity.setViewCode(viewCode);
                        bootomEntity.setData(sections.get(i).getData());
                        bootomEntity.setItemType(8);
                        data.add(bootomEntity);
                    }
                } else if ("view4".equals(viewCode)) {  //推荐阅读
                    if (sections.get(i).getData().size() > 0) {
                        NewsDetailEntity titileEntity = new NewsDetailEntity();
                        titileEntity.setItemType(1);
                        titileEntity.setTitle(sections.get(i).getName());
                        titileEntity.setTitleType(sections.get(i).getType());
                        titileEntity.setShowMore(sections.get(i).getShowMore());
                        titileEntity.setLayoutId(sections.get(i).getLayoutId());
                        titileEntity.setShowAnother(sections.get(i).getShowAnother());
                        data.add(titileEntity);
                        // Over six items, the first six go into one type-7 row that holds them as
                        // its data, and the rest become ordinary 4 or 9 rows. Nine items thus give
                        // one type-7 row plus three list rows; six or fewer are all ordinary rows.
                        if (sections.get(i).getData().size() > 6) {
                            List<NewsDetailEntity> listhor = sections.get(i).getData().subList(0, 6);
                            List<NewsDetailEntity> listver = sections.get(i).getData().subList(6, sections.get(i).getData().size());
                            NewsDetailEntity verEntity = new NewsDetailEntity();
                            verEntity.setItemType(7);
                            verEntity.setData(listhor);
                            data.add(verEntity);
                            for (int j = 0; j < listver.size(); j++) {
                                if (!TextUtils.isEmpty(listver.get(j).getImage())) {
                                    listver.get(j).setItemType(4);
                                    data.add(listver.get(j));
                                } else {
                                    listver.get(j).setItemType(9);
                                    data.add(listver.get(j));
                                }
                            }
                        } else {
                            for (int j = 0; j < sections.get(i).getData().size(); j++) {
                                if (!TextUtils.isEmpty(sections.get(i).getData().get(j).getImage()))
                                    sections.get(i).getData().get(j).setItemType(4);
                                else
                                    sections.get(i).getData().get(j).setItemType(9);
                                data.add(sections.get(i).getData().get(j));
                            }
                        }
                    }
                } else if ("view5".equals(viewCode)) { //股票
                    if (sections.get(i).getData().size() > 0) {
                        NewsDetailEntity titileEntity = new NewsDetailEntity();
                        titileEntity.setItemType(1);
                        titileEntity.setTitle(sections.get(i).getName());
                        titileEntity.setShowMore(sections.get(i).getShowMore());
                        titileEntity.setTitleType(sections.get(i).getType());
                        titileEntity.setLayoutId(sections.get(i).getLayoutId());
                        titileEntity.setShowAnother(sections.get(i).getShowAnother());
                        data.add(titileEntity);
                        // Stock groups restart at 0. Every item is tagged 6 even when only the
                        // first two are shown, so the swap can drop any later item into place
                        // without tagging it again.
                        STOCK_CHANGE_COUNT = 0;
                        if (sections.get(i).getData().size() > 2) {
                            for (int j = 0; j < sections.get(i).getData().size(); j++)
                                sections.get(i).getData().get(j).setItemType(6);
                            data.addAll(sections.get(i).getData().subList(0, 2));
                        } else {
                            for (int j = 0; j < sections.get(i).getData().size(); j++) {
                                sections.get(i).getData().get(j).setItemType(6);
                                data.add(sections.get(i).getData().get(j));
                            }
                        }
                        // The footer holds the full stock list for the swap, the same way as the
                        // view3 footer.
                        NewsDetailEntity bootomEntity = new NewsDetailEntity();
                        bootomEntity.setItemType(8);
                        bootomEntity.setViewCode(viewCode);
                        bootomEntity.setData(sections.get(i).getData());
                        data.add(bootomEntity);
                    }
                } else if ("view6".equals(viewCode)) {    //签到
                    if (sections.get(i).getData().size() > 0) {
                        NewsDetailEntity titileEntity = new NewsDetailEntity();
                        titileEntity.setItemType(1);
                        titileEntity.setTitle(sections.get(i).getName());
                        titileEntity.setShowMore(sections.get(i).getShowMore());
                        titileEntity.setTitleType(sections.get(i).getType());
                        titileEntity.setLayoutId(sections.get(i).getLayoutId());
                        titileEntity.setShowAnother(sections.get(i).getShowAnother());
                        data.add(titileEntity);

                        if (sections.get(i).getData().size() > 0) {
                            // The items are copied into a new list, with one blank
                            // NewsDetailEntity added at the end when showCheckIn is "1", and the
                            // list is wrapped in a single type-10 row. Three items with
                            // showCheckIn "1" give a row holding four entries.
                            List<NewsDetailEntity> listhor = new ArrayList<>();
                            listhor.addAll(sections.get(i).getData());
                            LogUtils.i("homefirst", "==" + sections.get(i).getShowCheckIn());
                            if ("1".equals(sections.get(i).getShowCheckIn())) {
                                NewsDetailEntity verEntity_no = new NewsDetailEntity();
                                listhor.add(verEntity_no);
                            }
                            NewsDetailEntity verEntity = new NewsDetailEntity();
                            verEntity.setItemType(10);
                            verEntity.setData(listhor);
                            data.add(verEntity);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
