/*
 * Contract for a lower chart panel: setData hands it the candles, drawing bounds, price range,
 * per-candle width, scroll offset and background color, and the panel then draws its body, its
 * Y-axis labels and a crosshair readout.
 */
package com.jalvirel.finet.ui.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import com.jalvirel.finet.ui.kline.view.PriceF;

import java.util.ArrayList;

public interface BottomChartInterface {

	void setData(Context context, ArrayList<KLineModel.KData> kDataList,
			Rect borderRect, PriceF pricef, float singleWidth,
			float scrollX, int backgroundColor);

	void draw(Canvas canvas);

	void drawAxisYTitle(Canvas canvas);

	void drawCrossCoordinate(Canvas canvas, PointF point,KLineModel.KData kData);

}
