/*
 * Gives a ListView adapter its row count, item lookup and row ids from a list held together with
 * its context. Subclasses supply only the row views.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list; subclasses write getView.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public BasicAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows before it are inserted or
        // removed.
        return position;
    }
}
