/*
 * Long-press callback for an expandable tree row, receiving the node plus list-click arguments.
 */
package com.jalvirel.finet.adapter.tree;

import android.view.View;
import android.widget.AdapterView;

public interface OnExpandableItemLongClickListener<T  extends Node<T>> {
    void onExpandableItemLongClick(T node,AdapterView<?> parent, View view, int position);

}
