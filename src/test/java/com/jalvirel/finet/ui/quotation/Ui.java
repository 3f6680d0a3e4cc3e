package com.jalvirel.finet.ui.quotation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvirel.finet.utils.ClickUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the quote tests do on screen: wait with the clock running, find texts, tap them. */
final class Ui {

    private Ui() {
    }

    /** Runs the main looper with its clock moving on (delayed posts, frames) until the condition holds, or fails. */
    static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 600; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * Lets 0.4 s pass, so that the app's double-tap guard takes the next tap; the guard's last tap
     * is static and outlives a test's clock, so it is cleared too.
     */
    static void pause() {
        try {
            Field last = ClickUtil.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The shown TextView with this text under root, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Waits for the text, then taps it (or the clickable view that holds it), a user's pause after the last tap. */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        await(() -> find(root, text) != null);
        pause();
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the text in the dialog that shows it. */
    static void tapInDialog(String text) {
        await(() -> dialogWith(text) != null);
        tap(dialogWith(text), text);
    }

    private static View dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The data rows of an EasyRecyclerView's adapter. */
    static RecyclerArrayAdapter<?> adapter(EasyRecyclerView list) {
        return (RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter();
    }

    /** Scrolls the list to adapter position and taps that row. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        pause();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The activity the given one started last, checked to be of class c. */
    static Intent started(Activity from, Class<?> c) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        if (!next.getComponent().getClassName().equals(c.getName())) {
            fail("started " + next.getComponent().getClassName());
        }
        return next;
    }
}
