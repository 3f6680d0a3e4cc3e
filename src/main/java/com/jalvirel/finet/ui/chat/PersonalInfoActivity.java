/*
 * Shows another user's profile, looked up by the "friendId" extra, with an optional "roomId" when
 * opened from a group. The server's isFriend value drives the screen. By the code's own comments,
 * "1" means a friend, "2" means someone who can be added, and "0" means blacklisted. From it,
 * getUserDetail sets the main button's action, the blacklist row and whether the history row
 * shows. userDetail holds the last response and is read by the click listeners. It is null until
 * the first request succeeds. A blacklist change posts a chat-list refresh event and then fetches
 * the profile again, so the screen redraws with the new status.
 */
package com.jalvirel.finet.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.FriendChatEntity;
import com.jalvirel.finet.event.RefreshChatListEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.jalvirel.finet.view.PersonInfoView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseBackActivity {

    /**
     * Overwritten from the intent in initData, so it can end up null when no "roomId" extra is
     * given.
     */
    private String roomId = "";
    private String friendId;
    private boolean isFromGroup;

    private CircleImageView iv_head;
    private TextView tv_name;
    private PersonInfoView piv1;
    private PersonInfoView piv2;
    private PersonInfoView piv3;
    private PersonInfoView piv4;
    private PersonInfoView piv5;
    private PersonInfoView piv6;
    private Button mButton;

    /**
     * Set by each successful getUserDetail response and replaced on every reload; the listeners
     * read whichever value is current.
     */
    private FriendUserDetail userDetail;

    @Override
    public int setContentView() {
        return R.layout.activity_person_info_cn;
    }

    @Override
    public void initViews() {
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        piv1 = (PersonInfoView) findViewById(R.id.piv1);
        piv2 = (PersonInfoView) findViewById(R.id.piv2);
        piv3 = (PersonInfoView) findViewById(R.id.piv3);
        piv4 = (PersonInfoView) findViewById(R.id.piv4);
        piv5 = (PersonInfoView) findViewById(R.id.piv5);
        piv6 = (PersonInfoView) findViewById(R.id.piv6);
        mButton = (Button) findViewById(R.id.button);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.person_info));
    }

    @Override
    public void initListeners() {
        // Opens the chat history with both ids; roomId is empty or null for a one-to-one history.
        piv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ChatHistoryActivity.class)
                        .putExtra("roomId", roomId)
                        .putExtra("friendId", friendId));
            }
        });
        piv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String blackType = "";
                // A blacklisted user ("0") is unblocked at once with type "2". Any other status
                // first asks for confirmation and then blacklists with type "1". The response only
                // makes this row visible for statuses "1" and "0".
                if (TextUtils.equals("0", userDetail.getIsFriend())) {
                    // 解除黑名单
                    blackType = "2";
                    updateBlackList(blackType);
                } else {
                    blackType = "1";
                    showDialog(blackType);
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the first profile response has arrived.
                if (userDetail != null) {
                    // Status "2" opens the add-friend screen with the full detail. Any other
                    // status opens a chat, with an entity carrying only the id and the nickname.
                    if (TextUtils.equals("2", userDetail.getIsFriend())) {
                        startActivity(new Intent(context, AddFriendActivity.class)
                                .putExtra("userDetail", userDetail)
                                .putExtra("friendId",friendId));
                    } else {
                        FriendChatEntity friendData = new FriendChatEntity();
                        friendData.setId(friendId);
                        friendData.setNickname(userDetail.getNickname());
                        startActivity(new Intent(context, ChatActivity.class)
                                .putExtra("friendData", friendData));
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        friendId = getIntent().getStringExtra("friendId");
        roomId = getIntent().getStringExtra("roomId");

        // A non-empty roomId marks a group context. It changes the history label and keeps the
        // history row visible for non-friends.
        if (!TextUtils.isEmpty(roomId)) {
            isFromGroup = true;
            piv1.setLeftText(getString(R.string.chat_room_msg_record));
        } else {
            isFromGroup = false;
            piv1.setLeftText(getString(R.string.chat_record));
        }
        // Must run after friendId is read, since it is sent as the userId parameter.
        getUserDetail();
    }

    private void getUserDetail() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("userId", friendId));

        // GET request carrying the session token and the viewed user's id.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.user_detail, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {

                // For an isFriend value other than "0", "1" or "2", the button text and row
                // visibility keep their layout defaults, while the fields below are still filled.
                userDetail = JSON.parseObject(data, FriendUserDetail.class);
                if (userDetail != null) {
                    if (TextUtils.equals("1", userDetail.getIsFriend())) {
                        // 是朋友
                        mButton.setText(R.string.send_msg);
                        piv6.setVisibility(View.VISIBLE);
                        piv6.setLeftText(getString(R.string.add_to_blackList));
                    } else if (TextUtils.equals("2", userDetail.getIsFriend())) {
                        // 可以加好友

                        mButton.setText(getString(R.string.become_friend));
                        piv6.setVisibility(View.GONE);
                        // Outside a group there is no shared history with a non-friend, so the row
                        // is hidden. Inside a group it stays to show the room's messages.
                        if (!isFromGroup) {
                            piv1.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals("0", userDetail.getIsFriend())) {
                        // 是黑名单
                        mButton.setText(getString(R.string.send_msg));
                        piv6.setVisibility(View.VISIBLE);
                        piv6.setLeftText(getString(R.string.relieve_from_blackLst));
                    }


                    // Only "1" shows the male label; any other value, including null, shows the
                    // female label.
                    if (TextUtils.equals("1", userDetail.getSex())) {
                        piv2.setRightText("男");
                    } else {
                        piv2.setRightText("女");
                    }
                    piv3.setRightText(userDetail.getBirthday());
                    piv4.setRightText(userDetail.getEducation());
                    piv5.setRightText(userDetail.getSalary());

                    tv_name.setText(userDetail.getNickname());

                    Glide.with(context)
                            .load(userDetail.getHeadImg())
                            .error(R.drawable.ic_default_user)
                            .into(iv_head);

                    // Viewing one's own profile hides the send/add button entirely.
                    if (TextUtils.equals(friendId, UserUtil.getUserInfo(context).getUserId())) {
                        mButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Confirmation step used only before blacklisting; cancel just dismisses, and only the
     * positive button sends the update.
     */
    public void showDialog(final String blackType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.add_to_blacklist_msg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateBlackList(blackType);
            }
        });
        builder.create().show();
    }

    /**
     * Type "1" adds the user to the blacklist and "2" removes them, as chosen in the piv6
     * listener. Only the success path has a handler here: it refreshes the chat list and reloads
     * the profile.
     */
    private void updateBlackList(String blackType) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("passiveUser", friendId));
        params.add(new RequestParam("type", blackType));

        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.update_blacklist, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                RxBus.getInstance().post(new RefreshChatListEvent());
                getUserDetail();
            }
        });
    }
}
