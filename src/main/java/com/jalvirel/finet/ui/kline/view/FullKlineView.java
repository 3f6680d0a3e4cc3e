/*
 * Shows a stock chart panel with a tab row. Tabs 0 and 1 show the minute touch layout and use the
 * minute data manager; the other tabs show the candle touch layout and pass their type key to the
 * candle data manager. A setStockInfo overload must run before anything loads, because it creates
 * both managers, and loadData skips a manager that is null. Touch callbacks from either chart put
 * the touched item, or the item last given to setCurrentData, into the info view. Clicks send the
 * current tab index and its type key to an outside listener.
 */
package com.jalvirel.finet.ui.kline.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.manager.KChartDataManager;
import com.jalvirel.finet.ui.kline.manager.MinuteDataManager;
import com.jalvirel.finet.view.SimpleSlidingTabLayout;

import java.util.ArrayList;

public class FullKlineView extends LinearLayout {
    private Context mContext;
    private SimpleSlidingTabLayout mTabLayout;
    private LinearLayout ll_tabs;
    private View shadow;
    private TextView tv_loading;
    private MinuteDataManager mMinuteDataManager;
    private KChartDataManager mKChartDataManager;
    private MinuteTouchLayout mMinuteTouchLayout;
    private KchartsTouchLayout mKchartsTouchLayout;
    private KChartClickListener mKChartClickListener;
    private KDataInfoView mKDataInfoView;
    /**
     * Fallback item for the info view when a touch callback passes null. It stays null until
     * setCurrentData gets a non-null item.
     */
    private KLineModel.KData mCurrentData;
    private ImageView ivClose;

    public FullKlineView(Context context) {
        super(context);
        initView(context);
    }

    public FullKlineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullKlineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * One type key per tab, in the same order as the titles added in initView. Tab indexes are
     * used directly as indexes into this array, so both lists must keep the same length and order.
     */
    private String[] mKChartType = {"minute01", "minute05", "day", "wek", "mon", "m01", "m05", "m15", "m30", "h01"};

    private void initView(Context context) {
        mContext = context;
        // The layout must be inflated first, since every findViewById below looks inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_kline_full_cn, this);
        mKDataInfoView = (KDataInfoView) findViewById(R.id.kDataInfoView);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        shadow = findViewById(R.id.shadow);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        mTabLayout = (SimpleSlidingTabLayout) findViewById(R.id.KChartTabLayout);
        mTabLayout.setTabStyle(Color.WHITE, Color.parseColor("#f1f1f1"));
        ArrayList<String> titles = new ArrayList<>();
        titles.add(mContext.getString(R.string.kline_minute));
        // Tab order here fixes which type key each tab uses; the first two tabs are the minute
        // charts.
        titles.add("五日");
        titles.add("日K");
        titles.add("周K");
        titles.add("月K");
        titles.add("1分");
        titles.add("5分");
        titles.add("15分");
        titles.add("30分");
        titles.add("60分");
        mTabLayout.addTabs(titles);

        mMinuteTouchLayout = (MinuteTouchLayout) findViewById(R.id.minuteTouchLayout);
        mKchartsTouchLayout = (KchartsTouchLayout) findViewById(R.id.k_chart_touch);
        // The shadow view starts hidden, which matches the enabled state in setKChartTouchable.
        shadow.setVisibility(View.GONE);
        // Listeners are attached last, because they use the views looked up above.
        initListeners();
    }

