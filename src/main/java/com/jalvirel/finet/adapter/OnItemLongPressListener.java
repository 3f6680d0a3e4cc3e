/*
 * Long-press callback with the pressed view and position, returning nothing.
 */
package com.jalvirel.finet.adapter;

import android.view.View;

public interface OnItemLongPressListener {


    void onItemLongPress(View view ,int position);
}
