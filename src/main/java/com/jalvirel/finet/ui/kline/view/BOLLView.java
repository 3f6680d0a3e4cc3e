/*
 * Draws the Bollinger band overlay on the top chart as three polylines (middle, upper, lower)
 * joining the precomputed BB_MID, BB_UPPER and BB_LOWER values of consecutive KData items. It also
 * draws a legend row with the three values of one item above the chart border. setData stores the
 * list, bounds, price scale and candle width. It must run before draw or drawCrossCoordinate,
 * because both read borderRect and pricef.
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

public class BOLLView implements TopChartInterface {
    private ArrayList<KLineModel.KData> kDatas;
    private Rect borderRect;
    private PriceF pricef;
    /**
     * Horizontal space given to one item in pixels; each point moves right by this amount.
     */
    private float singleWidth;

    //BOLL
    private int MIDColor = Color.rgb(0, 124, 200);
    private int UpperColor = Color.rgb(236, 152, 1);
    private int LowerColor = Color.rgb(192, 0, 0);
    private int axisXGravity = Gravity.LEFT;
    private Context mContext;

    public BOLLView(Context context) {
        mContext = context;
    }

    @Override
    public void setAxisXGravity(int axisXGravity) {
        this.axisXGravity = axisXGravity;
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
        // Returns on a null or empty list. A list of one item also draws nothing, since segments
        // start at the second point.
        if (kDatas == null || kDatas.size() < 1) return;
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);

        float lastX = 0;
        float lastMidY = 0;
        float lastUpperY = 0;
        float lastLowerY = 0;
        // Center x of the first item: the left border shifted by the scroll offset plus half an
        // item width. With left 100, scrollX 40 and singleWidth 10 this gives 65, then 75, 85 and
        // so on.
        float startX = borderRect.left - scrollX + singleWidth / 2;

        for (int x = 0; x < kDatas.size(); x++) {
            KLineModel.KData day = kDatas.get(x);
            // Maps a price to a y: maxValue goes to top and minValue to bottom. With max 20, min
            // 10, top 0, bottom 200, a value of 15 gives 100. If maxValue equals minValue every
            // line sits at mid-height.
            float midY = pricef.toY(day.BB_MID, borderRect);
            float upperY = pricef.toY(day.BB_UPPER, borderRect);
            float lowerY = pricef.toY(day.BB_LOWER, borderRect);

            if (x > 0) {     // 首个无连线

                // A segment is drawn only when both of its ends lie between top and bottom
                // inclusive. A segment with one end outside is skipped, not clipped, so a band
                // line shows a gap wherever its values leave the visible price range.
                if (midY >= borderRect.top && lastMidY >= borderRect.top) {
                    if (midY <= borderRect.bottom && lastMidY <= borderRect.bottom) {
                        mPaint.setColor(MIDColor);
                        canvas.drawLine(lastX, lastMidY, startX, midY, mPaint);

                    }
                }

                if (upperY >= borderRect.top && lastUpperY >= borderRect.top) {
                    if (upperY <= borderRect.bottom && lastUpperY <= borderRect.bottom) {
                        mPaint.setColor(UpperColor);
                        canvas.drawLine(lastX, lastUpperY, startX, upperY, mPaint);
                    }

                }

                if (lowerY >= borderRect.top && lastLowerY >= borderRect.top) {
                    if (lowerY <= borderRect.bottom && lastLowerY <= borderRect.bottom) {
                        mPaint.setColor(LowerColor);
                        canvas.drawLine(lastX, lastLowerY, startX, lowerY, mPaint);
                    }
                }
            }

            // These updates run whether or not a segment was drawn, so the next segment always
            // starts at this item's point.
            lastX = startX;
            lastMidY = midY;
            lastUpperY = upperY;
            lastLowerY = lowerY;
            startX += singleWidth;
        }
    }

    @Override
    public void drawCrossCoordinate(Canvas canvas, KLineModel.KData kData, int leftFontSize) {
        // Every legend value is shown with exactly three decimals, for example 12.5 as 12.500.
        DecimalFormat df = new DecimalFormat("0.000");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setTextSize(leftFontSize);
        paint.setColor(Color.BLACK);
        int startX = 5;
        // The baseline sits 2px above the chart top, so the legend is drawn in the space above the
        // border.
        int startY = borderRect.top - 2;

        // The label is fixed text and is not derived from any value in the data.
        String key = "BB(20,2)";
        canvas.drawText(key, borderRect.left + startX, startY, paint);
        int keyWidth = (int) paint.measureText(key);

        // MID starts right after the key with no gap. UPPER follows MID's measured width plus
        // 30px, and LOWER follows UPPER's width plus another 30px. With key 80, MID 90 and UPPER
        // 100, these give offsets of 85, 205 and 335 from the left border.
        startX += keyWidth;
        int MIDWidth = (int) paint.measureText("MID:" + df.format(kData.BB_MID));
        paint.setColor(MIDColor);
        canvas.drawText("MID:" + df.format(kData.BB_MID), borderRect.left + startX, startY, paint);

        paint.setColor(UpperColor);
        canvas.drawText("UPPER:" + df.format(kData.BB_UPPER), borderRect.left + startX + MIDWidth + 30, startY, paint);
        // UPPER's width must be measured with the same text size before LOWER's position is
        // computed from it.
        int UPPERWidth = (int) paint.measureText("UPPER:" + df.format(kData.BB_UPPER));
        paint.setColor(LowerColor);
        canvas.drawText("LOWER:" + df.format(kData.BB_LOWER), borderRect.left + startX + MIDWidth + 30 + UPPERWidth + 30, startY, paint);
    }

}
