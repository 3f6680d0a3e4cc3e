/*
 * Robolectric tests drive the portfolio screens against TestServer. Helper methods seed portfolios
 * and buy transactions by posting JSON straight to server paths. The tests then build activities,
 * click through views, popups and dialogs, and compare what is shown with what the same server
 * paths return. The server is obtained once per class, and TestServer.freshStatics runs before
 * each test. Each test logs in with its own account number. A step that needs a server reply is
 * followed by TestServer.await on a condition instead of reading the view at once.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.ArithUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Portfolios: viewing one, managing them, recording transactions. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
    /**
     * Application context, used for logins, intents and resource strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs once, before any test of the class.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Runs before every test.
     */
    @Before
    public void fresh() {
        TestServer.freshStatics();
    }

    /**
     * Builds a JSON body from alternating keys and values and posts it to the path. For example,
     * call("getPortfolio", "profile_id", 7) posts {"profile_id":7}. Keys must be Strings and the
     * count must be even: an odd count reads past the array end and throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static JSONObject call(String path, Object... kv) {
        JSONObject b = new JSONObject();
        // Steps by two: kv[i] is the key and kv[i + 1] is its value.
        for (int i = 0; i < kv.length; i += 2) {
            b.put((String) kv[i], kv[i + 1]);
        }
        return TestServer.post(path, b);
    }

    /**
     * Returns the "data" array of getPortfolio, the user's portfolios in server order.
     */
    private static JSONArray portfolios(UserEntity u) {
        return call("getPortfolio", "profile_id", u.getUserId()).getJSONArray("data");
    }

    /** A new portfolio of the user on the server; returns its id. */
    private static String portfolio(UserEntity u, String name) {
        // Uses the name as the description too. It then reads the list back and takes the last
        // element's id, so it relies on the server listing a new portfolio last. On an empty list,
        // size() - 1 is -1 and the lookup throws.
        call("addUserPortfolio", "profile_id", u.getUserId(), "name", name, "description", name);
        JSONArray all = portfolios(u);
        return all.getJSONObject(all.size() - 1).getString("portfolio_id");
    }

    /**
     * Records a buy ("B") of vol shares at price with fee 10, dated 20240105, the same date
     * pickDate sets. uid is sent as a number while vol and price are strings, e.g. buy(u, id, 700,
     * "200", "400").
     */
    private static void buy(UserEntity u, String portfolio, int uid, String vol, String price) {
        call("createTransaction", "profile_id", u.getUserId(), "portfolio_id", portfolio, "transaction_date", "20240105",
                "transaction_type", "B", "uid", uid, "vol", vol, "price", price, "fee", "10");
    }

    /**
     * The layout may hold an EasyRecyclerView wrapper or a plain RecyclerView. The wrapper's inner
     * RecyclerView is returned, so callers can read the adapter and rows either way. A missing id
     * gives null, which fails instanceof and casts to null.
     */
    private static RecyclerView list(View root) {
        View v = root.findViewById(R.id.recyclerView);
        return v instanceof EasyRecyclerView ? ((EasyRecyclerView) v).getRecyclerView() : (RecyclerView) v;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of the requested type held by the activity's support
     * FragmentManager. If none is found it throws AssertionError naming the type, so a missing
     * page fails the test right there.
     */
    private static <T extends Fragment> T page(GroupActivity g, Class<T> type) {
        for (Fragment f : g.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Clicks the positive button of the latest AlertDialog, then idles the main looper so the work
     * the click posted runs before the caller goes on.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first DatePicker. The loop condition checks instanceof ViewGroup
     * on each pass, so a leaf view ends the loop at once. Returns null if the tree has none.
     */
    private static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker d = datePicker(((ViewGroup) v).getChildAt(i));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** Picks row `position` of the form's drop-down list (portfolios or transaction types). */
    private void choose(AddTransactionPop pop, int dropDown, int position) {
        // Opening the drop-down shows a popup window. Its rows sit in R.id.recycler_group, and the
        // row at position is clicked. This relies on the latest popup window being the one just
        // opened.
        pop.findViewById(dropDown).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestServer.row(((EasyRecyclerView) content.findViewById(R.id.recycler_group)).getRecyclerView(), position).performClick();
    }

    /**
     * Opens the date dialog from the date field, sets the date and confirms it.
     */
    private void pickDate(AddTransactionPop pop) {
        pop.findViewById(R.id.tv_date_value).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months start at 0, so 0 is January, giving 2024-01-05.
        datePicker(d.getWindow().getDecorView()).updateDate(2024, 0, 5);
        confirm();
    }

    /**
     * The id must name an EditText; the old text is replaced, not appended to.
     */
    private static void setText(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void portfolioPagesShowHoldingsTotalsSectorsAndChart() {
        // A new account, so the portfolios below are the user's only ones.
        UserEntity u = TestServer.login(app, "10510000001");
        // Only the first portfolio gets holdings. The second is used at the end as the empty case.
        String id = portfolio(u, "长线");
        portfolio(u, "短线");
        // Two buys, of uid 700 and uid 5, give the first portfolio two holdings.
        buy(u, id, 700, "200", "400");
        buy(u, id, 5, "1000", "60");
        // The server's own view of the portfolio in zhTW. The expected values below come from it
        // instead of being hard-coded.
        JSONObject detail = call("portfolioListDetail", "portfolio_id", id, "profile_id", u.getUserId(), "language", "zhTW")
                .getJSONObject("data");
        JSONArray holdings = detail.getJSONArray("portfolio_list");

        GroupActivity g = Robolectric.buildActivity(GroupActivity.class).setup().get();
        RecyclerView rows = list(page(g, InvestmentDetailFragment.class).getView());
        // The list holds one row more than there are holdings: 3 here and 1 for the empty
        // portfolio at the end. Row 1 is matched against holdings[0].
        TestServer.await(() -> rows.getAdapter().getItemCount() == 3);
        View first = TestServer.row(rows, 1);
        JSONObject h = holdings.getJSONObject(0);
        assertEquals("騰訊控股", text(first, R.id.tv_name));
        assertEquals(h.getString("quantity"), text(first, R.id.tv_quantity));
        // Money and change figures are compared after ArithUtils.round to 2 places; the change
        // also gets a percent sign.
        assertEquals(ArithUtils.round(h.getString("marketValue"), 2), text(first, R.id.tv_marketValue));
        assertEquals(ArithUtils.round(h.getString("pchg"), 2) + "%", text(first, R.id.tv_pchg));

        // The label flipping to home_show_cancel shows the toggle took effect. The server's show
        // list for the access token then has 700.HKEX first, which proves the click reached the
        // server.
        first.findViewById(R.id.tv_trade_show).performClick();
        TestServer.await(() -> text(TestServer.row(rows, 1), R.id.tv_trade_show).equals(app.getString(R.string.home_show_cancel)));
        JSONObject token = new JSONObject();
        token.put("accessToken", u.getAccessToken());
        assertEquals("700.HKEX", TestServer.post("home/show/stock/list", token).getJSONArray("data").getJSONObject(0).getString("stockid"));

        // The first child of the tab layout holds the tab views. Child i opens page i: 1 totals, 2
        // sector analysis, 3 value chart.
        ViewGroup pageTabs = (ViewGroup) ((ViewGroup) g.findViewById(R.id.typeTabLayout)).getChildAt(0);
        pageTabs.getChildAt(1).performClick();
        // Idling lets the fragment switch run before isHidden is read.
        shadowOf(Looper.getMainLooper()).idle();
        InvestmentTotalFragment totals = page(g, InvestmentTotalFragment.class);
        assertFalse(totals.isHidden());
        RecyclerView sums = list(totals.getView());
        assertEquals(5, sums.getAdapter().getItemCount());
        // Row 4 of the five summary rows shows netMarketValue through String.format("%.2f"), which
        // uses the default locale.
        assertEquals(String.format("%.2f", detail.getDoubleValue("netMarketValue")), text(TestServer.row(sums, 4), R.id.tv_value));

        pageTabs.getChildAt(2).performClick();
        // Two sectors are expected. The pie slices must follow the server's order and use its
        // sector_name_tc labels.
        JSONArray sectors = call("portfolioAnalysis", "portfolio_id", id, "profile_id", u.getUserId(), "language", "zhTW").getJSONArray("data");
        assertEquals(2, sectors.size());
        // The pie sits in the first row of the analysis list; its data is set later, so it is
        // awaited.
        PieChart sectorPie = TestServer.row(list(page(g, GroupAnalysisFragment.class).getView()), 0).findViewById(R.id.pieChart);
        TestServer.await(() -> sectorPie.getData() != null);
        List<PieEntry> slices = sectorPie.getData().getDataSetByIndex(0).getValues();
        assertEquals(sectors.getJSONObject(0).getString("sector_name_tc"), slices.get(0).getLabel());
        assertEquals(sectors.getJSONObject(1).getString("sector_name_tc"), slices.get(1).getLabel());

        pageTabs.getChildAt(3).performClick();
        // Each slice's y is a holding's percent share of the total market value. For example,
        // values 300 and 100 give 100 * 300 / 400 = 75 for the first slice. The comparison allows
        // a tolerance of 0.01.
        PieChart valuePie = page(g, GroupChartFragment.class).getView().findViewById(R.id.pieChart);
        List<PieEntry> shares = valuePie.getData().getDataSetByIndex(0).getValues();
        assertEquals("騰訊控股", shares.get(0).getLabel());
        double v0 = holdings.getJSONObject(0).getDoubleValue("marketValue");
        double v1 = holdings.getJSONObject(1).getDoubleValue("marketValue");
        assertEquals(100 * v0 / (v0 + v1), shares.get(0).getY(), 0.01);

        // the second portfolio's tab: nothing held there
        ViewGroup portfolioTabs = (ViewGroup) ((ViewGroup) g.findViewById(R.id.groupTabLayout)).getChildAt(0);
        // Tab 1 carries the second portfolio's name. Clicking it reloads the same rows list, which
        // falls to a single item since nothing is held there.
        assertEquals("短线", ((TextView) portfolioTabs.getChildAt(1)).getText().toString());
        portfolioTabs.getChildAt(1).performClick();
        TestServer.await(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void createRenameSortAndDeletePortfolios() {
        // A new account with no portfolios, so the list starts with one row, the last row carrying
        // the add button.
        UserEntity u = TestServer.login(app, "10520000001");
        ActivityController<GroupActivity> screen = Robolectric.buildActivity(GroupActivity.class).setup();
        GroupActivity g = screen.get();
        g.findViewById(R.id.iv_group).performClick();
        // Clicking iv_group starts ProtfolioListActivity. It is built from the intent
        // GroupActivity actually started.
        ProtfolioListActivity l = Robolectric.buildActivity(ProtfolioListActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
        RecyclerView rows = list(l.getWindow().getDecorView());
        TestServer.await(() -> rows.getAdapter().getItemCount() == 1);
        // n is read inside each pass so the lambda sees a fixed value. Each add must grow the list
        // by exactly one row.
        for (String name : new String[]{"长线", "短线"}) {
            int n = rows.getAdapter().getItemCount();
            TestServer.row(rows, n - 1).findViewById(R.id.button).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            setText(d.getWindow().getDecorView(), R.id.et_name, name);
            d.findViewById(R.id.btn_sure).performClick();
            TestServer.await(() -> rows.getAdapter().getItemCount() == n + 1);
        }
        // The server keeps creation order, so the second name is at index 1.
        assertEquals("短线", portfolios(u).getJSONObject(1).getString("name"));

        l.findViewById(R.id.top_right).performClick();
        // The edit screen lists the portfolios only, without the add row, hence 2 rows.
        EditProtfolioActivity e = Robolectric.buildActivity(EditProtfolioActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
        RecyclerView edit = list(e.getWindow().getDecorView());
        TestServer.await(() -> edit.getAdapter().getItemCount() == 2);
        // Tapping row 1 opens the rename dialog filled with the current name. Saving must change
        // both name and port_desc on the server.
        TestServer.tap(TestServer.row(edit, 1));
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("短线", text(rename.getWindow().getDecorView(), R.id.et_name));
        setText(rename.getWindow().getDecorView(), R.id.et_name, "短线交易");
        rename.findViewById(R.id.btn_sure).performClick();
        TestServer.await(() -> "短线交易".equals(portfolios(u).getJSONObject(1).getString("name"))
                && edit.getAdapter().getItemCount() == 2);
        assertEquals("短线交易", portfolios(u).getJSONObject(1).getString("port_desc"));

        // iv_to_top reorders only on screen. The order reaches the server when top_right saves it,
        // which the save_success toast and the new first entry confirm.
        TestServer.row(edit, 1).findViewById(R.id.iv_to_top).performClick();
        e.findViewById(R.id.top_right).performClick();
        TestServer.await(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("短线交易", portfolios(u).getJSONObject(0).getString("name"));

        // The list is awaited again before the long click. Long-clicking row 1 (now "长线") asks for
        // confirmation, and confirming deletes it on the server and from the list.
        TestServer.await(() -> edit.getAdapter().getItemCount() == 2);
        TestServer.row(edit, 1).performLongClick();
        confirm();
        TestServer.await(() -> portfolios(u).size() == 1 && edit.getAdapter().getItemCount() == 1);
        assertEquals("短线交易", portfolios(u).getJSONObject(0).getString("name"));

        // back on the portfolio screen, which starts over with the changed portfolios
        l.finish();
        // After the changes, pausing and resuming GroupActivity makes it start a new GroupActivity
        // and finish itself.
        screen.pause().resume();
        assertEquals(GroupActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test
    public void aPortfolioNeedsANameNotUsedYet() {
        // One portfolio is seeded, so the list shows it plus the add row, which is row 1.
        UserEntity u = TestServer.login(app, "10520000002");
        portfolio(u, "长线");
        ProtfolioListActivity l = Robolectric.buildActivity(ProtfolioListActivity.class).setup().get();
        RecyclerView rows = list(l.getWindow().getDecorView());
        TestServer.await(() -> rows.getAdapter().getItemCount() == 2);
        // The empty name is tried first, then the name already in use, each from a fresh dialog.
        for (String name : new String[]{"", "长线"}) {
            TestServer.row(rows, 1).findViewById(R.id.button).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            setText(d.getWindow().getDecorView(), R.id.et_name, name);
            d.findViewById(R.id.btn_sure).performClick();
        }
        // Only one toast appears, the one for the existing name, so the empty name is refused
        // without a toast. The server still holds one portfolio.
        TestServer.await(() -> "组合名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, portfolios(u).size());
    }

    @Test
    public void recordEditAndDeleteATransactionFromTheStockPage() {
        UserEntity u = TestServer.login(app, "10530000001");
        String id = portfolio(u, "长线");
        // The stock name must be loaded before adding, since it is passed on in the started intent
        // as stockName.
        Intent page = new Intent(app, StockDetailActivity.class).putExtra("stockCode", "700").putExtra("stockExchange", "HKEX");
        StockDetailActivity stock = Robolectric.buildActivity(StockDetailActivity.class, page).setup().get();
        TestServer.await(() -> text(stock.getWindow().getDecorView(), R.id.stock_name).length() > 0);
        stock.findViewById(R.id.add_to_investment).performClick();
        Intent open = shadowOf(stock).getNextStartedActivity();
        // The started intent opens GroupActivity with the add-transaction form already visible and
        // its code and name filled in.
        GroupActivity g = Robolectric.buildActivity(GroupActivity.class, open).setup().get();
        AddTransactionPop pop = g.findViewById(R.id.transaction_pop);
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals("700", text(pop, R.id.tv_code_value));
        assertEquals(open.getStringExtra("stockName"), text(pop, R.id.tv_name_value));
        // Waits until the portfolio tab strip shows the user's single portfolio, so the form's
        // portfolio list has it.
        TestServer.await(() -> ((ViewGroup) ((ViewGroup) g.findViewById(R.id.groupTabLayout)).getChildAt(0)).getChildCount() == 1);

        // Type row 0 is recorded as trans_typeB, as the trade list checks below.
        choose(pop, R.id.ll_group_select, 0);
        pickDate(pop);
        choose(pop, R.id.ll_event_select, 0);
        setText(pop, R.id.et_vol, "200");
        setText(pop, R.id.et_price, "400");
        setText(pop, R.id.et_fee, "50");
        pop.findViewById(R.id.btn_update).performClick();
        // A successful submit hides the form. The holding then appears as row 1 with the entered
        // volume.
        TestServer.await(() -> pop.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.group_add_success), ShadowToast.getTextOfLatestToast());
        RecyclerView holdings = list(page(g, InvestmentDetailFragment.class).getView());
        TestServer.await(() -> holdings.getAdapter().getItemCount() == 2);
        assertEquals("200", text(TestServer.row(holdings, 1), R.id.tv_quantity));

        TestServer.row(holdings, 1).findViewById(R.id.tv_trade_record).performClick();
        // The holding's trade-record link starts TradeRecordActivity, built here from the started
        // intent.
        TradeRecordActivity t = Robolectric.buildActivity(TradeRecordActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
        RecyclerView trades = list(t.getWindow().getDecorView());
        TestServer.await(() -> trades.getAdapter().getItemCount() == 1);
        assertEquals("20240105", text(TestServer.row(trades, 0), R.id.trans_date));
        assertEquals(app.getString(R.string.trans_typeB), text(TestServer.row(trades, 0), R.id.trans_type));

        // Editing opens the same form inside TradeRecordActivity, filled with the stored volume.
        // The new volume must show in both the row and the server's transactionLists.
        TestServer.row(trades, 0).findViewById(R.id.tv_update).performClick();
        AddTransactionPop edit = t.findViewById(R.id.transaction_pop);
        assertEquals("200", text(edit, R.id.et_vol));
        setText(edit, R.id.et_vol, "300");
        edit.findViewById(R.id.btn_update).performClick();
        TestServer.await(() -> edit.getVisibility() == View.GONE && "300".equals(text(TestServer.row(trades, 0), R.id.vol)));
        JSONArray stored = call("transactionLists", "portfolio_id", id, "profile_id", u.getUserId(), "stock_code", "700")
                .getJSONArray("data");
        assertEquals("300", stored.getJSONObject(0).getString("vol"));

        // Deleting needs confirmation; afterwards both the list and the server's transactionLists
        // are empty.
        TestServer.row(trades, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        TestServer.await(() -> trades.getAdapter().getItemCount() == 0);
        assertEquals(app.getString(R.string.delet_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("transactionLists", "portfolio_id", id, "profile_id", u.getUserId(), "stock_code", "700")
                .getJSONArray("data").size());
    }

    @Test
    public void aTransactionIsCheckedFieldByFieldAndItsCodeLookedUp() {
        UserEntity u = TestServer.login(app, "10530000002");
        portfolio(u, "长线");
        // A stock on SSE is refused with the quoted toast and no form opens.
        Intent page = new Intent(app, StockDetailActivity.class).putExtra("stockCode", "600519").putExtra("stockExchange", "SSE");
        StockDetailActivity stock = Robolectric.buildActivity(StockDetailActivity.class, page).setup().get();
        stock.findViewById(R.id.add_to_investment).performClick();
        assertEquals("投资组合暂只支持港股", ShadowToast.getTextOfLatestToast());

        // Opened without an intent, GroupActivity keeps the form hidden until top_right is
        // clicked.
        GroupActivity g = Robolectric.buildActivity(GroupActivity.class).setup().get();
        TestServer.await(() -> ((ViewGroup) ((ViewGroup) g.findViewById(R.id.groupTabLayout)).getChildAt(0)).getChildCount() == 1);
        g.findViewById(R.id.top_right).performClick();
        AddTransactionPop pop = g.findViewById(R.id.transaction_pop);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // Each submit toasts the first missing field, in this order: portfolio, date, type, stock
        // code, then volume, price and money. Each step fills only the field just named.
        View submit = pop.findViewById(R.id.btn_update);
        submit.performClick();
        assertEquals(app.getString(R.string.group_add_select_group), ShadowToast.getTextOfLatestToast());
        choose(pop, R.id.ll_group_select, 0);
        submit.performClick();
        assertEquals(app.getString(R.string.group_add_select_date), ShadowToast.getTextOfLatestToast());
        pickDate(pop);
        submit.performClick();
        assertEquals(app.getString(R.string.group_add_select_type), ShadowToast.getTextOfLatestToast());
        choose(pop, R.id.ll_event_select, 1);
        submit.performClick();
        assertEquals(app.getString(R.string.group_add_select_stock), ShadowToast.getTextOfLatestToast());

        // An unknown code gives msg_no_find_stock and clears the code field. Code 5 is looked up,
        // which fills its name, and the check moves on to the volume.
        setText(pop, R.id.tv_code_value, "9999");
        submit.performClick();
        TestServer.await(() -> app.getString(R.string.msg_no_find_stock).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(pop, R.id.tv_code_value));
        setText(pop, R.id.tv_code_value, "5");
        submit.performClick();
        TestServer.await(() -> app.getString(R.string.group_add_select_num).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("滙豐控股", text(pop, R.id.tv_name_value));
        setText(pop, R.id.et_vol, "100");
        submit.performClick();
        assertEquals(app.getString(R.string.group_add_select_price), ShadowToast.getTextOfLatestToast());
        setText(pop, R.id.et_price, "60");
        submit.performClick();
        // The fee is still empty, so the money check fails and the form stays open.
        assertEquals(app.getString(R.string.group_add_select_money), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pop.getVisibility());
    }
}
