/*
 * Shows a swipeable guide whose pages are images fetched from the server. initViews finds the
 * views, starts the request and builds the pager adapter. On success, one full-screen image and
 * one indicator dot per returned entry are added to viewList and ll_points, and then the adapter
 * and a page listener are attached. The listener swaps the skip and go buttons on the last page
 * and moves the selected dot. Either button opens MainActivity and closes this screen.
 */
package com.jalvirel.finet.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.entity.GuideEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static flag set to true in initViews; nothing in this class resets it.
     */
    public static boolean isInstanced = false;
    private ViewPager vp_guide;
    private ImageView tv_go;
    private TextView tv_skip;
    /**
     * Pages of the pager, filled only in the request's success callback; the adapter's count reads
     * this list.
     */
    private List<View> viewList = new ArrayList<>();
    private LinearLayout ll_points;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // creation runs.
        showMenuButton = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        isInstanced = true;
        vp_guide = (ViewPager) findViewById(R.id.guide_vp_guide);
        tv_go = (ImageView) findViewById(R.id.guide_tv_go);
        tv_skip = (TextView) findViewById(R.id.guide_tv_skip);
        ll_points = (LinearLayout) findViewById(R.id.guide_ll_points);
        loadSplashPage();

        // Each item is the prebuilt view itself, so isViewFromObject compares by identity and
        // destroyItem removes the same instance it added.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }
        };
    }

    @Override
    public void setTopBar() {

    }

    private void loadSplashPage() {
        List<RequestParam> params = new ArrayList<>();
        // The "app" parameter is "1" when the language setting is Chinese and "2" otherwise.
        if (FinetSettings.isLanguageCN(context)) {
            params.add(new RequestParam("app", "1"));
        } else {
            params.add(new RequestParam("app", "2"));
        }
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOME_SPLASH, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("start", "" + data);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                List<GuideEntity> guideEntities = JSON.parseArray(data, GuideEntity.class);

                // A null or empty result adds no pages and never sets the adapter, so the pager
                // stays blank.
                if (guideEntities != null && guideEntities.size() > 0) {
                    for (int i = 0; i < guideEntities.size(); i++) {
                        ImageView iView = new ImageView(GuideActivity.this);
                        iView.setLayoutParams(params);
                        iView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // FIT_XY stretches each fetched image to fill the whole page, ignoring its
                        // aspect ratio.
                        Glide.with(GuideActivity.this.context).load(guideEntities.get(i).getImgurl()).into(iView);

                        viewList.add(iView);


                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // These margins are raw pixels, not dp, so the dot spacing changes with
                        // screen density.
                        params2.setMargins(8, 0, 8, 0);

                        ImageView iv = new ImageView(context);
                        // The first dot starts selected to match the pager's initial page 0.
                        if (i == 0) {
                            iv.setImageResource(R.drawable.point_white_selected);
                        } else {
                            iv.setImageResource(R.drawable.point_white_unselect);
                        }

                        iv.setLayoutParams(params2);
                        ll_points.addView(iv);


                    }

                    // The adapter is set only after viewList is complete, so getCount sees every
                    // page from the start.
                    vp_guide.setAdapter(adapter);

                    vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // With three pages, position 2 shows the go button and hides skip,
                            // while positions 0 and 1 do the reverse.
                            if (position == viewList.size() - 1) {
                                tv_go.setVisibility(View.VISIBLE);
                                tv_skip.setVisibility(View.GONE);
                            } else {
                                tv_go.setVisibility(View.GONE);
                                tv_skip.setVisibility(View.VISIBLE);
                            }

                            // Dots share the page indices, so only the dot at the selected
                            // position is drawn as selected.
                            for (int i = 0; i < ll_points.getChildCount(); i++) {
                                ImageView imageView = (ImageView) ll_points.getChildAt(i);
                                if (i == position) {
                                    imageView.setImageResource(R.drawable.point_white_selected);
                                } else {
                                    imageView.setImageResource(R.drawable.point_white_unselect);
                                }
                            }

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }

            }
        });
    }

    @Override
    public void initListeners() {
        tv_go.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Shared by the go and skip buttons with no id check, so both do the same thing.
     */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }
}
