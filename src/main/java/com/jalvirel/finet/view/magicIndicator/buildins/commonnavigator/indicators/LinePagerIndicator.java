/*
 * Draws a single rectangle in the paint's colour below the titles. The navigator first hands over
 * the title bounds, which places the line under the recorded index. Each scroll event then
 * recomputes the rectangle between the current title and the next one, and onDraw only paints the
 * last result. A selection just records the index that is used when new bounds arrive.
 */
package com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.jalvirel.finet.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * Line under the current title, yOffset above the bottom. While the pager scrolls its left end
 * follows the start interpolator and its right end the end interpolator, so it stretches and
 * shrinks between the two titles.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    private float mYOffset;
    private List<Rect> mTitleBounds;
    private int mCurrentIndex;

    public LinePagerIndicator(Context context) {
        super(context);
        // The default thickness is three density-independent pixels, for example 9 px at density
        // 3.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setColors(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds = titleBounds;
        // Places the line at once, with a scroll offset of zero, so it sits under the recorded
        // title before the pager has scrolled.
        onPageScrolled(mCurrentIndex, 0, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without bounds the rectangle keeps its last value; before the first bounds arrive it is
        // empty, so nothing shows.
        if (mTitleBounds == null || mTitleBounds.isEmpty()) {
            return;
        }
        int last = mTitleBounds.size() - 1;
        // Both indexes are clamped to the last title, so on the last page current and next are the
        // same and the line stays put. With current spanning 0 to 100, next spanning 120 to 240,
        // an offset of 0.5 and linear interpolators, the line spans 60 to 170.
        Rect current = mTitleBounds.get(Math.min(position, last));
        Rect next = mTitleBounds.get(Math.min(position + 1, last));
        float left = current.left + (next.left - current.left) * mStartInterpolator.getInterpolation(positionOffset);
        float right = current.right + (next.right - current.right) * mEndInterpolator.getInterpolation(positionOffset);
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mLineRect, mPaint);
    }
}
