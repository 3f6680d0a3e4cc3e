/*
 * Shows the signed-in user's interaction messages as a paged list with pull-to-refresh and
 * load-more, or a login prompt when nobody is signed in. getMessageData posts the current page
 * number and access token; its callback either replaces the shared list (page 1) or appends to it
 * (later pages), and filldata hands that list to the adapter. The page field is shared by refresh,
 * load-more and the failure path, which rolls it back. Login and logout events on RxBus switch
 * between the list and the prompt. Tapping an item reports it as read and opens a detail screen
 * chosen by its news type.
 */
package com.jalvirel.finet.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.MessageMulitpleAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.MessageEntity;
import com.jalvirel.finet.event.LoginInEvent;
import com.jalvirel.finet.event.LoginOutEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.information.ViewPagerFragment;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.WhiteLoadMoreView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 互动消息
 */
public class InteractMessagFragment extends ViewPagerFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.recycler_list)
     RecyclerView recyclerView;
    private MessageMulitpleAdapter messageAdapter;
    /**
     * The same instance is handed to the adapter and to setNewData, so adding to or clearing it
     * here changes what the adapter shows.
     */
    private List<MessageEntity> list = new ArrayList<>();//所有消息数据
    /**
     * 1-based page number that the next request sends; set to 1 on refresh, raised by load-more
     * and lowered again by onLoadFailed.
     */
    private int page=1;
    /**
     * Page size, kept as a String because it goes straight into a RequestParam.
     */
    private String size="10";
    @BindView(R.id.btn_qua_login)
     TextView btnQuaLogin;
    /**
     * Not bound by ButterKnife; initView looks it up with findViewById.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mParam1;
    private String mParam2;
    @BindView(R.id.rl_no_login)
     RelativeLayout rlNoLogin ;
    @BindView(R.id.lin_empty)
     RelativeLayout linEmpty ;

    Unbinder unbinder;
    private Subscription subscribeLogin;
    private Subscription subscriptionLoginOut;
    private boolean click =false;
    public InteractMessagFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InteractMessagFragment.
     */
    public static InteractMessagFragment newInstance(String param1, String param2) {
        InteractMessagFragment fragment = new InteractMessagFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both bus subscriptions are registered only when arguments were supplied, as newInstance
        // does.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // On logout, the list is hidden and the login prompt is shown with its button in the
            // selected state.
            subscriptionLoginOut = RxBus.getInstance().toObservable(LoginOutEvent.class)
                    .subscribe(new Action1<LoginOutEvent>() {
                        @Override public void call(LoginOutEvent loginOutEvent) {
                            success = false;
                            LogUtils.i("messLALALA",
                                    "收到退出登录");
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            rlNoLogin.setVisibility(View.VISIBLE);
                            btnQuaLogin.setSelected(true);
                        }
                    });
            // On login, the prompt is hidden and the list is fetched for whatever value page holds
            // at that moment.
            subscribeLogin = RxBus.getInstance().toObservable(LoginInEvent.class)
                    .subscribe(new Action1<LoginInEvent>() {
                        @Override public void call(LoginInEvent loginInEvent) {
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            rlNoLogin.setVisibility(View.GONE);
                            getMessageData();

                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_recycler2, container, false);
    }

    /**
     * Builds the list UI. messageAdapter must exist before initListener registers its listeners.
     */
    @Override protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The adapter is built over the shared list, so later changes to list are the adapter's
        // data.
        messageAdapter=new MessageMulitpleAdapter(list);
        messageAdapter.setLoadMoreView(new WhiteLoadMoreView());
        recyclerView.setAdapter(messageAdapter);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        btnQuaLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(getActivity(), LoginNewActivity.class));
            }
        });
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(0x22, 0x22, 0x22));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // A refresh restarts at page 1 and re-enables load-more, which an earlier empty
                // page may have ended.
                page=1;
                messageAdapter.setEnableLoadMore(true);
                getMessageData();
            }
        });
        LogUtils.i("messLALALA",
                "UserUtil.isLogin(context)"+UserUtil.isLogin(context));
        // The first state comes from the stored login. Signed in shows the list and fetches;
        // signed out shows only the login prompt.
        if(UserUtil.isLogin(context)){
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            getMessageData();
        }else{
            mSwipeRefreshLayout.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            btnQuaLogin.setSelected(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Relies on messageAdapter and recyclerView set up in initView.
     */
    @Override public void initListener() {
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increment before the request so the request and its response both see the new
                // page. Failure rolls this back.
                page++;
                getMessageData();
            }
        },recyclerView);
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageEntity m = messageAdapter.getItem(position);
                // The read report goes out for every tapped item, even one whose type opens no
                // screen below.
                SetMessageClick(m.getNews_id(),position);
                // Type 1 opens the news detail (extra "newsId"), type 2 the video detail
                // ("videoId"), and -103 the stock comment detail ("nid"). Any other type opens
                // nothing.
                if(m.getNews_type()==1){
                    Intent intent1 = new Intent(context, NewsDetailMuiltActivity.class);
                    intent1.putExtra("scrol_type", Constants.MESSAGE_SCROOL);
                    intent1.putExtra("newsId", m.getNews_id());
                    context.startActivity(intent1);

                }else if(m.getNews_type()==2){
                    Intent intent2 = new Intent(context, VideoNewDetailActivity.class);
                    intent2.putExtra("scrol_type", Constants.MESSAGE_SCROOL);
                    intent2.putExtra("videoId", m.getNews_id());
                    context.startActivity(intent2);
                }else if(m.getNews_type()== -103){
                    Intent dIntent=new Intent(context, StockCommentDetailActivity.class);
                    dIntent.putExtra("nid",m.getNews_id());
                    context.startActivity(dIntent);
                }
            }
        });


    }

    /**
     * Posts page, access_token and size. The callback reads page when the response arrives, so it
     * works on the value the request was sent with, as long as nothing changes page in between.
     */
    private void getMessageData() {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("page", String.valueOf(page)));
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
            params.add(new RequestParam("size",size));

            HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.MESSAGE_ALL, params, true,new HttpRequestDelegate() {
                        // Set by the first failure callback for this request, so onFailure and
                        // onNetError together roll back page only once.
                        private boolean failed;

                        @Override
                        protected void onMetaSuccess(String datalist) {
                            List<MessageEntity> temp = JSON.parseArray(datalist, MessageEntity.class);
                            LogUtils.i("inetmessage", "temp" + temp.size());
                            LogUtils.i("inetmessage", "page" + page);
                            // Page 1 stops the refresh spinner, shows the list or the empty view
                            // by result count, and replaces the list rather than appending.
                            if (page == 1) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                messageAdapter.setEnableLoadMore(true);
                                // With true, the load-more footer is hidden for this first page
                                // instead of showing an end marker.
                                messageAdapter.loadMoreEnd(true);
                                if(temp.size()>0){
                                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                    linEmpty.setVisibility(View.GONE);
                                }else {
                                    mSwipeRefreshLayout.setVisibility(View.GONE);
                                    linEmpty.setVisibility(View.VISIBLE);
                                }
                                // Cleared before filldata so a refresh does not append page 1
                                // after old entries.
                                list.clear();
                                filldata(temp);
                            } else {
                                // An empty later page ends paging with a visible end footer (false
                                // keeps it shown). A non-empty one is appended. For example, page
                                // 1 with 10 items then page 2 with 4 items leaves 14 in list.
                                if (temp.size() == 0) {
                                    messageAdapter.loadMoreComplete();
                                    messageAdapter.loadMoreEnd(false);
                                } else {
                                    messageAdapter.loadMoreComplete();
                                    filldata(temp);
                                }
                            }

                        }

                        @Override protected void onSuccess(Call call, Meta meta, String data) {
                            super.onSuccess(call, meta, data);
                        }

                        @Override
                        protected void onFailure(Call call, IOException e) {
                            super.onFailure(call, e);
                            LogUtils.i("okhttp","HOME_INDEX+onFailure");
                            // Both failure paths share this guard. Whichever fires first calls
                            // onLoadFailed.
                            if (!failed) { failed = true; onLoadFailed(); }
                        }

                        @Override
                        protected void onNetError(Call call, IOException e) {
                            super.onNetError(call, e);
                            LogUtils.i("okhttp","HOME_INDEX+onNetError");
                            if (!failed) { failed = true; onLoadFailed(); }
                        }
                    });

    }
    /**
     * Undoes a failed request. On page 1 only the spinner stops. On a later page, page goes back
     * and the footer offers a retry. For example, load-more raises page to 3; a failure sets it
     * back to 2, and the retry raises it to 3 again.
     */
    private void onLoadFailed() {
        if (page == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            page--;
            messageAdapter.loadMoreFail();
        }
    }

    /**
     * Reports the tapped item as read and marks it locally on success. The request is sent even
     * when newsId is empty; the toast only reports that case.
     */
    private void SetMessageClick(String newsId,int position) {
            List<RequestParam> params = new ArrayList<>();
            if (TextUtils.isEmpty(newsId)){
                ToastUtil.showShort(context,"沒有newsId");
            }
            if (UserUtil.isLogin(context)) {
                params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
            } else {
                // A signed-out user still sends the parameter, with an empty token.
                params.add(new RequestParam("access_token", ""));
            }
            params.add(new RequestParam("news_id", newsId));
            HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.MESSAGE_CLICK, params, true,new HttpRequestDelegate() {
                        @Override
                        protected void onMetaSuccess(String data) {
                            LogUtils.i("消息==============onMetaSuccess");
                            // position was taken at tap time. The bounds check keeps a list that
                            // has since been cleared or shortened by a refresh from being indexed
                            // past its end.
                            if(list.size()>position){
                                list.get(position).setIsbrower(1);
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                        @Override protected void onSuccess(Call call, Meta meta, String data) {
                            super.onSuccess(call, meta, data);
                            // A reply whose success flag is not "1" shows the server's message.
                            if (!TextUtils.equals("1", meta.getSuccess())){
                                ToastUtil.showShort(context,meta.getMessage());
                            }
                        }
                    });

    }
    /**
     * Appends a page of results to list and republishes it; an empty temp only republishes.
     */
    private void filldata(List<MessageEntity> temp) {
        // 标记条目类型后追加到列表
        if(temp.size()>0){
            for(int i=0;i<temp.size();i++){
                // Every entry gets item type 3 before the multi-type adapter renders it.
                temp.get(i).setItemType(3);
                LogUtils.i("message","list"+list.size());
                list.add(temp.get(i));
            }
        }
        LogUtils.i("message","list"+list.size());
        // The same list object the adapter already holds is passed again, which makes it re-render
        // the full accumulated data.
        messageAdapter.setNewData(list);
    }



    @Override
    public  void  onDestroyView(){
        super.onDestroyView();
        // Clears the bound views, then stops both bus handlers, which would otherwise touch those
        // views after they are released.
        unbinder.unbind();
        subscriptionLoginOut.unsubscribe();
        subscribeLogin.unsubscribe();
    }
}
