/*
 * Draws a horizontally scrollable candlestick price chart with grid, Y-axis price labels, time
 * labels, an overlaid indicator view and a touch crosshair. setKData stores the candles and picks
 * the first visible index, and calculateValueByPosition finds the visible high and low into
 * pricef. Each onDraw then recomputes borderRect and the per-candle width, and paints in a fixed
 * order: grid, candles, indicator overlay, Y labels, border and crosshair. The first draw after a
 * reset scrolls to the chosen index. Every scrollTo clamps the offset, recomputes the visible
 * price range from candle x positions stored by the last draw, and keeps the volume chart aligned.
 * Touch events are passed on to separate cross and scroll listener objects.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.jalvirel.finet.ui.kline.AppConstants;
import com.jalvirel.finet.ui.kline.KChartCrossListener;
import com.jalvirel.finet.ui.kline.KChartScrollListener;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.TopChartInterface;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Drawing uses content coordinates, which the View shifts by getScrollX(). borderRect adds
 * getScrollX() so the plot frame stays fixed on screen, while candles are laid out from the
 * unscrolled left edge and so move as the view scrolls.
 */
public class KChartView extends View {

    /**
     * Also used by drawAxisYTitle to paint over the label column, hiding candles that scroll
     * underneath it.
     */
    private int backgroundColor = Color.WHITE;

    private int leftValueColor = Color.WHITE;

