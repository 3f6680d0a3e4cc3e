/*
 * Shows one group's details from the GroupChatEntity passed as the "groupData" extra. The name
 * goes in the title and header, and the summary and do-not-disturb state come from one request
 * while the members fill a horizontal strip from another. The roomId taken from that entity is
 * shared by both requests, by the do-not-disturb post, and by the extras sent to
 * ChatMemberActivity, GroupNoticeActivity and PersonalInfoActivity. Tapping the switch posts its
 * state as "1" or "0", the same encoding getIntroduce reads back.
 */
package com.jalvirel.finet.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.MemberAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.GroupChatEntity;
import com.jalvirel.finet.entity.MemberEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends BaseBackActivity {

    private TextView tv_group_name, tv_member_number, tv_group_notice, tv_introduce;
    private ImageView iv_member;
    private EasyRecyclerView easyRecyclerViewMembers;
    private MemberAdapter mMemberAdapter;
    /**
     * Set in initData; the click handlers read it when a click happens, not when they are
     * registered.
     */
    private String roomId;
    private SwitchView sw_ignore_msg;

    @Override
    public int setContentView() {
        return R.layout.activity_group_detail;
    }

    @Override
    public void initViews() {
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_member_number = (TextView) findViewById(R.id.tv_member_number);
        iv_member = (ImageView) findViewById(R.id.iv_member);
        tv_group_notice = (TextView) findViewById(R.id.tv_group_notice);
        tv_introduce = (TextView) findViewById(R.id.tv_group_introduce);
        sw_ignore_msg = (SwitchView) findViewById(R.id.sw_ignore_msg);
        sw_ignore_msg.setColor(Color.parseColor("#5796f0"), 0xFF3AC652);
        easyRecyclerViewMembers = (EasyRecyclerView) findViewById(R.id.recyclerView);
        // A horizontal strip of member avatars; the full vertical list is in ChatMemberActivity,
        // opened from iv_member.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        easyRecyclerViewMembers.setLayoutManager(manager);
        mMemberAdapter = new MemberAdapter(context);
        easyRecyclerViewMembers.setAdapter(mMemberAdapter);
    }

    /**
     * The title is set in initData instead, because it needs the group name from the intent.
     */
    @Override
    public void setTopBar() {
    }

    @Override
    public void initListeners() {
        iv_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ChatMemberActivity.class)
                        .putExtra("roomId", roomId));
            }
        });
        //消息免打扰
        sw_ignore_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch's current opened state is sent unchanged; there is no local rollback
                // if the post fails.
                boolean isChecked = sw_ignore_msg.isOpened();
                setIgnoreGroupMsg(isChecked);
            }
        });
        mMemberAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(context, PersonalInfoActivity.class)
                                .putExtra("friendId", mMemberAdapter.getItem(position).getUserId())
                                .putExtra("roomId", roomId)
                );
            }
        });
        tv_group_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GroupNoticeActivity.class)
                        .putExtra("roomId", roomId));
            }
        });
    }

    @Override
    public void initData() {
        // The extra is required: groupData is dereferenced with no null check.
        GroupChatEntity groupData = (GroupChatEntity) getIntent().getSerializableExtra("groupData");
        TopBar topBar = new TopBar(context);
        topBar.setTitle(groupData.getName());
        // roomId must be assigned before the two requests below, since both read it when building
        // their parameters.
        roomId = groupData.getRoomId();
        tv_group_name.setText(groupData.getName());
        getIntroduce();
        getMember();
    }

    private void getMember() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("roomId", roomId));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.group_member, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<MemberEntity> list = JSON.parseArray(data, MemberEntity.class);
                // The count is the size of the full response, shown in brackets; for example, 12
                // members displays "(12)".
                tv_member_number.setText("(" + list.size() + ")");
                mMemberAdapter.clear();
                mMemberAdapter.addAll(list);
            }
        });
    }


    private void getIntroduce() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("roomId", roomId));
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.group_introduce, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Only "1" opens the switch; "0", any other value or a missing key all close it.
                String disturb = JSON.parseObject(data).getString("disturb");
                String summary = JSON.parseObject(data).getString("summary");
                tv_introduce.setText(summary);
                if (TextUtils.equals(disturb, "1")) {
                    sw_ignore_msg.setOpened(true);
                } else {
                    sw_ignore_msg.setOpened(false);
                }
            }
        });
    }

    //消息免打扰
    private void setIgnoreGroupMsg(boolean ignore) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("roomId", roomId));
        params.add(new RequestParam("userId", UserUtil.getUserInfo(context).getUserId()));
        String disturb;
        if (ignore) {
            disturb = "1";
        } else {
            disturb = "0";
        }
        params.add(new RequestParam("disturb", disturb));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.ignore_group_msg, params, true, new HttpRequestDelegate() {
            // Nothing changes locally on success, because the switch already shows the new state.
            @Override
            protected void onMetaSuccess(String data) {

            }
        });
    }
}
