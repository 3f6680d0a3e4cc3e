/*
 * Shows one news article. It fetches the article by id, renders its HTML body in a WebView with
 * highlighted stock codes and clickable images, and builds a mixed RecyclerView of share,
 * related-stock, related-news and comment rows below it. The request chain runs loadData, then
 * filldata, then getCommentList. The related sections are appended only when the WebView reports
 * that its load has finished. Comments are inserted at that moment or when the comment response
 * arrives, whichever is later, and isLoadeOk decides which. All sections append to the adapter's
 * shared list and then call notifyDataSetChanged, while CommentView callbacks drive commenting,
 * collecting and sharing, and a settings sheet changes text zoom and screen brightness.
 */
package com.jalvirel.finet.ui.home;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewDetailsMuiltpleAdapter;
import com.jalvirel.finet.adapter.NewsShareAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.NewsDetailMuiltEntity;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.entity.RelatedStock;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.js.ImageClickJavaScriptObject;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.HtmlUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.ShareUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.ArticleWebView;
import com.jalvirel.finet.view.CustomHRecyclerView;
import com.jalvirel.finet.view.ObservableScrollView;
import com.jalvirel.finet.view.ScrollViewListener;
import com.jalvirel.finet.view.dialog.NewsCollectDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener and receives CommentView's bottom-bar and publish callbacks. The
 * overridden base hooks initViews, initListeners and initData prepare the views, wire the
 * listeners and start the first request.
 */
