/*
 * Combines the main K-line chart, the bottom indicator pane and a list of selectable indexes into
 * one layout. Data, axis settings and listeners given to this layout are forwarded to the two
 * charts. Every touch on the chart area goes to KChartView together with the bottom pane, so the
 * main chart handles touches for both. Tapping an index selects it within its group and sends its
 * name to the main chart or the bottom pane, depending on isMainIndex.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.kline.ChartIndexAdapter;
import com.jalvirel.finet.ui.kline.ChartIndexEntity;
import com.jalvirel.finet.ui.kline.KLineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * k线组合视图
 */

public class KchartsTouchLayout extends LinearLayout {


    private KchartVolumeView volumeChartView;
    private KChartView kChartView;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_kLine;
    private Context mContext;
    private ArrayList<KLineModel.KData> kDatas;
    /**
     * Kept here as well as being forwarded to kChartView.
     */
    private KChartView.kChartToBottomListener toBottomListener;

    public KchartsTouchLayout(Context context) {
        super(context);
         initView(context);
    }

    public KchartsTouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
         initView(context);
    }

    public KchartsTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
         initView(context);
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflated first, because initRecyclerView and the lookups below depend on the children
        // existing.
        LayoutInflater.from(mContext).inflate(R.layout.layout_kline,this);
        initRecyclerView();
        ll_kLine = (LinearLayout) findViewById(R.id.ll_kLine);
        kChartView = (KChartView) findViewById(R.id.k_chart);
        volumeChartView = (KchartVolumeView) findViewById(R.id.volume_chart);
        // Gives the main chart a reference to the bottom pane.
        kChartView.setKChartVolumeView(volumeChartView);
        // The main chart gets 5 Y-axis lines and the bottom pane gets 3.
        kChartView.setAxisYLineCount(5);
        volumeChartView.setAxisYLineCount(3);
        ll_kLine.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // Every event is forwarded along with the bottom pane and then consumed by
                    // returning true, so the container acts on none of them itself.
                    kChartView.setOnTouchEvent(event,volumeChartView);
                return true;
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final ChartIndexAdapter adapter = new ChartIndexAdapter(mContext);
        //设置Adapter
        mRecyclerView.setAdapter(adapter);
        // The six names from MACD onward are exactly the types KchartVolumeView.setKIndexType
        // builds a view for.
        List<ChartIndexEntity> indexs = new ArrayList<>();
        indexs.add(new ChartIndexEntity(0,"SMA",true,true));
        indexs.add(new ChartIndexEntity(0,"BB",true,false));
        indexs.add(new ChartIndexEntity(0,"SAR",true,false));
        indexs.add(new ChartIndexEntity(0,"MACD",false,true));
        indexs.add(new ChartIndexEntity(0,"OBV",false,false));
        indexs.add(new ChartIndexEntity(0,"VOL",false,false));
        indexs.add(new ChartIndexEntity(0,"ROC",false,false));
        indexs.add(new ChartIndexEntity(0,"RWI",false,false));
        indexs.add(new ChartIndexEntity(0,"RSI",false,false));

        adapter.addAll(indexs);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Selection is exclusive only within a group. Among items with the same
                // isMainIndex value as the clicked one, only the clicked item stays selected; the
                // other group is not touched, so one main index and one bottom index can be
                // selected at the same time.
                for(int i= 0;i<adapter.getCount();i++){
                    if(adapter.getItem(position).isMainIndex() && adapter.getItem(i).isMainIndex()  || //在同类型指标（主图，副图）中进行判断
                            !adapter.getItem(position).isMainIndex() && !adapter.getItem(i).isMainIndex() ){
                        if(i==position){
                            adapter.getItem(i).setSelect(true);
                        }else{
                            adapter.getItem(i).setSelect(false);
                        }
                    }
                }
                // The list is refreshed before the chart switches to the new index.
                adapter.notifyDataSetChanged();
                setKIndexType(adapter.getItem(position).getName(),adapter.getItem(position).isMainIndex());
            }
        });

    }

    /**
     * A null or empty list is ignored; otherwise the same list object goes to both charts, so
     * their bar indexes line up.
     */
    public void setKData(ArrayList<KLineModel.KData> kDatas, boolean isRefresh) {
        if(kDatas != null && kDatas.size()>=1){
            this.kDatas = kDatas;
            kChartView.setKData(kDatas,isRefresh);
            volumeChartView.setKData(kDatas,isRefresh);
        }

    }


    /**
     * Main indexes go to the upper chart and all others go to the bottom pane.
     */
    private void setKIndexType(String indexType,boolean isMainIndex){
        if(isMainIndex){
            kChartView.setKIndexType(indexType);
        }else{
            volumeChartView.setKIndexType(indexType);
        }
    }

    public void setkChartBottomListener(KChartView.kChartToBottomListener toBottomListener){
        this.toBottomListener = toBottomListener;
        kChartView.setkChartBottomListener(toBottomListener);
    }

    public void setCurrentArrayLeftLocation(int size) {
        // Moves the main chart's window by size bars from its current position; the bottom pane is
        // not changed here.
        kChartView.setCurrentArrayLeftLocation(kChartView.getCurrentArrayLeftLocation()  + size );
    }

    public void setkChartType(int kChartType) {
        if(kChartView !=null){
            kChartView.setkChartType(kChartType);
        }
    }
    /**
     * 是否显示指标
     */
    public void setIndexVisible(boolean visible){
        // GONE frees the list's space in the layout instead of only hiding it.
        if(visible){
            mRecyclerView.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示成交量
     */
    public void setVolVisible(boolean visible){
        // Hiding the pane with GONE lets the rest of the layout take its space.
        if(visible){
            volumeChartView.setVisibility(View.VISIBLE);
        }else{
            volumeChartView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示文字描述
     */
    public void setDescVisible(boolean visible){
        kChartView.setDescVisible(visible);
    }

    /**
     * 设置X轴显示方式
     */
    public void setAxisXGravity(int gravity){
        kChartView.setAxisXGravity(gravity);
        volumeChartView.setAxisXGravity(gravity);
    }

    /**
     * Overridden so a click listener goes to the main chart; the layout itself never receives one
     * through this method.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        kChartView.setOnClickListener(onClickListener);
    }

    public void setChartTouchListener(FullKlineView.KChartTouchListener chartTouchListener) {
        if(kChartView!=null){
            kChartView.setChartTouchListener(chartTouchListener);
        }
    }


}
