/*
 * Draws the volume bars of a bottom chart, a legend, a touch readout and scaled axis labels, using
 * the candle, border, price-range, scroll and gravity state of BaseBottomChartView. Bars rise from
 * the bottom edge, with heights mapped between pricef.lowest and pricef.highest, and are coloured
 * by candle direction. drawAxisYTitle picks a divisor and unit from pricef.highest and stores the
 * divisor in scale. drawCrossCoordinate divides its readout by scale, so the readout follows the
 * latest axis drawing.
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
 * vol
 */
public class VOLView extends BaseBottomChartView {

    private int maxValueColor = Color.parseColor("#fc0404");

    private int minValueColor = Color.parseColor("#00a800");

    /**
     * Divisor for volume labels; it holds 10000 until drawAxisYTitle first sets it.
     */
    private long scale = 10000;

    public VOLView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {

        float startX = borderRect.left - scrollX + singleWidth / 2;

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);

        for (int x = 0; x < kDatas.size(); x++) {
            KLineModel.KData data = kDatas.get(x);
            float cha = pricef.highest - data.volume;
            float amplitude = pricef.highest - pricef.lowest;
            // Bar top y = top + height * (highest - volume) / (highest - lowest); e.g. top 0,
            // bottom 100, range 0 to 1000 and volume 250 give 75.
            float barTopY = ((borderRect.bottom - borderRect.top) * cha / (amplitude)) + borderRect.top;

            // Only bars whose centre lies between one candle width left of the border and its
            // right edge are painted.
            if (startX > borderRect.left - singleWidth && startX < (borderRect.right)) {
                // Rising candles take minValueColor when isGreenRise is set and maxValueColor
                // otherwise; falling candles take the reverse.
                if (data.open_price < data.close_price) {
                    if (FinetSettings.isGreenRise(mContext)) {
                        mPaint.setColor(minValueColor);
                    } else {
                        mPaint.setColor(maxValueColor);
                    }
                } else if (data.open_price > data.close_price) {
                    if (FinetSettings.isGreenRise(mContext)) {
                        mPaint.setColor(maxValueColor);
                    } else {
                        mPaint.setColor(minValueColor);
                    }
                } else if (data.open_price == data.close_price) {
                    // Flat candles compare their close with the previous candle's close; the first
                    // candle compares with itself, so it counts as rising.
                    KLineModel.KData lastData = kDatas.get(x > 0 ? x - 1 : x);
                    if (data.close_price >= lastData.close_price) {
                        if (FinetSettings.isGreenRise(mContext)) {
                            mPaint.setColor(minValueColor);
                        } else {
                            mPaint.setColor(maxValueColor);
                        }
                    } else {
                        if (FinetSettings.isGreenRise(mContext)) {
                            mPaint.setColor(maxValueColor);
                        } else {
                            mPaint.setColor(minValueColor);
                        }
                    }
                }

                // The bar is singleWidth - 4 wide, centred on startX, and stops 1 px above
                // borderRect.bottom.
                canvas.drawRect((startX - (singleWidth / 2 - 2)),
                        barTopY, (startX + (singleWidth / 2 - 2)),
                        (borderRect.bottom - 1), mPaint);
            }
            startX += singleWidth;
        }
    }

    @Override
    public void drawCrossCoordinate(Canvas canvas, PointF touchPoint, KLineModel.KData data) {
        super.drawCrossCoordinate(canvas, touchPoint, data);
        if (data != null) {

            String unitValue = "股";

            String vol = "VOL:" + data.volume + unitValue;

            Rect rectYTitle = new Rect();
            mYTitlePaint.getTextBounds(vol, 0, vol.length(), rectYTitle);
            float f = rectYTitle.height();

            if (axisXGravity == Gravity.LEFT) {
                canvas.drawText(vol, borderRect.left + 15, borderRect.top - 2, mYTitlePaint);
            } else {
                // With the axis on the right, the legend moves 40 dp further right.
                canvas.drawText(vol, borderRect.left + 15 + DensityUtil.dp2px(mContext, 40), borderRect.top - 2, mYTitlePaint);
            }

            // No readout is drawn when the touch is above the chart.
            if (touchPoint.y < borderRect.top) {
                return;
            }
            // Inverts the bar mapping to turn touch y back into a volume, then divides by scale;
            // e.g. highest 1000, lowest 0, top 0, bottom 100 and touch y 25 give 750, shown as 750
            // when scale is 1.
            double currentValue = pricef.highest - ((pricef.highest - pricef.lowest) * (touchPoint.y - borderRect.top) / (borderRect.bottom - borderRect.top));
            currentValue = currentValue / scale;

            DecimalFormat df = new DecimalFormat("##0");
            if (scale == 100000000) {
                df = new DecimalFormat("##0.00");
            }

            String sCurrent = df.format(currentValue);
            // Text size 30 and the gray, then white, colours stay on the shared mYTitlePaint after
            // this call.
            mYTitlePaint.setTextSize(30);
            Rect rect = new Rect();
            mYTitlePaint.getTextBounds(sCurrent, 0, sCurrent.length(), rect);
            int titleHeight = rect.height();
            int titleWidth = rect.width();

            mYTitlePaint.setColor(Color.GRAY);

            if (axisXGravity == Gravity.LEFT) {
                // The gray box extends the text height plus 8 px on each side vertically. With the
                // axis on the left it runs from scrollX to just before the border; otherwise it
                // covers the text width inside the border.
                canvas.drawRect(scrollX, touchPoint.y - titleHeight / 2 - 8,
                        (borderRect.left - 1), touchPoint.y + titleHeight / 2 + 8, mYTitlePaint);
            } else {
                canvas.drawRect(borderRect.left, touchPoint.y - titleHeight / 2 - 8,
                        borderRect.left + titleWidth + 2, touchPoint.y + titleHeight / 2 + 8, mYTitlePaint);
            }

            mYTitlePaint.setColor(Color.WHITE);

            if (axisXGravity == Gravity.LEFT) {
                canvas.drawText(sCurrent, borderRect.left - titleWidth - 1, touchPoint.y + titleHeight / 2, mYTitlePaint);
            } else {
                canvas.drawText(sCurrent, borderRect.left + 1, touchPoint.y + titleHeight / 2, mYTitlePaint);
            }
        }
    }

    @Override
    public void drawAxisYTitle(Canvas canvas) {
        super.drawAxisYTitle(canvas);

        DecimalFormat df;
        String unit;
        // Above 1,000,000,000, labels use units of 100,000,000 with two decimals; above 100,000,
        // units of 10,000; otherwise raw counts. E.g. highest 2,500,000 and lowest 0 give scale
        // 10000, a top label of 250 and a middle label of 125.
        if (pricef.highest > 1000000000) {
            scale = 100000000;
            df = new DecimalFormat("##0.00");
            // isLanguageCN chooses between two written forms of the unit label.
            if (FinetSettings.isLanguageCN(mContext)) {
                unit = "亿股";
            } else {
                unit = "億股";
            }
        } else if (pricef.highest > 100000) {
            scale = 10000;
            df = new DecimalFormat("##0");
            if (FinetSettings.isLanguageCN(mContext)) {
                unit = "万股";
            } else {
                unit = "萬股";
            }
        } else {
            scale = 1;
            df = new DecimalFormat("##0");
            unit = "股";
        }

        // The cast to double keeps the fraction of the quotient before formatting.
        String sTopValue = df.format((double) pricef.highest / scale);
        String sMidValue = df.format(((double) (pricef.highest + pricef.lowest) / (2 * scale)));

        Rect rectYTitle = new Rect();
        mYTitlePaint.getTextBounds(sTopValue, 0, sTopValue.length(), rectYTitle);
        float topTitleWidth = rectYTitle.width();
        float topTitleHeight = rectYTitle.height();
        mYTitlePaint.getTextBounds(sMidValue, 0, sMidValue.length(), rectYTitle);
        float midTitleWidth = rectYTitle.width();

        if (axisXGravity == Gravity.LEFT) {
            canvas.drawText(sTopValue, borderRect.left - topTitleWidth - 2, borderRect.top + topTitleHeight, mYTitlePaint);
            canvas.drawText(sMidValue, borderRect.left - midTitleWidth - 2, (borderRect.top + borderRect.bottom) / 2 + topTitleHeight / 2, mYTitlePaint);
        } else {
            canvas.drawText(sTopValue, borderRect.left + 2, borderRect.top + topTitleHeight, mYTitlePaint);
            canvas.drawText(sMidValue, borderRect.left + 2, (borderRect.top + borderRect.bottom) / 2 + topTitleHeight / 2, mYTitlePaint);
        }

        // The bottom label shows the unit rather than the lowest value.
        mYTitlePaint.getTextBounds(unit, 0, unit.length(), rectYTitle);
        float bottomTitleWidth = rectYTitle.width();
        if (axisXGravity == Gravity.LEFT) {
            canvas.drawText(unit, borderRect.left - bottomTitleWidth - 2, borderRect.bottom, mYTitlePaint);
        } else {
            canvas.drawText(unit, borderRect.left + 2, borderRect.bottom, mYTitlePaint);
        }
    }

}
