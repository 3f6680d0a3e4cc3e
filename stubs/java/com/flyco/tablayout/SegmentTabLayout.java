package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

// Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout 2.x), written from the
// app's calls: a row of equal text segments in a border; the current one is filled.
public class SegmentTabLayout extends TabRow {

    private static final int COLOR = 0xFF2B6CC4;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.round(density), COLOR);
        border.setCornerRadius(4 * density);
        mTabs.setBackground(border);
    }

    public void setTabData(String[] titles) {
        addTabs(titles);
    }

    @Override
    void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? Color.WHITE : COLOR);
            tab.setBackgroundColor(selected ? COLOR : Color.TRANSPARENT);
        }
    }
}
