/*
 * Popup window where the user votes bullish or bearish on one stock and sees how others voted,
 * with a second tab listing daily or weekly top-10 rankings. The constructor strips the stock
 * code, then builds both panels. Showing the popup with showAsDropDown fetches the current counts
 * into the pie chart, and confirming a vote posts it and fetches those counts again. Switching to
 * the top-10 tab or its day/week segment fetches that list into the adapter. The stock id sent to
 * the server is always the stripped code plus "." plus the exchange, and voteType carries the
 * chosen side from the radio rows to the vote request.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能：A股投票
 */
public class VotePopupWindow extends PopupWindow {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private TextView tvVote, tvTop10;
    private LinearLayout llVote, llTop10;
    private PieChart mPieChart;
    private RecyclerView mRecyclerView;
    private SegmentTabLayout tabLayout;
    private LinearLayout llSelectA, llSelectB;
    private ImageView ivSelectA, ivSelectB;
    private TextView tv_sure;
    private ImageView iv_close;
    private String mStockName;
    /**
     * Sent as the "type" parameter of the vote request; only the two option rows change it, so it
     * keeps "1" until the user picks the bearish row.
     */
    private String voteType = "1";          //选中 1 看多  2 看空
    private String mStockCode;
    private String mStockExchange;

    private TOP10Adapter top10Adapter;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * context must be an Activity, because loadVoteInfo and loadVoteTOP10 cast it to one and the
     * cast would throw otherwise.
     */
    public VotePopupWindow(Context context, String stockCode, String stockExchange) {
        super(context);
        mStockCode = stockCode;
        mStockExchange = stockExchange;
        //去掉前缀的0
        while (mStockCode.length() > 0 && mStockCode.startsWith("0")){
            mStockCode = mStockCode.substring(1,mStockCode.length());
        }
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.pop_vote_cn, null);
        setContentView(view);
        // Full screen width with content height, so the popup spans the screen horizontally below
        // its anchor.
        setWidth(ScreenUtil.getScreenWidth(context));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is set together with outside-touchable and focusable, so a touch
        // outside the popup or the back key can close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        tvVote = (TextView) view.findViewById(R.id.tv_vote);
        tvTop10 = (TextView) view.findViewById(R.id.tv_top10);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        llVote = (LinearLayout) view.findViewById(R.id.ll_vote);
        llTop10 = (LinearLayout) view.findViewById(R.id.ll_top10);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);

        tvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopTabs(0);
            }
        });

        tvTop10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopTabs(1);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Starts on the vote tab. This runs before initTop10View, which is workable only because
        // tab 0 never reads tabLayout; selecting tab 1 here would dereference a null tabLayout.
        tvVote.callOnClick();
    
        //投票的View
        initVoteView(view);
        //投票TOP10的View
        initTop10View(view);
    }

    /**
     * position 0 shows the vote panel and anything else shows the top-10 panel; each branch swaps
     * visibility, text colour and the left/right pill backgrounds of the two headers.
     */
    private void setTopTabs(int position) {
        if (position == 0) {
            llVote.setVisibility(View.VISIBLE);
            llTop10.setVisibility(View.GONE);
            tvVote.setTextColor(mContext.getResources().getColor(R.color.white));
            tvTop10.setTextColor(mContext.getResources().getColor(R.color.C66));
            tvVote.setBackgroundResource(R.drawable.vote_top_shape_cn_left_selelct);
            tvTop10.setBackgroundResource(R.drawable.vote_top_shape_cn_right_unselelct);

            // When getDayOrNight returns false, the unselected header gets white text and the
            // night background in place of the grey day styling set just above.
            if (!FinetSettings.getDayOrNight(mContext)) {
                tvTop10.setTextColor(mContext.getResources().getColor(R.color.white));
                tvTop10.setBackgroundResource(R.drawable.vote_top_shape_cn_right_unselelct_night);
            }
           
        } else {
            llTop10.setVisibility(View.VISIBLE);
            llVote.setVisibility(View.GONE);
            tvTop10.setTextColor(mContext.getResources().getColor(R.color.white));
            tvVote.setTextColor(mContext.getResources().getColor(R.color.C66));
            tvVote.setBackgroundResource(R.drawable.vote_top_shape_cn_left_unselelct);
            tvTop10.setBackgroundResource(R.drawable.vote_top_shape_cn_right_selelct);

            if (!FinetSettings.getDayOrNight(mContext)) {
                tvVote.setTextColor(mContext.getResources().getColor(R.color.white));
                tvVote.setBackgroundResource(R.drawable.vote_top_shape_cn_left_unselelct_night);
            }

            // Switching to the TOP10 tab loads the list for the segment tabLayout shows.
            loadVoteTOP10(tabLayout.getCurrentTab());
        }
    }

    private void initVoteView(View view) {
        llSelectA = (LinearLayout) view.findViewById(R.id.ll_selectA);
        llSelectB = (LinearLayout) view.findViewById(R.id.ll_selectB);
        ivSelectA = (ImageView) view.findViewById(R.id.iv_selectA);
        ivSelectB = (ImageView) view.findViewById(R.id.iv_selectB);

        // The two rows act as a radio pair: each click sets voteType and swaps the selected and
        // unselected icons, so exactly one side is marked after any click.
        llSelectA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteType = "1";
                ivSelectA.setImageResource(R.drawable.ic_edit_select_cn);
                ivSelectB.setImageResource(R.drawable.ic_edit_unselect_cn);
            }
        });

        llSelectB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteType = "2";
                ivSelectB.setImageResource(R.drawable.ic_edit_select_cn);
                ivSelectA.setImageResource(R.drawable.ic_edit_unselect_cn);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVote();
            }
        });

        mPieChart = (PieChart) view.findViewById(R.id.pieChart);
    }

    private void initTop10View(View view) {
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.tabLayout);
        // Segment 0 is the daily list and segment 1 the weekly list, which is the mapping
        // loadVoteTOP10 relies on.
        String[] titles = {mContext.getString(R.string.vote_day_top10),  mContext.getString(R.string.vote_week_top10)};
        tabLayout.setTabData(titles);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        top10Adapter = new TOP10Adapter(mContext);
        mRecyclerView.setAdapter(top10Adapter);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                loadVoteTOP10(position);
            }

            // Tapping the segment that is already selected does not reload the list.
            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    //饼状图实现
    private void setPieChartData(float[] value) {
        //设置饼状图数据
        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] sliceLabels = new String[]{
                "看好", "不看好"
        };

        // value must have at most two entries, since sliceLabels and colors hold exactly two. A third
        // entry would index past sliceLabels and throw.
        for (int i = 0; i < value.length; i++) {
            entries.add(new PieEntry(value[i], sliceLabels[i]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);

        //设置饼状图颜色设置
        ArrayList<Integer> colors = new ArrayList<>();
        // Colours follow entry order: the first colour paints the bullish slice and the second the
        // bearish one.
        colors.add(Color.parseColor("#ffb920"));
        colors.add(Color.parseColor("#BBBCBD"));

        dataSet.setColors(colors);        //设置颜色集合
        dataSet.setValueLinePart1OffsetPercentage(80.f);//引出线折线点距离
        dataSet.setValueLinePart1Length(0.6f);//引出线第一根线的长短
        dataSet.setValueLinePart2Length(.6f);//引出线第二根线的长短
        // Percent labels are drawn outside the slices on leader lines, whose shape the three calls
        // above set.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//饼图引出线的位置


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());      //设置%值
        data.setValueTextSize(11f);                          // 设置百分比文字大小
        data.setValueTextColor(Color.BLACK);             //设置百分比颜色
        dataSet.setValueLineColor(Color.BLACK);         //设置引出线的颜色

        mPieChart.setData(data);                         //添加数据
        mPieChart.setDrawEntryLabels(false);             //不显示扇区标签
        mPieChart.setUsePercentValues(true);             //使用百分比
        mPieChart.setDrawHoleEnabled(true);              //饼图中间是否为空
        // Touch is disabled and highlights are cleared, so a slice never pops out by the 5f
        // selection shift.
        mPieChart.setTouchEnabled(false);                //禁止触摸
        mPieChart.setHoleRadius(45f);                //饼图中间空心圆半径大小
        mPieChart.setHoleColor(Color.TRANSPARENT);                //饼图中间空心圆颜色
        mPieChart.highlightValues(null);                 //取消高亮
        Description desc = new Description();            //设置描述
        desc.setText("");
        mPieChart.setDescription(desc);
        // Rotating by 180 degrees starts the first slice at the left side instead of the chart's
        // default start angle.
        mPieChart.setRotationAngle(180f);              //旋转180度
        // Redraws with the new data; the chart keeps no previous entries because setData replaces
        // them.
        mPieChart.invalidate();
        mPieChart.getLegend().setEnabled(false);        //不要图例
    }

    /**
     * 显示窗口
     *
     * @param anchor 锚点
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Only this one-argument overload reloads the counts, so each time the popup is shown this
        // way the pie reflects the server's current totals.
        super.showAsDropDown(anchor);
        loadVoteInfo();
    }

    //加载看好人数 lovecount 与不看好人数 nolovecount
    private void loadVoteInfo() {
        List<RequestParam> params = new ArrayList<>();
        // The vote id is the stripped code joined to the exchange by a dot, the same form addVote
        // sends as stockid, so both requests address the same stock.
        params.add(new RequestParam("voteid", mStockCode + "." + mStockExchange));
        HttpUtil.LoadDataGet((Activity) mContext, FinetApp.getBASEURL() + StaticApi.voteinfo, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // An empty response leaves the chart as it was; only a non-empty body redraws it.
                if (!TextUtils.isEmpty(data)) {
                    String bullishCount = JSON.parseObject(data).getString("lovecount");
                    String bearishCount = JSON.parseObject(data).getString("nolovecount");
                    float[] values = new float[2];
                    // A missing or empty count becomes 0, so a stock nobody has voted against
                    // still shows a full bullish slice. A non-numeric count would make
                    // Float.valueOf throw NumberFormatException.
                    if (TextUtils.isEmpty(bullishCount)) {
                        values[0] = 0;
                    } else {
                        values[0] = Float.valueOf(bullishCount);
                    }
                    if (TextUtils.isEmpty(bearishCount)) {
                        values[1] = 0;
                    } else {
                        values[1] = Float.valueOf(bearishCount);
                    }
                    setPieChartData(values);
                }
            }
        });
    }

    private void addVote() {
        // A logged-out user only gets a toast; no request is sent.
        if (!UserUtil.isLogin(mContext)) {
            ToastUtil.showShort(mContext, R.string.login);
        } else {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("stockid", mStockCode + "." + mStockExchange));
            // mStockName is null unless setStockName was called before the user confirms.
            params.add(new RequestParam("stockname", mStockName));
            params.add(new RequestParam("type", voteType));
            // The access token identifies the voter, which is why the login check above must pass
            // first.
            params.add(new RequestParam("access_token", UserUtil.getAccessToken(mContext)));
            HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.voteadd, params, false, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    ToastUtil.showLong(mContext, mContext.getString(R.string.vote_success));
                    // Refetches the counts so the pie includes the vote just cast.
                    loadVoteInfo();
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    // super runs first so the delegate's own handling still happens; this override
                    // only adds a toast with the server message when the success flag is anything
                    // other than "1".
                    super.onSuccess(call, meta, data);
                    //success不为1时提示错误信息
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        ToastUtil.showLong(mContext, meta.getMessage());
                    }
                }
            });
        }
    }

    /**
     * position 0 loads the daily ranking and any other value the weekly one.
     */
    private void loadVoteTOP10(final int position) {
        // Clearing before the request removes the previous segment's rows at once, instead of
        // leaving them visible until the response arrives.
        top10Adapter.clear();
        String url = FinetApp.getBASEURL() + StaticApi.weeksvote;
        if (position == 0) {
            url = FinetApp.getBASEURL() + StaticApi.dayvote;
        }
        HttpUtil.LoadDataGet((Activity) mContext, url, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // The response is dropped if the user moved to the other segment while it was in
                // flight, so a slow daily response cannot overwrite the weekly list or the
                // reverse.
                if (position != tabLayout.getCurrentTab()) {
                    return;
                }
                List<VoteEntity> list = JSON.parseArray(data, VoteEntity.class);
                // Cleared again before adding, so two responses for the same segment replace the
                // rows rather than appending duplicates.
                top10Adapter.clear();
                top10Adapter.addAll(list);
            }
        });
    }

    /**
     * Must be called before a vote is confirmed, because addVote sends this name as the stockname
     * parameter.
     */
    public void setStockName(String stockName) {
        mStockName = stockName;
    }

    /**
     * 设置监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
