/*
 * Shows one news article and its related stocks, related news and comment bar. initViews sets up
 * the widgets, the WebView, both adapters and the comment bar, then initData calls loadData, which
 * fetches the article for the "newsId" intent extra. On the first load it fills the title, image,
 * time and HTML body, then chains loadRelatedStock into getStockWatch and fillData(list, seccode),
 * and also calls loadRelatedNews. The shared field detail holds the last parsed article; the
 * share, comment, collect, praise and publish handlers read it and skip their work while it is
 * null. After a return from the comment screen, isGoComment makes onResume re-run loadData in a
 * mode that only refreshes the comment bar.
 */
package com.jalvirel.finet.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.RelatedStockAdapter;
import com.jalvirel.finet.adapter.RelatedVideoAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.FinTVEntity;
import com.jalvirel.finet.entity.NewsDetail;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.js.ImageClickJavaScriptObject;
import com.jalvirel.finet.ui.home.my.portfolio.FinetContactActivity;
import com.jalvirel.finet.ui.quotation.entity.StockListInfo2;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.HtmlUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ShareUtils;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.MyLayoutManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as both comment-bar callbacks; initViews registers this activity as the comment and the
 * publish listener of its CommentView.
 */
public class NewsDetailActivity extends BaseBackActivity implements CommentView.CommentCallback, CommentView.PublishCommentCallback {
    /**
     * channelid and type come from the launch intent and are only read by loadData, which sends
     * "0" in place of a null or empty value.
     */
    String channelid;
    String type;
    /**
     * 相关股票EasyRecyclerView
     */
    private EasyRecyclerView recyclerView;
    /**
     * 相关新闻EasyRecyclerView
     */
    private EasyRecyclerView recyclerView_news;
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivPic;
    private WebView wv_content;
    /**
     * 相关股票的Adapter
     */
    private RelatedStockAdapter relatedStockAdapter;
    /**
     * 相关新闻的Adapter
     */
    private RelatedVideoAdapter relatedNewsAdapter;
    /**
     * 新闻详情的bean
     */
    private NewsDetail detail;
    /**
     * 新闻的id
     */
    private String newsId;
    /**
     * 评论集合栏
     */
    private CommentView commentView;
    /**
     * 返回时候是否需要刷新评论区域
     */
    private boolean isGoComment;
    /**
     * Neither row is made visible in fillData: ll_stock is shown only when the article has a
     * non-empty secCode, and ll_news only when the related-news request returns at least one item.
     */
    private LinearLayout ll_stock;
    private LinearLayout ll_news;
    private TextView tv_contact;

    @Override
    public int setContentView() {
        return R.layout.activity_news_detail_cn;
    }


