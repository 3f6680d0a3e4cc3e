package com.jalvirel.finet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Panel that keeps touches from reaching the views beneath it. It reports a resize when it grows
 * after having been laid out, which is what happens when the soft keyboard closes.
 */
public class NoTouchRelativeLayout extends RelativeLayout {
    private OnResizeListener onResizeListener;

    public interface OnResizeListener {
        void OnResize();
    }

    public NoTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.onResizeListener = onResizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout after the panel is shown: that is no resize.
        if (onResizeListener != null && oldh > 0 && h > oldh) {
            onResizeListener.OnResize();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
