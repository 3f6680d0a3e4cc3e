/*
 * Shows one video news item: a player sized to the screen width, a header with the item's text
 * fields, and a scrolling list of typed entries (share row, related stocks, related videos and the
 * first page of comments) drawn by a multi-type adapter. onCreate binds views and ends with
 * loadData. Its success callback fills the header, lets handleRelate append the related sections,
 * and only then fetches comments, which fillCommntData appends after them. Every step shares the
 * list field, and the click handlers index into it by the position the adapter reports. Collect,
 * publish and share actions post to the server and then refresh the bottom CommentView and the
 * comment rows.
 */
package com.jalvirel.finet.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewDetailsMuiltpleAdapter;
import com.jalvirel.finet.adapter.NewsShareAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsDetailMuiltEntity;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.AndroidBug5497Workaround;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.HtmlUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.ShareUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.dialog.NewsCollectDialog;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Function :  视频新闻详情界面
 */

public class VideoNewDetailActivity extends AppCompatActivity implements CommentView.CommentCallback, CommentView.PublishCommentCallback, View.OnClickListener {
    @BindView(R.id.top_back)
    RelativeLayout topBack;
    @BindView(R.id.top_iv_right_change)
    ImageView topIvRightChange;
    @BindView(R.id.top_right)
    RelativeLayout topRight;
    @BindView(R.id.iv_left_change)
    ImageView ivLeftChange;