    @Override
    public void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView_related_stock);
        recyclerView_news = (EasyRecyclerView) findViewById(R.id.recyclerView_related_news);
        tvTitle = (TextView) findViewById(R.id.detail_tv_title);
        tvTime = (TextView) findViewById(R.id.detail_tv_time);
        ivPic = (ImageView) findViewById(R.id.detail_iv_pic);
        wv_content = (WebView) findViewById(R.id.detail_wv_content);

        ll_stock = (LinearLayout) findViewById(R.id.news_ll_stock);

        //contact us
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity only queues the launch and returns, so the selected state set here
                // is reset before this click handler ends.
                tv_contact.setSelected(true);
                startActivity(new Intent(NewsDetailActivity.this, FinetContactActivity.class));
                tv_contact.setSelected(false);
            }
        });


        //加载webview
        wv_content.getSettings().setJavaScriptEnabled(true);
        // Each load of the body, including the reload made by loadRelatedStock, ends in
        // onPageFinished, so click handlers are bound again on the newest content.
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, "qzone");

                // Gives every element with class stockCode an onclick that passes its innerHTML to
                // the Java object registered below as "showBigImage". Only loadRelatedStock adds
                // that class, so articles without related stocks get no handlers.
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByClassName(\"stockCode\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{    " +
                        "objs[i].onclick=function()     " +
                        " {          " +
                        "showBigImage.showBigImage(this.innerHTML);      " +
                        "}  " +
                        "}" +
                        "})()");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("url", "url=" + url);
                if (isFinetUrl(url)) {
                    view.loadUrl(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("url", "no activity for url=" + url);
                    }
                }
                return true;
            }
        });
        // The name given here must match the object name called in the injected script; the image
        // list passed to the bridge starts empty.
        wv_content.addJavascriptInterface(new ImageClickJavaScriptObject(context, new ArrayList<String>()), "showBigImage");

        //相关股票列表
        MyLayoutManager myLayoutManager = new MyLayoutManager(this, 1, false);
        myLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(myLayoutManager);
        relatedStockAdapter = new RelatedStockAdapter(this);
        recyclerView.setAdapter(relatedStockAdapter);

        // newsId, channelid and type are read here from the launch intent; loadData depends on
        // them, so they must be set before initData runs.
        newsId = getIntent().getStringExtra("newsId");
        LogUtils.i("JIGUANG-Example", "detail收到的==" + newsId);
        channelid = getIntent().getStringExtra("channelid");
        type = getIntent().getStringExtra("type");


        //设置相关新闻
        relatedNewsAdapter = new RelatedVideoAdapter(this);

        MyLayoutManager myLayoutManager2 = new MyLayoutManager(this);
        myLayoutManager2.setScrollEnabled(false);
        recyclerView_news.setLayoutManager(myLayoutManager2);
        recyclerView_news.setAdapter(relatedNewsAdapter);


        //评论栏
        commentView = new CommentView(this);
        commentView.setOnCommentClickListener(this);
        commentView.setOnPublishClickListener(this);
        commentView.showAll();

        ll_news = (LinearLayout) findViewById(R.id.detail_ll_news);
        // initListeners dereferences both adapters, so it may only run after they have been
        // created above.
        initListeners();
    }

    /**
     * Exact string comparison: a URL that differs in scheme, path, query or trailing slash from
     * the three listed values does not match and is opened outside the app.
     */
    private boolean isFinetUrl(String url) {
        return TextUtils.equals(url, "http://www.news-site-cn.example/") ||
                TextUtils.equals(url, "http://www.news-site-hk.example/") ||
                TextUtils.equals(url, "http://www.tv-site.example/");
    }

    @Override
    public void setTopBar() {
        // Tapping share before the article has loaded does nothing. In Chinese the simplified
        // title and summary are shared and the share URL gets "2" as its last format argument,
        // otherwise the traditional fields and "1"; the news id fills the middle argument.
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.news_detail_title));
        topBar.showRightIV(R.mipmap.ic_share);
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail != null) {

                    if (FinetSettings.isLanguageCN(context)) {
                        ShareUtils.showShareBoard(context,
                                detail.getTitle_sc(),
                                detail.getSummary_sc(),
                                detail.getTitle_img(),
                                String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNewsid(), "2"));
                    } else {
                        ShareUtils.showShareBoard(context,
                                detail.getTitle(),
                                detail.getSummary(),
                                detail.getTitle_img(),
                                String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNewsid(), "1"));
                    }
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are only available from API 23, so older devices get a grey status
        // bar with light icons instead of a white one.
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

    @Override
    public void initListeners() {

        // Opens another instance of this activity with only newsId; channelid and type are then
        // null there, so its loadData sends "0" for both.
        relatedNewsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                Log.i("news", "-----单击相关新闻");
                FinTVEntity finTVEntity = relatedNewsAdapter.getItem(i);
                startActivity(new Intent(context, NewsDetailActivity.class).putExtra("newsId", finTVEntity.getNewsid()));
            }
        });
        // The code passed on is the server's code as stored by fillData, for example "700" rather
        // than "00700" for a Hong Kong stock, together with its exchange.
        relatedStockAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                StockListEntity stockListEntity = relatedStockAdapter.getItem(i);
                startActivity(new Intent(context, StockDetailActivity.class)
                        .putExtra("stockCode", stockListEntity.getCODE())
                        .putExtra("stockExchange", stockListEntity.getExchange()));
            }
        });
    }

    @Override
    public void initData() {
        // First load: fills the whole page and starts the related-stock and related-news requests.
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only by commentListClickListener; it is cleared right after the reload
        // starts so that later resumes, for example from the share sheet, do not fetch again.
        if (isGoComment) {
            loadData(isGoComment);
            isGoComment = false;
        }
    }

    /**
     * 用于获取新闻详情
     *
     * @param isGoComment 是否评论区域产生的刷新，因为进入评论页面，对于这个页面重新调用onResume()的时候不用重新调用一遍，只需要更新评论评论的数量就好了
     */
    private void loadData(final boolean isGoComment) {
        final List<RequestParam> params = new ArrayList<>();
        // An empty newsId only shows a toast here; the request below is still built and sent.
        if (TextUtils.isEmpty(newsId)) {
            ToastUtil.showShort(context, "沒有newsId");
        }

        params.add(new RequestParam("newsid", newsId));

        // A logged-in user's access token is sent; otherwise the literal "1" is sent in its place.
        if (UserUtil.isLogin(context)) {
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        } else {
            params.add(new RequestParam("access_token", "1"));
            LogUtils.i("JIGUANG-Example", "access_token==1");
        }

        LogUtils.i("JIGUANG-Example", "access_token==1");

        // A channelid of "1111" forces both channelid and type to "0"; otherwise each value
        // defaults to "0" on its own, so channelid "5" with a null type sends channelid=5 and
        // type=0.
        if (TextUtils.equals("1111", channelid)) {
            params.add(new RequestParam("channelid", "0"));
            params.add(new RequestParam("type", "0"));
        } else {
            if (TextUtils.isEmpty(channelid)) {
                params.add(new RequestParam("channelid", "0"));

            } else {
                params.add(new RequestParam("channelid", channelid));
            }

            if (TextUtils.isEmpty(type)) {
                params.add(new RequestParam("type", "0"));

            } else {
                params.add(new RequestParam("type", type));

            }
        }


        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.NEWS_DETAIL, params, !isGoComment, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // detail is replaced on every successful response, including the refresh path, so
                // the share and counter handlers always work on the newest copy.
                detail = JSON.parseObject(data, NewsDetail.class);
                if (!isGoComment) {
                    fillData(detail);

                    //获取关联股票视图，如果有股票，则不为空，否则为空
                    loadRelatedStock(detail.getSecCode());

                    //加载相关新闻
                    loadRelatedNews(detail.getKeyword_sc(), detail.getNewsid());
                } else {
                    // Refresh path: only the comment count, praise state and count, and collection
                    // state are updated; the title, body and related lists stay as they are.
                    commentView.setCommentNumber(detail.getComment());
                    commentView.setzanStatusAndNumber(detail.getPraise().equals("1"), detail.getPraise_num());
                    commentView.setCollectionStatus(detail.getCollect().equals("1"));
                }
                LogUtils.e("isGoComment", "isGoComment= " + isGoComment);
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

    /***获取股票关联数据****/
    private void loadRelatedStock(String secCode) {

        // With an empty secCode the stock row keeps its layout visibility and no quote request is
        // made. Example: "00700-HK,600000-SH,000001-SZ" builds "700.HKEX,600000.SSE,000001.SZSE,".
        // Entries without a "-" are neither requested nor highlighted.
        if (!TextUtils.isEmpty(secCode)) {
            //动态显示视图
            ll_stock.setVisibility(View.VISIBLE);
            //返回过来的形式是一个String类型的，如果包含了多个股票号码，则以”，“隔开，
            String[] split = secCode.split(",");
            //先声明变量
            String secCodeFromServer = "";
            String title;
            String content;

            // Same language rule as fillData, so the highlighted text replaces the body in the
            // language already shown.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(this))) {
                title = detail.getTitle_sc();
                content = detail.getContent_sc();
            } else {
                title = detail.getTitle();
                content = detail.getContent();
            }

            //这里接受下来的只有一个，有可能有多个
            for (String s : split) {
                //按-拆分成代码和市场
                String[] split1 = s.split("\\-");
                //判断这个长度是否》1
                if (split1.length > 1) {
                    //如果下标为1的对应的是HK，证明是港股的
                    if (TextUtils.equals("HK", split1[1])) {
                        //这里将前缀的零替换成空，发给服务器，每个代码后面跟一个逗号
                        secCodeFromServer = secCodeFromServer + split1[0].replaceFirst("^0*", "") + ".HKEX,";
                        //市场为SH或以6开头的代码判定为上海的股票
                    } else if (TextUtils.equals("SH", split1[1]) || split1[0].startsWith("6")) {
                        // Any code starting with 6 is sent as Shanghai whatever its market suffix,
                        // and, unlike Hong Kong codes, mainland codes keep their leading zeros.
                        secCodeFromServer = secCodeFromServer + split1[0] + ".SSE,";
                    } else {
                        //否则判定为深圳的股票
                        secCodeFromServer = secCodeFromServer + split1[0] + ".SZSE,";
                    }
                    //为标题中相关的股票号码标注颜色
                    title = title.replaceAll(s, "<font color='#832229'>" + s + "</font>");
                    //为content中股票号码标注类名和颜色，因为回调时候需要类名来进行对应
                    content = content.replaceAll(s, "<font class = 'stockCode' color='#832229'>" + s + "</font>");
                }
            }
            //将相关股票号码标红的标题显示在详情页面上
            tvTitle.setText(Html.fromHtml(title));
            // Reloads the body with each code wrapped in a stockCode font tag; the title's tags
            // render because it goes through Html.fromHtml. The whole "code-market" text is
            // wrapped, so only codes written in that form in the article are marked.
            fillWebviewData(HtmlUtil.getHtml2(content, "", "", "1.8"));
            LogUtils.e("DD", secCodeFromServer + " m");

            //获取详细的股票信息
            getStockWatch(secCodeFromServer);
        }
    }

    /**
     * With a null base URL the page loads as about:blank, so the HTML carries no site origin for
     * relative links.
     */
    private void fillWebviewData(String content) {
        wv_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    /**
     * 根据传过去的股票代码来接受服务器回来的数据
     */
    private void getStockWatch(String seccode) {
        // The request uses StockUtil.dealGetWatchStock's form of the list, but fillData is given
        // the raw seccode, so matching is done against the "code.EXCHANGE," strings built in
        // loadRelatedStock.
        String stockCodeWithDot = StockUtil.dealGetWatchStock(seccode);

        //创建网络访问参数，传入了股票代码，获取详情
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", stockCodeWithDot));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.stockWatch, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    //修正字符
                    String newData = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");
                    if (!TextUtils.isEmpty(newData)) {
                        // Each level, the ASSETs object and then its ASSET value, is checked for
                        // emptiness, so a missing level ends the handler without touching the
                        // list.
                        String ASSETs = JSON.parseObject(newData).getString("ASSETs");
                        if (!TextUtils.isEmpty(ASSETs)) {
                            String ASSET = JSON.parseObject(ASSETs).getString("ASSET");
                            if (!TextUtils.isEmpty(ASSET)) {
                                List<StockListInfo2> list;
                                // ASSET is parsed as an array first; when that throws
                                // JSONException it is parsed as a single object and wrapped in a
                                // one-element list, so both response shapes reach fillData.
                                try {
                                    list = JSON.parseArray(ASSET, StockListInfo2.class);
                                    fillData(list, seccode);
                                } catch (JSONException e) {
                                    //服务器有可能直接返回单个对象而不是数组
                                    list = new ArrayList<>();
                                    StockListInfo2 stock = JSON.parseObject(ASSET, StockListInfo2.class);
                                    list.add(stock);
                                    fillData(list, seccode);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /***
     * 将获取的股票数据塞进相关股票的Adapter
     * @param list 获取到的stock
     * @param seccode 以逗号分隔的股票code字符串
     */
    private void fillData(List<StockListInfo2> list, String seccode) {
        // String.split drops the trailing empty entry, so "700.HKEX,600000.SSE," gives two codes.
        String[] codes = seccode.split(",");
        List<StockListEntity> realDatas = new ArrayList<>();
        // Codes are walked from last to first and each match is inserted at index 0, so the result
        // keeps the article's order. The break keeps at most one entity per code, a code with no
        // server entry is skipped, and a code listed twice appears twice.
        for (int i = codes.length - 1; i >= 0; i--) {
            for (int j = 0; j < list.size(); j++) {
                //取出之前用.添加的exchange
                String[] split = codes[i].split("\\.");
                //对返回的参数List进行遍历
                StockListInfo2 temp = list.get(j);
                //用之前获取的code与服务器返回的code相对应，也与相应的Exchange相对应
                if (TextUtils.equals(split[0].replaceFirst("^0*", ""), temp.getCode())
                        && TextUtils.equals(split[1], temp.getExchange())) {
                    StockListEntity entity = new StockListEntity();
                    List<String> name = new ArrayList<>();
                    // Needs at least two TXT entries in NAME; fewer throws
                    // IndexOutOfBoundsException.
                    name.add(temp.getNAME().getTXT().get(0).getText());
                    name.add(temp.getNAME().getTXT().get(1).getText());
                    entity.setNAME(name);
                    entity.setCODE(temp.getCode());
                    entity.setCHG(temp.getCHG());
                    entity.setPCHG(temp.getPCHG());
                    entity.setLOW(temp.getLOW());
                    entity.setHIGH(temp.getHIGH());
                    entity.setOPEN(temp.getOPEN());
                    entity.setPRE_CLOSE(temp.getPRE_CLOSE());
                    entity.setVOLUME(temp.getVOLUME());
                    entity.setTURNOVER(temp.getTURNOVER());
                    entity.setLAST(temp.getLAST());
                    entity.setExchange(temp.getExchange());
                    //倒序遍历并插入头部，保持股票在新闻内容中的出现顺序
                    realDatas.add(0, entity);
                    break;
                }
            }
        }
        // Clearing first makes each quote response replace the stock list instead of appending to
        // it.
        relatedStockAdapter.clear();
        relatedStockAdapter.addAll(realDatas);
    }

    /***
     * 获取相关新闻
     * @param keyword 传入的关键词，在文章详情返回参数中有
     * @param newsId 新闻的Id
     */
    private void loadRelatedNews(String keyword, String newsId) {


        // Asks for the first page of at most five items. The keyword is always the
        // simplified-Chinese keyword, whatever the display language.
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", "1"));
        params.add(new RequestParam("size", "5"));
        params.add(new RequestParam("keyword", keyword));
        params.add(new RequestParam("newsid", newsId));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.NEWS_RELATED, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("xx", "" + data);
                List<FinTVEntity> details = JSON.parseArray(data, FinTVEntity.class);
                relatedNewsAdapter.clear();
                relatedNewsAdapter.addAll(details);
                // The news row is only ever made visible here, never hidden again, so an empty
                // later result leaves it as it was.
                if (relatedNewsAdapter.getCount() > 0) {
                    ll_news.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Mutates the NewsDetail it receives, which on first load is detail itself, so
     * loadRelatedStock later reads the content with the image already stripped.
     */
    private void fillData(NewsDetail newsDetail) {
        /*****加载图片**/
        Glide.with(context).load(newsDetail.getTitle_img()).into(ivPic);
        WebSettings webSettings = wv_content.getSettings();
        // Font setting 1, 2 or 3 sets the text zoom to 95, 105 or 125 percent, so setting 2 shows
        // text at 105 percent; any other value leaves the zoom unchanged.
        int fontSize = FinetSettings.getFontSize(context);
        if (webSettings != null) {
            switch (fontSize) {
                case 1:
                    webSettings.setTextZoom(95);
                    break;
                case 2:
                    webSettings.setTextZoom(105);
                    break;
                case 3:
                    webSettings.setTextZoom(125);
                    break;
                default:
                    break;
            }
        }

        // Both checks are substring matches on the category id string. The first hides the header
        // image; the second removes only the first self-closing img tag from both language bodies,
        // because the lazy match stops at the first "/>".
        if (!TextUtils.isEmpty(newsDetail.getCategory_id())) {
            if (newsDetail.getCategory_id().contains("1000066")) {
                ivPic.setVisibility(View.GONE);
            }

            if (newsDetail.getCategory_id().contains("1000134")) {//行业新闻标记
                newsDetail.setContent(newsDetail.getContent().replaceFirst("<img.*?/>", ""));
                newsDetail.setContent_sc(newsDetail.getContent_sc().replaceFirst("<img.*?/>", ""));
            }
        }

        LogUtils.i("neewsdetail", "newsDetail.getSecCode()" + newsDetail.getSecCode());
        String content;
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(this))) {
            tvTitle.setText(newsDetail.getTitle_sc());
            content = newsDetail.getContent_sc();
        } else {
            tvTitle.setText(newsDetail.getTitle());
            content = newsDetail.getContent();
        }

        fillWebviewData(HtmlUtil.getHtml2(content, "", "", "1.8"));

        // Keeps the first 19 characters, the length of a yyyy-MM-dd HH:mm:ss timestamp, and only
        // when the value is longer; a value of 19 characters or fewer is not shown.
        if (!TextUtils.isEmpty(newsDetail.getPublish_time()) && newsDetail.getPublish_time().length() > 19) {
            tvTime.setText(newsDetail.getPublish_time().substring(0, 19));
        }

        // A praise or collect value of "1" marks the state as active on the comment bar.
        commentView.setCommentNumber(newsDetail.getComment());
        commentView.setzanStatusAndNumber(newsDetail.getPraise().equals("1"), newsDetail.getPraise_num());
        commentView.setCollectionStatus(newsDetail.getCollect().equals("1"));
    }

    /**
     * 评论按钮的点击监听
     *
     * @param number 评论的数量
     */
    @Override
    public void commentListClickListener(int number) {
        //返回时需要刷新评论区域
        isGoComment = true;
        //进入评论区域
        if (detail != null) {
            // isGoComment is set before the null check, so even with no article loaded the next
            // onResume runs a refresh. Both titles and newsType "1" go to the comment screen.
            startActivity(new Intent(context, CommentActivity.class).putExtra("newsId", newsId)
                    .putExtra("title", detail.getTitle()).putExtra("title_sc", detail.getTitle_sc())
                    .putExtra("newsType", "1"));
        }
    }

    /**
     * 收藏消息
     *
     * @param isCollection true：已经是收藏状态 false：不是收藏状态
     */
    @Override
    public void collectionListClickListener(boolean isCollection) {
        // Only adding to the collection is offered here; tapping an already collected article just
        // shows a toast.
        if (detail != null) {
            //不是收藏状态
            if (!isCollection) {
                //收藏
                newsCollect(detail.getNewsid());
            } else {
                ToastUtil.showShort(context, getString(R.string.video_collect_added));

            }
        }
    }

    /**
     * 新闻收藏
     *
     * @param newsid 新闻id
     */
    private void newsCollect(String newsid) {
        // No login check is made; whatever UserUtil.getAccessToken returns is sent, and the
        // collected state is set locally once the request succeeds.
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", newsid));
        params.add(new RequestParam("access_token",
                UserUtil.getAccessToken(context)));
        //type为1表示新闻
        params.add(new RequestParam("type", "1"));
        //post 提交
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.NEWS_COLLECT, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.video_collect_success));
                commentView.setCollectionStatus(true);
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

    @Override
    public void shareListClickListener(boolean isZan) {
        // The comment bar's share button shares like the top bar's.
        findViewById(R.id.top_right).performClick();
    }

    @Override
    public void showRlComment(boolean isShow) {
        // The bars of this screen stay as they are while the input panel is open.
    }

    @Override
    public void publishReplyComment(String commenid, String uid, String comment, String commentReplyId) {
        // This screen lists no comments to reply to.
    }

    /**
     * Mirrors the collect handler: an already praised article only shows a toast, otherwise a
     * praise request is sent.
     */
    public void zanListClickListener(boolean isZan) {
        if (detail != null) {
            //不是点赞状态
            if (!isZan) {
                //点赞
                newsPraise(detail.getNewsid());
            } else {
                ToastUtil.showShort(context, R.string.zan_once);
            }
        }
    }


    /**
     * 新闻点赞
     *
     * @param newsid 新闻id
     */
    private void newsPraise(String newsid) {
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", newsid));
        params.add(new RequestParam("access_token",
                UserUtil.getAccessToken(context)));
        //type= 1 表示新闻
        params.add(new RequestParam("type", "1"));
        //post 提交
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.NEWS_PRAISE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, R.string.zan_success);

                // An empty praise count is treated as "0" before adding one, so "12" becomes "13";
                // a non-numeric count throws NumberFormatException.
                if (TextUtils.isEmpty(detail.getPraise_num())) {
                    detail.setPraise_num("0");
                }
                //数字自增
                detail.setPraise_num(String.valueOf(Integer.valueOf(detail.getPraise_num()) + 1));
                commentView.setzanStatusAndNumber(true, detail.getPraise_num());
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
     * 发布评论接口
     *
     * @param comment 发布的评论内容
     */
    @Override
    public void publishComment(String comment) {
        LogUtils.e("comment", "" + comment);
        commentPublish(comment);
    }

    /**
     * 评论发布
     *
     * @param comment 评论内容
     */
    private void commentPublish(String comment) {
        //新闻详情尚未加载时无法发布
        if (detail == null) {
            // Without a loaded article there is no id to post against, so the typed comment is not
            // sent.
            return;
        }

        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", detail.getNewsid()));
        params.add(new RequestParam("access_token",
                UserUtil.getAccessToken(context)));
        // type "1" marks the target as a news item, as in the collect and praise requests.
        params.add(new RequestParam("type", "1"));
        params.add(new RequestParam("content", comment));
        // position is a fixed string, and the reply fields comid, reply_user and comment_id are
        // fixed to "0" and empty values, since publishReplyComment does nothing on this screen.
        params.add(new RequestParam("position", "北京"));

        params.add(new RequestParam("title", detail.getTitle()));
        params.add(new RequestParam("title_sc", detail.getTitle_sc()));
        params.add(new RequestParam("comid", "0"));
        params.add(new RequestParam("reply_user", ""));
        params.add(new RequestParam("comment_id", ""));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.video_comment_publish_success));
                // The comment count is raised locally, the same way as the praise count, instead
                // of being fetched again; an empty count starts at "0".
                if (TextUtils.isEmpty(detail.getComment())) {
                    detail.setComment("0");
                }
                //数字自增
                detail.setComment(String.valueOf(Integer.valueOf(detail.getComment()) + 1));
                commentView.setCommentNumber(detail.getComment());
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result on to UMShareAPI lets the share flow started by
        // ShareUtils.showShareBoard receive the result of the app it opened.
        super.onActivityResult(requestCode, resultCode, data);
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
