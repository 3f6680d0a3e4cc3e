package com.flyco.tablayout.listener;

// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout 2.x), written from the
// app's calls: onTabSelect when another tab is tapped, onTabReselect when the current one is.
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
