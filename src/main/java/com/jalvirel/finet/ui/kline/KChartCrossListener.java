package com.jalvirel.finet.ui.kline;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalvirel.finet.ui.kline.view.KChartView;
import com.jalvirel.finet.ui.kline.view.KchartVolumeView;

import java.util.ArrayList;

/**
 * Cross-hair of the K-line chart: a long press shows it on the candle nearest to the finger (at
 * its close) and it follows the finger until release; a tap is the chart's click.
 */
public class KChartCrossListener {
    private final GestureDetector mGestureDetector;
    private ArrayList<KLineModel.KData> mDatas;
    private View.OnClickListener mOnClickListener;
    private boolean mShowCross;
    private KChartView mChart;
    private KchartVolumeView mVolumeView;

    public KChartCrossListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mChart);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mShowCross = true;
                mChart.getParent().requestDisallowInterceptTouchEvent(true);
                moveCross(e.getX());
            }
        });
    }

    public void setData(ArrayList<KLineModel.KData> datas) {
        mDatas = datas;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /** Every touch of the chart area comes here (x, y relative to the K-line chart). */
    public void SetOnTouch(KChartView chart, KchartVolumeView volumeView, MotionEvent event) {
        mChart = chart;
        mVolumeView = volumeView;
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mShowCross) {
                    moveCross(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mShowCross) {
                    mShowCross = false;
                    chart.getParent().requestDisallowInterceptTouchEvent(false);
                    // (0, 0) hides the cross; a null candle tells the chart's touch listener so.
                    chart.setTouchPoint(new PointF(0, 0));
                    chart.setCurrentData(null);
                }
                break;
            default:
                break;
        }
    }

    /** Puts the cross on the drawn candle nearest to view x (candle x are content positions). */
    private void moveCross(float x) {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        float contentX = x + mChart.getScrollX();
        KLineModel.KData nearest = null;
        for (KLineModel.KData data : mDatas) {
            float dataX = data.getScreenXLocation();
            if (dataX < mChart.borderRect.left || dataX > mChart.borderRect.right) {
                continue;
            }
            if (nearest == null || Math.abs(dataX - contentX) < Math.abs(nearest.getScreenXLocation() - contentX)) {
                nearest = data;
            }
        }
        if (nearest == null) {
            return;
        }
        mChart.setCurrentData(nearest);
        if (mVolumeView != null) {
            mVolumeView.setCurrentData(nearest);
        }
        mChart.setTouchPoint(new PointF(nearest.getScreenXLocation(), nearest.getScaleClosePrice()));
    }
}
