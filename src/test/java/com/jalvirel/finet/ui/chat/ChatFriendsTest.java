package com.jalvirel.finet.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J57: find a user, ask to be friends, approve, then chat, blacklist and read the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatFriendsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String button(Activity a) {
        return ((Button) a.findViewById(R.id.button)).getText().toString();
    }

    @Test
    public void searchAddApproveChatBlacklistAndHistory() {
        Context app = RuntimeEnvironment.getApplication();
        UserEntity b = TestServer.login(app, "13013000032");
        TestServer.post("user/fix/info", "accessToken", b.getAccessToken(), "nickname", "十三号好友乙");
        final UserEntity a = TestServer.login(app, "13013000031");

        // A finds B from the chat room's search and asks to be friends.
        ChatRoomActivity rooms = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        rooms.findViewById(R.id.iv_right1).performClick();
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        shadowOf(search).setCurrentFocus(box);
        box.setText("十三号好友乙");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final EasyRecyclerView found = (EasyRecyclerView) search.findViewById(R.id.recyclerView_chat_search);
        TestServer.await(() -> ChatTests.count(found) == 1);
        ChatTests.item(found, 0).performClick();
        assertTrue(SharePrefUtil.getString(app, "chatSearchHistory", "").contains("十三号好友乙"));
        final PersonalInfoActivity stranger = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TestServer.await(() -> button(stranger).equals("加为好友"));
        assertEquals("十三号好友乙", ((TextView) stranger.findViewById(R.id.tv_name)).getText().toString());
        stranger.findViewById(R.id.button).performClick();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(stranger).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("我是甲");
        add.findViewById(R.id.top_right).performClick();
        TestServer.await(add::isFinishing);
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());

        // B sees the request in the notices and passes it.
        final UserEntity b2 = TestServer.login(app, "13013000032");
        ChatNoticeActivity notices = Robolectric.buildActivity(ChatNoticeActivity.class).setup().get();
        final EasyRecyclerView requests = (EasyRecyclerView) notices.findViewById(R.id.recyclerView);
        TestServer.await(() -> ChatTests.count(requests) == 1);
        assertEquals("我是甲", ChatTests.text(ChatTests.item(requests, 0), R.id.tv_message));
        ChatTests.item(requests, 0).findViewById(R.id.tv_pass).performClick();
        TestServer.await(() -> ChatTests.text(ChatTests.item(requests, 0), R.id.tv_pass).equals("已添加"));
        assertEquals(a.getUserId(), JSON.parseArray(TestServer.fetch("friend/list/" + b2.getAccessToken())).getJSONObject(0).getString("id"));

        // B opens A's page, sends a message, then blacklists A and lets A back.
        final PersonalInfoActivity friend = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(app, PersonalInfoActivity.class).putExtra("friendId", a.getUserId())).setup().get();
        TestServer.await(() -> button(friend).equals("发送消息"));
        friend.findViewById(R.id.button).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(friend).getNextStartedActivity()).setup().get();
        final EasyRecyclerView talk = (EasyRecyclerView) chat.findViewById(R.id.chat_easyrecycler_view);
        ((EditText) chat.findViewById(R.id.et_content)).setText("你好，甲");
        chat.findViewById(R.id.send).performClick();
        TestServer.await(() -> ChatTests.count(talk) == 1);
        chat.onBackPressed();

        friend.findViewById(R.id.piv6).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final TextView blackLabel = (TextView) ((ViewGroup) friend.findViewById(R.id.piv6)).getChildAt(0);
        TestServer.await(() -> blackLabel.getText().toString().equals("移出黑名单"));
        assertEquals(1, JSON.parseArray(TestServer.fetch("blacklist/" + b2.getAccessToken())).size());
        friend.findViewById(R.id.piv6).performClick();
        TestServer.await(() -> blackLabel.getText().toString().equals("加入黑名单"));

        friend.findViewById(R.id.piv1).performClick();
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, shadowOf(friend).getNextStartedActivity()).setup().get();
        final EasyRecyclerView said = (EasyRecyclerView) history.findViewById(R.id.recyclerView);
        TestServer.await(() -> ChatTests.count(said) == 1);
        assertEquals("你好，甲", ChatTests.text(ChatTests.item(said, 0), R.id.chat_content_text));
        assertEquals(View.VISIBLE, friend.findViewById(R.id.piv1).getVisibility());
    }
}
