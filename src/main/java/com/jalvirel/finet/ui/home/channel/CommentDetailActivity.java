/*
 * Shows a reply list screen: a recycler view with a vertical linear layout, an AllReplyAdapter and
 * one fixed header inflated from a layout, under a titled top bar. The base activity's hooks
 * supply the content layout, the views, the status bar styling and the title, while the listener
 * and data hooks are left empty.
 */
package com.jalvirel.finet.ui.home.channel;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.AllReplyAdapter;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;

/**
 * 所有回复界面
 */

public class CommentDetailActivity extends BaseBackActivity {
    private EasyRecyclerView recyclerView;
    private AllReplyAdapter adapter;

    @Override
    public int setContentView() {
        return R.layout.activity_recycler;
    }

    @Override
    public void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new AllReplyAdapter(this);
        recyclerView.setAdapter(adapter);
        //评论头部
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // Inflating with a null parent drops the layout_ attributes declared on the
                // header's root element.
                return LayoutInflater.from(context).inflate(R.layout.comment_head_view, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text can only be requested from API 23 (M). Newer devices get a white
        // bar with dark font, and older ones get the ccc colour with light font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true).
                    statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary).
                    keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void setTopBar() {
        new TopBar(this).setTitle("详情");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
