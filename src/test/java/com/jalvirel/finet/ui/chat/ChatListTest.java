/*
 * Checks the chat screens reached from the main screen's menu, with all set-up done by direct
 * calls to the in-process server. The first test builds a friend, a pending request and a
 * blacklisted user, and opens the rooms through the menu in the CN appearance. It then checks the
 * friends and black lists and what their items open, and deletes the friend with a long press. The
 * second test takes the session away by logging the same number in again on the server, and checks
 * that the app logs out, empties the lists, stops the pull spinner and asks the user to log in.
 * Waits go through TestServer.await.
 */
package com.jalvirel.finet.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.FriendChatEntity;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.ui.home.my.SetActivity;
import com.jalvirel.finet.utils.UserUtil;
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

/** The chat rooms and the friend and black lists, reached from the in-app menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        // Clears the static event bus, file-provider roots and alive flags so screens built by an
        // earlier test cannot react to this one.
        TestServer.freshStatics();
    }

    @Test
    public void menuChatShowsRoomsFriendsAndBlacklistAndDeletesAFriend() {
        Context app = RuntimeEnvironment.getApplication();
        UserEntity friend = TestServer.login(app, "13013000002");
        UserEntity asker = TestServer.login(app, "13013000003");
        // The user logged in last, "me", is the one the screens act as.
        UserEntity me = TestServer.login(app, "13013000001");
        TestServer.post("addFriend", "accessToken", friend.getAccessToken(), "friend", me.getUserId(), "validate", "hi");
        // The friend's request is passed, while the asker's is left pending to light the notice
        // dot.
        TestServer.post("passApply", "accessToken", me.getAccessToken(), "send", friend.getUserId());
        TestServer.post("addFriend", "accessToken", asker.getAccessToken(), "friend", me.getUserId(), "validate", "hi");
        // A user with id "503" is put on the blacklist, type 1, so the black list has one entry.
        TestServer.post("update/blacklist", "accessToken", me.getAccessToken(), "passiveUser", "503", "type", "1");

        // The CN appearance, chosen in Settings, is the one in which the menu's "chat" opens the rooms.
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.set_ll_cn).performClick();
        // The main screen is opened on the tab with id 2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("mCurrentTabId", 2)).setup().get();
        main.findViewById(R.id.finet).performClick();
        // The menu opens as a dialog, and its chat entry must start the room list.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_chat).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());

        final ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, next).setup().get();
        final EasyRecyclerView groups = (EasyRecyclerView) room.findViewById(R.id.groupView);
        // The room list shows three rooms, and the pending request lights the red dot.
        TestServer.await(() -> ChatTests.count(groups) == 3);
        TestServer.await(() -> room.findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE);

        // The second tab holds the friends list and the black list.
        ChatTests.clickTab(room, R.id.chat_tab_view, 1);
        final RecyclerView friends = (RecyclerView) room.findViewById(R.id.friendView);
        final RecyclerView black = (RecyclerView) room.findViewById(R.id.blackListView);
        // The friend list holds the one passed friend and the black list holds the one blacklisted
        // user.
        TestServer.await(() -> ChatTests.count(friends) == 1 && ChatTests.count(black) == 1);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_black_list).getVisibility());
        assertEquals(friend.getNickname(), ChatTests.text(ChatTests.item(friends, 0), R.id.tv_name));
        ChatTests.item(friends, 0).performClick();
        Intent talk = shadowOf(room).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), talk.getComponent().getClassName());
        // The friend's whole entry is passed to the chat as the serialized "friendData" extra.
        assertEquals(friend.getUserId(), ((FriendChatEntity) talk.getSerializableExtra("friendData")).getId());
        ChatTests.item(black, 0).performClick();
        // A black-list entry opens that user's page by "friendId".
        assertEquals("503", shadowOf(room).getNextStartedActivity().getStringExtra("friendId"));

        ChatTests.item(friends, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting is confirmed in a dialog and the friend list empties after the server's reply.
        TestServer.await(() -> ChatTests.count(friends) == 0);
    }

    @Test
    public void lostSessionLogsOutEmptiesTheListsAndAsksToLogIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13013000004");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        final EasyRecyclerView groups = (EasyRecyclerView) room.findViewById(R.id.groupView);
        TestServer.await(() -> ChatTests.count(groups) == 3);

        // The same number logs in on another phone: this session's token is gone (errorCode -19).
        TestServer.get().accounts.login("13013000004");
        // Switching tabs makes a server call with the old token, which fails.
        ChatTests.clickTab(room, R.id.chat_tab_view, 1);
        // The failed call logs the app out and empties the room list.
        TestServer.await(() -> !UserUtil.isLogin(app) && ChatTests.count(groups) == 0);
        // A pull on the friends tab ends its spinner even though the reload fails.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) room.findViewById(R.id.swipeRefresh);
        ChatTests.pull(pull);
        // The pull's spinner stops even though its reload fails.
        TestServer.await(() -> !pull.isRefreshing());
        ChatTests.clickTab(room, R.id.chat_tab_view, 0);
        // Without a login, going back to the rooms tab only toasts a request to log in and loads
        // nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ChatTests.count(groups));
    }
}
