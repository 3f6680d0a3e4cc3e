/*
 * The list, empty view and progress view are built in code. The AttributeSet goes only to
 * FrameLayout, so the library's own XML attributes are not read here: the progress, empty and
 * error layouts and the list's padding and scrollbar settings.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.swipe.SwipeRefreshLayout;

// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), written from the app's calls: a
// RecyclerView inside a pull-to-refresh layout, with an empty view and a progress view. Any
// change of the adapter's data stops the refresh spinner and brings the list back.
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout mSwipe;
    private final RecyclerView mRecycler;
    private final FrameLayout mEmpty;
    private final ProgressBar mProgress;
    private RecyclerView.Adapter mAdapter;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onDataChanged();
        }
    };

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipe = new SwipeRefreshLayout(context);
        mSwipe.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mSwipe.addView(mRecycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mSwipe, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mEmpty = new FrameLayout(context);
        mEmpty.setVisibility(GONE);
        addView(mEmpty, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Unbounded in height (wrap_content in a scroll view), it is as tall as all of its rows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mRecycler.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mRecycler.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecycler.setItemAnimator(animator);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    @SuppressWarnings("deprecation")
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.setOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        attachAdapter(adapter);
        showRecycler();
    }

    /** Shows the progress view until the adapter's data first changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attachAdapter(adapter);
        mRecycler.setVisibility(INVISIBLE);
        mEmpty.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    private void attachAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mRecycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
    }

    public void setEmptyView(View emptyView) {
        mEmpty.removeAllViews();
        mEmpty.addView(emptyView);
    }

    /** Hides the list and shows the empty view; the list comes back when data arrives. */
    public void showEmpty() {
        mProgress.setVisibility(GONE);
        mRecycler.setVisibility(INVISIBLE);
        mEmpty.setVisibility(VISIBLE);
    }

    private void showRecycler() {
        mProgress.setVisibility(GONE);
        mEmpty.setVisibility(GONE);
        mRecycler.setVisibility(VISIBLE);
    }

    public void setRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipe.setEnabled(true);
        mSwipe.setOnRefreshListener(listener);
    }

    /** Only shows or hides the spinner; it does not call the refresh listener. */
    public void setRefreshing(boolean refreshing) {
        mSwipe.setRefreshing(refreshing);
    }

    private void onDataChanged() {
        mSwipe.setRefreshing(false);
        // Unlike the library, this never switches to the empty view by itself. The library's
        // observer shows the empty view, when one is set, each time the data count drops to zero.
        // It counts only a RecyclerArrayAdapter's data rows, not its headers and footers.
        if (mAdapter.getItemCount() > 0 || mProgress.getVisibility() == VISIBLE) {
            showRecycler();
        }
    }
}
