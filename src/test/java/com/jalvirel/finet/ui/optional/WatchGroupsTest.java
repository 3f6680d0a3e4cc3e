package com.jalvirel.finet.ui.optional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchGroupsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static JSONObject body(UserEntity u, String k, String v) {
        JSONObject b = new JSONObject();
        b.put("accessToken", u.getAccessToken());
        if (k != null) b.put(k, v);
        return b;
    }

    @Test
    public void groups() {
        UserEntity u = TestServer.login(RuntimeEnvironment.getApplication(), "10370000001");
        TestServer.post("add/stock/to/optional", body(u, "stockid", "700.HKEX"));
        TestServer.post("add/stock/to/optional", body(u, "stockid", "5.HKEX"));
        OptionalGroupActivity a = Robolectric.buildActivity(OptionalGroupActivity.class).setup().get();
        RecyclerView list = ((EasyRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView();
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        System.out.println("ROW0 " + ((TextView) TestServer.row(list, 0).findViewById(R.id.tv_count)).getText());
        TestServer.row(list, 2).findViewById(R.id.button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText("银行");
        d.findViewById(R.id.btn_sure).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.top_right).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        EditGroupActivity e = Robolectric.buildActivity(EditGroupActivity.class, next).setup().get();
        RecyclerView groups = e.findViewById(R.id.recyclerView);
        TestServer.await(() -> groups.getAdapter().getItemCount() == 2);
        TestServer.row(groups, 1).findViewById(R.id.iv_to_top).performClick();
        e.findViewById(R.id.top_right).performClick();
        TestServer.await(() -> e.isFinishing());
        System.out.println("GROUPS " + TestServer.post("optional/group/list", body(u, null, null)));
        EditGroupActivity e2 = Robolectric.buildActivity(EditGroupActivity.class, next).setup().get();
        RecyclerView groups2 = e2.findViewById(R.id.recyclerView);
        TestServer.await(() -> groups2.getAdapter().getItemCount() == 2);
        TestServer.row(groups2, 0).findViewById(R.id.iv_select).performClick();
        e2.findViewById(R.id.tv_delete).performClick();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> groups2.getAdapter().getItemCount() == 1);
        System.out.println("GROUPS " + TestServer.post("optional/group/list", body(u, null, null)));

        a.onActivityResult(1, -1, null);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        TestServer.row(list, 0).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        EditOptionalStockActivity s = Robolectric.buildActivity(EditOptionalStockActivity.class, edit).setup().get();
        RecyclerView stocks = s.findViewById(R.id.recyclerView);
        TestServer.await(() -> stocks.getAdapter() != null && stocks.getAdapter().getItemCount() == 2);
        TestServer.row(stocks, 1).findViewById(R.id.iv_select).performClick();
        s.findViewById(R.id.tv_move).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != d);
        Dialog sel = ShadowDialog.getLatestDialog();
        RecyclerView gl = ((EasyRecyclerView) sel.findViewById(R.id.recyclerView)).getRecyclerView();
        TestServer.row(gl, 0).findViewById(R.id.tv_sure).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("GROUPS " + TestServer.post("optional/group/list", body(u, null, null)));
    }
}
