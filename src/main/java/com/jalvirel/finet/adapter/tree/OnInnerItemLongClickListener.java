/*
 * Long-press callback for an inner tree row, receiving its node plus list-click arguments.
 */
package com.jalvirel.finet.adapter.tree;

import android.view.View;
import android.widget.AdapterView;

public interface OnInnerItemLongClickListener<T  extends Node<T>> {
    void onLongClick(T node,AdapterView<?> parent, View view, int position);

}
