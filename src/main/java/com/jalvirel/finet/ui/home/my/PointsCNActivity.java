/*
 * Shows the user's points centre. It has the avatar over a blurred copy of itself, the available
 * points count, two tabs that switch between a goods list and a rules panel, and one row per point
 * level. initData loads the avatar and starts two GET requests. The points request runs only when
 * a token is stored and fills the count and the goods list. The level request always runs and
 * builds the level rows and the info text. Tapping a good opens PrizeExchangeActivity with request
 * code 333, and a return with result 555 reloads only the points count. The request callbacks
 * write views bound in initViews, so the views must be bound first.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.PrizeCNAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.IntegralGoodsEntity;
import com.jalvirel.finet.entity.IntegralLevelEntity;
import com.jalvirel.finet.entity.UserIntegralEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

public class PointsCNActivity extends BaseBackActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_number;
    private RelativeLayout rl_top;
    private TextView tv_goods;
    private TextView tv_rules;
    /**
     * Its visibility decides whether the goods tab does anything; see onClick.
     */
    private TextView wv_info;
    private EasyRecyclerView recyclerView;
    /**
     * Created in initViews. It is shared by initListeners for item clicks and by loadPointData,
     * which replaces its contents on the first load.
     */
    private PrizeCNAdapter prizeAdapter;
    private CircleImageView iv_headImg;
    /**
     * Backdrop that holds a blurred copy of the avatar.
     */
    private ImageView ivBig;
    private ScrollView sv_rules;
    private TextView tv_info;
    private LinearLayout ll_integral;
    private RelativeLayout rl_exchange;

    @Override
    public int setContentView() {
        return R.layout.activity_points_cn;
    }

    @Override
    public void initViews() {
        initTop();
        rl_back = findViewById(R.id.points_rl_back);
        tv_number = findViewById(R.id.points_tv_count);
        tv_goods = findViewById(R.id.points_tv_goods);
        tv_rules = findViewById(R.id.points_tv_rules);
        wv_info = findViewById(R.id.points_wv_info);
        recyclerView = findViewById(R.id.recycler_prize);
        iv_headImg = findViewById(R.id.points_iv_headimg);
        ivBig = findViewById(R.id.points_iv_big);
        sv_rules = findViewById(R.id.points_sv_rules);
        tv_info = findViewById(R.id.my_integral_info);
        rl_exchange = (RelativeLayout) findViewById(R.id.my_rl_exchange);
        ll_integral = (LinearLayout) findViewById(R.id.points_ll_integral);
        // 初始化列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        prizeAdapter = new PrizeCNAdapter(this);
        recyclerView.setAdapter(prizeAdapter);

    }

    /**
     * Only the layout-fullscreen flag is set here, not hide-navigation. Content is laid out under
     * the status bar but not under the navigation bar. The top bar is then offset by the
     * status-bar height.
     */
    private void initTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        rl_top = findViewById(R.id.points_rl_top);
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
     * Returns 0 when the platform has no status_bar_height dimen, which leaves the top bar without
     * an offset.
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
        tv_goods.setOnClickListener(this);
        tv_rules.setOnClickListener(this);
        iv_headImg.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_exchange.setOnClickListener(this);
        // Passes the tapped good's id and address to the exchange screen. Request code 333 is
        // matched in onActivityResult.
        prizeAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                IntegralGoodsEntity item = prizeAdapter.getItem(position);
                startActivityForResult(new Intent(context, PrizeExchangeActivity.class).putExtra("goodid", item.getId()).putExtra("address", item.getAddress()), 333);
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Both branches keep light status-bar icons. The status-bar colour depends on login state:
        // transparent when logged in, and R.color.my_per otherwise.
        if (UserUtil.isLogin(context)) {
            mImmersionBar.statusBarDarkFont(false).init();
            mImmersionBar.statusBarColor(R.color.transparent);
        } else {
            mImmersionBar.statusBarDarkFont(false).init();
            mImmersionBar.statusBarColor(R.color.my_per);
        }

    }

    @Override
    public void initData() {
        // The same head-image URL feeds two views. The round avatar falls back to the default
        // drawable on error. The large backdrop is cross-faded in over 1000 ms and blurred with
        // radius 18 at sampling 2. With no URL stored, neither view is loaded.
        if (!TextUtils.isEmpty(UserUtil.getHeadImge(context))) {
            Glide.with(context).load(UserUtil.getHeadImge(context)).error(R.drawable.ic_default).into(iv_headImg);
            Glide.with(context).load(UserUtil.getHeadImge(context)).crossFade(1000).bitmapTransform(new BlurTransformation(context, 18, 2)).into(ivBig);

        }
        // Points are fetched only when a token is stored. The level list is always requested, with
        // whatever token UserUtil returns.
        if (!TextUtils.isEmpty(UserUtil.getAccessToken(context))) {
            loadPointData(true);
        }
        loadLevelData();
    }

    private void loadLevelData() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.MY_POINT_DETAIL, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                //积分等级列表
                String levellist = JSON.parseObject(data).getString("Levellist");
                //个人积分详情
                String finUserIntegral = JSON.parseObject(data).getString("finUserIntegral");
                List<IntegralLevelEntity> levelEntities = JSON.parseArray(levellist, IntegralLevelEntity.class);
                UserIntegralEntity userIntegralEntity = JSON.parseObject(finUserIntegral, UserIntegralEntity.class);
                // Rows are appended to ll_integral in response order. The 1-based index sets how
                // many grade icons a row shows, so the third level gets three.
                for (int i = 0; i < levelEntities.size(); i++) {
                    LogUtils.e("xxx", i + "");
                    IntegralLevelEntity levelEntity = levelEntities.get(i);
                    ll_integral.addView(createChildView(levelEntity, i + 1));
                }
                tv_info.setText(getString(R.string.table_intergal_info_bofore) + userIntegralEntity.getLevelintegral() + getString(R.string.table_intergal_info) + userIntegralEntity.getDistance() + "");

            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });

    }

    /**
     * Inflates one level row that shows its range as head-tail, e.g. 100-300, and adds i grade
     * icons to its icon strip. Each icon is 25 dp square, converted through DensityUtil, with
     * 8-pixel side margins because setMargins takes pixels.
     */
    private View createChildView(IntegralLevelEntity levelEntity, int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_integral, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.inter_ll_img);
        TextView textView = (TextView) view.findViewById(R.id.inter_tv_level);
        textView.setText(levelEntity.getLevelhead() + "-" + levelEntity.getLeveltail());
        for (int j = 0; j < i; j++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.ic_grade);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            params.width = DensityUtil.dp2px(context, 25);
            params.height = DensityUtil.dp2px(context, 25);
            imageView.setLayoutParams(params);
            ll.addView(imageView);
        }
        return view;
    }

    /**
     * With isFirst true, fills both the count and the goods list, clearing the adapter first so
     * items aren't duplicated. With false, used after an exchange, refreshes only the count and
     * leaves the list unchanged.
     */
    private void loadPointData(boolean isFirst) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.MY_POINT, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                //可兑换商品
                String listgood = JSON.parseObject(data).getString("listgood");
                //个人积分详情
                String finUserIntegral = JSON.parseObject(data).getString("finUserIntegral");
                List<IntegralGoodsEntity> entities = JSON.parseArray(listgood, IntegralGoodsEntity.class);
                UserIntegralEntity integralEntity = JSON.parseObject(finUserIntegral, UserIntegralEntity.class);
                // Saves the available points through UserUtil whenever the response carries a
                // finUserIntegral object, regardless of isFirst.
                if (integralEntity != null) {
                    UserUtil.updateIntegral(context, String.valueOf(integralEntity.getAvailable()));
                }
                // On the first load, a missing finUserIntegral shows 0. On a refresh, a missing
                // one keeps the previous count.
                if (isFirst) {
                    if (integralEntity != null) {
                        tv_number.setText(integralEntity.getAvailable() + "");
                    } else {
                        tv_number.setText("0");
                    }
                    prizeAdapter.clear();
                    prizeAdapter.addAll(entities);
                } else {
                    if (integralEntity != null) {
                        tv_number.setText(integralEntity.getAvailable() + "");
                    }
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // Same meta check as in loadLevelData: a success flag other than "1" shows the
                // server's message in a short toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The record button opens RecordActivity and back closes the page. The two tab labels
        // switch between the goods list and the rules panel.
        switch (view.getId()) {
            case R.id.my_rl_exchange:
                startActivity(new Intent(context, RecordActivity.class));
                break;
            case R.id.points_rl_back:
                finish();
                break;
            case R.id.points_tv_goods:
                // Runs only while wv_info is visible. It hides the rules scroll view, shows the
                // goods list, and swaps the two tabs' backgrounds and text colours so that goods
                // appears selected.
                if (wv_info.getVisibility() == View.VISIBLE) {
                    sv_rules.setVisibility(View.GONE);
                    tv_rules.setBackgroundResource(R.drawable.about_unpressed_cn);
                    tv_rules.setTextColor(getResources().getColor(R.color.C66));
                    tv_goods.setBackgroundResource(R.drawable.about_top_bg_cn_selected);
                    tv_goods.setTextColor(getResources().getColor(R.color.white));
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.points_tv_rules:
                // Runs only while the goods list is visible, so tapping the rules tab when it is
                // already selected changes nothing.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    sv_rules.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    tv_goods.setBackgroundResource(R.drawable.about_top_bg_cn);
                    tv_goods.setTextColor(getResources().getColor(R.color.C66));
                    tv_rules.setBackgroundResource(R.drawable.about_pressed_cn);
                    tv_rules.setTextColor(getResources().getColor(R.color.white));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. 333 is the request code used when opening PrizeExchangeActivity,
        // and 555 is the result that triggers a count-only refresh. Any other result, including a
        // cancel, leaves the page unchanged.
        if (requestCode == 333 && resultCode == 555) {
            loadPointData(false);
        }
    }


}
