package com.jalvirel.finet.ui.kline;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.jalvirel.finet.ui.kline.view.PriceF;

import java.util.ArrayList;

/**
 * Upper chart panel. Unlike the bottom chart, scrollX arrives with each draw call, not in setData.
 */
public interface TopChartInterface {
	void setData(ArrayList<KLineModel.KData> kDataList,
			Rect borderRect, PriceF pricef, float singleWidth);

	void setAxisXGravity(int gravity);

	void draw(Canvas canvas,int scrollX);

	void drawCrossCoordinate(Canvas canvas,KLineModel.KData kData,int fontSize);

}
