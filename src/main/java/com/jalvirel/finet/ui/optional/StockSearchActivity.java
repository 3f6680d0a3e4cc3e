/*
 * Hosts SearchStockFragment in R.id.frame_layout under a top bar titled "搜索". It passes the
 * caller's "from" intent extra as the fragment's first argument and an empty string as the second.
 */
package com.jalvirel.finet.ui.optional;

import android.os.Build;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.ui.home.SearchStockFragment;

/**
 * 股票搜索
 * 复用 com.jalvirel.finet.ui.home.SearchStockFragment
 */
public class StockSearchActivity extends BaseBackActivity {

    @Override
    public int setContentView() {
        return R.layout.activity_search_stock;
    }

    @Override
    public void initViews() {
        String from = getIntent().getStringExtra("from");
        // A null "from" extra is passed through unchanged when the caller sets none.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, SearchStockFragment.newInstance(from, "")).commit();
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle("搜索");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Same status-bar choice as the other screens: white with dark font from API 23, the ccc
        // colour with light font below.
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }
}
