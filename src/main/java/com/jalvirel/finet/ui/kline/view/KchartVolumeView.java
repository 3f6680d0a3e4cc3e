/*
 * Draws the indicator pane under the K-line chart and hands the actual drawing to a
 * BaseBottomChartView chosen by index type (MACD, OBV, VOL, ROC, RWI or RSI). setKData stores the
 * bar list and resets scrolling, and setSycnScrollX follows the main chart's scroll by turning
 * pixels into a left bar index. Both recompute the value range of the visible window into pricef.
 * On each draw, onDraw passes the data, range, bar width and scroll offset to the delegate, then
 * draws grid lines, Y titles and the crosshair for the touched or newest bar. setKIndexType swaps
 * the delegate and recomputes the range.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalvirel.finet.ui.kline.AppConstants;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ScreenUtil;

import java.util.ArrayList;

public class KchartVolumeView extends GridChartView {

    /**
     * Replaced by setKIndexType; onDraw pushes fresh data into it on every frame.
     */
    private BaseBottomChartView mBottomChartView;
    /**
     * Value range shared with the delegate. MACD, ROC, RWI and RSI fill maxValue/minValue and zero
     * highest/lowest; OBV and VOL do the reverse.
     */
    private PriceF pricef = new PriceF();
    /**
     * Index of the first visible bar; each range calculation scans K_DISPLAY_SHOW_COUNT bars
     * starting here.
     */
    private int currentArrayLeftLocation = 0;
    /**
     * Pixel width of one bar slot, set in onDraw; it stays 0 until the first draw.
     */
    private float lineGapWidth = 0;
    private ArrayList<KLineModel.KData> kDatas = null;

    private String indexType = "MACD";//k线图指标类型
    private KLineModel.KData currentData;
    /**
     * Number of bars between vertical grid lines; init raises it to 32 in portrait.
     */
    private int scale = 16;

    public KchartVolumeView(Context context) {
        super(context);
        init(context);
    }

    public KchartVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KchartVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (kDatas != null) {
            // The border width is split into K_DISPLAY_SHOW_COUNT equal slots. For example, 600px
            // with a count of 50 gives 12px per bar.
            lineGapWidth = (borderRect.right - borderRect.left) / AppConstants.K_DISPLAY_SHOW_COUNT;
            LogUtils.i("kline", "getScrollX()" + getScrollX());
            mBottomChartView.setData(mContext,kDatas, borderRect, pricef, lineGapWidth, getScrollX(), backgroundColor);
            mBottomChartView.setAxisXGravity(axisXGravity);
            if (kDatas != null && kDatas.size() > 0) {
                drawAxisGridX(canvas);
                mBottomChartView.draw(canvas);
            }
            mBottomChartView.drawAxisYTitle(canvas);
            // A positive touch x draws the crosshair at the touch with currentData, after an x
            // left of the border is pulled onto it. Otherwise the crosshair shows the newest bar's
            // values.
            if (touchPoint.x > 0) {
                if (touchPoint.x < borderRect.left) {
                    touchPoint.x = borderRect.left;
                }
                mBottomChartView.drawCrossCoordinate(canvas, touchPoint, currentData);
            } else {
                if (kDatas.size() > 0) {
                    mBottomChartView.drawCrossCoordinate(canvas, touchPoint, kDatas.get(kDatas.size() - 1));
                }
            }


        }
    }

    protected void drawAxisGridX(Canvas canvas) {
        Paint mPaintLine = new Paint();
        mPaintLine.setColor(Color.GRAY);
        mPaintLine.setPathEffect(dashEffect); // 设置绘制的线为虚线
        // Bar 0 is centered half a slot right of the border, so one and a half slots lands on the
        // center of bar 1, where the loop starts. Subtracting scrollX makes the lines move with
        // the scrolled content.
        float startX = borderRect.left - getScrollX() + lineGapWidth * 3 / 2;

        for (int x = 1; x < kDatas.size(); x++) {
            // A line goes on every scale-th bar; with scale 16 that is bars 16, 32, 48 and so on.
            // When there are fewer bars than scale, a single line marks the last bar instead, so
            // 10 bars give one line at bar 9.
            if (x % scale == 0 ||
                    kDatas.size() < scale && x == kDatas.size() - 1) {
                canvas.drawLine(startX, borderRect.top, startX, borderRect.bottom, mPaintLine);
            }
            startX += lineGapWidth;
        }
    }

    private void init(Context context) {
        mContext=context;
        // Room for the Y titles is sized to the width of a five-character value.
        axisYTitleWidth = getAxisYTitlePaintFont().measureText("0.000");
        // Builds the default MACD delegate; mContext must already be set because the delegate is
        // created with it.
        setKIndexType(indexType);
        backgroundColor = Color.WHITE;
        // In portrait (width below height), grid lines are spaced twice as far apart.
        if (ScreenUtil.getScreenWidth(mContext) < ScreenUtil.getScreenHeight(mContext)) {
            scale = 32;
        }
        invalidate();
    }

    /**
     * A null or empty list is ignored and the previous data stays.
     */
    public void setKData(ArrayList<KLineModel.KData> kDatas, boolean isRefresh) {
        if (kDatas != null && kDatas.size() >= 1) {
            this.kDatas = kDatas;
            long tempHeihtVolume = 0;
            if (kDatas.size() > 0) {
                // 计算出一页最高/最低成交量
                long tempLowVolume = kDatas.get(0).volume;
                if (kDatas.size() <= AppConstants.K_DISPLAY_SHOW_COUNT) {
                    for (int x = 0; x < kDatas.size(); x++) {
                        if (tempHeihtVolume < kDatas.get(x).volume) {
                            tempHeihtVolume = kDatas.get(x).volume;
                        }
                        if (tempLowVolume > kDatas.get(x).volume) {
                            tempLowVolume = kDatas.get(x).volume;
                        }
                    }
                } else {
                    for (int x = kDatas.size() - 1; x >= kDatas.size() - AppConstants.K_DISPLAY_SHOW_COUNT; x--) {
                        if (tempHeihtVolume < kDatas.get(x).volume) {
                            tempHeihtVolume = kDatas.get(x).volume;
                        }
                        if (tempLowVolume > kDatas.get(x).volume) {
                            tempLowVolume = kDatas.get(x).volume;
                        }
                    }
                }
                // Scroll returns to the start and the window to index 0, so the range recomputed
                // below covers the first page.
                scrollTo(0, 0);
                currentArrayLeftLocation = 0;
                calculateMaxAndMinValue();
            }
        }
    }

    /**
     * Sets a fixed range directly; the RSI case uses 100 and 0.
     */
    public void setMaxAndMinValue(long maxValue, long minValue) {
        pricef.maxValue = maxValue;
        pricef.minValue = minValue;
        invalidate();
    }

    /**
     * Stored as given and redrawn at once.
     */
    public void setTouchPoint(PointF touchPoint) {
        this.touchPoint = touchPoint;
        invalidate();
    }

    /**
     * The bar whose values the crosshair shows while touching. This does not redraw, so set it
     * before setTouchPoint.
     */
    public void setCurrentData(KLineModel.KData data) {
        currentData = data;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * scrollview同步位移
     *
     * @param x scrollview的ScrollX
     */
    public void setSycnScrollX(int x) {
        // The pixel offset becomes a bar index by integer division by the bar width; for example,
        // 130px at 12px per bar gives index 10. The range is recomputed for that window before the
        // view scrolls.
        setCurrentArrayLeftLocation((int) (x / lineGapWidth));
        calculateMaxAndMinValue();
        scrollTo(x, 0);
    }

    /**
     * 设置位移
     */
    public void setCurrentArrayLeftLocation(int currentArrayLeftLocation) {
        // A negative index is raised to 0. A window that would run past the end is pulled back to
        // the last full page, so 100 bars with a count of 50 turn 70 into 50; with fewer bars than
        // the count it becomes 0.
        if (currentArrayLeftLocation < 0) {
            currentArrayLeftLocation = 0;
        }
        this.currentArrayLeftLocation = currentArrayLeftLocation + AppConstants.K_DISPLAY_SHOW_COUNT
                > kDatas.size() ? Math.max(0, (int) (kDatas.size() - AppConstants.K_DISPLAY_SHOW_COUNT)) : currentArrayLeftLocation;
    }

    /**
     * 计算最大/最小值
     */
    private void calculateMaxAndMinValue() {
        // An unknown index type leaves pricef unchanged.
        if (kDatas != null && kDatas.size() >= 1) {
            if (TextUtils.equals("MACD", indexType)) {
                calculateMACDValue();
            } else if (TextUtils.equals("OBV", indexType)) {
                calculateOBVValue();
            } else if (TextUtils.equals("VOL", indexType)) {
                calculateVolValue();
            } else if (TextUtils.equals("ROC", indexType)) {
                calculateROCValue();
            } else if (TextUtils.equals("RWI", indexType)) {
                calculateRWIValue();
            } else if (TextUtils.equals("RSI", indexType)) {
                calculateRSIValue();
            }
        }
    }

    /**
     * 计算MACD最大值/最小值
     */
    private void calculateMACDValue() {
        // MACD uses a range centered on zero: the largest absolute MACD, DIF or DEA in the window
        // becomes both the top and the negated bottom. For example, values 0.3, -0.8 and 0.5 give
        // -0.8 to 0.8.
        float tHigh = 0;
        LogUtils.i("kline", "currentArrayLeftLocation" + currentArrayLeftLocation);
        for (int x = currentArrayLeftLocation; x < currentArrayLeftLocation + AppConstants.K_DISPLAY_SHOW_COUNT; x++) {
            if (x >= kDatas.size()) {
                break;
            }
            if (tHigh < Math.abs(kDatas.get(x).MACD)) {
                tHigh = Math.abs(kDatas.get(x).MACD);
            }
            if (tHigh < Math.abs(kDatas.get(x).DIF)) {
                tHigh = Math.abs(kDatas.get(x).DIF);
            }
            if (tHigh < Math.abs(kDatas.get(x).DEA)) {
                tHigh = Math.abs(kDatas.get(x).DEA);
            }
        }
        pricef.maxValue = tHigh;
        pricef.minValue = -tHigh;
        pricef.highest = 0;
        pricef.lowest = 0;
        invalidate();
    }

    /**
     * 计算OBV最大值/最小值
     */
    private void calculateOBVValue() {
        // Skipped entirely when the window starts past the end of the list. High and low both
        // start at the first visible OBV, so negative totals are kept.
        if (kDatas.size() > currentArrayLeftLocation) {
            Long tHigh = kDatas.get(currentArrayLeftLocation).OBV;
            Long tLow = kDatas.get(currentArrayLeftLocation).OBV;
            for (int x = currentArrayLeftLocation; x < currentArrayLeftLocation + AppConstants.K_DISPLAY_SHOW_COUNT; x++) {
                if (x >= kDatas.size()) {
                    break;
                }
                if (tHigh < kDatas.get(x).OBV) {
                    tHigh = kDatas.get(x).OBV;
                }
                if (tLow > kDatas.get(x).OBV) {
                    tLow = kDatas.get(x).OBV;
                }
            }
            pricef.highest = tHigh;
            pricef.lowest = tLow;
            pricef.maxValue = 0;
            pricef.minValue = 0;
            invalidate();
        }
    }

    /**
     * 计算Volume最大值/最小值
     */
    private void calculateVolValue() {
        // High and low start at the first visible volume and the window is scanned; the result
        // goes into highest/lowest.
        Long tempHighVolume = kDatas.get(currentArrayLeftLocation).volume;
        Long tempLowVolume = kDatas.get(currentArrayLeftLocation).volume;
        for (int x = currentArrayLeftLocation; x < currentArrayLeftLocation + AppConstants.K_DISPLAY_SHOW_COUNT; x++) {
            if (x >= kDatas.size()) {
                break;
            }
            if (tempHighVolume < kDatas.get(x).volume) {
                tempHighVolume = kDatas.get(x).volume;
            }
            if (tempLowVolume > kDatas.get(x).volume) {
                tempLowVolume = kDatas.get(x).volume;
            }
        }
        pricef.highest = tempHighVolume;
        pricef.lowest = tempLowVolume;
        pricef.maxValue = 0;
        pricef.minValue = 0;
        invalidate();
    }

    /**
     * 计算ROC最大值/最小值
     */
    private void calculateROCValue() {
        // The high starts at 0, so the top of the range is never below zero even when every ROC in
        // the window is negative. The low starts at the first visible value, so ROC values -2 and
        // -5 give a range of -5 to 0.
        float tempHighROC = 0;
        float tempLowROC = kDatas.get(currentArrayLeftLocation).ROC;
        for (int x = currentArrayLeftLocation; x < currentArrayLeftLocation + AppConstants.K_DISPLAY_SHOW_COUNT; x++) {
            if (x >= kDatas.size()) {
                break;
            }
            if (tempHighROC < kDatas.get(x).ROC) {
                tempHighROC = kDatas.get(x).ROC;
            }
            if (tempLowROC > kDatas.get(x).ROC) {
                tempLowROC = kDatas.get(x).ROC;
            }
        }
        pricef.maxValue = tempHighROC;
        pricef.minValue = tempLowROC;
        pricef.highest = 0;
        pricef.lowest = 0;
        invalidate();
    }

    /**
     * 计算RWI最大值/最小值
     */
    private void calculateRWIValue() {
        // Same scheme as ROC: the top is at least 0 and the bottom is the smallest visible RWI.
        float tempHighRWI = 0;
        float tempLowRWI = kDatas.get(currentArrayLeftLocation).RWI;
        for (int x = currentArrayLeftLocation; x < currentArrayLeftLocation + AppConstants.K_DISPLAY_SHOW_COUNT; x++) {
            if (x >= kDatas.size()) {
                break;
            }
            if (tempHighRWI < kDatas.get(x).RWI) {
                tempHighRWI = kDatas.get(x).RWI;
            }
            if (tempLowRWI > kDatas.get(x).RWI) {
                tempLowRWI = kDatas.get(x).RWI;
            }
        }
        pricef.maxValue = tempHighRWI;
        pricef.minValue = tempLowRWI;
        pricef.highest = 0;
        pricef.lowest = 0;
        invalidate();
    }

    /**
     * 计算RSI最大值/最小值
     */
    private void calculateRSIValue() {
        // RSI uses a fixed range of 0 to 100, whatever the data.
        setMaxAndMinValue(100, 0);
    }

    /**
     * An unknown name still changes indexType but keeps the previous delegate, and
     * calculateMaxAndMinValue then does nothing for it.
     */
    public void setKIndexType(String indexType) {
        this.indexType = indexType;
        // Every call builds a new delegate instance, even for the type already shown.
        if (TextUtils.equals("MACD", indexType)) {
            mBottomChartView = new MACDView(mContext);
        } else if (TextUtils.equals("OBV", indexType)) {
            mBottomChartView = new OBVView(mContext);
        } else if (TextUtils.equals("VOL", indexType)) {
            mBottomChartView = new VOLView(mContext);
        } else if (TextUtils.equals("ROC", indexType)) {
            mBottomChartView = new ROCView(mContext);
        } else if (TextUtils.equals("RWI", indexType)) {
            mBottomChartView = new RWIView(mContext);
        } else if (TextUtils.equals("RSI", indexType)) {
            mBottomChartView = new RSIView(mContext);
        }
        calculateMaxAndMinValue();
        invalidate();
    }
}
