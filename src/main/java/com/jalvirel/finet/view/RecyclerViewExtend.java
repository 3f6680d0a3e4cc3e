package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The quotation lists' RecyclerView (inside a SwipeRefreshLayout).
 */
public class RecyclerViewExtend extends RecyclerView {

    public RecyclerViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
