/*
 * Drives a group conversation's detail screens in Robolectric against the shared TestServer. The
 * test logs a user in, takes the first room the server lists for that user's token and opens its
 * chat. From there each tap is followed by building the next activity from the intent the previous
 * screen recorded. The mute switch is checked through the server's own room list rather than the
 * UI, so each tap has to reach the server and change what it stores.
 */
package com.jalvirel.finet.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.GroupChatEntity;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.view.SwitchView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A room's details from its conversation: members, introduction, muting, notices. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

    /**
     * Touches the shared TestServer once for the class, before any test builds an activity that
     * sends requests to it.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Each test starts from TestServer.freshStatics(), so static state an earlier test left behind
     * does not carry into this one.
     */
    @Before
    public void fresh() {
        TestServer.freshStatics();
    }

    /**
     * Reads the top bar's title text; used to match a notice screen's heading against the row that
     * opened it.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
    }

    @Test
    public void detailsShowMembersIntroductionNoticesAndMuteTheRoom() {
        Context app = RuntimeEnvironment.getApplication();
        final UserEntity me = TestServer.login(app, "13013000021");
        // The room is the first entry of the server's group list for this token, parsed into the
        // same entity type the chat screen takes as its groupData extra.
        GroupChatEntity room = JSON.parseArray(TestServer.fetch("group/list/" + me.getAccessToken()), GroupChatEntity.class).get(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("isGroup", true).putExtra("groupData", room)).setup().get();
        // Waits until the chat list has a row, so the conversation has loaded before its top-right
        // button is tapped.
        TestServer.await(() -> ChatTests.count(chat.findViewById(R.id.chat_easyrecycler_view)) > 0);
        chat.findViewById(R.id.top_right).performClick();
        // The chat opens the details for a result, so the intent is taken from the list of
        // activities started for a result and replayed to build GroupDetailActivity.
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;

        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        assertEquals("港股交流室", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        // The expected count comes from the server's member endpoint for room 1, so the label is
        // checked against live data: with 5 members it must read (5).
        final int members = JSON.parseArray(TestServer.fetch("group/member/1")).size();
        final TextView number = (TextView) detail.findViewById(R.id.tv_member_number);
        TestServer.await(() -> number.getText().toString().equals("(" + members + ")"));
        final TextView intro = (TextView) detail.findViewById(R.id.tv_group_introduce);
        TestServer.await(() -> intro.getText().toString().equals("讨论港股大市、个股与板块机会，欢迎分享观点。"));

        SwitchView mute = (SwitchView) detail.findViewById(R.id.sw_ignore_msg);
        mute.performClick();
        // Each tap is confirmed by fetching the group list again until the first room's disturb
        // field reads 1, then 0 after the second tap, so the room ends as it started.
        TestServer.await(() -> "1".equals(JSON.parseArray(TestServer.fetch("group/list/" + me.getAccessToken())).getJSONObject(0).getString("disturb")));
        mute.performClick();
        TestServer.await(() -> "0".equals(JSON.parseArray(TestServer.fetch("group/list/" + me.getAccessToken())).getJSONObject(0).getString("disturb")));

        detail.findViewById(R.id.iv_member).performClick();
        ChatMemberActivity all = Robolectric.buildActivity(ChatMemberActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final EasyRecyclerView memberList = (EasyRecyclerView) all.findViewById(R.id.recyclerView);
        // The member list is complete once its row count equals the number the server returned.
        TestServer.await(() -> ChatTests.count(memberList) == members);
        assertEquals("港股老张", ChatTests.text(ChatTests.item(memberList, 0), R.id.tv_name));
        // Tapping a member opens their personal info, carrying the member's id and the room's id
        // as string extras.
        ChatTests.item(memberList, 0).performClick();
        Intent person = shadowOf(all).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("501", person.getStringExtra("friendId"));
        assertEquals("1", person.getStringExtra("roomId"));

        detail.findViewById(R.id.tv_group_notice).performClick();
        GroupNoticeActivity notices = Robolectric.buildActivity(GroupNoticeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final EasyRecyclerView noticeList = (EasyRecyclerView) notices.findViewById(R.id.recyclerView);
        // This room has two notices; the first row's title is kept so the detail screen opened
        // from it can be matched.
        TestServer.await(() -> ChatTests.count(noticeList) == 2);
        String first = ChatTests.text(ChatTests.item(noticeList, 0), R.id.tv_title);
        ChatTests.item(noticeList, 0).performClick();
        GroupNoticeDetailActivity notice = Robolectric.buildActivity(GroupNoticeDetailActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        assertEquals(first, title(notice));
        // The chat is backed out of last, after every screen reached from it has been checked.
        chat.onBackPressed();
    }
}
