package com.jalvirel.finet.ui.home.my.portfolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.UserEntity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTmpTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static DatePicker find(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { DatePicker d = find(((ViewGroup) v).getChildAt(i)); if (d != null) return d; }
        return null;
    }

    static String tx(AddTransactionPop p) {
        try { java.lang.reflect.Field f = AddTransactionPop.class.getDeclaredField("transaction"); f.setAccessible(true); return com.alibaba.fastjson.JSON.toJSONString(f.get(p)) + System.identityHashCode(f.get(p)); } catch (Exception e) { return e.toString(); }
    }

    @Test
    public void portfolio() {
        UserEntity u = TestServer.login(RuntimeEnvironment.getApplication(), "10520000001");
        ProtfolioListActivity l = Robolectric.buildActivity(ProtfolioListActivity.class).setup().get();
        RecyclerView list = ((EasyRecyclerView) l.findViewById(R.id.recyclerView)).getRecyclerView();
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        for (String name : new String[]{"长线", "短线"}) {
            int n = list.getAdapter().getItemCount();
            TestServer.row(list, n - 1).findViewById(R.id.button).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_name)).setText(name);
            d.findViewById(R.id.btn_sure).performClick();
            TestServer.await(() -> list.getAdapter().getItemCount() == n + 1);
        }
        JSONObject q = new JSONObject(); q.put("profile_id", u.getUserId());
        System.out.println("PF " + TestServer.post("getPortfolio", q));
        l.findViewById(R.id.top_right).performClick();
        EditProtfolioActivity e = Robolectric.buildActivity(EditProtfolioActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
        RecyclerView el = e.findViewById(R.id.recyclerView);
        TestServer.await(() -> el.getAdapter().getItemCount() == 2);
        TestServer.row(el, 1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("NAME " + ((EditText) d.findViewById(R.id.et_name)).getText());
        ((EditText) d.findViewById(R.id.et_name)).setText("短线交易");
        d.findViewById(R.id.btn_sure).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null && el.getAdapter().getItemCount() == 2);
        TestServer.row(el, 1).findViewById(R.id.iv_to_top).performClick();
        e.findViewById(R.id.top_right).performClick();
        TestServer.await(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) || ShadowToast.shownToastCount() > 3);
        System.out.println("PF " + TestServer.post("getPortfolio", q));

        Intent gi = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("stockCode", "700").putExtra("stockName", "腾讯控股");
        GroupActivity g = Robolectric.buildActivity(GroupActivity.class, gi).setup().get();
        AddTransactionPop pop = g.findViewById(R.id.transaction_pop);
        System.out.println("POPVIS " + pop.getVisibility());
        TestServer.await(() -> ShadowToast.shownToastCount() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pop.findViewById(R.id.ll_group_select).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView pl = ((EasyRecyclerView) pw.getContentView().findViewById(R.id.recycler_group)).getRecyclerView();
        System.out.println("PLCOUNT " + pl.getAdapter().getItemCount());
        TestServer.row(pl, 0).performClick();
        pop.findViewById(R.id.tv_date_value).performClick();
        AlertDialog dd = ShadowAlertDialog.getLatestAlertDialog();
        find(dd.getWindow().getDecorView()).updateDate(2024, 0, 5);
        dd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("TX1 " + tx(pop));
        pop.findViewById(R.id.ll_event_select).performClick();
        TestServer.row(pl, 0).performClick();
        System.out.println("TX2 " + tx(pop));
        ((EditText) pop.findViewById(R.id.et_vol)).setText("200");
        ((EditText) pop.findViewById(R.id.et_price)).setText("400");
        ((EditText) pop.findViewById(R.id.et_fee)).setText("50");
        pop.findViewById(R.id.btn_update).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("FIELDS " + ((TextView) pop.findViewById(R.id.tv_group_value)).getText() + "|" + ((TextView) pop.findViewById(R.id.tv_date_value)).getText() + "|" + ((TextView) pop.findViewById(R.id.tv_event_value)).getText() + "|" + ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> pop.getVisibility() == View.GONE);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        RecyclerView dl = ((EasyRecyclerView) g.findViewById(R.id.frame_layout).findViewById(R.id.recyclerView)).getRecyclerView();
        TestServer.await(() -> dl.getAdapter().getItemCount() == 2);
        View row = TestServer.row(dl, 1);
        System.out.println("ROW " + ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_marketValue)).getText() + " " + ((TextView) row.findViewById(R.id.tv_pchg)).getText());
        row.findViewById(R.id.tv_trade_record).performClick();
        Intent ti = shadowOf(g).getNextStartedActivity();
        System.out.println("TI " + ti.getExtras());
        TradeRecordActivity t = Robolectric.buildActivity(TradeRecordActivity.class, ti).setup().get();
        RecyclerView tl = ((EasyRecyclerView) t.findViewById(R.id.recyclerView)).getRecyclerView();
        TestServer.await(() -> tl.getAdapter().getItemCount() == 1);
        View tr = TestServer.row(tl, 0);
        System.out.println("TR " + ((TextView) tr.findViewById(R.id.trans_id)).getText() + " " + ((TextView) tr.findViewById(R.id.vol)).getText());
        tr.findViewById(R.id.tv_update).performClick();
        AddTransactionPop tp = t.findViewById(R.id.transaction_pop);
        ((EditText) tp.findViewById(R.id.et_vol)).setText("300");
        tp.findViewById(R.id.btn_update).performClick();
        TestServer.await(() -> tp.getVisibility() == View.GONE);
        TestServer.await(() -> ((TextView) TestServer.row(tl, 0).findViewById(R.id.vol)).getText().toString().equals("300"));
        TestServer.row(tl, 0).findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestServer.await(() -> tl.getAdapter().getItemCount() == 0);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
