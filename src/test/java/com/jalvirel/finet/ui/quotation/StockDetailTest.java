/*
 * Drives StockDetailActivity under Robolectric and checks what it shows and what it starts. Each
 * page is built through open(), which waits until the first tab title and the last price are on
 * screen. Tests read the screen through the Ui helpers and the text(), popup(), page(), charted()
 * and loaded() lookups defined here. They check the next activity started through Ui.started.
 * Tests that need a user first call TestServer.login, each with its own phone number.
 */
package com.jalvirel.finet.ui.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.StockInfoEntity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.home.my.portfolio.GroupActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.ChartValue;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDataChartCellEntity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.view.DataChartView;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** The stock page: its quote and search, its tabs and the bull or bear vote. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    /**
     * Runs once for the whole class, before the first test, not before each test.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The stock page as a list row opens it (MyUtils.goToStockCenter). */
    static StockDetailActivity open(String code, String exchange) {
        // These two extras are what the page is opened with. The tests pass codes both with and
        // without leading zeros ("00700" and "700").
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class)
                .putExtra("stockCode", code).putExtra("stockExchange", exchange);
        StockDetailActivity a = Robolectric.buildActivity(StockDetailActivity.class, i).setup().get();
        // The page counts as loaded once the first tab's title is shown and the last-price view
        // has any text. Ui.await runs the main looper's clock meanwhile and fails after 600
        // rounds.
        Ui.await(() -> Ui.shows(a, a.getString(R.string.stock_center_tab1)) && ((TextView) a.findViewById(R.id.last)).length() > 0);
        return a;
    }

    /**
     * Casts without checking, so the id must name a TextView under root or this throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(StockDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static PopupWindow popup() {
        // The latest popup shown anywhere in the application, not just by one activity, so after
        // two popups this returns the later one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void stockPageShowsTheQuoteAndIsTheStockCentreTab() {
        // The home screen is built here and the third row (index 2) of its home-tab list is
        // tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the double-tap guard and lets 0.4 s pass, so the row click below is not dropped
        // as a fast double click.
        Ui.pause();
        ((RecyclerView) main.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView)).getChildAt(2).performClick();
        Ui.tap(main, "個股中心");
        Intent centre = Ui.started(main, StockDetailActivity.class);
        // Before any stock page has run in this test, the stock centre tab is expected to open
        // code 8317.
        assertEquals("8317", centre.getStringExtra("stockCode"));

        StockDetailActivity a = open("00700", "HKEX");
        assertEquals("騰訊控股", text(a, R.id.stock_name));
        assertEquals("00700", text(a, R.id.stock_code));
        assertEquals("518.50", text(a, R.id.last));
        assertEquals("+6.50(+1.27%)", text(a, R.id.chg));
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_stock_mark)).getChildCount());
        assertTrue(Ui.shows(a, "22.600") && Ui.shows(a, "2004-06-16"));
        // A Hong Kong stock gets ten pager tabs; the SSE share below gets one.
        assertEquals(10, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        View more = a.findViewById(R.id.nsrv_stock_more_info);
        // The extra panel starts hidden. Waiting for the RSI9 label checks that its figures
        // arrived, not just that the panel became visible.
        assertEquals(View.GONE, more.getVisibility());
        a.findViewById(R.id.iv_open).performClick();
        Ui.await(() -> more.getVisibility() == View.VISIBLE && Ui.shows(a, a.getString(R.string.RSI9)));
        // the last stock opened, without its leading zeros, is what the stock centre tab opens next
        assertEquals("700", SharePrefUtil.getString(a, "stockCode", ""));
        // Taps the same MainActivity again; the pause inside Ui.tap lets the double-tap guard
        // accept it.
        Ui.tap(main, "個股中心");
        assertEquals("700", Ui.started(main, StockDetailActivity.class).getStringExtra("stockCode"));

        // an A share: news only, no technical figures
        StockDetailActivity sse = open("601398", "SSE");
        assertEquals(1, ((ViewPager) sse.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, sse.findViewById(R.id.iv_open).getVisibility());
        Ui.await(() -> Ui.shows(sse, "工商银行前三季度净利润稳中有升"));
    }

    @Test
    public void warrantAndCbbcPagesShowTheirTerms() {
        // Code 18811 is expected to give the title2 page and 55503 the title3 page. Each await
        // checks that the terms from the server have filled in.
        StockDetailActivity w = open("18811", "HKEX");
        assertEquals(w.getString(R.string.stock_center_title2), text(w, R.id.tv_title));
        Ui.await(() -> Ui.shows(w, "摩根大通") && Ui.shows(w, "騰訊控股") && Ui.shows(w, w.getString(R.string.subscription)));
        StockDetailActivity c = open("55503", "HKEX");
        assertEquals(c.getString(R.string.stock_center_title3), text(c, R.id.tv_title));
        Ui.await(() -> Ui.shows(c, c.getString(R.string.BEAR)) && Ui.shows(c, "恆生指數"));
    }

    @Test
    public void searchBoxChecksItsInputAndOpensThePickedStock() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13900090001");
        StockDetailActivity a = open("700", "HKEX");
        EditText box = a.findViewById(R.id.et_search);
        // A search on an empty box gives the search_input_option toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(a.getString(R.string.search_input_option), ShadowToast.getTextOfLatestToast());

        // Four digits are typed. The result row shows the five-digit code 00005, while the page
        // opened from it gets 5, with no leading zeros.
        box.setText("0005");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.await(() -> popup() != null && popup().isShowing() && Ui.find(popup().getContentView(), "汇丰控股") != null);
        // The row is the name view's parent, and its code view is read from there.
        assertEquals("00005", text((View) Ui.find(popup().getContentView(), "汇丰控股").getParent(), R.id.stock_tv_code));
        Ui.tap(popup().getContentView(), "汇丰控股");
        Intent next = Ui.started(a, StockDetailActivity.class);
        assertEquals("5.HKEX", next.getStringExtra("stockCode") + "." + next.getStringExtra("stockExchange"));
        // The current page finishes as the picked stock's page starts, so pages do not stack.
        assertTrue(a.isFinishing());
    }

    @Test
    public void watchListAndTransactionNeedALoginAndHkStocks() {
        // With no login, both the watch-list button and the portfolio button start the login page.
        StockDetailActivity a = open("700", "HKEX");
        a.findViewById(R.id.add_to_my_stock).performClick();
        Ui.started(a, LoginNewActivity.class);
        a.findViewById(R.id.add_to_investment).performClick();
        Ui.started(a, LoginNewActivity.class);

        // After login, the portfolio button passes on the code as the page was opened (700)
        // together with the quoted name.
        TestServer.login(a, "13900090002");
        a.findViewById(R.id.add_to_investment).performClick();
        Intent group = Ui.started(a, GroupActivity.class);
        assertEquals("700", group.getStringExtra("stockCode"));
        assertEquals("騰訊控股", group.getStringExtra("stockName"));
        // For an SSE stock the portfolio button only shows the Hong Kong-only toast, and
        // getNextStartedActivity returning null shows that nothing was started.
        StockDetailActivity sse = open("600519", "SSE");
        sse.findViewById(R.id.add_to_investment).performClick();
        assertEquals("投资组合暂只支持港股", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(sse).getNextStartedActivity());
    }

    @Test
    public void stockTabsShowNewsChartsCompanyDataAndFinance() {
        StockDetailActivity a = open("700", "HKEX");
        // Tapping the headline on the first tab opens the article by id. The article page built
        // from that intent must show the same headline.
        Ui.tap(a, "港股收评：恒指涨1.2%，科技股领涨");
        Intent article = Ui.started(a, NewsDetailMuiltActivity.class);
        assertEquals("1001", article.getStringExtra("newsId"));
        NewsDetailMuiltActivity n = Robolectric.buildActivity(NewsDetailMuiltActivity.class, article).setup().get();
        Ui.await(() -> Ui.shows(n, "港股收评：恒指涨1.2%，科技股领涨"));

        // Each tab tap waits for that tab's content. Text is checked with Ui.shows, a chart with
        // charted(), and WebView HTML with loaded(), all located by pager position through page().
        Ui.tap(a, a.getString(R.string.stock_center_tab3));
        Ui.await(() -> Ui.shows(a, "總資產") && charted(page(a, 1)));
        Ui.tap(a, a.getString(R.string.stock_center_tab7));
        Ui.await(() -> Ui.shows(a, "馬化騰"));
        Ui.tap(a, a.getString(R.string.stock_center_tab8));
        // Pages 3 and 4 put their HTML into a WebView, so the text is looked for in the loaded
        // data rather than among the views.
        Ui.await(() -> loaded(page(a, 3), "年內收入按年增長8%"));
        Ui.tap(a, a.getString(R.string.stock_center_tab9));
        Ui.await(() -> loaded(page(a, 4), "集團將繼續投入人工智能"));
        Ui.tap(a, a.getString(R.string.stock_center_tab10));
        Ui.await(() -> Ui.shows(a, "660,257"));
        Ui.tap(a, a.getString(R.string.stock_center_tab4));
        Ui.await(() -> Ui.shows(a, "末期股息每股4.50港元"));
        Ui.tap(a, a.getString(R.string.stock_center_tab5));
        Ui.await(() -> Ui.shows(a, "Prosus N.V."));
        Ui.tap(a, a.getString(R.string.stock_center_tab6));
        Ui.await(() -> Ui.shows(a, "總流動資產"));
        // the finance tab: its ratios, and the quote the page hands it on a refresh
        Ui.tap(a, a.getString(R.string.stock_center_tab11));
        Ui.await(() -> Ui.shows(a, "20.794"));
        // The figure awaited next is expected only once the refreshed quote has been passed to the
        // finance tab.
        a.findViewById(R.id.iv_refresh).performClick();
        Ui.await(() -> Ui.shows(a, "1852.34萬"));
    }

    /**
     * Assumes the pager's items are support Fragments. getView() is null until the fragment's view
     * exists, and charted() and loaded() treat that as not yet loaded.
     */
    private static View page(StockDetailActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    private static boolean charted(View page) {
        BarChart chart = page == null ? null : (BarChart) page.findViewById(R.id.barChart);
        return chart != null && chart.getData() != null;
    }

    /** A cell of the data-chart tab with a unit code, a chart type, and "--" for its 2019 value. */
    private static StockDataChartCellEntity cell(int unit, int chartType) {
        StockDataChartCellEntity c = new StockDataChartCellEntity();
        c.setUnit(unit);
        c.setChartType(chartType);
        c.setValueType(1);
        // Two years in order: 2019 holds the "--" placeholder and 2020 holds 12. This relies on a
        // new entity's getValues() already holding a first list, or get(0) throws.
        for (String[] year : new String[][]{{"2019", "--"}, {"2020", "12"}}) {
            ChartValue v = new ChartValue();
            v.setDate(year[0]);
            v.setValue(year[1]);
            c.getValues().get(0).add(v);
        }
        return c;
    }

    @Test
    public void aReusedDataChartShowsAKnownUnitAgainAndPlotsNoPlaceholderAsAYear() {
        // The chart view is built on a real stock page's context and then fed cells directly.
        DataChartView chart = new DataChartView(open("700", "HKEX"));
        // With unit 6 on a bar chart the unit row is hidden. An x minimum of 2020 shows that the
        // 2019 "--" point was left out, not plotted as a year.
        chart.setChartData(cell(6, DataChartView.BAR_CHART));
        assertEquals(View.GONE, chart.findViewById(R.id.ll_unit).getVisibility());
        assertEquals(2020f, ((BarChart) chart.findViewById(R.id.barChart)).getData().getXMin(), 0);
        // Reusing the same view with unit 8 must show the unit row again. The line data set must
        // still hold two entries, one per year.
        chart.setChartData(cell(8, DataChartView.LINE_CHART));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.ll_unit).getVisibility());
        assertEquals(2, ((LineChart) chart.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getValues().size());
    }

    private static boolean loaded(View page, String text) {
        // Reads the last loadDataWithBaseURL call from the WebView's shadow. It is null when the
        // page has no view yet or nothing was loaded.
        ShadowWebView.LoadDataWithBaseURL html = page == null ? null
                : shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return html != null && html.data.contains(text);
    }

    @Test
    public void voteNeedsALoginCountsOncePerDayAndListsTheTopTen() {
        StockDetailActivity a = open("700", "HKEX");
        // The vote popup is the latest popup shown, and its pie chart fills once the counts
        // arrive.
        a.findViewById(R.id.tvVote).performClick();
        View vote = popup().getContentView();
        PieChart pie = vote.findViewById(R.id.pieChart);
        Ui.await(() -> pie.getData() != null);
        // The first slice is expected at 12 votes. The second, bearish, slice is read so the vote
        // below can be checked as exactly one more.
        assertEquals(12f, pie.getData().getDataSetByIndex(0).getValues().get(0).getY(), 0);
        float bearish = pie.getData().getDataSetByIndex(0).getValues().get(1).getY();
        // Confirming while logged out gives only the login toast.
        vote.findViewById(R.id.tv_sure).performClick();
        assertEquals(a.getString(R.string.login), ShadowToast.getTextOfLatestToast());

        TestServer.login(a, "13900090003");
        // Logged in, option B is selected and confirmed; the bearish slice must then rise by one.
        vote.findViewById(R.id.ll_selectB).performClick();
        vote.findViewById(R.id.tv_sure).performClick();
        Ui.await(() -> a.getString(R.string.vote_success).equals(ShadowToast.getTextOfLatestToast())
                && pie.getData().getDataSetByIndex(0).getValues().get(1).getY() == bearish + 1);
        // A second confirm on the same day is refused with the already-voted toast.
        vote.findViewById(R.id.tv_sure).performClick();
        Ui.await(() -> "今天已经投过票了".equals(ShadowToast.getTextOfLatestToast()));

        // today's votes, then the week's: 中国平安 had its votes two days ago
        Ui.tap(vote, "TOP10");
        Ui.await(() -> Ui.find(vote, "腾讯控股") != null);
        assertNull(Ui.find(vote, "中国平安"));
        Ui.tap(vote, a.getString(R.string.vote_week_top10));
        Ui.await(() -> Ui.find(vote, "中国平安") != null && Ui.find(vote, "中国海洋石油") != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void profitAndLossRowsShowTheirOwnFigures() {
        StockDetailActivity a = open("700", "HKEX");
        Ui.tap(a, a.getString(R.string.stock_center_tab10));
        Ui.await(() -> Ui.shows(a, "660,257"));
        // Page 5 is the tab10 page. Its table has a left list of row labels and a right list whose
        // items are columns, each one period's list of cells.
        View table = page(a, 5).findViewById(R.id.xRecyclerView);
        List<StockInfoEntity> labels = ((RecyclerArrayAdapter<StockInfoEntity>)
                ((RecyclerView) table.findViewById(R.id.leftRecyclerView)).getAdapter()).getAllData();
        // Rows 6 and 7 are two different profit lines. The checks below make sure the 2024 column
        // holds its own figure at each of those indexes.
        assertEquals("股東應占盈利/(虧損)", labels.get(6).getRightKey());
        assertEquals("除稅及股息後盈利/(虧損)", labels.get(7).getRightKey());
        List<StockInfoEntity> fy2024 = null;
        for (List<StockInfoEntity> column : ((RecyclerArrayAdapter<List<StockInfoEntity>>)
                ((RecyclerView) table.findViewById(R.id.RightRecyclerView)).getAdapter()).getAllData()) {
            // A column's first cell holds its period in getLeftKey. If no 12/2024 column is found,
            // fy2024 stays null and the asserts below throw.
            if ("12/2024".equals(column.get(0).getLeftKey())) {
                fy2024 = column;
            }
        }
        assertEquals("194,073", fy2024.get(6).getLeftKey());
        assertEquals("152,718", fy2024.get(7).getLeftKey());
    }
}
