/*
 * Exercises the home tab under Robolectric against the shared test server. Small helpers find the
 * home fragment, its pager pages and their rows. Each test builds MainActivity, waits on
 * TestServer.await for the data, then taps views and checks the intents they start. The update
 * tests change the server's version list through publish and unpublish, each time in try/finally,
 * so later tests see the original list.
 */
package com.jalvirel.finet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.adapter.FinTVAdapter;
import com.jalvirel.finet.adapter.NewsSearchAdapter;
import com.jalvirel.finet.adapter.StockCommentAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.jalvirel.finet.ui.home.HomeFragment;
import com.jalvirel.finet.ui.home.MessageActivity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.StockCommentListActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.information.FinTVFragment;
import com.jalvirel.finet.ui.information.MoreInfoActivity;
import com.jalvirel.finet.ui.information.NewsListFragment;
import com.jalvirel.finet.ui.information.StockCommentFragment;
import com.jalvirel.finet.view.HomeTabLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: feed, channel pages, a section's "more" list, the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The Robolectric application, used to build intents, grant permissions, read strings and read
     * the activities it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Obtained once, before any test in the class runs.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Runs before every test, so each test starts from the statics that freshStatics sets rather
     * than those left by the previous test.
     */
    @Before
    public void start() {
        TestServer.freshStatics();
    }

    /**
     * Looks the fragment up by its class-name tag; the result is null if MainActivity has not
     * added it.
     */
    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    /** The home pager: page 0 the feed, then one page per channel. */
    private static ViewPager pages(MainActivity main) {
        return home(main).getView().findViewById(R.id.vp_info);
    }

    /**
     * Relies on the child fragment manager listing the pages in pager order, with page 0 first.
     */
    private static Fragment page(MainActivity main, int index) {
        return home(main).getChildFragmentManager().getFragments().get(index);
    }

    private static RecyclerView feed(MainActivity main) {
        RecyclerView feed = page(main, 0).getView().findViewById(R.id.recyclerView_center);
        // Waits until there are more than 10 rows, so the header, article and section rows the
        // tests use are bound.
        TestServer.await(() -> feed.getAdapter().getItemCount() > 10);
        return feed;
    }

    /** Whether a TextView in the view shows the text. */
    private static boolean shows(View view, String text) {
        // Depth-first search: a TextView matches only when its whole text is exactly equal, and
        // other views that are not groups never match.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsBannerLiveStripAndSections() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 is the header holding the image banner and the live strip, row 1 is the first
        // article and row 3 is a section heading.
        RecyclerView feed = feed(main);
        View header = MessageTest.row(feed, 0);
        ViewGroup banner = header.findViewById(R.id.home_banner);
        // The banner's child 0 is a ViewPager, and its child 1 is a group whose first child shows
        // the title read below.
        TestServer.await(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // HK appearance (en-US device): the traditional titles.
        assertEquals("騰訊第三季度收入增長8%", ((TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0)).getText().toString());
        View ticker = header.findViewById(R.id.text_viewpager);
        TestServer.await(() -> "恒生指数收涨1.2%，报19800点。".equals(text(ticker, R.id.text_live_content)));

        assertEquals("港股收评：恒指涨1.2%，科技股领涨", text(MessageTest.row(feed, 1), R.id.tv_title));
        assertEquals("财经视频", text(MessageTest.row(feed, 3), R.id.tv_column));

        MessageTest.row(feed, 1).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailMuiltActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("newsId"));

        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The banner's first page opens its own article, not row 1's.
        assertEquals("1002", shadowOf(main).getNextStartedActivity().getStringExtra("newsId"));

        home(main).getView().findViewById(R.id.home_rl_msg).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The live strip opens the live tab.
        ticker.performClick();
        // Current id 1 is the second tab, the live tab in the order AppStartTest uses.
        HomeTabLayout tabs = main.findViewById(R.id.homeTab);
        assertEquals(1, tabs.getCurrentId());
    }

    @Test
    public void moreOpensTheSectionsListInItsKind() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = feed(main);
        // Row 3's more link opens MoreInfoActivity, and building the activity from that same
        // intent checks that its extras lead to the video list.
        MessageTest.row(feed, 3).findViewById(R.id.lin_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreInfoActivity.class.getName(), more.getComponent().getClassName());
        MoreInfoActivity videos = Robolectric.buildActivity(MoreInfoActivity.class, more).setup().get();
        assertEquals("财经视频", ((TextView) videos.findViewById(R.id.title)).getText().toString());
        RecyclerArrayAdapter<?> list = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) videos.findViewById(R.id.recyclerView_home_adapter))
                .getRecyclerView().getAdapter();
        // The adapter class is chosen from the intent's extras; this section gets the video
        // adapter.
        assertTrue(list instanceof FinTVAdapter);
        TestServer.await(() -> list.getCount() == 3);
        assertEquals("2001", ((NewsSearchEntity) list.getItem(0)).getNews_id());
    }

    @Test
    public void moreListKindsAndAFailedList() {
        // Extras set by hand: a type and a layoutId that select the stock comment adapter.
        Intent stock = new Intent(app, MoreInfoActivity.class).putExtra("type", -103).putExtra("layoutId", "15")
                .putExtra("title", "个股点评");
        MoreInfoActivity people = Robolectric.buildActivity(MoreInfoActivity.class, stock).setup().get();
        EasyRecyclerView view = people.findViewById(R.id.recyclerView_home_adapter);
        RecyclerArrayAdapter<?> list = (RecyclerArrayAdapter<?>) view.getRecyclerView().getAdapter();
        assertTrue(list instanceof StockCommentAdapter);
        TestServer.await(() -> list.getCount() == 3);
        // Row 1 opens StockCommentListActivity, with 3001, that row's item id, as the uid extra.
        MessageTest.row(view.getRecyclerView(), 1).performClick();
        Intent open = shadowOf(people).getNextStartedActivity();
        assertEquals(StockCommentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("uid"));

        // An unknown section: the server fails the list, the empty view shows.
        Intent unknown = new Intent(app, MoreInfoActivity.class).putExtra("type", 1).putExtra("layoutId", "99");
        MoreInfoActivity news = Robolectric.buildActivity(MoreInfoActivity.class, unknown).setup().get();
        EasyRecyclerView empty = news.findViewById(R.id.recyclerView_home_adapter);
        // With type 1 the news search adapter is chosen, even though its list never loads.
        assertTrue(empty.getRecyclerView().getAdapter() instanceof NewsSearchAdapter);
        TestServer.await(() -> !empty.getRecyclerView().isShown());
    }

    @Test
    public void channelPagesListTheirColumnAndOpenItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = pages(main);
        // Six pages: the feed plus one page per channel from the channel list.
        TestServer.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 6);
        assertEquals("要闻", pages.getAdapter().getPageTitle(1));
        assertTrue(page(main, 1) instanceof NewsListFragment);
        assertTrue(page(main, 4) instanceof FinTVFragment);
        assertTrue(page(main, 5) instanceof StockCommentFragment);

        // Selecting a page first makes the ViewPager create it and its neighbours, so its view
        // exists before it is looked up.
        pages.setCurrentItem(1);
        EasyRecyclerView news = page(main, 1).getView().findViewById(R.id.recyclerView_center);
        RecyclerArrayAdapter<?> list = (RecyclerArrayAdapter<?>) news.getRecyclerView().getAdapter();
        TestServer.await(() -> list.getCount() == 3);
        MessageTest.row(news.getRecyclerView(), 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailMuiltActivity.class.getName(), open.getComponent().getClassName());
        // Opening an article from a channel carries that channel's id, 101 here.
        assertEquals("101", open.getStringExtra("channelid"));

        pages.setCurrentItem(4);
        EasyRecyclerView videos = page(main, 4).getView().findViewById(R.id.recyclerView_center);
        RecyclerArrayAdapter<?> videoList = (RecyclerArrayAdapter<?>) videos.getRecyclerView().getAdapter();
        // The video channel holds four items, and its rows open the video detail screen rather
        // than the article screen.
        TestServer.await(() -> videoList.getCount() == 4);
        MessageTest.row(videos.getRecyclerView(), 0).performClick();
        assertEquals(VideoNewDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stockCommentChannelFiltersAndLoadsMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = pages(main);
        TestServer.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 6);
        pages.setCurrentItem(5);
        View page = page(main, 5).getView();
        EasyRecyclerView people = page.findViewById(R.id.recyclerView_center);
        RecyclerArrayAdapter<?> list = (RecyclerArrayAdapter<?>) people.getRecyclerView().getAdapter();
        TestServer.await(() -> list.getCount() == 3);
        // By article count first; the more footer asks for page 2, which is empty.
        assertEquals("3003", ((NewsSearchEntity) list.getItem(0)).getNews_id());
        // Row 3 is the more footer after the three items. It is fetched once before the wait,
        // which then checks it for the no-more text.
        MessageTest.row(people.getRecyclerView(), 3);
        TestServer.await(() -> shows(MessageTest.row(people.getRecyclerView(), 3), "没有更多了"));
        // The empty second page adds nothing.
        assertEquals(3, list.getCount());

        // By latest article: the list starts again from page 1.
        page.findViewById(R.id.stock_tv_time).performClick();
        // The change of order reloads from page 1, which puts 3001 first and keeps three items.
        TestServer.await(() -> "3001".equals(((NewsSearchEntity) list.getItem(0)).getNews_id()));
        assertEquals(3, list.getCount());
    }

    @Test
    public void channelListFailureShowsRetryThatReloads() {
        String server = FinetApp.getBASEURL();
        // The base URL is switched before MainActivity is built, so its channel list request fails
        // and the error view shows.
        FinetApp.setBASEURL("http://127.0.0.1:9/");
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View error = home(main).getView().findViewById(R.id.rl_error);
            TestServer.await(() -> error.isShown());
        } finally {
            // Restored in finally, before the retry tap, so the reload and the later tests reach
            // the normal server.
            FinetApp.setBASEURL(server);
        }
        home(main).getView().findViewById(R.id.rl_error).performClick();
        ViewPager pages = pages(main);
        // The retry rebuilds the pager with all six pages.
        TestServer.await(() -> pages.isShown() && pages.getAdapter() != null && pages.getAdapter().getCount() == 6);
    }

    /** A newer version on the server for the duration of one test. */
    private static JSONObject publish(String version, String force) {
        JSONObject v = new JSONObject();
        v.put("version", version);
        v.put("isforce", force);
        v.put("content", "1. 新增自选股提醒");
        // content_sc is the text the dialog shows for this appearance, as the update test checks.
        v.put("content_sc", "1. 新增自選股提醒");
        // The object goes into the version list held by stubserver.ContentApi and is returned, so
        // unpublish can remove that entry.
        JSONArray versions = stubserver.ContentApi.versions(TestServer.get());
        versions.add(v);
        return v;
    }

    private static void unpublish(JSONObject v) {
        stubserver.ContentApi.versions(TestServer.get()).remove(v);
    }

    /** The update dialog shown last (requests show their own progress dialogs too), or null. */
    private static Dialog offer() {
        Dialog found = null;
        // Keeps the last match in show order, so the newest update dialog wins even while an older
        // one from the same test is still listed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_version) != null) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() {
        // With isforce set to 0, the dialog's deny button reads the deny string, as the rules test
        // shows.
        JSONObject v = publish("1.6.0", "0");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestServer.await(() -> offer() != null);
            Dialog update = offer();
            assertEquals("1.6.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
            assertEquals("1. 新增自選股提醒", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());

            update.findViewById(R.id.tv_update).performClick();
            assertFalse(update.isShowing());
            // After the tap, the progress dialog is the most recently shown dialog.
            Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
            assertTrue(progress.isShowing());
            TestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file is named after the version, and the progress dialog closes once
            // the installer has been started.
            assertTrue(install.getData().getPath().endsWith("/1.6.0"));
            assertFalse(progress.isShowing());
        } finally {
            unpublish(v);
        }
    }

    @Test
    public void updateOfferRules() throws Exception {
        // The server's version is the app's own: nothing is offered.
        ActivityController<MainActivity> current = Robolectric.buildActivity(MainActivity.class).setup();
        // Ten rounds of 50 ms sleep plus an always-true await give the version check time to
        // answer before the test asserts that no offer appeared.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            TestServer.await(() -> true);
        }
        assertNull(offer());
        current.pause().stop().destroy();

        JSONObject forced = publish("1.6.1", "1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.await(() -> offer() != null);
            TextView deny = offer().findViewById(R.id.tv_deny);
            // A forced update's deny button reads the exit string instead of the deny string.
            assertEquals(app.getString(R.string.exit), deny.getText().toString());
        } finally {
            unpublish(forced);
        }

        JSONObject optional = publish("1.6.0", "0");
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // The forced 1.6.1 dialog is still in the shown list, so the wait matches on version
            // 1.6.0.
            TestServer.await(() -> offer() != null && "1.6.0".equals(((TextView) offer().findViewById(R.id.tv_version)).getText().toString()));
            Dialog offer = offer();
            TextView deny = offer.findViewById(R.id.tv_deny);
            assertEquals(app.getString(R.string.deny), deny.getText().toString());
            deny.performClick();
            assertFalse(offer.isShowing());
            // Declined: not asked again when the screen comes back.
            controller.pause().resume();
            TestServer.await(() -> true);
            // It is still the same declined dialog: resuming showed no new update dialog.
            assertTrue(offer() == offer);
        } finally {
            unpublish(optional);
        }
    }
}
