/*
 * Robolectric test of the column detail screen, opened by a "columnId" extra. As a guest, the
 * follow button leads to login. Logged in, the test checks the header, loads a second page by
 * scrolling, toggles follow across two instances of the screen, and checks that tapping an article
 * starts the news detail activity with its id.
 */
package com.jalvirel.finet.ui.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.utils.UserUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaderDetailTest {

    @BeforeClass
    public static void server() {
        // Obtained once for the whole class, before the test runs.
        TestServer.get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items whose view type is 9. The test uses this count to follow paging: 8
     * after the first load, 9 after scrolling.
     */
    private static int rows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == 9 ? 1 : 0;
        }
        return n;
    }

    private static LeaderDetailActivity column(String columnId) {
        LeaderDetailActivity a = Robolectric.buildActivity(LeaderDetailActivity.class,
                new Intent().putExtra("columnId", columnId)).setup().get();
        // The title text is empty until the column has loaded, so it is awaited before returning.
        TestServer.await(() -> ((TextView) a.findViewById(R.id.title)).getText().length() > 0);
        return a;
    }

    @Test
    public void readsAColumnPageByPageFollowsItAndOpensAnArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // Logged out first, so the first screen is seen as a guest.
        UserUtil.loginOut(app);
        LeaderDetailActivity guest = column("4003");
        RecyclerView guestList = guest.findViewById(R.id.recyclerView);
        guestList.getChildAt(0).findViewById(R.id.tv_collct).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestServer.login(app, "8100000051");
        LeaderDetailActivity a = column("4003");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        View header = list.getChildAt(0);
        assertEquals("市场快评", text(header, R.id.tv_title));
        assertEquals("9" + app.getString(R.string.num_articts), text(header, R.id.tv_news_num));
        TestServer.await(() -> rows(list) == 8);
        // Scrolling to the last item loads the next page. The count reaches 9, the figure the
        // header shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.await(() -> rows(list) == 9);
        assertEquals("国际油价小幅回落", text(TestServer.row(list, 9, 8), R.id.tv_news));

        header.findViewById(R.id.tv_collct).performClick();
        TestServer.await(() -> app.getString(R.string.collect_has).equals(text(header, R.id.tv_collct)));
        // A second instance of the same column shows collect_has, so the follow state is read from
        // the server, not carried over in memory. Unfollowing there restores collect.
        View header2 = ((RecyclerView) column("4003").findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(app.getString(R.string.collect_has), text(header2, R.id.tv_collct));
        header2.findViewById(R.id.tv_collct).performClick();
        TestServer.await(() -> app.getString(R.string.collect).equals(text(header2, R.id.tv_collct)));

        // Clicking the first counted row must start NewsDetailMuiltActivity with that article's
        // newsId.
        TestServer.row(list, 9, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailMuiltActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("newsId"));
    }
}
