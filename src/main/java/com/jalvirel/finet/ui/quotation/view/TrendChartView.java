/*
 * Shows a quote summary (open, previous close, volume, turnover) above an intraday line chart, all
 * taken from one inflated layout. setData fills the four text fields and shows the chart only when
 * the entity carries intraday points. setTurnoverAndVolume refreshes just the two amount fields.
 * Both methods format amounts through ArithUtils.showData with the current language setting. The
 * chart starts hidden, and its container height is fixed in code, so every public method relies on
 * initView having run in the constructor.
 */
package com.jalvirel.finet.ui.quotation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.StockListEntity;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.view.StockLineChartView;

public class TrendChartView extends RelativeLayout {

    private Context mContext;

    public TrendChartView(Context context) {
        super(context);
        initView(context);
    }

    public TrendChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrendChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflation must come before the findViewById calls, since the fields are only found once
        // the layout is attached to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_trend_chart, this);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_pre_close = (TextView) findViewById(R.id.tv_pre_close);
        tv_volume = (TextView) findViewById(R.id.tv_volume);
        tv_turnover = (TextView) findViewById(R.id.tv_turnover);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_chart = (RelativeLayout) findViewById(R.id.ll_chart);

        //实时走势图
        mLineChartView = (StockLineChartView) findViewById(R.id.lineChartView);
        // The chart stays hidden until setData supplies points, so a view that never receives data
        // shows no chart.
        mLineChartView.setVisibility(GONE);
        // The container height comes from code, not the layout: CHART_VIEW_HEIGHT is in dp and is
        // converted to pixels here.
        ll_chart.getLayoutParams().height = DensityUtil.dp2px(mContext, CHART_VIEW_HEIGHT);
    }

    /**
     * 设置开盘、昨收、成交量及成交额等数据
     */
    public void setData(StockListEntity data) {
        // data must be non-null, since its getters are called without a check.
        tv_open.setText(data.getOPEN());
        tv_pre_close.setText(data.getPRE_CLOSE());
        tv_volume.setText(ArithUtils.showData(data.getVOLUME(), FinetSettings.getLanguage(mContext)));
        tv_turnover.setText(ArithUtils.showData(data.getTURNOVER(), FinetSettings.getLanguage(mContext)));

        // A null list and an empty list both hide the chart; otherwise the points and the exchange
        // go to setMinuteModel together.
        if (data.getLasts() != null && data.getLasts().size() > 0) {
            mLineChartView.setVisibility(VISIBLE);
            mLineChartView.setMinuteModel(data.getLasts(), data.getExchange());
        } else {
            mLineChartView.setVisibility(GONE);
        }
    }

    /**
     * The parameters come turnover first, then volume, which is the reverse of the order the
     * fields are set, so callers must not swap them.
     */
    public void setTurnoverAndVolume(String turnover, String volume){
        tv_volume.setText(ArithUtils.showData(volume, FinetSettings.getLanguage(mContext)));
        tv_turnover.setText(ArithUtils.showData(turnover, FinetSettings.getLanguage(mContext)));
    }


    /**
     * resid is a color resource id that gets resolved here, whereas setRootBackgroundColor2 takes
     * an already resolved ARGB color.
     */
    public void setRootBackgroundColor(int resid){
        if(ll_root != null){
            ll_root.setBackgroundColor(mContext.getResources().getColor(resid));
        }
    }

    public void setRootBackgroundColor2(int color){
        if(ll_root != null){
            ll_root.setBackgroundColor(color);
        }
    }

    TextView tv_open;
    TextView tv_pre_close;
    TextView tv_volume;
    TextView tv_turnover;
    LinearLayout ll_root;
    RelativeLayout ll_chart;
    StockLineChartView mLineChartView;
    /**
     * The value is in dp and is converted through DensityUtil.dp2px before use.
     */
    public static final int CHART_VIEW_HEIGHT = 70;
}
