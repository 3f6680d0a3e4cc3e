/*
 * Shows a reorderable category list built on RecyclerArrayAdapter, where each holder binds a
 * language-dependent title and an icon. Drag moves reorder getAllData(), notify the view, call an
 * optional move listener and save the list as JSON in shared preferences under the key given to
 * setSaveKey. Listeners are attached from the ViewHolder constructor, so setOnItemClickListener
 * and setItemDragHelperCallback affect only holders created after they are called. The save key is
 * read at each move.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.Category;
import com.jalvirel.finet.utils.ClickUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;

/**
 * HK分类适配器
 */
public class HKCategoryAdapterOther extends RecyclerArrayAdapter<Category> implements ItemDragHelperCallback.OnItemMoveListener{
    private Context mContext;
    /**
     * The override below keeps the listener here without calling super, so clicks reach it only
     * through handleOnClick.
     */
    private RecyclerArrayAdapter.OnItemClickListener mOnItemClickListener;
    private ItemDragHelperCallback mItemDragHelperCallback;

    private OnItemMoveListener mOnItemMoveListener;
    private boolean dataIsChange = false; // 拖动换位后数据是否改变

    private String mSaveKey;

    /**
     * Eleven icons indexed by category id minus one, so id 1 maps to stock1, id 7 to stock7 and id
     * 11 to stock11, whatever the language.
     */
    private final int[] icons = {R.drawable.stock1, R.drawable.stock2, R.drawable.stock3,
            R.drawable.stock4, R.drawable.stock5, R.drawable.stock6, R.drawable.stock7, R.drawable.stock8, R.drawable.stock9,R.drawable.stock10,R.drawable.stock11};


    public HKCategoryAdapterOther(Context context) {
        super(context);
        mContext = context;
    }

    public void setSaveKey(String saveKey) {
        mSaveKey = saveKey;
    }

    @Override
    public void setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        mItemDragHelperCallback = itemDragHelperCallback;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_qutation_hk_cn;

        return new ViewHolder(parent, layoutId);
    }


    class ViewHolder extends BaseViewHolder<Category> {

        TextView tvTitle;
        ImageView ivIcon;
        LinearLayout llCard;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tvTitle = $(R.id.tv_title);
            ivIcon = $(R.id.iv_icon);

            // Listeners are attached once here, when the holder is built, using whatever click
            // listener and drag callback are set at that moment.
            handleLongPress(this);
            handleOnClick(this);
        }

        @Override
        public void setData(Category data) {
            super.setData(data);

            if (FinetSettings.isLanguageCN(mContext)) {
                tvTitle.setText(data.getTitle_cn());//标题
            }else {
                tvTitle.setText(data.getTitle());
            }

            // The guard checks the data position and that the index getId() - 1 lies within icons.
            if (getDataPosition() < icons.length && data.getId() >= 1 && data.getId() <= icons.length) {
                    ivIcon.setImageResource(icons[data.getId() - 1]);//图标
            }
        }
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
                    // Re-enables long-press dragging on each touch; returning false leaves the
                    // event to normal click handling.
                    mItemDragHelperCallback.setLongPressEnabled(true);
                    return false;
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consumes the long press so no click is delivered for the same gesture.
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
                	  if (!ClickUtil.isFastDoubleClick() ) {
                          // Taps flagged by ClickUtil.isFastDoubleClick are ignored; the listener
                          // gets only the layout position, not the view.
                          mOnItemClickListener.onItemClick(viewHolder.getLayoutPosition());
                          }
                   
                }
            });
                
        }
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        mOnItemMoveListener = onItemMoveListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        dataIsChange = true; // 改变数据状态

        LogUtils.e("before==" + getAllData().toString());

        // Reorders the adapter's data list in place: moving from 2 to 0 in [A, B, C] removes C,
        // giving [A, B], then inserts it at 0, giving [C, A, B].
        Category temp = getAllData().get(fromPosition);
        getAllData().remove(fromPosition);
        getAllData().add(toPosition, temp);

        notifyItemMoved(fromPosition, toPosition);

        if (mOnItemMoveListener != null) {
            mOnItemMoveListener.onItemMove(fromPosition, toPosition);
        }

        // save change datas
        String Tabs = JSON.toJSONString(getAllData());
        SharePrefUtil.saveString(mContext, mSaveKey, Tabs);

        return true;
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

}
