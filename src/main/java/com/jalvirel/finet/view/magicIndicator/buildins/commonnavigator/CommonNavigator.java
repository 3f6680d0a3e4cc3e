/*
 * setAdapter rebuilds the whole strip: titles into a LinearLayout, the indicator laid over them in
 * one FrameLayout, and that frame wrapped in a horizontal scroll view unless adjust mode is on.
 * After each layout the titles' bounds go to the indicator. Scroll callbacks send each title an
 * enter or leave fraction, page selection switches the selected look, and the idle state resets
 * every title to the settled look for mCurrentIndex.
 */
package com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip built from a CommonNavigatorAdapter: a row of titles with the indicator drawn over
 * them. In adjust mode the titles share the full width by their weights; otherwise they keep
 * their own widths and the row scrolls. Call setAdjustMode before setAdapter.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mCurrentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Only init reads this, so a change takes effect on the next setAdapter.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    private void init() {
        removeAllViews();
        // Each rebuild starts at index 0, so the first title looks selected until onPageSelected
        // reports the pager's real page.
        mCurrentIndex = 0;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Title views are cast to View here and back to IPagerTitleView later, so the
            // adapter's titles must be both.
            View title = (View) mAdapter.getTitleView(context, i);
            // In adjust mode the width is 0 and the weight shares out the full width; otherwise
            // each title keeps its own width.
            LinearLayout.LayoutParams params = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i))
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleContainer.addView(title, params);
        }
        mIndicator = mAdapter.getIndicator(context);
        // An indicator that is not a View is not added, though it still gets positions and page
        // events.
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            // Wrap-content lets the row grow past the screen and scroll; fill-viewport stretches
            // it when the titles are narrower.
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null && mTitleContainer != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
                View title = mTitleContainer.getChildAt(i);
                // Bounds are relative to the title container, which fills the same frame as the
                // indicator, so they are in the indicator's own coordinates.
                bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
            }
            mIndicator.onPositionDataProvide(bounds);
        }
    }

    /**
     * Gives every title its final look for the current index.
     */
    private void showSelection() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mCurrentIndex) {
                title.onSelected(i, count);
                // The current title gets a leave fraction of 0 and every other title 1, the two
                // settled ends of the transition.
                title.onLeave(i, count, 0);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                // E.g. position 2 with offset 0.3: title 2 leaves by 0.3, title 3 enters by 0.3
                // and all the others stay fully left.
                title.onLeave(i, count, positionOffset);
            } else if (i == position + 1) {
                title.onEnter(i, count, positionOffset);
            } else {
                title.onLeave(i, count, 1);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mTitleContainer == null) {
            return;
        }
        // Recorded so that showSelection on the idle state settles on this page.
        mCurrentIndex = position;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // A scroll that stops between pages (e.g. interrupted) still leaves clean titles.
        if (state == ViewPager.SCROLL_STATE_IDLE && mTitleContainer != null) {
            showSelection();
        }
    }
}
