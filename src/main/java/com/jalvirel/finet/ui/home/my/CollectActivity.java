/*
 * Shows the signed-in user's collected items as a paged list and lets the user open, delete or
 * clear them through server calls. initData and pull-to-refresh load page 1, which replaces the
 * rows. Reaching the load-more footer fetches the next page and appends it. Each request goes
 * through HttpUtil.LoadDataGet with the user's access token. Its callback updates the adapter and
 * switches to the empty view when no rows remain. The clear and delete dialogs share one dialog
 * field, and both change the list only after the server call succeeds.
 */
package com.jalvirel.finet.ui.home.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.CollectAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.CollectEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.StockCommentListActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.information.LeaderDetailActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollectActivity extends BaseBackActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {
    private EasyRecyclerView easyRecyclerView;
    private CollectAdapter collectAdapter;
    /**
     * Holds whichever confirmation dialog was built last, for clear-all or for a single delete.
     * Each dialog's confirm handler dismisses it through this field.
     */
    private AlertDialog dialog;

    @Override
    public int setContentView() {
        return R.layout.activity_recycler;
    }

    /**
     * Page number of the last requested page. It is reset to 1 on refresh and pre-incremented by
     * onMoreShow, so a first load-more after page 1 requests page 2.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private int size = 10;

    @Override
    public void initViews() {
        easyRecyclerView = findViewById(R.id.recycler_list);
        collectAdapter = new CollectAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(manager);
        easyRecyclerView.setAdapter(collectAdapter);
        easyRecyclerView.setRefreshListener(this);
        // The empty view is inflated without a parent and handed to the recycler, which shows it
        // when showEmpty is called after a clear, a last delete or a failed load.
        View inflate = getLayoutInflater().inflate(R.layout.empty_view, null);
        TextView emptyView = (TextView) inflate.findViewById(R.id.empty_tv_info);
        emptyView.setText(R.string.collectlist_empty);
        easyRecyclerView.setEmptyView(inflate);

        // Registers this activity as the more listener, so onMoreShow runs when the load-more
        // footer appears; the no-more layout is the adapter's end-of-list footer.
        collectAdapter.setMore(R.layout.load_more_layout, this);
        collectAdapter.setNoMore(R.layout.no_more_layout);

    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.my_collect);
        topBar.showRightIV(R.drawable.ic_delete_blue);
        topBar.showRightIV(R.drawable.ic_delete_white);
        // The right-hand area of the top bar opens the clear-all confirmation.
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button, labelled with the confirm string, runs the clear; the
                // positive one has no listener and only closes the dialog.
                dialog = new AlertDialog.Builder(context).setTitle(R.string.clear_collect_title)
                        .setMessage(R.string.clear_collect_msg)
                        .setPositiveButton(R.string.clear_collect_cancel, null)
                        .setNegativeButton(R.string.clear_collect_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                collectClear();
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The dialog is built on every tap but shown only when rows exist; with zero rows
                // only a toast appears and no request is made.
                if (collectAdapter.getCount() > 0) {
                    dialog.show();
                } else {
                    ToastUtil.showShort(context, getString(R.string.collect_empty));
                }

            }
        });

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // From API 23 the status bar is white with dark icons. Earlier levels get the ccc colour
        // with light icons, since dark status-bar icons are not available there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * Asks the server to clear all collections for the current access token. Local rows are
     * dropped only in the success callback, so a failed request leaves the list as it was.
     */
    private void collectClear() {
        List<RequestParam> params = new ArrayList();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COLLECT_CLEAR, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                collectAdapter.clear();
                ToastUtil.showShort(context, getString(R.string.clear_collect_success2));
                easyRecyclerView.showEmpty();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A meta success value other than "1" means the server refused; its message is
                // shown as a toast and the rows stay.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }

            }
        });
    }

    @Override
    public void initListeners() {
        collectAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CollectEntity entity = collectAdapter.getItem(position);
                // Routes by the entity's type string, passing its nid under the key each target
                // screen reads; a type matching none of the four codes does nothing on tap.
                if (TextUtils.equals("2", entity.getType())) {//短视频
                    startActivity(new Intent(context, VideoNewDetailActivity.class).putExtra("thumbimg", entity.getTitleimg()).putExtra("videoId", entity.getNid()));
                } else if ("1".equals(entity.getType())) {//新闻
                    startActivity(new Intent(context, NewsDetailMuiltActivity.class).putExtra("newsId", entity.getNid()));
                } else if ("-109".equals(entity.getType())) {//专栏
                    startActivity(new Intent(context, LeaderDetailActivity.class).putExtra("columnId", entity.getNid()));
                } else if ("-103".equals(entity.getType())) {//股吧
                    startActivity(new Intent(context, StockCommentListActivity.class).putExtra("uid", entity.getNid()));
                }
            }
        });
        collectAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // The item is captured when the dialog opens. Its id is used only once the server
                // confirms the delete.
                CollectEntity item = collectAdapter.getItem(position);
                // Uses the same button layout as the clear dialog: the negative button confirms
                // and passes the captured item's nid to deleteCollect.
                dialog = new AlertDialog.Builder(context).setTitle(R.string.clear_collect_title)
                        .setMessage(R.string.collect_delete_msg)
                        .setPositiveButton(R.string.clear_collect_cancel, null)
                        .setNegativeButton(R.string.clear_collect_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteCollect(item.getNid());
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                return true;
            }
        });
    }

    /**
     * The collect id is sent as nid. On success the row with that id is removed, and the empty view
     * appears when the last row goes.
     */
    private void deleteCollect(String collectid) {
        List<RequestParam> params = new ArrayList();
        params.add(new RequestParam("nid", collectid));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COLLECT_DELATE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.collect_delete_success));
                // Matches by nid, not by position, so the right row goes even if the list changed
                // while the request was pending. The break removes only the first match when nids
                // repeat.
                for (CollectEntity entity : collectAdapter.getAllData()) {
                    if (TextUtils.equals(collectid, entity.getNid())) {
                        collectAdapter.remove(entity);
                        break;
                    }
                }
                if (collectAdapter.getCount() == 0) {
                    easyRecyclerView.showEmpty();
                }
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

    @Override
    public void initData() {
        // The first load uses the page field's starting value of 1.
        loadData(page);
    }

    /**
     * The parameter shadows the page field, so each callback checks the page it was sent for, not
     * whatever the field holds when the response arrives.
     */
    private void loadData(final int page) {
        List<RequestParam> params = new ArrayList();
        params.add(new RequestParam("page", String.valueOf(page)));
        params.add(new RequestParam("size", String.valueOf(size)));
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));

        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COLLECT_LIST, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("data", data);
                List<CollectEntity> entities = JSON.parseArray(data, CollectEntity.class);

                // Only page 1 clears old rows. A refresh therefore replaces the list, and later
                // pages append: with size 10, page 2 adds rows 11 to 20.
                if (page == 1)
                    collectAdapter.clear();

                collectAdapter.addAll(entities);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // On a refused request an empty addAll still reaches the adapter's more/no-more
                // handling, then the empty view is shown if nothing is listed.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    collectAdapter.addAll(new ArrayList());
                    if (collectAdapter.getCount() == 0)
                        easyRecyclerView.showEmpty();
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Refresh starts again from page 1, so the callback clears the rows before adding.
        page = 1;
        loadData(page);
    }

    @Override
    public void onMoreShow() {
        // Pre-increment advances the field before the request is sent, so each footer appearance
        // asks for the page after the last one requested.
        loadData(++page);

    }

    @Override
    public void onMoreClick() {
    }
}
