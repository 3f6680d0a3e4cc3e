/*
 * Click callback giving the clicked view and its list position.
 */
package com.jalvirel.finet.adapter;

import android.view.View;

/**
 *  点击事件监听接口
 */

public interface OnItemClickListener{
    void onItemClick(View v, int position);
}
