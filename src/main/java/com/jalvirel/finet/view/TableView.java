/*
 * Keeps an optional header array and a list of row arrays and paints them as a grid. The height
 * comes from the row count, the column count from the longest of header and rows, and each
 * non-null cell is drawn centred before the horizontal and vertical rules go on top. The data
 * setters neither measure nor draw: refreshTable must follow them so the new row count reaches
 * onMeasure.
 */
package com.jalvirel.finet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of text cells with a shaded header row and ruled borders. Columns share the width
 * equally; rows are a fixed height. The setters chain and refreshTable() redraws.
 */
public class TableView extends View {
    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint();
    /**
     * Forty dp per row, header included.
     */
    private final int rowHeight;
    private String[] header;
    private final List<String[]> contents = new ArrayList<>();

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (40 * density);
        linePaint.setColor(0xFFDDDDDD);
        // At least one pixel, so rules stay visible on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, density));
        headerPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public TableView setHeader(String... header) {
        this.header = header;
        return this;
    }

    /**
     * Appends to the rows already held; the arrays themselves are kept, not copied.
     */
    public TableView addContents(List<String[]> rows) {
        contents.addAll(rows);
        return this;
    }

    /**
     * Clears the header as well as the rows.
     */
    public TableView clearTableContents() {
        header = null;
        contents.clear();
        return this;
    }

    public void refreshTable() {
        // A layout request is needed because the measured height depends on the number of rows.
        requestLayout();
        invalidate();
    }

    private int rowCount() {
        return contents.size() + (header == null ? 0 : 1);
    }

    private int columnCount() {
        // The widest line sets the column count, e.g. a 3-cell header with one 5-cell row gives 5
        // columns; shorter lines leave their trailing cells blank.
        int count = header == null ? 0 : header.length;
        for (String[] row : contents) {
            count = Math.max(count, row.length);
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = rowCount() * rowHeight + getPaddingTop() + getPaddingBottom();
        // Width follows the parent; height is rows × rowHeight plus padding, e.g. header and two
        // rows at density 2 give 3 × 80 = 240 px before padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rows = rowCount();
        int columns = columnCount();
        // With no header and no rows, or only empty arrays, nothing is drawn, not even rules.
        if (rows == 0 || columns == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = top + rows * rowHeight;
        float cellWidth = (right - left) / columns;
        if (header != null) {
            canvas.drawRect(left, top, right, top + rowHeight, headerPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative and descent positive, e.g. ascent -26
        // and descent 7 in an 80 px row give 40 + 9.5 = 49.5.
        float baseline = rowHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int r = 0; r < rows; r++) {
            // With a header, row 0 is the header and content row r is drawn in grid row r + 1.
            String[] cells = header == null ? contents.get(r) : r == 0 ? header : contents.get(r - 1);
            float y = top + r * rowHeight;
            for (int c = 0; c < cells.length && c < columns; c++) {
                if (cells[c] != null) {
                    canvas.drawText(cells[c], left + cellWidth * c + cellWidth / 2f, y + baseline, textPaint);
                }
            }
        }
        // rows + 1 horizontal rules, one above each row and one under the last.
        for (int r = 0; r <= rows; r++) {
            canvas.drawLine(left, top + r * rowHeight, right, top + r * rowHeight, linePaint);
        }
        for (int c = 0; c <= columns; c++) {
            // The last line is pulled in by half its width so it is not cut off at the edge.
            float x = Math.min(left + c * cellWidth, right - linePaint.getStrokeWidth() / 2f);
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
    }
}
