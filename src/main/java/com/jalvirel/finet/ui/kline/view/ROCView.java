/*
 * Draws the rate-of-change indicator as a polyline in a bottom chart panel, scaled between
 * pricef.maxValue and pricef.minValue. draw joins each bar's ROC value to the previous bar's,
 * drawAxisYTitle labels the top, middle and bottom of the range, and drawCrossCoordinate writes
 * the touched bar's ROC as a percentage. All the labels share one three-decimal format.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;

import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.utils.DensityUtil;

import java.text.DecimalFormat;

/**
 * 
 * ROC显示
 * 
 * 
 */
public class ROCView extends BaseBottomChartView {

	/**
	 * Three decimals, shared by the crosshair text and all the axis labels.
	 */
	DecimalFormat df = new DecimalFormat("0.000");

	public ROCView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		float startX = borderRect.left - scrollX - singleWidth/2 ;
		Paint mPaint = new Paint();
		mPaint.setColor(leftValueColor);
		mPaint.setAntiAlias(true);//去锯齿
		mPaint.setStrokeWidth(2); //折线粗细
		for (int x = 0; x < kDatas.size(); x++) {
			KLineModel.KData data = kDatas.get(x);
			float cha = pricef.maxValue - data.ROC;
			// 除数,分母
			float amplitude = pricef.maxValue - pricef.minValue;
			// Uses the same mapping as the value axis. Example: max 4, min -2, ROC 1, height 120
			// and top 0 give 120*3/6 = 60. A flat range or the first bar draws nothing.
			if (amplitude > 0 && x > 0) {
				// 计算点的纵坐标
				float valueY = (borderRect.bottom - borderRect.top) * cha / amplitude	 + borderRect.top;
				//上一个点
				if (startX > borderRect.left - singleWidth
						 && startX < borderRect.right
						) {
					float lastValueY = (pricef.maxValue - kDatas.get(x - 1).ROC)* (borderRect.bottom - borderRect.top) / amplitude+ borderRect.top;					// 画线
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
		if (data != null) {
			// The value passes through its string form to a double before formatting, so for
			// example 1.23456 becomes ROC:1.235%.
			String value = "ROC:" + df.format(Double.valueOf(String.valueOf(data.ROC)))+"%";
			Rect rectYTitle = new Rect();
			mYTitlePaint.getTextBounds(value, 0, value.length(), rectYTitle);
			float volHeight = rectYTitle.height();
			// With LEFT gravity the text sits just above the panel top. Otherwise it moves 40 dp
			// right, and its baseline is fixed at 5 px plus the text height from the view top.
			if (axisXGravity == Gravity.LEFT) {
				canvas.drawText(value, borderRect.left + 15,
						borderRect.top - 2, mYTitlePaint);
			} else {
				canvas.drawText(value, borderRect.left + 15
						+ DensityUtil.dp2px(mContext, 40),
						5 + volHeight, mYTitlePaint);
			}
		}
	}

	@Override
	public void drawAxisYTitle(Canvas canvas) {
		super.drawAxisYTitle(canvas);

		String topValue = df.format(Double.valueOf(String.valueOf(pricef.maxValue)));//最高值
		// Example: max 2.5 and min -1.5 give a top of 2.500, a middle of 0.500 and a bottom of
		// -1.500.
		String midValue = df.format(Double.valueOf(String.valueOf((pricef.maxValue + pricef.minValue)/2f)));//中值
		//绘制高，中，底
		Rect rectYTitle = new Rect();
		mYTitlePaint.getTextBounds(topValue, 0, topValue.length(), rectYTitle);
		float topTitleWidth = rectYTitle.width();
		float topTitleHeight = rectYTitle.height();
		mYTitlePaint.getTextBounds(midValue, 0, midValue.length(), rectYTitle);
		float midTitleWidth = rectYTitle.width();
		if (axisXGravity == Gravity.LEFT) {
			canvas.drawText(topValue, borderRect.left - topTitleWidth- 2, borderRect.top + topTitleHeight, mYTitlePaint);
			// The middle label's baseline sits half a text height below the panel centre.
			canvas.drawText(midValue, borderRect.left - midTitleWidth- 2, (borderRect.top + borderRect.bottom + topTitleHeight) / 2f, mYTitlePaint);
		} else {
			canvas.drawText(topValue, borderRect.left + 2,
					borderRect.top + topTitleHeight, mYTitlePaint);
			canvas.drawText(midValue, borderRect.left + 2,
					(borderRect.top + borderRect.bottom + topTitleHeight) / 2f,
					mYTitlePaint);
		}
		String bottomValue = df.format(Double.valueOf(String.valueOf(pricef.minValue)));//最低值
		// 绘制底部值
		mYTitlePaint.getTextBounds(bottomValue, 0, bottomValue.length(), rectYTitle);
		float bottomTitleWidth = rectYTitle.width();
		if (axisXGravity == Gravity.LEFT) {
			canvas.drawText(bottomValue, borderRect.left - bottomTitleWidth - 2, borderRect.bottom, mYTitlePaint);
		} else {
			canvas.drawText(bottomValue, borderRect.left + 2, borderRect.bottom, mYTitlePaint);
		}
	}

}
