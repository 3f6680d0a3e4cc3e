package com.chad.library.adapter.base.entity;

// Stand-in for BRVAH's MultiItemEntity (BaseRecyclerViewAdapterHelper 2.x), written from the
// app's calls: an item that tells BaseMultiItemQuickAdapter which layout it takes.
public interface MultiItemEntity {
    int getItemType();
}
