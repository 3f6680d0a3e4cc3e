package com.jalvirel.finet.ui.kline;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.jalvirel.finet.ui.kline.view.KChartView;

import java.util.ArrayList;

/**
 * Horizontal drag and fling of the K-line chart. Dragging on past the oldest candle asks the
 * bottom listener for older data, once per data size (a page that adds nothing is not asked for
 * again). A long press belongs to the cross-hair, so the gesture then does not scroll.
 */
public class KChartScrollListener {
    private final GestureDetector mGestureDetector;
    private KChartView mChart;
    private OverScroller mScroller;
    private ArrayList<KLineModel.KData> mDatas;
    private KChartView.kChartToBottomListener mToBottomListener;
    private boolean mLongPressed;
    private int mRequestedSize = -1;

    public KChartScrollListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mLongPressed = false;
                // A touch stops a running fling.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLongPressed = true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mLongPressed) {
                    return false;
                }
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    mChart.getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrollBy(distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mLongPressed) {
                    return false;
                }
                mChart.fling((int) -velocityX);
                return true;
            }
        });
    }

    public void SetOnTouch(KChartView chart, MotionEvent event, OverScroller scroller,
                           ArrayList<KLineModel.KData> kDatas, KChartView.kChartToBottomListener toBottomListener) {
        mChart = chart;
        mScroller = scroller;
        mDatas = kDatas;
        mToBottomListener = toBottomListener;
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chart.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    private void scrollBy(float distanceX) {
        int x = (int) (mChart.getScrollX() + distanceX);
        if (x <= 0) {
            x = 0;
            // Dragging right at the oldest candle.
            if (distanceX < 0 && mToBottomListener != null && mDatas != null && mDatas.size() != mRequestedSize) {
                mRequestedSize = mDatas.size();
                mToBottomListener.theBottom();
            }
        }
        mChart.scrollTo(x, 0);
    }
}
