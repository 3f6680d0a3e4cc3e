package com.jalvirel.finet.ui.alerts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A ListAdapter whose items form groups by getHeaderId, each group drawn beneath the view from
 * getHeaderView.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Returns the header view for the group that the item at the given position belongs to.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Returns an id identifying the group of the item at the given position; items with the same id share a header.
     */
    long getHeaderId(int position);
}
