/*
 * Lists the trade records of one portfolio and stock, and lets the user edit or delete them.
 * initData reads the portfolio id, portfolio name and stock code from the launching intent and
 * fetches the list. The JSON rows that come back replace the adapter contents. Row buttons in
 * TradeRecordAdapter call back here. Edit stamps the row with the portfolio id and name and opens
 * the shared AddTransactionPop, whose update callback refetches the list. Delete asks for
 * confirmation, posts the delete, then broadcasts RefreshPortfolioEvent and refetches.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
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
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 编辑交易界面
 */
public class TradeRecordActivity extends BaseBackActivity {

    /**
     * One pop serves every edit; each onUpdate tap loads a different row into it before making it
     * visible.
     */
    private AddTransactionPop mTransactionPop;
    private EasyRecyclerView mRecyclerView;
    private TradeRecordAdapter adapter;
    /**
     * Read from the intent in initData. It is sent with every list and delete request, and it is
     * stripped out of transaction ids before a delete.
     */
    private String portfolio_id;
    private String portfolio_name;
    private String stock_code;

    @Override
    public int setContentView() {
        return R.layout.activity_trade_record_cn;
    }

    @Override
    public void initViews() {
        mTransactionPop = findViewById(R.id.transaction_pop);
        // Update mode is set once here, because this screen only opens the pop for rows that
        // already exist.
        mTransactionPop.setUpdate(true);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TradeRecordAdapter(context);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.edit_transaction));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons are only available from API 23. Newer devices get a white bar with
        // dark text, and older ones an R.color.ccc bar with light text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initListeners() {
        adapter.setOnUpdateClickListener(new TradeRecordAdapter.OnUpdateClickListener() {
            @Override
            public void onUpdate(int position) {
                TradeRecordEntity transaction = adapter.getItem(position);
                // The row is stamped with this screen's portfolio id and name before the pop
                // receives it, so the pop has them when it saves.
                transaction.setPortfolio_id(portfolio_id);
                transaction.setPortfolio_name(portfolio_name);
                mTransactionPop.setTransaction(transaction);
                mTransactionPop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDelete(int position) {
                TradeRecordEntity item = adapter.getItem(position);
                showDeleteDialog(item.getTrans_id());
            }
        });

        mTransactionPop.setOnUpdateListener(new AddTransactionPop.OnUpdateListener() {
            @Override
            public void onUpdate() {
                // Whenever the pop reports an update, the whole list is fetched again instead of
                // patching the one edited row.
                getTransactionLists();
            }
        });
    }

    @Override
    public void initData() {
        portfolio_id = getIntent().getStringExtra("portfolio_id");
        portfolio_name = getIntent().getStringExtra("portfolio_name");
        stock_code = getIntent().getStringExtra("stock_code");
        // The extras must be read before this call, because the request sends these fields; a
        // missing extra leaves its field null.
        getTransactionLists();
    }

    /**
     * 获取交易列表
     */
    private void getTransactionLists() {
        String language;
        // Only an exact match with Constants.LANGUAGE_CN picks zhCN; any other language setting
        // falls back to zhTW.
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
            language = "zhCN";
        } else {
            language = "zhTW";
        }
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("portfolio_id", portfolio_id));
        params.add(new RequestParam("profile_id", UserUtil.getUserId(context)));
        params.add(new RequestParam("stock_code", stock_code));
        params.add(new RequestParam("language", language));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.transactionLists, params, true,
                new HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        try {
                            // If parsing throws, the catch leaves the old rows on screen, because
                            // clear only runs after parseArray has returned.
                            List<TradeRecordEntity> list = JSON.parseArray(data, TradeRecordEntity.class);
                            adapter.clear();
                            adapter.addAll(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onSuccess(Call call, Meta meta, String data) {
                        super.onSuccess(call, meta, data);
                        // A success flag other than "1" shows the server's message as a short
                        // toast, and the list is not touched here.
                        if (!TextUtils.equals("1", meta.getSuccess())) {
                            ToastUtil.showShort(context, meta.getMessage());
                        }
                    }
                });
    }

    /**
     * 删除确认弹框
     */
    private void showDeleteDialog(String transaction_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_confirm);
        builder.setPositiveButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteTransaction(transaction_id);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 删除某条交易数据
     */
    private void deleteTransaction(String transaction_id) {
        // The listed id has portfolio_id embedded in it, and every occurrence is removed to get
        // the id that is sent. For example, "P7T42" with portfolio "P7" becomes "T42".
        // portfolio_id must be non-null here, since String.replace throws on a null target.
        String serverTransactionId = transaction_id.replace(portfolio_id, "");
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("transaction_id", serverTransactionId));
        params.add(new RequestParam("portfolio_id",portfolio_id));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.deleteTransaction, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // Before the list is refetched, every RxBus subscriber to RefreshPortfolioEvent is
                // notified, so other screens can update their totals.
                ToastUtil.showLong(context, getString(R.string.delet_success));
                RxBus.getInstance().post(new RefreshPortfolioEvent());
                getTransactionLists();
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
