/*
 * Wraps one inner title view in a FrameLayout and forwards each navigator call to it, once one is
 * set. The inner title sits at child index 0, so badge views added after it are drawn on top of
 * it. When auto-cancel is on, a selection removes every child except the inner title.
 */
package com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Frame around a title that may also hold badges (the frame's other children). It passes every
 * event to the inner title; with auto-cancel, selecting the title removes its badges.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private boolean mAutoCancelBadge;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView != null) {
            // The old title is removed first, so only one inner title is a child at any time.
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        // The cast requires the title to be a View. It goes to index 0, below any badges, and
        // fills the frame.
        addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            // Walks backwards because removeViewAt shifts the later children down; a forward walk
            // would skip the child after each removal.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) != mInnerPagerTitleView) {
                    removeViewAt(i);
                }
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent);
        }
    }
}
