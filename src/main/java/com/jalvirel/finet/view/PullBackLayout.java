/*
 * Runs a drag-to-dismiss gesture in two stages: onInterceptTouchEvent watches touches meant for
 * the children and takes over once a downward drag passes the touch slop; onTouchEvent then shifts
 * every child by translationY, reports progress and, on release, chooses between completion and an
 * animated return. The dragging flag and the VelocityTracker are shared by both handlers, set by
 * startDrag and cleared on up or cancel.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Frame whose content can be dragged down to close the screen. While dragging, the callback gets
 * the progress (drag distance / height). Released past a sixth of the height, or flung down, it
 * reports completion; otherwise the content slides back and the pull is cancelled.
 */
public class PullBackLayout extends FrameLayout {
    private final int touchSlop;
    private final int minFlingVelocity;
    private Callback callback;
    private VelocityTracker velocityTracker;
    /**
     * Start of the gesture; startDrag moves downY to where the drag began, so the content starts
     * at offset zero and does not jump by the slop.
     */
    private float downX, downY;
    private boolean dragging;

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is eight times the system minimum; a minimum of 50 px/s would need
        // more than 400 px/s downward.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a downward, mostly vertical drag with a single finger starts a pull.
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > Math.abs(dx)) {
                    startDrag(ev);
                }
                break;
        }
        // Returning true takes the gesture: the children get ACTION_CANCEL and later events go to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Reached when no child took the down; claiming it here keeps the rest of the
                // gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // On this path only the downward distance is tested against the slop, without
                    // the one-finger and mostly-vertical checks.
                    if (event.getY() - downY <= touchSlop) {
                        return true;
                    }
                    startDrag(event);
                }
                velocityTracker.addMovement(event);
                // Clamped at zero, so dragging back above the start point leaves the content where
                // it started.
                float offset = Math.max(0, event.getY() - downY);
                setContentOffset(offset);
                if (callback != null && getHeight() > 0) {
                    // For example, 300 px dragged on a 1200 px high layout gives 0.25; the height
                    // check avoids dividing by zero before layout.
                    callback.onPull(offset / getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    dragging = false;
                    float distance = event.getY() - downY;
                    // On a 1200 px layout a release more than 200 px down completes; a cancelled
                    // gesture always springs back, however far it went.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && (distance > getHeight() / 6f || velocity > minFlingVelocity)) {
                        if (callback != null) {
                            callback.onPullComplete();
                        }
                    } else {
                        for (int i = 0; i < getChildCount(); i++) {
                            getChildAt(i).animate().translationY(0).start();
                        }
                        if (callback != null) {
                            callback.onPullCancel();
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        downY = event.getY();
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        // Stops parent scrollers from taking the gesture back in the middle of a pull.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (callback != null) {
            callback.onPullStart();
        }
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }
}
