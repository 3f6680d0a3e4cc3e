package com.jalvirel.finet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The article screen once its page has loaded (the WebView told, and tall as a shown page). */
    static NewsDetailMuiltActivity open(String newsId) {
        final NewsDetailMuiltActivity a = Robolectric.buildActivity(NewsDetailMuiltActivity.class,
                new Intent().putExtra("newsId", newsId)).setup().get();
        final TextView title = a.findViewById(R.id.detail_tv_title);
        TestServer.await(() -> title.getText().length() > 0);
        WebView page = a.findViewById(R.id.detail_wv_content);
        page.setMinimumHeight(2000);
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
        assertNotNull("no comments yet", TestServer.row(list, 14, 0));

        View stock = TestServer.row(list, 8, 0);
        assertEquals("腾讯控股", text(stock, R.id.stock_tv_name));
        stock.findViewById(R.id.rl_img).performClick();
        TestServer.await(() -> app.getString(R.string.stock_add_success).equals(ShadowToast.getTextOfLatestToast()));

        // Opened again, the article shows the stock as watched; a second tap removes it.
        NewsDetailMuiltActivity b = open("1001");
        RecyclerView list2 = b.findViewById(R.id.recycler_news);
        View watched = TestServer.row(list2, 8, 0).findViewById(R.id.stock_iv_add);
        assertEquals(R.mipmap.search_stock_del, shadowOf(watched.getBackground()).getCreatedFromResId());
        TestServer.row(list2, 8, 0).findViewById(R.id.rl_img).performClick();
        TestServer.await(() -> app.getString(R.string.delet_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.search_stock_add,
                shadowOf(TestServer.row(list2, 8, 0).findViewById(R.id.stock_iv_add).getBackground()).getCreatedFromResId());

        TestServer.row(list2, 8, 0).performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("700", next.getStringExtra("stockCode"));
        assertEquals("HKEX", next.getStringExtra("stockExchange"));

        View related = TestServer.row(list2, 6, 0);
        String relatedTitle = text(related, R.id.tv_title);
        related.performClick();
        next = shadowOf(b).getNextStartedActivity();
        NewsDetailMuiltActivity c = Robolectric.buildActivity(NewsDetailMuiltActivity.class, next).setup().get();
        TestServer.await(() -> relatedTitle.equals(text(c.getWindow().getDecorView(), R.id.detail_tv_title)));
    }
}
