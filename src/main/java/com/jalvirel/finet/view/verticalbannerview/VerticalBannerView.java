/*
 * Keeps two item views stacked vertically, one showing and one waiting just below it. A posted
 * task fills the hidden view with the next item, slides both views up by one banner height, then
 * swaps their roles and returns them to rest, and it reposts itself each time. setAdapter must be
 * called before notifyDataChanged or the switch task runs, because both use the adapter and the
 * two views.
 */
package com.jalvirel.finet.view.verticalbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One-line ticker: shows one adapter item at a time and, once started, slides the next one up
 * from below every few seconds, looping over the items.
 */
public class VerticalBannerView extends LinearLayout {
    /**
     * The gap between switches and the length of each slide, in milliseconds; the 500 ms slide
     * ends well inside the 4000 ms gap.
     */
    private static final long GAP = 4000;
    private static final long ANIM_DURATION = 500;
    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    private int mPosition;
    private boolean isStarted;

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter, or with fewer than two items, the task ends without reposting.
            // Switching then stays stopped until start, a data change or a reattachment posts the
            // task again.
            if (mAdapter == null || mAdapter.getCount() < 2) {
                return;
            }
            final int height = getHeight();
            // Wraps around: with 3 items, position 2 goes back to 0.
            mPosition = (mPosition + 1) % mAdapter.getCount();
            mAdapter.setItem(mSecondView, mAdapter.getItem(mPosition));
            mFirstView.animate().translationY(-height).setDuration(ANIM_DURATION).start();
            mSecondView.animate().translationY(-height).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The view that slid in becomes the first child again, back at rest.
                    View shown = mSecondView;
                    mSecondView = mFirstView;
                    mFirstView = shown;
                    // Clearing both translations and moving the shown view to index 0 puts it back
                    // in the visible slot, with the other view below it, ready for the next
                    // switch.
                    mFirstView.setTranslationY(0);
                    mSecondView.setTranslationY(0);
                    removeView(mFirstView);
                    addView(mFirstView, 0);
                }
            }).start();
            // The next switch is timed from the start of this one, not from the end of the slide.
            postDelayed(this, GAP);
        }
    };

    public void setAdapter(BaseBannerAdapter adapter) {
        if (mAdapter != null) {
            // Unhooks the previous adapter, so its setData no longer reaches this view.
            mAdapter.setBannerView(null);
        }
        mAdapter = adapter;
        mAdapter.setBannerView(this);
        removeAllViews();
        mFirstView = adapter.getView(this);
        mSecondView = adapter.getView(this);
        addView(mFirstView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSecondView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        notifyDataChanged();
    }

    @SuppressWarnings("unchecked")
    void notifyDataChanged() {
        mPosition = 0;
        // Only the first view is filled here; the second view gets its item when a switch begins.
        if (mAdapter.getCount() > 0) {
            mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        }
        if (isStarted) {
            // Restarting the timer gives the first item a full gap before the next switch.
            removeCallbacks(mSwitchTask);
            postDelayed(mSwitchTask, GAP);
        }
    }

    /**
     * Starts (or restarts) the switching; calling it again does not speed it up.
     */
    public void start() {
        isStarted = true;
        removeCallbacks(mSwitchTask);
        postDelayed(mSwitchTask, GAP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The banner is one item high; both item views get that height, the second waiting
        // below the visible area.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height;
        // Otherwise the banner takes the first child's natural height plus padding, within the
        // parent's limit. A 48 px item with no padding under an at-most 200 px spec gives 48.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || getChildCount() == 0) {
            height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        } else {
            getChildAt(0).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = resolveSize(getChildAt(0).getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStarted) {
            removeCallbacks(mSwitchTask);
            postDelayed(mSwitchTask, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending switch while the view is off the window; onAttachedToWindow reposts
        // it if start has been called.
        removeCallbacks(mSwitchTask);
        super.onDetachedFromWindow();
    }
}
