/*
 * Callback for scroll position changes of an ObservableScrollView.
 */
package com.jalvirel.finet.view;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}
