/*
 * Base class for the quotation child fragments that QuotationFragment's refresh button reloads
 * through onRefresh.
 */
package com.jalvirel.finet.ui.quotation;

import com.jalvirel.finet.base.BaseFragment;

public abstract class BaseHKFragment extends BaseFragment {
    
    public abstract void onRefresh();
}
