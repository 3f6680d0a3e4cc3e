package com.jalvirel.finet.ui.home.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the account screens: taps, typing, list rows and dialog buttons. */
final class Screens {

    private Screens() {
    }

    /** A tap, then the frame ends (ButterKnife takes one click per frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String startedClass(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static RecyclerArrayAdapter<?> adapter(Activity a, int listId) {
        return (RecyclerArrayAdapter<?>) ((EasyRecyclerView) a.findViewById(listId)).getRecyclerView().getAdapter();
    }

    /** The row at position of an EasyRecyclerView, laid out as on screen. */
    static View row(Activity a, int listId, int position) {
        RecyclerView rv = ((EasyRecyclerView) a.findViewById(listId)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps a button of the alert dialog on screen. */
    static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
