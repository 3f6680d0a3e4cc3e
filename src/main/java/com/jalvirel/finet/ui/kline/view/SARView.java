/*
 * Draws parabolic SAR markers on the top price chart as one circle per candle, coloured by trend
 * direction, and writes the touched candle's SAR value above the chart. setData stores the candle
 * list, border rectangle, price scale and candle width that draw and drawCrossCoordinate read, so
 * it has to be called before either of them.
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
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * SAR
 */
public class SARView implements TopChartInterface {
    private Context mContext;

    private ArrayList<KLineModel.KData> kDatas;

    private Rect borderRect;

    private PriceF pricef;

    private float singleWidth;

    private int redValueColor = Color.rgb(252, 4, 4);

    private int greenValueColor = Color.rgb(0, 168, 0);

    private int SARBBValueColor = Color.parseColor("#0da9e0");

    private int axisXGravity = Gravity.LEFT;

    public SARView(Context context) {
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
        LogUtils.e("draw SARView");
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        // Centre x of the first candle, shifted by the scroll offset; it advances one singleWidth
        // per candle even when no circle is drawn.
        float startX = borderRect.left - scrollX + singleWidth / 2;

        for (int i = 0; i < kDatas.size(); i++) {
            KLineModel.KData data = kDatas.get(i);
            // Candles whose SAR_BB is zero or below get no circle.
            if (data.SAR_BB > 0) {
                float bbY = pricef.toY(data.SAR_BB, borderRect);
                // When isGreenRise is set, upper candles are green and the others red; otherwise
                // the colours swap. The marker colour therefore follows the user's up-colour
                // setting.
                if (FinetSettings.isGreenRise(mContext)) {
                    if (data.SAR_UPPER) {
                        mPaint.setColor(greenValueColor);
                    } else {
                        mPaint.setColor(redValueColor);
                    }
                } else {
                    if (data.SAR_UPPER) {
                        mPaint.setColor(redValueColor);
                    } else {
                        mPaint.setColor(greenValueColor);
                    }
                }
                // The STROKE style set above makes these hollow rings of radius 5.
                canvas.drawCircle(startX, bbY, 5, mPaint);
            }
            startX += singleWidth;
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

        int startX = 5;
        int startY = borderRect.top - 2;

        String keyValue = "SAR(4,2,20)";
        // The BB label starts the key width plus 30 px after the key; e.g. key width 80 puts it at
        // left + 115.
        int keyValueWidth = (int) paint.measureText(keyValue);
        canvas.drawText(keyValue, borderRect.left + startX, startY, paint);
        startX += keyValueWidth;

        paint.setColor(SARBBValueColor);
        String dataValue = "BB:" + df.format(data.SAR_BB);
        canvas.drawText(dataValue, borderRect.left + startX + 30, startY, paint);
    }

}
