/*
 * Tests a commentator's list screen and a stock-comment article against the stub server. The first
 * test follows and then unfollows a commentator, and checks the state through a second activity so
 * the stored value is read back. It then opens one of his articles. The second test publishes a
 * comment, replies to it and praises it in CommentActivity. It then drives the article's
 * lifecycle, so the count is read again. Rows in the lists are looked up through TestServer.row by
 * a number and an index; the two tests share only the stub server.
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

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StockCommentTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns only once TestServer.row(list, 9, 0) finds a row, so callers can read the header and
     * rows without waiting.
     */
    private static StockCommentListActivity commentator(String uid) {
        StockCommentListActivity a = Robolectric.buildActivity(StockCommentListActivity.class,
                new Intent().putExtra("uid", uid)).setup().get();
        RecyclerView list = ((EasyRecyclerView) a.findViewById(R.id.recyclerView_stocklist)).getRecyclerView();
        TestServer.await(() -> TestServer.row(list, 9, 0) != null);
        return a;
    }

    @Test
    public void followsACommentatorAndOpensHisArticle() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "8100000041");
        StockCommentListActivity a = commentator("3003");
        RecyclerView list = ((EasyRecyclerView) a.findViewById(R.id.recyclerView_stocklist)).getRecyclerView();
        // Child 0 of the list is the header with the commentator's name, article count and follow
        // button.
        View header = list.getChildAt(0);
        assertEquals("王强", text(header, R.id.list_tv_name));
        assertEquals("3", text(header, R.id.news_num));
        assertEquals(app.getString(R.string.collect), text(header, R.id.tv_collct));

        header.findViewById(R.id.tv_collct).performClick();
        // The button text changes only after the server answers, so the test waits for
        // collect_has.
        TestServer.await(() -> app.getString(R.string.collect_has).equals(text(header, R.id.tv_collct)));
        // A new activity for the same uid shows collect_has, which proves the follow was stored
        // and not just drawn.
        StockCommentListActivity again = commentator("3003");
        View header2 = ((EasyRecyclerView) again.findViewById(R.id.recyclerView_stocklist)).getRecyclerView().getChildAt(0);
        assertEquals(app.getString(R.string.collect_has), text(header2, R.id.tv_collct));
        header2.findViewById(R.id.tv_collct).performClick();
        // Unfollowing puts the state back to collect, so running the test again starts from the
        // same state.
        TestServer.await(() -> app.getString(R.string.collect).equals(text(header2, R.id.tv_collct)));

        // Uses the list of the first activity, which stays valid after the second one is built.
        View article = TestServer.row(list, 9, 0);
        String title = text(article, R.id.tv_news);
        article.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockCommentDetailActivity.class.getName(), next.getComponent().getClassName());
        StockCommentDetailActivity d = Robolectric.buildActivity(StockCommentDetailActivity.class, next).setup().get();
        TestServer.await(() -> title.equals(text(d.getWindow().getDecorView(), R.id.article_tv_title)));
        // The name line puts the article_user_type label in front of the author's name.
        assertEquals(app.getString(R.string.article_user_type) + "王强", text(d.getWindow().getDecorView(), R.id.article_tv_name2));
    }

    @Test
    public void commentsOnAStockCommentArticleRepliesAndPraises() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "8100000042");
        // The controller is kept so the test can pause and resume the activity at the end.
        ActivityController<StockCommentDetailActivity> controller = Robolectric.buildActivity(StockCommentDetailActivity.class,
                new Intent().putExtra("nid", "3201")).setup();
        StockCommentDetailActivity d = controller.get();
        View page = d.getWindow().getDecorView();
        TestServer.await(() -> text(page, R.id.article_tv_title).length() > 0);
        // Opening the article puts it first in "newsHistory", with kind "5" and its nid as newsId.
        assertTrue(SharePrefUtil.getString(d, "newsHistory", "").startsWith("[{\"kind\":\"5\",\"newsId\":\"3201\""));
        // While there are no comments, the count view is hidden rather than showing 0.
        assertEquals(View.GONE, page.findViewById(R.id.tv_comment_number).getVisibility());

        // Tapping tv_comment opens the input, which must happen before et_comment is filled and
        // published.
        d.findViewById(R.id.tv_comment).performClick();
        ((TextView) d.findViewById(R.id.et_comment)).setText("分析到位");
        d.findViewById(R.id.tv_publish).performClick();
        // The count appears as "1" once the server accepts the comment.
        TestServer.await(() -> "1".equals(text(page, R.id.tv_comment_number)));
        assertEquals(app.getString(R.string.comment_publish_success), ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.rl_comments_list).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        // The full comment list is opened with newsType "-103" for this kind of article.
        assertEquals("-103", next.getStringExtra("newsType"));
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        RecyclerView list = c.findViewById(R.id.recyclerView_comment);
        TestServer.await(() -> TestServer.row(list, 9, 0) != null);
        assertEquals("分析到位", text(TestServer.row(list, 9, 0), R.id.comment_tv_content));

        // Tapping a comment's reply area makes the next publish a reply to that comment.
        TestServer.row(list, 9, 0).findViewById(R.id.comment_ll_comment).performClick();
        ((TextView) c.findViewById(R.id.et_comment)).setText("谢谢支持");
        c.findViewById(R.id.tv_publish).performClick();
        TestServer.await(() -> TestServer.row(list, 11, 0) != null);
        // The reply appears as its own row, found through TestServer.row(list, 11, 0), and its
        // text is in tv_content, not comment_tv_content.
        assertEquals("谢谢支持", text(TestServer.row(list, 11, 0), R.id.tv_content));
        TestServer.row(list, 9, 0).findViewById(R.id.comment_ll_zan).performClick();
        // The praise count on the comment row goes to "1" once the server answers.
        TestServer.await(() -> "1".equals(text(TestServer.row(list, 9, 0), R.id.comment_tv_zan)));

        // Back on the article, the count is read again from the server.
        controller.pause().resume();
        // The comment and the reply together raise the count from 1 to 2.
        TestServer.await(() -> "2".equals(text(page, R.id.tv_comment_number)));
    }
}
