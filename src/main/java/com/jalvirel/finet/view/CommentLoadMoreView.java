package com.jalvirel.finet.view;

/**
 * Load-more footer of the comment list; same footer layout as the home feed.
 */
public class CommentLoadMoreView extends HomeLoadMoreView {
}
