package com.jalvirel.finet.ui.optional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddToWatchTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void addFromStockPageWithGroupChoice() {
        UserEntity u = TestServer.login(RuntimeEnvironment.getApplication(), "10360000001");
        JSONObject b = new JSONObject();
        b.put("accessToken", u.getAccessToken());
        b.put("name", "科技");
        System.out.println("GRP " + TestServer.post("optional/group/update", b));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class)
                .putExtra("stockCode", "700").putExtra("stockExchange", "HKEX");
        StockDetailActivity a = Robolectric.buildActivity(StockDetailActivity.class, i).setup().get();
        TestServer.await(() -> ((TextView) a.findViewById(R.id.stock_name)).getText().length() > 0);
        a.findViewById(R.id.add_to_my_stock).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView groups = ((EasyRecyclerView) d.findViewById(R.id.recyclerView)).getRecyclerView();
        System.out.println("COUNT " + groups.getAdapter().getItemCount());
        TestServer.row(groups, 2).performClick();
        TestServer.row(groups, 0).findViewById(R.id.tv_sure).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        JSONObject q = new JSONObject();
        q.put("accessToken", u.getAccessToken());
        System.out.println("GROUPS " + TestServer.post("optional/group/list", q));
    }
}
