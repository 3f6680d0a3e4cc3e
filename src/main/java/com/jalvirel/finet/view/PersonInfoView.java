/*
 * Builds a label/value row in code: the label gets all the width left over (weight 1), which
 * pushes the value to the right edge at its own width.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the personal-info page: a label on the left and a value on the right. The label
 * may come from android:text in the layout; setLeftText replaces it.
 */
public class PersonInfoView extends LinearLayout {
    private TextView tvLeft;
    private TextView tvRight;

    public PersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(48));

        tvLeft = new TextView(context);
        tvLeft.setTextColor(0xFF333333);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Reads just android:text from the layout attributes; when the attribute is absent getText
        // gives null and the label starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvLeft.setText(a.getText(0));
        // The TypedArray is returned to the framework's pool here and must not be read after this
        // line.
        a.recycle();
        addView(tvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvRight = new TextView(context);
        tvRight.setTextColor(0xFF999999);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // The same rounding as DensityUtil.dp2px: dp(48) at density 3.0 is 144 pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }
}
