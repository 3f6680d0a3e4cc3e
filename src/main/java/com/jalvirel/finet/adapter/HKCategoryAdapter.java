/*
 * Shows a reorderable list of categories, each with a language-dependent title and an icon, and
 * keeps the current order saved as JSON in shared preferences. The three-argument constructor
 * saves the starting list under the given key. Each drag move then reorders mList, notifies the
 * RecyclerView, forwards the move to an optional listener and saves the new order under the same
 * key. Click and drag-touch listeners are attached in onCreateViewHolder only if
 * setOnItemClickListener and setItemDragHelperCallback were called before that holder was created.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.utils.ClickUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;

import java.util.List;

/**
 * HK分类适配器
 */
public class HKCategoryAdapter extends BaseRecyclerViewAdapter<Category> implements ItemDragHelperCallback.OnItemMoveListener{
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private ItemDragHelperCallback mItemDragHelperCallback;

    private OnItemMoveListener mOnItemMoveListener;
    private boolean dataIsChange = false; // 拖动换位后数据是否改变

    private String mSaveKey;

    /**
     * Ten icons indexed by category id minus one; icons_HK holds the same ten except at indexes 3
     * and 7, and is used when the language is not Chinese.
     */
    private final int[] icons = {R.drawable.stock1, R.drawable.stock2, R.drawable.stock3,
            R.drawable.stock4, R.drawable.stock5, R.drawable.stock6, R.drawable.stock8, R.drawable.stock9,R.drawable.stock10,R.drawable.stock11};

    private final int[] icons_HK = {R.drawable.stock1, R.drawable.stock2, R.drawable.stock3,
            R.drawable.stock4_hk, R.drawable.stock5, R.drawable.stock6, R.drawable.stock8, R.drawable.stock9_hk,R.drawable.stock10,R.drawable.stock11};


    public HKCategoryAdapter(Context context, List<Category> items) {
        super(items);
        mContext = context;
    }

    /**
     * Saves the initial list right away, so the stored JSON matches the adapter even before any
     * move.
     */
    public HKCategoryAdapter(Context context, List<Category> items, String saveKey) {
        super(items);
        mContext = context;
        mSaveKey = saveKey;

        // save intial datas
        String homeTabs = JSON.toJSONString(mList);
        SharePrefUtil.saveString(mContext, mSaveKey, homeTabs);

    }

    public HKCategoryAdapter(List<Category> items) {
        super(items);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        mItemDragHelperCallback = itemDragHelperCallback;
    }

    /**
     * Returns the adapter's own list, so changes made through it skip the notify call and the save
     * done in onItemMove.
     */
    public List<Category> getData() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_qutation_hk_cn;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        final ViewHolder viewHolder = new ViewHolder(view);

        handleLongPress(viewHolder);
        handleOnClick(viewHolder);

        return viewHolder;

    }

    /**
     * 长按监听
     *
     * @param viewHolder ViewHolder
     */
    private void handleLongPress(final ViewHolder viewHolder) {
        if (mItemDragHelperCallback != null) {
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch re-enables long-press dragging on the callback; returning false
                    // lets the touch go on to the normal click and long-click handling.
                    mItemDragHelperCallback.setLongPressEnabled(true);
                    return false;
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click is delivered for the
                    // same gesture.
                    return true;
                }
            });
        }
    }

    private void handleOnClick(final ViewHolder viewHolder) {
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	  // Taps that ClickUtil.isFastDoubleClick flags are dropped; the position
                	  // passed is the holder's layout position at tap time.
                	  if (!ClickUtil.isFastDoubleClick() ) {
                          mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition());
                          }
                   
                }
            });
                
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         ViewHolder viewHolder = (ViewHolder) holder;

        if (FinetSettings.isLanguageCN(mContext)) {
            viewHolder.tvTitle.setText(mList.get(position).getTitle_cn());//标题
        }else {
            viewHolder.tvTitle.setText(mList.get(position).getTitle());
        }


        // Only the first ten rows get an icon here. The index is the category id minus one, so id
        // 4 shows icons[3] (stock4) in Chinese and icons_HK[3] (stock4_hk) otherwise.
        if (position < icons.length) {
            if (FinetSettings.isLanguageCN(mContext)) {
                  viewHolder.ivIcon.setImageResource(icons[mList.get(position).getId() - 1]);//图标

            } else {
                  viewHolder.ivIcon.setImageResource(icons_HK[mList.get(position).getId() - 1]);
                
            }
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        mOnItemMoveListener = onItemMoveListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        dataIsChange = true; // 改变数据状态

        LogUtils.e("before==" + mList.toString());

        // Remove then insert moves the item: for [A, B, C], a move from 0 to 2 removes A giving
        // [B, C], then inserts it at 2 giving [B, C, A].
        Category temp = mList.get(fromPosition);
        mList.remove(fromPosition);
        mList.add(toPosition, temp);

        notifyItemMoved(fromPosition, toPosition);

        if (mOnItemMoveListener != null) {
            mOnItemMoveListener.onItemMove(fromPosition, toPosition);
        }

        // save change datas
        String Tabs = JSON.toJSONString(mList);
        SharePrefUtil.saveString(mContext, mSaveKey, Tabs);

        return true;
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

}
