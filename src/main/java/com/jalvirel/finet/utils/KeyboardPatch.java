package com.jalvirel.finet.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a view's content above the soft keyboard in a window that draws under the system bars
 * (where adjustResize does not shrink the content): the view gets a bottom padding as tall as the
 * part of the window the keyboard covers.
 */
public class KeyboardPatch {
    private final View decorView;
    private final View contentView;

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int covered = decorView.getHeight() - r.bottom;
            int padding = covered > 0 ? covered : 0;
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), padding);
            }
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
}
