package com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the navigator's titles and its indicator (which may be null: no indicator).
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Share of the width the title gets in adjust mode.
     */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
