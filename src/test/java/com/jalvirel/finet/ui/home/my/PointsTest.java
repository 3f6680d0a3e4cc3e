/*
 * Robolectric tests for the points screen, prize exchange and the exchange records. Each test logs
 * a user in and sets the available balance directly on that user's server account. It then drives
 * PointsCNActivity, PrizeExchangeActivity and RecordActivity by hand, passing each started intent
 * on to the next screen and each result back. fill() types the three form fields and submits, so
 * every call is one full attempt at the exchange.
 */
package com.jalvirel.finet.ui.home.my;

import static com.jalvirel.finet.ui.home.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Points, prize exchange and exchange records. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        TestServer.freshStatics();
    }

    /**
     * Blank arguments let a test trip the form's checks one at a time.
     */
    private static void fill(PrizeExchangeActivity e, String name, String phone, String address) {
        type(e, R.id.exchange_et_name, name);
        type(e, R.id.exchange_et_phone, phone);
        type(e, R.id.exchange_et_address, address);
        // The submit action sits on the top bar's right button.
        click(e, R.id.top_right);
    }

    @Test
    public void exchangeAPrizeAndSeeItInTheRecords() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13911000046");
        JSONObject onServer = TestServer.get().accounts.byMobile("13911000046");
        // onServer is the server's own account object, so it also shows the balance the server
        // deducts later.
        onServer.put("available", "100");
        PointsCNActivity p = Robolectric.buildActivity(PointsCNActivity.class).setup().get();
        // The balance, the five prizes and the five entries of the points row all load
        // asynchronously, so they are awaited together.
        TestServer.await(() -> text(p, R.id.points_tv_count).equals("100") && adapter(p, R.id.recycler_prize).getCount() == 5
                && ((LinearLayout) p.findViewById(R.id.points_ll_integral)).getChildCount() == 5);
        click(p, R.id.points_tv_rules);
        assertEquals(View.VISIBLE, p.findViewById(R.id.points_sv_rules).getVisibility());
        click(p, R.id.points_tv_goods);
        // After the goods tab is tapped, the rules panel is hidden again.
        assertEquals("奖品列表", text(p, R.id.points_tv_goods));
        assertEquals(View.GONE, p.findViewById(R.id.points_sv_rules).getVisibility());
        // The first prize's name is kept so the record list can later be matched against it.
        String prize = ((TextView) row(p, R.id.recycler_prize, 0).findViewById(R.id.prize_tv_name)).getText().toString();
        row(p, R.id.recycler_prize, 0).performClick();
        ShadowActivity.IntentForResult exchange = shadowOf(p).getNextStartedActivityForResult();
        // The first prize is started for a result and carries goodid "1".
        assertEquals("1", exchange.intent.getStringExtra("goodid"));

        // Robolectric does not launch the started screen, so the test builds it from the recorded
        // intent.
        PrizeExchangeActivity e = Robolectric.buildActivity(PrizeExchangeActivity.class, exchange.intent).setup().get();
        // With no "address" extra the form shows the exchange_cn label; test two passes "1" and
        // gets exchange_hk.
        assertEquals(e.getString(R.string.exchange_cn), text(e, R.id.exchange_tv_address));
        fill(e, "王小明", "13911000046", "北京市朝阳区");
        TestServer.await(e::isFinishing);
        // The balance falls from 100 to 70, so prize 1 costs 30 points.
        assertEquals("70", onServer.getString("available"));
        // The exchange screen's result is handed back by hand, and the points screen then reloads
        // its balance.
        shadowOf(p).receiveResult(exchange.intent, shadowOf(e).getResultCode(), null);
        TestServer.await(() -> text(p, R.id.points_tv_count).equals("70"));

        click(p, R.id.my_rl_exchange);
        RecordActivity r = Robolectric.buildActivity(RecordActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        TestServer.await(() -> adapter(r, R.id.recycler_list).getCount() == 1);
        // The single record row names the same prize that was exchanged.
        assertEquals(prize, ((TextView) row(r, R.id.recycler_list, 0).findViewById(R.id.record_tv_title)).getText().toString());
    }

    @Test
    public void exchangeChecksAndRefusals() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13911000146");
        // The balance is set to 100 before the refusals, so the last check can show that nothing
        // was charged.
        TestServer.get().accounts.byMobile("13911000146").put("available", "100");
        PrizeExchangeActivity e = Robolectric.buildActivity(PrizeExchangeActivity.class,
                new Intent().putExtra("goodid", "4").putExtra("address", "1")).setup().get();
        assertEquals(e.getString(R.string.exchange_hk), text(e, R.id.exchange_tv_address));
        fill(e, "", "", "");
        assertEquals(e.getString(R.string.exchange_input_name), ShadowToast.getTextOfLatestToast());
        fill(e, "陈大文", "", "");
        assertEquals(e.getString(R.string.exchange_input_phone), ShadowToast.getTextOfLatestToast());
        fill(e, "陈大文", "1234567", "");
        // A 7-digit number is refused, while the 8-digit one tried next gets past the phone check.
        assertEquals(e.getString(R.string.phone_error2), ShadowToast.getTextOfLatestToast());
        fill(e, "陈大文", "91234567", "");
        assertEquals(e.getString(R.string.exchange_input_address), ShadowToast.getTextOfLatestToast());
        fill(e, "陈大文", "91234567", "香港中环");
        // The form passes every local check here, so this refusal comes from the server's reply.
        TestServer.await(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        // A refused exchange leaves the form open.
        assertFalse(e.isFinishing());

        PrizeExchangeActivity soldOut = Robolectric.buildActivity(PrizeExchangeActivity.class,
                new Intent().putExtra("goodid", "5").putExtra("address", "2")).setup().get();
        fill(soldOut, "陈大文", "13911000146", "广州");
        // Goods "5" is refused by the server with a different message.
        TestServer.await(() -> "该商品已兑换完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(soldOut.isFinishing());
        // Neither refusal touched the balance, which is still 100.
        assertEquals("100", TestServer.get().accounts.byMobile("13911000146").getString("available"));
    }
}
