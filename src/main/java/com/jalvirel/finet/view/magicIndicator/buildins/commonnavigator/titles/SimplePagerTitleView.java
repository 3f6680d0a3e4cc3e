/*
 * A centred, single-line text title whose colour switches between two set colours when the
 * navigator selects or deselects it; scroll progress does not affect it.
 */
package com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text title: the selected colour when current, the normal colour otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colours are 0, which is fully transparent, until their setters are called.
     */
    private int mSelectedColor;
    private int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Ten dp of padding on each side, for example 30 px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /**
     * Left empty: the colour changes only on selection, not gradually during a scroll.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }
}
