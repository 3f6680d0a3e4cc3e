/*
 * Lists the announcements of the room named by the "roomId" extra, fetched from the group notice
 * endpoint into GroupNoticeAdapter. Tapping a row opens GroupNoticeDetailActivity with that notice
 * passed as the Serializable extra "groupNotice", so the detail screen needs no second request.
 * The layout is the shared activity_chat_history.
 */
package com.jalvirel.finet.ui.chat;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.GroupNoticeAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.GroupNotice;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupNoticeActivity extends BaseBackActivity {
    /**
     * Read once from the intent in initData and used only for the notice request.
     */
    private String roomId;
    private EasyRecyclerView mRecyclerView;
    private GroupNoticeAdapter mAdapter;

    @Override
    public int setContentView() {
        return R.layout.activity_chat_history;
    }

    @Override
    public void initViews() {
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GroupNoticeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.group_notice));
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
               // The cast compiles for any item type but throws ClassCastException at click time
               // unless the adapter item implements Serializable.
               startActivity(new Intent(context, GroupNoticeDetailActivity.class)
                        .putExtra("groupNotice", (Serializable) mAdapter.getItem(position)));
            }
        });
    }

    @Override
    public void initData() {
        // The room id must be read before getNotice, which puts it in the request.
        roomId = getIntent().getStringExtra("roomId");
        getNotice();
    }

    private void getNotice() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("roomId", roomId));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.group_notice, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<GroupNotice> list = JSON.parseArray(data, GroupNotice.class);
                // Clearing first means a reload shows only the latest notices.
                mAdapter.clear();
                mAdapter.addAll(list);
            }
        });
    }

}
