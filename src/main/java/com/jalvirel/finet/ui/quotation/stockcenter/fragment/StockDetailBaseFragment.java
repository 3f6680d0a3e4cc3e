package com.jalvirel.finet.ui.quotation.stockcenter.fragment;

import android.os.Bundle;

import com.jalvirel.finet.base.BaseFragment;

/**
 * A tab of the stock detail screen. Its newInstance puts the stock code under "param3" and the
 * exchange under "param4".
 */
public abstract class StockDetailBaseFragment extends BaseFragment {
    protected String stockCode;
    protected String stockExchange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockCode = getArguments().getString("param3");
            stockExchange = getArguments().getString("param4");
        }
    }
}
