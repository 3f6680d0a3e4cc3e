/*
 * Callback taking only a list position, for delete actions on items.
 */
package com.jalvirel.finet.adapter;

public interface OnItemClickDelListner {

    void onItemClickDel(final int position);
}
