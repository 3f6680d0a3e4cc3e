package com.gavin.com.library.listener;

// Stand-in for StickyDecoration's GroupListener (com.gavin.com.library), written from the app's
// calls: the group name of the row at position; a change of name starts a new group, null has none.
public interface GroupListener {
    String getGroupName(int position);
}
