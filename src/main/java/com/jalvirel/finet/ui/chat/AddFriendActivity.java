/*
 * Sends a friend request: the screen shows the target user's nickname and avatar, taken from the
 * launching Intent, and posts the typed message to the addFriend endpoint. The top bar's right
 * button and btn_send both call addFriend, each only when the message is not empty; setTopBar
 * hides btn_send, leaving the top-bar action as the visible one. A successful send shows a toast
 * and closes the activity, while a reply whose success flag is not "1" shows the server's message.
 */
package com.jalvirel.finet.ui.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddFriendActivity extends BaseBackActivity {

    private Button btn_send;
    private CircleImageView iv_head;
    private TextView tv_name;
    private EditText et_content;
    private FriendUserDetail userDetail;
    private String friendId;

    @Override
    public int setContentView() {
        return R.layout.activity_add_friend_cn;
    }

    @Override
    public void initViews() {
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_send = (Button) findViewById(R.id.btn_send);
    }

    /**
     * Hides btn_send, so it needs the view already found by initViews and must run after it.
     */
    @Override
    public void setTopBar() {
        TopBar tb = new TopBar(this);
        tb.setTitle(getString(R.string.add_friend));

        btn_send.setVisibility(View.GONE);
        tb.showRight(getString(R.string.sure)).setTextColor(context.getResources().getColor(R.color.black));
        tb.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                // An empty message sends nothing and gives no feedback.
                if (!TextUtils.isEmpty(content)) {
                    addFriend(content);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    addFriend(content);
                }
            }
        });

    }

    @Override
    public void initData() {
        // The caller must supply a FriendUserDetail under "userDetail", because its nickname and
        // avatar are read straight away, plus the target's id under "friendId".
        userDetail = (FriendUserDetail) getIntent().getSerializableExtra("userDetail");
        friendId = getIntent().getStringExtra("friendId");
        tv_name.setText(userDetail.getNickname());
        Glide.with(context).load(userDetail.getHeadImg()).into(iv_head);
    }

    //请求添加好友
    private void addFriend(String validate) {
        // The request carries the current access token, the friend id from the Intent and the
        // typed text as the validation message.
        List<RequestParam> params = new ArrayList<>();

        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("friend", friendId));
        params.add(new RequestParam("validate", validate));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.addFriend, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                // Closing the activity right after the toast returns the user to the previous
                // screen.
                ToastUtil.showLong(AddFriendActivity.this.context, getString(R.string.send_success));
                finish();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                // Any reply whose meta success field is not the string "1" counts as a refusal,
                // and its message is shown in a short toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(AddFriendActivity.this.context, meta.getMessage());
                }
            }

        });
    }

}
