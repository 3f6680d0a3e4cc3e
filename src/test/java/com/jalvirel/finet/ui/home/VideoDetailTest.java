/*
 * Opens a video detail screen against the stub server. It checks that the player starts and that
 * the stock row can be followed. It opens a related video in a new detail screen, and publishes a
 * comment that shows up both inline and in the full list. All content sits in one RecyclerView,
 * recycler_news, and each section is reached through TestServer.row with a number and index 0. The
 * test first waits for TestServer.row(list, 14, 0), so the later sections have been bound before
 * they are looked up.
 */
package com.jalvirel.finet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void watchesAVideoWithItsStockRelatedVideosAndComments() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "8100000021");
        VideoNewDetailActivity a = Robolectric.buildActivity(VideoNewDetailActivity.class,
                new Intent().putExtra("videoId", "2002").putExtra("thumbimg", "")).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_news);
        // findViewById on the RecyclerView finds the first bound row that holds a title view.
        TestServer.await(() -> "视频：腾讯业绩解读".equals(text(list, R.id.detail_tv_title)));
        TestServer.await(() -> TestServer.row(list, 14, 0) != null);
        JCVideoPlayer player = a.findViewById(R.id.videoplayer);
        // The player is already playing once setup() returns, without a tap.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);

        View stock = TestServer.row(list, 8, 0);
        assertEquals("腾讯控股", text(stock, R.id.stock_tv_name));
        stock.findViewById(R.id.rl_img).performClick();
        // Following the stock is confirmed only by the toast, which arrives asynchronously.
        TestServer.await(() -> app.getString(R.string.stock_add_success).equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView related = TestServer.row(list, 19, 0).findViewById(R.id.recyclerView_hor);
        // The horizontal related list fills on its own, so the test waits for its first child.
        TestServer.await(() -> related.getChildCount() > 0);
        String relatedTitle = text(related.getChildAt(0), R.id.tv_title);
        related.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoNewDetailActivity.class.getName(), next.getComponent().getClassName());
        VideoNewDetailActivity b = Robolectric.buildActivity(VideoNewDetailActivity.class, next).setup().get();
        RecyclerView list2 = b.findViewById(R.id.recycler_news);
        // The new screen shows the related video's title, which proves the tapped item's id was
        // passed on.
        TestServer.await(() -> list2.getChildCount() > 0 && relatedTitle.equals(text(list2, R.id.detail_tv_title)));

        a.findViewById(R.id.tv_comment).performClick();
        ((TextView) a.findViewById(R.id.et_comment)).setText("视频讲得清楚");
        a.findViewById(R.id.tv_publish).performClick();
        // The inline comment section is bound only once a comment exists, so the test waits for
        // that row.
        TestServer.await(() -> TestServer.row(list, 10, 0) != null);
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_comment_number));
        // The inline section has its own nested list, and the new comment is its first comment
        // row.
        RecyclerView comments = TestServer.row(list, 10, 0).findViewById(R.id.recyclerView_comment);
        assertEquals("视频讲得清楚", text(TestServer.row(comments, 9, 0), R.id.comment_tv_content));

        a.findViewById(R.id.rl_comments_list).performClick();
        next = shadowOf(a).getNextStartedActivity();
        // Videos open the full comment list with newsType "2", while stock-comment articles use
        // "-103".
        assertEquals("2", next.getStringExtra("newsType"));
        CommentActivity all = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        RecyclerView allList = all.findViewById(R.id.recyclerView_comment);
        TestServer.await(() -> TestServer.row(allList, 9, 0) != null);
        assertEquals("视频讲得清楚", text(TestServer.row(allList, 9, 0), R.id.comment_tv_content));
    }
}
