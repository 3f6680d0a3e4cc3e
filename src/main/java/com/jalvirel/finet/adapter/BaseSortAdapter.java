/*
 * Holds a reorderable list for a RecyclerView and persists its order, driven by
 * ItemDragHelperCallback2 from the helper package. Each onItemMove call moves the item in mList,
 * tells the RecyclerView and an optional OnItemMoveListener, then saves mList as fastjson JSON
 * through SharePrefUtil under mSaveKey. Unlike the long-press variant, every target position is
 * accepted, including 0. The three-argument constructor saves the starting order at once.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.helper.ItemDragHelperCallback2;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;

import java.util.List;

public class BaseSortAdapter<T> extends BaseRecyclerViewAdapter<T> implements ItemDragHelperCallback2.OnItemMoveListener {

    protected Context mContext;

    protected OnItemClickListener mOnItemClickListener;
    protected ItemDragHelperCallback2 mItemDragHelperCallback;
    protected OnItemMoveListener mOnItemMoveListener;

    protected boolean dataIsChange = false;
    protected String mSaveKey = "";

    public BaseSortAdapter(Context context, List<T> list) {
        super(list);
        this.mContext = context;
    }

    /**
     * Writing the initial list here keeps the stored JSON in step with the list before any drag
     * happens.
     */
    public BaseSortAdapter(Context context, List<T> list, String saveKey) {
        super(list);
        this.mContext = context;
        mSaveKey = saveKey;
        String homeTabs = JSON.toJSONString(mList);
        SharePrefUtil.saveString(mContext, mSaveKey, homeTabs);
    }

    public BaseSortAdapter(List<T> list) {
        super(list);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback2 callback) {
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
     * Any move is accepted. Removing then inserting shifts the items in between: [A,B,C] moving 2
     * to 0 removes C to give [A,B], then inserts it at 0 to give [C,A,B]. The order is re-saved on
     * every call, so a long drag writes many times.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // 更换数据源中的数据Item的位置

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
        SharePrefUtil.saveString(mContext, mSaveKey, homeTabs);
        return true;
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPos, int toPos);
    }
}