    private void initListeners() {
        // 关闭按钮
        ivClose = (ImageView) findViewById(R.id.kClose);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the context is an Activity; otherwise the close button does
                // nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                loadData(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mMinuteTouchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKChartClickListener != null) {
                    // Sends the tab index together with its type key, for example 2 and "day".
                    mKChartClickListener.onClick(mTabLayout.getCurrentTab(), mKChartType[mTabLayout.getCurrentTab()]);
                }
            }
        });

        mKchartsTouchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKChartClickListener != null) {
                    mKChartClickListener.onClick(mTabLayout.getCurrentTab(), mKChartType[mTabLayout.getCurrentTab()]);
                }
            }
        });

        mMinuteTouchLayout.setChartTouchListener(new KChartTouchListener() {
            @Override
            public void onTouch(KLineModel.KData data) {
                if (data == null) {
                    // A null touch item shows mCurrentData instead, formatted with the current
                    // tab's type key.
                    mKDataInfoView.setKdataInfo(mCurrentData, mKChartType[mTabLayout.getCurrentTab()]);
                } else {
                    mKDataInfoView.setKdataInfo(data, mKChartType[mTabLayout.getCurrentTab()]);
                }
            }
        });

        mKchartsTouchLayout.setChartTouchListener(new KChartTouchListener() {
            @Override
            public void onTouch(KLineModel.KData data) {
                if (data == null) {
                    mKDataInfoView.setKdataInfo(mCurrentData, mKChartType[mTabLayout.getCurrentTab()]);
                } else {
                    mKDataInfoView.setKdataInfo(data, mKChartType[mTabLayout.getCurrentTab()]);
                }
            }
        });
    }

    public void setStockInfo(String code, String exchange) {
        // Each call builds both managers anew and replaces any earlier ones.
        mMinuteDataManager = new MinuteDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        mMinuteDataManager.setFullKLineView(this);
        mKChartDataManager = new KChartDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        // Loads whichever tab is currently selected.
        int position = mTabLayout.getCurrentTab();
        loadData(position);
    }

    public void setStockInfo(String code, String exchange, String pre_close) {
        mMinuteDataManager = new MinuteDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        mMinuteDataManager.setFullKLineView(this);
        // The previous close is given only to the minute manager.
        mMinuteDataManager.setPre_close(pre_close);
        mKChartDataManager = new KChartDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        int position = mTabLayout.getCurrentTab();
        loadData(position);
    }

    public void setStockInfo(String code, String exchange, String pre_close, String volume) {
        mMinuteDataManager = new MinuteDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        mMinuteDataManager.setFullKLineView(this);
        mMinuteDataManager.setPre_close(pre_close);
        mKChartDataManager = new KChartDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        int position = mTabLayout.getCurrentTab();
        // The volume string reaches the minute manager only, through the two-argument loadData.
        loadData(position, volume);
    }

    public void setStockInfo(String code, String exchange, String type, boolean single) {
        mMinuteDataManager = new MinuteDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        mMinuteDataManager.setFullKLineView(this);
        mKChartDataManager = new KChartDataManager(mContext, mKchartsTouchLayout, mMinuteTouchLayout, tv_loading, code, exchange);
        // Selects and loads the first tab whose key equals type. A null or unknown type leaves the
        // tab unchanged and starts no load.
        for (int i = 0; i < mKChartType.length; i++) {
            if (TextUtils.equals(type, mKChartType[i])) {
                mTabLayout.setCurrentTab(i);
                loadData(i);
                break;
            }
        }
        // In single mode the tab row is hidden, so the chart type cannot be switched by the user.
        if (single) {
            ll_tabs.setVisibility(GONE);
        }
    }

    private void loadData(int position) {
        // After starting the load of the shown chart, any pending request of the other manager is
        // cancelled. Only the visible chart's request then stays pending.
        if (position < 2) {
            mMinuteTouchLayout.setVisibility(VISIBLE);
            mKchartsTouchLayout.setVisibility(GONE);
            if (mMinuteDataManager != null) {
                mMinuteDataManager.loadData(position);
            }
            if (mKChartDataManager != null && mKChartDataManager.mCall != null) {
                mKChartDataManager.mCall.cancel();
            }
        } else {
            mMinuteTouchLayout.setVisibility(GONE);
            mKchartsTouchLayout.setVisibility(VISIBLE);
            if (mKChartDataManager != null) {
                mKChartDataManager.loadData(mKChartType[position]);
            }
            if (mMinuteDataManager != null && mMinuteDataManager.mCall != null) {
                mMinuteDataManager.mCall.cancel();
            }
        }
    }

    /**
     * Same as loadData(int) except that the key is passed to the minute manager. The candle branch
     * ignores it.
     */
    private void loadData(int position, String volumeUnifyKey) {
        if (position < 2) {
            mMinuteTouchLayout.setVisibility(VISIBLE);
            mKchartsTouchLayout.setVisibility(GONE);
            if (mMinuteDataManager != null) {
                mMinuteDataManager.loadData(position, volumeUnifyKey);
            }
            if (mKChartDataManager != null && mKChartDataManager.mCall != null) {
                mKChartDataManager.mCall.cancel();
            }
        } else {
            mMinuteTouchLayout.setVisibility(GONE);
            mKchartsTouchLayout.setVisibility(VISIBLE);
            if (mKChartDataManager != null) {
                mKChartDataManager.loadData(mKChartType[position]);
            }
            if (mMinuteDataManager != null && mMinuteDataManager.mCall != null) {
                mMinuteDataManager.mCall.cancel();
            }
        }
    }

    public void setCurrentData(KLineModel.KData data, String stockCode, String stockExchange) {
        // A null item is ignored and the previous one kept. The info view shows it with the "day"
        // type whatever tab is current.
        if (data != null) {
            mCurrentData = data;
            mKDataInfoView.setKdataInfo(mCurrentData, "day");
            mKDataInfoView.setStockName(mCurrentData.NAME, stockCode, stockExchange);
        }
    }

    /**
     * Y轴标题位置 yAxisLeft Gravity.LEFT, yAxisRight Gravity.RIGHT
     */
    public void setAxisXGravity(int axisX) {
        // Both touch layouts get the same gravity, so minute and candle charts put their y titles
        // on the same side.
        mMinuteTouchLayout.setAxisXGravity(axisX);
        mKchartsTouchLayout.setAxisXGravity(axisX);
    }

    public void setCloseVisible(boolean visible) {
        if (visible)
            ivClose.setVisibility(VISIBLE);
        else
            ivClose.setVisibility(GONE);
    }

    public void setKChartTouchable(boolean enabled) {
        if (enabled)
            shadow.setVisibility(View.GONE);
        else
            shadow.setVisibility(View.VISIBLE);
    }

    public void setIndexVisible(boolean show) {
        // Only the candle layout takes the index setting; the minute layout is left unchanged.
        mKchartsTouchLayout.setIndexVisible(show);
    }

    public void setVolVisible(boolean show) {
        mMinuteTouchLayout.setVolVisible(show);
        mKchartsTouchLayout.setVolVisible(show);
    }

    public void setDescVisible(boolean show) {
        // The minute layout uses setShowDescription and the candle layout uses setDescVisible for
        // the same flag.
        mMinuteTouchLayout.setShowDescription(show);
        mKchartsTouchLayout.setDescVisible(show);
    }

    public void setKChartClickListener(KChartClickListener KChartClickListener) {
        mKChartClickListener = KChartClickListener;
    }

    public void setTopViewVisible(boolean visible) {
        if (visible)
            mKDataInfoView.setVisibility(VISIBLE);
        else
            mKDataInfoView.setVisibility(GONE);
    }

    /**
     * Receives the item under a touch, or null, which makes this view show mCurrentData instead.
     */
    public interface KChartTouchListener {
        void onTouch(KLineModel.KData kData);
    }

    /**
     * Receives the current tab index and its type key from mKChartType.
     */
    public interface KChartClickListener {
        void onClick(int position, String KChartType);
    }
}
