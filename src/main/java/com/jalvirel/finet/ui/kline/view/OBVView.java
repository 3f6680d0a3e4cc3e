/*
 * Draws the on-balance volume indicator as a polyline in a bottom chart panel, scaled between
 * pricef.highest and pricef.lowest. draw joins each bar's OBV to the previous bar's,
 * drawAxisYTitle writes the top and middle values with a unit, and drawCrossCoordinate writes the
 * current OBV and the value at the touch height. The scale field links the last two: the axis step
 * sets it and the crosshair step divides by it. So the crosshair uses whatever scale the last axis
 * draw chose, starting from 10,000.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;

import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;

import java.text.DecimalFormat;

/**
 * 
 * OBV显示
 * 
 * 
 */
public class OBVView extends BaseBottomChartView {

	/**
	 * Divisor for displayed values, either 10,000 or 100,000,000; each drawAxisYTitle call
	 * rewrites it.
	 */
	private long scale = 10000;

	public OBVView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		// Each segment spans one bar width, from startX to startX + singleWidth, and shifts left
		// with the scroll offset.
		float startX = borderRect.left - scrollX - singleWidth/2;
		Paint mPaint = new Paint();
		mPaint.setColor(leftValueColor);
		mPaint.setAntiAlias(true);//去锯齿
		mPaint.setStrokeWidth(2);// 折线粗细
		for (int x = 0; x < kDatas.size(); x++) {
			KLineModel.KData data = kDatas.get(x);//得到每个对象
			long cha = pricef.highest - data.OBV;
			// 除数,分母
			long amplitude = pricef.highest - pricef.lowest;
			// The first bar has no previous point, and a flat range would divide by zero, so both
			// cases draw nothing while startX still advances.
			if (amplitude > 0 && x > 0) {
				// 计算点的纵坐标
				float valueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * cha / amplitude)) + borderRect.top;
				// Segments whose start falls outside the border are skipped, with one bar width of
				// slack on the left.
				if (startX > borderRect.left - singleWidth
						&& startX < borderRect.right) {
					// 上一个点的
					float lastValueY = Float.valueOf(String.valueOf(((pricef.highest - kDatas.get(x - 1).OBV)
							* (borderRect.bottom - borderRect.top) / amplitude)))
							+ borderRect.top;
					// 画线
					canvas.drawLine(startX, lastValueY, startX + singleWidth,
							valueY, mPaint);
				}
			}
			startX += singleWidth;
		}
	}

	@Override
	public void drawCrossCoordinate(Canvas canvas,PointF touchPoint,KLineModel.KData data) {
		super.drawCrossCoordinate(canvas,touchPoint,data);
		// 写OBV值
		if (data != null) {
			String vol = "OBV:" + data.OBV;
			Rect rectYTitle = new Rect();
			mYTitlePaint.getTextBounds(vol, 0, vol.length(), rectYTitle);
			// With RIGHT gravity the label moves 40 dp further right.
			int marginLeft=15;
			if (axisXGravity == Gravity.RIGHT) {
				marginLeft += DensityUtil.dp2px(mContext, 40);
			}
			canvas.drawText(vol, borderRect.left + marginLeft,
					borderRect.top - 2, mYTitlePaint);
			// When the touch is above the panel, only the OBV text is drawn.
			if(touchPoint.y<borderRect.top) return;
			// Reverses the draw mapping, then divides by the axis scale. Example: highest
			// 2,000,000, lowest 0 and y a quarter of the way down give 1,500,000, shown as 150 at
			// scale 10,000.
			double currentValue = pricef.highest - (pricef.highest - pricef.lowest) * (touchPoint.y - borderRect.top)
					/ (borderRect.bottom - borderRect.top);
			currentValue/=scale;
			DecimalFormat df = new DecimalFormat("##0");
			if (scale == 100000000) {
				df = new DecimalFormat("##0.00");
			}
			String sCurrent = df.format(currentValue);
			// The text size and colour set here stay on mYTitlePaint after this call.
			mYTitlePaint.setTextSize(30);
			Rect rect2 = new Rect();
			mYTitlePaint.getTextBounds(sCurrent, 0, sCurrent.length(), rect2);
			int titleHeight = rect2.height();
			int titleWidth = rect2.width();
			mYTitlePaint.setColor(Color.GRAY);
			// With LEFT gravity the gray tag fills the margin left of the border; otherwise it
			// sits just inside the border's left edge, as wide as the text plus 2 px.
			if (axisXGravity == Gravity.LEFT) {
				canvas.drawRect(
						0,
						touchPoint.y - titleHeight
								/ 2 - 8,
						borderRect.left - 1,
						touchPoint.y + titleHeight / 2 + 8,
						mYTitlePaint);
			} else {
				canvas.drawRect(
						borderRect.left,
						touchPoint.y - titleHeight
								/ 2 - 8,
						borderRect.left + titleWidth + 2,
						touchPoint.y + titleHeight / 2 + 8,
						mYTitlePaint);
			}
			mYTitlePaint.setColor(Color.WHITE);
			if (axisXGravity == Gravity.LEFT) {
				canvas.drawText(
						sCurrent,
						borderRect.left - titleWidth - 1,
						touchPoint.y + titleHeight / 2,
						mYTitlePaint);
			} else {
				canvas.drawText(sCurrent,
						borderRect.left + 1,
						touchPoint.y+titleHeight /2,
						mYTitlePaint);
			}
		}
	}

	@Override
	public void drawAxisYTitle(Canvas canvas) {
		super.drawAxisYTitle(canvas);
		String unit;// 单位
		DecimalFormat df;
		// The threshold is 1,000,000,000 but the scale is 100,000,000. Example: highest
		// 2,500,000,000 gives 25.00 with the hundred-million unit, while 900,000,000 gives 90000
		// with the ten-thousand unit.
		if (pricef.highest > 1000000000) {
			scale = 100000000;
			df = new DecimalFormat("##0.00");
			if (FinetSettings.isLanguageCN(mContext)) {
				unit = "亿";
			} else {
				unit = "億";
			}
		} else {
			scale = 10000;
			df = new DecimalFormat("##0");
			if (FinetSettings.isLanguageCN(mContext)) {
				unit = "万";
			} else {
				unit = "萬";
			}
		}
		String sTopValue = df.format((double) pricef.highest / scale);
		// Midpoint of highest and lowest, already divided by the scale.
		String sMidValue = df.format((double) (pricef.highest + pricef.lowest)
				/ (scale * 2));
		Rect rectYTitle = new Rect();
		mYTitlePaint.getTextBounds(sTopValue, 0, sTopValue.length(), rectYTitle);
		float topTitleWidth = rectYTitle.width();
		float topTitleHeight = rectYTitle.height();
		mYTitlePaint
				.getTextBounds(sMidValue, 0, sMidValue.length(), rectYTitle);
		float midTitleWidth = rectYTitle.width();

		if (axisXGravity == Gravity.LEFT) {
			canvas.drawText(sTopValue, borderRect.left - topTitleWidth - 2,
					borderRect.top + topTitleHeight, mYTitlePaint);
			canvas.drawText(sMidValue,
					borderRect.left - midTitleWidth - 2,
					(borderRect.top + borderRect.bottom) / 2 + topTitleHeight / 2,
					mYTitlePaint);
		} else {
			canvas.drawText(sTopValue, borderRect.left + 2, borderRect.top + topTitleHeight, mYTitlePaint);
			canvas.drawText(sMidValue, borderRect.left + 2, (borderRect.top + borderRect.bottom) / 2 + topTitleHeight / 2, mYTitlePaint);
		}
		// 绘制单位
		mYTitlePaint.getTextBounds(unit, 0, unit.length(), rectYTitle);
		float bottomTitleWidth = rectYTitle.width();
		if (axisXGravity == Gravity.LEFT) {
			canvas.drawText(unit, borderRect.left - bottomTitleWidth - 2, borderRect.bottom, mYTitlePaint);
		} else {
			canvas.drawText(unit, borderRect.left + 2, borderRect.bottom, mYTitlePaint);
		}
	}

}
