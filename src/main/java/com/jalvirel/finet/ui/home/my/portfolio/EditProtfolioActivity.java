/*
 * Lets the user rename, delete and reorder their portfolio groups on the server. initData loads
 * the user's portfolios by profile id into a draggable list adapter. Tapping a row opens a name
 * dialog that posts a rename, and a long press asks for confirmation before posting a delete. The
 * top bar's finish button posts the adapter's current order as a comma-joined id list. Each
 * successful write shows a toast, posts a RefreshPortfolioEvent on RxBus and reloads the list
 * through getPortfolio, while a response whose metadata success flag is not "1" shows the server
 * message as a short toast.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.adapter.OnItemLongPressListener;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.event.RefreshPortfolioEvent;
import com.jalvirel.finet.helper.ItemDragHelperCallback2;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.dialog.GroupAddDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述：编辑投资组合
 */

public class EditProtfolioActivity extends BaseBackActivity {
    /**
     * Holds the portfolios in display order; drag moves change that order, and the finish button
     * reads it back row by row to build the sort request.
     */
    private ProtfolioSortAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public int setContentView() {
        return R.layout.activity_protfolio_edit;
    }

    @Override
    public void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list starts empty and is only filled once getPortfolio's response arrives; the key
        // string is handed to the adapter as is.
        String saveKey="ProtfolioGroupSort";
        List<ProtfolioEntity> datas=new ArrayList<>();
        mAdapter = new ProtfolioSortAdapter(context, datas,saveKey);
        mRecyclerView.setAdapter(mAdapter);
        // One callback instance is shared: ItemTouchHelper uses it to drive drag gestures on the
        // RecyclerView, and the adapter is given the same object.
        ItemDragHelperCallback2 itemDragHelperCallback = new ItemDragHelperCallback2(mAdapter);
        // 初始化ItemTouchHelper并关联到RecyclerView
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.setItemDragHelperCallback(itemDragHelperCallback);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // From API 23 the status bar can use dark icons, so it is white with dark font; older
        // versions get the ccc color with light font instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void setTopBar() {
        TopBar topBar= new TopBar(context);
        topBar.setTitle(getString(R.string.edit_group2));
        topBar.showRight(getString(R.string.my_finish));
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends each id followed by a comma, then strips the last comma, e.g. ids 7, 3,
                // 9 give "7,3,9," and then "7,3,9"; an empty list leaves ids empty, so no request
                // is sent.
                String ids="";
                for (int i=0;i<mAdapter.getItemCount();i++){
                    ids=ids+mAdapter.getItem(i).getPortfolio_id()+",";
                }
                if (!TextUtils.isEmpty(ids)){
                    ids=ids.substring(0,ids.length()-1);
                    sortPortfolio(ids);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id is read into a final local before the dialog opens, so the later positive
                // click renames the row that was tapped.
                final String portfolio_id=mAdapter.getItem(position).getPortfolio_id();
                GroupAddDialog dialog=new GroupAddDialog(context);
                dialog.setName(mAdapter.getItem(position).getName());
                dialog.show();
                dialog.setOnClickListener(new GroupAddDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick(String name) {
                        updateUserPortfolio(portfolio_id,name);
                    }
                });
            }
        });
        mAdapter.setOnItemLongPressListener(new OnItemLongPressListener() {
            @Override
            public void onItemLongPress(View view, int position) {
                // A long press only opens a confirmation dialog; nothing is deleted until the user
                // confirms.
                String portfolio_id=mAdapter.getItem(position).getPortfolio_id();
                showDeleteDialog(portfolio_id);
            }
        });
    }

    @Override
    public void initData() {
        getPortfolio();
    }


    private void getPortfolio() {
        // Clearing before the request keeps the old rows from showing while loading; an empty
        // response leaves the list empty.
        mAdapter.clear();
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.getPortfolio, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {

                if (!TextUtils.isEmpty(data)){
                    // The response body is parsed with fastjson as a JSON array of portfolio
                    // entities.
                    List<ProtfolioEntity> list= JSON.parseArray(data, ProtfolioEntity.class);
                    ArrayList<String> titles=new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        titles.add(list.get(i).getName());
                    }
                    // The list is cleared again just before adding, so the adapter ends up holding
                    // exactly the parsed list in server order.
                    mAdapter.clear();
                    mAdapter.addAll(list);
                }

            }
            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // Runs after the base handling; a success flag other than the string "1" shows the
                // server's message as a toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    private void showDeleteDialog(final String portfolio_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.protfolio_dialog_msg);
        builder.setPositiveButton(context.getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, then the delete request is sent for the
                        // id captured when the long press happened.
                        dialog.dismiss();
                        deletePortfolio(portfolio_id);
                    }
                });

        builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Sends the portfolio id together with the user's profile id; on success it notifies other
     * listeners and reloads this list.
     */
    private void deletePortfolio(String portfolio_id) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("portfolio_id", portfolio_id));
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.deleteUserPortfolio, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showLong(context, getString(R.string.delet_success));
                RxBus.getInstance().post(new RefreshPortfolioEvent());
                getPortfolio();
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
     * 更新组名
     */
    private void updateUserPortfolio(String portfolio_id, String name) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("portfolio_id", portfolio_id));
        params.add(new RequestParam("name", name));
        // The new name is sent as both the name and the description.
        params.add(new RequestParam("description", name));
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.updateUserPortfolio, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showLong(context, getString(R.string.update_success));
                RxBus.getInstance().post(new RefreshPortfolioEvent());
                getPortfolio();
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

    private void sortPortfolio(String ids) {
        List<RequestParam> params = new ArrayList<>();
        // Only the comma-joined ids are sent, under the key "param", with no profile id; their
        // order is the order the rows are shown in.
        params.add(new RequestParam("param", ids));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.portfolioSort, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showLong(context, getString(R.string.save_success));
                RxBus.getInstance().post(new RefreshPortfolioEvent());
                getPortfolio();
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
}
