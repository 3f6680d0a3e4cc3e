/*
 * Header item for a RecyclerArrayAdapter that inflates a fixed stock-indicator layout and binds
 * nothing, so its content stays static.
 */
package com.jalvirel.finet.ui.quotation.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;

public class StockIndicatorHeadView implements RecyclerArrayAdapter.ItemView {

    private Context mContext;

    public StockIndicatorHeadView(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Each call inflates a new view with no parent, so the layout root's layout_ attributes
        // are not applied at inflation.
        return View.inflate(mContext, R.layout.content_stock_indicator_cn, null);
    }

    @Override
    public void onBindView(View headerView) {

    }
}
