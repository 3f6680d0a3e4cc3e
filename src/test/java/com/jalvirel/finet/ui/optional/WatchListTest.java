/*
 * Robolectric tests of the watch list tab and of the news screen for the watched stocks, run
 * against one TestServer per class. Before each test `freshStatics` is called. Each test logs a
 * user in and seeds that user's watch list, groups and home-page picks through `call`. It then
 * builds MainActivity and switches to the watch tab with `openWatchTab`. Rows, toggles, toasts and
 * started intents are checked against what the server returns. `list` and `text` read the inner
 * RecyclerView and a row's TextView, so the assertions depend on those layout ids.
 */
package com.jalvirel.finet.ui.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.quotation.hk.IndexDetailActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.UserUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The watch list tab and the news of the watched stocks. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {
    /**
     * Robolectric's application context, used for logins, string resources and the stored user
     * info.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test in the class, so all tests share what `TestServer.get()` sets up.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Called before every test, unlike `server()`, which runs once for the class.
     */
    @Before
    public void fresh() {
        TestServer.freshStatics();
    }

    /**
     * Builds a body holding the user's access token plus the `kv` pairs, taken two at a time as
     * key then value, and posts it to `path`. For example, `call(u, "add/stock/to/optional",
     * "stockid", "5.HKEX", "groupid", tech)` sends accessToken, stockid and groupid. An odd count
     * of `kv` throws ArrayIndexOutOfBoundsException on the last key.
     */
    static JSONObject call(UserEntity u, String path, String... kv) {
        JSONObject b = new JSONObject();
        b.put("accessToken", u.getAccessToken());
        for (int i = 0; i < kv.length; i += 2) {
            b.put(kv[i], kv[i + 1]);
        }
        return TestServer.post(path, b);
    }

    /** The app from its start, switched to the watch list tab; returns the tab's view. */
    private View openWatchTab(MainActivity main) {
        // Row 3 of the home tab bar is the watch list tab. Its fragment is then found by
        // OptionalFragment's class name used as tag; if no such fragment is added,
        // `findFragmentByTag` returns null and `getView()` throws NullPointerException.
        RecyclerView tabs = main.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView);
        TestServer.tap(TestServer.row(tabs, 3));
        return main.getSupportFragmentManager().findFragmentByTag(OptionalFragment.class.getName()).getView();
    }

    /**
     * The page's EasyRecyclerView wraps the RecyclerView whose rows are asserted, and every row
     * index below counts from that inner list.
     */
    private static RecyclerView list(View page) {
        return ((EasyRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /**
     * A missing id gives NullPointerException, and a view that is not a TextView gives
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Three stocks are seeded: 700 and HSI in the default list, and 5.HKEX in a new group named
     * 科技, whose id comes from the response's data. The tab must show a header plus all three, and
     * the group bar three entries. Its row 2 must list only 00005. Tapping that row's home-show
     * toggle must put 5.HKEX first in the server's home show list.
     */
    @Test
    public void watchTabListsTheGroupsStocksAndTogglesHomeShow() {
        UserEntity u = TestServer.login(app, "10350000001");
        call(u, "add/stock/to/optional", "stockid", "700.HKEX");
        call(u, "add/stock/to/optional", "stockid", "HSI.HKEX-index");
        String tech = call(u, "optional/group/update", "name", "科技").getJSONObject("data").getString("id");
        call(u, "add/stock/to/optional", "stockid", "5.HKEX", "groupid", tech);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openWatchTab(main);
        RecyclerView list = list(page);
        // a header row, then the whole watch list in the server's order
        TestServer.await(() -> list.getAdapter().getItemCount() == 4
                && text(TestServer.row(list, 3), R.id.tv_name).length() > 0);
        // Row 0 is the header, so the first stock is row 1. The await above also required row 3's
        // name to be filled, so these reads see rows with their quote text.
        assertEquals("00700", text(TestServer.row(list, 1), R.id.tv_code));
        assertEquals("騰訊控股", text(TestServer.row(list, 1), R.id.tv_name));
        assertEquals("恆生指數", text(TestServer.row(list, 2), R.id.tv_name));
        assertEquals("滙豐控股", text(TestServer.row(list, 3), R.id.tv_name));

        // The group bar reuses the `tab_recyclerView` id, here under `simpleTabLayout`, and is
        // expected to hold 3 entries once one group exists.
        RecyclerView groups = page.findViewById(R.id.simpleTabLayout).findViewById(R.id.tab_recyclerView);
        assertEquals(3, groups.getAdapter().getItemCount());
        TestServer.row(groups, 2).performClick();
        // After the switch the list is the header plus the single stock added with `groupid`.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2
                && text(TestServer.row(list, 1), R.id.tv_name).length() > 0);
        assertEquals("00005", text(TestServer.row(list, 1), R.id.tv_code));

        // The toggle's text becoming `home_show_cancel` is the on-screen result. The server's home
        // show list is then read to confirm the change reached it.
        TestServer.row(list, 1).findViewById(R.id.tv_trade_show).performClick();
        TestServer.await(() -> text(TestServer.row(list, 1), R.id.tv_trade_show).equals(app.getString(R.string.home_show_cancel)));
        assertEquals("5.HKEX", call(u, "home/show/stock/list").getJSONArray("data").getJSONObject(0).getString("stockid"));
    }

    /**
     * 700.HKEX is put on the home page beforehand with type 2, and the HSI index is watched too. A
     * refresh must mark 700's toggle with `home_show_cancel`. The index's toggle must only raise
     * the `stock_show_info` toast. Row taps must open IndexDetailActivity with HSI, and
     * StockDetailActivity with code 700 and exchange HKEX split from the watched id.
     */
    @Test
    public void rowsOpenTheirPagesRefreshMarksHomeShownAndIndicesCannotBeShown() {
        UserEntity u = TestServer.login(app, "10350000002");
        call(u, "add/stock/to/optional", "stockid", "700.HKEX");
        call(u, "add/stock/to/optional", "stockid", "HSI.HKEX-index");
        call(u, "home/show/stock/add", "stockid", "700.HKEX", "type", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openWatchTab(main);
        RecyclerView list = list(page);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3
                && text(TestServer.row(list, 2), R.id.tv_name).length() > 0);

        // the pull to refresh also loads the stocks shown on the home page
        OptionalFragment tab = (OptionalFragment) main.getSupportFragmentManager().findFragmentByTag(OptionalFragment.class.getName());
        // `onRefresh` is called directly instead of by a swipe. The await needs both the unchanged
        // count of 3 and row 1's toggle text.
        tab.onRefresh();
        TestServer.await(() -> list.getAdapter().getItemCount() == 3
                && text(TestServer.row(list, 1), R.id.tv_trade_show).equals(app.getString(R.string.home_show_cancel)));

        // Row 2 is the HSI index, whose toggle is expected to give a toast instead of a change.
        TestServer.row(list, 2).findViewById(R.id.tv_trade_show).performClick();
        assertEquals(app.getString(R.string.stock_show_info), ShadowToast.getTextOfLatestToast());

        TestServer.row(list, 2).performClick();
        // `getNextStartedActivity` hands intents back in start order, so each row tap is checked
        // before the next tap.
        Intent index = shadowOf(main).getNextStartedActivity();
        assertEquals(IndexDetailActivity.class.getName(), index.getComponent().getClassName());
        assertEquals("HSI", index.getStringExtra("stockCode"));
        TestServer.row(list, 1).performClick();
        Intent stock = shadowOf(main).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("700", stock.getStringExtra("stockCode"));
        assertEquals("HKEX", stock.getStringExtra("stockExchange"));
    }

    /**
     * An access token of "expired" is stored as the user's info before the app starts. The tab is
     * then expected to log the user out, show `rl_no_login` and hide the list. The same `iv_news`
     * button must then start LoginNewActivity.
     */
    @Test
    public void aLostSessionLogsOutAndShowsTheLoginPanel() {
        UserEntity u = TestServer.login(app, "10350000003");
        u.setAccessToken("expired");
        UserUtil.updataUserInfo(app, u);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openWatchTab(main);
        TestServer.await(() -> page.findViewById(R.id.rl_no_login).getVisibility() == View.VISIBLE);
        assertFalse(UserUtil.isLogin(app));
        assertEquals(View.GONE, page.findViewById(R.id.recyclerView).getVisibility());
        page.findViewById(R.id.iv_news).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With one watched stock, `iv_news` on the tab must start OptionalNewsActivity. The same news
     * is fetched straight from optional/news, page 1 with size 20, to get the expected row count,
     * first title and newsid.
     */
    @Test
    public void newsOfTheWatchedStocksOpenFromTheWatchTab() {
        UserEntity u = TestServer.login(app, "10380000001");
        call(u, "add/stock/to/optional", "stockid", "700.HKEX");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openWatchTab(main).findViewById(R.id.iv_news).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OptionalNewsActivity.class.getName(), open.getComponent().getClassName());

        JSONObject ask = new JSONObject();
        ask.put("page", "1");
        ask.put("size", "20");
        ask.put("stockid", "700.HKEX");
        JSONArray news = TestServer.post("optional/news", ask).getJSONArray("data");
        assertTrue(news.size() > 0);
        // Building the screen from the captured intent gives it the extras the watch tab put
        // there.
        OptionalNewsActivity screen = Robolectric.buildActivity(OptionalNewsActivity.class, open).setup().get();
        RecyclerView list = list(screen.getWindow().getDecorView());
        // the news rows, then the "no more" footer
        TestServer.await(() -> list.getAdapter().getItemCount() == news.size() + 1);
        // Here row 0 is a news item, unlike the watch list, whose row 0 is a header.
        assertEquals(news.getJSONObject(0).getString("title"), text(TestServer.row(list, 0), R.id.tv_title));
        TestServer.row(list, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailMuiltActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the newsid under the extra key `newsId`.
        assertEquals(news.getJSONObject(0).getString("newsid"), detail.getStringExtra("newsId"));

        // a group without stocks asks for no stock's news and shows none
        RecyclerView groups = screen.findViewById(R.id.simpleTabLayout).findViewById(R.id.tab_recyclerView);
        // Row 1 of the group bar is the group without stocks; the list may keep at most one row,
        // the footer, or none.
        TestServer.row(groups, 1).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() <= 1);
    }

    /**
     * A list holding only HSI must still show the header, then the index row with its name.
     */
    @Test
    public void aWatchListOfOnlyIndicesIsListed() {
        UserEntity u = TestServer.login(app, "10350000004");
        call(u, "add/stock/to/optional", "stockid", "HSI.HKEX-index");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openWatchTab(main);
        RecyclerView list = list(page);
        // a header row, then the index with its quote
        TestServer.await(() -> list.getAdapter().getItemCount() == 2
                && text(TestServer.row(list, 1), R.id.tv_name).length() > 0);
        assertEquals("恆生指數", text(TestServer.row(list, 1), R.id.tv_name));
    }
}
