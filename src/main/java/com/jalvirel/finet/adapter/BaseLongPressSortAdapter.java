/*
 * Holds a reorderable list for a RecyclerView and persists its order. onItemMove implements
 * ItemDragHelperCallback.OnItemMoveListener: it moves the item in mList, notifies the RecyclerView
 * and an optional OnItemMoveListener, and then writes mList as fastjson JSON to SharePrefUtil
 * under mSaveKey. No move may land on position 0. The three-argument constructor stores the
 * starting order at once, so the saved string matches the list from creation on.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;

import java.util.List;

public class BaseLongPressSortAdapter<T> extends BaseRecyclerViewAdapter<T> implements ItemDragHelperCallback.OnItemMoveListener {

    protected Context mContext;

    protected OnItemClickListener mOnItemClickListener;
    protected ItemDragHelperCallback mItemDragHelperCallback;
    protected OnItemMoveListener mOnItemMoveListener;

    /**
     * Set on the first accepted move and never reset here; subclasses can read it to learn the
     * order changed.
     */
    protected boolean dataIsChange = false;
    protected String mSaveKey = "";

    public BaseLongPressSortAdapter(Context context, List<T> list) {
        super(list);
        this.mContext = context;
    }

    /**
     * Saving before any drag means the key already holds the starting order even if the user never
     * moves anything.
     */
    public BaseLongPressSortAdapter(Context context, List<T> list, String saveKey) {
        super(list);
        this.mContext = context;
        mSaveKey =saveKey;
        String homeTabs = JSON.toJSONString(mList);
        SharePrefUtil.saveString(mContext, mSaveKey, homeTabs);
    }

    public BaseLongPressSortAdapter(List<T> list) {
        super(list);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback callback) {
        mItemDragHelperCallback = callback;
    }

    public List<T> getData() {
        return mList;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        this.mOnItemMoveListener = onItemMoveListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getLayoutPosition();
    }

    /**
     * A target of 0 is ignored, but true is still returned. Otherwise the item is removed and
     * re-inserted: [A,B,C,D] moving 1 to 3 removes B to give [A,C,D], then inserts it at 3 to give
     * [A,C,D,B]. The whole list is saved again after each step of a drag.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 更换数据源中的数据Item的位置
        if (toPosition != 0) {
            dataIsChange = true;
            LogUtils.e("before==" + mList.toString());
            T temp = mList.get(fromPosition);
            mList.remove(fromPosition);
            mList.add(toPosition, temp);
            // 更新Adapter中ItemView的位置
            notifyItemMoved(fromPosition, toPosition);

            if (this.mOnItemMoveListener != null) {
                mOnItemMoveListener.onItemMove(fromPosition, toPosition);
            }

           String homeTabs = JSON.toJSONString(mList);
            SharePrefUtil.saveString(mContext,mSaveKey, homeTabs);
        }
        return true;
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPos, int toPos);
    }
}
