/*
 * Shows the user's stock groups as a list whose first entry is always a local "全部" item with id
 * "-1", lets the user add a group through a footer button and dialog, and opens editors for one
 * group or for all groups. getOptionalGroupList rebuilds the list by resetting the adapter to the
 * "全部" entry, asking the server for that entry's stock ids, and then appending the server's
 * groups. Adding a group, or coming back from an editor with RESULT_OK, reloads the list and sets
 * isModify. When that flag is set, finish posts MyStockRefreshEvent on RxBus so that subscribers
 * can reload their groups.
 */
package com.jalvirel.finet.ui.optional;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.OptionalGroupAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.event.MyStockRefreshEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.dialog.GroupAddDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股资讯 自选股分组
 */
public class OptionalGroupActivity extends BaseBackActivity {


    private EasyRecyclerView mRecyclerView;
    private OptionalGroupAdapter mAdapter;
    /**
     * Set to true after any group change succeeds on this screen and never reset; finish reads it
     * to decide whether to broadcast a refresh.
     */
    private boolean isModify;

    @Override
    public int setContentView() {
        return R.layout.activity_group_optional;
    }

    @Override
    public void initViews() {
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new OptionalGroupAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // The footer's button opens GroupAddDialog, and the name given on a positive click goes to
        // addGroup, which saves it on the server and then reloads the list.
        mAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(context, R.layout.footer_add_group_cn, null);
                Button button = (Button) view.findViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupAddDialog dialog = new GroupAddDialog(context);
                        dialog.show();
                        dialog.setOnClickListener(new GroupAddDialog.OnClickListener() {
                            @Override
                            public void onPositiveClick(String name) {
                                addGroup(name);
                            }
                        });
                    }
                });
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped entity, which can be the "全部" entry at position 0, under the
                // key "group". Request code 1 is shared with the group editor, and
                // onActivityResult checks only resultCode.
                startActivityForResult(new Intent(context, EditOptionalStockActivity.class).putExtra("group", mAdapter.getItem(position)), 1);
            }
        });
        // Seeds the list so the "全部" row appears before the first load; getOptionalGroupList
        // clears and re-adds it anyway.
        mAdapter.add(new OptionalGroupEntity("-1", "全部"));
    }


    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.edit_group));
        topBar.showRight(getString(R.string.edit)).setTextColor(getResources().getColor(R.color.stock_green));
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns through onActivityResult, where RESULT_OK triggers a reload no matter
                // which editor finished.
                startActivityForResult(new Intent(context, EditGroupActivity.class), 1);
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // From API 23 on, dark status-bar icons are available, so the bar is white with dark font;
        // older versions get the ccc colour with light font.
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initListeners() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        getOptionalGroupList();
    }


    private void getOptionalGroupList() {
        // Clearing and re-adding keeps index 0 as the "全部" entry, which the stock-list callback
        // writes into by position.
        mAdapter.clear();
        mAdapter.add(new OptionalGroupEntity("-1", "全部"));
        // The stock request and the group request run independently; either response may arrive
        // first. This is harmless because the stock callback touches only item 0, while the group
        // callback appends after it.
        getOptionalStockList();
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_list, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // The group response is a JSON array; its entries are appended after "全部", in the
                // server's order.
                List<OptionalGroupEntity> list = JSON.parseArray(data, OptionalGroupEntity.class);
                mAdapter.addAll(list);
            }
        });
    }

    /**
     * 获取自选股列表
     */
    private void getOptionalStockList() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_stock_list, params, false, new HttpRequestDelegate() {


            @Override
            protected void onMetaSuccess(String data) {
                // The response is a JSON object whose "stockid" string is stored on the "全部"
                // entry; notifyDataSetChanged redraws the rows so they show it.
                if (data != null) {
                    JSONObject json = JSON.parseObject(data);
                    String stockid = json.getString("stockid");
                    mAdapter.getItem(0).setStockid(stockid);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 添加分组
     */
    private void addGroup(String name) {
        // Sends only the access token and the new name to the group update endpoint; no group id
        // is sent.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("name", name));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_update, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showLong(context, getString(R.string.add_success));
                // Reloads from the server instead of inserting locally, so the new group appears
                // with its server-assigned data.
                getOptionalGroupList();
                isModify = true;
            }
        });
    }


    @Override
    public void finish() {
        LogUtils.e("finish");
        // The event is posted before super.finish, so an OptionalNewsActivity subscriber reloads
        // its group tabs as this screen closes.
        if (isModify) {
            LogUtils.e("isModify");
            RxBus.getInstance().post(new MyStockRefreshEvent());
        }
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both editors are started with request code 1; any RESULT_OK return reloads the groups
        // and marks the screen as modified.
        super.onActivityResult(requestCode, resultCode, data);
        //修改或删除后回来，刷新列表
        if (resultCode == RESULT_OK) {
            getOptionalGroupList();
            isModify = true;
        }
    }
}
