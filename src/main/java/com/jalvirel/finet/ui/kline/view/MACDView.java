/*
 * Draws an MACD panel under a K-line chart. For each KData item in kDatas it maps DIF, DEA and
 * MACD into borderRect on one linear scale, with pricef.maxValue at the top and pricef.minValue at
 * the bottom. It joins consecutive DIF and DEA points with lines and draws each MACD value as a
 * thin bar from the zero level. The x position starts half a column left of borderRect.left,
 * shifted by scrollX, and grows by singleWidth per item, so only columns that overlap the border
 * are painted. drawCrossCoordinate writes a legend row with the touched item's values above the
 * panel, and drawAxisYTitle labels the top, middle and bottom of the scale, all from state held by
 * BaseBottomChartView.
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
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.text.DecimalFormat;


public class MACDView extends BaseBottomChartView {
  
    /**
     * Bar colours; which of the two marks a MACD above or below zero depends on
     * FinetSettings.isGreenRise.
     */
    private int maxValueColor = Color.parseColor("#fc0404");
    private int minValueColor = Color.parseColor("#00a800");

    /**
     * Line and legend colours for DIF, DEA and the MACD value text.
     */
    private int difValueColor = Color.parseColor("#f88a1e");
    private int deaValueColor = Color.parseColor("#0da9e0");
    private int macdValueColor = Color.parseColor("#e970dc");


    /**
     * Three decimals for legend and axis values, e.g. -1.2 becomes "-1.200".
     */
    private DecimalFormat df = new DecimalFormat("0.000");

    public MACDView(Context context) {
        super(context);
    }

    
    @Override  
    public void draw(Canvas canvas) {
        // Half a column left of the border, minus the scroll offset; with singleWidth 10 and
        // scrollX 0 the first item starts at left - 5.
        float currentPointX = borderRect.left - scrollX - singleWidth / 2.0f;

        LogUtils.i("kline","scrollX"+scrollX);
        LogUtils.i("kline","scrollX"+scrollX);

        // A new Paint per draw; its colour is switched for each element below.
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2.0f);


        // The previous Y values start at the first item's own heights. They are updated for
        // off-screen items too, so the first visible segment starts from the height of the item
        // before it.
        float lastDIFValueY = 0;
        float lastDEAValueY = 0;
        float macd0ValueY = 0;
        // Value span mapped to the panel height, y = top + height * (max - v) / span. With max 2,
        // min -2 and a height of 200 below top 0, v = 1 lands at y 50.
        float highDistanBottomY = pricef.maxValue - pricef.minValue;
        float tMacd0 = pricef.maxValue - 0;


        // Screen y of MACD value 0, the base of every histogram bar; in the example above it is
        // 100.
        macd0ValueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * tMacd0 /
        		highDistanBottomY)) + borderRect.top;
        for (int i = 0; i < kDatas.size(); i++) {
            KLineModel.KData kline = kDatas.get(i);
            float tDIF = pricef.maxValue - kline.DIF;
            float tDEA = pricef.maxValue - kline.DEA;
            float tMacd = pricef.maxValue - kline.MACD;

            // Items are skipped when the span is not positive.
            if (highDistanBottomY > 0) {
                float DIFValueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * tDIF / highDistanBottomY))
                        + borderRect.top;
                float DEAValueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * tDEA / highDistanBottomY))
                        + borderRect.top;

                float macdValueY = Float.valueOf(String.valueOf((borderRect.bottom - borderRect.top) * tMacd / highDistanBottomY))
                        + borderRect.top;
                if (i == 0) {
                    lastDIFValueY = DIFValueY;
                    lastDEAValueY = DEAValueY;
                }


                // The segment runs from currentPointX to currentPointX + singleWidth, so it is
                // drawn when any part of it overlaps the border, including a column partly past
                // the left edge.
                if (currentPointX > borderRect.left - singleWidth && currentPointX < borderRect.right) {
                    mPaint.setColor(difValueColor);
                    // Each line goes from the previous item's y to this item's y, one column to
                    // the right.
                    canvas.drawLine(currentPointX, lastDIFValueY, currentPointX + singleWidth, DIFValueY, mPaint);
                    mPaint.setColor(deaValueColor);


                    canvas.drawLine(currentPointX, lastDEAValueY, currentPointX + singleWidth, DEAValueY, mPaint);

                    // A larger y is lower on screen, so this branch is a MACD below zero and the
                    // bar hangs down from the zero line.
                    if (macdValueY > macd0ValueY) {
                        if (FinetSettings.isGreenRise(mContext)) {
                            mPaint.setColor(maxValueColor);
                        } else {
                            mPaint.setColor(minValueColor);
                        }
                        // drawRect takes top before bottom, which is why the two branches order
                        // the y values differently; the bar is 4 px wide, centred on
                        // currentPointX.
                        canvas.drawRect(currentPointX - 2.0f, macd0ValueY, currentPointX + 2.0f, macdValueY, mPaint);

                    } else {
                        if (FinetSettings.isGreenRise(mContext)) {
                            mPaint.setColor(minValueColor);
                        } else {
                            mPaint.setColor(maxValueColor);
                        }
                        canvas.drawRect(currentPointX - 2.0f, macdValueY, currentPointX + 2.0f, macd0ValueY, mPaint);

                    }

                }
                lastDIFValueY = DIFValueY;
                lastDEAValueY = DEAValueY;
            }


            // Advanced for every item, drawn or not, so column i sits at the start x plus i *
            // singleWidth.
            currentPointX += singleWidth;
        }
    }

    @Override
    public void drawCrossCoordinate(Canvas canvas, PointF point, KLineModel.KData kData) {
        // The base class draws first; the legend row is added only when an item is touched.
        super.drawCrossCoordinate(canvas, point, kData);

        if (kData != null) {


            // Labels run left to right, each starting after the previous label's measured width
            // plus margin. With a title 100 px wide, DIF starts at left + 15 + 100 + 30 = left +
            // 145.
            int marginLeft = 15;
            int margin = 30;
            String keyValue = "MACD(12,26,9)";
            String difValue = "DIF:" + df.format(kData.DIF);
            String deaValue = "DEA:" + df.format(kData.DEA);
            String macdValue = "MACD:" + df.format(kData.MACD);

            Rect mRect = new Rect();
            mYTitlePaint.getTextBounds(keyValue, 0, keyValue.length(), mRect);
            float textHeight = mRect.height();
            float textWidth = mRect.width();
            // Baseline 2 px above the border, so the row sits just above the panel.
            float currentHeight = borderRect.top - 2;

            // The title uses whatever colour mYTitlePaint holds on entry; the calls below leave
            // that shared paint set to macdValueColor.
            canvas.drawText(keyValue, borderRect.left +
                    marginLeft
                    , currentHeight, mYTitlePaint);
            mYTitlePaint.setColor(difValueColor);
            canvas.drawText(difValue, borderRect.left +
                    marginLeft + textWidth + margin
                    , currentHeight, mYTitlePaint);

            // mRect is reused and remeasured for each label just before its width is needed for
            // the next x.
            mYTitlePaint.getTextBounds(difValue, 0, difValue.length(), mRect);
            float difWidth = mRect.width();

            mYTitlePaint.setColor(deaValueColor);
            canvas.drawText(deaValue, borderRect.left +
                    marginLeft + textWidth + margin + difWidth + margin
                    , currentHeight, mYTitlePaint);

            mYTitlePaint.getTextBounds(deaValue, 0, deaValue.length(), mRect);
            float deaWidth = mRect.width();

            mYTitlePaint.setColor(macdValueColor);
            canvas.drawText(macdValue, borderRect.left +
                            marginLeft + textWidth + margin + difWidth + margin + deaWidth + margin
                    , currentHeight, mYTitlePaint);



        }
    }

    @Override
    public void drawAxisYTitle(Canvas canvas) {
        // Labels the maximum at the top, "0" at the vertical middle and the minimum at the bottom
        // of borderRect.
        super.drawAxisYTitle(canvas);

        LogUtils.i("kline","pricef.maxValue)="+pricef.maxValue);
        // Going through String gives the double the float's short decimal form (0.1f becomes 0.1),
        // so df rounds that rather than the float's exact binary value.
        Double topValueDouble=Double.valueOf(String.valueOf(pricef.maxValue));
            String topValue=df.format(topValueDouble);
        LogUtils.i("kline","topValue="+topValue);
        String centetValue="0";


        Rect mRect = new Rect();
        mYTitlePaint.getTextBounds(topValue, 0, topValue.length(), mRect);
        float topTitleWidth = mRect.width();
        float topTitleHeight = mRect.height();


        mYTitlePaint.getTextBounds(centetValue, 0, centetValue.length(), mRect);
        float centetValueWidth = mRect.width();

        // With LEFT gravity the labels end 2 px left of the border; otherwise they start 2 px
        // inside it.
        if (axisXGravity == Gravity.LEFT) {
            canvas.drawText(topValue,
            		borderRect.left - topTitleWidth - 2, borderRect.top + topTitleHeight, mYTitlePaint);
            // Baseline (top + bottom + textHeight) / 2 centres the text on the midline; top 0,
            // bottom 200 and height 20 give 110.
            canvas.drawText(centetValue, borderRect.left - centetValueWidth - 2, (borderRect.top + borderRect.bottom + topTitleHeight) / 2, mYTitlePaint);
        } else {
            canvas.drawText(topValue, borderRect.left + 2, borderRect.top + topTitleHeight, mYTitlePaint);
            canvas.drawText(centetValue, borderRect.left + 2, (borderRect.top + borderRect.bottom + topTitleHeight) / 2, mYTitlePaint);
        }




        LogUtils.i("kline","pricef.minValue)="+pricef.minValue);
        Double bottomValueDouble=Double.valueOf(String.valueOf(pricef.minValue));
            String bottomValue=df.format(bottomValueDouble);
        LogUtils.i("kline","bottomValue="+bottomValue);

        mYTitlePaint.getTextBounds(bottomValue, 0, bottomValue.length(), mRect);
        float bottomTitleWidth = mRect.width();

        if (axisXGravity == Gravity.LEFT) {
            // The bottom label's baseline is the border's bottom edge, so the text sits inside the
            // panel.
            canvas.drawText(bottomValue,
            		borderRect.left - bottomTitleWidth - 2, borderRect.bottom, mYTitlePaint);
        } else {
            canvas.drawText(bottomValue, borderRect.left + 2, borderRect.bottom, mYTitlePaint);
        }


      
    }

}
