package com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs;

/**
 * A title of the navigator. Selection changes its look at once; while the pager scrolls, the
 * title being left and the one being entered get the fraction of the move.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * enterPercent goes from 0 (away) to 1 (fully current).
     */
    void onEnter(int index, int totalCount, float enterPercent);

    /**
     * leavePercent goes from 0 (fully current) to 1 (away).
     */
    void onLeave(int index, int totalCount, float leavePercent);
}
