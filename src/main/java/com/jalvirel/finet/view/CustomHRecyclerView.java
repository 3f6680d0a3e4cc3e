package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Horizontal list placed inside rows of a vertical list; the adapters give it its layout manager.
 */
public class CustomHRecyclerView extends RecyclerView {

    public CustomHRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
