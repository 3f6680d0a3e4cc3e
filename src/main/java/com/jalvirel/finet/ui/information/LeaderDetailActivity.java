/*
 * Shows one writer's profile and a paged list of their news items, fetched by the column id passed
 * in the starting intent. initViews inflates the list header, wires the adapter, the
 * pull-to-refresh and load-more callbacks, and then requests page 1. loadCommandData is the one
 * fetch path: on page 1 its callback fills the header from the response's "info" object and
 * replaces the rows from "list", and on later pages it appends rows. The page field is the cursor
 * that refresh resets and load-more advances, and the list field backs the adapter. Scrolling
 * turns a pixel offset into the title bar's opacity, and the header's collect button toggles the
 * follow state through two separate requests after a login check.
 */
package com.jalvirel.finet.ui.information;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.MultipleItemQuickAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.NewsDetailEntity;
import com.jalvirel.finet.entity.StockPeople;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;
import com.jalvirel.finet.view.CircleImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LeaderDetailActivity extends BaseBackActivity implements RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    LinearLayoutManager manager;
    CircleImageView listIvImg;
    TextView tvTitle;
    TextView tvDetail;
    TextView tvNewsNum;
    ExpandableTextView listTvInfo;
    /**
     * Read from the "columnId" intent extra; it is the columnId query value for the list and the
     * id sent by both collect requests.
     */
    private String columnId;
    /**
     * The same instance is handed to the adapter, so rows added here show after a notify call
     * without passing a new list.
     */
    private List<NewsDetailEntity> list = new ArrayList<>();
    private MultipleItemQuickAdapter listAdapter;
    /**
     * Refreshed on every scroll event from the layout manager.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;
    /**
     * One-based page cursor; 1 means the response replaces the rows and refills the header.
     */
    private int page = 1;
    /**
     * Rows requested per page.
     */
    private int size = 8;

    /**
     * Stays null until the first page-1 response arrives; the collect click does nothing while it
     * is null.
     */
    private StockPeople stockPeople;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lin_root)
    RelativeLayout lin_title;
    /**
     * Kept so setAlapha can reapply the status-bar top margin to the title bar.
     */
    private RelativeLayout.LayoutParams lin_title_params;
    private View headerViw;
    TextView tvCollct;

    @Override
    public int setContentView() {
        return R.layout.activity_leader;
    }

    /**
     * Requires headerViw to be inflated first; the collect text uses this activity as its click
     * listener, handled in onClick.
     */
    private void initHeaderView() {
        listIvImg = (CircleImageView) headerViw.findViewById(R.id.list_iv_img);
        tvTitle = (TextView) headerViw.findViewById(R.id.tv_title);
        tvDetail = (TextView) headerViw.findViewById(R.id.tv_detail);
        listTvInfo = (ExpandableTextView) headerViw.findViewById(R.id.list_tv_info);
        tvCollct = (TextView) headerViw.findViewById(R.id.tv_collct);
        tvNewsNum = (TextView) headerViw.findViewById(R.id.tv_news_num);
        tvCollct.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // The status bar is made translucent, so content draws beneath it; the title bar margin
        // and toolbar height below make room for it.
        Eyes.translucentStatusBar(this, true);
        ButterKnife.bind(this);
        manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Inflated with no parent, so it gets its layout parameters only when the adapter adds it
        // as a header.
        headerViw = LayoutInflater.from(this).inflate(R.layout.activity_leader_header, null);
        initHeaderView();
        listAdapter = new MultipleItemQuickAdapter(this, list);
        // The page number is advanced before the request is sent. The callback keeps the page it
        // asked for and uses it to decide between replacing (page 1) and appending.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                loadCommandData();
            }
        }, recyclerView);
        // Added before the adapter is attached, so the profile header sits above every news row.
        listAdapter.addHeaderView(headerViw);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(listAdapter);
        columnId = getIntent().getStringExtra("columnId");
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                context.startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId", list.get(position).getNews_id()));
            }
        });
        // Pushes the title bar down by the status bar height so it sits just below the translucent
        // status bar.
        lin_title = (RelativeLayout) findViewById(R.id.lin_root);
        lin_title_params = new RelativeLayout.LayoutParams(lin_title.getLayoutParams());
        lin_title_params.setMargins(0, getStatusBarHeight(), 0, 0);
        lin_title.setLayoutParams(lin_title_params);

        // The toolbar is sized to the status bar height and works as a coloured strip behind it,
        // shown or hidden by setAlapha.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_layoutParams = new FrameLayout.LayoutParams(toolbar.getLayoutParams());
        toolbar_layoutParams.height = getStatusBarHeight();
        toolbar.setLayoutParams(toolbar_layoutParams);
        initRefreshLayout();
        // columnId is already read at this point, so the first request carries it.
        loadCommandData();
    }

    private void initRefreshLayout() {
        //设置加载颜色
        swipeLayout.setColorSchemeColors(Color.rgb(0x22, 0x22, 0x22));
        //设置刷新监听
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the callback replace the rows. Load-more is re-enabled
                // because an empty later page leaves it in the ended state.
                page = 1;
                listAdapter.setEnableLoadMore(true);
                loadCommandData();
            }
        });
    }

    /**
     * Looks up the platform dimension by name and returns it in pixels; setAlapha uses half of it
     * as its threshold.
     */
    private int getStatusBarHeight() {
        Resources resources = this.getResources();
        //获取status_bar_height资源的ID
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private FrameLayout.LayoutParams toolbar_layoutParams;

    @Override
    public void setTopBar() {
    }

    /**
     * -1 means the expandable text view has not yet reported this value.
     */
    public int mCollapsedHeightA = -1;
    public int mMarginBetweenTxtAndBottomA = -1;

    @Override
    public void initListeners() {
        // Caches the collapsed height and margin the view reports and puts them back each time the
        // text collapses. A reported margin of 0 is ignored, so it never replaces a cached value.
        listTvInfo.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    if (mCollapsedHeightA != -1) {
                        listTvInfo.setmCollapsedHeight(mCollapsedHeightA);
                    }
                    if (mMarginBetweenTxtAndBottomA != -1) {
                        listTvInfo.setMarginBetweenTxtAndBottom(mMarginBetweenTxtAndBottomA);
                    }
                }
            }

            @Override
            public void onCollapsedHeight(int mCollapsedHeight) {
                mCollapsedHeightA = mCollapsedHeight;
            }

            @Override
            public void onMarginBetweenTxtAndBottomHeight(int mMarginBetweenTxtAndBottom) {
                if (mMarginBetweenTxtAndBottom != 0) {
                    mMarginBetweenTxtAndBottomA = mMarginBetweenTxtAndBottom;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = manager.getChildCount();
                //item总数
                int totalItemCount = manager.getItemCount();
                //当前第一个item的位置
                firstVisible = manager.findFirstVisibleItemPosition();
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
                // 按滚动距离设置标题栏透明度，最大255
                int y = getScollYDistance();
                if (recyclerView.canScrollVertically(-1)) {
                    if (y < 255) {
                        setAlapha(y);
                    } else {
                        setAlapha(255);
                    }
                } else {
                    if (y < 255) {
                        setAlapha(y);
                    } else {
                        setAlapha(255);
                    }
                }

            }

        });
    }

    /**
     * Estimates the scroll offset by assuming every row above the first visible one is as tall as
     * it. With position 2, height 300 and top -50 the result is 2*300+50 = 650. While the header
     * (position 0) is visible it is just the negated top, for example 40.
     */
    public int getScollYDistance() {
        // 找到当前屏幕的第一个View 的 position
        int position = manager.findFirstVisibleItemPosition();

        //当前View高度
        View firstVisiableChildView = manager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();

        // position之前所有item的高度减去第一个View的top
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Takes an opacity from 0 to 255, and uses half the status bar height as the cut-off between
     * the clear bar and the solid bar. With a 72 px status bar the cut-off is 36: 20 hides the
     * title and toolbar and restores the margin; 50 shows them. A value of exactly 36 matches
     * neither branch, so only the background colours change.
     */
    public void setAlapha(int alapha) {
        if (alapha < getStatusBarHeight() / 2) {
            title.setVisibility(View.GONE);
            iv_back.setBackgroundResource(R.mipmap.home_back);
            // The status bar is cleared only when the immersion bar has been set up.
            if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                mImmersionBar.statusBarColor(R.color.transparent);
                mImmersionBar.statusBarDarkFont(false).init();
            }
            toolbar.setVisibility(View.GONE);
            lin_title.setBackgroundColor(getResources().getColor(R.color.transparent));
            lin_title_params.setMargins(0, getStatusBarHeight(), 0, 0);
            lin_title.setLayoutParams(lin_title_params);
        } else if (alapha > getStatusBarHeight() / 2) {
            title.setVisibility(View.VISIBLE);
            iv_back.setBackgroundResource(R.mipmap.back_login);
            // The status bar colour changes only once the bar is fully opaque. Dark status-bar
            // text needs API 23, so older versions get grey with light text.
            if (alapha == 255) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// android 6.0及以上才支持设置状态栏的文字的颜色
                    mImmersionBar.statusBarDarkFont(true).init();
                    mImmersionBar.statusBarColor(R.color.white);
                } else {// android 6.0以下设置成灰色
                    mImmersionBar.statusBarDarkFont(false).init();
                    mImmersionBar.statusBarColor(R.color.ccc);
                }
            }
            if (toolbar.getVisibility() == View.GONE) {
                //显示状态栏：
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }
            lin_title.setLayoutParams(lin_title_params);
        }
        // White whose alpha follows the scroll: 0 is fully transparent and 255 is solid white.
        toolbar.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
        lin_title.setBackgroundColor(Color.argb(alapha, 255, 255, 255));
    }

    @Override
    public void initData() {


    }

    /**
     * Sends a GET with page, size and columnId. requestedPage holds the page as it was at call
     * time, because page may change again before the response arrives.
     */
    private void loadCommandData() {
        final List<RequestParam> params = new ArrayList<>();
        final int requestedPage = page;
        params.add(new RequestParam("page", page));
        params.add(new RequestParam("size", size));
        params.add(new RequestParam("columnId", columnId));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.LEADER_DETAIL, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(final String data) {
                // First page: stops the refresh spinner, builds the header from "info", clears the
                // rows and refills them from "list". Load-more is ended and then enabled again, so
                // reaching the bottom asks for page 2.
                if (requestedPage == 1) {
                    swipeLayout.setRefreshing(false);
                    listAdapter.loadMoreEnd(true);
                    listAdapter.setEnableLoadMore(true);
                    String finReview = JSON.parseObject(data).getString("info");
                    String info = JSON.parseObject(data).getString("list");
                    stockPeople = JSON.parseObject(finReview, StockPeople.class);
                    fillPeopleInfo(stockPeople);
                    List<NewsDetailEntity> items = JSON.parseArray(info, NewsDetailEntity.class);
                    list.clear();
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            // Each row is given item type 9, the value this multi-type adapter
                            // receives for this screen's rows.
                            items.get(i).setItemType(9);
                            list.add(items.get(i));
                        }
                    }
                    listAdapter.setNewData(list);
                } else {
                    String info = JSON.parseObject(data).getString("list");
                    List<NewsDetailEntity> items = JSON.parseArray(info, NewsDetailEntity.class);
                    // An empty later page shows the end footer and stops paging until a refresh
                    // enables it again.
                    if (items.size() == 0) {
                        listAdapter.loadMoreComplete();
                        listAdapter.loadMoreEnd(false);
                    } else {
                        // Non-empty pages are appended in place to the shared list, and the whole
                        // adapter is redrawn.
                        listAdapter.loadMoreComplete();
                        if (items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setItemType(9);
                                list.add(items.get(i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Does nothing for a null profile. The short detail line shows at most the first 8 characters
     * of the description: a 12-character text is cut to 8. The full text goes to the expandable
     * view. Only an iscollect value of "1" shows the collected label, and the writer's name also
     * becomes the bar title.
     */
    private void fillPeopleInfo(StockPeople stockPeople) {
        if (stockPeople != null) {
            tvTitle.setText(stockPeople.getWriterName());
            String description = stockPeople.getDescription();
            tvDetail.setText(description.length() > 8 ? description.substring(0, 8) : description);
            tvNewsNum.setText(stockPeople.getArticleNum() + getResources().getString(R.string.num_articts));
            Glide.with(context).load(stockPeople.getPhotoUrl()).into(listIvImg);
            listTvInfo.setText(stockPeople.getDescription());
            if ("1".equals(stockPeople.getIscollect())) {
                tvCollct.setText(getResources().getText(R.string.collect_has));
            } else {
                tvCollct.setText(getResources().getText(R.string.collect));
            }
            title.setText(stockPeople.getWriterName());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }


    @Override
    public void onRefresh() {

    }

    /**
     * Does the same as the adapter's load-more listener: advance the page, then fetch.
     */
    @Override
    public void onMoreShow() {
        page += 1;
        loadCommandData();
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * Only the collect button is handled. A signed-out user is sent to the login screen. While a
     * profile is loaded, an iscollect of "0" starts a follow request and any other value starts an
     * unfollow request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collct:
                if (UserUtil.isLogin(this)) {
                    if (stockPeople == null) {
                        break;
                    }
                    if ("0".equals(stockPeople.getIscollect())) {
                        tvCollct.setSelected(true);
                        Collect();
                    } else {
                        tvCollct.setSelected(true);
                        deleteCollect();
                    }
                } else {
                    startActivity(new Intent(this, LoginNewActivity.class));
                }
                break;
        }
    }

    /**
     * Posts the column id, the user's access token and the type value "-109". On success it
     * records "1" locally and updates the label, so the next tap unfollows.
     */
    private void Collect() {
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", columnId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(this)));
        params.add(new RequestParam("type", "-109"));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COLLECT, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(final String data) {
                stockPeople.setIscollect("1");
                tvCollct.setText(getResources().getText(R.string.collect_has));
            }
        });
    }

    /**
     * Sends a GET with the column id as "nid" and the access token. On success it records "0" so
     * the next tap follows again.
     */
    private void deleteCollect() {
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("nid", columnId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COLLECT_DELATE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(final String data) {
                stockPeople.setIscollect("0");
                tvCollct.setText(getResources().getText(R.string.collect));
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }
        });
    }
}
