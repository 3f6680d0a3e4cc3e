/*
 * Full-width popup that lists hot-rank boards with a single selection and reports the chosen one
 * through OnSureClickListener. A tap on a row only moves the highlight and records
 * currentPosition. The listener is called only from the confirm button, after the popup is
 * dismissed, while the close button dismisses without reporting.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.HotRankFilterAdapter;
import com.jalvirel.finet.entity.HotRankEntity;
import com.jalvirel.finet.utils.ScreenUtil;

import java.util.List;

public class HotRankFilterPopupWindow extends PopupWindow {
    private HotRankFilterAdapter adapter;
    /**
     * Index of the highlighted row; it starts at 0, so confirming without a tap reports the first
     * board.
     */
    private int currentPosition;

    public HotRankFilterPopupWindow(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.pop_hot_rank_filter, null);
        setContentView(view);
        setWidth(ScreenUtil.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // PopupWindow needs a non-null background on older platform versions for outside touches
        // to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HotRankFilterAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                currentPosition = position;
                // Exactly one row ends up selected: tapping index 2 of four rows sets row 2 true
                // and rows 0, 1 and 3 false.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        adapter.getItem(i).setSelect(true);
                    } else {
                        adapter.getItem(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        TextView tv_sure = view.findViewById(R.id.btn_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The bound check skips the callback when the list is empty or setDatas has shrunk
                // it below currentPosition.
                if (mOnSureClickListener != null && currentPosition < adapter.getCount()) {
                    mOnSureClickListener.onSureClick(adapter.getItem(currentPosition));
                }
            }
        });
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Replaces all rows but resets neither currentPosition nor the select flags the entities
     * carry.
     */
    public void setDatas(List<HotRankEntity> datas) {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(datas);
        }
    }


    private OnSureClickListener mOnSureClickListener;

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        mOnSureClickListener = onSureClickListener;
    }

    public interface OnSureClickListener {
        void onSureClick(HotRankEntity data);
    }
}
