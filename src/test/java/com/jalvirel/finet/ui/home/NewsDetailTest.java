/*
 * Drives the article detail screen against TestServer. It covers reading an article and its
 * related rows, watching its stock, collecting it, and sharing its link. It also covers setting
 * the text size, the page script's callbacks and the error paths. Every test goes through open,
 * which waits for the title, reports a finished page load by hand and waits for the list, so later
 * row lookups find bound rows. Screens reached by a tap are checked through the intent Robolectric
 * recorded, and are built from it where their content matters. Each test sets its own login state.
 */
package com.jalvirel.finet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.WBShareActivity;
import com.jalvirel.finet.ui.home.js.ImageClickJavaScriptObject;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.information.MoreInfoActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.dialog.NewsCollectDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Touches the shared TestServer once for the class, before any activity is built.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The article screen once its page has loaded (the WebView told, and tall as a shown page). */
    static NewsDetailMuiltActivity open(String newsId) {
        // A non-empty title shows the article request has been answered before the page and list
        // are touched.
        final NewsDetailMuiltActivity a = Robolectric.buildActivity(NewsDetailMuiltActivity.class,
                new Intent().putExtra("newsId", newsId)).setup().get();
        final TextView title = a.findViewById(R.id.detail_tv_title);
        TestServer.await(() -> title.getText().length() > 0);
        WebView page = a.findViewById(R.id.detail_wv_content);
        // Gives the WebView a height as if the page had been drawn, which Robolectric's WebView
        // does not do on its own.
        page.setMinimumHeight(2000);
        // Robolectric loads no page, so the screen's WebViewClient is told the page finished by
        // hand; the test then waits for the list's first row.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        final RecyclerView list = a.findViewById(R.id.recycler_news);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void readsAnArticleWatchesItsStockAndFollowsItsLinks() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "8100000001");
        NewsDetailMuiltActivity a = open("1001");
        assertEquals("港股收评：恒指涨1.2%，科技股领涨", text(a.getWindow().getDecorView(), R.id.detail_tv_title));
        assertEquals(app.getString(R.string.news_come) + "财经快讯", text(a.getWindow().getDecorView(), R.id.tv_come));
        RecyclerView list = a.findViewById(R.id.recycler_news);
        // The row for 14 must be present while the article has no comments, as the failure message
        // says.
        assertNotNull("no comments yet", TestServer.row(list, 14, 0));

        // The row for 8 carries the article's stock; tapping its image area adds it to the watch
        // list.
        View stock = TestServer.row(list, 8, 0);
        assertEquals("腾讯控股", text(stock, R.id.stock_tv_name));
        stock.findViewById(R.id.rl_img).performClick();
        TestServer.await(() -> app.getString(R.string.stock_add_success).equals(ShadowToast.getTextOfLatestToast()));

        // Opened again, the article shows the stock as watched; a second tap removes it.
        NewsDetailMuiltActivity b = open("1001");
        RecyclerView list2 = b.findViewById(R.id.recycler_news);
        View watched = TestServer.row(list2, 8, 0).findViewById(R.id.stock_iv_add);
        // Reads which drawable resource the button's background was made from: a watched stock
        // shows the delete icon.
        assertEquals(R.mipmap.search_stock_del, shadowOf(watched.getBackground()).getCreatedFromResId());
        TestServer.row(list2, 8, 0).findViewById(R.id.rl_img).performClick();
        TestServer.await(() -> app.getString(R.string.delet_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.search_stock_add,
                shadowOf(TestServer.row(list2, 8, 0).findViewById(R.id.stock_iv_add).getBackground()).getCreatedFromResId());

        // Tapping the stock row itself opens its detail with a code and exchange as string extras.
        TestServer.row(list2, 8, 0).performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("700", next.getStringExtra("stockCode"));
        assertEquals("HKEX", next.getStringExtra("stockExchange"));

        // The row for 6 is a related article; the screen opened from it must load that article's
        // title.
        View related = TestServer.row(list2, 6, 0);
        String relatedTitle = text(related, R.id.tv_title);
        related.performClick();
        next = shadowOf(b).getNextStartedActivity();
        NewsDetailMuiltActivity c = Robolectric.buildActivity(NewsDetailMuiltActivity.class, next).setup().get();
        TestServer.await(() -> relatedTitle.equals(text(c.getWindow().getDecorView(), R.id.detail_tv_title)));
    }

    /**
     * Returns the resource id the collect icon's drawable was created from, so the icon state can
     * be compared with mipmap ids.
     */
    private static int collectIcon(NewsDetailMuiltActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectsAndUncollectsTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // A guest's tap on collect goes to the login screen instead.
        UserUtil.loginOut(app);
        NewsDetailMuiltActivity guest = open("1004");
        guest.findViewById(R.id.rl_collection).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestServer.login(app, "8100000002");
        NewsDetailMuiltActivity a = open("1004");
        // Opened before collecting, this screen still shows the uncollected state and will try to
        // collect again.
        NewsDetailMuiltActivity stale = open("1004");
        assertEquals(R.mipmap.news_collect_nnormal, collectIcon(a));
        a.findViewById(R.id.rl_collection).performClick();
        // Collecting shows NewsCollectDialog; the icon flips, and a newly opened screen reads the
        // collected state from the server.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof NewsCollectDialog);
        assertEquals(R.mipmap.news_collect, collectIcon(a));
        assertEquals(R.mipmap.news_collect, collectIcon(open("1004")));
        // A screen opened before still offers to collect; the server refuses a second one.
        stale.findViewById(R.id.rl_collection).performClick();
        TestServer.await(() -> "您已收藏过了".equals(ShadowToast.getTextOfLatestToast()));

        // A second tap on the same screen removes the collection, and a newly opened screen shows
        // the empty icon again.
        a.findViewById(R.id.rl_collection).performClick();
        TestServer.await(() -> app.getString(R.string.collect_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.news_collect_nnormal, collectIcon(a));
        assertEquals(R.mipmap.news_collect_nnormal, collectIcon(open("1004")));
    }

    /** Taps the first platform in a share grid and returns what the platform was sent. */
    private static Intent shareFirst(NewsDetailMuiltActivity a, RecyclerView grid) {
        // Waits for the grid to lay out its items, taps the first one and checks that it sent an
        // ACTION_SEND intent.
        TestServer.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void sharesTheArticleLinkAndSetsTheFontSize() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "8100000003");
        NewsDetailMuiltActivity a = open("1005");
        a.findViewById(R.id.rl_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet is whichever dialog opened last; its grid supplies the subject and link.
        Intent send = shareFirst(a, sheet.findViewById(R.id.recyclerView_share));
        assertEquals("新股市场回暖，港交所集资额居全球前列", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The link is fetched over HTTP, and the page must carry the article title as a heading;
        // try-with-resources closes the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute()) {
            assertTrue(page.body().string().contains("<h2>新股市场回暖，港交所集资额居全球前列</h2>"));
        }
        // The share row of the list and the top bar's panel send the same link.
        RecyclerView list = a.findViewById(R.id.recycler_news);
        // The row for 5 nests a horizontal share grid of its own.
        assertEquals(link, shareFirst(a, TestServer.row(list, 5, 0).findViewById(R.id.recyclerView_hor))
                .getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.top_right).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(link, shareFirst(a, panel.findViewById(R.id.recyclerView_share)).getStringExtra(Intent.EXTRA_TEXT));
        // Weibo answers a share to WBShareActivity, which closes.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());

        // The panel's font sizes are kept and zoom the article's text.
        panel.findViewById(R.id.tv_big).performClick();
        assertEquals(3, FinetSettings.getFontSize(app));
        WebView page = a.findViewById(R.id.detail_wv_content);
        assertEquals(125, page.getSettings().getTextZoom());
        assertEquals(125, ((WebView) open("1005").findViewById(R.id.detail_wv_content)).getSettings().getTextZoom());
    }

    @Test
    public void articleScriptOpensImagesStockCodesAndTheDecodeColumn() {
        NewsDetailMuiltActivity a = open("1001");
        WebView page = a.findViewById(R.id.detail_wv_content);
        // The page HTML is read from the last loadDataWithBaseURL call: stock codes are wrapped in
        // a stockCode font tag and an HK_Decode anchor is present.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
                .contains("<font class = 'stockCode' color='#832229'>00700-HK</font>"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("name=\"HK_Decode\""));
        // The script callbacks are the object registered on the WebView under newsimagelistener,
        // called here directly as the page script would.
        ImageClickJavaScriptObject js = (ImageClickJavaScriptObject) shadowOf(page).getJavascriptInterface("newsimagelistener");

        String image = TestServer.get().baseUrl() + "content/img/n1001.png";
        // Opening the one article image shows the picture viewer at 1 of 1; the header picture
        // passes the same URL as curImageUrl.
        js.openImage(image);
        Intent pictures = shadowOf(a).getNextStartedActivity();
        PicDetailActivity p = Robolectric.buildActivity(PicDetailActivity.class, pictures).setup().get();
        assertEquals("1", ((TextView) p.findViewById(R.id.tv_cur_postiton)).getText().toString());
        assertEquals("/1", ((TextView) p.findViewById(R.id.tv_total)).getText().toString());
        a.findViewById(R.id.detail_iv_pic).performClick();
        assertEquals(image, shadowOf(a).getNextStartedActivity().getStringExtra("curImageUrl"));

        // The suffix picks the exchange and leading zeros are dropped: 00700-HK gives code 700 on
        // HKEX, and 601398-SH gives SSE.
        js.showBigImage("00700-HK");
        Intent stock = shadowOf(a).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("700", stock.getStringExtra("stockCode"));
        assertEquals("HKEX", stock.getStringExtra("stockExchange"));
        js.showBigImage("601398-SH");
        assertEquals("SSE", shadowOf(a).getNextStartedActivity().getStringExtra("stockExchange"));

        // Called with an empty string, this opens MoreInfoActivity with layoutId 2, whose column
        // list then loads three entries.
        js.startnewactivity("");
        Intent decode = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreInfoActivity.class.getName(), decode.getComponent().getClassName());
        assertEquals("2", decode.getStringExtra("layoutId"));
        MoreInfoActivity column = Robolectric.buildActivity(MoreInfoActivity.class, decode).setup().get();
        RecyclerArrayAdapter<?> list = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) column.findViewById(R.id.recyclerView_home_adapter))
                .getRecyclerView().getAdapter();
        TestServer.await(() -> list.getCount() == 3);
    }

    @Test
    public void aMissingArticleIsReportedAndALostSessionLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        // With no newsId the screen shows two toasts, the missing-id and not-found messages; an
        // unknown id 9999 adds a third.
        Robolectric.buildActivity(NewsDetailMuiltActivity.class, new Intent()).setup();
        TestServer.await(() -> ShadowToast.showedToast("该资讯不存在"));
        assertTrue(ShadowToast.showedToast("沒有newsId"));
        Robolectric.buildActivity(NewsDetailMuiltActivity.class, new Intent().putExtra("newsId", "9999")).setup();
        TestServer.await(() -> ShadowToast.shownToastCount() == 3);

        // Logged in again elsewhere, the stored session is no longer valid: the next action logs out.
        TestServer.login(app, "8100000004");
        NewsDetailMuiltActivity a = open("1006");
        // Only the server's session changes here, so the app still holds the old token; waiting on
        // isLogin shows the reply to the collect request logged the app out.
        TestServer.get().accounts.login("8100000004");
        a.findViewById(R.id.rl_collection).performClick();
        TestServer.await(() -> !UserUtil.isLogin(app));
    }
}
