/*
 * Robolectric tests of the Hong Kong market list screens: constituents, IPOs, A+H pairs, hot
 * industries, warrants and CBBCs, ETFs, index lists and index detail. `start` builds each screen
 * from an intent carrying only the extras its opener would set. Rows are read through the
 * RecyclerArrayAdapter behind the `recyclerView` id. Row taps are checked through `opened`, which
 * returns the started StockDetailActivity's code and exchange as code.exchange.
 */
package com.jalvirel.finet.ui.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.AHEntity;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.ui.quotation.hk.AHActivity;
import com.jalvirel.finet.ui.quotation.hk.CBBCActivity;
import com.jalvirel.finet.ui.quotation.hk.ETFActivity;
import com.jalvirel.finet.ui.quotation.hk.HKIndexActivity;
import com.jalvirel.finet.ui.quotation.hk.HotRankActivity;
import com.jalvirel.finet.ui.quotation.hk.HotRankDetailActivity;
import com.jalvirel.finet.ui.quotation.hk.IPOActivity;
import com.jalvirel.finet.ui.quotation.hk.IndexDetailActivity;
import com.jalvirel.finet.ui.quotation.hk.RedBlueActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The HK market lists behind the quote tiles and index tabs. */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {

    /**
     * Runs once before any test in the class.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * `setClass` points the given intent at `c`, so callers pass an Intent holding only extras.
     * `setup` then takes the activity through create, start and resume.
     */
    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    static EasyRecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * The cast trusts the caller's `T`; a wrong `T` fails only where an item is used, with
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T> RecyclerArrayAdapter<T> rows(Activity a) {
        return (RecyclerArrayAdapter<T>) Ui.adapter(list(a));
    }

    /** The stock page a list row opened: its code and exchange. */
    static String opened(Activity a) {
        // Joins the two extras; for example, 700 and HKEX become 700.HKEX.
        Intent i = Ui.started(a, StockDetailActivity.class);
        return i.getStringExtra("stockCode") + "." + i.getStringExtra("stockExchange");
    }

    /**
     * The 藍籌股 screen for HSI shows the index name and 23600.37 above 8 rows, the first with code
     * 700. View position 2 of the inner list is expected to open 700.HKEX.
     */
    @Test
    public void constituentsShowTheIndexAndOpenAStock() {
        RedBlueActivity a = start(RedBlueActivity.class, new Intent().putExtra("title", "藍籌股")
                .putExtra("stockCode", "HSI").putExtra("stockExchange", "HKEX"));
        Ui.await(() -> rows(a).getCount() == 8);
        assertEquals("恆生指數", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("23600.37", ((TextView) a.findViewById(R.id.last)).getText().toString());
        assertEquals("700", ((StockListEntity) rows(a).getItem(0)).getCODE());
        Ui.tapRow(list(a).getRecyclerView(), 2);
        assertEquals("700.HKEX", opened(a));
    }

    /**
     * Listed IPOs show first. The 招股中 tab must bring in the offers and drop 寧德時代.
     */
    @Test
    public void ipoListsListedAndUpcoming() {
        IPOActivity a = start(IPOActivity.class, new Intent());
        Ui.await(() -> Ui.shows(a, "寧德時代") && Ui.shows(a, "恒瑞醫藥"));
        Ui.tap(a, "寧德時代");
        assertEquals("3750.HKEX", opened(a));
        Ui.tap(a, "招股中");
        Ui.await(() -> Ui.shows(a, "華芯科技") && Ui.shows(a, "瑞豐食品"));
        assertTrue(!Ui.shows(a, "寧德時代"));
    }

    @Test
    public void ahPairsByPremiumOpenTheHShare() {
        AHActivity a = start(AHActivity.class, new Intent().putExtra("title", "A+H股"));
        Ui.await(() -> rows(a).getCount() == 4);
        // RATE must not increase down the list, compared as floats. For example, 45.2 then 30.1
        // passes, and so does an equal pair. A non-numeric rate throws NumberFormatException.
        List<AHEntity> pairs = this.<AHEntity>rows(a).getAllData();
        for (int i = 1; i < pairs.size(); i++) {
            assertTrue(Float.valueOf(pairs.get(i - 1).getRATE()) >= Float.valueOf(pairs.get(i).getRATE()));
        }
        Ui.tap(a, "工商銀行");
        assertEquals("1398.HKEX", opened(a));
    }

    /**
     * The industry row passes `allData` as JSON plus a `position` into it, and that entry must
     * have type code IT. On the detail screen a stock row opens 700.HKEX. Choosing 電訊業 in the
     * board dialog must change both the title and the rows.
     */
    @Test
    public void hotIndustriesOpenTheirStocksAndSwitchIndustry() {
        HotRankActivity hot = start(HotRankActivity.class, new Intent().putExtra("title", "熱門行業排行榜"));
        Ui.await(() -> Ui.shows(hot, "資訊科技業"));
        Ui.tap(hot, "資訊科技業");
        Intent next = Ui.started(hot, HotRankDetailActivity.class);
        List<HotRankEntity> all = JSON.parseArray(next.getStringExtra("allData"), HotRankEntity.class);
        // -1 is the default when `position` is missing, which makes `get` throw
        // IndexOutOfBoundsException.
        assertEquals("IT", all.get(next.getIntExtra("position", -1)).getINDUSTRY_TYPE_CODE());

        HotRankDetailActivity a = start(HotRankDetailActivity.class, next);
        assertEquals("資訊科技業", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        Ui.await(() -> rows(a).getCount() == 4);
        Ui.tap(a, "騰訊控股");
        assertEquals("700.HKEX", opened(a));

        Ui.tap(a, a.getString(R.string.board));
        Ui.tapInDialog("電訊業");
        Ui.tapInDialog(a.getString(R.string.sure));
        Ui.await(() -> Ui.shows(a, "中國移動"));
        assertEquals("電訊業", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Id 8 opens warrants and id 9 CBBCs, each expected to end with the "no more" text. A warrant
     * row must open StockDetailActivity with stockType 8, the same as the id passed in. The
     * category dialog switches to 認沽證, after which no call warrant may remain.
     */
    @Test
    public void warrantsAndCbbcByKindOpenTheirPage() {
        CBBCActivity w = start(CBBCActivity.class, new Intent().putExtra("title", "認股證").putExtra("id", 8));
        Ui.await(() -> Ui.shows(w, "騰訊摩通購A") && Ui.shows(w, "建行瑞銀購B"));
        // the next page is empty: the list ends
        Ui.await(() -> Ui.shows(w, "没有更多了"));
        Ui.tap(w, "騰訊摩通購A");
        Intent page = Ui.started(w, StockDetailActivity.class);
        assertEquals("18811", page.getStringExtra("stockCode"));
        assertEquals(8, page.getIntExtra("stockType", 0));
        Ui.tap(w, w.getString(R.string.cbbc_categray));
        Ui.tapInDialog("認沽證");
        Ui.tapInDialog(w.getString(R.string.sure));
        Ui.await(() -> Ui.shows(w, "騰訊法巴沽A") && !Ui.shows(w, "騰訊摩通購A"));

        CBBCActivity c = start(CBBCActivity.class, new Intent().putExtra("title", "牛熊證").putExtra("id", 9));
        Ui.await(() -> Ui.shows(c, "恆指摩通牛A") && Ui.shows(c, "騰訊瑞銀牛B"));
        assertTrue(!Ui.shows(c, "恆指法巴熊C"));
    }

    @Test
    public void etfsAreListedAndOpen() {
        ETFActivity a = start(ETFActivity.class, new Intent().putExtra("title", "基金(ETF)"));
        Ui.await(() -> Ui.shows(a, "盈富基金") && Ui.shows(a, "恒生中國企業"));
        Ui.tap(a, "盈富基金");
        assertEquals("2800.HKEX", opened(a));
    }

    /**
     * Ids 4, 5 and 6 open the Hong Kong, China and global index lists. In the Hong Kong list,
     * picking 標普香港大型股指數 in the other-index dialog must narrow the 6 rows to 2. A row there opens
     * IndexDetailActivity with GEM.HKEX.
     */
    @Test
    public void indexListsHongKongByGroupChinaAndGlobal() {
        HKIndexActivity hk = start(HKIndexActivity.class, new Intent().putExtra("title", "香港指數").putExtra("id", 4));
        Ui.await(() -> rows(hk).getCount() == 6 && Ui.shows(hk, "恆生指數"));
        Ui.tap(hk, hk.getString(R.string.hk_other_index));
        Ui.tapInDialog("標普香港大型股指數");
        Ui.tapInDialog(hk.getString(R.string.sure));
        Ui.await(() -> rows(hk).getCount() == 2 && Ui.shows(hk, "標普香港創業板指數"));
        Ui.tap(hk, "標普香港創業板指數");
        Intent detail = Ui.started(hk, IndexDetailActivity.class);
        assertEquals("GEM.HKEX", detail.getStringExtra("stockCode") + "." + detail.getStringExtra("stockExchange"));

        HKIndexActivity cn = start(HKIndexActivity.class, new Intent().putExtra("title", "中國指數").putExtra("id", 5));
        Ui.await(() -> rows(cn).getCount() == 8 && Ui.shows(cn, "上證指數"));
        HKIndexActivity global = start(HKIndexActivity.class, new Intent().putExtra("title", "環球指數").putExtra("id", 6));
        Ui.await(() -> Ui.shows(global, "道瓊斯工業平均指數"));
    }

    /**
     * For HSI every row of the first tab must have PCHG above 0, and `stock_center_tab13` must put
     * a loser first. For 000001.SSE the title must read 上證指數 and `tab1` must read
     * `stock_center_tab1`.
     */
    @Test
    public void indexDetailShowsTopGainersAndLosersOrNews() {
        IndexDetailActivity hsi = start(IndexDetailActivity.class, new Intent().putExtra("stockCode", "HSI").putExtra("stockExchange", "HKEX"));
        Ui.await(() -> rows(hsi).getCount() > 0);
        List<StockListEntity> gainers = this.<StockListEntity>rows(hsi).getAllData();
        for (StockListEntity s : gainers) {
            assertTrue(Double.valueOf(s.getPCHG()) > 0);
        }
        Ui.tap(hsi, hsi.getString(R.string.stock_center_tab13));
        Ui.await(() -> rows(hsi).getCount() > 0 && Double.valueOf(((StockListEntity) rows(hsi).getItem(0)).getPCHG()) < 0);
        RecyclerView rv = list(hsi).getRecyclerView();
        // Tapping view position 1 must open item 0's code, so the test expects view positions to
        // run one ahead of adapter items.
        Ui.tapRow(rv, 1);
        assertEquals(((StockListEntity) rows(hsi).getItem(0)).getCODE() + ".HKEX", opened(hsi));

        IndexDetailActivity sse = start(IndexDetailActivity.class, new Intent().putExtra("stockCode", "000001").putExtra("stockExchange", "SSE"));
        Ui.await(() -> "上證指數".equals(((TextView) sse.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(sse.getString(R.string.stock_center_tab1), ((TextView) sse.findViewById(R.id.tab1)).getText().toString());
    }

    /**
     * The first pair has its H price and H change blanked in place. After the rows are bound
     * again, its `hchg` must read 0.000, and all 4 pairs must stay listed.
     */
    @Test
    public void aPairWithoutAnHPriceIsStillListed() {
        AHActivity a = start(AHActivity.class, new Intent().putExtra("title", "A+H股"));
        Ui.await(() -> rows(a).getCount() == 4);
        // A suspended H share: the quote carries no H price and no H change.
        AHEntity pair = this.<AHEntity>rows(a).getItem(0);
        pair.setHLAST("");
        pair.setHPCHG("");
        // Rebinds the rows so the edited entity is shown again.
        rows(a).notifyDataSetChanged();
        RecyclerView rv = list(a).getRecyclerView();
        Ui.await(() -> rv.findViewHolderForAdapterPosition(0) != null && "0.000".equals(
                ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hchg)).getText().toString()));
        assertEquals(4, rows(a).getCount());
    }
}
