/*
 * Robolectric tests of MainActivity's quotes tab: the HK market page, the Stock Connect pages and
 * the editable order of the quote tabs. That order is kept as a JSON list of Category under the
 * `quotationTabs` preference. `openQuotes` builds MainActivity and clicks child 2 of the home tab
 * bar. The tests find views by their text and check started intents. The tab-order tests write or
 * read the saved list and check what later starts of MainActivity show.
 */
package com.jalvirel.finet.ui.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.ui.quotation.hk.CBBCActivity;
import com.jalvirel.finet.ui.quotation.hk.HKIndexActivity;
import com.jalvirel.finet.ui.quotation.hk.IndexDetailActivity;
import com.jalvirel.finet.ui.quotation.hk.RedBlueActivity;
import com.jalvirel.finet.ui.quotation.shh.SHHMoreActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The quotes tab: the HK market page, Stock Connect and the order of the quote tabs. */
@RunWith(RobolectricTestRunner.class)
public class QuotationTest {

    /**
     * Runs once before any test in the class.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static MainActivity openQuotes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 2 of the bar is the quotes tab. `getChildAt` counts laid-out child views, so a bar
        // showing fewer than 3 children gives null here.
        RecyclerView bar = main.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView);
        Ui.pause();
        bar.getChildAt(2).performClick();
        return main;
    }

    /**
     * The HK page must list 3 index cards, and the first index's chart must show open 23480.55 and
     * previous close 23450.12. 藍籌股 opens HSI constituents, 牛熊證 opens the CBBC list with id 9, and
     * the 國企指數 card opens HSCEI detail.
     */
    @Test
    public void hkMarketShowsIndicesChartAndOpensTilesAndIndices() {
        MainActivity main = openQuotes();
        Ui.await(() -> Ui.shows(main, "國企指數"));
        assertEquals(3, Ui.adapter((EasyRecyclerView) main.findViewById(R.id.indexRecyclerView)).getCount());
        assertTrue(Ui.shows(main, "恒生指數") && Ui.shows(main, "23600.37"));
        // the chart of the first index, from its quote and its 5-minute bars
        TextView open = main.findViewById(R.id.tv_open);
        Ui.await(() -> "23480.55".equals(open.getText().toString()));
        assertEquals("23450.12", ((TextView) main.findViewById(R.id.tv_pre_close)).getText().toString());

        Ui.tap(main, "藍籌股");
        Intent blue = Ui.started(main, RedBlueActivity.class);
        assertEquals("HSI", blue.getStringExtra("stockCode"));
        assertEquals("HKEX", blue.getStringExtra("stockExchange"));
        Ui.tap(main, "牛熊證");
        assertEquals(9, Ui.started(main, CBBCActivity.class).getIntExtra("id", 0));
        Ui.tap(main, "國企指數");
        assertEquals("HSCEI", Ui.started(main, IndexDetailActivity.class).getStringExtra("stockCode"));
    }

