/*
 * Shows the member list of one chat room. initData reads the "roomId" extra and getMember requests
 * the group member endpoint with it; the parsed JSON array replaces the adapter's rows. Tapping a
 * row opens PersonalInfoActivity with the room id and that member's user id. mMemberAdapter is
 * created in initViews, so initListeners and the response handler both rely on initViews having
 * run first.
 */
package com.jalvirel.finet.ui.chat;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.MemberAdapterMore;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.MemberEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberActivity extends BaseBackActivity {
    private EasyRecyclerView mRecyclerView;
    /**
     * Set only in initData from the launching intent; it stays null if the extra is absent, and
     * both the request and the click extras then carry null.
     */
    private String roomId;
    private MemberAdapterMore mMemberAdapter;

    @Override
    public int setContentView() {
        return R.layout.activity_group_member;
    }

    @Override
    public void initViews() {
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMemberAdapter = new MemberAdapterMore(context);
        mRecyclerView.setAdapter(mMemberAdapter);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.chat_room_member_list));
    }

    @Override
    public void initListeners() {
        mMemberAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row is looked up by the clicked position in the adapter's current data, so
                // it always matches the list most recently loaded.
                startActivity(new Intent(context, PersonalInfoActivity.class)
                        .putExtra("roomId", roomId)
                        .putExtra("friendId", mMemberAdapter.getItem(position).getUserId()));
            }
        });
    }

    @Override
    public void initData() {
        roomId = getIntent().getStringExtra("roomId");
        getMember();
    }

    private void getMember() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("roomId", roomId));
        // Only onMetaSuccess is overridden here, so any other outcome is left to
        // HttpRequestDelegate's own handling.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.group_member, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<MemberEntity> list = JSON.parseArray(data, MemberEntity.class);
                // Clearing before addAll makes a repeated load replace the rows instead of
                // appending duplicates.
                mMemberAdapter.clear();
                mMemberAdapter.addAll(list);
            }
        });
    }
}
