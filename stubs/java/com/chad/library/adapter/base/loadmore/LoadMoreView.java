package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Stand-in for BRVAH's LoadMoreView (BaseRecyclerViewAdapterHelper 2.x), written from the app's
// calls: the footer BaseQuickAdapter shows while it loads the next page and at the end of the
// list. A subclass names the layout and the loading, fail and end views in it.
public abstract class LoadMoreView {

    protected abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** For BaseQuickAdapter: inflates the footer. */
    public final View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** For BaseQuickAdapter: shows the loading view, or the end or fail view. */
    public final void show(View footer, boolean end, boolean fail) {
        setVisible(footer, getLoadingViewId(), !end && !fail);
        setVisible(footer, getLoadEndViewId(), end);
        setVisible(footer, getLoadFailViewId(), fail);
    }

    private static void setVisible(View footer, int id, boolean visible) {
        View view = footer.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
