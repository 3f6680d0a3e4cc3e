/*
 * Robolectric tests of the watch list and its groups. They cover adding a stock from the stock
 * page into a chosen group, removing it, creating, sorting and deleting groups, and sorting and
 * moving stocks within them. Server state is read back through WatchListTest.call: groups() gives
 * each group's stockid, and all() gives the whole list's comma-joined stockid, e.g.
 * "700.HKEX,5.HKEX". pickGroup drives the group dialog and next follows a started activity. Each
 * test logs in with its own account, and TestServer.freshStatics runs before each test.
 */
package com.jalvirel.finet.ui.optional;

import static com.jalvirel.finet.ui.optional.WatchListTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jalvirel.finet.utils.MyUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a stock to the watch list and removing it; the groups and their stocks. */
@RunWith(RobolectricTestRunner.class)
public class WatchEditTest {
    /**
     * Application context, used for logins, intents and resource strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Obtained once, before any test of the class.
        TestServer.get();
    }

    @Before
    public void fresh() {
        TestServer.freshStatics();
    }

    /** The user's groups on the server: [{id, name, stockid}] in their order. */
    private static JSONArray groups(UserEntity u) {
        return call(u, "optional/group/list").getJSONArray("data");
    }

    private static String all(UserEntity u) {
        // Comma-joined in watch-list order; the empty string means nothing is watched.
        return call(u, "optional/stock/list").getJSONObject("data").getString("stockid");
    }

    private static RecyclerView list(View root) {
        // Returns the inner RecyclerView when the view is an EasyRecyclerView, so the adapter and
        // rows read the same either way. A missing id gives null.
        View v = root.findViewById(R.id.recyclerView);
        return v instanceof EasyRecyclerView ? ((EasyRecyclerView) v).getRecyclerView() : (RecyclerView) v;
    }

    private static void confirm() {
        // Clicks the latest AlertDialog's positive button, then idles the main looper so the
        // posted work runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the group at a position of the group dialog (its row 0 holds cancel and confirm) and confirms. */
    private static void pickGroup(int position) {
        // Both the dialog and its list are awaited, since neither may exist yet. Groups therefore
        // start at position 1. The row is selected before confirm is pressed.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && list(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        RecyclerView rows = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        TestServer.row(rows, position).performClick();
        TestServer.row(rows, 0).findViewById(R.id.tv_sure).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent that from just started, asserts it targets type, and builds the
        // activity from it. If nothing was started, the intent is null and the lookup throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void addFromTheStockPageIntoTheChosenGroupThenRemoveFromTheWatchList() {
        UserEntity u = TestServer.login(app, "10360000001");
        // Adds a second group, "科技". In the group dialog the default group is position 1 and this
        // one is position 2.
        call(u, "optional/group/update", "name", "科技");
        Intent page = new Intent(app, StockDetailActivity.class).putExtra("stockCode", "700").putExtra("stockExchange", "HKEX");
        StockDetailActivity stock = Robolectric.buildActivity(StockDetailActivity.class, page).setup().get();
        TestServer.await(() -> ((TextView) stock.findViewById(R.id.stock_name)).getText().length() > 0);
        stock.findViewById(R.id.add_to_my_stock).performClick();
        pickGroup(2);
        TestServer.await(() -> app.getString(R.string.stock_add_success).equals(ShadowToast.getTextOfLatestToast()));
        // The stock is in the whole list and in group 1 only; group 0, the default, stays empty.
        assertEquals("700.HKEX", all(u));
        assertEquals("", groups(u).getJSONObject(0).getString("stockid"));
        assertEquals("700.HKEX", groups(u).getJSONObject(1).getString("stockid"));

        // removed in the watch list's edit screen, from "all": it leaves every group
        OptionalGroupActivity groups = Robolectric.buildActivity(OptionalGroupActivity.class).setup().get();
        RecyclerView rows = list(groups.getWindow().getDecorView());
        // With two groups the screen has 4 rows. The wait also checks that row 0's count shows the
        // one stock.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 4
                && "1".contentEquals(((TextView) TestServer.row(rows, 0).findViewById(R.id.tv_count)).getText()));
        TestServer.row(rows, 0).performClick();
        EditOptionalStockActivity edit = next(groups, EditOptionalStockActivity.class);
        RecyclerView stocks = list(edit.getWindow().getDecorView());
        TestServer.await(() -> stocks.getAdapter() != null && stocks.getAdapter().getItemCount() == 1);
        // Deleting after selecting from row 0 removes the stock from the whole list and from group
        // 1 as well.
        TestServer.row(stocks, 0).findViewById(R.id.iv_select).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        confirm();
        TestServer.await(() -> stocks.getAdapter().getItemCount() == 0);
        assertEquals("", all(u));
        assertEquals("", groups(u).getJSONObject(1).getString("stockid"));
    }

