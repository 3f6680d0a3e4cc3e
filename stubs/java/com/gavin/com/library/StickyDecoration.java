/*
 * Reserves mGroupHeight above the first row of each named group in getItemOffsets, then in
 * onDrawOver paints each visible header and records its top, bottom and row position in
 * mHeaderAreas. The gesture detector is hooked to a RecyclerView on the first draw for that view,
 * and matches a single tap's y against the areas of the last draw to call the click listener with
 * the row position. Builder setters write straight into the one decoration that build returns.
 */
package com.gavin.com.library;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gavin.com.library.listener.GroupListener;
import com.gavin.com.library.listener.OnGroupClickListener;

import java.util.ArrayList;
import java.util.List;

// Stand-in for StickyDecoration (com.gavin.com.library), written from the app's calls: an item
// decoration that draws a text header above the first row of each group (rows with the same
// GroupListener name) and keeps the top group's header pinned, pushed up by the next one.
public class StickyDecoration extends RecyclerView.ItemDecoration {

    private final GroupListener mGroupListener;
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGroupHeight;
    private int mTextSideMargin;
    private OnGroupClickListener mOnGroupClickListener;
    private final GestureDetector mGestureDetector;
    private RecyclerView mTouchTarget;
    // Headers drawn last: {top, bottom, position of the row below}.
    private final List<int[]> mHeaderAreas = new ArrayList<>();

    private StickyDecoration(GroupListener groupListener, Activity activity) {
        mGroupListener = groupListener;
        mGroupHeight = (int) (40 * activity.getResources().getDisplayMetrics().density);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                activity.getResources().getDisplayMetrics()));
        mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int[] area : mHeaderAreas) {
                    if (mOnGroupClickListener != null && e.getY() >= area[0] && e.getY() < area[1]) {
                        // Headers are drawn text, so there is no child view id to report.
                        mOnGroupClickListener.onClick(area[2], -1);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || !TextUtils.equals(mGroupListener.getGroupName(position - 1),
                mGroupListener.getGroupName(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && mGroupListener.getGroupName(position) != null
                && isFirstInGroup(position)) {
            outRect.top = mGroupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mTouchTarget != parent) {
            mTouchTarget = parent;
            parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return mGestureDetector.onTouchEvent(e);
                }
            });
        }
        mHeaderAreas.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = mGroupListener.getGroupName(position);
            if (name == null) {
                continue;
            }
            int bottom;
            if (i == 0) {
                // The top row's group stays pinned until the next group's first row pushes it up.
                bottom = Math.max(mGroupHeight, child.getTop());
                if (position + 1 < state.getItemCount()
                        && !TextUtils.equals(name, mGroupListener.getGroupName(position + 1))) {
                    bottom = Math.min(bottom, child.getBottom());
                }
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            int top = bottom - mGroupHeight;
            c.drawRect(left, top, right, bottom, mBackgroundPaint);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baseline = top + (mGroupHeight - metrics.bottom - metrics.top) / 2;
            c.drawText(name, left + mTextSideMargin, baseline, mTextPaint);
            mHeaderAreas.add(new int[]{top, bottom, position});
        }
    }

    public static class Builder {

        private final StickyDecoration mDecoration;

        private Builder(GroupListener groupListener, Activity activity) {
            mDecoration = new StickyDecoration(groupListener, activity);
        }

        public static Builder init(GroupListener groupListener, Activity activity) {
            return new Builder(groupListener, activity);
        }

        public Builder setGroupBackground(int color) {
            mDecoration.mBackgroundPaint.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int height) {
            mDecoration.mGroupHeight = height;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            mDecoration.mTextPaint.setColor(color);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            mDecoration.mTextSideMargin = margin;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            mDecoration.mOnGroupClickListener = listener;
            return this;
        }

        public StickyDecoration build() {
            return mDecoration;
        }
    }
}
