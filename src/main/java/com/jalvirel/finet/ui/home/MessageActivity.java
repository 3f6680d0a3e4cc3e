/*
 * Shows a two-page message screen: the interaction list and the locally stored push messages,
 * switched by a tab strip bound to a ViewPager. The tab labels, the pager adapter and the
 * tab-strip adapter all read the shared titles list, and the fragments list is built in the same
 * order. The page-change listener keeps mPosition current. The top-bar delete button uses
 * mPosition to decide whether to clear the stored push rows. After clearing, it posts a
 * MessageDeleteEvent on RxBus so MessageFragment reloads its list from the database.
 */
package com.jalvirel.finet.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.NewsFragmentPagerAdapter;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.db.MessageModel;
import com.jalvirel.finet.event.MessageDeleteEvent;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.view.MySlidingTabLayout;
import com.jalvirel.finet.view.magicIndicator.MagicIndicator;
import com.jalvirel.finet.view.magicIndicator.ScaleTransitionPagerTitleView;
import com.jalvirel.finet.view.magicIndicator.ViewPagerHelper;
import com.jalvirel.finet.view.magicIndicator.buildins.UIUtil;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseBackActivity {
    private ViewPager mViewPager;
    private MySlidingTabLayout tabLayout;
    private NewsFragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Index order is page order: 0 is the interaction page and 1 is the push page; getTitleWeight,
     * messageClear and initMagicIndicator2 all rely on this.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MessageModel messageModel;
    private AlertDialog dialog;
    /**
     * Starts at 0, which matches the pager's first page until onPageSelected reports a change;
     * messageClear treats 0 as the interaction page.
     */
    private int mPosition;

    @Override
    public int setContentView() {
        return R.layout.activity_message_cn;
    }

    @Override
    public void initViews() {
        messageModel = new MessageModel(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_msg);
        // Only the first label changes with the language setting (simplified script for CN,
        // traditional otherwise); the second label is the same in both branches.
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
            titles.add("互动");
            titles.add("推送");
        } else {
            titles.add("互動");
            titles.add("推送");
        }
        // Must run after both titles are added, because it reads titles.get(0) and titles.get(1)
        // to build the two fragments.
        initMagicIndicator2();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    private void initMagicIndicator2() {
        // Each fragment gets its tab label and a page string ("1" or "2") as arguments; fragments
        // must be added in the same order as titles so tab and page line up.
        InteractMessagFragment interactMessagFragment = InteractMessagFragment.newInstance(titles.get(0), String.valueOf(1));
        fragments.add(interactMessagFragment);
        MessageFragment messageFragmnet = MessageFragment.newInstance(titles.get(1), String.valueOf(2));
        fragments.add(messageFragmnet);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full strip width, sized by getTitleWeight
        // instead of by text width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The badge container wraps the real title view so a badge can be attached to a
                // tab later; auto-cancel clears that badge when the tab is selected.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(26);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                // Normal and selected colours are the same, so the selected tab is not marked by
                // text colour; the orange line indicator marks it.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured index, so tapping the second tab always jumps the
                        // pager to page 1.
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(UIUtil.dip2px(context, 39));
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setColors(Color.parseColor("#f57c00"));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Weights give the first tab 2.0 and the second 1.2, so in adjust mode the first
                // takes about 2/3.2 ≈ 62% of the width and the second about 38%; any later tab
                // would get 1.0.
                return index == 0 ? 2.0f : index == 1 ? 1.2f : 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Couples the indicator to the pager so swiping moves the line and tab state, and tapping
        // a tab (through setCurrentItem) moves the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mFragmentPagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // With a limit equal to the page count (2), both fragments stay created, so
        // MessageFragment keeps its delete-event subscription while the other page is shown.
        mViewPager.setOffscreenPageLimit(titles.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The only writer of mPosition; messageClear reads it to tell which page is
                // showing when the delete icon is tapped.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void messageClear() {
        if (mPosition == 0) { // 互动 lists the server's rows, which the app has no call to clear
            return;
        }
        // Removes every stored row of types "4" and "3", the two types MessageFragment lists; no
        // confirmation is asked before this.
        messageModel.delete("4");
        messageModel.delete("3");
        ToastUtil.showShort(this, R.string.delet_success);
        // MessageFragment subscribes to this event and re-reads the database, so its list empties
        // and shows the empty view without a manual refresh.
        RxBus.getInstance().post(new MessageDeleteEvent());
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setLeftMaigin(20, 0);
        topBar.setTitle(R.string.message_title);
        topBar.showRightIV(R.drawable.ic_delete_white);
        // The right-hand area of the bar is the delete button; every tap calls messageClear, which
        // does nothing on the first page.
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageClear();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // On API 23 and up the status bar is white with dark icons; older versions get the ccc
        // colour with light icons, since dark status-bar icons need API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }
}
