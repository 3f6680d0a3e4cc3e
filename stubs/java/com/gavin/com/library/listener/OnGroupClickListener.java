package com.gavin.com.library.listener;

// Stand-in for StickyDecoration's OnGroupClickListener (com.gavin.com.library), written from the
// app's calls: a tap on a group header; position is the row it was drawn above.
public interface OnGroupClickListener {
    void onClick(int position, int id);
}