    /**
     * Scrolling list that shows headerView followed by every entry of list, through
     * newDetailsMuiltpleAdapter.
     */
    @BindView(R.id.recycler_news)
    RecyclerView recyclerNews;

    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_collection)
    RelativeLayout rlCollection;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.rl_top_all)
    RelativeLayout rlTopAll;
    @BindView(R.id.rl_comments_list)
    RelativeLayout rlCommentsList;

    /**
     * Copy of rlTopAll's layout params with a 20dp top margin, built in onCreate and applied back
     * to rlTopAll.
     */
    private FrameLayout.LayoutParams params;

    private NewDetailsMuiltpleAdapter adapter;
    /**
     * Adapter built on list; each method that changes list calls notifyDataSetChanged on this
     * adapter afterwards.
     */
    private NewDetailsMuiltpleAdapter newDetailsMuiltpleAdapter;

    /**
     * Id read from the "videoId" intent extra and sent as the item id in the detail, comment,
     * collect and uncollect requests.
     */
    private String videoId;
    /**
     * Header layout inflated in setHeaderView and added to the adapter in onCreate; the title,
     * date, source, reading, author, transfer and info views below are looked up inside it.
     */
    private View headerView;
    private TextView detailTvTitle, detailTvTime, tvCome, tvReading;
    private ExpandableTextView listTvInfo;
    private JCVideoPlayerStandard videoplayer;
    private RecyclerView linTitle;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvTransf;
    private TextView tv_author;

    /**
     * Parsed detail response, null until loadData succeeds; comment count, collection state,
     * publishing and sharing all read it, so those paths depend on the first load having finished.
     */
    private NewsDetailMuiltEntity detail;
    private CommentView commentView;

    private BottomSheetDialog bottomSheetDialog;
    private NewsCollectDialog collectDialog;

    /**
     * Rows for the comment block, rebuilt on every comment fetch and handed to the single comment
     * container entry.
     */
    private List<NewsDetailMuiltEntity> commentList = new ArrayList<>();

    /**
     * Flat row list behind the adapter; sections are appended in request order, so related content
     * comes before comments.
     */
    private List<NewsDetailMuiltEntity> list = new ArrayList<>();

    /**
     * Single container row (item type 10) that carries commentList; it is appended to list only on
     * a fetch where isFirst is true.
     */
    private NewsDetailMuiltEntity comment = new NewsDetailMuiltEntity();
    /**
     * Placeholder row (item type 14) appended when a fetch returns no comments and removed when a
     * later fetch returns some.
     */
    private NewsDetailMuiltEntity empty = new NewsDetailMuiltEntity();

    private NewsDetailMuiltEntity commentAll = new NewsDetailMuiltEntity();//查看更多评论

    /**
     * Section title row for the no-comment case; created and appended at most once, then removed
     * when comments arrive.
     */
    private NewsDetailMuiltEntity newstitle;

    /**
     * Decides whether the next comment fetch removes and re-appends the container row (true) or
     * only swaps its contents (false).
     */
    private boolean isFirst;//是否第一次评论

    /**
     * Collapsed height and bottom margin reported by listTvInfo, kept so they can be set again
     * each time it collapses; -1 means nothing has been reported yet.
     */
    public int mCollapsedHeightA = -1;
    public int mMarginBetweenTxtAndBottomA = -1;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_shadow)
    TextView tvShadow;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_collect_number)
    TextView tvCollectNumber;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_comments)
    ImageView ivComments;
    /**
     * Rows of a comment container: a title row, then for each comment an item type 9 row, its
     * replies as type 11 rows, and a type 16 row between comments.
     */
    View view;

    /**
     * Set through the CommentView callback; while true, dispatchKeyEvent turns Back into hiding
     * the comment input.
     */
    private boolean isShowRlComment = false;
    /**
     * Player volume state read in onCreate, before handleRelate calls setVolume(false), so onStop
     * can put it back.
     */
    private boolean volumeDefault = true;//是否默认设置视频静音播放

    protected ImmersionBar mImmersionBar;
    private BottomSheetDialog commentSheetDialog;

    /**
     * Replaced by the "scrol_type" extra in onCreate, which may leave it null; TextUtils.equals in
     * fillCommntData treats null as not equal, so no scroll happens then.
     */
    private String SCROOL_TYPE = "1";

    /**
     * list.size() right after the comment container is appended; with the one header view at
     * adapter position 0, a container at list index n-1 sits at adapter position n, which is what
     * goCommentLocation scrolls to.
     */
    private int Num_comment = 0;// 用于滚动到评论位置

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_video);
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        // Starts true so the first comment fetch appends the container row.
        isFirst = true;
        //初始化沉浸式
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

        videoId = getIntent().getStringExtra("videoId");
        SCROOL_TYPE = getIntent().getStringExtra("scrol_type");
        // Must run before the adapter gets headerView and before videoplayer is read a few lines
        // below.
        setHeaderView();
        // The activity receives the CommentView's comment, collect, share and publish callbacks,
        // and the same view is handed to the adapter.
        commentView = new CommentView(this);
        commentView.setOnCommentClickListener(this);
        commentView.setOnPublishClickListener(this);
        topRight.setOnClickListener(this);
        topBack.setOnClickListener(this);
        commentView.setShow(true);
        commentView.showAll();

        newDetailsMuiltpleAdapter = new NewDetailsMuiltpleAdapter(list);
        newDetailsMuiltpleAdapter.setCommentView(commentView);

        // Layout manager with horizontal scrolling turned off, so the list only scrolls
        // vertically.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        newDetailsMuiltpleAdapter.addHeaderView(headerView);

        recyclerNews.setLayoutManager(linearLayoutManager);
        // Fixed size and no nested scrolling; each content change goes through
        // notifyDataSetChanged on the adapter.
        recyclerNews.setHasFixedSize(true);
        recyclerNews.setNestedScrollingEnabled(false);
        recyclerNews.setAdapter(newDetailsMuiltpleAdapter);
        // Builds fresh params from rlTopAll's current ones with a top margin of 20dp converted to
        // pixels, then sets them a few lines below.
        params = new FrameLayout.LayoutParams(rlTopAll.getLayoutParams());
        params.setMargins(0, DensityUtil.dp2px(this, 20f), 0, 0);
        // Volume has to be read here, before loadData leads to handleRelate changing it.
        volumeDefault = videoplayer.getVolumeCloseOrOpen();

        rlTopAll.setLayoutParams(params);
        setLayoutParams(videoplayer);
        setOnClickListenr();
        // Called last, so the header views, adapter and click listeners exist before any response
        // arrives.
        loadData();
    }

    private void setHeaderView() {
        // Inflated with no parent; the adapter places it as the list's header.
        headerView = getLayoutInflater().inflate(R.layout.header_video, null);
        // The player is looked up in the activity layout, not in the header.
        videoplayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        detailTvTitle = (TextView) headerView.findViewById(R.id.detail_tv_title);
        detailTvTime = (TextView) headerView.findViewById(R.id.detail_tv_time);
        tvCome = (TextView) headerView.findViewById(R.id.tv_come);
        tvReading = (TextView) headerView.findViewById(R.id.tv_reading);
        listTvInfo = (ExpandableTextView) headerView.findViewById(R.id.list_tv_info);
        tv_author = (TextView) headerView.findViewById(R.id.tv_author);
        tvTransf = (TextView) headerView.findViewById(R.id.tv_transf);
    }

    /**
     * 设置视频的高度 整个屏幕的宽度
     * @param playerView
     */
    public void setLayoutParams(View playerView) {
        // Sizes the player to the full screen width with a 1.75 width-to-height ratio; for a
        // 1080px wide screen the height is 1080 / 1.75 = 617.14, cut to 617px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(playerView.getLayoutParams());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        layoutParams.width = width;
        layoutParams.height = (int) (width / 1.75);
        playerView.setLayoutParams(layoutParams);
    }

    private int getStatusBarHeight() {
        // Reads the platform's status bar dimension by name; getIdentifier returns 0 when the name
        // is not found, and a lookup of id 0 then throws.
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private void loadData() {
        // Fetches the item's detail; on success the header and related sections are filled before
        // comments are requested.
        final List<RequestParam> params = new ArrayList<>();
        // An empty id only produces a toast; the request below is still sent with that value.
        if (TextUtils.isEmpty(videoId)) {
            ToastUtil.showShort(VideoNewDetailActivity.this, "沒有newsId");
        }
        params.add(new RequestParam("newsid", videoId));

        // Logged-out users send an empty token instead of leaving the parameter out.
        if (UserUtil.isLogin(this)) {
            params.add(new RequestParam("token", UserUtil.getAccessToken(VideoNewDetailActivity.this)));
        } else {
            params.add(new RequestParam("token", ""));
        }
        params.add(new RequestParam("type", "2"));
        HttpUtil.LoadDataPost(VideoNewDetailActivity.this, FinetApp.getBASEURL() + StaticApi.NEWS_DETAIL, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                // Comments are requested only after the detail has been filled, so their rows end
                // up after the related sections in list.
                detail = JSON.parseObject(data, NewsDetailMuiltEntity.class);
                filldata(detail);
                getCommentList();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // Shows the server message whenever the meta success flag is not "1".
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(VideoNewDetailActivity.this, meta.getMessage());
                }
            }
        });
    }

    /**
     * Requests the first page of up to 5 top-level comments; the reply is turned into rows by
     * fillCommntData.
     */
    private void getCommentList() {
        if (VideoNewDetailActivity.this != null) {
            final List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("newsid", videoId));
            params.add(new RequestParam("commentid", ""));
            params.add(new RequestParam("type", "2"));
            if (UserUtil.isLogin(VideoNewDetailActivity.this)) {
                params.add(new RequestParam("token", UserUtil.getAccessToken(VideoNewDetailActivity.this)));
            } else {
                params.add(new RequestParam("token", ""));
            }
            params.add(new RequestParam("page", "1"));
            // The page size of 5 ties in with fillCommntData, which appends the "more comments"
            // row when 5 or more come back.
            params.add(new RequestParam("size", "5"));
            HttpUtil.LoadDataPost(VideoNewDetailActivity.this, FinetApp.getBASEURL() + StaticApi.COMMENT_LIST, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    List<NewsDetailMuiltEntity> allDatas = JSON.parseArray(data, NewsDetailMuiltEntity.class);
                    fillCommntData(allDatas);
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                }
            });
        }
    }

    /**
     * Turns comment data into rows. For two comments where the first has two replies and the
     * second none, commentList becomes title, 9, 11, 11, 16, 9: six entries with no separator
     * after the last comment.
     */
    public void fillCommntData(List<NewsDetailMuiltEntity> allDatas) {
        commentList.clear();
        if (allDatas.size() > 0) {
            NewsDetailMuiltEntity news_title = new NewsDetailMuiltEntity();
            news_title.setTitle(getResources().getString(R.string.relate_comment));
            news_title.setItemType(4);
            news_title.setTitleCode(4);
            commentList.add(news_title);
            // Removes rows left from earlier results (placeholder, no-comment title, "more" row)
            // so appending again does not duplicate them.
            if (empty != null) {
                list.remove(empty);
            }
            if (newstitle != null) {
                list.remove(newstitle);
            }

            if (commentAll != null) {
                list.remove(commentAll);
            }

            // The container row is taken out only when it is about to be appended again below;
            // otherwise it keeps its place and only its contents change.
            if (comment != null && isFirst) {
                list.remove(comment);
            }

            for (int i = 0; i < allDatas.size(); i++) {
                if (allDatas.get(i).getSubCommfinne().size() > 0) {
                    // A top-level comment becomes an item type 9 row carrying the author, date,
                    // text, like state, like count and ids.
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
                            // Each reply stores its index and the size of its reply group, plus
                            // the parent comment id as its main comment id.
                            reply.setList_postition(j);
                            reply.setReply_size(allDatas.get(i).getSubCommfinne().size());
                            reply.setNickName(allDatas.get(i).getSubCommfinne().get(j).getNickName());
                            reply.setHeadImg(allDatas.get(i).getSubCommfinne().get(j).getHeadImg());
                            reply.setDate(allDatas.get(i).getSubCommfinne().get(j).getDate());
                            reply.setContent(allDatas.get(i).getSubCommfinne().get(j).getContent());
                            reply.setIspra(allDatas.get(i).getSubCommfinne().get(j).getIspra());
                            reply.setCommfinneId(allDatas.get(i).getSubCommfinne().get(j).getCommfinneId());
                            reply.setPraiseNum(allDatas.get(i).getSubCommfinne().get(j).getPraiseNum());
                            reply.setMaincommfineId(allDatas.get(i).getCommfinneId());
                            reply.setUserId(allDatas.get(i).getSubCommfinne().get(j).getUserId());
                            reply.setReply_user(allDatas.get(i).getSubCommfinne().get(j).getReply_user());
                            reply.setReply_userName(allDatas.get(i).getSubCommfinne().get(j).getReply_userName());

                            commentList.add(reply);
                        }
                    }
                    // The type 16 separator follows every comment except the last.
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
            // On a first fetch the container goes to the end of list and its adapter position is
            // stored; later fetches only swap in the new commentList.
            if (isFirst) {
                comment.setItemType(10);
                comment.setCommentList(commentList);
                list.add(comment);
                Num_comment = list.size();
            } else {
                comment.setCommentList(commentList);
            }
            // Same as size >= 5: a full page of 5 means there may be more, so the row that opens
            // CommentActivity is appended.
            if (allDatas.size() > 5 || allDatas.size() == 5) {
                commentAll.setItemType(15);
                list.add(commentAll);
            }
            newDetailsMuiltpleAdapter.notifyDataSetChanged();
        } else {
            // No comments: appends the section title once, then the placeholder row.
            if (newstitle == null) {
                newstitle = new NewsDetailMuiltEntity();
                newstitle.setTitle(getResources().getString(R.string.relate_comment));
                newstitle.setItemType(4);
                newstitle.setTitleCode(4);
                list.add(newstitle);
            }
            empty.setItemType(14);
            list.add(empty);
            newDetailsMuiltpleAdapter.notifyDataSetChanged();
        }

        // Only when the caller asked for it through the scrol_type extra; this check runs after
        // every comment fetch, including the one after publishing.
        if (TextUtils.equals(Constants.MESSAGE_SCROOL, SCROOL_TYPE)) {
            goCommentLocation();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void goCommentLocation() {
        // Waits for the next layout pass so the rows exist before scrolling, then removes the
        // listener so the scroll happens only once per call.
        recyclerNews.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Nothing happens while Num_comment is 0, which is the case until a container row
                // has been appended.
                if (list.size() > 0 && Num_comment > 0) {
                    linearLayoutManager.scrollToPositionWithOffset(Num_comment, 0);
                }
                // removeOnGlobalLayoutListener exists from API 16; older devices use the older
                // method name.
                if (Build.VERSION.SDK_INT >= 16) {
                    recyclerNews.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recyclerNews.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }


    /**
     * Fills the header and player from the detail response, records the item in history, then
     * appends the related sections.
     */
    private void filldata(final NewsDetailMuiltEntity newsDetail) {
        if (newsDetail != null && newsDetail != null) {
            MyUtils.saveHistory(this, videoId, "2", newsDetail.getTitle(), newsDetail.getTitle(), newsDetail.getImage(), newsDetail.getDate());
            detailTvTitle.setText(newsDetail.getTitle());
            detailTvTime.setText(newsDetail.getDate());
            listTvInfo.setText(newsDetail.getContent());
            // Each optional label (source, reading, author, transfer) is hidden when its value is
            // empty, and otherwise shown as a string resource prefix followed by the value.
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
                tv_author.setVisibility(View.GONE);
            } else {
                tv_author.setVisibility(View.VISIBLE);
                tv_author.setText(getResources().getString(R.string.author) + newsDetail.getAuthor());
            }

            if (TextUtils.isEmpty(newsDetail.getTransfer())) {
                tvTransf.setVisibility(View.GONE);
            } else {
                tvTransf.setVisibility(View.VISIBLE);
                tvTransf.setText(getResources().getString(R.string.transfer) + newsDetail.getTransfer());
            }

            // Loads the mp4 address into the player and publishes it through
            // FinetApp.instance.VideoPlaying; onDestroy clears that reference only while it still
            // points at this player.
            videoplayer.setUp(newsDetail.getMp4url(), 0, ""
            );
            FinetApp.instance.VideoPlaying = videoplayer;
            String content = newsDetail.getContent();
            //加载网络图片
            Glide.with(this)
                    .load(newsDetail.getImage())
                    .into(videoplayer.thumbImageView);
            // Uses the detail field, which is the same object passed in when this is called from
            // loadData.
            commentView.setCommentNumber(detail.getComfinnetNum());
            // A collect value of 0 means not collected; any other value shows the item as
            // collected.
            if (detail.getCollect() == 0) {
                commentView.setCollectionStatus(false);
            } else {
                commentView.setCollectionStatus(true);
            }
            handleRelate(newsDetail);

        }

    }

    /**
     * Appends the share, related-stock and related-video sections to list, each headed by an item
     * type 4 title row, then starts playback.
     */
    private void handleRelate(NewsDetailMuiltEntity newsDetail) {
        List<SHARE_MEDIA> install = ShareUtils.getSharePlatForm(VideoNewDetailActivity.this);
        LogUtils.i("install" + install.size());
        // The share section appears only when at least one share platform is installed.
        if (install.size() > 0) {
            NewsDetailMuiltEntity sharetitle = new NewsDetailMuiltEntity();
            sharetitle.setTitle(getResources().getString(R.string.share));
            sharetitle.setTitleCode(1);
            sharetitle.setItemType(4);
            list.add(sharetitle);
            NewsDetailMuiltEntity share = new NewsDetailMuiltEntity();
            share.setTitle(newsDetail.getTitle());
            share.setNews_id(newsDetail.getNews_id());
            share.setImage(newsDetail.getImage());
            share.setSummary(newsDetail.getSummary());
            // Share text longer than 300 characters is cut to its first 290: 350 characters become
            // 290, while exactly 300 stays whole.
            if (HtmlUtil.getShareContent(newsDetail.getContent()).length() > 300) {
                share.setContent(HtmlUtil.getShareContent(newsDetail.getContent()).substring(0, 290));
            } else {
                share.setContent(HtmlUtil.getShareContent(newsDetail.getContent()));
            }

            share.setItemType(5);
            share.setInstall(install);
            list.add(share);
        }


        if (newsDetail.getRelatedStock().size() > 0) {
            NewsDetailMuiltEntity stocktitle = new NewsDetailMuiltEntity();
            stocktitle.setTitle(getResources().getString(R.string.related_stock));
            stocktitle.setItemType(4);
            stocktitle.setTitleCode(2);
            list.add(stocktitle);
            // Each related stock becomes its own item type 8 row; it also takes the news id of the
            // related news entry at the same index, if there is one.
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
                if (i < newsDetail.getRelatedNews().size()) {
                    stock.setNews_id(newsDetail.getRelatedNews().get(i).getNews_id());
                }
                list.add(stock);
            }


        }

        // All related videos go into one item type 19 row that carries the whole list.
        if (newsDetail.getRelatedNews().size() > 0) {
            NewsDetailMuiltEntity newstitle = new NewsDetailMuiltEntity();
            newstitle.setTitle(getResources().getString(R.string.relate_video));
            newstitle.setItemType(4);
            newstitle.setTitleCode(2);
            list.add(newstitle);
            NewsDetailMuiltEntity news = new NewsDetailMuiltEntity();
            news.setItemType(19);
            news.setRelatedNews(newsDetail.getRelatedNews());
            list.add(news);
        }

        newDetailsMuiltpleAdapter.notifyDataSetChanged();
        // Playback is started by clicking the start button in code, then setVolume(false) is
        // applied; onStop restores the value saved in onCreate.
        videoplayer.startButton.performClick();
        videoplayer.setVolume(false);
    }

    @Override
    public void commentListClickListener(int number) {
        // Opens the full comment list for this item; detail must already be loaded for its title.
        startActivity(new Intent(this, CommentActivity.class).putExtra("newsId", videoId).putExtra("newsType", "2").putExtra("title", detail.getTitle()));
    }

    @Override
    public void collectionListClickListener(boolean isCollection) {
        // isCollection is the current state, so true leads to removing the collection and false to
        // adding it.
        if (isCollection) {
            // Closes the post-collect dialog first, so it is not left showing after the item has
            // been removed.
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

    private void Collect() {
        // Adds the item to the user's collection; on success shows the short confirmation dialog
        // and marks the CommentView as collected.
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", videoId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(VideoNewDetailActivity.this)));
        params.add(new RequestParam("type", "2"));
        HttpUtil.LoadDataPost(VideoNewDetailActivity.this, FinetApp.getBASEURL() + StaticApi.COLLECT, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // The dialog is posted to the UI thread, while the status update below is called
                // straight from the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showColectDialog();
                    }
                });
                commentView.setCollectionStatus(true);
            }

            @Override
            protected void onMetaFailure(Meta meta) {
                super.onMetaFailure(meta);
                ToastUtil.showShort(VideoNewDetailActivity.this, meta.getMessage());
            }
        });
    }

    /**
     * Removes the item from the collection with a GET request; on success closes bottomSheetDialog
     * if it is set, shows a toast and marks the view as not collected.
     */
    private void deleteCollect() {
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("nid", videoId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(VideoNewDetailActivity.this)));

        HttpUtil.LoadDataGet(VideoNewDetailActivity.this, FinetApp.getBASEURL() + StaticApi.COLLECT_DELATE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                            bottomSheetDialog = null;
                        }
                        ToastUtil.showCollect(VideoNewDetailActivity.this, false, "");
                    }
                });
                commentView.setCollectionStatus(false);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }
        });
    }

    /**
     * Shows a dialog 40% of the screen height and 60% of its width (768 x 648 px on a 1920 x 1080
     * screen) that closes itself after 2 seconds.
     */
    private void showColectDialog() {
        ToastUtil.CancelToast();
        collectDialog = new NewsCollectDialog(this);
        collectDialog.setOnClickListener(new NewsCollectDialog.OnClickListener() {
            @Override
            public void onPositiveClick(String name) {
                // The dialog's positive action opens the share sheet.
                showCommentDialog();
            }
        });
        collectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field on dismiss lets the delayed close below and
                // collectionListClickListener skip a dialog that has already gone.
                collectDialog = null;
            }
        });
        Window window = collectDialog.getWindow();
        WindowManager m = getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (int) (ScreenUtil.getScreenHeight(this) * 0.4);
        params.width = (int) (ScreenUtil.getScreenWidth(this) * 0.6);
        window.setAttributes(params);
        collectDialog.show();
        // Automatic close after 2000 ms; if the dialog was already dismissed the field is null and
        // nothing happens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (collectDialog != null) {
                    collectDialog.dismiss();
                }
            }
        }, 2000);
    }

    @Override
    public void shareListClickListener(boolean isZan) {
        showCommentDialog();

    }

    @Override
    public void showRlComment(boolean isShow) {
        isShowRlComment = isShow;
    }

    @Override
    public void publishComment(String comment) {
        // empty is set at declaration and never reassigned, so this branch sets isFirst to true.
        if (empty == null) {
            isFirst = false;
        } else {
            isFirst = true;
        }
        commentPublish("0", "", comment, "");
    }

    @Override
    public void publishReplyComment(String commenid, String uid, String comment, String commentReplyId) {
        // Replies leave the container row where it is; the refetch only replaces its rows.
        isFirst = false;
        commentPublish(commenid, uid, comment, commentReplyId);
    }

    /**
     * Posts a comment or reply; on success raises the local count by one and refetches the first
     * comment page instead of inserting the new row itself.
     */
    private void commentPublish(String commenid, String uid, String comment, String commentReplyId) {
        final List<RequestParam> params = new ArrayList<>();
        // The item id comes from the loaded detail, not from videoId, so detail must be non-null
        // here.
        params.add(new RequestParam("id", detail.getNews_id()));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(VideoNewDetailActivity.this)));
        params.add(new RequestParam("type", "2"));
        params.add(new RequestParam("content", comment));
        params.add(new RequestParam("position", "北京"));
        params.add(new RequestParam("title", detail.getTitle()));
        params.add(new RequestParam("title_sc", ""));

        params.add(new RequestParam("comid", commenid));
        params.add(new RequestParam("reply_user", uid));
        params.add(new RequestParam("comment_id", commentReplyId));

        HttpUtil.LoadDataPost(VideoNewDetailActivity.this, FinetApp.getBASEURL() + StaticApi.COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(VideoNewDetailActivity.this, getString(R.string.video_comment_publish_success));
                detail.setComfinnetNum(detail.getComfinnetNum() + 1);
                commentView.setCommentNumber(detail.getComfinnetNum());
                getCommentList();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(VideoNewDetailActivity.this, meta.getMessage());
                }
            }
        });
    }




    /**
     * Configures the status and navigation bars; the only differences between the four branches
     * are dark status bar text (used on API 23+) and, below API 23 with isShow false, the ccc
     * status bar color instead of transparent.
     */
    private void setImmersionBar(boolean isShow) {
        if (isShow) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //调用沉浸式
                mImmersionBar
                        .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                        .statusBarColor(R.color.transparent)
                        .navigationBarColor(R.color.colorPrimary)  //导航栏颜色，不写默认为黑色
                        .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                        .init();
            } else {
                mImmersionBar
                        .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                        .statusBarColor(R.color.transparent)
                        .navigationBarColor(R.color.colorPrimary)  //导航栏颜色，不写默认为黑色
                        .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(false)   //状态栏字体是深色，不写默认为亮色
                        .init();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //调用沉浸式
                mImmersionBar
                        .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                        .statusBarColor(R.color.transparent)
                        .navigationBarColor(R.color.colorPrimary)  //导航栏颜色，不写默认为黑色
                        .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                        .init();
            } else {
                mImmersionBar
                        .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                        .statusBarColor(R.color.ccc)
                        .navigationBarColor(R.color.colorPrimary)  //导航栏颜色，不写默认为黑色
                        .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(false)   //状态栏字体是深色，不写默认为亮色
                        .init();
            }
        }
    }

    private void setOnClickListenr() {
        // The expandable text reports its collapsed height and bottom margin, which are saved and
        // set again each time it collapses.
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
                // A reported margin of 0 is ignored, so an earlier nonzero value is not
                // overwritten.
                if (mMarginBetweenTxtAndBottom == 0) {
                } else {
                    mMarginBetweenTxtAndBottomA = mMarginBetweenTxtAndBottom;
                }
            }

        });
        // Row clicks: item types 6 and 7 open a news detail screen when their type is "1" and
        // another instance of this screen otherwise; type 8 opens the stock detail screen.
        newDetailsMuiltpleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside list are ignored.
                if (list.size() > 0 && list.size() > position) {
                    if (6 == list.get(position).getItemType() || 7 == list.get(position).getItemType()) {
                        //视频新闻点击
                        if (list.get(position).getType().equals("1")) {
                            startActivity(new Intent(VideoNewDetailActivity.this, NewsDetailMuiltActivity.class).putExtra("newsId", list.get(position).getNews_id()));
                        } else {
                            startActivity(new Intent(VideoNewDetailActivity.this, VideoNewDetailActivity.class).putExtra("thumbimg", list.get(position).getImage()).putExtra("videoId", list.get(position).getNews_id()));
                        }
                    } else if (8 == list.get(position).getItemType()) {
                        //股票
                        startActivity(new Intent(VideoNewDetailActivity.this, StockDetailActivity.class)
                                .putExtra("stockCode", list.get(position).getStockCode())
                                .putExtra("stockExchange", list.get(position).getStockSuffix()));
                    }
                }
            }
        });


        // Child-view clicks: on a stock row the watchlist state is toggled, or the login screen
        // opens for logged-out users; on the "more" row the full comment list opens.
        newDetailsMuiltpleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.i("newsdetail", "position" + position);
                if (list.size() > 0 && list.size() > position) {
                    if (8 == list.get(position).getItemType()) {
                        //股票
                        if (UserUtil.isLogin(VideoNewDetailActivity.this)) {
                            // The stock id is code, a dot, then suffix, so code 0700 with suffix
                            // HK is sent as 0700.HK.
                            if ("0".equals(list.get(position).getIsCollect())) {
                                addStockToCollect(list.get(position).getStockCode() + "." + list.get(position).getStockSuffix(), list.get(position).getType(), position);
                            } else {
                                deleStockFromCollect(list.get(position).getStockCode() + "." + list.get(position).getStockSuffix(), list.get(position).getType(), position);
                            }
                        } else {
                            //若未登录，跳转至登录
                            startActivity(new Intent(VideoNewDetailActivity.this, LoginNewActivity.class));
                        }

                    } else if (15 == list.get(position).getItemType()) {
                        //加载所有评论
                        startActivity(new Intent(VideoNewDetailActivity.this, CommentActivity.class)
                                .putExtra("newsId", videoId)
                                .putExtra("newsType", "2")
                                .putExtra("title", detail.getTitle()));
                    }
                }
            }
        });

    }

    /**
     * Adds a stock to the watchlist; on success marks the row at the clicked position, redraws,
     * and posts MyStockRefreshEvent so other listeners can refresh.
     */
    private void addStockToCollect(String stockCode, String type, final int position) {
        MyUtils.addToOptionalSearch(this, stockCode, type, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                VideoNewDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showAdd(VideoNewDetailActivity.this, true, "");
                    }
                });
                // Uses the position captured at click time, so it assumes list has not been
                // reordered while the request was in flight.
                list.get(position).setIsCollect("1");
                newDetailsMuiltpleAdapter.notifyDataSetChanged();
                RxBus.getInstance().post(new MyStockRefreshEvent());
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showAdd(VideoNewDetailActivity.this, false, meta.getMessage());
                }
            }
        });
    }

    /**
     * Removes a stock from the watchlist; on success the row's isCollect goes back to "0" and the
     * same refresh event is posted.
     */
    private void deleStockFromCollect(String stockCode, String type, final int position) {
        String url = FinetApp.getBASEURL() + StaticApi.optional_stock_delete;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(VideoNewDetailActivity.this)));
        params.add(new RequestParam("stockid", stockCode));
        HttpUtil.LoadDataPost(VideoNewDetailActivity.this, url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                VideoNewDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showAdd(VideoNewDetailActivity.this, false, "");
                    }
                });
                list.get(position).setIsCollect("0");
                newDetailsMuiltpleAdapter.notifyDataSetChanged();
                RxBus.getInstance().post(new MyStockRefreshEvent());
            }
        });
    }


    /**
     * Builds a new bottom sheet with the installed share platforms in a 4-column grid each time it
     * is called.
     */
    private void showCommentDialog() {
        commentSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comment_share, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_share);

        GridLayoutManager manager = new GridLayoutManager(VideoNewDetailActivity.this, 4);
        recyclerView.setLayoutManager(manager);

        List<SHARE_MEDIA> install = ShareUtils.getSharePlatForm(VideoNewDetailActivity.this);

        final NewsShareAdapter shareAdapter = new NewsShareAdapter(this);
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setViewCode(3);
        shareAdapter.addAll(install);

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

        // Clearing the field on dismiss lets later code tell that the sheet is gone.
        commentSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                commentSheetDialog = null;
            }
        });

        // Shares the title, the summary (or the title when the summary is empty), the image and a
        // link formatted from the share URL template with the item id; the sheet then closes.
        shareAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (install.size() > position) {
                    String shareName = install.get(position).name();
                    String content = "";

                    if (TextUtils.isEmpty(detail.getSummary())) {
                        content = detail.getTitle();
                    } else {
                        content = detail.getSummary();
                    }

                    ShareUtils.shareAction(VideoNewDetailActivity.this, shareName, detail.getTitle(), content, detail.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNews_id(), "1"));
                    if (commentSheetDialog != null) {
                        commentSheetDialog.dismiss();
                    }
                    commentSheetDialog = null;
                }
            }
        });

        // Second click listener with the same share logic, using the adapter's own listener type.
        shareAdapter.setOnItemClickListener(new NewsShareAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                if (install.size() > position) {
                    String shareName = install.get(position).name();
                    String content = "";

                    if (TextUtils.isEmpty(detail.getSummary())) {
                        content = detail.getTitle();
                    } else {
                        content = detail.getSummary();
                    }

                    ShareUtils.shareAction(VideoNewDetailActivity.this, shareName, detail.getTitle(), content, detail.getImage(), String.format(StaticApi.SHARRE_URL + StaticApi.NEWS_SHARE, "1", detail.getNews_id(), "1"));
                    if (commentSheetDialog != null) {
                        commentSheetDialog.dismiss();
                    }
                    commentSheetDialog = null;
                }
            }
        });


    }

    /**
     * Restores the volume state read in onCreate when the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoplayer != null) {
            videoplayer.setVolume(volumeDefault);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases all players before the global reference is cleared.
        JCVideoPlayer.releaseAllVideos();
        if (mImmersionBar != null){
            mImmersionBar.destroy();
        }
        // Cleared only if the global reference still points at this player, so a player set by a
        // newer screen is kept.
        if (FinetApp.instance.VideoPlaying == videoplayer) {
            FinetApp.instance.VideoPlaying = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the next screen, plus a custom closing animation for this one.
        overridePendingTransition(0,R.anim.activity_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish(); // 返回
                break;

            case R.id.top_right:
                // The top-right button opens the same share sheet as the collect dialog and the
                // share callback.
                showCommentDialog();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercept = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowRlComment) {
            commentView.hideAll();
            intercept = true;
        } else {
            intercept = super.dispatchKeyEvent(event);
        }
        return intercept;
    }
}
