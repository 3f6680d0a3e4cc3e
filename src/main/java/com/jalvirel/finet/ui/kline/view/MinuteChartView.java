/*
 * Draws an intraday minute price chart: a bordered plot area, a filled latest-price line with an
 * average-price line, dashed grid lines with price and percent-change labels, time labels under
 * the plot, a one-line description above it and an optional crosshair. setMinuteData stores the
 * model, picks the last sample as current data and takes the vertical range from the model's
 * highest and lowest prices before redrawing. onDraw calls drawBorder first because it recomputes
 * borderRect, and every later step positions itself from that rectangle. The view handles no touch
 * events itself; the crosshair position arrives through setTouchPoint and the selected sample
 * through setCurrentData.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.jalvirel.finet.ui.kline.AppConstants;
import com.jalvirel.finet.ui.kline.MinuteModel;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MinuteChartView extends View {

    /**
     * Short 3-on/3-off dashes for the grid lines; dashEffect2 below uses longer 10/4 dashes for
     * the previous-close reference line.
     */
    private final PathEffect dashEffect = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
    private final PathEffect dashEffect2 = new DashPathEffect(new float[] { 10, 4, 10, 4 }, 3);
    /**
     * Used by updatePaintColor for labels whose value equals the previous close exactly.
     */
    private int middleValueColor = Color.parseColor("#000000");
    /**
     * Several of these defaults are overwritten in initView, so changing only the initializer here
     * has no visible effect for those colors.
     */
    private int lastValueColor = Color.parseColor("#3483e9");
    private int lastValueFillColor = Color.parseColor("#212e42");
    // 均价
    private int avgValueColor = Color.parseColor("#f88a1e");
    // 前一日
    private int preCloseValueColor = Color.parseColor("#ffffff");
    private int borderColor = Color.GRAY;

    private int backgroundColor = Color.parseColor("#0c2235");
    private int descColor = Color.parseColor("#15a2ce");
    private int crossCoordinateLineColor = Color.WHITE;

    /**
     * Heights of the band above the plot for the description line and the band below it for time
     * labels; initView sets both in dp.
     */
    public int descriptionHeight = 0;
    public int timeHeight = 0;

    /**
     * Margin reserved left of the plot for price labels, set by the caller; used only when
     * axisXGravity is LEFT.
     */
    private float leftTextWidth = 0;
    private int leftFontSize = 30;
    /**
     * Five levels split the plot into four equal bands: the top and bottom get labels only, and
     * the three interior levels get dashed lines plus labels.
     */
    private final int axisYLineCount = 5;

    /**
     * When false, drawDescription draws nothing and the description band stays empty.
     */
    private boolean descVisible = true;

    /**
     * Rebuilt on every draw by drawBorder and read by all other drawing methods for their
     * coordinates.
     */
    public Rect borderRect = new Rect();
    /**
     * The crosshair is drawn only when both coordinates are positive, so the default (0,0) hides
     * it.
     */
    protected PointF touchPoint = new PointF();

    /**
     * -1 until setMinuteData copies the model's highest and lowest prices; all value-to-pixel
     * mapping uses this pair.
     */
    private float maxValue = -1;
    private float minValue = -1;
    private MinuteModel minuteModel;
    private MinuteModel.MinuteData currentData;
    private List<String> axisXTitles;
    /**
     * Selects the crosshair time format: 0 shows the last five characters of list_time, 1 inserts
     * dashes after the first four and six characters.
     */
    private int minuteType;
    /**
     * "SSE" or "SZSE" gives five x-axis columns; any other value, including null, gives six.
     */
    private String stockExchange;
    /**
     * Volume text supplied with the data; when non-empty it is shown instead of the current
     * sample's volume.
     */
    private String volume;
    /**
     * With the default Gravity.LEFT the axis labels sit outside the border.
     */
    private int axisXGravity = Gravity.LEFT;
    /**
     * Margin reserved right of the plot for percent labels; it also sets the width of the
     * crosshair's right value box in LEFT gravity.
     */
    private float rightTextWidth;

    protected Context mContext;

    public MinuteChartView(Context context) {
        super(context);
        initView(context);
    }

    public MinuteChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MinuteChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size chosen by super.onMeasure with the spec sizes computed below.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 测量宽度
     *
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        // Both EXACTLY and AT_MOST take the full offered size, so wrap_content fills the available
        // space; UNSPECIFIED leaves the width at 0.
        int result = 0;
        // 得到模式
        int specMode = MeasureSpec.getMode(measureSpec);
        // 得到尺寸
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }

    /**
     * 测量高度
     *
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        // Same rule as measureWidth: the full offered size for EXACTLY and AT_MOST, 0 for
        // UNSPECIFIED.
        int result = 0;
        // 得到模式
        int specMode = MeasureSpec.getMode(measureSpec);
        // 得到尺寸
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }

    protected void initView(Context context) {
        this.mContext = context;

        // Renders the view in a software layer instead of with hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        timeHeight = DensityUtil.dp2px(this.mContext, 11);
        descriptionHeight = DensityUtil.dp2px(this.mContext, 13);

        crossCoordinateLineColor = Color.BLACK;

        preCloseValueColor = Color.parseColor("#5695f1");
        backgroundColor = Color.WHITE;

        lastValueColor = Color.parseColor("#3483e9");
        lastValueFillColor = Color.parseColor("#445582c6");

        descColor = Color.parseColor("#6f9ded");

        // A smaller text size is used when either screen dimension is at most 720 px.
        if (ScreenUtil.getScreenHeight(context) <= 720 || ScreenUtil.getScreenWidth(context) <= 720) {
            leftFontSize = 20;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background color is set again on each draw, so the initView value always wins over a
        // background set elsewhere.
        this.setBackgroundColor(backgroundColor);
        // drawBorder must run first because it computes borderRect; the path is drawn before the
        // grid so the dashed lines and labels appear over the fill.
        drawBorder(canvas);
        drawPath(canvas);
        drawAxisGridX(canvas);
        drawAxisGridY(canvas);
        drawDescription(canvas);
        drawCrossCoordinate(canvas);
    }

    /**
     * Builds one text line of date, price, average price, volume and percent change, drawn with
     * its baseline 2 px above the plot border inside the description band.
     */
    private void drawDescription(Canvas canvas) {
        if (descVisible) {
            // Price and average price are shown with three decimals and at least one integer
            // digit.
            DecimalFormat df = new DecimalFormat("######0.000");
            String time;
            Paint mPaint = getAxisYTitlePaintFont();
            mPaint.setTextSize(leftFontSize);
            mPaint.setColor(descColor);

            if (currentData == null) {
                time = "";
            } else {
                // Reads list_time as a digit string with a four-digit year, two-digit month and
                // two-digit day at the start, joined with dashes; it must be at least eight
                // characters long.
                time = currentData.list_time.substring(0, 4) + "-"
                        + currentData.list_time.substring(4, 6) + "-"
                        + currentData.list_time.substring(6, 8);
            }

            String vol;
            // A non-empty volume string set through setMinuteData takes precedence; the sample's
            // own volume is used only when that string is empty and a sample is selected.
            if (TextUtils.isEmpty(volume) && currentData != null) {
                vol = ArithUtils.showData(currentData.volume + "", FinetSettings.getLanguage(mContext));
            } else {
                vol = ArithUtils.showData(volume + "", FinetSettings.getLanguage(mContext));
            }

            // Simplified Chinese labels are used when the language setting is CN, traditional
            // labels for all other settings; without a sample the price fields show zero
            // placeholders.
            if (FinetSettings.isLanguageCN(mContext)) {
                if (currentData == null) {
                    canvas.drawText(time + " 价位：0.00 均价：0.00 成交量：" + vol + " 涨幅：0.00%",
                            borderRect.left, borderRect.top - 2, mPaint);
                } else {
                    canvas.drawText(time + " 价位：" + df.format(currentData.latest_price) + " 均价："
                                    + df.format(currentData.AverageLine) + " 成交量：" + vol + " 涨幅："
                                    + ArithUtils.round(currentData.pchg + "", 3) + "%", borderRect.left,
                            borderRect.top - 2, mPaint);
                }
            } else {
                if (currentData == null) {
                    canvas.drawText(time + " 價位：0.00 均價：0.00 成交量：" + vol + " 漲幅：0.00%",
                            borderRect.left, borderRect.top - 2, mPaint);
                } else {
                    canvas.drawText(time + " 價位：" + df.format(currentData.latest_price) + " 均價："
                                    + df.format(currentData.AverageLine) + " 成交量：" + vol + " 漲幅："
                                    + ArithUtils.round(currentData.pchg + "", 3) + "%", borderRect.left,
                            borderRect.top - 2, mPaint);
                }
            }
        }
    }

    /**
     * 绘制边框
     *
     * @param canvas
     */
    protected void drawBorder(Canvas canvas) {
        // drawBorder both strokes the frame and sets borderRect, which every later draw call in
        // onDraw depends on.
        final int width = super.getWidth();
        final int height = super.getHeight();

        Paint mPaint = new Paint();
        mPaint.setColor(borderColor);
        mPaint.setStrokeWidth(2f);
        mPaint.setStyle(Style.STROKE);

        // With LEFT gravity the plot is inset by the caller-supplied text widths so labels sit
        // outside it; otherwise the plot spans the full width and labels are drawn inside.
        if (axisXGravity == Gravity.LEFT) {
            borderRect.set((int) leftTextWidth, descriptionHeight, width - (int) rightTextWidth,
                    height - timeHeight);
        } else {
            borderRect.set(0, descriptionHeight, width, height - timeHeight);
        }
        canvas.drawRect(borderRect, mPaint);
    }

    /**
     * 绘制X轴坐标轴线条以及文字
     *
     * @param canvas
     */
    protected void drawAxisGridX(Canvas canvas) {
        // No titles means no x-axis grid lines and no time labels are drawn.
        if (axisXTitles == null || axisXTitles.size() <= 0) {
            return;
        }
        // Column count including both edges: five columns give three interior dashed lines, six
        // give four.
        int maxCol = 6;
        if ("SSE".equals(stockExchange) || "SZSE".equals(stockExchange)) {
            maxCol = 5;
        }

        // Time labels share one baseline 4 px above the bottom of the view, inside the time band.
        final int height = getHeight() - 4;
        final int dateTextSize = leftFontSize;

        Paint mPaintLine = new Paint();
        mPaintLine.setColor(borderColor);
        mPaintLine.setStyle(Style.STROKE);
        mPaintLine.setPathEffect(dashEffect);

        Paint mPaintFont = new Paint();
        mPaintFont.setColor(descColor);
        mPaintFont.setTextSize(dateTextSize);

        mPaintFont.setStrokeWidth(2);
        mPaintFont.setAntiAlias(true);

        if (maxCol > 1) {
            // Spacing between columns across the plot width; for example a 400 px plot with five
            // columns gives 100 px.
            float xOffset = (float) (borderRect.right - borderRect.left) / (maxCol - 1);

            int textWidth = 0;
            for (int x = 0; x < maxCol; x++) {

                // 获取时间坐标的长度
                if (axisXTitles.size() > x) {
                    // Estimates label width as half the text size per character, e.g. a
                    // five-character title at size 30 gives 75 px; if there are fewer titles than
                    // columns, the previous estimate is kept.
                    textWidth = axisXTitles.get(x).length() * dateTextSize / 2;
                }

                // The first label is left-aligned at the plot edge; the edge columns get no dashed
                // line because the border already draws them.
                if (x == 0) {
                    canvas.drawText(axisXTitles.get(x), borderRect.left, height, mPaintFont);
                } else if (x > 0 && x < maxCol - 1) {
                    // Interior columns get a vertical dashed line and a label centered on it by
                    // half its estimated width.
                    canvas.drawLine(borderRect.left + x * xOffset, borderRect.top, borderRect.left + x * xOffset,
                            borderRect.bottom, mPaintLine);

                    if (axisXTitles.size() > x) {
                        canvas.drawText(axisXTitles.get(x),
                                borderRect.left + x * xOffset - textWidth / 2, height,
                                mPaintFont);
                    }
                } else if (maxCol - 1 == x) {
                    // The last label is right-aligned so it ends at the plot's right edge.
                    if (axisXTitles.size() > x) {
                        canvas.drawText(axisXTitles.get(x),
                                borderRect.left + x * xOffset - textWidth, height,
                                mPaintFont);
                    }
                }
            }
        }
    }

    /**
     * 绘制Y轴坐标轴线条以及文字
     *
     * @param canvas
     */
    protected void drawAxisGridY(Canvas canvas) {
        // Without a model there are no prices to label, so no horizontal grid lines are drawn
        // either.
        if (minuteModel == null) {
            return;
        }

        Paint mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine.setStyle(Style.FILL_AND_STROKE);

        // The pixel height is an int divided by an int, so the band height is truncated: a 301 px
        // plot gives 75 px bands.
        float yOffset = (borderRect.bottom - borderRect.top) / (axisYLineCount - 1);
        float maxCHG;
        float minCHG;

        // A non-positive previous close would make the percentages undefined, so both ends of the
        // percent scale become zero.
        if (minuteModel.description.closed_yesterday <= 0) {
            maxCHG = 0;
            minCHG = 0;
        } else {
            // Percent change of the chart's top and bottom prices relative to the previous close;
            // for example max 10.5 with close 10 gives 5%.
            maxCHG = (maxValue - minuteModel.description.closed_yesterday) * 100f
                    / minuteModel.description.closed_yesterday;
            minCHG = (minValue - minuteModel.description.closed_yesterday) * 100f
                    / minuteModel.description.closed_yesterday;
        }

        // Price and percent steps per band; with max 11, min 9 and four bands the price step is
        // 0.5.
        float chgOffset = (maxCHG - minCHG) / (axisYLineCount - 1);
        float lastOffset = (maxValue - minValue) / (axisYLineCount - 1);

        DecimalFormat df;
        // Prices below 10 get three decimals and others two; the crosshair labels use the same
        // rule.
        if (maxValue < 10) {
            df = new DecimalFormat("######0.000");
        } else {
            df = new DecimalFormat("######0.00");
        }

        Paint textPaint = getAxisYTitlePaintFont();

        // The left labels' offset comes from the width of the formatted maxValue, and their
        // vertical centering from its height.
        Rect rectYTitle = new Rect();
        textPaint.getTextBounds(df.format(maxValue), 0, df.format(maxValue).length(),
                rectYTitle);
        float yTitleWidth = rectYTitle.width();
        float yTitleHeight = rectYTitle.height();

        textPaint.getTextBounds(new DecimalFormat("######0.00").format(minCHG) + "%",
                0, (new DecimalFormat("######0.00").format(minCHG) + "%").length(),
                rectYTitle);
        // Width of the formatted bottom percent label; it right-aligns the percent labels when
        // gravity is RIGHT.
        float yRightTitleWidth = rectYTitle.width();
        float yRightTitleHeight = rectYTitle.height();

        // 左侧坐标
        float leftTitleStartX = borderRect.left - yTitleWidth;
        // 右侧坐标
        float rightTitleStartX = borderRect.right + 1;
        // RIGHT gravity moves both label columns inside the plot, left labels at its left edge and
        // percent labels right-aligned at its right edge.
        if (axisXGravity == Gravity.RIGHT) {
            leftTitleStartX = borderRect.left + 1;
            rightTitleStartX = borderRect.right - yRightTitleWidth;
        }

        // Interior levels only, i = 1..3: with max 11, min 9 and a 200 px plot they sit 50, 100
        // and 150 px down, labeled 10.5, 10.0 and 9.5.
        for (int i = 1; i < (axisYLineCount - 1); i++) {
            mPaintLine.setStrokeWidth(2);
            mPaintLine.setColor(borderColor);
            mPaintLine.setPathEffect(dashEffect);

            float currentY = i * yOffset + borderRect.top;
            canvas.drawLine(borderRect.left, currentY, borderRect.right, currentY,
                    mPaintLine);

            String currentLAST = df.format(maxValue - i * lastOffset);
            String currentCHG = new DecimalFormat("######0.00").format(maxCHG - i
                    * chgOffset)
                    + "%";

            // Both labels at a level share the color chosen by comparing that level's price with
            // the previous close.
            updatePaintColor(maxValue - i * lastOffset, textPaint);
            canvas.drawText(currentLAST, leftTitleStartX,
                    yTitleHeight / 2 + currentY, textPaint);
            canvas.drawText(currentCHG, rightTitleStartX,
                    yTitleHeight / 2 + currentY, textPaint);

        }

        // 上坐标
        updatePaintColor(maxValue, textPaint);
        // The top labels' baseline is pushed down one text height so they sit inside the plot's
        // top edge.
        canvas.drawText(df.format(maxValue), leftTitleStartX, borderRect.top
                + yTitleHeight, textPaint);
        canvas.drawText(new DecimalFormat("######0.00").format(maxCHG) + "%",
                rightTitleStartX, borderRect.top + yTitleHeight, textPaint);

        // 底坐标
        updatePaintColor(minValue, textPaint);
        // The bottom labels sit on the plot's bottom edge.
        canvas.drawText(df.format(minValue), leftTitleStartX, borderRect.bottom,
                textPaint);
        canvas.drawText(
                new DecimalFormat("######0.00").format(minCHG) + "%",
                rightTitleStartX, borderRect.bottom, textPaint);

        // 渲染base虚线
        mPaintLine.setStrokeWidth(3);
        // A thicker dashed line marks the previous close.
        mPaintLine.setColor(preCloseValueColor);
        mPaintLine.setPathEffect(dashEffect2);
        // Same price-to-pixel mapping as drawPath; with max 11, min 9, close 10, a 200 px plot and
        // top 50 the line lands at y 150.
        float y = (maxValue - minuteModel.description.closed_yesterday)
                * (borderRect.bottom - borderRect.top) / (maxValue - minValue) + borderRect.top;
        // The right end is extended by the current horizontal scroll offset.
        canvas.drawLine(borderRect.left, y, borderRect.right + getScrollX(), y, mPaintLine);
    }

    /**
     * Drop color below the previous close, rise color above it, middleValueColor when equal; the
     * paint is left unchanged when there is no model.
     */
    private void updatePaintColor(float currentValue, Paint mPaint) {
        if (minuteModel != null) {
            if (currentValue < minuteModel.description.closed_yesterday) {
                mPaint.setColor(FinetSettings.getDropColor(mContext, false));
            } else if (currentValue > minuteModel.description.closed_yesterday) {
                mPaint.setColor(FinetSettings.getRiseColor(mContext, false));
            } else {
                mPaint.setColor(middleValueColor);
            }
        }
    }

    /**
     * A fresh paint each call; its color stays at the Paint default until a caller sets one.
     */
    private Paint getAxisYTitlePaintFont() {
        Paint axisYTitlePaintFont = new Paint();
        axisYTitlePaintFont.setTextSize(leftFontSize);
        axisYTitlePaintFont.setAntiAlias(true);
        axisYTitlePaintFont.setStrokeWidth(2);
        return axisYTitlePaintFont;
    }

    /**
     * 绘制数据走势
     *
     * @param canvas
     */
    private void drawPath(Canvas canvas) {
        // Both conditions test the same field; drawing stops only when there is no model.
        if (minuteModel == null || minuteModel == null) {
            return;
        }

        // Horizontal step per sample, so that MINUTE_DISPLAY_SHOW_COUNT samples span the plot
        // width regardless of how many have arrived.
        final float lineLength = (borderRect.right - borderRect.left)
                / AppConstants.MINUTE_DISPLAY_SHOW_COUNT;
        // 线条画笔
        Paint mPaint = new Paint();
        mPaint.setStyle(Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);

        // Starts 1 px right of the border so the first point does not sit on the frame line.
        float startX = borderRect.left + 1;

        // 收盘路径
        Path lastPath = new Path();
        // 均价路径
        Path averagePath = new Path();

        // Each price maps linearly so maxValue lands on borderRect.top and minValue on
        // borderRect.bottom.
        for (int x = 0; x < minuteModel.data.size(); x++) {
            MinuteModel.MinuteData data = minuteModel.data.get(x);
            // 当前数据的Y轴坐标高度
            float valueY = (maxValue - data.latest_price)
                    * (borderRect.bottom - borderRect.top) / (maxValue - minValue) + borderRect.top;
            float AverageLineY = (maxValue - data.AverageLine)
                    * (borderRect.bottom - borderRect.top) / (maxValue - minValue) + borderRect.top;

            // The first sample starts both paths with moveTo; later samples extend them with
            // lineTo.
            if (x > 0) {
                averagePath.lineTo(startX, AverageLineY);

                lastPath.lineTo(startX, valueY);
            } else {
                lastPath.moveTo(startX, valueY);

                averagePath.moveTo(startX, AverageLineY);
            }

            // 收盘价存在这些属性中
            data.setScaleLatestPrice(valueY);
            // Each sample keeps its screen x and scaled y after drawing; the fill step below reads
            // the last sample's x back through getScreenXLocation.
            data.setKScreenXLocation(startX);
            startX += lineLength;
        }

        mPaint.setStyle(Style.FILL);
        // The fill area copies the price line, then runs down to the bottom at the last point,
        // back to the left edge, and closes.
        Path fillPath = new Path(lastPath);

        if (minuteModel.data.size() > 0) {
            fillPath.lineTo(minuteModel.data.get(minuteModel.data.size() - 1)
                    .getScreenXLocation(), borderRect.bottom);
        } else {
            // With no samples the fill path has only the points (0,0) and the bottom-left corner,
            // so it encloses no visible area.
            fillPath.lineTo(0, 0);
        }

        fillPath.lineTo(borderRect.left, borderRect.bottom);
        fillPath.close();

        // The translucent fill is drawn before both lines so the lines stay on top.
        mPaint.setColor(lastValueFillColor);
        mPaint.setStrokeWidth(1);
        canvas.drawPath(fillPath, mPaint);

        mPaint.setStyle(Style.STROKE);
        // 渲染收盘价
        mPaint.setColor(lastValueColor);
        mPaint.setStrokeWidth(3);
        // The latest-price line is drawn 3 px wide, wider than the 2 px average line drawn after
        // it.
        canvas.drawPath(lastPath, mPaint);

        // 渲染均价
        mPaint.setColor(avgValueColor);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawPath(averagePath, mPaint);
    }

    /**
     * Draws nothing until a sample is selected, either as the last sample from setMinuteData or
     * via setCurrentData.
     */
    protected void drawCrossCoordinate(Canvas canvas) {
        if (currentData != null) {

            Paint mPaint = new Paint();
            mPaint.setColor(crossCoordinateLineColor);
            mPaint.setTextSize(leftFontSize);

            DecimalFormat df;
            if (maxValue < 10) {
                df = new DecimalFormat("######0.000");
            } else {
                df = new DecimalFormat("######0.00");
            }

            mPaint.setStrokeWidth(2);
            // 画竖线
            if (touchPoint.x > 0 && touchPoint.y > 0) {

                // The vertical line spans the plot height whenever the touch point is positive,
                // even when it lies above or below the plot.
                canvas.drawLine(touchPoint.x, borderRect.top, touchPoint.x,
                        borderRect.bottom, mPaint);
                // The horizontal line and the value labels appear only inside the plot; the price
                // inverts the y mapping, e.g. top 50, bottom 250, max 11, min 9, y 100 gives 10.5.
                if (touchPoint.y > borderRect.top && touchPoint.y < borderRect.bottom) {
                    // 画横线
                    canvas.drawLine(borderRect.left, touchPoint.y, borderRect.right,
                            touchPoint.y, mPaint);
                    // 左显示数值
                    float leftValue = maxValue
                            - (touchPoint.y - borderRect.top) * (maxValue - minValue) / (borderRect.bottom - borderRect.top);
                    // 坐标字符串
                    String sLeftValue = df.format(leftValue);
                    // 坐标大小
                    Rect rectYTitle = new Rect();
                    // The left label's width right-aligns it against the plot, and its height
                    // sizes both boxes, which extend 8 px above and below the text.
                    mPaint.getTextBounds(sLeftValue, 0, sLeftValue.length(), rectYTitle);
                    float yLeftWidth = rectYTitle.width();
                    float yLeftHeight = rectYTitle.height();
                    // 右显示数值
                    float rightValue = (leftValue - minuteModel.description.closed_yesterday) * 100f
                            / minuteModel.description.closed_yesterday;
                    // 坐标字符串
                    String sRightValue = new DecimalFormat("######0.00").format(rightValue) + "%";

                    // The right label shows the percent change from the previous close, e.g. 10.5
                    // against 10 gives 5.00%.
                    mPaint.getTextBounds(sRightValue, 0, sRightValue.length(), rectYTitle);
                    float yRightWidth = rectYTitle.width();
                    float yRightHeight = rectYTitle.height();
                    // 绘制坐标区域
                    mPaint.setColor(Color.GRAY);
                    // With LEFT gravity the gray boxes fill the outer margins, the left one from x
                    // 0 to the plot edge; otherwise they sit just inside the plot edges.
                    if (axisXGravity == Gravity.LEFT) {
                        // 左侧坐标
                        canvas.drawRect(0, touchPoint.y - yLeftHeight / 2 - 8, borderRect.left, touchPoint.y + yLeftHeight / 2 + 8, mPaint);
                        // 右侧坐标
                        canvas.drawRect(borderRect.right, touchPoint.y - yLeftHeight / 2 - 8, borderRect.right + rightTextWidth, touchPoint.y + yLeftHeight / 2 + 8, mPaint);
                        // 绘制坐标刻度文字
                        mPaint.setColor(crossCoordinateLineColor);
                        canvas.drawText(sLeftValue, borderRect.left - yLeftWidth - 2, touchPoint.y + yLeftHeight / 2, mPaint);
                        canvas.drawText(sRightValue, borderRect.right + 2, touchPoint.y + yLeftHeight / 2, mPaint);
                    } else {
                        // 左侧坐标
                        canvas.drawRect(borderRect.left, touchPoint.y - yLeftHeight / 2 - 8, borderRect.left + yLeftWidth + 2, touchPoint.y + yLeftHeight / 2 + 8, mPaint);
                        // 右侧坐标
                        canvas.drawRect(borderRect.right - rightTextWidth - 2, touchPoint.y - yLeftHeight / 2 - 8, borderRect.right, touchPoint.y + yLeftHeight / 2 + 8, mPaint);
                        // 绘制坐标刻度文字
                        mPaint.setColor(crossCoordinateLineColor);
                        canvas.drawText(sLeftValue, borderRect.left + 1, touchPoint.y + yLeftHeight / 2, mPaint);
                        canvas.drawText(sRightValue, borderRect.right - yRightWidth - 1, touchPoint.y + yLeftHeight / 2, mPaint);
                    }

                    // 时间下标
                    String time = currentData.list_time;
                    // Any other minuteType shows list_time unchanged; type 1 needs at least six
                    // characters and type 0 at least five.
                    if (minuteType == 0) {
                        time = currentData.list_time.substring(
                                currentData.list_time.length() - 5, currentData.list_time.length());
                    } else if (minuteType == 1) {
                        time = currentData.list_time.substring(0, 4) + "-"
                                + currentData.list_time.substring(4, 6) + "-"
                                + currentData.list_time.substring(6, currentData.list_time.length());
                    }

                    // bottom time
                    // 坐标大小
                    mPaint.getTextBounds(time, 0, time.length(), rectYTitle);
                    float timeWidth = rectYTitle.width();
                    float timeHeight = rectYTitle.height();

                    mPaint.setColor(Color.GRAY);
                    // The time box is centered on the touch x unless that would cross the left
                    // edge or the plot's right edge, in which case it is pinned to that side.
                    if ((touchPoint.x - timeWidth / 2) <= 0) {
                        canvas.drawRect(1, borderRect.bottom, timeWidth, borderRect.bottom + timeHeight + 10, mPaint);
                    } else if ((borderRect.right - touchPoint.x - timeWidth) <= 0) {
                        canvas.drawRect(borderRect.right - timeWidth, borderRect.bottom, touchPoint.x + timeWidth, borderRect.bottom + timeHeight + 10, mPaint);
                    } else {
                        canvas.drawRect(touchPoint.x - timeWidth / 2 - 5, borderRect.bottom,
                                touchPoint.x + timeWidth / 2 + 5, borderRect.bottom + timeHeight + 10, mPaint);
                    }

                    mPaint.setColor(crossCoordinateLineColor);
                    // The text placement repeats the same three edge cases as the box, with its
                    // baseline 5 px below the top of the box's text area.
                    if ((touchPoint.x - timeWidth / 2) <= 0) {
                        canvas.drawText(time, 1, borderRect.bottom + timeHeight + 5, mPaint);
                    } else if ((borderRect.right - touchPoint.x - timeWidth) <= 0) {
                        canvas.drawText(time, borderRect.right - timeWidth - 10, borderRect.bottom + timeHeight + 5, mPaint);
                    } else {
                        canvas.drawText(time, touchPoint.x - timeWidth / 2,
                                borderRect.bottom + timeHeight + 5, mPaint);
                    }
                }
            }
        }
    }

    /**
     * The model must be non-null; the selection resets to the last sample and the vertical range
     * comes from the model's highest and lowest prices.
     */
    public void setMinuteData(MinuteModel minuteModel) {
        this.minuteModel = minuteModel;
        if (minuteModel.data.size() > 0) {
            currentData = minuteModel.data.get(minuteModel.data.size() - 1);
        } else {
            currentData = null;
        }
        this.maxValue = minuteModel.description.HighestPrice;
        this.minValue = minuteModel.description.LowestPrice;
        invalidate();
    }

    /**
     * Same as the other overload, and also stores the volume text that drawDescription prefers
     * over the sample's own volume.
     */
    public void setMinuteData(MinuteModel minuteModel, String volume) {
        this.minuteModel = minuteModel;
        this.volume = volume;
        if (minuteModel.data.size() > 0) {
            currentData = minuteModel.data.get(minuteModel.data.size() - 1);
        } else {
            currentData = null;
        }
        this.maxValue = minuteModel.description.HighestPrice;
        this.minValue = minuteModel.description.LowestPrice;
        invalidate();
    }

    /**
     * No redraw is requested; the new gravity applies from the next draw.
     */
    public void setAxisXGravity(int axisXGravity) {
        this.axisXGravity = axisXGravity;
    }

    public void setTouchPoint(PointF pointF) {
        // The given object is kept rather than copied, so later changes to it show up on the next
        // redraw.
        this.touchPoint = pointF;
        invalidate();
    }

    public void setAxisXTitles(List<String> axisXTitles) {
        // Null or empty titles suppress the x-axis grid and labels.
        this.axisXTitles = axisXTitles;
        invalidate();
    }

    /**
     * No redraw is requested; the new format applies on the next draw.
     */
    public void setMinuteType(int minuteType) {
        this.minuteType = minuteType;
    }

    public void setStockExchange(String stockExchange) {
        this.stockExchange = stockExchange;
    }

    public void setLeftTextWidth(float leftTextWidth) {
        // Takes effect only with LEFT gravity and only at the next draw, since no redraw is
        // requested.
        this.leftTextWidth = leftTextWidth;
    }

    public void setRightTextWidth(float rightTextWidth) {
        this.rightTextWidth = rightTextWidth;
    }

    public void setCurrentData(MinuteModel.MinuteData currentData) {
        // No redraw is requested here, unlike setTouchPoint, so the description and crosshair
        // update on the next invalidate.
        this.currentData = currentData;
    }

    public void setDescVisible(boolean descVisible) {
        this.descVisible = descVisible;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Requests a redraw so the chart is drawn again for the new configuration.
        invalidate();
        super.onConfigurationChanged(newConfig);
    }
}
