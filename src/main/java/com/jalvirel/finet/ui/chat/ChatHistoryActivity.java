/*
 * Shows past chat messages either for a group room, when the "roomId" extra is not empty, or for a
 * one-to-one conversation with "friendId". The group history is fetched once with oldId "0" and
 * replaces the list. A friend conversation first loads with oldId "0", and each pull-to-refresh
 * asks for messages older than the first one shown, prepends them to mAllDatas and rebuilds the
 * adapter from it. After each load the list scrolls to its last item.
 */
package com.jalvirel.finet.ui.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ChatNewAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.ChatNewEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    private String roomId;
    private String friendId;
    private EasyRecyclerView mRecyclerView;
    private ChatNewAdapter mAdapter;
    private boolean isFromGroup;

    /**
     * Friend messages gathered across pages, oldest first, from which the adapter is rebuilt; the
     * group path does not use it.
     */
    private List<ChatNewEntity> mAllDatas = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.activity_chat_history;
    }

    @Override
    public void initViews() {
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.all_background_gray));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ChatNewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // mAllDatas is still empty when the views are built, so this leaves the adapter empty
        // until initData's request returns.
        mAdapter.addAll(mAllDatas);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.history_list));
    }

    @Override
    public void initListeners() {

    }

    /**
     * Uses mAdapter and mRecyclerView, so it depends on initViews having run first.
     */
    @Override
    public void initData() {
        roomId = getIntent().getStringExtra("roomId");
        friendId = getIntent().getStringExtra("friendId");

        // At this point isFromGroup still holds its field value; the call below passes the value
        // chosen by the branch.
        mAdapter.setGroup(isFromGroup, roomId);

        if (!TextUtils.isEmpty(roomId)) {
            isFromGroup = true;
            getGroupHistory();
        } else {
            isFromGroup = false;
            getFriendMsg("0");
            // Only friend conversations get pull-to-refresh paging; the group history is a single
            // load.
            mRecyclerView.setRefreshListener(this);
        }
        mAdapter.setGroup(isFromGroup, roomId);
    }

    private void getGroupHistory() {
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("roomId", roomId));
        // The "friendId" extra, which may be null in group mode, is sent as "userId".
        params.add(new RequestParam("userId", friendId));
        params.add(new RequestParam("oldId", "0"));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.getRoomMsg, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<ChatNewEntity> list = JSON.parseArray(data, ChatNewEntity.class);
                mAdapter.clear();
                mAdapter.addAll(list);
                // The scroll is posted with an 80 ms delay so it runs after the new items have
                // been handed to the adapter, and it goes to index count - 1, the last message.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.getRecyclerView().scrollToPosition(mAdapter.getCount() - 1);
                    }
                }, 80);

            }
        });
    }

    /**
     * Pages backwards: the id of the first shown item, the oldest, becomes oldId, e.g. items with
     * ids 120 to 150 give oldId "120"; with an empty list it falls back to "0", as on the first
     * load.
     */
    @Override
    public void onRefresh() {
        String oldId = "0";
        if (mAdapter.getCount() > 0)
            oldId = mAdapter.getItem(0).getId();
        getFriendMsg(oldId);
    }

    private void getFriendMsg(String oldId) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("friend", friendId));
        params.add(new RequestParam("newId", "0"));
        params.add(new RequestParam("oldId", oldId));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.FRIEND_MSG_LIST, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<ChatNewEntity> list = JSON.parseArray(data, ChatNewEntity.class);
                // An empty page only stops the spinner, leaving the list and its scroll position
                // unchanged.
                if (list == null || list.size() < 1) {
                    mRecyclerView.setRefreshing(false);
                    return;
                }
                // older messages go in front of those already shown
                mAllDatas.addAll(0, list);
                // The adapter is cleared and refilled from mAllDatas so its order matches the
                // list, with the older page now at the top.
                mAdapter.clear();
                mAdapter.addAll(mAllDatas);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.getRecyclerView().scrollToPosition(mAdapter.getCount() - 1);
                    }
                }, 80);
            }
        });
    }
}
