/*
 * Bottom sheet listing portfolios in the dialog_select_group layout. Tapping a row passes its
 * position to the listener set with setOnClickListener and closes the sheet. The views and adapter
 * are built in the constructor, so setDatas works before the sheet is shown.
 */
package com.jalvirel.finet.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.my.portfolio.ProtfolioSelectAdapter;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;

import java.util.List;

public class ProtfolioSelectDialog extends BottomSheetDialog {
    private Context mContext;
    private RecyclerArrayAdapter.OnItemClickListener mOnClickListener;
    private NestedScrollView nestedScrollView;
    private ProtfolioSelectAdapter mAdapter;
    private EasyRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public ProtfolioSelectDialog(@NonNull Context context) {
        // Theme 0 lets BottomSheetDialog fall back to its default bottom sheet theme.
        super(context, 0);
        mContext=context;
        setContentView(R.layout.dialog_select_group);
        initView();
    }

    private void initView() {
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new ProtfolioSelectAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

              // Dismissal happens only when a listener is set. Without one, a tap neither reports
              // nor closes the sheet.
              if(mOnClickListener!=null){
                  mOnClickListener.onItemClick(position);
                  dismiss();
              }
            }
        });


    }

    /**
     * Replaces the whole list. The adapter is created in the constructor, so the null check always
     * passes here.
     */
    public void setDatas(List<ProtfolioEntity> datas) {

        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addAll(datas);
        }
    }

    /**
     * The listener receives the adapter position of the tapped row, not the entity.
     */
    public void setOnClickListener(RecyclerArrayAdapter.OnItemClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
