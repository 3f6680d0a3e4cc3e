package com.jalvirel.finet.helper;

import com.jalvirel.finet.adapter.ItemDragHelperCallback;

/**
 * The same drag callback under the name the sort editors (BaseSortAdapter family) import; its
 * OnItemMoveListener is ItemDragHelperCallback.OnItemMoveListener.
 */
public class ItemDragHelperCallback2 extends ItemDragHelperCallback {

    public ItemDragHelperCallback2(OnItemMoveListener onItemMoveListener) {
        super(onItemMoveListener);
    }
}
