/*
 * Exercises article comments against TestServer. The first test posts, replies and praises from an
 * article screen, then reads the same thread in the full comment list. The second posts eleven
 * comments over HTTP so the list needs a second page, then checks the input rules. It also changes
 * the account on the server and logs out to reach the barred and guest branches. Rows are found
 * with TestServer.row by a number and an index. On the article screen, comments live in a list
 * nested inside one row, which comments() looks up again each time it is needed.
 */
package com.jalvirel.finet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.UserUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Touches the shared TestServer once for the class, before any activity is built.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The nested list of comments in an article's list. */
    private static RecyclerView comments(RecyclerView list) {
        // Takes the article list's row for 10 at index 0 and returns the comment RecyclerView
        // nested inside it.
        return TestServer.row(list, 10, 0).findViewById(R.id.recyclerView_comment);
    }

    @Test
    public void commentsRepliesAndPraisesUnderAnArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // Posting needs a logged-in user; this account is used only by this test.
        TestServer.login(app, "8100000031");
        NewsDetailMuiltActivity a = NewsDetailTest.open("1002");
        RecyclerView list = a.findViewById(R.id.recycler_news);
        View box = a.findViewById(R.id.tv_comment);
        // The comment box must have a width and end at or before the left edge of ll_other, so the
        // two never overlap.
        assertTrue(box.getWidth() > 0 && box.getRight() <= a.findViewById(R.id.ll_other).getLeft());

        box.performClick();
        ((TextView) a.findViewById(R.id.et_comment)).setText("港股值得关注");
        a.findViewById(R.id.tv_publish).performClick();
        // Publishing is asynchronous, so the test waits for the row that carries the nested
        // comment list before it checks the toast and the counter.
        TestServer.await(() -> TestServer.row(list, 10, 0) != null);
        assertEquals(app.getString(R.string.video_comment_publish_success), ShadowToast.getTextOfLatestToast());
        // The counter is read from the whole window and reads 1 after the first comment.
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_comment_number));
        assertEquals("港股值得关注", text(TestServer.row(comments(list), 9, 0), R.id.comment_tv_content));

        // Tapping a comment's reply area reopens the input box, and the next publish goes out as a
        // reply to that comment.
        TestServer.row(comments(list), 9, 0).findViewById(R.id.comment_ll_comment).performClick();
        TextView input = a.findViewById(R.id.et_comment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_comment).getVisibility());
        input.setText("同意楼上");
        a.findViewById(R.id.tv_publish).performClick();
        // The reply shows in the nested list under 11, and the article's counter rises to 2, so
        // replies count toward the total.
        TestServer.await(() -> TestServer.row(comments(list), 11, 0) != null);
        assertEquals("同意楼上", text(TestServer.row(comments(list), 11, 0), R.id.tv_content));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.tv_comment_number));

        TestServer.row(comments(list), 9, 0).findViewById(R.id.comment_ll_zan).performClick();
        // The praise count is polled until the server's answer has been bound into the row.
        TestServer.await(() -> "1".equals(text(TestServer.row(comments(list), 9, 0), R.id.comment_tv_zan)));
        // The server takes one praise per user: a second one is refused, and the count stays.
        TestServer.row(comments(list), 9, 0).findViewById(R.id.comment_ll_zan).performClick();
        TestServer.await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(TestServer.row(comments(list), 9, 0), R.id.comment_tv_zan));

        // All comments: the full list shows the thread as the server keeps it.
        a.findViewById(R.id.rl_comments_list).performClick();
        // The full list opens in its own activity, which is built from the recorded intent so the
        // thread can be compared with the article screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        CommentActivity all = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        RecyclerView allList = all.findViewById(R.id.recyclerView_comment);
        // Once the reply row is bound, both the comment and its reply are on screen and can be
        // checked with the praise.
        TestServer.await(() -> TestServer.row(allList, 11, 0) != null);
        assertEquals("港股值得关注", text(TestServer.row(allList, 9, 0), R.id.comment_tv_content));
        assertEquals("1", text(TestServer.row(allList, 9, 0), R.id.comment_tv_zan));
        assertEquals("同意楼上", text(TestServer.row(allList, 11, 0), R.id.tv_content));
    }

    /** A comment posted straight to the server, as another device of the user would. */
    private static void publish(String token, String newsId, String content) throws IOException {
        // The body carries the article id, the token, type 1 and comid 0 as strings, serialized by
        // fastjson. The response is closed unread, so a refused post shows only when the list
        // counts fall short.
        JSONObject body = new JSONObject();
        body.put("id", newsId);
        body.put("access_token", token);
        body.put("type", "1");
        body.put("content", content);
        body.put("comid", "0");
        new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + StaticApi.COMMENT_PUBLISH)
                .post(RequestBody.create(MediaType.parse("text"), body.toJSONString())).build()).execute().close();
    }

    /**
     * Counts rows of one view type by checking every adapter position, so other rows the adapter
     * mixes in are not counted.
     */
    private static int count(RecyclerView list, int viewType) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == viewType ? 1 : 0;
        }
        return n;
    }

    @Test
    public void commentListPagesAndTheInputIsChecked() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "8100000032").getAccessToken();
        // Posts eleven comments, 评论1 first and 评论11 last, so a first page of ten leaves exactly
        // one for the next.
        for (int i = 1; i <= 11; i++) {
            publish(token, "1003", "评论" + i);
        }
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("newsId", "1003").putExtra("newsType", "1").putExtra("title", "工商银行")).setup().get();
        RecyclerView list = c.findViewById(R.id.recyclerView_comment);
        // The input box must take more than half the width of its bar.
        assertTrue(c.findViewById(R.id.tv_comment).getWidth() > c.findViewById(R.id.ll_comment).getWidth() / 2);
        // The first page holds ten comments, newest first, so the top one is the last posted.
        TestServer.await(() -> count(list, 9) == 10);
        assertEquals("评论11", text(TestServer.row(list, 9, 0), R.id.comment_tv_content));
        // Scrolling to the last row loads the next page: the count reaches eleven and the first
        // comment posted sits at index 10.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.await(() -> count(list, 9) == 11);
        assertEquals("评论1", text(TestServer.row(list, 9, 10), R.id.comment_tv_content));

        // Empty text is not sent: the box stays open; over 150 characters the input is dropped.
        c.findViewById(R.id.tv_comment).performClick();
        View box = c.findViewById(R.id.rl_comment);
        TextView input = c.findViewById(R.id.et_comment);
        // Publishing with an empty field sends nothing and leaves the box open.
        c.findViewById(R.id.tv_publish).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        // Fills a 151-char array of NULs with one character, one over the limit of 150; the field
        // ends up empty and the toast names the limit.
        input.setText(new String(new char[151]).replace('\0', '字'));
        assertEquals("", input.getText().toString());
        assertEquals(app.getString(R.string.input_text_num_hint) + 150 + app.getString(R.string.input_text_num_font),
                ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, box.getVisibility());

        // A user barred from commenting gets a notice and no input box.
        TestServer.get().accounts.byMobile("8100000032").put("disablelang", "1");
        TestServer.login(app, "8100000032");
        c.findViewById(R.id.tv_comment).performClick();
        assertEquals(app.getString(R.string.user_disale_lang), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, box.getVisibility());

        // A guest is sent to log in, for a comment as for a reply.
        UserUtil.loginOut(app);
        c.findViewById(R.id.tv_comment).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        TestServer.row(list, 9, 0).findViewById(R.id.comment_ll_comment).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }
}
