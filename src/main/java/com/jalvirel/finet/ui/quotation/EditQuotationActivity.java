/*
 * Shows the quotation tab categories in a vertical list whose rows can be dragged to reorder them.
 * The categories arrive as a JSON array in the "quotationCategory" intent extra, which
 * QuotationFragment fills from its current tabs. They are parsed into Category objects and handed
 * to QuotationSortAdapter along with the key "quotationTabs". That is the same preference key
 * QuotationFragment reads when this screen returns. Dragging is driven by an ItemTouchHelper whose
 * callback is shared with the adapter.
 */
package com.jalvirel.finet.ui.quotation;

import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.adapter.QuotationSortAdapter;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.helper.ItemDragHelperCallback2;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.util.List;

/**
 * 编辑行情报价
 */

public class EditQuotationActivity extends BaseBackActivity {

    /**
     * List view holding the draggable category rows; set once in initViews.
     */
    private EasyRecyclerView mRecyclerView;

    @Override
    public int setContentView() {
        return R.layout.activity_quotation_edit;
    }

    @Override
    public void initViews() {

        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        FinetSettings.setBackGroundColor(context, mRecyclerView);

        // Must match the preference key QuotationFragment reads in initTabs and onActivityResult,
        // or reordering would not show up there.
        String saveKey = "quotationTabs";
        String quotationCategory = getIntent().getStringExtra("quotationCategory");
        List<Category> datas = JSON.parseArray(quotationCategory, Category.class);
        final QuotationSortAdapter adapter = new QuotationSortAdapter(context, datas, saveKey);
        mRecyclerView.setAdapter(adapter);

        // The adapter gets this same callback instance, so the touch helper and the adapter work
        // with one drag state.
        ItemDragHelperCallback2 itemDragHelperCallback = new ItemDragHelperCallback2(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        // The touch helper must attach to the inner RecyclerView that EasyRecyclerView wraps,
        // which getRecyclerView returns.
        itemTouchHelper.attachToRecyclerView(mRecyclerView.getRecyclerView());
        adapter.setItemDragHelperCallback(itemDragHelperCallback);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row click only logs its position; reordering happens through dragging alone.
                LogUtils.e("onItemClick position = " + position);
            }
        });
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
        // On API 23 and up the status bar is white with dark icons; older versions get the "ccc"
        // colour with light icons.
        if (Build.VERSION.SDK_INT >= 23) {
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

    @Override
    public void setTopBar() {

        TopBar topBar = new TopBar(context);
        topBar.setTitle(getString(R.string.edit_quotation));

    }
}
