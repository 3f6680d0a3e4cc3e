package com.jalvirel.finet.ui.alerts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the old text-live list (a list whose StickyListHeadersAdapter groups carry
 * headers). The text-live screen now uses a RecyclerView with sticky decorations, and only keeps
 * a field of this type.
 */
public class StickyListHeadersListView extends FrameLayout {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
