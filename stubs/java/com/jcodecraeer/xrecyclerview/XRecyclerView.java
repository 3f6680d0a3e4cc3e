package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), written from the app's calls: a
// RecyclerView that calls onRefresh when pulled down at its top and onLoadMore when scrolled to its
// end, and draws a spinner at the top or bottom until refreshComplete / loadMoreComplete.
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final float mDensity;
    private final Paint mSpinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoadingListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mSpinnerPaint.setStyle(Paint.Style.STROKE);
        mSpinnerPaint.setStrokeWidth(3 * mDensity);
        mSpinnerPaint.setColor(0xFF999999);
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** The stand-in has one spinner, drawn whatever the style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        mRefreshing = false;
        invalidate();
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull of 60dp while the list is at its top starts a refresh.
                if (mPullRefreshEnabled && mListener != null && !mRefreshing && mDownY >= 0
                        && !canScrollVertically(-1) && ev.getY() - mDownY > 60 * mDensity) {
                    mRefreshing = true;
                    mDownY = -1;
                    invalidate();
                    mListener.onRefresh();
                }
                break;
            default:
                mDownY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a scroll down that reaches the end asks for more, not a layout pass.
        if (dy > 0 && mListener != null && !mLoadingMore && !mRefreshing && !canScrollVertically(1)) {
            mLoadingMore = true;
            invalidate();
            mListener.onLoadMore();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!mRefreshing && !mLoadingMore) {
            return;
        }
        float radius = 10 * mDensity;
        float cx = getWidth() / 2f;
        float cy = mRefreshing ? 3 * radius : getHeight() - 3 * radius;
        float start = (SystemClock.uptimeMillis() / 3) % 360;
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), start, 270, false, mSpinnerPaint);
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
