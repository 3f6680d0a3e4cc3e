/*
 * Draws the three RSI lines (6, 12, 24) of a bottom chart, plus their legend and axis labels, from
 * state held by BaseBottomChartView: kDatas, borderRect, pricef, singleWidth, scrollX,
 * axisXGravity and the shared mYTitlePaint. draw maps each value linearly between pricef.minValue
 * and pricef.maxValue onto the border rectangle's height and joins neighbouring candles with
 * segments. drawCrossCoordinate writes the touched candle's values in the line colours along the
 * top edge. drawAxisYTitle labels the maximum, the midpoint and the minimum of the same range.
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

import java.text.DecimalFormat;

/**
 * rsi
 */
public class RSIView extends BaseBottomChartView {

    /**
     * Colour of the RSI6 line and its legend entry; the RSI12 and RSI24 fields below do the same
     * for their series, so each series has one colour in both draw and drawCrossCoordinate.
     */
    private int RSI6ValueColor = Color.parseColor("#f88a1e");

    private int RSI12ValueColor = Color.parseColor("#0da9e0");

    private int RSI24ValueColor = Color.parseColor("#e970dc");


    private DecimalFormat df = new DecimalFormat("0.000");

    public RSIView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // x of the first candle; startX advances by singleWidth every iteration whether or not
        // anything is drawn, so candle x always equals the first x plus x times singleWidth.
        float startX = borderRect.left - scrollX - singleWidth / 2;

        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        float RSI6LastValueY = 0;
        float RSI12LastValueY = 0;
        float RSI24LastValueY = 0;

        // A zero or negative range skips all drawing below, so the division by priceDifference
        // never runs on an empty range.
        float priceDifference = pricef.maxValue - pricef.minValue;

