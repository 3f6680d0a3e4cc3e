/*
 * Lets a TextView's ClickableSpans react to touches without the view scrolling or taking clicks
 * itself. onTouchEvent uses spanAt to find the span under the finger: on press it selects the
 * span's text, on release it calls the span's onClick, and a touch that hits no span returns false
 * so the row gets it.
 */
package com.jalvirel.finet.ui.chat;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes the ClickableSpans of a chat message (stock codes) tappable without making the text view
 * scroll, select or take clicks itself: a touch that lands on a span is handled (tap = span's
 * onClick), any other touch is passed on to the row.
 */
public class ClickableMovementMethod extends BaseMovementMethod {
    /**
     * Created on the first getInstance call and then shared; it holds no per-view state, so one
     * instance serves every text view.
     */
    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // Only press and release matter; returning false for moves and other actions passes them
        // on instead of consuming them.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return false;
        }
        ClickableSpan span = spanAt(widget, buffer, event);
        if (span == null) {
            // Clears any highlight left from an earlier press on a span before the touch is passed
            // on.
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget);
        } else {
            // On press, selecting the span's range highlights it while the finger is down; the
            // span fires only on release.
            Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
        }
        return true;
    }

    private static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates, e.g. touch x 50 with left padding 10 and
        // scrollX 0 gives 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal snaps to the nearest character, so without this check a tap in
        // the empty space past a line's end would hit a span at that end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // Where spans overlap, only the first one returned gets the touch.
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Starts each text with no selection, so no span shows as highlighted before it is
        // pressed.
        Selection.removeSelection(text);
    }
}
