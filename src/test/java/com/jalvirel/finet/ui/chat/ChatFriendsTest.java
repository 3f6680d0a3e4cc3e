/*
 * Walks the friend features from search to history on the in-process server, switching the app's
 * user by logging in again. In the first test, A finds B by nickname, sends a request, B passes
 * it, and B then chats, blacklists and unblacklists A, and reads the history. The other tests
 * check that a request needs a message and shows the server's refusal, that a failed search toasts
 * and keeps a history that can be cleared, and that a member page opened from a room shows that
 * member's room messages while the user's own page hides its button. Screens opened by a tap are
 * built from the intent the previous screen recorded, and each wait goes through TestServer.await.
 */
package com.jalvirel.finet.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.GroupChatEntity;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find a user, ask to be friends, approve, then chat, blacklist and read the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatFriendsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        // Clears the static event bus, file-provider roots and alive flags, so screens from an
        // earlier test cannot pick up this test's events.
        TestServer.freshStatics();
    }

    /**
     * The text of the personal page's main button shows how the viewer relates to the user shown,
     * such as a request to add or to send a message.
     */
    private static String button(Activity a) {
        return ((Button) a.findViewById(R.id.button)).getText().toString();
    }

    @Test
    public void searchAddApproveChatBlacklistAndHistory() {
        Context app = RuntimeEnvironment.getApplication();
        UserEntity b = TestServer.login(app, "13013000032");
        // B gets a name no other account has, so the search by nickname finds exactly one user.
        TestServer.post("user/fix/info", "accessToken", b.getAccessToken(), "nickname", "十三号好友乙");
        // Logging A in last makes A the user the screens act as.
        final UserEntity a = TestServer.login(app, "13013000031");

        // A finds B from the chat room's search and asks to be friends.
        ChatRoomActivity rooms = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        assertNotNull(((ImageView) rooms.findViewById(R.id.iv_right1)).getDrawable());
        assertNotNull(((ImageView) rooms.findViewById(R.id.iv_right2)).getDrawable());
        // The first header icon opens the user search.
        rooms.findViewById(R.id.iv_right1).performClick();
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        // The box is made the current focus, as a tap on it would do, before the search action
        // runs.
        shadowOf(search).setCurrentFocus(box);
        box.setText("十三号好友乙");
        // The keyboard's search action runs the search with the box's text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final EasyRecyclerView found = (EasyRecyclerView) search.findViewById(R.id.recyclerView_chat_search);
        TestServer.await(() -> ChatTests.count(found) == 1);
        ChatTests.item(found, 0).performClick();
        // Opening a result stores the searched name in the "chatSearchHistory" preference.
        assertTrue(SharePrefUtil.getString(app, "chatSearchHistory", "").contains("十三号好友乙"));
        final PersonalInfoActivity stranger = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // The button label only appears after the user's details load, so the test waits for the
        // add-friend label.
        TestServer.await(() -> button(stranger).equals("加为好友"));
        assertEquals("十三号好友乙", ((TextView) stranger.findViewById(R.id.tv_name)).getText().toString());
        stranger.findViewById(R.id.button).performClick();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(stranger).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("我是甲");
        add.findViewById(R.id.top_right).performClick();
        // The request screen closes itself only after the server accepts the request.
        TestServer.await(add::isFinishing);
        assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());

        // B sees the request in the notices and passes it.
        final UserEntity b2 = TestServer.login(app, "13013000032");
        final ChatRoomActivity roomsB = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        // B's pending request lights the red dot on the room list.
        TestServer.await(() -> roomsB.findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE);
        roomsB.findViewById(R.id.iv_right2).performClick();
        ChatNoticeActivity notices = Robolectric.buildActivity(ChatNoticeActivity.class, shadowOf(roomsB).getNextStartedActivity()).setup().get();
        final EasyRecyclerView requests = (EasyRecyclerView) notices.findViewById(R.id.recyclerView);
        TestServer.await(() -> ChatTests.count(requests) == 1);
        assertEquals("我是甲", ChatTests.text(ChatTests.item(requests, 0), R.id.tv_message));
        ChatTests.item(requests, 0).findViewById(R.id.tv_pass).performClick();
        // Passing a request turns its pass button into the added label once the server replies.
        TestServer.await(() -> ChatTests.text(ChatTests.item(requests, 0), R.id.tv_pass).equals("已添加"));
        // B's friend list on the server now holds A first.
        assertEquals(a.getUserId(), JSON.parseArray(TestServer.fetch("friend/list/" + b2.getAccessToken())).getJSONObject(0).getString("id"));

        // B opens A's page, sends a message, then blacklists A and lets A back.
        final PersonalInfoActivity friend = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(app, PersonalInfoActivity.class).putExtra("friendId", a.getUserId())).setup().get();
        // For a friend, the page's button offers to send a message.
        TestServer.await(() -> button(friend).equals("发送消息"));
        friend.findViewById(R.id.button).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(friend).getNextStartedActivity()).setup().get();
        final EasyRecyclerView talk = (EasyRecyclerView) chat.findViewById(R.id.chat_easyrecycler_view);
        ((EditText) chat.findViewById(R.id.et_content)).setText("你好，甲");
        chat.findViewById(R.id.send).performClick();
        // The friends' conversation starts empty, so the sent text is its only item.
        TestServer.await(() -> ChatTests.count(talk) == 1);
        chat.onBackPressed();

        // The sixth row asks for confirmation before blacklisting, and the positive button
        // confirms.
        friend.findViewById(R.id.piv6).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row's label is its first child, and its text shows which action the row offers next.
        final TextView blackLabel = (TextView) ((ViewGroup) friend.findViewById(R.id.piv6)).getChildAt(0);
        TestServer.await(() -> blackLabel.getText().toString().equals("移出黑名单"));
        // B's blacklist on the server holds A as its only entry.
        assertEquals(1, JSON.parseArray(TestServer.fetch("blacklist/" + b2.getAccessToken())).size());
        // Removing from the blacklist needs no dialog, so one click flips the label back.
        friend.findViewById(R.id.piv6).performClick();
        TestServer.await(() -> blackLabel.getText().toString().equals("加入黑名单"));

        friend.findViewById(R.id.piv1).performClick();
        // The first row opens the history of messages with this user.
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, shadowOf(friend).getNextStartedActivity()).setup().get();
        final EasyRecyclerView said = (EasyRecyclerView) history.findViewById(R.id.recyclerView);
        TestServer.await(() -> ChatTests.count(said) == 1);
        assertEquals("你好，甲", ChatTests.text(ChatTests.item(said, 0), R.id.chat_content_text));
        // The history row stays visible on a friend's page.
        assertEquals(View.VISIBLE, friend.findViewById(R.id.piv1).getVisibility());
    }

    @Test
    public void addingAFriendNeedsAMessageAndShowsTheServersRefusal() {
        Context app = RuntimeEnvironment.getApplication();
        UserEntity b = TestServer.login(app, "13013000035");
        UserEntity a = TestServer.login(app, "13013000034");
        TestServer.post("addFriend", "accessToken", a.getAccessToken(), "friend", b.getUserId(), "validate", "hi");
        // A and B are made friends straight through the server, so the request sent below can only
        // be refused.
        TestServer.post("passApply", "accessToken", b.getAccessToken(), "send", a.getUserId());
        // The user detail is fetched as the personal page would fetch it and passed in with the
        // friend's id.
        FriendUserDetail detail = JSON.parseObject(TestServer.fetch("user/detail/" + a.getAccessToken() + "/" + b.getUserId()), FriendUserDetail.class);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, new Intent(app, AddFriendActivity.class)
                .putExtra("userDetail", detail).putExtra("friendId", b.getUserId())).setup().get();

        add.findViewById(R.id.top_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty message the request is not sent, so no toast is shown at all.
        assertNull(ShadowToast.getLatestToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("再加一次");
        add.findViewById(R.id.top_right).performClick();
        // The server's refusal text is shown as a toast.
        TestServer.await(() -> "你们已经是好友了".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the screen open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void searchSaysWhenNoOneMatchesAndKeepsAClearableHistory() {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13013000036");
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        shadowOf(search).setCurrentFocus(box);
        final EasyRecyclerView list = (EasyRecyclerView) search.findViewById(R.id.recyclerView_chat_search);
        View history = search.findViewById(R.id.ll_history);
        // The history panel starts hidden.
        assertEquals(View.GONE, history.getVisibility());

        box.setText("港股老张");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await(() -> ChatTests.count(list) == 1);
        // Opening the single result records its name in the search history.
        ChatTests.item(list, 0).performClick();
        box.setText("没有这个人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows a no-data toast and leaves the list empty.
        TestServer.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ChatTests.count(list));

        search.findViewById(R.id.iv_clear).performClick();
        // Clearing the box brings the history panel back and fills the list with the saved names.
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("港股老张", ChatTests.text(ChatTests.item(list, 0), R.id.tv_name));
        search.findViewById(R.id.iv_clear_history).performClick();
        // Clearing the history hides the panel and empties the list.
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(0, ChatTests.count(list));
    }

    @Test
    public void aMembersPageFromARoomShowsTheirRoomMessagesAndMyOwnPageHasNoButton() {
        Context app = RuntimeEnvironment.getApplication();
        UserEntity me = TestServer.login(app, "13013000037");
        GroupChatEntity room = JSON.parseArray(TestServer.fetch("group/list/" + me.getAccessToken()), GroupChatEntity.class).get(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("isGroup", true).putExtra("groupData", room)).setup().get();
        final EasyRecyclerView list = (EasyRecyclerView) chat.findViewById(R.id.chat_easyrecycler_view);
        TestServer.await(() -> ChatTests.count(list) > 0);
        ChatTests.item(list, 0).findViewById(R.id.head_image).performClick();
        // A tap on a sender's avatar starts the personal page for a result, with the room's id "1"
        // as an extra.
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("1", open.getStringExtra("roomId"));

        final PersonalInfoActivity member = Robolectric.buildActivity(PersonalInfoActivity.class, open).setup().get();
        TestServer.await(() -> button(member).equals("加为好友"));
        // Opened from a room, the first row offers that room's message history instead of the
        // private history.
        assertEquals("聊天室消息记录", ((TextView) ((ViewGroup) member.findViewById(R.id.piv1)).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, member.findViewById(R.id.piv1).getVisibility());
        member.findViewById(R.id.piv1).performClick();
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, shadowOf(member).getNextStartedActivity()).setup().get();
        final EasyRecyclerView said = (EasyRecyclerView) history.findViewById(R.id.recyclerView);
        // The member has exactly one message in this room.
        TestServer.await(() -> ChatTests.count(said) == 1);
        assertEquals("今天大市高开，大家怎么看？", ChatTests.text(ChatTests.item(said, 0), R.id.chat_content_text));
        chat.onBackPressed();

        final PersonalInfoActivity mine = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(app, PersonalInfoActivity.class).putExtra("friendId", me.getUserId())).setup().get();
        // The user's own page hides the main button once it has loaded.
        TestServer.await(() -> mine.findViewById(R.id.button).getVisibility() == View.GONE);
    }
}
