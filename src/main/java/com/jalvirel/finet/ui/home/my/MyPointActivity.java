/*
 * Shows the signed-in user's points page. It has the avatar, a table of point levels with their
 * ranges, a text line with the user's level points and distance, and a progress bar. initViews
 * binds the views and loads the avatar, and initListeners wires the back and record buttons.
 * initData sends one GET request to the point-detail endpoint, and its callback fills the table,
 * the text and the progress bar. Both the listeners and the callback use fields set in initViews,
 * so the views must be bound before either runs.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.IntegralLevelEntity;
import com.jalvirel.finet.entity.UserIntegralEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;
import com.jalvirel.finet.view.TableView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyPointActivity extends BaseBackActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private RelativeLayout rl_record;
    /**
     * Refilled on each successful response with one row per level. It is cleared first, so a
     * repeated response replaces the rows instead of appending to them.
     */
    private TableView tableView;
    private TextView tv_info;
    private ProgressBar pb_integral;

    @Override
    public int setContentView() {
        return R.layout.activity_points_my;
    }

    @Override
    public void initViews() {
        initTop();
        rl_back = findViewById(R.id.points_rl_back);
        rl_record = findViewById(R.id.points_rl_record);
        CircleImageView iv_pic = findViewById(R.id.points_iv_headimg);
        tableView = findViewById(R.id.tabview_integral);
        tv_info = (TextView) findViewById(R.id.my_integral_info);
        pb_integral = (ProgressBar) findViewById(R.id.my_pb_integral);
        // Falls back to the default drawable in two cases: when no head-image URL is stored, and,
        // through error(), when loading that URL fails.
        if (!TextUtils.isEmpty(UserUtil.getHeadImge(context))) {
            Glide.with(context).load(UserUtil.getHeadImge(context)).error(R.drawable.ic_default).into(iv_pic);
        } else {
            iv_pic.setImageResource(R.drawable.ic_default);
        }
    }

    /**
     * Lays the window out under the status and navigation bars and makes both bars transparent. It
     * then pushes the top bar down by the status-bar height so the bar doesn't cover it. Below API
     * 21 neither step runs, and the layout stays as inflated.
     */
    private void initTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        RelativeLayout rl_top = findViewById(R.id.points_rl_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtils.e("dddd", "," + ". " + getStatusBarHeight(context));
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
            params2.setMargins(0, getStatusBarHeight(context), 0, 0);
            rl_top.setLayoutParams(params2);
        }

    }

    @Override
    public void setTopBar() {

    }

    /**
     * From API 23 the status bar is white with dark icons. Older versions get the ccc colour with
     * light icons, because dark status-bar icons are only available from API 23.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar
                    .fitsSystemWindows(true) // 使用该属性,必须指定状态栏颜色
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar
                    .fitsSystemWindows(true) // 使用该属性,必须指定状态栏颜色
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * Reads the platform dimen status_bar_height in pixels. getIdentifier returns 0 when that
     * resource doesn't exist, and then the height, and so the top margin, stays 0.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void initListeners() {
        rl_back.setOnClickListener(this);
        rl_record.setOnClickListener(this);
    }

    @Override
    public void initData() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));

        // The access token is the only query parameter. The response carries three JSON strings,
        // Levellist, finUserIntegral and finUserLevel, which are parsed separately below.
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.MY_POINT_DETAIL, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                //积分等级列表
                String levellist = JSON.parseObject(data).getString("Levellist");
                //个人积分详情
                String finUserIntegral = JSON.parseObject(data).getString("finUserIntegral");
                //个人积分等级
                String finUserLevel = JSON.parseObject(data).getString("finUserLevel");
                List<IntegralLevelEntity> levelEntities = JSON.parseArray(levellist, IntegralLevelEntity.class);
                UserIntegralEntity userIntegralEntity = JSON.parseObject(finUserIntegral, UserIntegralEntity.class);
                List<String[]> contents = new ArrayList<>();
                for (int i = 0; i < levelEntities.size(); i++) {
                    LogUtils.e("xxx", i + "");
                    IntegralLevelEntity levelEntity = levelEntities.get(i);
                    // Each level becomes a two-column row of its level name and its range; for
                    // example, levelhead 100 and leveltail 300 give the row {level, "100-300"}.
                    contents.add(new String[]{levelEntity.getLevel(), levelEntity.getLevelhead() + "-" + levelEntity.getLeveltail()});
                }

                LogUtils.e("contents", contents.size() + "  " + contents.toString());
                tableView.clearTableContents().setHeader(getString(R.string.table_intergal_title), getString(R.string.table_intergal_level)).addContents(contents).refreshTable();
                tv_info.setText(getString(R.string.table_intergal_info_bofore) + userIntegralEntity.getLevelintegral() + getString(R.string.table_intergal_info) + userIntegralEntity.getDistance() + "");
                //总等级积分
                int totalLevel = JSON.parseObject(finUserLevel).getInteger("leveltail") - JSON.parseObject(finUserLevel).getInteger("levelhead");
                int levelIntegral = userIntegralEntity.getLevelintegral();
                LogUtils.e("progress", levelIntegral * 100 / totalLevel + "");
                pb_integral.setProgress(levelIntegral * 100 / totalLevel);

            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // If the meta success flag is anything other than the string "1", the server's
                // message is shown in a short toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Back closes the page, and the record button opens RecordActivity on top of it.
        switch (view.getId()) {
            case R.id.points_rl_back:
                finish();
                break;
            case R.id.points_rl_record:
                startActivity(new Intent(context, RecordActivity.class));
                break;
        }
    }


}
