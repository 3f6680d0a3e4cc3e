/*
 * Builds a row of TextView tabs inside a horizontal scroll view and keeps one index, currentTab,
 * that decides each tab's text colour, its background and where the underline goes. addTabs
 * appends tabs and restyles them all. A tap finds its own index at tap time and compares it with
 * currentTab. setCurrentTab restyles and then centres the tab with a posted smooth scroll.
 * dispatchDraw paints the underline from the current tab's bounds after the children are drawn.
 * clear empties the row and resets the index, so later addTabs calls start again from tab 0.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvirel.finet.R;

import java.util.ArrayList;

/**
 * Scrollable strip of text tabs with an underline under the current one. Tabs share the width
 * when they fit. A tap makes the tab current, then calls onTabSelect (or onTabReselect for the
 * current tab); setCurrentTab changes the tab without calling the listener.
 */
public class SimpleSlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private OnTabSelectListener listener;
    private int currentTab;
    private int selectedTextColor;
    private int normalTextColor;
    private int selectedBgColor = Color.TRANSPARENT;
    private int normalBgColor = Color.TRANSPARENT;

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the scroll view's width when the tabs are
        // narrower, which lets the weight 1 in addTabs share the spare width; wider rows simply
        // scroll.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectedTextColor = getResources().getColor(R.color.tab_select_cn);
        normalTextColor = getResources().getColor(R.color.C33);
        indicatorPaint.setColor(selectedTextColor);
        // Two dp truncated to whole pixels, e.g. density 1.5 gives 3 px and density 2.75 gives 5
        // px (5.5 cut down).
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void addTabs(ArrayList<String> titles) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String title : titles) {
            final TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at tap time, not captured in the loop; a tab no longer in
                    // the container gives -1 and the tap is ignored.
                    int position = tabsContainer.indexOfChild(v);
                    if (position < 0) {
                        return;
                    }
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        // The index is updated before the listener runs, so getCurrentTab inside
                        // onTabSelect already returns the new tab.
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // Wrap-content width plus weight 1 gives each tab its text width and an equal share of
            // any space left over.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Restyles every tab, including those from earlier calls, against the unchanged
        // currentTab.
        updateTabStyles();
    }

    /**
     * Removes every tab; the current tab goes back to 0.
     */
    public void clear() {
        tabsContainer.removeAllViews();
        currentTab = 0;
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        // There is no range check: an index past the last tab styles no tab as current, and
        // getChildAt returns null so no scroll and no underline follow.
        this.currentTab = currentTab;
        updateTabStyles();
        final View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Posted so the scroll reads the tab's laid-out position. The target centres the tab,
            // e.g. left 300, view width 400, tab width 100 gives 300 - 150 = 150; the scroll view
            // keeps the value within its range.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Background colours of the current tab and of the others.
     */
    public void setTabStyle(int selectedBgColor, int normalBgColor) {
        this.selectedBgColor = selectedBgColor;
        this.normalBgColor = normalBgColor;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast relies on the container holding only the TextViews that addTabs creates.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? selectedTextColor : normalTextColor);
            tab.setBackgroundColor(selected ? selectedBgColor : normalBgColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn over the tabs, so their background colours do not hide it.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Tab bounds are relative to the container, which starts at the content's left edge,
            // and this canvas is in scrolled content coordinates, so the underline moves with its
            // tab; it sits in the bottom indicatorHeight pixels of this view.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
