package com.jalvirel.finet.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jalvirel.finet.R;

/**
 * Load-more footer of the home feed: view_load_more holds the loading, failed and end states.
 */
public class HomeLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