    @Test
    public void addingNeedsALoginAndAStockWarrantOrFund() {
        Intent page = new Intent(app, StockDetailActivity.class).putExtra("stockCode", "700").putExtra("stockExchange", "HKEX");
        StockDetailActivity stock = Robolectric.buildActivity(StockDetailActivity.class, page).setup().get();
        // Before any login in this test, the add button starts LoginNewActivity.
        stock.findViewById(R.id.add_to_my_stock).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(stock).getNextStartedActivity().getComponent().getClassName());

        UserEntity u = TestServer.login(app, "10360000002");
        // The success handler does nothing, since only what happens before any request is checked.
        HttpRequestDelegate added = new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
            }
        };
        // The latest dialog is kept so the empty-id call can be shown to open no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        // An index is refused with add_to_stock_hint. An empty stock id opens no dialog and adds
        // nothing on the server.
        MyUtils.addToOptional(stock, "HSI.HKEX-index", "INDEX", added);
        assertEquals(app.getString(R.string.add_to_stock_hint), ShadowToast.getTextOfLatestToast());
        MyUtils.addToOptional(stock, "", "EQTY", added);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("", all(u));
    }

    @Test
    public void createSortAndDeleteGroupsSortAndMoveTheirStocks() {
        UserEntity u = TestServer.login(app, "10370000001");
        // Id of the user's only starting group; both stocks are added to it directly on the
        // server.
        String mine = groups(u).getJSONObject(0).getString("id");
        call(u, "add/stock/to/optional", "stockid", "700.HKEX", "groupid", mine);
        call(u, "add/stock/to/optional", "stockid", "5.HKEX", "groupid", mine);
        OptionalGroupActivity groups = Robolectric.buildActivity(OptionalGroupActivity.class).setup().get();
        RecyclerView rows = list(groups.getWindow().getDecorView());
        // Rows are one per group plus two others, the last carrying the add button: 3 with one
        // group, 4 after adding.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 3);
        TestServer.row(rows, 2).findViewById(R.id.button).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("银行");
        name.findViewById(R.id.btn_sure).performClick();
        TestServer.await(() -> rows.getAdapter().getItemCount() == 4);
        // The new group is listed second on the server.
        assertEquals("银行", groups(u).getJSONObject(1).getString("name"));

        // the new group to the top
        groups.findViewById(R.id.top_right).performClick();
        // The sort screen lists only the groups. Moving row 1 to the top and saving finishes it
        // with RESULT_OK and puts 银行 first on the server.
        EditGroupActivity sort = next(groups, EditGroupActivity.class);
        RecyclerView order = list(sort.getWindow().getDecorView());
        TestServer.await(() -> order.getAdapter().getItemCount() == 2);
        TestServer.row(order, 1).findViewById(R.id.iv_to_top).performClick();
        sort.findViewById(R.id.top_right).performClick();
        TestServer.await(sort::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        assertEquals("银行", groups(u).getJSONObject(0).getString("name"));
        // sort was built on its own, so its result is handed to groups by hand. That makes groups
        // reload, moving "我的自选" to row 2.
        shadowOf(groups).receiveResult(new Intent(groups, EditGroupActivity.class), Activity.RESULT_OK, null);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 4
                && "我的自选".contentEquals(((TextView) TestServer.row(rows, 2).findViewById(R.id.tv_name)).getText()));

        // in "我的自选": 5 to the top, 700 moved into 银行, the order saved
        TestServer.row(rows, 2).performClick();
        EditOptionalStockActivity edit = next(groups, EditOptionalStockActivity.class);
        RecyclerView stocks = list(edit.getWindow().getDecorView());
        TestServer.await(() -> stocks.getAdapter() != null && stocks.getAdapter().getItemCount() == 2);
        // After iv_to_top, row 1 holds the stock that was first, 700, which is then selected and
        // moved.
        TestServer.row(stocks, 1).findViewById(R.id.iv_to_top).performClick();
        TestServer.row(stocks, 1).findViewById(R.id.iv_select).performClick();
        edit.findViewById(R.id.tv_move).performClick();
        // Waits for a dialog other than the name dialog, so pickGroup does not act on the old one.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != name);
        pickGroup(1);
        TestServer.await(() -> stocks.getAdapter().getItemCount() == 1);
        // The move takes effect on the server at once; the new order of the remaining stocks is
        // saved only by top_right.
        assertEquals("700.HKEX", groups(u).getJSONObject(0).getString("stockid"));
        edit.findViewById(R.id.top_right).performClick();
        TestServer.await(edit::isFinishing);
        assertEquals("5.HKEX", groups(u).getJSONObject(1).getString("stockid"));
        assertEquals("700.HKEX,5.HKEX", all(u));

        // 银行 deleted: its stock stays in the watch list
        EditGroupActivity delete = Robolectric.buildActivity(EditGroupActivity.class).setup().get();
        // A new sort screen shows both groups. Deleting row 0, 银行, leaves one group, and the whole
        // list keeps both stocks.
        RecyclerView left = list(delete.getWindow().getDecorView());
        TestServer.await(() -> left.getAdapter().getItemCount() == 2);
        TestServer.row(left, 0).findViewById(R.id.iv_select).performClick();
        delete.findViewById(R.id.tv_delete).performClick();
        confirm();
        TestServer.await(() -> left.getAdapter().getItemCount() == 1);
        assertEquals(1, groups(u).size());
        assertEquals("700.HKEX,5.HKEX", all(u));
    }

    @Test
    public void anEmptyNameAddsNoGroupAMoveNeedsAnotherGroupAndADeleteInAGroupKeepsTheStockWatched() {
        UserEntity u = TestServer.login(app, "10370000002");
        String mine = groups(u).getJSONObject(0).getString("id");
        call(u, "add/stock/to/optional", "stockid", "700.HKEX", "groupid", mine);
        OptionalGroupActivity groups = Robolectric.buildActivity(OptionalGroupActivity.class).setup().get();
        RecyclerView rows = list(groups.getWindow().getDecorView());
        TestServer.await(() -> rows.getAdapter().getItemCount() == 3);
        // Confirming without a name adds no group.
        TestServer.row(rows, 2).findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, groups(u).size());

        TestServer.row(rows, 1).performClick();
        EditOptionalStockActivity edit = next(groups, EditOptionalStockActivity.class);
        RecyclerView stocks = list(edit.getWindow().getDecorView());
        TestServer.await(() -> stocks.getAdapter() != null && stocks.getAdapter().getItemCount() == 1);
        TestServer.row(stocks, 0).findViewById(R.id.iv_select).performClick();
        // Picking position 1 targets the stock's own group. A toast appears and the dialog stays
        // open, so it is dismissed by hand.
        edit.findViewById(R.id.tv_move).performClick();
        pickGroup(1);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals("已在当前分组", ShadowToast.getTextOfLatestToast());
        assertTrue(choose.isShowing());
        choose.dismiss();

        // Deleting inside a group removes the stock from that group only; the whole list still
        // holds it.
        edit.findViewById(R.id.tv_delete).performClick();
        confirm();
        TestServer.await(() -> stocks.getAdapter().getItemCount() == 0);
        assertEquals("", groups(u).getJSONObject(0).getString("stockid"));
        assertEquals("700.HKEX", all(u));
    }

    @Test
    public void doneClosesTheEditScreenOfAGroupWithoutStocks() {
        TestServer.login(app, "10370000003");
        OptionalGroupActivity groups = Robolectric.buildActivity(OptionalGroupActivity.class).setup().get();
        RecyclerView rows = list(groups.getWindow().getDecorView());
        TestServer.await(() -> rows.getAdapter().getItemCount() == 3);
        // Row 1 is the user's only group, which holds no stocks.
        TestServer.row(rows, 1).performClick();
        EditOptionalStockActivity edit = next(groups, EditOptionalStockActivity.class);
        // the group's empty stock list has come back
        TestServer.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // top_right finishes the screen even though the group is empty.
        edit.findViewById(R.id.top_right).performClick();
        TestServer.await(edit::isFinishing);
    }
}
