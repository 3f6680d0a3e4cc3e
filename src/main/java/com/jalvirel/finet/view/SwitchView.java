/*
 * Draws a pill-shaped switch from one boolean: a filled track, a thin outline in the same shape
 * and a white knob at the left end when off or the right end when on. A tap toggles the state in
 * performClick, while setOpened changes it without a click. Colours are read at draw time, so
 * setColor and both state setters only need an invalidate.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a white knob. A tap flips the state before the click
 * listener runs, so listeners read the new state with isOpened().
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int colorPrimary = 0xFF53D769;
    private int colorPrimaryDark = 0xFF3AC652;
    private static final int COLOR_OFF = 0xFFE3E3E3;
    private boolean isOpened;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Track colour when open, and the colour of its outline.
     */
    public void setColor(int newColorPrimary, int newColorPrimaryDark) {
        colorPrimary = newColorPrimary;
        colorPrimaryDark = newColorPrimaryDark;
        invalidate();
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Changes the state without running the click listener.
     */
    public void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The flip comes before super.performClick, which is what runs the OnClickListener.
        isOpened = !isOpened;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 × 30 dp; an exact size from the parent, or a smaller at-most limit, wins.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height as corner radius makes the track's ends fully round.
        float radius = h / 2f;
        rect.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOpened ? colorPrimary : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(isOpened ? colorPrimaryDark : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is 3 px smaller than the track's end radius and centred one radius in from the
        // end, e.g. a 150 × 90 px track gives radius 45, knob 42 and centre x 45 when off or 105
        // when on.
        float knobRadius = radius - 3;
        float cx = isOpened ? left + w - radius : left + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
