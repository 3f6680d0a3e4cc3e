/*
 * Shows the comment thread of one news item in a RecyclerView built from a flat list of row
 * entities, using the intent extras newsId, newsType, Nid and title. loadCommentData posts a paged
 * request, and fillCommntData flattens each returned comment and its replies into commentList: a
 * type-9 row, then type-11 reply rows, then a closing type-16 row, all drawn by the shared
 * adapter. Taps on rows open a CommentViewControl prompt whose text goes to
 * commentView.publishComment. The activity is registered as that view's publish callback, and its
 * publishComment and publishReplyComment choose the news or stock endpoint by newsType and reload
 * page 1 on success. The page field is shared by refresh, load-more and publish, and each list
 * response is checked against the page it asked for.
 */
package com.jalvirel.finet.ui.home;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewDetailsMuiltpleAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.NewsDetailMuiltEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CommentLoadMoreView;
import com.jalvirel.finet.view.CommentViewControl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 评论页面
 */

public class CommentActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener,
        CommentView.CommentCallback, CommentView.PublishCommentCallback {
    /**
     * Back icon shown while the list is near the top; the scroll listener swaps it with
     * ivLeftChange.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Top bar whose layout params are copied in initViews to read its height.
     */
    @BindView(R.id.rl_top_all)
    RelativeLayout rlTopAll;
    /**
     * Clickable back area; a click finishes the activity.
     */
    @BindView(R.id.top_back)
    RelativeLayout topBack;
    /**
     * Alternate back icon, shown once the estimated scroll offset passes the status-bar height.
     */
    @BindView(R.id.iv_left_change)
    ImageView ivLeftChange;

    /**
     * Adapter over commentList; it also receives commentView and the header view and runs
     * load-more paging.
     */
    private NewDetailsMuiltpleAdapter adapter;

    /**
     * 1-based page of the latest list request: refresh and publish reset it to 1, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private int page=1;
    /**
     * Rows requested per page.
     */
    private int size = 10;

    /**
     * Sent as newsid when listing comments and as id when publishing a news comment.
     */
    private String newsId;

    /**
     * Sent as type; the value "-103" routes liking and publishing to the STOCK_ endpoints instead
     * of the news ones.
     */
    private String newsType;
    /**
     * Used only as reviewid when publishing on the stock path.
     */
    private String Nid;
    /**
     * Sent as title with each news comment publish.
     */
    private String title;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;

    private int type = 0;

    private FrameLayout.LayoutParams rl_top_layoutParams;

    private int rl_top_Height;
    /**
     * Header placed above all comment rows; its inner view gets a top margin equal to the
     * status-bar height.
     */
    private View headerView;
    private View rootHeaderView;
    /**
     * Comment input view shared with the adapter; the activity registers itself as both its
     * comment callback and its publish callback.
     */
    private CommentView commentView;
    /**
     * Kept as a field so getScollYDistance can ask it for the first visible row.
     */
    private LinearLayoutManager manager;
    private RecyclerView recyclerView;

    /**
     * Rows shown by the adapter; the click listeners use the positions they receive as indexes
     * into this list. Only a page-1 response clears it.
     */
    private List<NewsDetailMuiltEntity> commentList = new ArrayList<>();

    /**
     * True while CommentView reports its panel open; dispatchKeyEvent uses it so Back closes the
     * panel instead of the screen.
     */
    private boolean isShowRlComment = false;

    @Override
    public int setContentView(){
        return R.layout.activity_comment_cn;
    }


    @Override
    public void initViews() {
        // Binds the annotated fields here because rlTopAll is read further down in this method.
        ButterKnife.bind(this);
        commentView = new CommentView(this);
        commentView.setShow(false);
        commentView.setOnCommentClickListener(this);
        commentView.setOnPublishClickListener(this);
        commentView.showAll();
        adapter = new NewDetailsMuiltpleAdapter(commentList);
        adapter.setCommentView(commentView);
        adapter.setLoadMoreView(new CommentLoadMoreView());
        // 加载更多
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_comment);
        // Load-more advances page and fetches it. loadCommentData then appends the rows and calls
        // loadMoreComplete, or ends paging when the page comes back empty.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadCommentData();
            }
        }, recyclerView);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        View view = getLayoutInflater().inflate(R.layout.empty_view_comment, null);
        TextView emptyView = (TextView) view.findViewById(R.id.empty_tv_info);

        emptyView.setText(R.string.empty_news);

        // Extras from the launching intent; a missing extra leaves the field null.
        newsId = getIntent().getStringExtra("newsId");
        title = getIntent().getStringExtra("title");
        newsType = getIntent().getStringExtra("newsType");
        Nid = getIntent().getStringExtra("Nid");
        LogUtils.e("newsType",newsType+"");

        rl_top_layoutParams = new FrameLayout.LayoutParams(rlTopAll.getLayoutParams());
        rl_top_Height = rl_top_layoutParams.height;

        headerView = getLayoutInflater().inflate(R.layout.head_comment_null, null);

        rootHeaderView = headerView.findViewById(R.id.view);

        // Copies the header's params into LinearLayout params and sets a top margin of one
        // status-bar height, so the header's inner view starts that far below the top of the list.
        LinearLayout.LayoutParams headLayout = new LinearLayout.LayoutParams(rootHeaderView.getLayoutParams());
        headLayout.setMargins(0, getStatusBarHeight(), 0, 0);

        rootHeaderView.setLayoutParams(headLayout);

        // The header sits above every comment row.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void setTopBar() {

    }

    @Override
    protected void initImmersionBar() {
        // After the base setup, marks the panel closed and applies the closed-panel status bar
        // style from setImmersionBar(false).
        super.initImmersionBar();
        isShowRlComment = false;
        setImmersionBar(false);
    }

    @Override
    public void initListeners() {
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Estimated offset: the icons switch only while the list can still scroll up,
                // which means it is not at the very top. At an offset exactly equal to the
                // status-bar height neither branch runs, so the icons stay as they were.
                int y = getScollYDistance();
                if (rv.canScrollVertically(-1)){
                    if (y < getStatusBarHeight()){
                        ivLeft.setVisibility(View.VISIBLE);
                        ivLeftChange.setVisibility(View.GONE);
                    }else if(y > getStatusBarHeight()){
                        ivLeft.setVisibility(View.GONE);
                        ivLeftChange.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Pull-to-refresh goes back to page 1 and re-enables load-more before fetching, so a list
        // that reached its end with loadMoreEnd can page again.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                adapter.setEnableLoadMore(true);
                loadCommentData();
            }
        });


        //评论列表子控件点击
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                // The bounds check skips positions past the current rows, for example while a
                // page-1 reload has cleared commentList. Only type-9 rows, the top-level comments
                // built in fillCommntData, react to child clicks, and logged-out users are sent to
                // LoginNewActivity.
                if (commentList.size() > position ){
                    if(9 == commentList.get(position).getItemType()) {
                        if (UserUtil.isLogin(CommentActivity.this)) {
                            switch (view.getId()) {
                                case R.id.comment_ll_comment:
                                    if (!UserUtil.isLogin(CommentActivity.this)) {
                                        startActivity(new Intent(CommentActivity.this, LoginNewActivity.class));
                                    } else {
                                        // Opens an input prompt whose hint is the reply text plus
                                        // the author's nickname, with 1 and 150 passed to
                                        // setCommentsLimitCount.
                                        CommentViewControl commentViewControl = new CommentViewControl(CommentActivity.this, true);
                                        commentViewControl.setETHint(getResources().getString(R.string.reply) + commentList.get(position).getNickName());
                                        commentViewControl.setCommentsLimitCount(1, 150);
                                        commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                                            @Override
                                            public void commentClick(String comment) {
                                                // A reply to a top-level comment sends that
                                                // comment's id both as the parent id (comid) and as
                                                // comment_id, together with its author's user id as
                                                // reply_user.
                                                commentView.publishComment(commentList.get(position).getCommfinneId(),commentList.get(position).getUserId(), comment,commentList.get(position).getCommfinneId());
                                            }

                                            @Override
                                            public void showRlCommentControl(boolean isShow) {
                                                commentView.showRlCommnt(isShow);
                                            }
                                        });
                                        commentViewControl.showEdit();
                                    }
                                    break;
                                // Liking picks its endpoint by newsType. Both paths change the
                                // row's count only after the server accepts the request.
                                case R.id.comment_ll_zan:
                                    if ("-103".equals(newsType)) {
                                        //股评点赞
                                        commentStockPraise(commentList, position, adapter);
                                    } else {
                                        commentPraise(commentList, position,adapter);
                                    }

                                    break;
                                // Tapping the comment text opens the same reply prompt as the
                                // comment icon, with the reply_dian hint.
                                case R.id.comment_tv_content:
                                    if (!UserUtil.isLogin(CommentActivity.this)) {
                                        startActivity(new Intent(CommentActivity.this, LoginNewActivity.class));
                                    } else {
                                        CommentViewControl commentViewControl = new CommentViewControl(CommentActivity.this, true);
                                        commentViewControl.setETHint(getResources().getString(R.string.comment_hint));

                                        commentViewControl.setETHint(getResources().getString(R.string.reply_dian) + commentList.get(position).getNickName());
                                        commentViewControl.setCommentsLimitCount(1, 150);
                                        commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                                            @Override
                                            public void commentClick(String comment) {
                                                commentView.publishComment(commentList.get(position).getCommfinneId(),commentList.get(position).getUserId(), comment, commentList.get(position).getCommfinneId());
                                            }

                                            @Override
                                            public void showRlCommentControl(boolean isShow) {
                                                commentView.showRlCommnt(isShow);
                                            }
                                        });
                                        commentViewControl.showEdit();
                                    }
                                    break;
                            }
                        } else {
                            startActivity(new Intent(CommentActivity.this, LoginNewActivity.class));
                        }
                    }

                }
            }
        });



        // Row clicks act only on type-11 reply rows. The reply targets the tapped reply's id and
        // author, and sends the main comment id that fillCommntData stored on the row as
        // comment_id.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!UserUtil.isLogin(CommentActivity.this)) {
                    startActivity(new Intent(CommentActivity.this, LoginNewActivity.class));
                } else {
                    if (commentList.size() > position) {
                        if (commentList.size() > position) {
                            if (11 == commentList.get(position).getItemType()) {
                                CommentViewControl commentViewControl = new CommentViewControl(CommentActivity.this, true);
                                commentViewControl.setETHint(getResources().getString(R.string.reply) + commentList.get(position).getNickName());
                                commentViewControl.setCommentsLimitCount(1, 150);
                                commentViewControl.setOnCommentClickListener(new CommentViewControl.CommentClickListener() {
                                    @Override
                                    public void commentClick(String comment) {
                                        commentView.publishComment(commentList.get(position).getCommfinneId(),commentList.get(position).getUserId(), comment, commentList.get(position).getMaincommfineId());
                                    }

                                    @Override
                                    public void showRlCommentControl(boolean isShow) {

                                        LogUtils.i("newsdetail", "isShow" + isShow);
                                        commentView.showRlCommnt(isShow);
                                    }
                                });

                                commentViewControl.showEdit();
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * RecyclerView移动的距离
     *
     * @return
     */
    public int getScollYDistance(){

        // Stays 0 when there is no manager or the first visible row has not been laid out.
        int distance = 0;

        if(manager != null){
            int position = manager.findFirstVisibleItemPosition();

            View firstVisiableChildView = manager.findViewByPosition(position);

            if (firstVisiableChildView != null){
                int itemHeight = firstVisiableChildView.getHeight();
                // Assumes every row has the first visible row's height: position 2, height 300 and
                // top -120 give 2*300+120 = 720.
                distance = position * itemHeight - firstVisiableChildView.getTop();
            }
        }

        return distance;
    }
    private int getStatusBarHeight(){

        // Looks up the platform's status_bar_height dimension by name and returns it in pixels. It
        // serves as the header margin and as the scroll threshold for swapping the back icons.
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height","dimen","android");
        return resources.getDimensionPixelSize(resourceId);
    }
    /**
     * 点赞
     *
     * @param commentList
     * @param position
     * @param newDetailsMuiltpleAdapter
     */
    private void commentPraise(final List<NewsDetailMuiltEntity> commentList, final int position, final NewDetailsMuiltpleAdapter newDetailsMuiltpleAdapter) {
        // Likes a news comment by posting its id and the user's token. The row's count and ispra
        // flag change only in onMetaSuccess, so a failed request leaves the row unchanged.
        // Positions past the end of the list send nothing.
        if (commentList.size() > position) {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("id", commentList.get(position).getCommfinneId()));
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(this)));
            HttpUtil.LoadDataPost(this, FinetApp.getBASEURL() + StaticApi.COMMENT_PRAISE, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    // Updates the row locally instead of reloading, so 4 likes become 5, then
                    // redraws the whole list.
                    commentList.get(position).setPraiseNum(commentList.get(position).getPraiseNum() + 1);
                    commentList.get(position).setIspra(1);
                    newDetailsMuiltpleAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                    // After the delegate's own handling, any response whose success field is not
                    // "1" shows the server message as a toast.
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        ToastUtil.showShort(CommentActivity.this, meta.getMessage());
                    }
                }
            });
        }
    }


    /**
     * 点赞
     *
     * @param commentList
     * @param position
     * @param newDetailsMuiltpleAdapter
     */
    private void commentStockPraise(final List<NewsDetailMuiltEntity> commentList, final int position, final NewDetailsMuiltpleAdapter newDetailsMuiltpleAdapter) {
        // Same flow as commentPraise but against the stock endpoint: the comment id goes as
        // reviewid and a fixed type of "3" is added.
        if (commentList.size() > position) {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("reviewid", commentList.get(position).getCommfinneId()));
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(this)));
            params.add(new RequestParam("type","3"));
            HttpUtil.LoadDataPost(this, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_PEOPLE_PRAISE, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    commentList.get(position).setPraiseNum(commentList.get(position).getPraiseNum() + 1);
                    commentList.get(position).setIspra(1);
                    newDetailsMuiltpleAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        ToastUtil.showShort(CommentActivity.this, meta.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void initData(){
        // Page starts at 1, so this first load fetches page 1 and fills an empty list.
        loadCommentData();
    }

    private void loadCommentData(){
        // Posts newsid, an empty commentid, type, the token (an empty string when logged out),
        // page and size to the comment list endpoint.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("newsid",newsId));
        params.add(new RequestParam("commentid", ""));
        params.add(new RequestParam("type",newsType));
        if (UserUtil.isLogin(context)){
            params.add(new RequestParam("token",UserUtil.getAccessToken(context)));
        }else {
            params.add(new RequestParam("token",""));
        }
        params.add(new RequestParam("page",page));
        params.add(new RequestParam("size",size));
        // Captures the page this request is for, because page can change before the response
        // arrives. A response is used only if it is for page 1 or still matches the latest page,
        // so out-of-date load-more results are dropped.
        final int requestPage = page;
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL()+ StaticApi.COMMENT_LIST, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {   //资讯评论
                List<NewsDetailMuiltEntity> allDatas = JSON.parseArray(data, NewsDetailMuiltEntity.class);

                // Page 1 replaces everything: it clears the rows, stops the refresh spinner,
                // rebuilds and hands commentList to the adapter. For example, 3 comments where one
                // has 2 replies give 3 type-9 rows, 2 type-11 rows and 3 type-16 rows, 8 rows in
                // all.
                if (requestPage == 1) {
                    commentList.clear();
                    swipeLayout.setRefreshing(false);
                    adapter.loadMoreEnd(true);
                    adapter.setEnableLoadMore(true);
                    fillCommntData(allDatas);
                    adapter.setNewData(commentList);
                } else if (requestPage == page) {
                    // An empty later page ends paging with loadMoreEnd(false) and skips
                    // fillCommntData, which would otherwise hide the list and show the empty
                    // layout while earlier pages are still on screen.
                    if (allDatas.size() == 0) {
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                        fillCommntData(allDatas);
                    }
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // On a server-reported failure, page 1 only stops the spinner. A current load-more
                // rolls page back by one so the next attempt asks for the same page again: if page
                // 3 fails, page returns to 2 and the retry raises it to 3.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    if (requestPage == 1) {
                        swipeLayout.setRefreshing(false);
                    } else if (requestPage == page) {
                        page--;
                        adapter.loadMoreFail();
                    }
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });

    }



    private void commentPublish(String commenid,String uid,String comment,String commentReplyId){
        // Publishes a news comment or reply: commenid goes as comid, uid as reply_user and
        // commentReplyId as comment_id, with a fixed position string and an empty title_sc. A
        // top-level comment arrives with comid "0" and empty reply fields.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", newsId));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("type", newsType));
        params.add(new RequestParam("content", comment));
        params.add(new RequestParam("position", "北京"));
        params.add(new RequestParam("title", title));
        params.add(new RequestParam("title_sc", ""));
        params.add(new RequestParam("comid", commenid));
        params.add(new RequestParam("reply_user",uid));
        params.add(new RequestParam("comment_id",commentReplyId));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.video_comment_publish_success));

                if (!TextUtils.isEmpty(commentReplyId)) {
                }
                // Reloads from page 1 so the new comment appears where the server places it.
                page = 1;
                loadCommentData();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // Failures reported by the server show their message; success already showed the
                // publish toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1 but leaves load-more state untouched, unlike the swipe listener set
        // in initListeners.
        page = 1;
        loadCommentData();
    }

    @Override
    public void onMoreShow() {
        // Advances one page and fetches it, the same as the adapter's load-more listener.
        page++;
        loadCommentData();
    }

    @Override
    public void onMoreClick() {

    }

    public void fillCommntData(List<NewsDetailMuiltEntity> allDatas){
        // Appends rows built from the server comments, copying each one field by field into a
        // fresh entity. An empty input appends nothing and swaps the list for the empty layout;
        // existing rows are not cleared.
        if (allDatas.size() > 0){
            swipeLayout.setVisibility(View.VISIBLE);
            linEmpty.setVisibility(View.GONE);
            for (int i=0; i<allDatas.size(); i++){
                // Comments with replies become a type-9 row followed by one type-11 row per reply
                // in server order. Comments without replies take the else branch, which adds only
                // the type-9 row. Both branches finish the group with a type-16 row.
                if (allDatas.get(i).getSubCommfinne().size() > 0){
                    NewsDetailMuiltEntity entity = new NewsDetailMuiltEntity();
                    entity.setItemType(9);
                    entity.setNickName(allDatas.get(i).getNickName());
                    entity.setHeadImg(allDatas.get(i).getHeadImg());
                    entity.setDate(allDatas.get(i).getDate());
                    entity.setContent(allDatas.get(i).getContent());
                    entity.setIspra(allDatas.get(i).getIspra());
                    entity.setCommfinneId(allDatas.get(i).getCommfinneId());
                    entity.setPraiseNum(allDatas.get(i).getPraiseNum());
                    entity.setUserId(allDatas.get(i).getUserId());
                    entity.setNews_id(allDatas.get(i).getNewsId());
                    commentList.add(entity);

                    if (allDatas.get(i).getSubCommfinne().size() > 0) {
                        for (int j = 0; j < allDatas.get(i).getSubCommfinne().size(); j++) {
                            NewsDetailMuiltEntity entitySub = new NewsDetailMuiltEntity();
                            entitySub.setItemType(11);
                            // Each reply records its index j and the group size: the second of
                            // three replies stores 1 and 3.
                            entitySub.setList_postition(j);
                            entitySub.setReply_size(allDatas.get(i).getSubCommfinne().size());
                            entitySub.setNickName(allDatas.get(i).getSubCommfinne().get(j).getNickName());
                            entitySub.setHeadImg(allDatas.get(i).getSubCommfinne().get(j).getHeadImg());
                            entitySub.setDate(allDatas.get(i).getSubCommfinne().get(j).getDate());
                            entitySub.setContent(allDatas.get(i).getSubCommfinne().get(j).getContent());
                            entitySub.setIspra(allDatas.get(i).getSubCommfinne().get(j).getIspra());
                            entitySub.setCommfinneId(allDatas.get(i).getSubCommfinne().get(j).getCommfinneId());
                            entitySub.setPraiseNum(allDatas.get(i).getSubCommfinne().get(j).getPraiseNum());
                            entitySub.setReply_user(allDatas.get(i).getSubCommfinne().get(j).getReply_user());
                            // Stores the parent comment's id; a tap on this reply sends it as
                            // comment_id.
                            entitySub.setMaincommfineId(allDatas.get(i).getCommfinneId());
                            entitySub.setUserId(allDatas.get(i).getSubCommfinne().get(j).getUserId());
                            entitySub.setNews_id(allDatas.get(i).getSubCommfinne().get(j).getNews_id());
                            entitySub.setReply_userName(allDatas.get(i).getSubCommfinne().get(j).getReply_userName());
                            commentList.add(entitySub);
                        }
                    }
                    NewsDetailMuiltEntity entity2 = new NewsDetailMuiltEntity();
                    // A bare row with only its type set closes the group.
                    entity2.setItemType(16);
                    commentList.add(entity2);
                }else {
                    NewsDetailMuiltEntity entity = new NewsDetailMuiltEntity();
                    entity.setItemType(9);
                    entity.setNickName(allDatas.get(i).getNickName());
                    entity.setHeadImg(allDatas.get(i).getHeadImg());
                    entity.setDate(allDatas.get(i).getDate());
                    entity.setContent(allDatas.get(i).getContent());
                    entity.setIspra(allDatas.get(i).getIspra());
                    entity.setCommfinneId(allDatas.get(i).getCommfinneId());
                    entity.setPraiseNum(allDatas.get(i).getPraiseNum());
                    entity.setUserId(allDatas.get(i).getUserId());
                    entity.setNews_id(allDatas.get(i).getNewsId());
                    commentList.add(entity);
                    NewsDetailMuiltEntity entity2 = new NewsDetailMuiltEntity();
                    entity2.setItemType(16);
                    commentList.add(entity2);
                }
            }
            // One full redraw after all rows are added.
            adapter.notifyDataSetChanged();
        }else{
            swipeLayout.setVisibility(View.GONE);
            linEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void commentListClickListener(int commentNumber) {

    }

    @Override
    public void collectionListClickListener(boolean isCollection) {

    }

    @Override
    public void shareListClickListener(boolean isZan) {

    }

    @Override
    public void showRlComment(boolean isShow) {
        // Called back by CommentView when its panel opens or closes. Records the state for Back
        // handling and restyles the status bar to match.
        isShowRlComment = isShow;
        setImmersionBar(isShow);
    }

    private void setImmersionBar(boolean isShow) {
        // Open panel uses alpha_40_black on every version. Closed uses white with dark text on API
        // 23 and above, and ccc with light text below that.
        if (isShow) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //只有6.0+设备才支持状态栏字体颜色的更改
                mImmersionBar
                        .fitsSystemWindows(true)//解决状态栏和布局重叠问题
                        .statusBarColor(R.color.alpha_40_black)//设置状态栏颜色
                        .navigationBarColor(R.color.colorPrimary)//设置导航栏颜色
                        .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(true)
                        .init();
            } else {
                mImmersionBar
                        .fitsSystemWindows(true)//解决状态栏和布局重叠问题
                        .statusBarColor(R.color.alpha_40_black)//设置状态栏颜色
                        .navigationBarColor(R.color.colorPrimary)//设置导航栏颜色
                        .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(false)
                        .init();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mImmersionBar
                        .fitsSystemWindows(true)//解决状态栏和布局重叠问题
                        .statusBarColor(R.color.white)//设置状态栏颜色
                        .navigationBarColor(R.color.colorPrimary)//设置导航栏颜色
                        .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(true)
                        .init();
            } else {
                mImmersionBar
                        .fitsSystemWindows(true)//解决状态栏和布局重叠问题
                        .statusBarColor(R.color.ccc)//设置状态栏颜色
                        .navigationBarColor(R.color.colorPrimary)//设置导航栏颜色
                        .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                        .statusBarDarkFont(false)
                        .init();
            }
        }
    }

    @Override
    public void publishComment(String comment) {
        // A new top-level comment: the stock path sends fid "0" with empty reply fields, and the
        // news path sends comid "0".
        if ("-103".equals(newsType)) {
            stockCommentPublish(comment, "0", "", "");
        } else {
            commentPublish("0", "",comment, "");
        }
    }

    @Override
    public void publishReplyComment(final String commenid,final String uid, final String comment, final String commentReplyId) {
        // A reply forwards the ids from the tapped row unchanged to the endpoint chosen by
        // newsType.
        if ("-103".equals(newsType)) {
            stockCommentPublish(comment, commenid,uid,commentReplyId);
        }else {
            commentPublish(commenid,uid,comment,commentReplyId);
        }

    }

    private void stockCommentPublish(final String comment, final String fid,final String reply_user,final String comment_id) {
        // Posts to the stock endpoint with Nid as reviewid and fid as the parent, then reloads
        // page 1 on success. There is no onSuccess override, so a server-reported failure shows no
        // message from this class.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("reviewid", Nid));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("content", comment));
        params.add(new RequestParam("fid", fid));
        params.add(new RequestParam("reply_user", reply_user));
        params.add(new RequestParam("comment_id", comment_id));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.STOCK_COMMENT_COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.comment_publish_success));
                page = 1;
                loadCommentData();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // While the panel is open, Back closes it and consumes the event; otherwise the event goes
        // through normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&isShowRlComment) {
            commentView.hideAll();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields to this activity once the base onCreate has returned.
        ButterKnife.bind(this);
    }
}
