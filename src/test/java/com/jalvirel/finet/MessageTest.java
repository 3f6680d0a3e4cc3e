/*
 * Checks the app's handling of JPush notices and of comment replies. It calls MyReceiver.onReceive
 * directly with a notice JSON to store notices or open their screens, and counts what MessageModel
 * holds. It opens MessageActivity, whose page 0 lists interaction messages from the server and
 * page 1 lists stored notices, and checks opening, marking read, deleting and clearing. It also
 * checks that the MainActivity badge adds unread server messages to unread notices. Each test
 * starts from TestServer.freshStatics() and two MessageModel.delete calls, and the row helper is
 * shared with MainShellTest.
 */
package com.jalvirel.finet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.db.MessageModel;
import com.jalvirel.finet.entity.MessageEntity;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.jpush.MyReceiver;
import com.jalvirel.finet.ui.home.MessageActivity;
import com.jalvirel.finet.ui.home.MessageDetailActivity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.UserUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Messages, the unread badge and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void clean() {
        TestServer.freshStatics();
        // Passes "3" and "4", the same values as the two notice types the receiver stores.
        // Messages stored by an earlier test then do not change the counts below.
        new MessageModel(app).delete("3");
        new MessageModel(app).delete("4");
    }

    /** JPush hands the app a notice: NOTIFICATION_RECEIVED stores it, NOTIFICATION_OPENED opens it. */
    private void push(String action, String extra) {
        // Calls the receiver directly rather than sending a broadcast, so the notice is handled
        // before push returns.
        new MyReceiver().onReceive(app, new Intent(action).putExtra("cn.jpush.android.EXTRA", extra));
    }

    private static String notice(String type, String id, String title) {
        // Built by plain concatenation with no escaping, so type, id and title must not contain a
        // quote or backslash. Content is the title plus 的内容, and the time and signature are fixed.
        // The detail screen later shows that time with slashes in place of dashes.
        return "{\"type\":\"" + type + "\",\"newsid\":\"" + id + "\",\"title\":\"" + title
                + "\",\"time\":\"2024-11-20 16:30\",\"content\":\"" + title + "的内容\",\"signature\":\"财经小编\"}";
    }

    /** User `mobile` comments on news 1007 and another user replies: one unread interaction message. */
    private UserEntity userWithReply(String mobile) {
        // The first comment is published with comid "0". The reply reuses the id the server
        // returns as commfinneId.
        UserEntity me = TestServer.login(app, mobile);
        JSONObject mine = new JSONObject();
        mine.put("access_token", me.getAccessToken());
        mine.put("id", "1007");
        mine.put("content", "恒指还会涨");
        mine.put("comid", "0");
        String commentId = TestServer.post("comment/publish", mine).getJSONObject("data").getString("commfinneId");
        JSONObject reply = new JSONObject();
        // The reply comes from a second account, whose number is the first one with a 9 appended,
        // so it counts as another user's reply.
        reply.put("access_token", TestServer.get().accounts.login(mobile + "9").getString("accessToken"));
        reply.put("id", "1007");
        reply.put("content", "同意");
        reply.put("comid", commentId);
        TestServer.post("comment/publish", reply);
        return me;
    }

    @Test
    public void receivedNoticesOfType3And4AreStoredAndOpenedOnTheirScreen() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("3", "701", "系统维护"));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("4", "702", "活动通知"));
        // Type 1.1 is not stored, which is why only two messages are found next.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("1.1", "1001", "要闻"));
        List<MessageEntity> stored = new MessageModel(app).find();
        assertEquals(2, stored.size());
        // The newest notice comes first and is stored as unread: isbrower 0.
        assertEquals("702", stored.get(0).getNews_id());
        assertEquals(0, stored.get(0).getIsbrower());

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", notice("3", "701", "系统维护"));
        // Opening a type 3 notice starts MainActivity and then its detail screen. The host hands
        // the later one out first.
        Intent detail = shadowOf(app).getNextStartedActivity(); // the host lists the last first
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The notice travels as a serializable "message" inside a bundle extra that is also named
        // "message".
        MessageEntity sent = (MessageEntity) detail.getBundleExtra("message").getSerializable("message");
        assertEquals("系统维护", sent.getTitle());

        // Type 2: the main screen that is not running yet, then the article above it (the host lists the last first).
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", notice("2", "1002", "要闻"));
        assertEquals("1002", shadowOf(app).getNextStartedActivity().getStringExtra("newsId"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MainActivity.isInstanced = true;
        // With MainActivity marked as running, only the article starts, and no MainActivity
        // follows.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", notice("1.1", "1001", "要闻"));
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailMuiltActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1001", news.getStringExtra("newsId"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushedNoticesOpenMarkReadDeleteAndClear() {
        UserUtil.loginOut(app);
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("3", "711", "系统维护"));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("3", "712", "版本更新"));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("4", "713", "活动通知"));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_msg);
        pager.setCurrentItem(1);
        TestServer.await(() -> true);
        RecyclerView list = page(activity, 1).findViewById(R.id.recycler_list);
        // The adapter holds one row more than there are notices; the minus one removes it.
        assertEquals(3, list.getAdapter().getItemCount() - 1);
        assertEquals("活动通知", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mesage_title)).getText().toString());

        // Open the oldest notice: its detail shows it and stores it as read.
        row(list, 2).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("系统维护", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("系统维护的内容", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("财经小编", ((TextView) detail.findViewById(R.id.tv_come)).getText().toString());
        assertEquals("2024/11/20 16:30", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        // Three unread notices minus the one just opened leaves two counted for "0".
        assertEquals(2, new MessageModel(app).getMessageNum("0"));

        // Long press, confirm: one notice less.
        row(list, 1).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.await(() -> true);
        assertEquals(2, new MessageModel(app).find().size());
        assertEquals(2, list.getAdapter().getItemCount() - 1);

        // Clear on the interaction tab leaves the notices; on the push tab it removes all that it lists.
        pager.setCurrentItem(0);
        // The interaction tab's clear must leave stored notices alone: two are still there.
        activity.findViewById(R.id.top_right).performClick();
        assertEquals(2, new MessageModel(app).find().size());
        pager.setCurrentItem(1);
        activity.findViewById(R.id.top_right).performClick();
        TestServer.await(() -> true);
        assertEquals(0, new MessageModel(app).find().size());
        assertEquals(app.getString(R.string.delet_success), ShadowToast.getTextOfLatestToast());
        // After the clear the extra row is gone too, so the count is 0 rather than 1.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The row at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolls first because the holder exists only for rows laid out on screen. It then waits
        // until it appears.
        list.scrollToPosition(position);
        TestServer.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Page 0: interaction messages, page 1: pushed notices. */
    private static View page(MessageActivity activity, int index) {
        // Relies on the fragment manager listing the pages in pager order.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void interactionMessagesListAndOpenMarksRead() {
        UserEntity me = userWithReply("13700007101");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = page(activity, 0).findViewById(R.id.recycler_list);
        // Rows come in from the server, so the test waits for the first one.
        TestServer.await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("同意", ((TextView) row.findViewById(R.id.comment_tv_content)).getText().toString());
        assertEquals("恒指还会涨", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The reply row shows the other user's text, the user's own comment beneath it, and the
        // unread mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());

        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailMuiltActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1007", open.getStringExtra("newsId"));
        JSONObject token = new JSONObject();
        token.put("access_token", me.getAccessToken());
        // Opening the row marks it read on the server. The unread count must reach 0 and the row's
        // mark must then hide.
        TestServer.await(() -> TestServer.post("unmssage/num", token).getIntValue("data") == 0);
        TestServer.await(() -> list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility() != View.VISIBLE);
    }

    @Test
    public void interactionTabAsksALoggedOutUserToLogIn() {
        UserUtil.loginOut(app);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View page = page(activity, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no_login).getVisibility());
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(page.findViewById(R.id.swipeLayout).isShown());
        page.findViewById(R.id.btn_qua_login).performClick();
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeAddsUnreadServerMessagesToUnreadNotices() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("3", "721", "系统维护"));
        UserUtil.loginOut(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tv_collect_number);
        TestServer.await(() -> badge.isShown());
        // Logged out, the badge counts only the one unread notice.
        assertEquals("1", badge.getText().toString());
        // Finished before the next build so only one MainActivity is live at a time.
        main.finish();

        userWithReply("13700007201");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge2 = again.findViewById(R.id.tv_collect_number);
        // Logged in with one unread reply, the badge adds it to the notice: 1 + 1 = 2.
        TestServer.await(() -> "2".equals(badge2.getText().toString()));
        assertTrue(badge2.isShown());
        again.finish();

        // Logged out, only the unread notices count again.
        UserUtil.loginOut(app);
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge3 = third.findViewById(R.id.tv_collect_number);
        TestServer.await(() -> badge3.isShown());
        assertEquals("1", badge3.getText().toString());
    }

    @Test
    public void clearingTheNoticesAfterAnEarlierMessageScreenClosedEmptiesTheList() {
        UserUtil.loginOut(app);
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notice("3", "721", "系统维护"));
        // A message screen opened and closed again before this one.
        Robolectric.buildActivity(MessageActivity.class).setup().pause().stop().destroy();

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_msg);
        pager.setCurrentItem(1);
        TestServer.await(() -> true);
        activity.findViewById(R.id.top_right).performClick();
        TestServer.await(() -> true);
        assertEquals(0, new MessageModel(app).find().size());
        assertEquals(0, ((RecyclerView) page(activity, 1).findViewById(R.id.recycler_list)).getAdapter().getItemCount());
    }

    @Test
    public void aPlainNoticeOpensTheMainScreenWhenTheAppIsNotRunning() {
        // A click on a type 3 notice while MainActivity is not marked as running starts
        // MainActivity and nothing more.
        push("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION", notice("3", "731", "系统维护"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
