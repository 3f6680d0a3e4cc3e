/*
 * Holds one CommonNavigator as its only child and hands the pager events on to it. The three event
 * methods are package-private, so in this code only ViewPagerHelper reaches them; before
 * setNavigator is called they do nothing.
 */
package com.jalvirel.finet.view.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.CommonNavigator;

/**
 * Frame holding a navigator (the tab strip); ViewPagerHelper passes it the pager's events.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        mNavigator = navigator;
        // Any earlier navigator is removed, so a second call replaces it rather than stacking a
        // new one.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
