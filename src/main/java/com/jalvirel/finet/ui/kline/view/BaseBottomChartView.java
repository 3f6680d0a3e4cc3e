/*
 * Holds the shared state of a bottom chart panel: the data list, panel bounds, price scale, item
 * width, scroll offset and background color, all stored by setData. Its draw does nothing.
 * drawCrossCoordinate draws a touch crosshair and, for some scales, a y value label beside the
 * axis. drawAxisYTitle paints over the strip left of the panel in the background color. The font
 * size is picked once in the constructor from the screen size, and the value color changes when
 * setData is first called.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;

import com.jalvirel.finet.ui.kline.BottomChartInterface;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BaseBottomChartView implements BottomChartInterface {
    protected ArrayList<KLineModel.KData> kDatas;
    protected Rect borderRect;
    protected PriceF pricef;
    protected float singleWidth;
    protected float scrollX;
    protected int backgroundColor;
    protected Context mContext;
    protected Paint mYTitlePaint;
    protected int leftValueColor = Color.WHITE;
    /**
     * Default text size; the constructor lowers it to 20 on small screens.
     */
    protected int leftFontSize = 30;
    protected int axisXGravity = Gravity.LEFT;

    public BaseBottomChartView(Context context) {
        mContext = context;
        // Either dimension at or below 720px picks the smaller font, so a 720x1280 screen gets 20.
        if (ScreenUtil.getScreenHeight(context) <= 720 || ScreenUtil.getScreenWidth(context) <= 720) {
            leftFontSize = 20;
        }
        mYTitlePaint = new Paint();
        mYTitlePaint.setTextSize(leftFontSize);
        mYTitlePaint.setAntiAlias(true);
        mYTitlePaint.setStrokeWidth(2);
        mYTitlePaint.setColor(leftValueColor);
    }

    @Override
    public void setData(Context context, ArrayList<KLineModel.KData> kDatas, Rect borderRect, PriceF pricef, float singleWidth, float scrollX, int backgroundColor) {
        mContext = context;
        this.kDatas = kDatas;
        this.borderRect = borderRect;
        this.pricef = pricef;
        this.singleWidth = singleWidth;
        this.scrollX = scrollX;
        this.backgroundColor = backgroundColor;
        // The value color is white until setData is called, then black for the crosshair and
        // labels from then on.
        leftValueColor = Color.BLACK;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void drawCrossCoordinate(Canvas canvas, PointF touchPoint, KLineModel.KData day) {
        // With x at or below zero no crosshair or label is drawn, but the title paint is still
        // reset below.
        if (touchPoint.x > 0) {
            Paint mPaint = new Paint();
            mPaint.setColor(leftValueColor);
            mPaint.setStrokeWidth(2);
            float touchX = touchPoint.x;
            float touchY = touchPoint.y;
            // The vertical line needs x right of the left border; the horizontal line needs y
            // strictly inside the top and bottom.
            if (touchX > borderRect.left) {
                canvas.drawLine(touchX, borderRect.top, touchX, borderRect.bottom, mPaint);
            }
            if (touchY > borderRect.top && touchY < borderRect.bottom) {
                canvas.drawLine(borderRect.left, touchY, borderRect.right, touchY, mPaint);
            }

            // The value label is drawn only when both highest and lowest of the scale are zero.
            if (pricef.highest == 0 && pricef.lowest == 0) {
                // Inverts the price-to-y mapping: top gives maxValue and bottom gives minValue.
                // With max 20, min 10, top 0, bottom 200 and touch y 50: 20 - 10 * 50 / 200 =
                // 17.5.
                float currentValue = pricef.maxValue - (pricef.maxValue - pricef.minValue) * (touchPoint.y - borderRect.top) / (borderRect.bottom - borderRect.top);
                DecimalFormat df = new DecimalFormat("0.000");
                LogUtils.i("kline", "currentValue==" + currentValue);
                // Values above 10 get two decimals and others get three, so 17.5 becomes "17.50"
                // and 5.25 becomes "5.250".
                if (currentValue > 10) {
                    df = new DecimalFormat("0.00");
                }
                String sCurrent = df.format(currentValue);
                mPaint.setTextSize(leftFontSize);
                Rect rect = new Rect();
                mPaint.getTextBounds(sCurrent, 0, sCurrent.length(), rect);
                int titleHeight = rect.height();
                int titleWidth = rect.width();
                mPaint.setColor(Color.GRAY);
                // With left gravity the gray box spans from scrollX to 1px left of the border.
                // Otherwise it starts at the border and is the text width plus 2 wide. Both reach
                // 8px beyond half the text height, which uses integer division.
                if (axisXGravity == Gravity.LEFT) {
                    canvas.drawRect(scrollX, touchPoint.y - titleHeight / 2 - 8, borderRect.left - 1, touchPoint.y + titleHeight / 2 + 8, mPaint);
                } else {
                    canvas.drawRect(borderRect.left, touchPoint.y - titleHeight / 2 - 8, borderRect.left + titleWidth + 2, touchPoint.y + titleHeight / 2 + 8, mPaint);
                }

                mPaint.setColor(leftValueColor);
                if (axisXGravity == Gravity.LEFT) {
                    // Left gravity ends the text 1px before the border; the other case starts it
                    // 1px inside the border.
                    canvas.drawText(sCurrent, borderRect.left - titleWidth - 1, touchPoint.y + titleHeight / 2, mPaint);
                } else {
                    canvas.drawText(sCurrent, borderRect.left + 1, touchPoint.y + titleHeight / 2, mPaint);
                }
            }
        }
        // Puts the title paint back to its size and the current value color after a crosshair
        // pass.
        mYTitlePaint.setTextSize(leftFontSize);
        mYTitlePaint.setColor(leftValueColor);
    }

    @Override
    public void drawAxisYTitle(Canvas canvas) {
        mYTitlePaint.setTextSize(leftFontSize);
        mYTitlePaint.setColor(backgroundColor);
        // Paints from scrollX to 2px left of the border, from y 0 to the panel bottom, in the
        // background color, covering whatever was drawn in that strip.
        canvas.drawRect(scrollX, 0, borderRect.left - 2, borderRect.bottom, mYTitlePaint);
        mYTitlePaint.setColor(leftValueColor);
    }

    public void setAxisXGravity(int axisXGravity) {
        this.axisXGravity = axisXGravity;
    }
}
