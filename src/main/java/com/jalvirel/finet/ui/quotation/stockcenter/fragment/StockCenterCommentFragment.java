/*
 * Shows a paged list of user comments on one stock and lets the user post a new comment or reply
 * to one. Comments are keyed by the stock code, a dot and the exchange, so "00700" and "HK" give
 * "00700.HK". loadCommentData fetches one page into the adapter: page 1 replaces the list and
 * higher pages append. Visibility hints, pull-to-refresh and a successful post all reset page to
 * 1, while the load-more footer calls onMoreShow for the next page. CommentViewControl editors set
 * up in initListener hand the typed text to commentPublish.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.StockCenterCommentAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.CommentEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CommentViewControl;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StockCenterCommentFragment extends StockDetailBaseFragment implements RecyclerArrayAdapter.OnMoreListener {


    private EasyRecyclerView recyclerView;
    private StockCenterCommentAdapter adapter;
    /**
     * page is the page most recently requested and is shared by the refresh, load-more, visibility
     * and publish paths. size (10) is sent with every list request.
     */
    private int page = 1;
    private int size = 10;

    public StockCenterCommentFragment() {
        // Required empty public constructor
    }


    public static StockCenterCommentFragment newInstance(String param1, String param2, String code, String exchange) {
        StockCenterCommentFragment fragment = new StockCenterCommentFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", code);
        args.putString("param4", exchange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stock_comment, container, false);
    }

    @Override
    protected void initView(View view) {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        // The adapter gets the same code.exchange id and type "3" that commentPublish sends. The
        // id is built once here, so stockCode and stockExchange must already be set.
        adapter = new StockCenterCommentAdapter(context);
        adapter.setCommentInfo(stockCode + "." + stockExchange, "", "", "3");
        recyclerView.setAdapter(adapter);
        // This empty view is what recyclerView.showEmpty reveals from the list callback.
        recyclerView.setEmptyView(View.inflate(context, R.layout.empty_view, null));
        // Reaching the load-more footer calls onMoreShow on this fragment.
        adapter.setMore(R.layout.load_more_layout, this);
        adapter.setNoMore(R.layout.no_more_layout);
        initListener(view);
    }

    private void initListener(View view) {

        LinearLayout llComment = (LinearLayout) view.findViewById(R.id.ll_comment);

        // Tapping the comment bar opens an editor for a top-level comment, sent with comid "0" and
        // an empty reply user and comment id.
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentViewControl commentViewControl = new CommentViewControl(context, true);
                commentViewControl.setETHint("");
                commentViewControl.setTopViewText("");
                // Passes 1 and 150 as the editor's comment limits, the same values the reply
                // editor below uses.
                commentViewControl.setCommentsLimitCount(1, 150);
                commentViewControl.showEdit();
                CommentViewControl.CommentClickListener listener = new CommentViewControl.CommentClickListener() {
                    @Override
                    public void commentClick(String comment) {
                        commentPublish(comment, "0", "", "");
                    }

                    @Override
                    public void showRlCommentControl(boolean show) {

                    }
                };
                commentViewControl.setOnCommentClickListener(listener);
            }
        });


        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {

                // Each adapter item is a List<CommentEntity> built from one inner array of the
                // response. Entry 0 is the comment being replied to, so an empty inner list would
                // throw here.
                List<CommentEntity> temp = adapter.getItem(i);
                LogUtils.e("xxx", temp.size() + "  mm");
                final CommentEntity item = adapter.getItem(i).get(0);
                CommentViewControl commentViewControl = new CommentViewControl(context, true);
                commentViewControl.setETHint("");
                commentViewControl.setTopViewText("");
                commentViewControl.setCommentsLimitCount(1, 150);
                commentViewControl.showEdit();
                CommentViewControl.CommentClickListener listener = new CommentViewControl.CommentClickListener() {
                    @Override
                    public void commentClick(String comment) {
                        // A reply sends the target's id as both comid and comment_id, and its uid
                        // as reply_user.
                        commentPublish(comment, item.getId(), item.getUid(), item.getId());
                    }

                    @Override
                    public void showRlCommentControl(boolean show) {

                    }
                };
                commentViewControl.setOnCommentClickListener(listener);
            }
        });

        adapter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and that response clears the adapter before adding.
                page = 1;
                loadCommentData(page);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visible hint reloads page 1 while success is false; nothing in this class sets
        // success.
        if (isVisibleToUser && !success) {
            page = 1;
            loadCommentData(page);
        }
    }

    @Override
    public void onMoreShow() {
        // page advances before the request is sent, so it counts pages asked for, not pages
        // received.
        page++;
        loadCommentData(page);
    }

    @Override
    public void onMoreClick() {
    }

    private void loadCommentData(int page) {
        // Without both parts the comment id cannot be built, so no request is sent.
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockExchange)) {
            return;
        }
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(size)));
        if (UserUtil.isLogin(context)) {
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        } else {
            // Logged-out users send the fixed token "1" in place of a real access token.
            params.add(new RequestParam("access_token", "1"));
        }
        params.add(new RequestParam("id", stockCode + "." + stockExchange));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COMMENT_LIST, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("data", "" + data);
                // The data is a JSON array of strings, each itself a JSON array of CommentEntity,
                // and each becomes one adapter item. For example, ["[{...},{...}]"] gives one item
                // of two entities.
                List<String> datas = JSON.parseArray(data, String.class);
                List<List<CommentEntity>> allDatas = new ArrayList<List<CommentEntity>>();
                for (int i = 0; i < datas.size(); i++) {
                    List<CommentEntity> entities = JSON.parseArray(datas.get(i), CommentEntity.class);
                    allDatas.add(entities);
                }

                // This page is the method parameter captured by the callback, not the field, so
                // the choice uses the page this request was sent for even if the field has moved
                // on.
                if (page == 1) {
                    adapter.clear();
                    adapter.addAll(allDatas);
                } else {
                    adapter.addAll(allDatas);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // When meta's success flag is not "1", an empty batch is passed to the adapter so
                // this load still gets a result. The empty view is shown if no items remain.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    adapter.addAll(new ArrayList<List<CommentEntity>>());
                    if (adapter.getCount() == 0) {
                        recyclerView.showEmpty();
                    }
                }
            }
        });
    }

    /**
     * Posts a comment with type "3" and the user's access token. comid, reply_user and comment_id
     * are "0", "" and "" for a new comment, or come from the target comment for a reply. On
     * success the list is reloaded from page 1.
     */
    private void commentPublish(String comment, String comid, String reply_user, String comment_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("id", stockCode + "." + stockExchange));
        params.add(new RequestParam("type", "3"));
        params.add(new RequestParam("comid", comid));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("content", comment));
        params.add(new RequestParam("reply_user", reply_user));
        params.add(new RequestParam("comment_id", comment_id));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.COMMENT_PUBLISH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                page = 1;
                loadCommentData(page);
            }
        });
    }
}
