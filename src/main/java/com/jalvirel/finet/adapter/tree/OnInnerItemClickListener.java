/*
 * Click callback for an inner tree row, receiving its node plus list-click arguments.
 */
package com.jalvirel.finet.adapter.tree;

import android.view.View;
import android.widget.AdapterView;

public interface OnInnerItemClickListener<T  extends Node<T>> {
    void onClick(T node,AdapterView<?> parent, View view, int position);

}
