package com.jalvirel.finet.ui.chat;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.lang.reflect.Field;

/** What the chat tests share: the row a user sees at a list position, a tab, a row's text. */
final class ChatTests {

    private ChatTests() {
    }

    static RecyclerView rv(View list) {
        return list instanceof EasyRecyclerView ? ((EasyRecyclerView) list).getRecyclerView() : (RecyclerView) list;
    }

    /** The number of rows of a list. */
    static int count(View list) {
        RecyclerView.Adapter<?> adapter = rv(list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row view at an adapter position, laid out as on screen (EasyRecyclerView or RecyclerView). */
    static View item(View list, int position) {
        RecyclerView rv = rv(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    /**
     * What a pull far enough down a pull-to-refresh layout does: the spinner shows and the layout
     * calls its listener (read from the layout, which keeps it private).
     */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the tab at a position of a segment or sliding tab bar. */
    static void clickTab(Activity activity, int barId, int position) {
        ViewGroup bar = (ViewGroup) activity.findViewById(barId);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(position).performClick();
    }
}
