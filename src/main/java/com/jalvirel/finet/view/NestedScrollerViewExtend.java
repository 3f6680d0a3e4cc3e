package com.jalvirel.finet.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Outer scroller that RecyclerViewOther looks for when it asks its ancestors not to intercept
 * horizontal drags.
 */
public class NestedScrollerViewExtend extends NestedScrollView {

    public NestedScrollerViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
