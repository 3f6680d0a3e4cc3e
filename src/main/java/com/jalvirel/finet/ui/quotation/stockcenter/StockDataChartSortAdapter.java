/*
 * Shows a drag-sortable list of data-chart groups. Each row holds a name, bar and line switches, a
 * refresh icon and up to six DataChartView cells arranged in three containers. onCreateViewHolder
 * inflates the row and attaches touch and click handling, using the base class's drag callback and
 * item listener. onBindViewHolder passes each entity to ViewHolder.setData, which wires the
 * chart-type buttons and calls setBarChart. The buttons change the entity's chart type in place,
 * so the chosen type survives rebinding as long as the same entity object stays in the list.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.BaseLongPressSortAdapter;
import com.jalvirel.finet.ui.quotation.stockcenter.view.DataChartView;
import com.jalvirel.finet.utils.ClickUtil;
import com.jalvirel.finet.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Descripe:数据图表适配器   可拖动排序
 */
public class StockDataChartSortAdapter extends BaseLongPressSortAdapter<StockDataChartEntity> {

    public StockDataChartSortAdapter(List<StockDataChartEntity> list) {
        super(list);
    }

    public StockDataChartSortAdapter(Context context, List<StockDataChartEntity> list) {
        super(context, list);
    }

    public StockDataChartSortAdapter(Context context, List<StockDataChartEntity> list, String saveKey) {
        super(context, list, saveKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(getItem(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_data_chart_cn, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        // Each handler checks its base-class field once, when the holder is created. A holder
        // built while that field was null never gets the listener, even if the field is set later.
        handleLongPress(viewHolder);
        handleOnClick(viewHolder);
        return viewHolder;

    }

    /**长按拖动*/
    private void handleLongPress(final ViewHolder viewHolder) {
        if (mItemDragHelperCallback != null) {
            // 长按拖动
            viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the row turns long-press dragging on in the drag callback.
                    // Returning false lets the touch go on to the view's own click and long-click
                    // handling.
                    mItemDragHelperCallback.setLongPressEnabled(true);
                    return false;
                }
            });

            // 禁用长按功能
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long click, so the view takes no further action
                    // of its own; dragging is left to the callback enabled on touch.
                    return true;
                }
            });
        }
    }

    /**条目点击回调*/
    private void handleOnClick(final ViewHolder viewHolder) {
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickUtil drops rapid repeat taps. The position comes from getLayoutPosition
                    // at click time, so it follows the row after drags have moved it.
                    if (!ClickUtil.isFastDoubleClick()) {
                        mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition());
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_bar_chart;
        ImageView iv_line_chart;
        ImageView iv_refresh;

        /**
         * setBarChart treats these containers as pairs of charts and shows one, two or all three
         * of them depending on how many children the group has.
         */
        LinearLayout ll_chart12, ll_chart34, ll_chart56;
        DataChartView barChart1, barChart2, barChart3, barChart4, barChart5, barChart6;
        /**
         * The list keeps barChart1 to barChart6 in order, and setBarChart pairs child i with
         * element i, so a group draws at most six charts.
         */
        List<DataChartView> barCharts = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_bar_chart = (ImageView) itemView.findViewById(R.id.iv_bar_chart);
            iv_line_chart = (ImageView) itemView.findViewById(R.id.iv_line_chart);
            iv_refresh = (ImageView) itemView.findViewById(R.id.iv_refresh);

            ll_chart12 = (LinearLayout) itemView.findViewById(R.id.ll_chart12);
            ll_chart34 = (LinearLayout) itemView.findViewById(R.id.ll_chart34);
            ll_chart56 = (LinearLayout) itemView.findViewById(R.id.ll_chart56);

            barChart1 = (DataChartView) itemView.findViewById(R.id.barChart1);
            barChart2 = (DataChartView) itemView.findViewById(R.id.barChart2);
            barChart3 = (DataChartView) itemView.findViewById(R.id.barChart3);
            barChart4 = (DataChartView) itemView.findViewById(R.id.barChart4);
            barChart5 = (DataChartView) itemView.findViewById(R.id.barChart5);
            barChart6 = (DataChartView) itemView.findViewById(R.id.barChart6);
            barCharts.add(barChart1);
            barCharts.add(barChart2);
            barCharts.add(barChart3);
            barCharts.add(barChart4);
            barCharts.add(barChart5);
            barCharts.add(barChart6);


        }

        public void setData(final StockDataChartEntity data) {
            tv_name.setText(data.getName());
            // These listeners are replaced on every bind and capture this bind's entity, so a
            // recycled holder acts on its current item.
            iv_bar_chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the type that is already active does nothing. Otherwise the
                    // entity's type changes in place and the charts are redrawn directly, without
                    // notifying the adapter.
                    if (data.getChartType() != DataChartView.BAR_CHART) {
                        data.setChartType(DataChartView.BAR_CHART);
                        setBarChart(data);
                    }

                }
            });

            iv_line_chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getChartType() != DataChartView.LINE_CHART) {
                        data.setChartType(DataChartView.LINE_CHART);
                        setBarChart(data);
                    }

                }
            });

            iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh icon's listener does nothing but call MyUtils.animationRefresh
                    // on the icon itself.
                    MyUtils.animationRefresh(iv_refresh);
                }
            });
            setBarChart(data);
        }

        private void setBarChart(StockDataChartEntity data) {
            List<StockDataChartCellEntity> chidrend = data.getChild();
            // With no children the method returns before changing any visibility, so a recycled
            // holder keeps the containers and charts it showed last.
            if (chidrend == null || chidrend.size() < 1) {
                return;
            }
            for (int i = 0; i < chidrend.size(); i++) {
                chidrend.get(i).setChartType(data.getChartType());
                // The choice depends only on the total child count and gives the same result on
                // every pass. With 1 or 2 children only the first container shows, with 3 or 4 the
                // first two show, and with 5 or more all three show.
                if (chidrend.size() < 3) {
                    ll_chart12.setVisibility(View.VISIBLE);
                    ll_chart34.setVisibility(View.GONE);
                    ll_chart56.setVisibility(View.GONE);
                } else if (chidrend.size() < 5) {
                    ll_chart12.setVisibility(View.VISIBLE);
                    ll_chart34.setVisibility(View.VISIBLE);
                    ll_chart56.setVisibility(View.GONE);
                } else {
                    ll_chart12.setVisibility(View.VISIBLE);
                    ll_chart34.setVisibility(View.VISIBLE);
                    ll_chart56.setVisibility(View.VISIBLE);
                }
                // Children past the sixth still receive the chart type but get no view.
                if (barCharts.size() > i) {
                    barCharts.get(i).setVisibility(View.VISIBLE);
                    barCharts.get(i).setChartData(chidrend.get(i));
                }

            }
            // Unused views become INVISIBLE rather than GONE, so they keep their space. For
            // example, with 3 children barChart4 is hidden inside the visible second container,
            // while 5 and 6 sit in the third container, which is gone.
            for (int i = chidrend.size(); i < barCharts.size(); i++) {
                barCharts.get(i).setVisibility(View.INVISIBLE);
            }

        }
    }


    public void clear() {
        // The size is read before clearing so the removal notice covers the old range; an empty
        // list gives a zero-length range.
        int size = mList.size();
        mList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(List<StockDataChartEntity> list) {
        // Appending goes through the base class's addMore.
        addMore(list);
    }
}