        for (int x = 0; x < kDatas.size(); x++) {
            KLineModel.KData data = kDatas.get(x);

            float RSI6Chaf = pricef.maxValue - data.RSI6;
            float RSI12Chaf = pricef.maxValue - data.RSI12;
            float RSI24Chaf = pricef.maxValue - data.RSI24;

            if (priceDifference > 0) {
                // y = top + height * (max - value) / (max - min), so max lands on the top edge and
                // min on the bottom; e.g. top 100, bottom 300, range 0 to 100 and RSI6 70 give 100
                // + 200 * 30 / 100 = 160.
                float RSI6ValueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * RSI6Chaf / priceDifference)) + borderRect.top;
                float RSI12ValueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * RSI12Chaf / priceDifference)) + borderRect.top;
                float RSI24ValueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * RSI24Chaf / priceDifference)) + borderRect.top;

                // A segment needs a previous point (x > 0) and a start x between one candle width
                // left of the border and its right edge; it runs from startX to startX +
                // singleWidth.
                if (x > 0 && startX > borderRect.left - singleWidth && startX < (borderRect.right)) {
                    mPaint.setColor(RSI6ValueColor);
                    canvas.drawLine(startX, RSI6LastValueY, startX + singleWidth, RSI6ValueY, mPaint);

                    mPaint.setColor(RSI12ValueColor);
                    canvas.drawLine(startX, RSI12LastValueY, startX + singleWidth, RSI12ValueY, mPaint);

                    mPaint.setColor(RSI24ValueColor);
                    canvas.drawLine(startX, RSI24LastValueY, startX + singleWidth, RSI24ValueY, mPaint);
                }

                // The previous y is stored even for candles outside the visible window, so the
                // first visible segment starts from the real neighbouring value rather than from
                // 0.
                RSI6LastValueY = RSI6ValueY;
                RSI12LastValueY = RSI12ValueY;
                RSI24LastValueY = RSI24ValueY;
            }
            startX += singleWidth;
        }
    }


    @Override
    public void drawCrossCoordinate(Canvas canvas, PointF touchPoint, KLineModel.KData data) {
        super.drawCrossCoordinate(canvas, touchPoint, data);
        if (data != null) {
            int marginLeft = 15;
            int margin = 30;

            String keyValue = "RSI(6,12,24)";

            String RSI6Value = "RSI6:" + df.format(data.RSI6);
            String RSI12Value = "RSI12:" + df.format(data.RSI12);
            String RSI24Value = "RSI24:" + df.format(data.RSI24);

            Rect rectYTitle = new Rect();
            mYTitlePaint.getTextBounds(keyValue, 0, keyValue.length(), rectYTitle);
            float f = rectYTitle.height();
            float keyWidth = rectYTitle.width();
            float y = borderRect.top - 2;

            if (axisXGravity == Gravity.RIGHT) {
                marginLeft = (int) (marginLeft + keyWidth);
            }

            // The key is drawn in whatever colour mYTitlePaint already holds; the value labels
            // then change that colour, and the paint is left in the RSI24 colour afterwards.
            canvas.drawText(keyValue, borderRect.left + marginLeft, y, mYTitlePaint);

            mYTitlePaint.setColor(RSI6ValueColor);
            // Each label's x is the previous label's x plus that label's measured width plus
            // margin 30; e.g. left 0, marginLeft 15, keyWidth 80 and RSI6 width 70 put RSI6 at 125
            // and RSI12 at 225.
            canvas.drawText(RSI6Value, borderRect.left + marginLeft + keyWidth + margin, y, mYTitlePaint);

            mYTitlePaint.getTextBounds(RSI6Value, 0, RSI6Value.length(), rectYTitle);
            float RSI6Width = rectYTitle.width();
            mYTitlePaint.setColor(RSI12ValueColor);
            canvas.drawText(RSI12Value, borderRect.left + marginLeft + keyWidth + margin + RSI6Width + margin, y, mYTitlePaint);

            mYTitlePaint.getTextBounds(RSI12Value, 0, RSI12Value.length(), rectYTitle);
            float RSI12Width = rectYTitle.width();
            mYTitlePaint.setColor(RSI24ValueColor);
            canvas.drawText(RSI24Value, borderRect.left + marginLeft + keyWidth + margin + RSI6Width + margin + RSI12Width + margin, y, mYTitlePaint);
        }
    }

    @Override
    public void drawAxisYTitle(Canvas canvas) {
        super.drawAxisYTitle(canvas);
        String sTopValue = String.valueOf(pricef.maxValue);
        String sMidValue = String.valueOf((pricef.maxValue + pricef.minValue) / 2);

        Rect rectYTitle = new Rect();
        mYTitlePaint.getTextBounds(sTopValue, 0, sTopValue.length(), rectYTitle);
        float topTitleHeight = rectYTitle.height();

        float topTitleWidth = rectYTitle.width();
        mYTitlePaint.getTextBounds(sMidValue, 0, sMidValue.length(), rectYTitle);

        float midTitleWidth = rectYTitle.width();

        // With LEFT, labels sit outside the border, right-aligned 2 px before borderRect.left;
        // otherwise they start 2 px inside it.
        if (axisXGravity == Gravity.LEFT) {
            canvas.drawText(sTopValue, borderRect.left - topTitleWidth - 2, borderRect.top + topTitleHeight, mYTitlePaint);
            // A baseline at (top + bottom + textHeight) / 2 centres the text on the middle line;
            // e.g. top 100, bottom 300 and text height 20 give baseline 210, so the text spans
            // about 190 to 210.
            canvas.drawText(sMidValue, borderRect.left - midTitleWidth - 2,
                    (borderRect.top + borderRect.bottom + topTitleHeight) / 2, mYTitlePaint);
        } else {
            canvas.drawText(sTopValue, borderRect.left + 2, borderRect.top + topTitleHeight, mYTitlePaint);
            canvas.drawText(sMidValue, borderRect.left + 2,
                    (borderRect.top + borderRect.bottom + topTitleHeight) / 2, mYTitlePaint);
        }

        String sBottomValue = String.valueOf(pricef.minValue);

        mYTitlePaint.getTextBounds(sBottomValue, 0, sBottomValue.length(), rectYTitle);
        float bottomTitleWidth = rectYTitle.width();

        if (axisXGravity == Gravity.LEFT) {
            canvas.drawText(sBottomValue, borderRect.left - bottomTitleWidth - 2, borderRect.bottom, mYTitlePaint);
        } else {
            canvas.drawText(sBottomValue, borderRect.left + 2, borderRect.bottom, mYTitlePaint);
        }
    }
}
