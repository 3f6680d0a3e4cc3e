/*
 * Lets the user manage their optional groups. initData fetches the group list from the server into
 * a drag-sortable RecyclerView, where rows can be selected singly or all at once. The delete
 * button sends the selected group ids after a confirmation dialog and removes those rows once the
 * server succeeds. The top-bar finish button sends every id in the current row order and closes
 * the screen when the server accepts it. A successful save or delete sets isModify, which finish()
 * turns into RESULT_OK for the calling screen.
 */
package com.jalvirel.finet.ui.optional;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.adapter.OptionalGroupSortAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.OptionalGroupEntity;
import com.jalvirel.finet.helper.ItemDragHelperCallback2;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class EditGroupActivity extends BaseBackActivity {
    private RecyclerView mRecyclerView;
    private OptionalGroupSortAdapter mAdapter;
    private TextView tv_select_all, tv_move;
    private ImageView iv_select_all;
    private View tv_delete;
    private LinearLayout ll_select_all;
    /**
     * Set to true only in the success callbacks of saveGroupOrder and deleteGroup; finish() reads
     * it to decide whether to report RESULT_OK.
     */
    private boolean isModify;

    @Override
    public int setContentView() {
        return R.layout.activity_group_edit_cn;
    }

    @Override
    public void initViews() {
        ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);
        iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_move = (TextView) findViewById(R.id.tv_move);
        tv_delete = findViewById(R.id.tv_delete);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FinetSettings.setBackGroundColor(context, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        String saveKey = "OptionalGroupSort";
        // The adapter starts empty and is filled only when the getOptionalGroupList response
        // arrives.
        List<OptionalGroupEntity> datas = new ArrayList<>();
        mAdapter = new OptionalGroupSortAdapter(context, datas, saveKey);
        mRecyclerView.setAdapter(mAdapter);
        // The same callback is given both to the ItemTouchHelper, which drives drag gestures on
        // the list, and to the adapter through setItemDragHelperCallback.
        ItemDragHelperCallback2 itemDragHelperCallback = new ItemDragHelperCallback2(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.setItemDragHelperCallback(itemDragHelperCallback);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.e("onItemClick position = " + position);
            }
        });

    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.edit_group));
        topBar.showRight(getString(R.string.my_finish)).
                setTextColor(getResources().getColor(R.color.stock_green));
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no groups there is no order to save, so the screen closes without a request
                // and without setting a result.
                if (mAdapter.getItemCount() < 1) {
                    finish();
                } else {
                    // Joins ids in current adapter order, which reflects any drags. For example,
                    // ids 3, 1 and 7 give "3,1,7," and the substring call trims this to "3,1,7".
                    // The trim is safe because this branch always appends at least one id.
                    String ids = "";
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        ids += mAdapter.getItem(i).getId() + ",";
                    }
                    ids = ids.substring(0, ids.length() - 1);
                    // The screen stays open until the server confirms; finish is called from
                    // saveGroupOrder's success callback.
                    saveGroupOrder(ids);
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // On API 23 and above, the status bar is white with dark text. Older versions use the ccc
        // colour with light text instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary).keyboardEnable(true)
                    .statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary).keyboardEnable(true)
                    .statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initListeners() {
        // initListeners uses mAdapter, so it depends on initRecyclerView having already built the
        // adapter.
        mAdapter.setDataChangedListener(new OptionalGroupSortAdapter.DataChangedListener() {
            @Override
            public void dataChanged(int selectCount, boolean selectAll) {
                setSelectStatus(selectCount, selectAll);
            }
        });
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles selection. If every row is selected, the count shown becomes 0;
                // otherwise it becomes the item count. In both cases, the value returned by
                // setSelectAll is passed on as the new all-selected flag.
                if (mAdapter.isSelectAll()) {
                    setSelectStatus(0, mAdapter.setSelectAll());
                } else {
                    setSelectStatus(mAdapter.getItemCount(), mAdapter.setSelectAll());
                }

            }
        });
        tv_move.setVisibility(View.VISIBLE);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getItemCount() < 1) {
                    return;
                } else {
                    // Collects ids of selected rows only. Selected ids 5 and 9 give "5,9" after
                    // trimming. If nothing is selected, ids stays empty and no dialog appears.
                    String ids = "";
                    OptionalGroupEntity group;
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        group = mAdapter.getItem(i);
                        if (group.isSelect()) {
                            ids += group.getId() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(ids)) {
                        ids = ids.substring(0, ids.length() - 1);
                        showDeleteDialog(ids);
                    }
                }
            }
        });
    }

    /**
     * Only the icon follows selectAll; the label text is set only in the not-all-selected branch.
     */
    private void setSelectStatus(int selectedCount, boolean selectAll) {
        if (selectAll) {
            iv_select_all.setImageResource(R.drawable.ic_edit_select_cn);
        } else {
            iv_select_all.setImageResource(R.drawable.ic_edit_unselect_cn);
            tv_select_all.setText(R.string.selectAll);
        }
    }

    @Override
    public void initData() {
        getOptionalGroupList();
    }

    private void getOptionalGroupList() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_list, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Clearing before addAll replaces the list, so a repeated load does not duplicate
                // rows.
                List<OptionalGroupEntity> list = JSON.parseArray(data, OptionalGroupEntity.class);
                mAdapter.clear();
                mAdapter.addAll(list);
            }
        });
    }

    private void saveGroupOrder(String ids) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("param", ids));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_sort, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // isModify must be set before finish() runs so that finish() returns RESULT_OK.
                isModify = true;
                finish();
            }
        });
    }

    /**
     * 弹出删除提示框
     */
    public void showDeleteDialog(final String groupId) {
        // groupId carries the comma-joined ids of all selected groups from the delete handler, not
        // necessarily a single id.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_group_notice);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request is sent only after the user confirms; Cancel just closes the dialog.
                deleteGroup(groupId);
            }
        });

        builder.create().show();
    }

    /**
     * 请求删除自选分组
     */
    private void deleteGroup(String groupId) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("param", groupId));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.optional_group_delete, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                OptionalGroupEntity group;
                // Walks from the last index down, so removing index i does not shift the rows
                // still to be visited. For example, with rows 0 and 2 selected, row 2 is removed
                // first and row 0 keeps its index. Rows are chosen by their selected flag at
                // response time.
                for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                    group = mAdapter.getItem(i);
                    if (group.isSelect()) {
                        // Removes from the adapter's backing list directly and then notifies that
                        // single position, so the removal is animated and the rest of the list is
                        // not rebound.
                        mAdapter.getList().remove(i);
                        mAdapter.notifyItemRemoved(i);
                    }
                }
                // Marks the change so that leaving the screen later, by the finish button or back,
                // reports RESULT_OK.
                isModify = true;
            }
        });
    }

    @Override
    public void finish() {
        // When nothing was saved or deleted, no result is set here before closing.
        if (isModify) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
