/*
 * Shows one stock-comment article, picked by the "nid" intent extra, with a CommentView bar under
 * it. initViews reads the extra and wires the views, initData calls loadData, and the GET response
 * is parsed into articleEntity, which fillData renders into text views, a WebView and an image.
 * The comment-list, publish and praise paths all read articleEntity, so they rely on a load having
 * finished first. Opening the comment list sets isGoComment, and onResume then reloads the article
 * so the returned page shows current data. The bar styling switches between two ImmersionBar
 * setups depending on whether the comment input is showing.
 */
package com.jalvirel.finet.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.ArticleEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.KeyboardPatch;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 观点评论详情
 */
public class StockCommentDetailActivity extends BaseBackActivity implements CommentView.CommentCallback, CommentView.PublishCommentCallback {


    private RelativeLayout rlBack;


    private WebView wvContent;
    /**
     * Article id taken from the "nid" extra and sent unchanged as the request parameter of the
     * same name.
     */
    private String nid;

    private TextView tvTime, tvName, tvName2, tvCompany;
    /**
     * Stays null until the first successful load, then is replaced on every reload; the comment
     * and praise paths read it.
     */
    private ArticleEntity articleEntity;
    private ImageView ivPic;

    private TextView tv_title;
    private CommentView commentView;
    /**
     * Set to true only in commentListClickListener, and nothing in this class sets it back, so
     * every later onResume reloads the article.
     */
    private boolean isGoComment;

    @Override
    public int setContentView() {
        return R.layout.activity_stock_comment_detail_cn;
    }


    @Override
    public void initViews() {

        // The id must be read before initData runs, because loadData sends this field.
        Intent intent = getIntent();
        nid = intent.getStringExtra("nid");

        tvCompany = (TextView) findViewById(R.id.article_tv_company);
        tvName = (TextView) findViewById(R.id.article_tv_name);
        tvName2 = (TextView) findViewById(R.id.article_tv_name2);
        tvTime = (TextView) findViewById(R.id.article_tv_time);
        wvContent = (WebView) findViewById(R.id.article_wv_content);
        ivPic = (ImageView) findViewById(R.id.article_iv_pic);
        // The activity registers itself as both the comment-click and publish callback, so
        // CommentView events arrive in the overridden methods below.
        commentView = new CommentView(this);
        commentView.setOnCommentClickListener(this);
        commentView.setOnPublishClickListener(this);

        commentView.showAllExceptCollect();
        commentView.setCommentShow();
        // Kept so publishComment can scroll back to the top after posting.
        sv_main = (ScrollView) findViewById(R.id.sv_main);
        commentView.showCommentAll();
    }

    private RelativeLayout rl_top;
    private ScrollView sv_main;

