// Stand-in for the app's fork of ExpandableTextView (com.ms.square.android.expandabletextview),
// written from the app's calls: a LinearLayout with a TextView (built in code) that shows
// MAX_COLLAPSED_LINES lines when collapsed and everything when expanded; a click toggles.
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        /** Called after a click changed the state. */
        void onExpandStateChanged(TextView textView, boolean isExpanded);

        /** Reports the measured height of the whole view when collapsed. */
        void onCollapsedHeight(int mCollapsedHeight);

        /** Reports the space between the bottom of the text and the bottom of the view when collapsed. */
        void onMarginBetweenTxtAndBottomHeight(int mMarginBetweenTxtAndBottom);
    }

    private static final int MAX_COLLAPSED_LINES = 8;

    private TextView mTv;
    private boolean mCollapsed = true;
    private int mCollapsedHeight = -1;
    private int mMarginBetweenTxtAndBottom = -1;
    private OnExpandStateChangeListener mListener;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTv = new TextView(context);
        mTv.setEllipsize(TextUtils.TruncateAt.END);
        mTv.setOnClickListener(this);
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        mTv.setText(text);
        requestLayout();
    }

    /** Sets the text of a list row, with the row's collapsed state kept in collapsedStatus. */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /** The height the view takes when collapsed (a value reported by onCollapsedHeight). */
    public void setmCollapsedHeight(int collapsedHeight) {
        mCollapsedHeight = collapsedHeight;
        requestLayout();
    }

    /** The space kept below the text when collapsed (a value reported by the listener). */
    public void setMarginBetweenTxtAndBottom(int marginBetweenTxtAndBottom) {
        mMarginBetweenTxtAndBottom = marginBetweenTxtAndBottom;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        requestLayout();
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mCollapsed || mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        mTv.setMaxLines(MAX_COLLAPSED_LINES);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mListener != null) {
            mListener.onCollapsedHeight(getMeasuredHeight());
            mListener.onMarginBetweenTxtAndBottomHeight(getMeasuredHeight() - getPaddingTop() - mTv.getMeasuredHeight());
        }
        if (mCollapsedHeight > 0) {
            if (mMarginBetweenTxtAndBottom >= 0) {
                mTv.getLayoutParams().height = Math.max(0, mCollapsedHeight - getPaddingTop() - mMarginBetweenTxtAndBottom);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                mTv.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
            setMeasuredDimension(getMeasuredWidth(), mCollapsedHeight);
        }
    }
}
