/*
 * A full-width popup that lists StockDataChartCellEntity items in a RecyclerView through
 * DataChartFilterAdapter. Pressing sure commits each item's pending selectType into its valueType
 * and then calls the OnSureClickListener. The close icon or a touch outside the popup dismisses it
 * without committing. setDatas replaces the list contents, so the caller should call it before
 * showing the popup.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.quotation.stockcenter.DataChartFilterAdapter;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDataChartCellEntity;
import com.jalvirel.finet.utils.ScreenUtil;

import java.util.List;

/**
 * 数据表格-筛选弹窗
 */
public class DataChartFilterPop extends PopupWindow {
    private TextView tv_sure;
    private DataChartFilterAdapter adapter;
    private OnSureClickListener mOnSureClickListener;

    public DataChartFilterPop(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.pop_data_chart_filter_cn, null);
        setContentView(view);
        // The popup spans the whole screen width, and its height fits the list content.
        setWidth(ScreenUtil.getScreenWidth(context));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touch, focus and a non-null background are set together. This lets a touch
        // outside the popup or the back key dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DataChartFilterAdapter(context);
        recyclerView.setAdapter(adapter);

        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSureClickListener != null) {
                    // The commit runs only when a listener is set. With no listener, valueType is
                    // left unchanged and the popup just closes.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        adapter.getItem(i).setValueType(adapter.getItem(i).getSelectType());
                    }
                    mOnSureClickListener.onSure();
                }
                // The popup is dismissed in every case, whether or not a listener was notified.
                dismiss();
            }
        });

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setDatas(List<StockDataChartCellEntity> datas) {
        // The adapter is created in the constructor, so it is always present here. Its old items
        // are cleared before the new list is added.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(datas);
        }
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.mOnSureClickListener = onSureClickListener;
    }

    public interface OnSureClickListener {
        void onSure();
    }
}
