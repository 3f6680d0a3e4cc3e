/*
 * A vertical list of comment replies: one CommentReplyView row is built for each CommentEntity
 * passed to addAll. A copy of that list is kept in mList so getItem can look entries up by
 * position. A click on any row is passed on to one shared OnItemClickListener along with the row's
 * index. The listener is read only when a click happens, so it can be set before or after addAll.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.entity.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyListView extends LinearLayout {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the entities from the last non-empty addAll. getItem reads from it, and it is not
     * emptied when the rows are removed.
     */
    private List<CommentEntity> mList = new ArrayList<>();

    public CommentReplyListView(Context context) {
        super(context);
        init(context);
    }

    public CommentReplyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentReplyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void addAll(List<CommentEntity> commentEntityList) {
        // Old rows are always removed first. For null or empty input the view ends up blank, but
        // mList keeps its previous entries.
        removeAllViews();
        if (commentEntityList != null) {
            if (commentEntityList.size() >= 1) {
                mList.clear();
                mList.addAll(commentEntityList);
                for (int i = 0; i < commentEntityList.size(); i++ ) {
                    CommentReplyView replyView = new CommentReplyView(mContext);
                    // Each row gets its own listener that holds the loop index. Row i therefore
                    // reports position i, which matches mList.get(i).
                    replyView.setOnClickListener(new MyClickListener(i));
                    replyView.setData(commentEntityList.get(i));
                    addView(replyView);
                }
            }
        }
    }

    /**
     * Removes only the row views. mList is untouched, so getItem still returns the old entities.
     */
    public void clear() {
        removeAllViews();
    }

    public CommentEntity getItem(int position) {
        // Returns null when the position is past the end. For example, with 3 items, position 3
        // gives null. A negative position is passed to List.get unchecked.
        return mList.size() > position ? mList.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class MyClickListener implements OnClickListener {

        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Checked on every click, so clicks before a listener is set are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }
}