    /**
     * Moving 環球指數 to the top must save 7 categories with id 6 first. After the editor returns
     * RESULT_CANCELED, the strip must start with 環球指數, 港股, 滬港通 while the HK page stays shown. A
     * fresh MainActivity must read the same order.
     */
    @Test
    public void tabOrderIsEditedKeptInPrefsAndShown() {
        MainActivity main = openQuotes();
        Ui.tap(main, "编辑");
        Intent edit = Ui.started(main, EditQuotationActivity.class);
        EditQuotationActivity editor = Robolectric.buildActivity(EditQuotationActivity.class, edit).setup().get();
        Ui.await(() -> Ui.shows(editor, "環球指數"));
        View row = (View) Ui.find(editor.getWindow().getDecorView(), "環球指數").getParent();
        Ui.pause();
        row.findViewById(R.id.iv_to_top).performClick();
        // The read comes right after the tap, so the move is expected to be saved at once, before
        // the editor finishes.
        List<Category> saved = JSON.parseArray(SharePrefUtil.getString(editor, "quotationTabs", ""), Category.class);
        assertEquals(6, saved.get(0).getId());
        assertEquals(7, saved.size());

        editor.finish();
        // Even a cancelled result is expected to make the main screen reload the saved order.
        shadowOf(main).receiveResult(edit, Activity.RESULT_CANCELED, null);
        Ui.await(() -> true);
        LinearLayout tabs = (LinearLayout) ((ViewGroup) main.findViewById(R.id.quotation_tab_view)).getChildAt(0);
        assertEquals("環球指數", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("港股", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("滬港通", ((TextView) tabs.getChildAt(2)).getText().toString());
        // the first tab now opens the global index list; the page shown stays the HK market
        Ui.tap(main, "環球指數");
        assertEquals(6, Ui.started(main, HKIndexActivity.class).getIntExtra("id", 0));
        assertTrue(Ui.shows(main, "藍籌股"));

        // a new start reads the saved order
        MainActivity again = openQuotes();
        Ui.await(() -> Ui.shows(again, "環球指數"));
        LinearLayout tabs2 = (LinearLayout) ((ViewGroup) again.findViewById(R.id.quotation_tab_view)).getChildAt(0);
        assertEquals("環球指數", ((TextView) tabs2.getChildAt(0)).getText().toString());

        // with 深港通 (id 2) moved to the front, a new start shows its page, not the HK market's
        saved.add(0, saved.remove(3));
        SharePrefUtil.saveString(main, "quotationTabs", JSON.toJSONString(saved));
        MainActivity third = openQuotes();
        Ui.await(() -> Ui.shows(third, "深股通"));
        assertFalse(Ui.shows(third, "藍籌股"));
    }

    @Test
    public void stockConnectShowsIndicesQuotaBothDirectionsAndMore() {
        MainActivity main = openQuotes();
        Ui.tap(main, "滬港通");
        // 486.33 of 520 is 93.525%, shown as the 93.52% checked next.
        Ui.await(() -> Ui.shows(main, "486.33亿") && Ui.shows(main, "上證指數"));
        assertTrue(Ui.shows(main, "93.52%")); // the share left of the day's 520亿
        Ui.await(() -> Ui.shows(main, "沪股通"));
        View v = Ui.find(main.getWindow().getDecorView(), "沪股通");
        // Walks up from the 沪股通 header text to the RecyclerView holding it. Reaching the root
        // without one fails with ClassCastException, because the root's parent is not a View.
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        RecyclerView list = (RecyclerView) v;
        Ui.await(() -> rowsOf(list).size() == 14); // 4 A shares and 8 HK stocks under their headers
        List<StockListEntity> rows = rowsOf(list);
        // View type 101 marks the northbound header at row 0 and 102 the southbound one. Rows
        // after 102 must be HKEX, and rows before it must not.
        assertEquals(101, rows.get(0).getViewType());
        int south = -1;
        for (int i = 1; i < rows.size(); i++) {
            if (rows.get(i).getViewType() == 102) {
                south = i;
            } else {
                // A shares to the north, HK stocks to the south
                assertEquals(south > 0, "HKEX".equals(rows.get(i).getExchange()));
            }
        }
        // The 102 header must sit strictly inside the list, so each direction has at least one
        // stock row.
        assertTrue(south > 1 && south < rows.size() - 1);
        Ui.tap(main, "沪股通");
        Intent more = Ui.started(main, SHHMoreActivity.class);
        // The more screen gets type 101, the same number as the 沪股通 header's view type.
        assertEquals(101, more.getIntExtra("type", 0));
        SHHMoreActivity a = Robolectric.buildActivity(SHHMoreActivity.class, more).setup().get();
        Ui.await(() -> Ui.shows(a, "貴州茅台"));
        Ui.tap(a, "貴州茅台");
        assertEquals("600519", Ui.started(a, StockDetailActivity.class).getStringExtra("stockCode"));

        Ui.tap(main, "深港通");
        Ui.await(() -> Ui.shows(main, "492.1亿") && Ui.shows(main, "深股通"));
    }

    @SuppressWarnings("unchecked")
    private static List<StockListEntity> rowsOf(RecyclerView list) {
        return ((RecyclerArrayAdapter<StockListEntity>) list.getAdapter()).getAllData();
    }

    /**
     * The saved list starts with id 7, 財經日誌, followed by the seven tabs with ids 0 to 6. The
     * quotes tab must leave id 7 out and keep the rest, with 環球指數 still opening index list id 6.
     */
    @Test
    public void aSavedFinanceLogTabIsLeftOutAndTheOtherTabsOpenTheirPages() {
        // an order saved by an earlier version, with the retired finance-log tab first
        String[] hk = {"港股", "滬港通", "深港通", "個股中心", "香港指數", "中國指數", "環球指數"};
        String[] cn = {"港股", "沪港通", "深港通", "个股中心", "香港指数", "中国指数", "环球指数"};
        List<Category> saved = new ArrayList<>();
        saved.add(new Category("財經日誌", "财经日志", 7));
        for (int i = 0; i < hk.length; i++) {
            saved.add(new Category(hk[i], cn[i], i));
        }
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "quotationTabs", JSON.toJSONString(saved));
        MainActivity main = openQuotes();
        Ui.await(() -> Ui.shows(main, "環球指數"));
        assertFalse(Ui.shows(main, "財經日誌"));
        Ui.tap(main, "環球指數");
        assertEquals(6, Ui.started(main, HKIndexActivity.class).getIntExtra("id", 0));
    }
}
