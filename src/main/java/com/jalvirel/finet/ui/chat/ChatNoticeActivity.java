/*
 * Lists friend requests for the signed-in user. initData calls getFriendApplyData, which sends the
 * stored access token to the apply-list endpoint and fills ChatNoticeAdapter with the parsed
 * array. No click listener is set in this activity, so the list is only displayed here.
 */
package com.jalvirel.finet.ui.chat;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ChatNoticeAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.ChatNoticeEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatNoticeActivity extends BaseBackActivity {
    private EasyRecyclerView mRecyclerView;
    /**
     * Created in initViews and refilled on each successful response.
     */
    private ChatNoticeAdapter mAdapter;

    @Override
    public int setContentView() {
        return R.layout.activity_chat_notice;
    }

    @Override
    public void initViews() {
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ChatNoticeAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(ChatNoticeActivity.this);
        topBar.setTitle(getString(R.string.notice));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        getFriendApplyData();
    }

    //好友申请列表
    private void getFriendApplyData() {
        List<RequestParam> params = new ArrayList<>();
        // The token comes from UserUtil's stored login state; the server decides whose requests to
        // return from it alone.
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.passApplyList, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<ChatNoticeEntity> list = JSON.parseArray(data, ChatNoticeEntity.class);
                // Clear then addAll, so the screen always shows exactly the latest response.
                mAdapter.clear();
                mAdapter.addAll(list);
            }
        });
    }
}
