/*
 * Screen for managing the user's portfolio groups. getPortfolio reloads the list from the server
 * on every onResume. The footer button opens a GroupAddDialog, and a confirmed name goes to
 * addGroup. The top bar opens EditProtfolioActivity for a result. isModify records that something
 * changed, either a successful add or an OK result from the editor. When isModify is set, finish
 * returns RESULT_OK and posts a RefreshPortfolioEvent so other screens can reload.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.event.RefreshPortfolioEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.dialog.GroupAddDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProtfolioListActivity extends BaseBackActivity {
    private EasyRecyclerView mRecyclerView;
    private ProtfolioAdapter mAdapter;
    /**
     * Set to true by a successful add or an RESULT_OK result, and never set back to false.
     */
    private boolean isModify;

    @Override
    public int setContentView() {
        return R.layout.activity_group_optional;
    }

    @Override
    public void initViews() {
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ProtfolioAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        // Called before any rows exist, so every holder is built with kind 2 and hides its kind
        // icon.
        mAdapter.setKind(2);

        // The footer sits after all group rows and carries the add-group button. onBindView has
        // nothing to refresh.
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
            }
        });
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.edit_group));
        topBar.showRight(getString(R.string.edit));
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,EditProtfolioActivity.class);
                // Request code 1. onActivityResult looks only at resultCode.
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public void initListeners() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when coming back from EditProtfolioActivity, so edits made there show up
        // without extra code.
        getPortfolio();
    }

    @Override
    public void initData() {

    }

    private void getPortfolio() {
        // Clearing right away removes stale rows while the request is in flight.
        mAdapter.clear();
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        String url = FinetApp.getBASEURL() + StaticApi.getPortfolio;
        HttpUtil.LoadDataPost(context, url, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Empty data leaves the list empty, because it was already cleared above.
                if (!TextUtils.isEmpty(data)){
                    List<ProtfolioEntity> list=JSON.parseArray(data,ProtfolioEntity.class);
                    ArrayList<String> mDatas=new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        mDatas.add(list.get(i).getName());
                    }
                    // Clearing again before addAll means two requests finishing close together,
                    // for example onResume and an add, do not leave duplicate rows.
                    mAdapter.clear();
                    mAdapter.addAll(list);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);

                // A success value other than "1" shows the server's message as a toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }

            }
        });
    }

    private void addGroup(String name) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        params.add(new RequestParam("name", name));
        // The group name is also sent as its description.
        params.add(new RequestParam("description", name));
        String url = FinetApp.getBASEURL()+StaticApi.addUserPortfolio;
        HttpUtil.LoadDataPost(context, url, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showLong(context, getString(R.string.add_success));
                // Reloads the list so the new group appears, and marks the screen as changed for
                // finish.
                getPortfolio();
                isModify = true;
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
     * Result and event are sent only if something changed here, so callers can skip a reload
     * otherwise.
     */
    @Override
    public void finish() {
        LogUtils.e("finish");
        if (isModify) {
            LogUtils.e("isModify");
            setResult(Activity.RESULT_OK);
            RxBus.getInstance().post(new RefreshPortfolioEvent());
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result counts as a change, whatever the requestCode.
        if (resultCode==Activity.RESULT_OK){
            isModify=true;
        }
    }
}
