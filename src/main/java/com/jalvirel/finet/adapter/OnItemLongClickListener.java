/*
 * Long-click callback taking the view and position, returning a boolean result.
 */
package com.jalvirel.finet.adapter;

import android.view.View;

/**
 * desc :  点击事件监听接口
 */

public interface OnItemLongClickListener {
    boolean onItemLongClick(View v, int pos);
}
