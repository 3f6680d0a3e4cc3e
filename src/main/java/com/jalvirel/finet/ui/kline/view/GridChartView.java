package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.ScreenUtil;

/**
 * Base of the volume charts under the minute and K-line charts. Before the subclass draws, it
 * fills the background, sets borderRect (the plot area), frames it and draws the dashed
 * horizontal grid lines (axisYLineCount lines, border included).
 * With Gravity.LEFT the Y labels sit in a strip of axisYTitleWidth left of the plot (and
 * rightTextWidth is kept free on the right); otherwise the plot spans the width and the labels go
 * inside. borderRect includes scrollX, so it stays in place on screen while the canvas scrolls.
 */
public class GridChartView extends View {
    protected Context mContext;
    protected int backgroundColor = Color.WHITE;
    protected int latitudeColor = Color.GRAY;
    protected float latitudeFontSize = 30;
    protected PathEffect dashEffect = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
    protected Rect borderRect = new Rect();
    protected PointF touchPoint = new PointF();
    protected int axisXGravity = Gravity.LEFT;
    protected float axisYTitleWidth;
    private float rightTextWidth;
    private int axisYLineCount;
    /**
     * Room above the plot for the subclasses' one-line description.
     */
    private int descriptionHeight;

    public GridChartView(Context context) {
        super(context);
        init(context);
    }

    public GridChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        descriptionHeight = DensityUtil.dp2px(context, 13);
        // Same rule as the other chart views: the small text size on screens of 720 px or less.
        if (ScreenUtil.getScreenHeight(context) <= 720 || ScreenUtil.getScreenWidth(context) <= 720) {
            latitudeFontSize = 20;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        measureBorderRect();
        drawBorder(canvas);
        drawAxisGridY(canvas);
    }

    private void measureBorderRect() {
        int left = getScrollX() + 2;
        int right = getScrollX() + getWidth() - 2;
        if (axisXGravity == Gravity.LEFT) {
            left += (int) axisYTitleWidth;
            right -= (int) rightTextWidth;
        }
        borderRect.set(left, descriptionHeight, right, getHeight() - 2);
    }

    private void drawBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(borderRect, paint);
    }

    /**
     * Only the inner lines: the border draws the top and bottom ones.
     */
    private void drawAxisGridY(Canvas canvas) {
        if (axisYLineCount < 3) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(latitudeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashEffect);
        float yOffset = (float) (borderRect.bottom - borderRect.top) / (axisYLineCount - 1);
        for (int i = 1; i < axisYLineCount - 1; i++) {
            float y = borderRect.top + yOffset * i;
            canvas.drawLine(borderRect.left, y, borderRect.right, y, paint);
        }
    }

    /**
     * A new Paint on each call, so callers may change its colour freely.
     */
    protected Paint getAxisYTitlePaintFont() {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setTextSize(latitudeFontSize);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        return paint;
    }

    public void setAxisXGravity(int axisXGravity) {
        this.axisXGravity = axisXGravity;
        invalidate();
    }

    public void setAxisYLineCount(int axisYLineCount) {
        this.axisYLineCount = axisYLineCount;
        invalidate();
    }

    /**
     * KChartView passes its label width on every draw: only a change redraws.
     */
    public void setAxisYTitleWidth(float axisYTitleWidth) {
        if (this.axisYTitleWidth != axisYTitleWidth) {
            this.axisYTitleWidth = axisYTitleWidth;
            invalidate();
        }
    }

    public void setRightTextWidth(float rightTextWidth) {
        this.rightTextWidth = rightTextWidth;
        invalidate();
    }
}
