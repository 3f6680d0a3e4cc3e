package com.youth.banner.listener;

// Stand-in for youth Banner's OnBannerListener (com.youth.banner 1.4.x), written from the app's
// calls: a tap on the page at position.
public interface OnBannerListener {
    void OnBannerClick(int position);
}
