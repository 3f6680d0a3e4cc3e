package com.jalvirel.finet.view.magicIndicator;

import android.content.Context;

import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Title that is full size when current and shrinks to MIN_SCALE as the pager moves away from it.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
