package com.jude.easyrecyclerview.swipe;

import android.content.Context;

// Stand-in for EasyRecyclerView's swipe.SwipeRefreshLayout (com.jude:easyrecyclerview), written
// from the app's calls: the support SwipeRefreshLayout that EasyRecyclerView puts around its list.
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }
}
