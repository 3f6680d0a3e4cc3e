/*
 * Callback for clicks on an expandable tree row, receiving the node plus list-click arguments.
 */
package com.jalvirel.finet.adapter.tree;

import android.view.View;
import android.widget.AdapterView;

public interface OnExpandableItemClickListerner<T  extends Node<T>> {
    void onExpandableItemClick(T node,AdapterView<?> parent, View view, int position);

}
