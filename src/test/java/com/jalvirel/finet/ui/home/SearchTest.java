/*
 * Drives SearchActivity, whose ViewPager holds three result tabs (articles, stocks, videos) plus a
 * panel of hot keywords and past searches, all fed by the stub server. The helpers find the
 * RecyclerView inside whichever tab fragment has been created, and count rows through the adapter
 * instead of laid-out children. The first test runs in a strict order: the hot keyword it taps
 * fills the input and starts the search. Every tab then shows results for that keyword, and the
 * history checks expect the keyword to be already stored.
 */
package com.jalvirel.finet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The result list of the search tab at this index (0 articles, 1 stocks, 2 videos), once it is shown. */
    private static EasyRecyclerView results(SearchActivity s, int tab) {
        // A one-slot array holds the result, because the lambda passed to await can only capture
        // effectively final locals.
        EasyRecyclerView[] found = new EasyRecyclerView[1];
        TestServer.await(() -> {
            // Fragments whose view is still null are skipped, so await keeps polling until the
            // requested tab has been created. If several fragments match, the last one wins.
            for (Fragment f : s.getSupportFragmentManager().getFragments()) {
                boolean stocks = f instanceof SearchStockFragment;
                // Tab 1 matches the stock fragment. For any other tab, the non-stock fragment's
                // "param2" argument must be "1" for tab 0 and "2" otherwise. For example, tab 2
                // looks for "2". Those fragments must have arguments, or getString fails.
                if (f.getView() != null && (tab == 1 ? stocks
                        : !stocks && f.getArguments().getString("param2").equals(tab == 0 ? "1" : "2"))) {
                    // The stock tab keeps its results in recyclerView_hotlist, while the article
                    // and video tabs use recyclerView_center.
                    found[0] = f.getView().findViewById(stocks ? R.id.recyclerView_hotlist : R.id.recyclerView_center);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView list(EasyRecyclerView view) {
        return view.getRecyclerView();
    }

    /** The rows of results (without the list's footer). */
    private static int count(RecyclerView list) {
        // The adapter count is used because getChildCount only counts rows laid out on screen, and
        // it includes the footer.
        return ((RecyclerArrayAdapter) list.getAdapter()).getCount();
    }

    @Test
    public void searchesArticlesVideosAndStocksFromHotKeywordsAndHistory() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "8100000061");
        // Traditional Chinese: the hot keywords come in that script, and find the seed's simplified titles.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("kind", 1)).setup().get();
        RecyclerView hot = ((EasyRecyclerView) s.findViewById(R.id.scroll_search_history).findViewById(R.id.recyclerView_hotlist)).getRecyclerView();
        // Six hot keywords are expected, and the test reads the first one.
        TestServer.await(() -> hot.getChildCount() == 6);
        String keyword = text(hot.getChildAt(0), R.id.keyword_tv_content);
        assertEquals("騰訊", keyword);
        hot.getChildAt(0).performClick();
        EditText input = s.findViewById(R.id.et_search);
        // Tapping a hot keyword copies it into the input, and that starts the search for every
        // tab.
        assertEquals(keyword, input.getText().toString());

        RecyclerView articles = list(results(s, 0));
        TestServer.await(() -> count(articles) == 1);
        assertEquals("腾讯控股第三季度收入同比增长8%", text(articles.getChildAt(0), R.id.tv_title));
        articles.getChildAt(0).performClick();
        // An article row opens its detail screen and passes the article id under "newsId".
        assertEquals("1002", shadowOf(s).getNextStartedActivity().getStringExtra("newsId"));

        ViewPager tabs = s.findViewById(R.id.vp_search);
        // Switching pages is what creates the video fragment, so results() can only find it after
        // this call.
        tabs.setCurrentItem(2);
        RecyclerView videos = list(results(s, 2));
        TestServer.await(() -> count(videos) == 1);
        videos.getChildAt(0).performClick();
        // Video rows pass their id under "videoId" rather than "newsId".
        assertEquals("2002", shadowOf(s).getNextStartedActivity().getStringExtra("videoId"));

        tabs.setCurrentItem(1);
        RecyclerView stocks = list(results(s, 1));
        TestServer.await(() -> stocks.getChildCount() > 0 && "腾讯控股".equals(text(stocks.getChildAt(0), R.id.stock_tv_name)));
        stocks.getChildAt(0).findViewById(R.id.rl_img).performClick();
        // The add button is answered asynchronously. Afterwards the row's icon is built from
        // search_stock_del, which marks the stock as followed.
        TestServer.await(() -> app.getString(R.string.stock_add_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.search_stock_del,
                shadowOf(stocks.getChildAt(0).findViewById(R.id.stock_iv_add).getBackground()).getCreatedFromResId());
        stocks.getChildAt(0).performClick();
        Intent stock = shadowOf(s).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        // Tapping the stock row itself, not its add button, opens StockDetailActivity with the
        // code "700".
        assertEquals("700", stock.getStringExtra("stockCode"));

        // Each search is kept, newest first, once the keyboard's search key is pressed; a kept one
        // searches again; "clear" forgets them.
        input.setText("港股");
        // Only the keyboard's search action stores the typed text as history; setText alone is not
        // enough.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tapping rl_delete brings back the history panel, which must be visible before its rows
        // are read.
        s.findViewById(R.id.rl_delete).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_ll_history).getVisibility());
        RecyclerView history = ((EasyRecyclerView) s.findViewById(R.id.recyclerView_history)).getRecyclerView();
        // Newest first: "港股" sits above the tapped hot keyword, giving two entries.
        TestServer.await(() -> count(history) == 2);
        assertEquals("港股", text(history.getChildAt(0), R.id.keyword_tv_content));
        assertEquals(keyword, text(history.getChildAt(1), R.id.keyword_tv_content));
        // A stored entry fills the input with its keyword again.
        history.getChildAt(1).performClick();
        assertEquals(keyword, input.getText().toString());
        s.findViewById(R.id.rl_delete).performClick();
        // After the stored keyword is searched again, the count is still two.
        TestServer.await(() -> count(history) == 2);
        // Child 2 is the row after the two keywords; it holds the clear button and is left out of
        // count().
        history.getChildAt(2).findViewById(R.id.search_clear).performClick();
        // After clearing, "keywordList" holds an empty string instead of being removed, so the
        // null default is not returned.
        assertEquals("", SharePrefUtil.getString(app, "keywordList", null));
        assertEquals(View.GONE, s.findViewById(R.id.search_ll_history).getVisibility());
    }

    @Test
    public void searchesWithoutResultShowTheEmptyViewAndAGuestIsSentToLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Logs out first, so the add button later sends the user to log in instead of following
        // the stock.
        UserUtil.loginOut(app);
        SharePrefUtil.saveString(app, "language", Constants.LANGUAGE_CN);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("kind", 2)).setup().get();
        EditText input = s.findViewById(R.id.et_search);
        // Typing alone starts the search; no keyboard action is needed.
        input.setText("700");
        EasyRecyclerView stocks = results(s, 1);
        TestServer.await(() -> count(list(stocks)) > 0);
        list(stocks).getChildAt(0).findViewById(R.id.rl_img).performClick();
        // A guest who taps add is sent to LoginNewActivity, and nothing is added.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        input.setText("无此股票");
        // A keyword with no match shows the empty view in the stock tab.
        TestServer.await(() -> stocks.findViewById(R.id.empty_tv_info).isShown());
        ((ViewPager) s.findViewById(R.id.vp_search)).setCurrentItem(0);
        EasyRecyclerView articles = results(s, 0);
        // The article tab searches the same keyword when it is first shown, so it is empty too.
        TestServer.await(() -> articles.findViewById(R.id.empty_tv_info).isShown());
        input.setText("港股");
        TestServer.await(() -> count(list(articles)) > 0);
        // Once new text brings results, the empty view is hidden again.
        assertFalse(articles.findViewById(R.id.empty_tv_info).isShown());
    }
}