public class NewsDetailMuiltActivity extends BaseBackActivity implements View.OnClickListener, CommentView.CommentCallback, CommentView.PublishCommentCallback {
    @BindView(R.id.top_back)
    RelativeLayout topBack;
    @BindView(R.id.top_right)
    RelativeLayout topRight;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_come)
    TextView tvCome;
    @BindView(R.id.tv_reading)
    TextView tvReading;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_transf)
    TextView tvTransf;
    @BindView(R.id.recycler_news)
    RecyclerView recyclerNews;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.rl_comments_list)
    RelativeLayout rlCommentsList;
    /**
     * Two icon pairs that the scroll listener swaps: the plain icons show near the top, and the
     * Change variants show once the page scrolls past half the header height.
     */
    @BindView(R.id.top_iv_right)
    ImageView topIvRight;
    @BindView(R.id.top_iv_right_change)
    ImageView topIvRightChange;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_left_change)
    ImageView ivLeftChange;
    /**
     * Same view as webView, which initViews finds again by id and casts to ArticleWebView.
     */
    @BindView(R.id.detail_wv_content)
    WebView detailWvContent;
    @BindView(R.id.detail_iv_pic)
    ImageView detailIvPic;
    @BindView(R.id.iv_comments)
    ImageView ivComments;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect_number)
    TextView tvCollectNumber;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;


    /**
     * Article id from the launching intent's newsId extra. It is sent as newsid on the detail and
     * comment-list requests, and as id or nid when collecting.
     */
    private String newsId;

    private NewDetailsMuiltpleAdapter newDetailsMuiltpleAdapter;
    private View headerView;

    /**
     * Parsed article, null until the detail request succeeds. The share, comment and cover-click
     * code all read it, so they rely on that request having returned.
     */
    private NewsDetailMuiltEntity detail;
    private TextView tv_title;
    private TextView tv_time;
    private ImageView titleImg;
    private ArticleWebView webView;
    /**
     * Gallery image URLs: every img src in the rendered HTML, with the cover image inserted first
     * when there is one.
     */
    private List<String> imageUrls;
    private LinearLayout intrView;
    private CommentView commentView;
    private NewsCollectDialog collectDialog;
    /**
     * Backing list of the adapter, passed by reference in initViews. The section builders append
     * to it and then call notifyDataSetChanged.
     */
    private List<NewsDetailMuiltEntity> list = new ArrayList<>();
    /**
     * Rows nested inside the single comment block: a heading, one row per comment, its replies and
     * the dividers. It is rebuilt on each fill.
     */
    private List<NewsDetailMuiltEntity> commentList = new ArrayList<>();
    /**
     * The one type-10 row that carries commentList. It is added to list once, and later fills only
     * swap its inner list.
     */
    private NewsDetailMuiltEntity comment = new NewsDetailMuiltEntity();
    /**
     * Type-15 see-all row, appended when a fetched page holds five or more comments.
     */
    private NewsDetailMuiltEntity commentAll = new NewsDetailMuiltEntity();
    private List<NewsDetailMuiltEntity> share_list = new ArrayList<>();
    private BottomSheetDialog bottomSheetDialog;
    private LinearLayoutManager linearLayoutManager;
    private String type;
    /**
     * Whether the next comment fill must add the comment block to list (true) or only replace its
     * contents (false).
     */
    private boolean isFirst;
    /**
     * True while the comment input is shown. dispatchKeyEvent reads it so that back closes the
     * input first.
     */
    private boolean isShowRlComment = false;
    private BottomSheetDialog commentSheetDialog;
    /**
     * Latest page of top-level comments from the server, cleared and refilled on each comment-list
     * response.
     */
    private List<NewsDetailMuiltEntity> allDatas = new ArrayList<>();
    /**
     * Replaced by the scrol_type extra, which may be null. When it equals
     * Constants.MESSAGE_SCROOL, every comment fill scrolls to the comment block.
     */
    private String SCROOL_TYPE = "1";
    private View view;
    /**
     * List index of the comment block, found by goCommentLocation.
     */
    private int Num_comment = 0;
    /**
     * Updated by the RecyclerView scroll listener each time the first visible position changes.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @Override
    public int setContentView() {
        return R.layout.activity_news_detail_muilt;
    }

    /**
     * Starts with the comment input treated as hidden, so the status bar gets the normal,
     * non-dimmed colors.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        isShowRlComment = false;
        setImmersionBar(false);
    }

    /**
     * With the comment input shown, the status bar is tinted translucent black; otherwise it is
     * white.
     */
    private void setImmersionBar(boolean isShow) {
        if (isShow) {
            if (Build.VERSION.SDK_INT >= 23) {
                mImmersionBar.fitsSystemWindows(true)
                        .statusBarColor(R.color.alpha_40_black)
                        .navigationBarColor(R.color.colorPrimary)
                        .keyboardEnable(true)
                        .statusBarDarkFont(true)
                        .init();
            } else {
                mImmersionBar.fitsSystemWindows(true)
                        .statusBarColor(R.color.alpha_40_black)
                        .navigationBarColor(R.color.colorPrimary)
                        .keyboardEnable(true)
                        .statusBarDarkFont(false)
                        .init();
            }
        } else {
            // Dark status-bar icons exist only from API 23. Older devices therefore get a grey bar
            // with light icons instead of white icons on a white bar.
            if (Build.VERSION.SDK_INT >= 23) {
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
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Reset here because the related sections and comments wait for the page-load callback to
        // set it.
        isLoadeOk = false;
        isFirst = true;
        recyclerNews.setVisibility(View.VISIBLE);
        newsId = getIntent().getStringExtra("newsId");
        type = getIntent().getStringExtra("type");
        // Null when the extra is absent. TextUtils.equals in fillCommntData accepts null, so that
        // case simply never scrolls.
        SCROOL_TYPE = getIntent().getStringExtra("scrol_type");
        // Needs the ButterKnife.bind call above to have filled rlTopAll. The header height saved
        // here sets the scroll threshold for swapping the toolbar icons.
        rl_top_layoutParams = new FrameLayout.LayoutParams(rlTopAll.getLayoutParams());
        rl_top_Height = rl_top_layoutParams.height;
        commentView = new CommentView(this);
        newDetailsMuiltpleAdapter = new NewDetailsMuiltpleAdapter(list);
        // The adapter gets the same CommentView whose callbacks this activity handles.
        newDetailsMuiltpleAdapter.setCommentView(commentView);
        // Horizontal scrolling is disabled so only vertical movement reaches the list.
        linearLayoutManager = new LinearLayoutManager(NewsDetailMuiltActivity.this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerNews.setLayoutManager(linearLayoutManager);
        recyclerNews.setHasFixedSize(true);
        // The list sits inside the outer ObservableScrollView, so nested scrolling is off and the
        // outer view does all vertical scrolling.
        recyclerNews.setNestedScrollingEnabled(false);
        recyclerNews.setAdapter(newDetailsMuiltpleAdapter);


        // These header views are found by id rather than bound. webView is cast to ArticleWebView
        // because its load-finish listener is needed later.
        tv_title = (TextView) findViewById(R.id.detail_tv_title);
        tv_time = (TextView) findViewById(R.id.detail_tv_time);
        webView = (ArticleWebView) findViewById(R.id.detail_wv_content);
        titleImg = (ImageView) findViewById(R.id.detail_iv_pic);
        titleImg.setOnClickListener(this);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);



    }

    @Override
    public void setTopBar() {
    }

    @Override
    public void initListeners() {
        topBack.setOnClickListener(this);
        topRight.setOnClickListener(this);
        ivLeftChange.setOnClickListener(this);
        // Bottom-bar taps and comment publishing from CommentView land in the overridden callbacks
        // of this class.
        commentView.setOnCommentClickListener(this);
        commentView.setOnPublishClickListener(this);
        topRight.setOnClickListener(this);
        commentView.setShow(true);
        commentView.showAll();
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // canScrollVertically(-1) is false at the very top, so nothing is swapped there.
                // The threshold is half of status bar plus header height. With a 72px status bar
                // and a 144px header it is 108, so y=100 keeps the plain icons and y=120 switches
                // them. y=108 matches neither branch and leaves the icons as they are.
                if (scrollView.canScrollVertically(-1)) {
                    if (y < (getStatusBarHeight() + rl_top_Height) / 2) {
                        ivLeft.setVisibility(View.VISIBLE);
                        ivLeftChange.setVisibility(View.GONE);
                        topIvRight.setVisibility(View.VISIBLE);
                        topIvRightChange.setVisibility(View.GONE);
                    } else if (y > (getStatusBarHeight() + rl_top_Height) / 2) {
                        ivLeft.setVisibility(View.GONE);
                        ivLeftChange.setVisibility(View.VISIBLE);
                        topIvRight.setVisibility(View.GONE);
                        topIvRightChange.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        newDetailsMuiltpleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Ignores any position that is not inside list.
                if (list.size() > 0 && list.size() > position) {
                    // Types 6 and 7 are related-news rows, with and without an image, as built in
                    // handleRelate. A row of type "1" opens another article in this activity. Any
                    // other type opens the video page with its thumbnail. Type 8 rows are related
                    // stocks and open the stock page.
                    if (6 == list.get(position).getItemType() || 7 == list.get(position).getItemType()) {
                        if (list.get(position).getType().equals("1")) {
                            context.startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId",list.get(position).getNews_id() ));
                        } else {
                            context.startActivity(new Intent(context, VideoNewDetailActivity.class)
                                    .putExtra("thumbimg",list.get(position).getImage() )
                                    .putExtra("videoId", list.get(position).getNews_id() ));
                        }
                    } else if (8 == list.get(position).getItemType()) {
                        startActivity(new Intent(context, StockDetailActivity.class).putExtra("stockCode", list.get(position).getStockCode()).putExtra("stockExchange", list.get(position).getStockSuffix()));
                    }
                }
            }
        });
        newDetailsMuiltpleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.i("newsdetail", "position" + position);
                if (list.size() > 0 && list.size() > position) {

                    // A tap on a stock row's child view toggles the stock in the user's optional
                    // list: an isCollect of "0" adds it, and any other value deletes it. The id is
                    // the code and suffix joined by a dot, so code ABC with suffix XY becomes
                    // "ABC.XY". Logged-out users are sent to login instead.
                    if (8 == list.get(position).getItemType()) {
                        if (UserUtil.isLogin(NewsDetailMuiltActivity.this)) {
                            if ("0".equals(list.get(position).getIsCollect())) {
                                addStockToCollect(list.get(position).getStockCode() + "." + list.get(position).getStockSuffix(), list.get(position).getType(), position);
                            } else {
                                deleStockFromCollect(list.get(position).getStockCode() + "." + list.get(position).getStockSuffix(), list.get(position).getType(), position);
                            }
                        } else {
                            startActivity(new Intent(NewsDetailMuiltActivity.this, LoginNewActivity.class));
                        }
                    }else if(15==list.get(position).getItemType()){
                            startActivity(new Intent(NewsDetailMuiltActivity.this, CommentActivity.class).putExtra("newsId", newsId).putExtra("newsType", "1").putExtra("title", detail.getTitle()));
                    }
                }

            }
        });
       // Refreshes the three public counters only when the first visible position changes.
       // Scrolling that keeps the same first row leaves them as they were.
       recyclerNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);
               int visibleItemCount = linearLayoutManager.getChildCount();
               int totalItemCount = linearLayoutManager.getItemCount();
               int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
               if (firstVisible != firstVisibleItem) {
                   firstVisible = firstVisibleItem;
                   visibleCount = visibleItemCount;
                   totalCount = totalItemCount;

               }
           }
       });
    }

    /**
     * Header height taken from rlTopAll's layout params in initViews.
     */
    private int rl_top_Height;
    private FrameLayout.LayoutParams rl_top_layoutParams;
    /**
     * Becomes true when the ArticleWebView reports its load finished. Until then, comment
     * responses are stored in allDatas but not shown.
     */
    private boolean isLoadeOk;

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     */
    private int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Starts the request chain: the detail first, then the comments from its success callback.
     */
    @Override
    public void initData() {
        loadData();
    }

    /**
     * Adds a stock through MyUtils.addToOptionalSearch. On success it shows the add toast on the
     * UI thread, marks the row at position as collected, refreshes the list and posts
     * MyStockRefreshEvent on RxBus for any subscriber.
     */
    private void addStockToCollect(String code, String type, int position) {
        MyUtils.addToOptionalSearch(this, code, type, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showAdd(NewsDetailMuiltActivity.this, true, "");
                    }
                });

                list.get(position).setIsCollect("1");
                newDetailsMuiltpleAdapter.notifyDataSetChanged();
                RxBus.getInstance().post(new MyStockRefreshEvent());
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A response whose success flag is not "1" shows the failure variant of the same
                // toast with the server message.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showAdd(NewsDetailMuiltActivity.this, false, meta.getMessage());
                }
            }
        });
    }

    /**
     * Posts the access token and the dotted stock id to the optional-stock delete endpoint. On
     * success it sets the row back to "0", refreshes the list and posts the same refresh event.
     */
    private void deleStockFromCollect(String code, String type, final int position) {
        String url = FinetApp.getBASEURL() + StaticApi.optional_stock_delete;

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(this)));
        params.add(new RequestParam("stockid", code));
        HttpUtil.LoadDataPost(this, url, params, false, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showAdd(NewsDetailMuiltActivity.this, false, "");
                    }
                });

                list.get(position).setIsCollect("0");
                newDetailsMuiltpleAdapter.notifyDataSetChanged();
                RxBus.getInstance().post(new MyStockRefreshEvent());

            }


        });
    }


    /**
     * Requests the article detail. Logged-out users send an empty token, so the token parameter is
     * always present. The type is "1", the same value the comment requests send.
     */
    private void loadData() {
        final List<RequestParam> params = new ArrayList<>();
        // An empty id only raises a toast; the request still goes out with it.
        if (TextUtils.isEmpty(newsId)) {
            ToastUtil.showShort(context, "沒有newsId");
        }
        params.add(new RequestParam("newsid", newsId));
        if (UserUtil.isLogin(context)) {
            params.add(new RequestParam("token", UserUtil.getAccessToken(context)));
        } else {
            params.add(new RequestParam("token", ""));
        }
        params.add(new RequestParam("type", "1"));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.NEWS_DETAIL, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Parsing, filling the page and starting the comment request run in this order, so
                // detail is set before any code that reads it.
                detail = JSON.parseObject(data, NewsDetailMuiltEntity.class);
                filldata(detail);
                getCommentList();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the first page of five top-level comments; an empty commentid asks for top level.
     * The result replaces allDatas. It is shown at once only if the page has finished loading.
     * Otherwise handleRelate shows it after the load-finish callback, which keeps the comments
     * below the related sections.
     */
    private void getCommentList() {
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("newsid", newsId));
        params.add(new RequestParam("commentid", ""));
        params.add(new RequestParam("type", "1"));
        if (UserUtil.isLogin(context)) {
            params.add(new RequestParam("token", UserUtil.getAccessToken(context)));
        } else {
            params.add(new RequestParam("token", ""));
        }
        params.add(new RequestParam("page", "1"));
        params.add(new RequestParam("size", "5"));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COMMENT_LIST, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                allDatas.clear();
                // The local list here is the parsed page, and it shadows the adapter's list field.
                List<NewsDetailMuiltEntity> list = JSON.parseArray(data, NewsDetailMuiltEntity.class);
                allDatas.addAll(list);
                if(isLoadeOk){
                    fillCommntData(allDatas);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);

            }
        });
    }

    /**
     * Fills the header from the parsed detail, prepares the HTML and configures the WebView. The
     * related sections are not built here but in the load-finish callback this method registers.
     */
    private void filldata(final NewsDetailMuiltEntity newsDetail) {

        if (newsDetail == null)
            return;
        if (newsDetail == null)
            return;
        // Records the article in reading history and passes the title in both title slots.
        MyUtils.saveHistory(context, newsId, "1", newsDetail.getTitle(), newsDetail.getTitle(), newsDetail.getImage(), newsDetail.getDate());
        tv_title.setText(newsDetail.getTitle());
        tv_time.setText(newsDetail.getDate());
        Glide.with(context).load(newsDetail.getImage()).into(titleImg);
        // When the category id contains this first marker value, the cover image is hidden.
        if (!TextUtils.isEmpty(newsDetail.getCategory_id()) && newsDetail.getCategory_id().contains("1000066")) {
            titleImg.setVisibility(View.GONE);

        }
        // With the second marker, the first <img .../> tag is cut from the body, because the
        // reluctant .*? stops at the first "/>". For "<p>A</p><img src='x'/><img src='y'/>" only
        // the x image is removed.
        if (!TextUtils.isEmpty(newsDetail.getCategory_id()) && newsDetail.getCategory_id().contains("1000134")) {
            newsDetail.setContent(newsDetail.getContent().replaceFirst("<img.*?/>", ""));
        }
        // Source, reading, author and transfer each show with their localized label prefix only
        // when non-empty. An empty value hides the row instead of leaving a bare label.
        if (TextUtils.isEmpty(newsDetail.getSource())) {
            tvCome.setVisibility(View.GONE);
        } else {
            tvCome.setVisibility(View.VISIBLE);
            tvCome.setText(getResources().getString(R.string.news_come) + newsDetail.getSource());
        }
        if (TextUtils.isEmpty(newsDetail.getReading())) {
            tvReading.setVisibility(View.GONE);
        } else {
            tvReading.setVisibility(View.VISIBLE);
            tvReading.setText(getResources().getString(R.string.news_reading) + newsDetail.getReading());
        }
        if (TextUtils.isEmpty(newsDetail.getAuthor())) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setVisibility(View.VISIBLE);
            tvAuthor.setText(getResources().getString(R.string.author) + newsDetail.getAuthor());
        }
        if (TextUtils.isEmpty(newsDetail.getTransfer())) {
            tvTransf.setVisibility(View.GONE);
        } else {
            tvTransf.setVisibility(View.VISIBLE);
            tvTransf.setText(getResources().getString(R.string.transfer) + newsDetail.getTransfer());
        }
        // The highlighted content is wrapped by HtmlUtil.getHtml2 twice with the same arguments,
        // once to load it and once to pull out image URLs. This keeps the gallery in step with
        // what is rendered.
        String content = loadRelatedStock(newsDetail);
        fillWebviewData(HtmlUtil.getHtml2(content, "", "", "1.8"));
        imageUrls = HtmlUtil.returnImageUrlsFromHtml(HtmlUtil.getHtml2(content, "", "", "1.8"));
        if (!TextUtils.isEmpty(newsDetail.getImage())) {
            // The cover goes to index 0, so gallery positions for body images shift by one when a
            // cover exists.
            imageUrls.add(0, newsDetail.getImage());
        }
        setFontSize();
        // JavaScript must be enabled for the injected click scripts. The interface name
        // newsimagelistener is the object those scripts call.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ImageClickJavaScriptObject(context, imageUrls), "newsimagelistener");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After the page finishes, scripts attach click handlers to images, to HK_Decode
                // elements and to the stockCode font tags that loadRelatedStock produced.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                addImageClickListener(view);
                addHk_DecodeClickListener(view);
                gotoCenter(view);
                // The ArticleWebView load-finish listener is registered here, inside
                // onPageFinished. Its callback reveals the scroll view and header, sets isLoadeOk,
                // and appends the related sections and comments.
                webView.setOnLoadFinishListener(new ArticleWebView.OnLoadFinishListener() {
                    @Override
                    public void onLoadFinish() {
                        scrollView.setVisibility(View.VISIBLE);
                        isLoadeOk = true;
                        titleImg.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.VISIBLE);
                        rlTitle.setVisibility(View.VISIBLE);
                        LogUtils.i("collect","执行"+newsDetail);
                       handleRelate(newsDetail);
                    }
                });

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("url", "url=" + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
        });
        // Reads the field detail, which is the same object as newsDetail when called from
        // loadData. A collect value of 0 means not collected; any other number means collected.
        commentView.setCommentNumber(detail.getComfinnetNum());
        if (detail.getCollect() == 0) {
            commentView.setCollectionStatus(false);
        } else {
            commentView.setCollectionStatus(true);
        }
    }

    /**
     * Waits for the next layout pass of the list so the row views exist, then finds the comment
     * block and scrolls the outer view to it. The listener removes itself after one pass.
     * removeOnGlobalLayoutListener needs API 16, so older devices use the deprecated name.
     */
    private void goCommentLocation() {
        ViewTreeObserver vto = recyclerNews.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The loop keeps the last index whose type is 10. If no such row exists,
                // Num_comment keeps its earlier value, and index 0 never scrolls.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getItemType() == 10) {
                        Num_comment = i;
                    }
                }

                if (Num_comment > 0 && list.size() > Num_comment) {
                    // findViewByPosition returns null for a row that is not laid out, and then
                    // nothing scrolls.
                    view = linearLayoutManager.findViewByPosition(Num_comment);
                    if (view != null) {
                        // After 500 ms the target is the row's window y minus the scroll view's
                        // window y. With the outer view at the top, a row at y 1800 and the scroll
                        // view at y 200 give smoothScrollTo(0, 1600).
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollView != null) {
                                    int[] comment_numxy = new int[2];
                                    int[] easyScrollxy = new int[2];

                                    view.getLocationInWindow(comment_numxy);
                                    scrollView.getLocationInWindow(easyScrollxy);
                                    scrollView.smoothScrollTo(0, (comment_numxy[1] -
                                            easyScrollxy[1]));
                                }
                            }
                        }, 500);
                    }
                }
                if (Build.VERSION.SDK_INT >= 16) {
                    recyclerNews.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recyclerNews.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }

    /**
     * Set to the article title whenever the article has stock codes.
     */
    private String title;

    // Wraps each related stock code found in the content in a clickable highlighted tag
    private String loadRelatedStock(NewsDetailMuiltEntity newsDetail) {
        String content;
        String secCode = newsDetail.getSecCode();
        content = newsDetail.getContent();
        if (!TextUtils.isEmpty(secCode)) {
            // secCode is a comma list of code-dash-market pairs. For "00700-HK,600000-XX", the HK
            // pair loses its leading zeros and becomes "700.HKEX,". The other pair starts with 6
            // and becomes "600000.SSE,". Any other non-HK code gets ".SZSE". Pairs without a dash
            // are skipped.
            String[] split = secCode.split(",");
            String codes = "";
            title = newsDetail.getTitle();
            content = newsDetail.getContent();
            for (String string : split) {
                String[] split1 = string.split("\\-");
                if (split1.length > 1) {
                    if (TextUtils.equals("HK", split1[1])) {
                        codes = codes + split1[0].replaceFirst("^0*", "") + ".HKEX,";

                    } else {
                        if (split1[0].startsWith("6")) {
                            codes = codes + split1[0] + ".SSE,";
                        } else {
                            codes = codes + split1[0] + ".SZSE,";
                        }
                    }
                    // Each pair is replaced everywhere in the content by a stockCode-class font
                    // tag around the same text. The pair string itself is used as the regex
                    // pattern.
                    content = content.replaceAll(string, "<font class = 'stockCode' color='#832229'>" + string + "</font>");
                }
            }

        }
        return content;
    }

    /**
     * Sets an onclick on every img that passes its src to openImage on the newsimagelistener
     * bridge, which was created with the same imageUrls list.
     */
    private void addImageClickListener(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function() " +
                "     { " +
                "         window.newsimagelistener.openImage(this.src);" +
                "      }  " +
                "}" +
                "})()");
    }

    /**
     * Same pattern for elements whose name attribute is HK_Decode; they call startnewactivity with
     * the element's src.
     */
    private void addHk_DecodeClickListener(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByName(\"HK_Decode\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function() " +
                "     { " +
                "         window.newsimagelistener.startnewactivity(this.src);" +
                "      }  " +
                "}" +
                "})()");
    }

    /**
     * Binds each stockCode-class element from loadRelatedStock to showBigImage with its inner
     * HTML, which is the original pair text such as "00700-HK".
     */
    private void gotoCenter(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByClassName(\"stockCode\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function() " +
                "     { " +
                "         window.newsimagelistener.showBigImage(this.innerHTML);" +
                "      }  " +
                "}" +
                "})()");
    }


    /**
     * Defines a ResizeImages function in the page that caps each image's width at the body's
     * client width, then calls it. A 1200px image in a 1000px body is set to 1000.
     */
    private void setImg(WebView webView) {
        String js = "javascript:"
                + "function ResizeImages() {"
                + "var myimg,oldwidth;"
                + "var maxwidth = document.body.clientWidth;"
                + "for(i=0;i <document.images.length;i++){"
                + "myimg = document.images[i];"
                + "if(myimg.width > maxwidth){"
                + "oldwidth = myimg.width;"
                + "myimg.width = maxwidth;"
                + "}" + "}" + "}";

        String width = String.valueOf(ScreenUtil.getScreenWidth(this));

        webView.loadUrl(js);
        webView.loadUrl("javascript:ResizeImages();");
    }

    /**
     * Maps the stored level to a text zoom: 1 gives 100%, 2 gives 110% and 3 gives 125%. Any other
     * level leaves the current zoom unchanged.
     */
    private void setFontSize() {
        WebSettings settings = webView.getSettings();
        int level = FinetSettings.getFontSize(context);
        if (settings != null) {
            switch (level) {
                case 1:
                    settings.setTextZoom(100);
                    break;
                case 2:
                    settings.setTextZoom(110);
                    break;
                case 3:
                    settings.setTextZoom(125);
                    break;
            }

        }
    }

    /**
     * Appends three sections to list in this order: share (only if any share platform is
     * installed), related stocks and related news. It then fills the comments from allDatas. Each
     * section starts with a type-4 heading whose titleCode is 1, 2 or 3.
     */
    private void handleRelate(NewsDetailMuiltEntity newsDetail) {
        List<SHARE_MEDIA> install = ShareUtils.getSharePlatForm(this);
        LogUtils.i("collect","执行install"+install.size());
        if (install.size() > 0) {
            NewsDetailMuiltEntity sharetitle = new NewsDetailMuiltEntity();
            sharetitle.setTitle(getResources().getString(R.string.share));
            sharetitle.setTitleCode(1);
            sharetitle.setItemType(4);
            list.add(sharetitle);
            NewsDetailMuiltEntity share = new NewsDetailMuiltEntity();
            share.setTitle( newsDetail.getTitle());
            share.setNews_id(newsDetail.getNews_id());
            share.setImage(newsDetail.getImage());
            share.setSummary(newsDetail.getSummary());
            // Share text is the plain text from HtmlUtil.getShareContent. Above 300 characters it
            // is cut to its first 290, so a 350-character text yields 290 and a 300-character text
            // stays whole.
            if (HtmlUtil.getShareContent(newsDetail.getContent()).length()>300){
                share.setContent( HtmlUtil.getShareContent(newsDetail.getContent()).substring(0,290));
            }else{
                share.setContent( HtmlUtil.getShareContent(newsDetail.getContent()));
            }
            share.setItemType(5);
          share.setInstall(install);
            list.add(share);
        }
        LogUtils.i("collect", "list添加完share" + list.size());
        // Related stocks become type-8 rows that copy price change, code, name, type, suffix and
        // collect flag, which the click handlers read later.
        if (newsDetail.getRelatedStock().size() > 0) {
            NewsDetailMuiltEntity stocktitle = new NewsDetailMuiltEntity();
            stocktitle.setTitle(getResources().getString(R.string.related_stock));
            stocktitle.setItemType(4);
            stocktitle.setTitleCode(2);
            list.add(stocktitle);
            for (int i = 0; i < newsDetail.getRelatedStock().size(); i++) {
                NewsDetailMuiltEntity stock = new NewsDetailMuiltEntity();
                stock.setItemType(8);
                stock.setChg(newsDetail.getRelatedStock().get(i).getChg());
                stock.setPchg(newsDetail.getRelatedStock().get(i).getPchg());
                stock.setStockCode(newsDetail.getRelatedStock().get(i).getStockCode());
                stock.setStockName(newsDetail.getRelatedStock().get(i).getStockName());
                stock.setType(newsDetail.getRelatedStock().get(i).getType());
                stock.setStockSuffix(newsDetail.getRelatedStock().get(i).getStockSuffix());
                stock.setIsCollect(newsDetail.getRelatedStock().get(i).getIsCollect());
                list.add(stock);
            }
        }

        LogUtils.i("collect", "newsDetail.getRelatedNews().size()" + newsDetail.getRelatedNews().size());

        if (newsDetail.getRelatedNews().size() > 0) {
            NewsDetailMuiltEntity newstitle = new NewsDetailMuiltEntity();
            newstitle.setTitle(getResources().getString(R.string.relate_video));
            newstitle.setItemType(4);
            newstitle.setTitleCode(3);
            list.add(newstitle);
            for (int j = 0; j < newsDetail.getRelatedNews().size(); j++) {
                NewsDetailMuiltEntity news = new NewsDetailMuiltEntity();
                // A related item without an image becomes a type-7 row; otherwise it is type 6 and
                // carries the image. Both open the same way on click.
                if (TextUtils.isEmpty(newsDetail.getRelatedNews().get(j).getImage())) {
                    news.setItemType(7);
                } else {
                    news.setItemType(6);
                    news.setImage(newsDetail.getRelatedNews().get(j).getImage());
                }
                news.setTitle(newsDetail.getRelatedNews().get(j).getTitle());
                news.setDate(newsDetail.getRelatedNews().get(j).getDate());
                news.setSource(newsDetail.getRelatedNews().get(j).getSource());
                news.setReading(newsDetail.getRelatedNews().get(j).getReading());
                news.setType(newsDetail.getRelatedNews().get(j).getType());
                news.setNews_id(newsDetail.getRelatedNews().get(j).getNews_id());
                list.add(news);
            }
        }
        LogUtils.i("collect", "list添加完新闻" + list.size());

        // If the comments arrived first, this shows them. If not, allDatas is still empty, so the
        // empty-state rows appear until the comment response calls fillCommntData again.
        fillCommntData(allDatas);

    }

    /**
     * Turns a page of comments into rows nested in the single comment block, or adds a heading and
     * an empty-state row when the page is empty. Before rebuilding it removes the empty-state rows
     * and the see-all row, and on a first fill the block too. This stops repeated calls from
     * stacking duplicates.
     */
    public void fillCommntData(List<NewsDetailMuiltEntity> allDatas) {
        LogUtils.i("collect", "fillCommntData" + allDatas.size());
        commentList.clear();
        if (allDatas.size() > 0) {
            NewsDetailMuiltEntity news_title = new NewsDetailMuiltEntity();
            news_title.setTitle(getResources().getString(R.string.relate_comment));
            news_title.setItemType(4);
            news_title.setTitleCode(4);
            // The heading sits inside commentList rather than in list, so it moves with the block.
            commentList.add(news_title);
            if (empty != null) {
                list.remove(empty);
            }
            if (newstitle != null) {
                list.remove(newstitle);
            }
            if (commentAll != null)
                list.remove(commentAll);
            if (comment != null && isFirst) {
                list.remove(comment);
            }

            for (int i = 0; i < allDatas.size(); i++) {

                // A comment with replies produces its type-9 row followed by one type-11 row per
                // reply. Each reply records its index, the reply count and the parent comment id
                // as maincommfineId. A comment without replies produces only the type-9 row.
                if (allDatas.get(i).getSubCommfinne().size() > 0) {
                    NewsDetailMuiltEntity title = new NewsDetailMuiltEntity();
                    title.setItemType(9);
                    title.setNickName(allDatas.get(i).getNickName());
                    title.setHeadImg(allDatas.get(i).getHeadImg());
                    title.setDate(allDatas.get(i).getDate());
                    title.setContent(allDatas.get(i).getContent());
                    title.setIspra(allDatas.get(i).getIspra());
                    title.setCommfinneId(allDatas.get(i).getCommfinneId());
                    title.setPraiseNum(allDatas.get(i).getPraiseNum());
                    title.setUserId(allDatas.get(i).getUserId());

                    commentList.add(title);
                    if (allDatas.get(i).getSubCommfinne().size() > 0) {
                        for (int j = 0; j < allDatas.get(i).getSubCommfinne().size(); j++) {
                            NewsDetailMuiltEntity reply = new NewsDetailMuiltEntity();
                            reply.setItemType(11);
                            reply.setList_postition(j);
                            reply.setReply_size(allDatas.get(i).getSubCommfinne().size());
                            reply.setNickName(allDatas.get(i).getSubCommfinne().get(j).getNickName());
                            reply.setHeadImg(allDatas.get(i).getSubCommfinne().get(j).getHeadImg());
                            reply.setDate(allDatas.get(i).getSubCommfinne().get(j).getDate());
                            reply.setContent(allDatas.get(i).getSubCommfinne().get(j).getContent());
                            reply.setIspra(allDatas.get(i).getSubCommfinne().get(j).getIspra());
                            reply.setCommfinneId(allDatas.get(i).getSubCommfinne().get(j).getCommfinneId());
                            reply.setMaincommfineId(allDatas.get(i).getCommfinneId());
                            reply.setUserId(allDatas.get(i).getSubCommfinne().get(j).getUserId());
                            reply.setPraiseNum(allDatas.get(i).getSubCommfinne().get(j).getPraiseNum());
                            reply.setReply_user(allDatas.get(i).getSubCommfinne().get(j).getReply_user());
                            LogUtils.i("mainId" + allDatas.get(i).getCommfinneId());
                            reply.setMaincommfineId(allDatas.get(i).getCommfinneId());
                            reply.setReply_userName(allDatas.get(i).getSubCommfinne().get(j).getReply_userName());
                            commentList.add(reply);
                        }
                    }
                    // A type-16 divider follows every comment except the last. Three comments give
                    // comment, divider, comment, divider, comment.
                    if (i != allDatas.size() - 1) {
                        NewsDetailMuiltEntity line = new NewsDetailMuiltEntity();
                        line.setItemType(16);
                        commentList.add(line);
                    }
                } else {
                    NewsDetailMuiltEntity title = new NewsDetailMuiltEntity();
                    title.setItemType(9);
                    title.setNickName(allDatas.get(i).getNickName());
                    title.setHeadImg(allDatas.get(i).getHeadImg());
                    title.setDate(allDatas.get(i).getDate());
                    title.setContent(allDatas.get(i).getContent());
                    title.setIspra(allDatas.get(i).getIspra());
                    title.setCommfinneId(allDatas.get(i).getCommfinneId());
                    title.setPraiseNum(allDatas.get(i).getPraiseNum());
                    title.setUserId(allDatas.get(i).getUserId());
                    commentList.add(title);
                    if (i != allDatas.size() - 1) {
                        NewsDetailMuiltEntity line = new NewsDetailMuiltEntity();
                        line.setItemType(16);
                        commentList.add(line);
                    }
                }
            }
            // On a first fill the block becomes type 10 and is appended. Later fills only hand it
            // the rebuilt list, since it is already in place.
            if (isFirst) {

                comment.setItemType(10);
                comment.setCommentList(commentList);
                list.add(comment);
            } else {
                comment.setCommentList(commentList);
            }

            // Five or more comments, a full page of the requested size 5, add the see-all row
            // after the block.
            if (allDatas.size() > 5 || allDatas.size() == 5) {
                commentAll.setItemType(15);
                list.add(commentAll);
            }
            LogUtils.i("collect", "list添加完评论" + list.size());
            newDetailsMuiltpleAdapter.notifyDataSetChanged();
        } else {
            // With no comments, the heading and empty-state row are created and added once. While
            // the fields still hold them, later empty pages add nothing.
            if (newstitle == null) {
                newstitle = new NewsDetailMuiltEntity();
                newstitle.setTitle(getResources().getString(R.string.relate_comment));
                newstitle.setItemType(4);
                newstitle.setTitleCode(4);
                list.add(newstitle);
            }
            if (empty == null) {
                empty = new NewsDetailMuiltEntity();
                empty.setItemType(14);
                list.add(empty);
            }
            LogUtils.i("collect", "list添加完评论" + list.size());
            newDetailsMuiltpleAdapter.notifyDataSetChanged();
        }
        if (TextUtils.equals(Constants.MESSAGE_SCROOL, SCROOL_TYPE)) {
            goCommentLocation();
        }
    }


    /**
     * Empty-state row (type 14) and its heading. A non-null value means they were created for an
     * empty comment page.
     */
    private NewsDetailMuiltEntity empty;
    private NewsDetailMuiltEntity newstitle;

    /**
     * A null base URL loads the page as about:blank, so relative paths in the content have no
     * origin to resolve against.
     */
    private void fillWebviewData(String content) {
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    @Override
    public void commentListClickListener(int number) {
        // Opens the full comment list for this article; the number passed in is not used.
        startActivity(new Intent(this, CommentActivity.class).putExtra("newsId", newsId).putExtra("newsType", "1").putExtra("title", detail.getTitle()));
    }

    @Override
    public void collectionListClickListener(boolean isCollection) {
        // The flag is the current state. If the article is collected, any open collect pop-up
        // closes first and the article is removed. If not, any pending toast is cleared and the
        // article is added.
        LogUtils.i("collect", "回传isCollection" + isCollection);
        if (isCollection) {
            if (collectDialog != null) {
                collectDialog.dismiss();
                collectDialog = null;
            }
            deleteCollect();
        } else {
            ToastUtil.CancelToast();
            Collect();
        }

    }

    @Override
    public void shareListClickListener(boolean isZan) {
        LogUtils.i("分享弹窗");
        // The bar's share icon opens the grid share sheet.
        showCommentDialog();
    }

    @Override
    public void showRlComment(boolean isShow) {
        // Tracks whether the comment input is visible, for back-key handling, and recolors the
        // status bar to match.
        isShowRlComment = isShow;
        setImmersionBar(isShow);
    }

    @Override
    public void publishComment(String comment) {
        // If the empty-state row exists, no comment block has been added yet, so the next fill
        // must add it. Otherwise the block is already in list and only its contents change.
        if (empty == null) {
            isFirst = false;
        } else {
            isFirst = true;
        }
        LogUtils.i("publishComment=====" + comment);
        // A comid of "0" with empty reply fields marks a top-level comment.
        commentPublish("0", "", comment,"");
    }

    @Override
    public void publishReplyComment(String commenid, String uid, String comment,String commentReplyId) {
        // A reply implies that comments already exist, so the block is updated in place.
        isFirst = false;
        LogUtils.i("publishReplyComment=====" + comment);
        commentPublish(commenid, uid, comment,commentReplyId);
    }

    @BindView(R.id.tv_shadow)
    TextView tvShadow;

    /**
     * Builds a bottom sheet with a four-column grid of installed share platforms. The adapter gets
     * both its own click listener and a RecyclerArrayAdapter listener, and both share the same
     * payload. Dismissing by any route clears commentSheetDialog through the dismiss listener.
     */
    private void showCommentDialog() {

        commentSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_share, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_share);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        final List<SHARE_MEDIA> install = ShareUtils.getSharePlatForm(this);
        final NewsShareAdapter shareAdapter = new NewsShareAdapter(this);
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setViewCode(3);
        shareAdapter.addAll(install);
        shareAdapter.setOnItemClickListener(new NewsShareAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                LogUtils.i("=data.getInstall()==" + install.size());
                LogUtils.i("position" + position);
                if (install.size() > position) {
                    String shareName = install.get(position).name();
                    String content;
                    // Share text falls back to the title when the summary is empty. The link comes
                    // from formatting NEWS_SHARE with "1", the news id and "1".
                    if (TextUtils.isEmpty(detail.getSummary())) {
                        content = detail.getTitle();
                    } else {
                        content = detail.getSummary();
                    }
                    ShareUtils.shareAction(NewsDetailMuiltActivity.this, shareName, detail.getTitle(), content, detail.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNews_id(), "1"));
                    commentSheetDialog.dismiss();
                }
            }
        });
        RelativeLayout rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentSheetDialog.dismiss();
                commentSheetDialog = null;
            }
        });
        commentSheetDialog.setContentView(view);
        commentSheetDialog.show();
        commentSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                commentSheetDialog = null;
            }
        });
        shareAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.i("=data.getInstall()==" + install.size());
                LogUtils.i("position" + position);
                if (install.size() > position) {
                    String shareName = install.get(position).name();
                    String content;
                    if (TextUtils.isEmpty(detail.getSummary())) {
                        content = detail.getTitle();
                    } else {
                        content = detail.getSummary();
                    }
                    ShareUtils.shareAction(NewsDetailMuiltActivity.this, shareName, detail.getTitle(), content, detail.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNews_id(), "1"));
                    commentSheetDialog.dismiss();
                }

            }
        });


    }

    /**
     * Posts a comment or reply for this article. On success it raises the comment count shown in
     * the bar and reloads the first comment page, which rebuilds the comment block through
     * getCommentList.
     */
    private void commentPublish(String commenid, String uid, String comment,String commentReplyId) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", detail.getNews_id()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("type", "1"));
        params.add(new RequestParam("content", comment));
        params.add(new RequestParam("position", "北京"));
        params.add(new RequestParam("title", detail.getTitle()));
        params.add(new RequestParam("title_sc", ""));
        // comid is the parent comment id, reply_user the replied user's id and comment_id the
        // replied reply's id. All three come straight from the caller.
        params.add(new RequestParam("comid", commenid));
        params.add(new RequestParam("reply_user", uid));
        params.add(new RequestParam("comment_id", commentReplyId));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.video_comment_publish_success));
                detail.setComfinnetNum(detail.getComfinnetNum() + 1);
                commentView.setCommentNumber(detail.getComfinnetNum());
                getCommentList();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * Adds the article to the user's collection. On success the bar shows it as collected and the
     * confirmation pop-up opens on the UI thread. A meta failure shows the server message.
     */
    private void Collect() {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", newsId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(this)));
        params.add(new RequestParam("type", "1"));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COLLECT, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                commentView.setCollectionStatus(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showColectDialog();
                    }
                });

            }

            @Override
            protected void onMetaFailure(Meta meta) {
                super.onMetaFailure(meta);
                ToastUtil.showShort(NewsDetailMuiltActivity.this, meta.getMessage());
            }
        });
    }

    /**
     * Sizes the pop-up to 40% of screen height and 60% of width, so 1920 by 1080 gives 768 by 648.
     * It dismisses itself after two seconds if still open, and its positive action opens the share
     * sheet.
     */
    private void showColectDialog() {
        collectDialog = new NewsCollectDialog(this);
        collectDialog.setOnClickListener(new NewsCollectDialog.OnClickListener() {
            @Override
            public void onPositiveClick(String name) {
                showCommentDialog();
            }
        });
        collectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LogUtils.i("collect", "单击其他地方消失");
                // Nulling the field lets the timed task and the un-collect path skip a dialog that
                // has already closed.
                collectDialog = null;
            }
        });
        Window window = collectDialog.getWindow();
        WindowManager m = getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();

        p.height = (int) (ScreenUtil.getScreenHeight(this) * 0.4);
        p.width = (int) (ScreenUtil.getScreenWidth(this) * 0.6);
        window.setAttributes(p);
        collectDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (collectDialog != null)
                    collectDialog.dismiss();
            }

        }, 2000);
    }

    /**
     * Removes the article from the collection with a GET keyed by nid. On success the bar shows
     * not collected, and on the UI thread any open pop-up closes and the removal toast appears.
     */
    private void deleteCollect() {
        LogUtils.i("collect", "开始");
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("nid", newsId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COLLECT_DELATE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                commentView.setCollectionStatus(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (collectDialog != null)
                            collectDialog.dismiss();
                        ToastUtil.showCollect(NewsDetailMuiltActivity.this, false, "");
                    }
                });


            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_iv_pic:
                // Opens PicDetailActivity with the full image list and the cover as the current
                // item. This happens only when the article has a cover and imageUrls is set.
                if (!TextUtils.isEmpty(detail.getImage()) && imageUrls != null) {
                    Intent intent = new Intent();
                    intent.putExtra("imageUrls", (Serializable) imageUrls);
                    intent.putExtra("curImageUrl", detail.getImage());
                    intent.setClass(context, PicDetailActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_left_change:
                finish();
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right:
                showBottomDialog();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down and the share SDK released before super.onDestroy runs.
        webView.removeAllViews();
        webView.destroy();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * Builds the reading-settings sheet. It holds a horizontal row of installed share platforms
     * (view code 2), three text-size options and a brightness bar. The option that matches the
     * stored font level is drawn in C33 and the others in gray_d12.
     */
    private void showBottomDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_news_share, null);
        CustomHRecyclerView recyclerView = (CustomHRecyclerView) view.findViewById(R.id.recyclerView_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final List<SHARE_MEDIA> install = ShareUtils.getSharePlatForm(this);
        final NewsShareAdapter adapter = new NewsShareAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setViewCode(2);
        adapter.addAll(install);
        adapter.setOnItemClickListener(new NewsShareAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (install.size() > position) {
                    String shareName = install.get(position).name();
                    String content;
                    if (TextUtils.isEmpty(detail.getSummary())) {
                        content = detail.getTitle();
                    } else {
                        content = detail.getSummary();
                    }
                    ShareUtils.shareAction(NewsDetailMuiltActivity.this, shareName, detail.getTitle(), content, detail.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNews_id(), "1"));
                    bottomSheetDialog.dismiss();
                }
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.i("=data.getInstall()==" + install.size());
                LogUtils.i("position" + position);
                if (install.size() > position) {
                    String shareName = install.get(position).name();
                    String content;
                    if (TextUtils.isEmpty(detail.getSummary())) {
                        content = detail.getTitle();
                    } else {
                        content = detail.getSummary();
                    }
                    ShareUtils.shareAction(NewsDetailMuiltActivity.this, shareName, detail.getTitle(), content, detail.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNews_id(), "1"));
                    bottomSheetDialog.dismiss();
                }

            }
        });
        RelativeLayout rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);

        final TextView middle = (TextView) view.findViewById(R.id.tv_middle);
        final TextView large = (TextView) view.findViewById(R.id.tv_large);
        final TextView large_big = (TextView) view.findViewById(R.id.tv_big);

        WebSettings settings = webView.getSettings();
        int level = FinetSettings.getFontSize(context);
        if (settings != null) {
            switch (level) {
                case 1:
                    middle.setTextColor(getResources().getColor(R.color.C33));
                    large.setTextColor(getResources().getColor(R.color.gray_d12));
                    large_big.setTextColor(getResources().getColor(R.color.gray_d12));
                    break;
                case 2:
                    middle.setTextColor(getResources().getColor(R.color.gray_d12));
                    large.setTextColor(getResources().getColor(R.color.C33));
                    large_big.setTextColor(getResources().getColor(R.color.gray_d12));
                    break;
                case 3:
                    middle.setTextColor(getResources().getColor(R.color.gray_d12));
                    large.setTextColor(getResources().getColor(R.color.gray_d12));
                    large_big.setTextColor(getResources().getColor(R.color.C33));
                    break;

            }

        }


        // The bar spans 0 to 255, the same range as the system screen_brightness setting it starts
        // from.
        final SeekBar screen = (SeekBar) view.findViewById(R.id.progress);
        LogUtils.i("screen", "getSystemBrightness()" + getSystemBrightness());
        screen.setMax(255);
        screen.setProgress(getSystemBrightness());
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                bottomSheetDialog = null;
            }
        });
        // Each size option stores its constant, reapplies the zoom through setFontSize and moves
        // the highlight to itself.
        middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinetSettings.setFontSize(context, Constants.FONT_SIZE_SMALL);
                setFontSize();
                middle.setTextColor(getResources().getColor(R.color.C33));
                large.setTextColor(getResources().getColor(R.color.gray_d12));
                large_big.setTextColor(getResources().getColor(R.color.gray_d12));
            }
        });
        large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinetSettings.setFontSize(context, Constants.FONT_SIZE_MIDDLE);
                setFontSize();
                middle.setTextColor(getResources().getColor(R.color.gray_d12));
                large.setTextColor(getResources().getColor(R.color.C33));
                large_big.setTextColor(getResources().getColor(R.color.gray_d12));
            }
        });
        large_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinetSettings.setFontSize(context, Constants.FONT_SIZE_MAX);
                setFontSize();
                middle.setTextColor(getResources().getColor(R.color.gray_d12));
                large.setTextColor(getResources().getColor(R.color.gray_d12));
                large_big.setTextColor(getResources().getColor(R.color.C33));
            }
        });

        screen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                LogUtils.i("screen", "screen.getProgress()" + screen.getProgress());
                // Brightness changes apply only on API 23 and up. Without write-settings
                // permission, each change opens the system page to grant it instead of applying.
                // That request returns to onActivityResult with code 0.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(NewsDetailMuiltActivity.this)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 0);
                    } else {
                        setScreenBrightness(screen.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetDialog = null;
            }
        });


    }

    @BindView(R.id.rl_top_all)
    RelativeLayout rlTopAll;

    /**
     * Applies the 0 to 255 value to this window as a 0 to 1 fraction, so 128 gives about 0.502. It
     * then saves the value system-wide.
     */
    private void setScreenBrightness(int b) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.screenBrightness = b / 255f;
        getWindow().setAttributes(localLayoutParams);
        saveBrightness(getContentResolver(), b);
    }

    /**
     * Sets brightness mode 0, the platform's manual mode, so automatic brightness does not
     * override the stored level. It then writes the level and notifies observers of that setting's
     * URI.
     */
    public static void saveBrightness(ContentResolver resolver, int brightness) {
        Settings.System.putInt(resolver,
                "screen_brightness_mode", 0);
        Uri uri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(resolver, "screen_brightness",
                brightness);
        resolver.notifyChange(uri, null);
    }

    /**
     * Reads the system level. A missing setting leaves 0.
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(),
                    "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }


    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated fields after the base class's onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @BindView(R.id.rl_collection)
    RelativeLayout rlCollection;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean keyDown = false;
        // While the comment input shows, back hides it and reports the key as handled, so the
        // activity stays open. Every other key goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowRlComment) {
            commentView.hideAll();
            keyDown = true;
        } else {
            keyDown = super.dispatchKeyEvent(event);
        }
        return keyDown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("分享回调");
        // Forwards results to the share SDK so share flows can complete. The write-settings
        // request also returns here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

}
