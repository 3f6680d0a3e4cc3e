/*
 * Drives a horizontal tab bar of Category items whose order the user can change by dragging.
 * onCreateViewHolder sizes each item to an equal share of the screen width and wires touch,
 * long-click and click listeners. ItemDragHelperCallback reports drags to onItemMove, which
 * reorders the shared mList and tells the registered OnItemMoveListener. setData picks the title
 * language and the selected or unselected icon for each item.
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
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.SharePrefUtil;

import java.util.List;

public class MainCategoryAdapter extends BaseRecyclerViewAdapter<Category>
        implements ItemDragHelperCallback.OnItemMoveListener {
    private static final int TYPE_CHANNEL_FIXED = 0;
    private static final int TYPE_CHANNEL_NO_FIXED = 1;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    private ItemDragHelperCallback mItemDragHelperCallback;
    private boolean dataIsChange = false;
    private OnItemMoveListener mOnItemMoveListener;

    public MainCategoryAdapter(Context context, List<Category> list) {
        super(list);
        mContext = context;
        // Only this constructor stores the initial list as JSON under "homeTabs" and sets
        // mContext. onCreateViewHolder and setData both read mContext, so the one-argument
        // constructor has it taken from the parent view in onCreateViewHolder.
        String homeTabs= JSON.toJSONString(mList);
        SharePrefUtil.saveString(mContext, "homeTabs", homeTabs);
    }

    public MainCategoryAdapter(List<Category> list) {
        super(list);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        this.mItemDragHelperCallback = itemDragHelperCallback;
    }

    /**
     * Returns mList itself, so callers see every reorder made by onItemMove without copying.
     */
    public List<Category> getData() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            // The one-argument constructor leaves mContext null, so it is filled from the parent
            // on the first holder creation, before setData needs it.
            mContext = parent.getContext();
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_category,parent, false);
        // Every tab gets the screen width divided by the item count: 1080 px with 5 tabs gives
        // each tab 216 px. Items are sized from the count at creation time.
        itemView.getLayoutParams().width= ScreenUtil.getScreenWidth(mContext)/mList.size();
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Listeners are attached only when a holder is created and only if set by then.
        // setItemDragHelperCallback and setOnItemClickListener must therefore be called before the
        // first layout pass, or the existing holders stay without them.
        handleLongPress(viewHolder);
        handleOnClick(viewHolder);
        return viewHolder;
    }

    private void handleLongPress(final ViewHolder viewHolder) {
        if (mItemDragHelperCallback != null) {
            // Each touch re-enables long-press on the drag callback. The listener returns false so
            // the event still reaches the click and long-click handlers.
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mItemDragHelperCallback.setLongPressEnabled(true);
                    return false;
                }
            });

            // Consuming the long click keeps the view's own long-press handling out of the way of
            // the drag.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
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
                    // Rapid repeat clicks are dropped. getLayoutPosition gives the position after
                    // any drag moves, not the one the holder was bound at.
                    if (!ClickUtil.isFastDoubleClick()) {
                        mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast holds because onCreateViewHolder is the only place that builds holders for this
        // adapter.
        viewHolder.setData(mList.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.tv_tab_title);
            ivIcon=itemView.findViewById(R.id.iv_tab_icon);
        }

        public void setData(Category data) {
            // The title uses title_cn when the Chinese language setting is on and title otherwise.
            if(FinetSettings.isLanguageCN(mContext)){
                tvTitle.setText(data.getTitle_cn());
            }else{
                tvTitle.setText(data.getTitle());
            }
            // The title colour is grey_d3_1 in either state, so selection is shown only through
            // the icon chosen by setIconCN.
            if (data.isSelect()){
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.grey_d3_1));
            }else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.grey_d3_1));
            }
            setIconCN(data.isSelect(),data.getId());
        }
        /**
         * Ids 0 to 4 each map to a selected and an unselected mipmap. Any other id leaves ivIcon
         * unchanged, so a recycled view keeps its previous image.
         */
        private void setIconCN(boolean select,int id) {
            switch (id) {
                case 0: //首页
                    if (select) {
                        ivIcon.setImageResource(R.mipmap.home_select);
                    } else {
                        ivIcon.setImageResource(R.mipmap.home_unselect);
                    }
                    break;
                case 1: //报价
                    if (select) {
                        ivIcon.setImageResource(R.mipmap.dian_select);
                    } else {
                        ivIcon.setImageResource(R.mipmap.dian_unselect);
                    }
                    break;
                case 2: //热点
                    if (select) {
                        ivIcon.setImageResource(R.mipmap.news_selected);
                    } else {
                        ivIcon.setImageResource(R.mipmap.news_unselect);
                    }
                    break;
                case 3: //自选
                    if (select) {
                        ivIcon.setImageResource(R.mipmap.optional_selected);
                    } else {
                        ivIcon.setImageResource(R.mipmap.optional_unselect);
                    }
                    break;
                case 4: //我
                    if (select) {
                        ivIcon.setImageResource(R.mipmap.wo_selected);
                    } else {
                        ivIcon.setImageResource(R.mipmap.wo_unselected);
                    }
                    break;
                default: break;
            }
        }
    }


    public  void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        mOnItemMoveListener =  onItemMoveListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

            dataIsChange = true;
            LogUtils.e("before=="+mList.toString());
            //! 先获取要转移位置的元素
            Category temp = mList.get(fromPosition);

            //! 删除 fromPosition 位置的元素
            mList.remove(fromPosition);

            //! 将 tempBean插入到 toPosition 位置的元素
            mList.add(toPosition, temp);

            //! 刷新
            notifyItemMoved(fromPosition, toPosition);

            if(mOnItemMoveListener != null) {
                mOnItemMoveListener.onItemMove(fromPosition, toPosition);

            }
        return true;
    }

    /**
     * Callers use this to learn of each drag step after the adapter has already reordered its
     * list.
     */
    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }
}