    /**
     * Dash pattern of 3 px on and 3 px off with a phase of 1, shared by the grid lines and the
     * time-label guide lines.
     */
    private PathEffect dashEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);

    /**
     * Color of the description header and of the time labels under the plot.
     */
    private int descColor = Color.rgb(0, 124, 200);

    /**
     * Height in px reserved below the plot for time labels (13 dp, set in initView).
     */
    private int longtitudeFontSize = 0;

    private int latitudeFontColor = Color.GRAY;

    /**
     * Text size for Y labels, time labels and crosshair text. initView lowers it to 20 on screens
     * whose short side is at most 720 px.
     */
    private int leftFontSize = 30;
    
    /**
     * Width of the Y label column, recomputed on every MeasureBorderRect and passed to the volume
     * chart.
     */
    private int axisYTitleWidth = 0;

    /**
     * Number of horizontal price levels, including the top and bottom border. While it is 0, no
     * grid lines or Y labels are drawn.
     */
    private int axisYLineCount = 0;

    /**
     * Candle list. drawKLines writes each candle's screen x and scaled close y back into these
     * objects, and calculateValue reads the x values on the next scroll.
     */
    private ArrayList<KLineModel.KData> kDatas;

    /**
     * Plot area in content coordinates. It is rebuilt on every draw and replaced by reSetAll.
     */
    public Rect borderRect = new Rect();

    private OverScroller mScroller;

    /**
     * One-shot flag: the next onDraw scrolls to currentArrayLeftLocation and then clears it. The
     * scroll waits for a draw because lineGapWidth is only known after MeasureBorderRect.
     */
    private boolean needScroll = true;

    private boolean isAbleScroll = true;

    /**
     * Index of the candle that should sit at the plot's left edge when needScroll is handled.
     */
    private int currentArrayLeftLocation = 0;

    private Context mContext;

    /**
     * Horizontal space per candle, equal to plot width divided by
     * AppConstants.K_DISPLAY_SHOW_COUNT.
     */
    private float lineGapWidth = 0;

    /**
     * Crosshair position. The crosshair is drawn only while both x and y are above 0.
     */
    private PointF touchPoint = new PointF();

    private KChartScrollListener scrollListener;

    private KChartCrossListener crossListener;

    /**
     * Top margin of the plot in px (13 dp). It also sets the height of the crosshair value box.
     */
    private int discrptionSize = 0;

    /**
     * Candle whose time and values the crosshair shows, set by setCurrentData.
     */
    private KLineModel.KData currentData;

    /**
     * Content x where the last candle ends, computed in scrollTo and used as the fling bound.
     */
    private float checkBorderRight = 0;

    /**
     * Highest and lowest price in the visible window. toY maps a price into borderRect.
     */
    private PriceF pricef = new PriceF();
    
    /**
     * Indicator overlay drawn over the candles. setKIndexType swaps it.
     */
    private TopChartInterface mTopChartView;

    private KchartVolumeView mKChartVolumeView;
    
    /**
     * A time label goes under every scale-th candle: 16 in landscape, 32 in portrait (set in
     * initView).
     */
    private int scale = 16;
    
    /**
     * LEFT puts Y labels in a column left of the plot. Any other value draws them inside the
     * plot's left edge.
     */
    private int axisXGravity = Gravity.LEFT;

    private FullKlineView.KChartTouchListener mChartTouchListener;
    

    /**
     * Only drawCrossCoordinate reads this, to choose the crosshair time format.
     */
    private int kChartType;

    public KChartView(Context context) {
        super(context);
        this.initView(context);
    }

    public KChartView(Context context,
                      @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public KChartView(Context context,
                      @Nullable AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    protected void initView(Context context) {
        this.mContext = context;
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,
                          null);
        longtitudeFontSize = DensityUtil.dp2px(mContext,
                                               13);

        discrptionSize = DensityUtil.dp2px(mContext,
                                           13);
        scrollListener = new KChartScrollListener(context);
        crossListener = new KChartCrossListener(context);
        mScroller = new OverScroller(context);
        mTopChartView = new SMAView(context);
        // Portrait (width < height) halves the density of time labels and shrinks text when width
        // is at most 720 px. Landscape shrinks text only when height is at most 720 px.
        if (ScreenUtil.getScreenWidth(mContext) < ScreenUtil.getScreenHeight(mContext)) {
            scale = 32;
            if (ScreenUtil.getScreenWidth(mContext) <= 720) {
                leftFontSize = 20;
            }
        } else {
            if (ScreenUtil.getScreenHeight(mContext) <= 720) {
                leftFontSize = 20;
            }
        }
        // Overrides the field defaults, so price labels and crosshair text end up black on white.
        backgroundColor = Color.WHITE;
        leftValueColor = Color.BLACK;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                        heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                             measureHeight(heightMeasureSpec));
    }

    /**
     * Only an EXACTLY spec yields a nonzero size. AT_MOST gives min(0, size), which is 0, and
     * UNSPECIFIED gives 0. measureHeight follows the same rule.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode ==
                MeasureSpec.AT_MOST) {
                result = Math.min(result,
                                  specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =
                MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode ==
                MeasureSpec.AT_MOST) {
                result = Math.min(result,
                                  specSize);
            }
        }
        return result;
    }


    //划线要扣除的宽度
    private void MeasureBorderRect() {
        // Leaves 2 px on the right and bottom for the 2 px border stroke, then takes the
        // time-label strip off the bottom.
        int width = super.getWidth() - 2;
        int height = super.getHeight() - 2;
        height = height - longtitudeFontSize;
        // With a price range present, the Y column width comes from measured text. Above 100 it
        // measures the formatted max, for example "123.46" for 123.456. Otherwise it measures the
        // fixed "000.00" template. Both cases add 10 px of padding. The format uses three decimals
        // below 10 and two otherwise.
        if (pricef.maxValue >= 0 && pricef.minValue >= 0) {
            DecimalFormat df1;
            if (pricef.maxValue < 10) {
                df1 = new DecimalFormat(
                        "######0.000");
            } else {
                df1 = new DecimalFormat(
                        "######0.00");
            }
            Paint axisYTitlePaintFont =
                    this.getAxisYTitlePaintFont();
            int tempWidth = pricef.maxValue > 100 ? ((int) axisYTitlePaintFont.measureText(df1.format(
                    pricef.maxValue)) + 10) : ((int) axisYTitlePaintFont.measureText(
                    "000.00") + 10);
            axisYTitleWidth = tempWidth;
            //左右固定2像素。
            if (axisXGravity ==  Gravity.LEFT) {
                borderRect.set(this.getScrollX() +  axisYTitleWidth + 2,
                               discrptionSize,
                               this.getScrollX() + width,
                               height);
            } else {
                borderRect.set(this.getScrollX() + 2,
                               discrptionSize,
                               this.getScrollX() + width,
                               height);
            }
        } else {
            // Without a usable price range, the frame is a plain inset rectangle with no scroll
            // offset and no label column.
            borderRect.set(2,
                           2,
                           width,
                           height);
        }
        // For example, a 900 px wide plot with a show count of 60 would give each candle 15 px.
        this.lineGapWidth = ((float) borderRect.right -
                             borderRect.left) /
                            AppConstants.K_DISPLAY_SHOW_COUNT;
        // The volume chart gets the same label width so both charts' plot edges line up.
        if (mKChartVolumeView != null) {
            mKChartVolumeView.setAxisYTitleWidth(axisYTitleWidth);
        }
    }

    /**
     * 测量自身高度及宽度。绘制了表格的标尺。
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters. The frame and candle width must be measured before anything uses them. Y
        // labels are drawn after the candles and overlay so their background strip covers candles
        // scrolled under the column. Border and crosshair come last so they stay on top.
        setBackgroundColor(backgroundColor);
        this.MeasureBorderRect();
        this.drawAxisGridY(canvas);
        this.drawKLines(canvas);
        // The overlay gets the freshly measured frame, price range and candle width on every
        // frame, because reSetAll replaces pricef.
        mTopChartView.setData(kDatas, borderRect, pricef, lineGapWidth);
        mTopChartView.setAxisXGravity(axisXGravity);
        mTopChartView.draw(canvas, this.getScrollX());
        drawLoading(canvas);
        this.drawAxisYTitle(canvas);
        if (isShowDescription) {
        }
        this.drawBorder(canvas);

        this.drawCrossCoordinate(canvas);
        // Deferred scroll: the pixel offset is index times candle width, so it can only be
        // computed after measuring. scrollTo then recomputes the price range for that window.
        if (needScroll) {
            this.scrollTo((int) (this.currentArrayLeftLocation * this.lineGapWidth),
                          0);
            needScroll = false;
        }
    }


    private void drawDescription(Canvas canvas) {
        Paint mPaint = this.getAxisYTitlePaintFont();
        mPaint.setTextSize(discrptionSize);
        mPaint.setColor(descColor);
        if (kDatas != null && kDatas.size() >=
                              1) {
            if (currentData == null) {
                currentData =
                        kDatas.get(kDatas.size() -
                                   1);
            }
            //画说明头
            if (FinetSettings.isLanguageCN(mContext)) {
                canvas.drawText(currentData.list_time + " 开：" + currentData.open_price + "  高：" + currentData.better_height_price + " 低：" + currentData.better_low_price + " 收：" + currentData.close_price + " 量：" + (currentData.volume.longValue() / 10000) + "万股 幅：" + currentData.pchg + "%",this.borderRect.left,
                                this.borderRect.top -
                                4,
                                              mPaint);
            } else {
                canvas.drawText(currentData.list_time + " 開：" + currentData.open_price + " 高：" + currentData.better_height_price + " 低：" + currentData.better_low_price + " 收：" + currentData.close_price + " 量：" + currentData.volume.longValue() / 10000 + "萬股 幅：" + currentData.pchg + "%",
                                this.borderRect.left,
                                this.borderRect.top -
                                4,
                                mPaint);
            }
        }
    }

    /**
     * Draws only the interior levels, since the top and bottom levels coincide with the border.
     */
    private void drawAxisGridY(Canvas canvas) {
        Paint mPaintLine = new Paint();
        mPaintLine.setColor(Color.GRAY);
        mPaintLine.setPathEffect(this.dashEffect);
        if (axisYLineCount > 0) {
            // The division is integer. For example, with a 400 px high plot and 5 levels, (400 -
            // 2) / 4 = 99, giving lines at top + 99, 198 and 297.
            float yOffset =
                    (this.borderRect.bottom -
                     this.borderRect.top -
                     2) /
                    (axisYLineCount -
                     1);
            for (int i = 0; i <
                            axisYLineCount; i++) {
                if (i > 0 && i <
                             (axisYLineCount -
                              1))
                    canvas.drawLine(this.borderRect.left,
                            this.borderRect.top +
                            yOffset * i,
                                    this.borderRect.right,
                            this.borderRect.top +
                            yOffset * i,
                                    mPaintLine);
            }
        }
    }

    /**
     * Draws a 2 px gray stroke around the plot. It is drawn after candles and labels so their
     * edges are covered.
     */
    private void drawBorder(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.borderRect.left,
                        this.borderRect.top,
                        this.borderRect.right,
                        this.borderRect.bottom,
                        mPaint);
    }

    /**
     * 画Y轴上的标尺
     *
     * @param canvas
     */
    private void drawAxisYTitle(Canvas canvas) {
        if (pricef.maxValue >= 0 && pricef.minValue >= 0) {
            Paint mPaint = new Paint();
            mPaint.setTextSize(this.leftFontSize);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(2);
            DecimalFormat df;
            if (pricef.maxValue < 10) {
                df = new DecimalFormat(
                        "######0.000");
            } else {
                df = new DecimalFormat(
                        "######0.00");
            }
            // Fills from the left edge of the visible area to just before the border with the
            // background color, masking candles that have scrolled into the label column.
            mPaint.setColor(backgroundColor);
            canvas.drawRect(getScrollX(),0,this.borderRect.left - 2,this.getHeight(),mPaint);
            mPaint.setColor(this.leftValueColor);
            // Only the height of this text's bounds is used, to push the top label down inside the
            // frame.
            String max = df.format(pricef.maxValue).replace("1","9");
            Rect rect = new Rect();
            mPaint.getTextBounds(max,0,max.length(),rect);
            int titleHeight = rect.height();
            float priceRange =
                    pricef.maxValue -
                    pricef.minValue;
            float yOffset =
                    (this.borderRect.bottom -
                     this.borderRect.top) /
                    (axisYLineCount -
                     1);
            if (axisYLineCount > 0) {
                float step =
                        priceRange /
                        (float) (axisYLineCount -
                                 1);
                // The step is rounded to the label precision by formatting and re-parsing. For
                // example, a 12.5 range with 4 levels gives 4.1666, which becomes "4.17" and then
                // 4.17.
                step =
                        Float.valueOf(df.format(step));
                for (int i = 0; i <
                                axisYLineCount; i++) {
                    String title;

                    int startY;
                    // The top label shows the max with its baseline one text height below the
                    // frame top. The bottom label shows the min on the frame's bottom edge. Middle
                    // label i shows min + step × (count − i − 1), vertically centered on its grid
                    // line. For example, min 100, step 4.17, 4 levels and i = 1 give 108.34.
                    if (i == 0) {
                        title =
                                df.format(pricef.maxValue);
                        startY =
                                this.borderRect.top +
                                titleHeight;
                    } else if (i == axisYLineCount -
                                    1) {
                        title =
                                df.format(pricef.minValue);
                        startY =
                                this.borderRect.bottom;
                    } else {
                        title =
                                df.format(step *
                                          (axisYLineCount -
                                           i -
                                           1) +
                                          pricef.minValue);
                        startY =
                                (int) (this.borderRect.top +
                                       yOffset *
                                       i +
                                       (titleHeight /
                                       2));
                    }
                    mPaint.getTextBounds(title,
                                         0,
                                         title.length(),
                                         rect);
                    int titleWidth =
                            rect.width();
                    int startX;
                    // LEFT right-aligns each label 2 px before the border. Otherwise the label
                    // starts 2 px inside the plot.
                    if (axisXGravity == Gravity.LEFT) {
                        startX =
                                this.borderRect.left -
                                titleWidth - 2;
                    } else {
                        startX =
                                this.borderRect.left + 2;
                    }
                    canvas.drawText(title,
                                    startX,
                                    startY,
                                    mPaint);
                }
            }
        }
    }


    private void drawKLines(Canvas canvas) {
        if (kDatas != null && kDatas.size() >
                              0) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(2);
            mPaint.setTextSize(this.leftFontSize);
            Rect rect = new Rect();
            // The height of a digit is used as the baseline offset of the time labels under the
            // plot.
            mPaint.getTextBounds("8",
                                 0,
                                 1,
                                 rect);
            int timeHeight = rect.height();
            // borderRect.left minus the scroll is the unscrolled plot edge, so the first candle's
            // center sits half a candle width in from the plot's left edge at scroll 0.
            float startX =
                    this.borderRect.left - this.getScrollX() +
                    this.lineGapWidth / 2;
            for (int x = 0; x <
                            kDatas.size(); x++) {
                KLineModel.KData data = kDatas.get(x);
                float highY = pricef.toY(data.better_height_price, borderRect);
                float lowY = pricef.toY(data.better_low_price, borderRect);
                float closeY = pricef.toY(data.close_price, borderRect);
                float openY = pricef.toY(data.open_price, borderRect);
                // The body spans the candle width minus 2 px on each side. For example, with a 15
                // px width the body runs from startX − 5.5 to startX + 5.5.
                float candleLineStartX =
                        startX - (this.lineGapWidth / 2 -
                                  2);
                float candleLineEndX =
                        startX + (this.lineGapWidth / 2 -
                                  2);
                //Y轴由上向下，坐标Y越来越大。
                if (closeY > openY) {
                    mPaint.setColor(FinetSettings.getDropColor(mContext, false));
                } else if (closeY < openY) {
                    mPaint.setColor(FinetSettings.getRiseColor(mContext, false));
                } else if (closeY == openY && x > 0) {
                    KLineModel.KData lastData = kDatas.get(x - 1);
                    if (data.close_price >= lastData.close_price) {
                        mPaint.setColor(FinetSettings.getRiseColor(mContext, false));
                    } else {
                        mPaint.setColor(FinetSettings.getDropColor(mContext, false));
                    }
                }

                canvas.drawRect(candleLineStartX,
                        closeY,
                        candleLineEndX,
                        openY,
                        mPaint);
                String showTime = "";

                /*画横坐标系时间轴;*/
                if (x > 0 && (x % scale == 0 || (kDatas.size() < scale &&
                                                x == kDatas.size() - 1))) {
                    // The trim is written back into the model, so later reads see the trimmed
                    // string.
                    data.list_time = data.list_time.trim();
                    /*长度大于9,则为　"MM/dd HH:mm"*/
                    if (data.list_time.length() >
                        9) {
                        showTime =
                                DateUtil.date2Str(DateUtil.str2Calendar(data.list_time,
                                                                        "yyyyMMdd HH:mm"),
                                                  "MM/dd HH:mm");
                    } else {
                        showTime =
                                DateUtil.date2Str(DateUtil.str2Calendar(data.list_time,
                                                                        "yyyyMMdd"),
                                                  "yyyy/MM/dd");
                    }
                }
                //画出每列的时间
                if (!TextUtils.isEmpty(showTime)) {
                    Paint mPaintLine =
                            new Paint();
                    mPaintLine.setColor(Color.GRAY);
                    mPaintLine.setPathEffect(this.dashEffect);
                    // A dashed vertical guide runs through the labelled candle. The label is
                    // centered under it in the strip reserved by longtitudeFontSize.
                    canvas.drawLine(startX,
                                    this.borderRect.top,
                                    startX,
                                    this.borderRect.bottom,
                                    mPaintLine);
                    int tempTimeWidth =
                            (int) this.getAxisYTitlePaintFont()
                                      .measureText(showTime);
                    Paint paintFont =
                            this.getAxisYTitlePaintFont();
                    paintFont.setColor(descColor);
                    mPaint.setTextSize(leftFontSize);
                    canvas.drawText(showTime,
                            startX - tempTimeWidth /
                            2,
                                    this.borderRect.bottom +
                                    timeHeight + 5,
                                    paintFont);
                }

                //画上下影线
                canvas.drawLine(startX,
                        highY,
                        startX,
                        lowY,
                        mPaint);
                // The stored x is what calculateValue scans to find the first candle visible after
                // a scroll.
                data.setScaleClosePriceValue(closeY);
                data.setKScreenXLocation(startX);
                startX += this.lineGapWidth;
            }
        }
    }

    protected void drawCrossCoordinate(Canvas canvas) {
        if (kDatas != null && kDatas.size() >= 1) {
            Paint mPaint = new Paint();
            mPaint.setStrokeWidth(2);
            mPaint.setColor(leftValueColor);
            // Values of 0 or below on either axis hide the crosshair. The overlay still shows the
            // last candle's values (else branch at the end).
            if (this.touchPoint.x > 0 &&
                this.touchPoint.y > 0) {
                //是否越过了最左边的标尺
                if (this.touchPoint.x < borderRect.left) {
                    this.touchPoint.x = borderRect.left;
                }
                /*竖线*/
                canvas.drawLine(this.touchPoint.x,
                                this.borderRect.top,
                                this.touchPoint.x,
                                this.borderRect.bottom,
                                mPaint);
                //画横线
                if (this.touchPoint.y > this.borderRect.top &&
                    this.touchPoint.y <this.borderRect.bottom) {
                    canvas.drawLine(this.borderRect.left,
                                    this.touchPoint.y,
                                    this.borderRect.right,
                                    this.touchPoint.y,
                                    mPaint);
                }
                /*画Y轴当前值*/
                Paint paint2 = this.getAxisYTitlePaintFont();
                // This inverts the linear price mapping. For example, with max 110, min 100, top
                // 0, bottom 400 and y 100: 110 − 10 × 100 / 400 = 107.5, shown as "107.50" because
                // values above 10 use two decimals.
                float currentValue =
                        pricef.maxValue -
                        (((pricef.maxValue -
                           pricef.minValue) *
                          (this.touchPoint.y -
                           this.borderRect.top)) /
                         (this.borderRect.bottom -
                          this.borderRect.top));
                DecimalFormat df =
                        new DecimalFormat("0.000");
                if (currentValue >10) {
                    df = new DecimalFormat("0.00");
                }
                String sCurrent =
                        df.format(currentValue);
                float tempValue =
                        paint2.measureText(sCurrent);
                mPaint.setColor(Color.GRAY);
                // LEFT covers the label column from the visible left edge to the border with a
                // gray box discrptionSize + 8 px high, centered on the touch y, and right-aligns
                // the value to the border. Otherwise a box just wide enough for the text sits
                // inside the plot's left edge.
                if(axisXGravity == Gravity.LEFT){
                    canvas.drawRect(this.getScrollX(),
                            this.touchPoint.y - this.discrptionSize /
                                    2 - 4,
                            this.borderRect.left - 1,
                            this.touchPoint.y +
                                    this.discrptionSize /
                                            2 + 4, mPaint);
                    paint2.setColor(leftValueColor);
                    canvas.drawText(sCurrent,
                            this.borderRect.left  - tempValue,
                            this.touchPoint.y +
                                    this.discrptionSize /
                                            2 - 4,
                            paint2);
                } else {
                    canvas.drawRect(this.borderRect.left,
                            this.touchPoint.y - this.discrptionSize /
                                    2 - 4,
                            this.borderRect.left + tempValue + 2,
                            this.touchPoint.y +
                                    this.discrptionSize /
                                            2 + 4, mPaint);
                    paint2.setColor(leftValueColor);
                    canvas.drawText(sCurrent,
                            this.borderRect.left + 1,
                            this.touchPoint.y +
                                    this.discrptionSize /
                                            2 - 4,
                            paint2);
                }

                //十字对应的实时时间
                String time = currentData.list_time;
                try {
                    if (kChartType < 4) {
                        time = currentData.list_time.substring(0,4)+"-"+currentData.list_time.substring(4,6)+"-"+currentData.list_time.substring(6,8);
                    } else {
                        time = currentData.list_time
                                .substring(4,6)+"/"+currentData.list_time
                                .substring(6, currentData.list_time.length());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                Rect rectYTitle = new Rect();
                mPaint.setTextSize(leftFontSize);
                mPaint.getTextBounds(time,
                                     0,
                                     time.length(),
                                     rectYTitle);
                float timeWidth =
                        rectYTitle.width();
                float timeHeight =
                        rectYTitle.height();

                mPaint.setColor(Color.GRAY);
                // The time box is pinned to the plot's left edge when the label would cross it,
                // pinned to the right edge when it would pass the right border, and centered on
                // the touch x otherwise. No box is drawn when the touch sits on the left border.
                if(this.touchPoint.x > this.borderRect.left){
                    if (this.touchPoint.x - this.borderRect.left - timeWidth<=0) {
                        canvas.drawRect(this.borderRect.left,
                                this.borderRect.bottom,
                                this.borderRect.left + timeWidth + 2,
                                this.borderRect.bottom +  10 + timeHeight, mPaint);
                    } else if (borderRect.right - this.touchPoint.x - timeWidth<=0) {
                        canvas.drawRect(this.borderRect.right -timeWidth - 5,
                                this.borderRect.bottom,
                                this.borderRect.right,
                                this.borderRect.bottom + +  10 + timeHeight, mPaint);
                    } else {
                        canvas.drawRect(this.touchPoint.x -timeWidth / 2 -
                                        5,
                                this.borderRect.bottom,
                                this.touchPoint.x +timeWidth / 2 +
                                        5,
                                this.borderRect.bottom + +  10 + timeHeight, mPaint);
                    }
                }


                // Text placement repeats the box's three cases, with its baseline 5 px below the
                // digit height under the frame.
                mPaint.setColor(leftValueColor);
                if (this.touchPoint.x - this.borderRect.left - timeWidth<=0) {
                    canvas.drawText(time,
                            this.borderRect.left,
                            this.borderRect.bottom + timeHeight +
                                    5, mPaint);
                } else if (borderRect.right - this.touchPoint.x - timeWidth<=0) {
                    canvas.drawText(time,
                            this.borderRect.right - timeWidth - 5,
                            this.borderRect.bottom + timeHeight +
                                    5, mPaint);
                } else {
                    canvas.drawText(time,
                            this.touchPoint.x -
                                    timeWidth / 2,
                            this.borderRect.bottom + timeHeight +
                                    5, mPaint);
                }
                // The overlay draws its own values for the candle under the crosshair, or for the
                // newest candle when no crosshair is shown.
                mTopChartView.drawCrossCoordinate(canvas, currentData, leftFontSize);
            } else {
                mTopChartView.drawCrossCoordinate(canvas, kDatas.get(kDatas.size() - 1), leftFontSize);
            }
        }
    }

    /**
     * Empty by default. setLoadingText replaces it and redraws.
     */
    private String loadingText = "";

    private void drawLoading(Canvas canvas) {
        Paint mPaint = getAxisYTitlePaintFont();
        float loadingTextWidth = mPaint.measureText(loadingText);
        // The text is right-aligned to the end of the label column and placed at the vertical
        // middle of the plot.
        canvas.drawText(loadingText,
                this.getScrollX() + axisYTitleWidth - loadingTextWidth, (borderRect.bottom - borderRect.top)/2 + borderRect.top,
                mPaint);
    }

    /**
     * Returns a new Paint on each call, so callers can change its color or size without affecting
     * other drawing.
     */
    private Paint getAxisYTitlePaintFont() {
        Paint axisYTitlePaintFont =
                new Paint();
        axisYTitlePaintFont.setColor(this.latitudeFontColor);
        axisYTitlePaintFont.setTextSize(this.leftFontSize);
        axisYTitlePaintFont.setAntiAlias(true);
        axisYTitlePaintFont.setStrokeWidth(2);
        return axisYTitlePaintFont;
    }

    /**
     * 偏移量
     *
     * @param deviationX X轴滑动的偏移量
     */
    private void calculateValue(int deviationX) {
        int startPosition = 0;
        if (kDatas != null && kDatas.size() > 0) {
            for (int i = 0; i <
                            kDatas.size(); i++) {
                float tempValue =
                        kDatas.get(i).getScreenXLocation();
                // The threshold is the plot's left edge in content coordinates at the new scroll.
                // For example, with plot edge 80, a 15 px candle width and deviation 300, the
                // threshold is 380. Centers run 87.5 + 15i, so i = 20 (387.5) is the first candle
                // past it.
                if (tempValue >
                    this.borderRect.left -
                    this.getScrollX() +
                    deviationX) {
                    startPosition = i;
                    break;
                }
            }
            this.calculateValueByPosition(startPosition);
        }
    }

    /**
     * 计算从起始位置起一屏内的最高价与最低价
     *
     * @param locationStart
     */
    private void calculateValueByPosition(int locationStart) {
        if (kDatas != null) {
            int locationEnd =
                    (locationStart + (int) AppConstants.K_DISPLAY_SHOW_COUNT);
            int count;
            if (locationEnd <= kDatas.size()) {
                count = locationEnd;
            } else {
                count = kDatas.size();
            }
            int y = locationStart;
            // The high starts at 0, so the stored maximum is never below 0.
            float tempHeightValue = 0;
            float tempLowValue;
            tempLowValue =
                    ((kDatas.get(y)).better_low_price);
            for (; y <
                   count; y++) {
                if (tempHeightValue <
                    (kDatas.get(y)).better_height_price) {
                    tempHeightValue =
                            (kDatas.get(y)).better_height_price;
                }
                if (tempLowValue > (kDatas.get(y)).better_low_price) {
                    tempLowValue = (kDatas.get(y)).better_low_price;
                }
            }
            pricef.maxValue = tempHeightValue;
            pricef.minValue = tempLowValue;
            // Redraws so grid labels and candle positions use the new range.
            this.invalidate();
        }
    }

    /**
     * @param kDatas    list对应的数组
     * @param isRefresh 是否重置状态并重新计算起始位置
     */
    public void setKData(ArrayList<KLineModel.KData> kDatas,
                         boolean isRefresh) {
        // A null or empty list is ignored and the previous data stays shown.
        if (!(kDatas == null || kDatas.size() <=
                                0)) {
            this.kDatas = kDatas;
            // A refresh resets scroll state and picks the window ending at the newest candle. For
            // example, 200 candles and a show count of 60 give left index 140. Without refresh,
            // the current scroll and price range are kept.
            if (isRefresh) {
                this.reSetAll();
                //数据比屏幕一屏显示的数据多
                if (kDatas.size() >
                    AppConstants.K_DISPLAY_SHOW_COUNT) {
                    //默认滚到最后显示完整的图表
                    currentArrayLeftLocation =
                            kDatas.size() -
                            (int) AppConstants.K_DISPLAY_SHOW_COUNT;
                    this.calculateValueByPosition(currentArrayLeftLocation);
                } else {
                    currentArrayLeftLocation = 0;
                    //                   第一次进入或刷新数据全部居左
                    this.calculateValueByPosition(0);
                }
            }
            // The cross listener gets the list on every call, refresh or not.
            crossListener.setData(kDatas);
            //自动刷新
            this.invalidate();
        }
    }

    private void reSetAll() {
        // needScroll makes the next onDraw scroll to the newly chosen index. A new PriceF and
        // OverScroller discard the old range and any running fling.
        needScroll = true;
        borderRect = new Rect();
        borderRect.left = 0;
        borderRect.right = 0;
        borderRect.bottom = 0;
        borderRect.top = 0;
        checkBorderRight = 0;
        axisYTitleWidth = 0;
        pricef = new PriceF();
        mScroller = new OverScroller(mContext);
    }

    /**
     * @param touchPoint 单指触点
     */
    public void setTouchPoint(PointF touchPoint) {
        // Stores the caller's PointF itself, and drawCrossCoordinate may move its x onto the
        // border.
        this.touchPoint = touchPoint;
        //        传递给子控件的十字星位置
        PointF volTouchPoint = new PointF();
        volTouchPoint.x = touchPoint.x;
        volTouchPoint.y = touchPoint.y - getHeight();
        mKChartVolumeView.setTouchPoint(volTouchPoint);

        this.invalidate();
    }

    /**
     * Flings between offset 0 and the last scroll limit computed in scrollTo. computeScroll then
     * applies each step.
     */
    public void fling(int velocityX) {
        mScroller.fling(this.getScrollX(),
                        0,
                        velocityX,
                        0,
                        0,
                        (int) (checkBorderRight -
                               this.borderRect.right),
                        0,
                        0);

        this.invalidate();
    }

    /**
     * 惯性滚动时逐帧更新滚动位置
     */
    @Override
    public void computeScroll() {
        // Each animation frame goes through scrollTo, so flinging gets the same clamping and
        // price-range updates as dragging. Invalidating keeps frames coming until the scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            this.scrollTo(mScroller.getCurrX(),
                          0);

            this.invalidate();
        }
    }

    /**
     * 限制滚动范围，并按新位置重新计算可见区间的价格范围
     *
     * @param x
     * @param y
     */
    @Override
    public void scrollTo(int x,
                         int y) {
        // Restoring the origin bypasses all clamping, but still recomputes the visible price
        // range and keeps the volume chart aligned.
        if (kDatas != null) {
            if (x == 0 && y == 0) {
                this.calculateValue(x);
                if (mKChartVolumeView != null) {
                    mKChartVolumeView.setSycnScrollX(x);
                }
                super.scrollTo(x,
                               y);
                return;
            }
            //全部K线绘制后的右边界
            checkBorderRight =
                    this.borderRect.left +
                    this.lineGapWidth *
                    kDatas.size();
            //        数据不足一屏时不滚动
            if (checkBorderRight <
                this.borderRect.right) {
                return;
            }
            //最多滚到最后一根K线贴齐右边框
            if (x >
                checkBorderRight -
                this.borderRect.right) {
                x =
                        (int) (this.checkBorderRight -
                               this.borderRect.right);
            }
            // The range must be recomputed before super.scrollTo redraws, so the redraw uses the
            // new window's prices.
            this.calculateValue(x);
            if (mKChartVolumeView != null) {
                mKChartVolumeView.setSycnScrollX(x);
            }
            super.scrollTo(x,
                           y);
        }
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        this.invalidate();
    }

    public void setKChartVolumeView(KchartVolumeView KChartVolumeView) {
        mKChartVolumeView = KChartVolumeView;
    }

    /**
     * Unrecognised names keep the current overlay. A recognised name always builds a new instance,
     * even for the type already shown.
     */
    public void setKIndexType(String indexType) {
        if (TextUtils.equals("SMA",indexType)) {
            mTopChartView = new SMAView(mContext);
        } else if (TextUtils.equals("BB",indexType)) {
            mTopChartView = new BOLLView(mContext);
        }else if (TextUtils.equals("SAR",indexType)) {
            mTopChartView = new SARView(mContext);
        }
        invalidate();
    }

    /**
     * The frame is measured first so the candle width is current. The offset places the candle at
     * midPointAtDatasPosition under screen x. For example, at scroll 0 with width 15, left 80,
     * index 50 and x 500: 750 + 80 − 500 = 330.
     */
    public void scrollToMid(int midPointAtDatasPosition,float x) {
        MeasureBorderRect();
        int scrollX = (int) ((lineGapWidth * midPointAtDatasPosition + borderRect.left) - x);
        // A negative offset becomes 0, which takes scrollTo's origin path.
        if (scrollX < 0) {
            scrollX = 0;
        }
        scrollTo(scrollX,0);
    }

    public void setOnTouchEvent(MotionEvent event,KchartVolumeView volumeChartView) {
        // The cross listener always gets the event. The scroll listener gets it only while
        // scrolling is enabled, together with the scroller and the bottom listener.
        crossListener.SetOnTouch(this,volumeChartView,event);
        if (isAbleScroll) {
            scrollListener.SetOnTouch(this,event,mScroller,kDatas,toBottomListener);
        }
    }

    /**
     * Takes effect on the next draw, since no invalidate is issued.
     */
    public void setAxisYLineCount(int axisYLineCount) {
        this.axisYLineCount = axisYLineCount;
    }

    public void setIsAbleScroll(boolean isAbleScroll) {
        this.isAbleScroll = isAbleScroll;
    }

    public void setCurrentData(KLineModel.KData data) {
        // A null argument keeps the previous crosshair candle, but the touch listener is still
        // told with null.
        if (data != null) {
            currentData = data;
        }

        if (mChartTouchListener != null) {
            mChartTouchListener.onTouch(data);
        }
    }

    public int getCurrentArrayLeftLocation() {
        return currentArrayLeftLocation;
    }

    public void setCurrentArrayLeftLocation(int currentArrayLeftLocation) {
        // Scrolling waits until the next onDraw, when the candle width is known.
        this.needScroll = true;
        this.currentArrayLeftLocation = currentArrayLeftLocation;
        this.invalidate();
    }

    private boolean isShowDescription = true;

    public void setDescVisible(boolean visible) {
        isShowDescription = visible;
    }

    public void setChartTouchListener(FullKlineView.KChartTouchListener chartTouchListener) {
        mChartTouchListener = chartTouchListener;
    }
    
    /**
     * Not redrawn here. onDraw forwards the value to the overlay on every frame.
     */
    public void setAxisXGravity(int axisXGravity) {
        this.axisXGravity = axisXGravity;
    }

    public void setkChartType(int kChartType) {
        this.kChartType = kChartType;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A rotation changes the plot width and candle width, so the left index is scrolled to
        // again on the next draw.
        this.needScroll = true;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks are handed to the cross listener instead of being registered on the View itself.
        if (crossListener != null) {
            crossListener.setOnClickListener(l);
        }
    }

    /**
     * Handed to the scroll listener with every touch event in setOnTouchEvent.
     */
    public interface kChartToBottomListener {
        void theBottom();
    }

    kChartToBottomListener toBottomListener;

    public void setkChartBottomListener(kChartToBottomListener toBottomListener) {
        this.toBottomListener = toBottomListener;
    }
}
