/*
 * Draws the 5-, 10- and 30-period moving-average lines over the top price chart, plus a coloured
 * legend of the touched candle's three values. setData stores the candles, border rectangle, price
 * scale and candle width. draw converts each average with pricef.toY and joins the centres of
 * neighbouring candles. drawCrossCoordinate lays the legend out left to right just above
 * borderRect.top.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.TopChartInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Price trend moving average lines
 */
public class SMAView implements TopChartInterface {

    private Context mContext;

    private ArrayList<KLineModel.KData> kDatas;

    private Rect borderRect;

    private PriceF pricef;

    private float singleWidth;

    private int ma5ValueColor = Color.rgb(0, 124, 200);

    private int ma10ValueColor = Color.rgb(236, 152, 1);

    private int ma30ValueColor = Color.rgb(192, 0, 0);

    private int axisXGravity = Gravity.LEFT;

    public SMAView(Context context) {
        mContext = context;
    }

    @Override
    public void setAxisXGravity(int gravity) {
        axisXGravity = gravity;
    }

    @Override
    public void setData(ArrayList<KLineModel.KData> kDatas, Rect borderRect, PriceF pricef, float singleWidth) {
        this.kDatas = kDatas;
        this.borderRect = borderRect;
        this.pricef = pricef;
        this.singleWidth = singleWidth;
    }

    @Override
    public void draw(Canvas canvas, int scrollX) {

        // Null or empty data draws nothing.
        if (kDatas != null && kDatas.size() > 0) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(2);

            float lastY5 = 0;
            float lastY10 = 0;
            float lastY30 = 0;

            float lastX = 0;
            // Centre x of the first candle, shifted left by the scroll offset.
            float startX = borderRect.left - scrollX + singleWidth / 2;
            for (int x = 0; x < kDatas.size(); x++) {
                KLineModel.KData data = kDatas.get(x);
                float y5 = pricef.toY(data.ma5, borderRect);

                float y10 = pricef.toY(data.ma10, borderRect);
                float y30 = pricef.toY(data.ma30, borderRect);
                // A segment needs a previous point, so drawing starts at the second candle.
                if (x > 0) {
                    // Each average is checked on its own, and a segment is drawn only when both
                    // ends lie between borderRect.top and borderRect.bottom; e.g. with top 0 and
                    // bottom 200, a point at y -10 drops both segments touching it instead of
                    // drawing across the edge.
                    if (y5 >= borderRect.top && lastY5 >= borderRect.top
                            && y5 <= borderRect.bottom && lastY5 <= borderRect.bottom) {
                        mPaint.setColor(ma5ValueColor);
                        canvas.drawLine(lastX, lastY5, startX, y5, mPaint);
                    }
                    if (y10 >= borderRect.top && lastY10 >= borderRect.top
                            && y10 <= borderRect.bottom && lastY10 <= borderRect.bottom) {
                        mPaint.setColor(ma10ValueColor);
                        canvas.drawLine(lastX, lastY10, startX, y10, mPaint);
                    }
                    if (y30 >= borderRect.top && lastY30 >= borderRect.top
                            && y30 <= borderRect.bottom && lastY30 <= borderRect.bottom) {
                        mPaint.setColor(ma30ValueColor);
                        canvas.drawLine(lastX, lastY30, startX, y30, mPaint);
                    }
                }
                // The previous x and y are updated for every candle, drawn or not, so the next
                // segment always starts from its true neighbour.
                lastX = startX;

                lastY5 = y5;
                lastY10 = y10;
                lastY30 = y30;
                startX += singleWidth;
            }
        }
    }

    @Override
    public void drawCrossCoordinate(Canvas canvas, KLineModel.KData data, int fontSize) {
        DecimalFormat df = new DecimalFormat("0.000");

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setTextSize(fontSize);
        paint.setColor(Color.BLACK);
        // This width is measured on the label without its colon and is used to space MA10 after
        // MA5.
        int ma5ValueWidth = (int) paint.measureText("MA5" + df.format(data.ma5));

        int startX = 5;
        int startY = borderRect.top - 2;

        String keyValue = "MA(5,10,30)";
        canvas.drawText(keyValue, borderRect.left + startX, startY, paint);
        int keyValueWidth = (int) paint.measureText(keyValue);
        startX += keyValueWidth;
        paint.setColor(ma5ValueColor);
        String ma5Value = "MA5:" + df.format(data.ma5);
        // MA5 follows the key with no gap; MA10 sits the MA5 width + 30 further on, and MA30 adds
        // 5 + the MA10 width + 30. E.g. key width 90 and widths 70 and 80 put MA5 at left + 95,
        // MA10 at left + 195 and MA30 at left + 310.
        canvas.drawText(ma5Value, borderRect.left + startX, startY, paint);

        paint.setColor(ma10ValueColor);
        String ma10Value = "MA10:" + df.format(data.ma10);
        canvas.drawText(ma10Value, borderRect.left + startX + ma5ValueWidth + 30, startY, paint);
        int ma10ValueWidth = (int) paint.measureText("MA10" + df.format(data.ma10));
        paint.setColor(ma30ValueColor);
        String ma30Value = "MA30:" + df.format(data.ma30);
        canvas.drawText(ma30Value, borderRect.left + startX + ma5ValueWidth + 30 + 5 + ma10ValueWidth + 30, startY, paint);

    }

}
