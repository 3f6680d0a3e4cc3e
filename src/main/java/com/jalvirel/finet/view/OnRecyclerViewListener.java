package com.jalvirel.finet.view;

public interface OnRecyclerViewListener {   //复写Recyclerview 的点击事件 ，长时间点击事件
    void onItemClick(int position);   //点击事件
    /**
     * Unlike the adapter's OnItemClickListener, these receive only the position and no View.
     */
    boolean onItemLongClick(int position);   //点长时间击事件

}
