package com.jalvirel.finet.ui.kline;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.jalvirel.finet.ui.kline.view.PriceF;

import java.util.ArrayList;

/**
 * Upper chart panel. Unlike the bottom chart, time arrives with each draw call, not in setData.
 */
public interface TopChartInterface {
	void setData(ArrayList<KLineModel.KData> kDataList,
			Rect mTopChartRectF, PriceF mPriceF, float mScale);

	void setAxisXGravity(int gravity);

	void draw(Canvas canvas,int time);

	void drawCrossCoordinate(Canvas cacas,KLineModel.KData kData,int time);

}
