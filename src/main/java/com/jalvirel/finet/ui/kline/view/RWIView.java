/*
 * A bottom-chart slot that draws nothing itself: draw is empty, and drawCrossCoordinate and
 * drawAxisYTitle only call BaseBottomChartView.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.jalvirel.finet.ui.kline.KLineModel;

public class RWIView extends BaseBottomChartView {

    public RWIView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
    }


    @Override
    public void drawCrossCoordinate(Canvas canvas, PointF touchPoint, KLineModel.KData data) {
        super.drawCrossCoordinate(canvas, touchPoint, data);
    }

    @Override
    public void drawAxisYTitle(Canvas canvas) {
        super.drawAxisYTitle(canvas);
    }

}
