/*
 * Shows one paged list for a layout id, picking one of three adapters from the "type" extra: 2
 * gives a video list, -103 a stock comment list, and any other value a news list. Each adapter
 * gets the same header view, whose image loadLayout fills while loadNewsData fills the rows.
 * Pull-to-refresh sets page back to 1 and the load-more footer raises it, and loadNewsData
 * replaces or appends rows based on that shared counter. Scrolling fades the status-bar strip and
 * title bar from transparent to white. When scrolling stops, the first fully visible video player
 * is started.
 */
package com.jalvirel.finet.ui.information;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.FinTVAdapter;
import com.jalvirel.finet.adapter.NewsSearchAdapter;
import com.jalvirel.finet.adapter.StockCommentAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.StockCommentListActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.toolutil.Eyes;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as both the load-more listener for the adapter footer (onMoreShow) and the pull-to-refresh
 * listener (onRefresh), so both paths share the page counter and loadNewsData.
 */
public class MoreInfoActivity extends BaseBackActivity implements RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView easyRecyclerView;
    private LinearLayoutManager manager;
    /**
     * Page 1 means the response replaces the list and any higher page appends; size is sent as the
     * page size and also tells whether the first page came back short.
     */
    private int page = 1;
    private int size = 10;
    private String layoutId;
    /**
     * Defaults to 1 when the extra is missing, which lands in the news branch; only the adapter
     * field matching this value is ever assigned, so every type check must stay in step.
     */
    private int type;
    private String title;
    private ImageView iv_top;
    /**
     * One header instance returned by every adapter's header item; it holds iv_top, which
     * loadLayout fills.
     */
    private View headerViw;
    private FinTVAdapter finTVAdapter;
    private StockCommentAdapter stockCommentAdapter;
    /**
     * firstVisible, visibleCount and totalCount are refreshed in onScrolled; visibleCount bounds
     * the child loop in autoPlayVideo.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;
    AudioManager mAudioManager;
    private NewsSearchAdapter newsSearchAdapter;
    private TextView tv_title;
    private RelativeLayout linback;
    private RelativeLayout lin_title;
    /**
     * Kept as a field so setAlapha can reapply the same status-bar top margin to the title bar.
     */
    private RelativeLayout.LayoutParams lin_title_params;
    private ImageView iv_back;
    private Toolbar toolbar;
    FrameLayout.LayoutParams toolbar_layoutParams;

    @Override
    public int setContentView() {
        return R.layout.activity_more;
    }

    @Override
    public void initViews() {
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The status bar is made translucent here, which is why the title bar and toolbar below
        // are offset and sized by the status bar height.
        Eyes.translucentStatusBar(this, true);
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView_home_adapter);
        manager = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(manager);
        easyRecyclerView.setRefreshListener(this);
        type = getIntent().getIntExtra("type", 1);
        layoutId = getIntent().getStringExtra("layoutId");
        title = getIntent().getStringExtra("title");
        headerViw = LayoutInflater.from(this).inflate(R.layout.activity_more_info_header, null);
        iv_top = headerViw.findViewById(R.id.img);
        lin_title = findViewById(R.id.lin_root);
        iv_back = findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.title);
        //设置标题
        tv_title.setText(title);
        // Copies the title bar's params and pushes it down by the status bar height so it sits
        // below the translucent status bar.
        lin_title_params = new RelativeLayout.LayoutParams(lin_title.getLayoutParams());
        lin_title_params.setMargins(0, getStatusBarHeight(), 0, 0);
        lin_title.setLayoutParams(lin_title_params);
        // 处理toolbar
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is shrunk to exactly the status bar height, so it acts as a backing strip
        // behind the status bar that setAlapha shows, hides and tints.
        toolbar_layoutParams = new FrameLayout.LayoutParams(toolbar.getLayoutParams());
        toolbar_layoutParams.height = getStatusBarHeight();
        toolbar.setLayoutParams(toolbar_layoutParams);
        linback = (RelativeLayout) findViewById(R.id.rl_back);
        linback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Header image height is three fifths of the first value from DensityUtil.ScreenWh; for
        // example 1080 gives 1080 * 3 / 5 = 648.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv_top.getLayoutParams());
        params.height = getChannelImgHeight();
        iv_top.setLayoutParams(params);
        // Each branch adds the shared header with an empty onBindView, because the header content
        // is set only by the Glide loads, not by binding.
        if (type == 2) {
            finTVAdapter = new FinTVAdapter(this);
            finTVAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return headerViw;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            easyRecyclerView.setAdapter(finTVAdapter);
            // Registering this activity with setMore is what makes onMoreShow fire when the footer
            // comes into view.
            finTVAdapter.setMore(R.layout.load_more_layout, MoreInfoActivity.this);
            finTVAdapter.setNoMore(R.layout.no_more_layout);
        } else if (-103 == type) {
            stockCommentAdapter = new StockCommentAdapter(this);
            stockCommentAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return headerViw;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            easyRecyclerView.setAdapter(stockCommentAdapter);
            stockCommentAdapter.setMore(R.layout.load_more_layout, MoreInfoActivity.this);
            stockCommentAdapter.setNoMore(R.layout.no_more_layout);
        } else {
            newsSearchAdapter = new NewsSearchAdapter(this);
            newsSearchAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return headerViw;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            newsSearchAdapter.setItemType(1);
            easyRecyclerView.setAdapter(newsSearchAdapter);
            newsSearchAdapter.setMore(R.layout.load_more_layout, MoreInfoActivity.this);
            // The news branch uses a different no-more footer layout from the other two.
            newsSearchAdapter.setNoMore(R.layout.no_more_layout_home);
        }
        // The immersion bar must exist before any scroll reaches setAlapha; the two requests that
        // follow run independently and may finish in either order.
        initImmersionBar();
        loadLayout();
        loadNewsData();
    }

    /**
     * 获取系统当前音量值
     *
     * @return
     */
    public int getVolume() {
        // Reads the current music-stream volume from the AudioManager obtained in initViews.
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    protected ImmersionBar mImmersionBar;

    @Override
    protected void initImmersionBar() {
        // Kept as a field because setAlapha reconfigures status bar colour and font on this same
        // instance.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    private int getChannelImgHeight() {
        // Integer math multiplies before dividing, so 1080 * 3 / 5 yields 648 with no early
        // truncation.
        return DensityUtil.ScreenWh(this)[0] * 3 / 5;
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {
        // Relies on the adapter initViews created for the same type; the other two adapter fields
        // are null here.
        if (type == 2) {
            finTVAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(MoreInfoActivity.this, VideoNewDetailActivity.class);
                    // The video row's news id is passed as "videoId" and its image as "thumbimg"
                    // for the detail screen.
                    intent.putExtra("videoId", finTVAdapter.getItem(position).getNews_id()).
                            putExtra("thumbimg", finTVAdapter.getItem(position).getImage());
                    startActivity(intent);
                }
            });
        } else if (-103 == type) {
            stockCommentAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The stock comment row's news id is passed to the comment list under the key
                    // "uid".
                    startActivity(new Intent(MoreInfoActivity.this, StockCommentListActivity.class).putExtra("uid", stockCommentAdapter.getItem(position).getNews_id()));
                }
            });
        } else {
            newsSearchAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(MoreInfoActivity.this, NewsDetailMuiltActivity.class);
                    intent.putExtra("newsId", newsSearchAdapter.getItem(position).getNews_id());
                    startActivity(intent);
                }
            });
        }
        easyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts are cached here on every scroll so autoPlayVideo can use them when
                // scrolling stops.
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                firstVisible = manager.findFirstVisibleItemPosition();
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
                // Both branches clamp the offset to at most 255 for use as an alpha value: y = 120
                // gives 120, y = 400 gives 255.
                int y = getScollYDistance();
                if (recyclerView.canScrollVertically(-1)) {
                    if (y < 255) {
                        setAlapha(y);
                    } else {
                        setAlapha(255);
                    }
                } else {
                    // 不能向下滑动的时候
                    if (y < 255) {
                        setAlapha(y);
                    } else {
                        setAlapha(255);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Auto-play runs only once scrolling settles, not during a drag or fling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlayVideo(recyclerView);
                        break;
                }
            }
        });
    }

    /**
     * 获取滑动的距离，当前只做了垂直方向的，横行的可以做相应的修改
     *
     * @return
     */
    public int getScollYDistance() {
        // The offset is estimated by assuming every row above has the first visible row's height:
        // position 2, height 300 and top -50 give 2 * 300 + 50 = 650; position 0 with top -100
        // gives 100.
        int position = manager.findFirstVisibleItemPosition();
        View firstVisiableChildView = manager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * 设置渐变的透明度
     */

    public void setAlapha(int alapha) {
        LogUtils.i("alapha" + alapha);
        if (alapha < getStatusBarHeight() / 2) {
            iv_back.setBackgroundResource(R.mipmap.home_back);
            tv_title.setVisibility(View.GONE);
            if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                // The null checks guard only this branch; the other branch uses mImmersionBar
                // directly and relies on initImmersionBar having run.
                mImmersionBar.statusBarColor(R.color.transparent);
                mImmersionBar.statusBarDarkFont(false).init();
            }
            toolbar.setVisibility(View.GONE);
            lin_title.setBackgroundColor(getResources().getColor(R.color.transparent));
            lin_title_params.setMargins(0, getStatusBarHeight(), 0, 0);
            lin_title.setLayoutParams(lin_title_params);
        } else if (alapha > getStatusBarHeight() / 2) {
            iv_back.setBackgroundResource(R.mipmap.back_login);
            tv_title.setVisibility(View.VISIBLE);
            // Only full opacity switches the status bar style: dark font on white from API 23 (M)
            // on, otherwise non-dark font on the ccc colour.
            if (alapha == 255) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mImmersionBar.statusBarDarkFont(true).init();
                    mImmersionBar.statusBarColor(R.color.white);
                } else {
                    mImmersionBar.statusBarDarkFont(false).init();
                    mImmersionBar.statusBarColor(R.color.ccc);
                }
            }
            if (toolbar.getVisibility() == View.GONE) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }
            lin_title.setLayoutParams(lin_title_params);
        }
        // Both the toolbar strip and the title bar get the same white with the given alpha, so
        // they fade together: 0 is fully transparent and 255 is opaque white.
        toolbar.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
        lin_title.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
    }

    /**
     * 获取到状态栏的高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform "status_bar_height" dimension by name and converts it to pixels;
        // it is read again on every setAlapha call.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Walks the first visibleCount children looking for a video player whose visible rect covers
     * its full height (top 0, bottom equal to its height). It starts that player only if idle or
     * in error and records it in FinetApp.instance.VideoPlaying.
     */
    void autoPlayVideo(RecyclerView view) {
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                JCVideoPlayerStandard videoPlayer = view.getChildAt(i).findViewById(R.id.videoplayer);
                Rect rect = new Rect();
                videoPlayer.getLocalVisibleRect(rect);
                int videoHeight = videoPlayer.getHeight();
                if (rect.top == 0 && rect.bottom == videoHeight) {
                    if (videoPlayer.currentState == JCVideoPlayerStandard.CURRENT_STATE_NORMAL ||
                            videoPlayer.currentState == JCVideoPlayerStandard.CURRENT_STATE_ERROR) {
                        videoPlayer.startButton.performClick();
                        FinetApp.instance.VideoPlaying = videoPlayer;
                    }
                    // Returns as soon as one fully visible player is found, even if it is already
                    // playing, so at most one player is started and a running one keeps going.
                    return;
                }
            }
        }
        // Reached only when no player is fully visible; the globally recorded player is released
        // if it is playing, then forgotten.
        if (FinetApp.instance.VideoPlaying != null &&
                FinetApp.instance.VideoPlaying.currentState == FinetApp.instance.VideoPlaying.CURRENT_STATE_PLAYING) {
            JCVideoPlayer.releaseAllVideos();
            FinetApp.instance.VideoPlaying = null;
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Posts page, size and layoutId to the list endpoint; the result is parsed as NewsSearchEntity
     * rows for whichever of the three adapters matches type.
     */
    private void loadNewsData() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(size)));
        params.add(new RequestParam("layoutId", layoutId));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.MORE_LIST, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<NewsSearchEntity> list = JSON.parseArray(data, NewsSearchEntity.class);
                if (type == 2) {
                    // On page 1 the list is cleared first so a refresh replaces rows; a first page
                    // shorter than size (say 7 of 10) pauses the load-more footer so it stops
                    // requesting.
                    if (page == 1) {
                        finTVAdapter.clear();
                        finTVAdapter.addAll(list);
                        if (list.size() < size) {
                            finTVAdapter.pauseMore();//没有更多也停止加载，可以点击加载
                        }
                    } else {
                        // Later pages are appended as returned, with no short-page check.
                        finTVAdapter.addAll(list);
                    }
                } else if (-103 == type) {
                    if (page == 1) {
                        stockCommentAdapter.clear();
                        stockCommentAdapter.addAll(list);
                        if (list.size() < size) {
                            stockCommentAdapter.pauseMore();//没有更多也停止加载，可以点击加载
                        }
                    } else {
                        stockCommentAdapter.addAll(list);
                    }
                } else {
                    if (page == 1) {
                        newsSearchAdapter.clear();
                        newsSearchAdapter.addAll(list);
                        if (list.size() < size) {
                            newsSearchAdapter.pauseMore();//没有更多也停止加载，可以点击加载
                        }
                    } else {
                        newsSearchAdapter.addAll(list);
                    }
                }

            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // When the success flag is not "1", an empty batch is added and page 1 clears the
                // adapter. If the adapter then holds no items, the empty view is shown instead of
                // the list.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    if (type == 2) {
                        finTVAdapter.addAll(new ArrayList<NewsSearchEntity>());
                        if (page == 1) {
                            finTVAdapter.clear();
                        }
                        if (finTVAdapter.getCount() == 0) {
                            easyRecyclerView.showEmpty();
                        }
                    } else if (-103 == type) {
                        stockCommentAdapter.addAll(new ArrayList<NewsSearchEntity>());
                        if (page == 1) {
                            stockCommentAdapter.clear();
                        }
                        if (stockCommentAdapter.getCount() == 0) {
                            easyRecyclerView.showEmpty();
                        }
                    } else {
                        newsSearchAdapter.addAll(new ArrayList<NewsSearchEntity>());
                        if (page == 1) {
                            newsSearchAdapter.clear();
                        }
                        if (newsSearchAdapter.getCount() == 0) {
                            easyRecyclerView.showEmpty();
                        }
                    }

                }
            }

        });
    }


    // 加载图片
    private void loadLayout() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("layoutId", layoutId));
        // Posts layoutId to the layout endpoint, reads the "sharePhoto" string from the returned
        // object, and loads it into the header image with Glide.
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.MORE_LAYOUT, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                JSONObject jsonObjectAll = JSONObject.parseObject(data);
                Glide.with(MoreInfoActivity.this).load(jsonObjectAll.getString("sharePhoto"))
                        .into(iv_top);
            }


            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }

        });
    }

    // 初始化头部
    private void initTopView(NewsSearchEntity entity) {
        // Loads the entity's image into the header for every type except the video list.
        if (type != 2) {
            Glide.with(this).load(entity.getImage()).into(iv_top);
        }
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 before loading makes the response clear and replace the current rows.
        page = 1;
        loadNewsData();
    }

    @Override
    public void onMoreShow() {
        // The page is raised before the request, so it stays raised even if that request fails.
        page++;
        LogUtils.i("onMoreShow");
        loadNewsData();
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Any playing video is released when the screen is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The immersion bar is torn down here; it may be null if initImmersionBar never ran.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void onBackPressed() {
        // When the video player library reports that it handled back, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