    /**
     * Only on Lollipop and later does this let the layout extend under transparent status and
     * navigation bars, and attach an enabled KeyboardPatch to the root content FrameLayout.
     */
    private void initTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(0);
            getWindow().setStatusBarColor(0);

        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        KeyboardPatch keyboardPatch = new KeyboardPatch(this, content);
            //状态栏监听使用，关闭开启keyboardPatch. keyboardPatch.enable()启动
            keyboardPatch.enable();
        }
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.article_report));
        // The title view is looked up here rather than in initViews, and fillData writes the
        // localized title into it.
        tv_title = (TextView) findViewById(R.id.article_tv_title);
    }

    @Override
    protected void initImmersionBar() {
        // After the base setup, the styling for a hidden comment input is applied as the starting
        // state.
        super.initImmersionBar();
        //解决软键盘与底部输入框冲突问题
        setImmersionBar(false);
    }

    @Override
    public void initListeners() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isGoComment) {
            // Passes true, so LoadDataGet receives false as its fourth argument, while the first
            // load from initData passes true.
            loadData(isGoComment);
        }

    }

    @Override
    public void initData() {
        loadData(false);
    }

    /**
     * 评论是否加载
     *
     * @param isGoComment
     */
    private void loadData(final boolean isGoComment) {


        // Logged-out users send the literal token "1" instead of a real access token; "-103" is
        // the same channel value later passed to CommentActivity as newsType.
        List<RequestParam> params = new ArrayList<>();
        if (UserUtil.isLogin(context)) {
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        } else {
            params.add(new RequestParam("access_token", "1"));
        }
        params.add(new RequestParam("nid", nid));
        params.add(new RequestParam("channelid", "-103"));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_ARTICLE, params, !isGoComment,
                new HttpRequestDelegate() {

                    @Override
                    protected void onMetaSuccess(String data) {
                        // Overwrites the shared entity so later callbacks see the newest server
                        // data, such as the comment count.
                        articleEntity = JSON.parseObject(data, ArticleEntity.class);

                        fillData(articleEntity, isGoComment);
                    }

                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        // A response whose meta success flag is not "1" only shows the server
                        // message as a toast; the entity is left unchanged.
                        super.onSuccess(call, meta, data);
                        if (!TextUtils.equals("1", meta.getSuccess())) {
                            ToastUtil.showShort(context, meta.getMessage());
                        }
                    }
                });
    }

    /**
     * Picks the simplified-Chinese fields when the language setting equals Constants.LANGUAGE_CN
     * and the traditional fields otherwise. The time, photo and comment count are shared by both
     * branches.
     */
    private void fillData(final ArticleEntity articleEntity, boolean isGoComment) {
        String nid = articleEntity.getNid();
        String title = articleEntity.getTitle();
        String titleSC = articleEntity.getTitle_SC();

        String publishTime = articleEntity.getPublish_time();
        // Records the article in the local browsing history with type "5", both title variants and
        // its publish time.
        MyUtils.saveHistory(context, nid, "5", title, titleSC, null, publishTime);
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {//简体中文
            tvName.setText(articleEntity.getWriter_SC());
            tvCompany.setText(articleEntity.getPosts_sc());
            tvName2.setText(getString(R.string.article_user_type)+articleEntity.getWriter_SC());
            // Each paragraph is wrapped for smaller grey text, e.g. "<p>Hi</p>" becomes "<p
            // style='font-size:80%'><font color='#666666'>Hi</font></p>".
            fillDetailData(articleEntity.getContent_SC().replace("<p>", "<p style='font-size:80%'><font color='#666666'>").replace("</p>", "</font></p>"));
            tv_title.setText(articleEntity.getTitle_SC());
        } else {//繁体
            tv_title.setText(articleEntity.getTitle());
            tvName.setText(articleEntity.getWriter());
            tvCompany.setText(articleEntity.getPosts());
            tvName2.setText(getString(R.string.article_user_type)+articleEntity.getWriter());
            fillDetailData(articleEntity.getContent().replace("<p>", "<p style='font-size:80%'><font color='#666666'>").replace("</p>", "</font></p>"));
        }

        tvTime.setText(publishTime);
        // Glide fetches the author photo asynchronously into ivPic, keyed by this activity's
        // context.
        Glide.with(context).load(articleEntity.getPhoto_url()).into(ivPic);

        commentView.setCommentNumber(articleEntity.getCommentnum());
    }

    private void fillDetailData(String content) {
        // No base URL is given, so the HTML is rendered only from the string itself.
        wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * 设置布局的透明和全屏显示
     *
     * @return
     */
    protected Window setImmerseLayout() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarHeight = getStatusBarHeight(getBaseContext());
        return window;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private int statusBarHeight; // 状态栏高度

    public int getStatusBarHeight(Context context) {
        // Zero means not yet measured, so a failed lookup is retried on the next call instead of
        // being cached.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        int result = 0;
        // Reads the platform "status_bar_height" dimension; if the resource id is not found, 0 is
        // returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources()
                    .getDimensionPixelSize(resourceId);
            statusBarHeight = result;
        }
        return statusBarHeight;
    }

    @Override
    public void commentListClickListener(int listsize) {
        //文章评论
        isGoComment = true;
        // Dereferences articleEntity, so this path expects the article to have loaded already.
        LogUtils.i("title" + articleEntity.getTitle());

        // The nid is sent under both "Nid" and "newsId", and the traditional title is passed
        // whatever the display language.
        startActivity(new Intent(context, CommentActivity.class)
                .putExtra("newsType", "-103")
                .putExtra("Nid", articleEntity.getNid())
                .putExtra("title", articleEntity.getTitle())
                .putExtra("newsId", articleEntity.getNid()));

    }

    @Override
    public void collectionListClickListener(boolean isCollection) {
    }

    @Override
    public void shareListClickListener(boolean isZan) {
    }

    @Override
    public void showRlComment(boolean isShow) {
        //解决软键盘与底部输入框冲突问题
        setImmersionBar(isShow);
    }

    /**
     * On API 23 and later a dark status-bar font is available, so the hidden-input state can use a
     * white status bar. Below that the font stays light, so the grey "ccc" colour is used instead.
     * The visible-input state uses a 40% black status bar in both cases.
     */
    private void setImmersionBar(boolean isShow) {
        if (isShow) {
            //输入框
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

    /**
     * POSTs a praise with type "2" for the item's nid. On success the item is locally marked
     * praised with "1", and an empty praise count on articleEntity is set to "0" without asking
     * the server again.
     */
    private void articlePraise(final ArticleEntity item) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("reviewid", item.getNid()));
        params.add(new RequestParam("type", "2"));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_PEOPLE_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, R.string.zan_success);
                //修改页面数据(点赞成功后成的假数据）
                item.setIs_praise("1");
                if (TextUtils.isEmpty(articleEntity.getPraise())) {
                    articleEntity.setPraise("0");
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    //失败
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * Posts a new comment with fid "0" and empty reply_user and comment_id fields. On success the
     * local count is updated rather than reloading the article.
     */
    @Override
    public void publishComment(String comment) {
        //发布评论
        LogUtils.e("comment", "" + comment);

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("reviewid", articleEntity.getNid()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("content", comment));
        params.add(new RequestParam("fid", "0"));
        params.add(new RequestParam("reply_user", ""));
        params.add(new RequestParam("comment_id", ""));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.comment_publish_success));
                LogUtils.i("articleEntity.getCommentnum()" + articleEntity.getCommentnum());
                // The count is bumped locally, e.g. 4 becomes 5, and shown in the bar before the
                // view scrolls to the top.
                articleEntity.setCommentnum(articleEntity.getCommentnum() + 1);
                commentView.setCommentNumber(articleEntity.getCommentnum());
                sv_main.scrollTo(0, 0);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    //失败
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    @Override
    public void publishReplyComment(String commenid, String uid, String comment, String commentReplyId) {

    }
}
