/*
 * Builds its row in code, with no layout file: a grey strip of three labels in which the left one
 * takes the remaining width (weight 1) and the other two are a fixed 60dp each. The label texts
 * come in simplified or traditional characters, chosen by the language setting.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirel.finet.utils.FinetSettings;

/**
 * Column header above the sortable edit lists (groups, stocks): the name column on the left, then
 * the "to top" and "drag" columns of the rows below.
 */
public class OptionalHeaderView extends LinearLayout {
    private TextView tvLeft;

    public OptionalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        setPadding(dp(15), 0, 0, 0);
        setMinimumHeight(dp(36));
        boolean isCN = FinetSettings.isLanguageCN(context);
        tvLeft = addLabel(isCN ? "分组名称" : "分組名稱", new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Left gravity overrides the centring set in addLabel, so only the name label sits at its
        // left edge.
        tvLeft.setGravity(Gravity.LEFT);
        addLabel(isCN ? "置顶" : "置頂", new LayoutParams(dp(60), LayoutParams.WRAP_CONTENT));
        addLabel(isCN ? "拖动" : "拖動", new LayoutParams(dp(60), LayoutParams.WRAP_CONTENT));
    }

    private TextView addLabel(String text, LayoutParams params) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(0xFF999999);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        addView(label, params);
        return label;
    }

    /**
     * Rounds like DensityUtil.dp2px: at density 1.5, dp(15) is 22.5 + 0.5 = 23 after truncation,
     * and at density 2.0 it is 30.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only the left label can be changed; the two column titles keep their texts.
     */
    public void setLeftTitle(String title) {
        tvLeft.setText(title);
    }
}
