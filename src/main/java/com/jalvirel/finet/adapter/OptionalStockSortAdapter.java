package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.utils.FinetSettings;

import java.util.List;

/**
 * Edit list of one watch-list group: rows can be selected (for move/delete), dragged (long press)
 * or sent to the top. A row shows the stock name once its quote has arrived, the code before.
 */
public class OptionalStockSortAdapter extends BaseSortAdapter<StockListEntity> {
    private DataChangedListener mDataChangedListener;

    public OptionalStockSortAdapter(Context context, List<StockListEntity> list, String saveKey) {
        super(context, list, saveKey);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SortRowHolder viewHolder = new SortRowHolder(parent, this);
        viewHolder.armDrag(this);
        viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockListEntity current = getItem(viewHolder.getLayoutPosition());
                current.setSelect(!current.isSelect());
                notifyDataSetChanged();
                if (mDataChangedListener != null) {
                    int count = getSelectCount();
                    mDataChangedListener.dataChanged(count, count == getItemCount());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SortRowHolder viewHolder = (SortRowHolder) holder;
        StockListEntity current = getItem(position);
        viewHolder.tvTitle.setText(nameOf(current));
        viewHolder.ivSelect.setImageResource(current.isSelect() ? R.drawable.ic_edit_select_cn : R.drawable.ic_edit_unselect_cn);
    }

    /** The name in the app's language (first entry simplified, second traditional), else the code. */
    private String nameOf(StockListEntity entity) {
        List<String> names = entity.getNAME();
        if (names != null && !names.isEmpty()) {
            String name = !FinetSettings.isLanguageCN(mContext) && names.size() > 1 && !TextUtils.isEmpty(names.get(1))
                    ? names.get(1) : names.get(0);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return entity.getCODE();
    }

    public void setDataChangedListener(DataChangedListener dataChangedListener) {
        mDataChangedListener = dataChangedListener;
    }

    /** Selects every row, or clears the selection when all are selected; true when now all are. */
    public boolean setSelectAll() {
        boolean selectAll = getSelectCount() != getItemCount();
        for (StockListEntity entity : mList) {
            entity.setSelect(selectAll);
        }
        notifyDataSetChanged();
        return selectAll;
    }

    private int getSelectCount() {
        int count = 0;
        for (StockListEntity entity : mList) {
            if (entity.isSelect()) {
                count++;
            }
        }
        return count;
    }

    public interface DataChangedListener {
        void dataChanged(int count, boolean isAll);
    }
}
