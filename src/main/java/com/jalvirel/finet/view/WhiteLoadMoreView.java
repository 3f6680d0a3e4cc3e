package com.jalvirel.finet.view;

/**
 * Load-more footer of the message lists; same footer layout as the home feed.
 */
public class WhiteLoadMoreView extends HomeLoadMoreView {
}
