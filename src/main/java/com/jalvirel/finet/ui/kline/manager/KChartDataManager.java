/*
 * Fetches bars for one stock at a chosen scale from the stockKLine endpoint and parses the
 * semicolon records into KLineModel.KData. It then computes moving averages, Bollinger bands, SAR,
 * MACD, OBV, ROC and RSI over the whole list and hands the list to the KchartsTouchLayout. A load
 * runs loadData, initData, initDate and getKChartData; for the first page of an intraday scale it
 * also runs getCurrentDay, and it ends in fillChartData. allKLineData, the sDate and eDate window,
 * kChartType and mCall are shared by these steps. When theBottom is called, the window moves to
 * the days before sDate, the older page is prepended, and every indicator is recomputed from the
 * first bar.
 */
package com.jalvirel.finet.ui.kline.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.kline.AppConstants;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.view.KChartView;
import com.jalvirel.finet.ui.kline.view.KchartsTouchLayout;
import com.jalvirel.finet.ui.kline.view.MinuteTouchLayout;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DateTools;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

public class KChartDataManager implements KChartView.kChartToBottomListener {
    /**
     * Bars in ascending time order: older pages go in at index 0 and today's bars at the end, and
     * every indicator pass reads element i - 1 as the bar before i. The list is cleared on each
     * new load, and a non-empty list marks a response as an older page rather than a refresh.
     */
    private ArrayList<KLineModel.KData> allKLineData = new ArrayList<>();
    private Context mContext;
    private KchartsTouchLayout mKchartsTouchLayout;
    private MinuteTouchLayout mMinuteTouchLayout;
    private String stockCode;
    private String stockExchange;
    /**
     * Start and end of the date window for the next request; loadData sets eDate to the current
     * date, theBottom moves it to the day before sDate, and initDate derives sDate from eDate.
     */
    private String sDate;
    private String eDate;
    /**
     * Scale code sent as the scale parameter; initDate maps it to the layout's chart type and
     * window width, and h01, m01, m05, m15 and m30 get the extra current-day request on a first
     * page.
     */
    private String kChartType;
    private final TextView tv_loading;
    /**
     * Latest request; getKChartData cancels it before sending and getCurrentDay overwrites it, so
     * a new load or page also cancels a pending current-day request.
     */
    public Call mCall;

    public KChartDataManager(Context context, KchartsTouchLayout kchartsTouch, MinuteTouchLayout minuteTouchLayout,
                             TextView tv_loading, String stockCode, String stockExchange) {
        this.mContext = context;
        this.stockCode = stockCode;
        this.stockExchange = stockExchange;
        this.mKchartsTouchLayout = kchartsTouch;
        this.mMinuteTouchLayout = minuteTouchLayout;
        // Registers this manager so the layout can call theBottom, which pages in older bars.
        this.mKchartsTouchLayout.setkChartBottomListener(this);
        this.tv_loading = tv_loading;
    }

    private void initData() {
        allKLineData.clear();
        eDate = DateTools.getNowDate();
        sDate = eDate;
        initDate();
    }

    public void loadData(String kChartType) {
        // Resets the shared static display count to its default before the new scale is shown.
        AppConstants.K_DISPLAY_SHOW_COUNT = AppConstants.K_DISPLAY_SHOW_COUNT_DEFAULT;
        this.kChartType = kChartType;
        allKLineData.clear();
        tv_loading.setVisibility(View.VISIBLE);
        // The chart stays hidden and the loading text visible until fillChartData or a failure
        // callback runs.
        mKchartsTouchLayout.setVisibility(View.GONE);
        initData();
    }

    /**
     * Maps kChartType to the layout's chart type number and sets sDate from eDate: getNYearsAgo
     * with 1 and 6 for day and wek, get30YearsAgo for mon, getNdayAgo with 7 and 15 for m01 and
     * m05, and get1MonthsAgo for h01, m15 and m30. Any other code leaves the chart type and sDate
     * as they were but still sends the request.
     */
    private void initDate() {
        if (TextUtils.equals(kChartType, "h01")) {
            mKchartsTouchLayout.setkChartType(8);
            sDate = DateTools.get1MonthsAgo(eDate, DateUtil.FORMAT_YYMMDD);
        } else if (TextUtils.equals(kChartType, "day")) {
            mKchartsTouchLayout.setkChartType(1);
            sDate = DateTools.getNYearsAgo(1, eDate, DateUtil.FORMAT_YYMMDD);
        } else if (TextUtils.equals(kChartType, "wek")) {
            mKchartsTouchLayout.setkChartType(2);
            sDate = DateTools.getNYearsAgo(6, eDate, DateUtil.FORMAT_YYMMDD);
        } else if (TextUtils.equals(kChartType, "mon")) {
            mKchartsTouchLayout.setkChartType(3);
            sDate = DateTools.get30YearsAgo(eDate, DateUtil.FORMAT_YYMMDD);
        } else if (TextUtils.equals(kChartType, "m01")) {
            sDate = DateTools.getNdayAgo(eDate, DateUtil.FORMAT_YYMMDD, 7);
            mKchartsTouchLayout.setkChartType(4);
        } else if (TextUtils.equals(kChartType, "m05")) {
            mKchartsTouchLayout.setkChartType(5);
            sDate = DateTools.getNdayAgo(eDate, DateUtil.FORMAT_YYMMDD, 15);
        } else if (TextUtils.equals(kChartType, "m15")) {
            mKchartsTouchLayout.setkChartType(6);
            sDate = DateTools.get1MonthsAgo(eDate, DateUtil.FORMAT_YYMMDD);
        } else if (TextUtils.equals(kChartType, "m30")) {
            mKchartsTouchLayout.setkChartType(7);
            sDate = DateTools.get1MonthsAgo(eDate, DateUtil.FORMAT_YYMMDD);
        }
        getKChartData();
    }

    /**
     * Requests bars between sDate and eDate for stockCode.stockExchange. On success the parsed
     * page either starts a fresh list or, when allKLineData already holds bars, is treated as an
     * older page. In that case its size is passed to setCurrentArrayLeftLocation before the page
     * is prepended.
     */
    private void getKChartData() {
        if (mCall != null) {
            mCall.cancel();
        }
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", stockCode + "." + stockExchange));
        params.add(new RequestParam("sdate", sDate));
        params.add(new RequestParam("edate", eDate));
        params.add(new RequestParam("scale", kChartType));
        // Codes holding any non-digit character also send lang zh-HK.
        if (isIndex(stockCode)) {
            params.add(new RequestParam("lang", "zh-HK"));
        }
        mCall = HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.stockKLine, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                try {
                    // The response nests the bars under PTs.PT, as one record string or a JSON
                    // array of them; a missing or empty PT yields an empty page. Any parse error
                    // is printed by the catch below and the view is left as it was.
                    String PTs = JSON.parseObject(data).getString("PTs");
                    String PT = JSON.parseObject(PTs).getString("PT");
                    ArrayList<KLineModel.KData> otherData;
                    if (TextUtils.isEmpty(PT)) {
                        otherData = new ArrayList<>();
                    } else {
                        otherData = parserToKLine(PT);
                    }
                    boolean isRefresh;
                    if (allKLineData.size() > 0) {
                        mKchartsTouchLayout.setCurrentArrayLeftLocation(otherData.size());
                        isRefresh = false;
                    } else {
                        isRefresh = true;
                    }
                    // For h01 the AUCTION_PTs.PT records are parsed too, and mergeH01Data inserts
                    // each one before the first hourly bar of its day.
                    if (TextUtils.equals(kChartType, "h01")) {
                        String AUCTION_PTs = JSON.parseObject(data).getString("AUCTION_PTs");
                        String PT_H01 = null;
                        if (!TextUtils.isEmpty(AUCTION_PTs)) {
                            PT_H01 = JSON.parseObject(AUCTION_PTs).getString("PT");
                        }
                        ArrayList<KLineModel.KData> nineAndHalfData;
                        if (TextUtils.isEmpty(PT_H01)) {
                            nineAndHalfData = new ArrayList<>();
                        } else {
                            nineAndHalfData = parserToKLine(PT_H01);
                        }
                        otherData = mergeH01Data(nineAndHalfData, otherData);
                    }
                    // Only the first page of an intraday scale fetches today's bars separately;
                    // older pages and the day, wek and mon scales go straight to fillChartData.
                    if (isRefresh && (TextUtils.equals(kChartType, "m01") || TextUtils.equals(kChartType, "m05") ||
                            TextUtils.equals(kChartType, "m15") || TextUtils.equals(kChartType, "m30") || TextUtils.equals(kChartType, "h01"))) { //当前有当天数据
                        getCurrentDay(otherData);
                    } else {
                        fillChartData(otherData, isRefresh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Only the loading text is hidden, so after a failed fresh load the chart stays
                // hidden.
                tv_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests only today's bars for the same code and scale and merges the h01 auction records
     * when present. It appends today's bars to the page from getKChartData unless that page
     * already ends with today, then fills the chart.
     */
    private void getCurrentDay(final ArrayList<KLineModel.KData> otherData) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", stockCode + "." + stockExchange));
        params.add(new RequestParam("sdate", DateTools.getNowDate()));
        params.add(new RequestParam("edate", DateTools.getNowDate()));
        params.add(new RequestParam("scale", kChartType));
        if (isIndex(stockCode)) {
            params.add(new RequestParam("lang", "zh-HK"));
        }
        mCall = HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL() + StaticApi.stockKLine, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.i("kline", "getCurrentDay  data==" + data);
                try {
                    String PTs = JSON.parseObject(data).getString("PTs");
                    String PT = JSON.parseObject(PTs).getString("PT");
                    ArrayList<KLineModel.KData> currentData;
                    if (TextUtils.isEmpty(PT)) {
                        currentData = new ArrayList<>();
                    } else {
                        currentData = parserToKLine(PT);
                    }
                    boolean isRefresh;
                    if (allKLineData.size() > 0) {
                        mKchartsTouchLayout.setCurrentArrayLeftLocation(otherData.size());
                        isRefresh = false;
                    } else {
                        isRefresh = true;
                    }
                    if (TextUtils.equals(kChartType, "h01")) {
                        String AUCTION_PTs = JSON.parseObject(data).getString("AUCTION_PTs");
                        String PT_H01 = null;
                        if (!TextUtils.isEmpty(AUCTION_PTs)) {
                            PT_H01 = JSON.parseObject(AUCTION_PTs).getString("PT");
                        }
                        // An empty auction list skips mergeH01Data, which would return the same
                        // bars in that case anyway.
                        if (!TextUtils.isEmpty(PT_H01)) {
                            ArrayList<KLineModel.KData> nineAndHalfData = parserToKLine(PT_H01);
                            currentData = mergeH01Data(nineAndHalfData, currentData);
                        }
                    }
                    // addCurrentDayData changes otherData in place, so fillChartData receives the
                    // history and today's bars together.
                    addCurrentDayData(otherData, currentData);
                    fillChartData(otherData, isRefresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                tv_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pattern [0-9]* matches only strings made of digits, the empty string included, so 12345
     * gives false and any code with a letter gives true.
     */
    private boolean isIndex(String stockCode) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return !pattern.matcher(stockCode).matches();
    }

    /**
     * Each record holds date;time;open;close;better_height_price;better_low_price;volume;turn
     * separated by semicolons, and the result keeps the record order. A record with fewer than
     * eight fields or a non-numeric value throws, and the callers' catch blocks absorb the
     * exception.
     */
    private ArrayList<KLineModel.KData> parserToKLine(String data) {
        ArrayList<KLineModel.KData> result = new ArrayList<>();
        List<String> lineData = new ArrayList<>();
        // A string with a bracket is read as a JSON array of record strings; otherwise it is
        // treated as one record.
        if (data.contains("[")) {
            lineData = JSON.parseArray(data, String.class);
        } else {
            lineData.add(data);
        }
        if (lineData == null || lineData.size() < 1) return result;
        if (lineData == null || lineData.size() < 1) return result;
        KLineModel.KData kData;
        for (int i = 0; i < lineData.size(); i++) {
            kData = new KLineModel.KData();
            String[] split = lineData.get(i).split(";");
            kData.data = split[0];
            kData.list_time = split[0] + " " + split[1];
            kData.open_price = Float.valueOf(split[2]);
            kData.close_price = Float.valueOf(split[3]);
            kData.better_height_price = Float.valueOf(split[4]);
            kData.better_low_price = Float.valueOf(split[5]);
            kData.volume = Long.valueOf(split[6]);
            // A zero low or open is replaced by the close; for example, open 0 with close 10.5
            // becomes open 10.5.
            if (kData.better_low_price == 0)
                kData.better_low_price = kData.close_price;
            if (kData.open_price == 0)
                kData.open_price = kData.close_price;
            // turn is cut at the decimal point before Long.valueOf, so 35.7 is stored as 35.
            if (split[7].contains(".")) {
                String[] turn = split[7].split("\\.");
                split[7] = turn[0];
            }
            kData.turn = Long.valueOf(split[7]);
            // pre_close is the previous record's close; the first record uses its own close
            // because this page holds no earlier bar.
            if (i > 0) {
                kData.pre_close = result.get(i - 1).close_price;
            } else {
                kData.pre_close = kData.close_price;
            }
            result.add(kData);
        }
        return result;
    }

    /**
     * Walks the hourly bars in order and adds the next unused auction bar just before the current
     * hourly bar when their data dates are equal. The auction index advances only on a match, so
     * auction bars are placed in their own order. Example: auction A1 and A2 for days d1 and d2,
     * with hourly bars for d1, d1 and d2, give A1, h, h, A2, h.
     */
    private ArrayList<KLineModel.KData> mergeH01Data(ArrayList<KLineModel.KData> nineAndHalfData, ArrayList<KLineModel.KData> otherData) {
        ArrayList<KLineModel.KData> result = new ArrayList<>();
        for (int i = 0, j = 0; i < otherData.size(); i++) {
            if (j < nineAndHalfData.size()) {
                if (TextUtils.equals(nineAndHalfData.get(j).data, otherData.get(i).data)) {
                    result.add(nineAndHalfData.get(j));
                    j++;
                }
            }
            result.add(otherData.get(i));
        }
        return result;
    }

    /**
     * Uses the first eight characters of list_time as the day key. Today's bars are appended when
     * the last history bar's key differs from that of the first bar of today. Two empty lists give
     * equal empty keys and nothing changes, while an empty history takes all of today's bars.
     */
    private void addCurrentDayData(ArrayList<KLineModel.KData> kDatas, List<KLineModel.KData> currentDayKDatas) {
        String lastData = "";
        String currentDayData = "";
        if (kDatas.size() > 0) {
            lastData = kDatas.get(kDatas.size() - 1).list_time.substring(0, 8);
        }
        if (currentDayKDatas.size() > 0) {
            currentDayData = currentDayKDatas.get(0).list_time.substring(0, 8);
        }
        if (!TextUtils.equals(lastData, currentDayData)) {
            kDatas.addAll(currentDayKDatas);
        }
    }

    /**
     * Prepends the page, which is either the first page or older than the bars already held, then
     * recomputes every indicator over the whole list from bar 0. addMDPrice must run before
     * addAllRSI because calculateRSI reads the chg values it sets.
     */
    private void fillChartData(ArrayList<KLineModel.KData> datas, boolean isRefresh) {
        if (allKLineData == null || tv_loading == null || mKchartsTouchLayout == null) {
            return;
        }
        allKLineData.addAll(0, datas);
        addMDPrice();
        addBBPrice();
        addSAR();
        addMACDPrice();
        addOBVPrice();
        addROCPrice();
        addAllRSI();
        addRWI();
        // Shows the K chart and hides the minute chart; isRefresh tells setKData whether it gets a
        // fresh list or a list with a page prepended.
        tv_loading.setVisibility(View.GONE);
        mMinuteTouchLayout.setVisibility(View.GONE);
        mKchartsTouchLayout.setVisibility(View.VISIBLE);
        mKchartsTouchLayout.setKData(allKLineData, isRefresh);
    }

    /**
     * Keeps running sums of closes for 5, 10, 20 and 30 bars, and until a window is full it
     * averages over the i + 1 bars seen so far. Example: closes 10, 12 and 14 give ma5 of 12 at
     * bar 2. At bar 5 the 5-bar sum adds close 5 and drops close 0.
     */
    private void addMDPrice() {
        float sum5 = 0.0f;
        float sum10 = 0.0f;
        float sum30 = 0.0f;
        float sum20 = 0.0f;
        int i = 0;
        while (true) {
            if (i >= allKLineData.size())
                break;
            float close = allKLineData.get(i).close_price;
            if (i < 5) {
                sum5 += close;
                allKLineData.get(i).ma5 = sum5 / ((float) i + 1);
            } else {
                sum5 = sum5 + close - allKLineData.get(i - 5).close_price;
                allKLineData.get(i).ma5 = sum5 / 5.0f;
            }
            if (i < 10) {
                sum10 += close;
                allKLineData.get(i).ma10 = sum10 / ((float) i + 1);
            } else {
                sum10 = sum10 + close - allKLineData.get(i - 10).close_price;
                allKLineData.get(i).ma10 = sum10 / 10.0f;
            }
            if (i < 30) {
                sum30 += close;
                allKLineData.get(i).ma30 = sum30 / ((float) i + 1);
            } else {
                sum30 = sum30 + close - allKLineData.get(i - 30).close_price;
                allKLineData.get(i).ma30 = sum30 / 30.0f;
            }
            if (i < 20) {
                sum20 += close;
                allKLineData.get(i).ma20 = sum20 / ((float) i + 1);
            } else {
                sum20 = sum20 + close - allKLineData.get(i - 20).close_price;
                allKLineData.get(i).ma20 = sum20 / 20.0f;
            }
            // chg and pchg are set from bar 1 on and are not assigned for bar 0. Example: a
            // previous close of 10 and a close of 10.5 give chg 0.5 and a change percent of 5
            // before rounding, which rise_and_decline shows with a percent sign.
            if (i - 1 >= 0) {
                float today = allKLineData.get(i).close_price;
                float yesterday = allKLineData.get(i - 1).close_price;
                float changePercent = yesterday == 0 ? 0 : (today - yesterday) * 100.0f / yesterday;
                allKLineData.get(i).chg = ArithUtils.round(today - yesterday, 3);//涨跌额
                // A zero change, or a zero previous close, stores pchg 0 and an empty
                // rise_and_decline.
                if (changePercent != 0) {
                    allKLineData.get(i).pchg = ArithUtils.round(changePercent, 2);
                    allKLineData.get(i).rise_and_decline = String.valueOf(ArithUtils.round(changePercent, 2)) + "%"; //涨跌幅
                } else {
                    allKLineData.get(i).pchg = 0;
                    allKLineData.get(i).rise_and_decline = "";
                }
            }
            i++;
        }
    }

    /**
     * BB_MID is a 20-bar running mean of closes, over fewer bars at the start. The deviation sums
     * squared gaps over up to 20 bars, each measured from that bar's own BB_MID, and always
     * divides by 20. Upper and lower are the mid plus and minus twice the deviation, so a
     * deviation of 0.5 puts them 1 above and 1 below.
     */
    private void addBBPrice() {
        float sumBBMID = 0.0f;
        for (int i = 0; i < allKLineData.size(); i++) {
            float close = allKLineData.get(i).close_price;
            if (i < 20) {
                sumBBMID += close;
                allKLineData.get(i).BB_MID = sumBBMID / ((float) i + 1);
            } else {
                sumBBMID = sumBBMID + close - allKLineData.get(i - 20).close_price;
                allKLineData.get(i).BB_MID = sumBBMID / 20.0f;
            }
            //方差
            int start = 0;
            if (i > 19) {
                start = i - 20 + 1;
            }
            double variance = 0.0;
            for (int j = start; j <= i; j++) {
                variance += Math.pow(Double.valueOf((allKLineData.get(j).close_price - allKLineData.get(j).BB_MID) + ""), 2);
            }
            double stddev = Math.sqrt(variance / 20);
            allKLineData.get(i).BB_UPPER = allKLineData.get(i).BB_MID + Float.valueOf((2 * stddev) + "");
            allKLineData.get(i).BB_LOWER = allKLineData.get(i).BB_MID - Float.valueOf((2 * stddev) + "");
        }
    }

    /**
     * Running total of volume, added when the close rises above the previous close and subtracted
     * when it falls. Equal closes leave the total unchanged, and bar 0 holds 0.
     */
    private void addOBVPrice() {
        long sum = 0;
        for (int i = 0; i < allKLineData.size(); i++) {
            if (i > 0) {
                if (allKLineData.get(i).close_price > allKLineData.get(i - 1).close_price) {
                    sum += allKLineData.get(i).volume;
                } else if (allKLineData.get(i).close_price < allKLineData.get(i - 1).close_price) {
                    sum -= allKLineData.get(i).volume;
                }
            }
            allKLineData.get(i).OBV = sum;
        }
    }

    /**
     * Exponential averages with weight 2/(n+1): EMA12 keeps 11/13 of itself and takes 2/13 of the
     * close, and EMA26 keeps 25/27 and takes 2/27. DEA keeps 8/10 of itself and takes 2/10 of DIF.
     * Bar 0 seeds both averages with its close and sets the other values to zero.
     */
    private void addMACDPrice() {
        for (int i = 0; i < allKLineData.size(); i++) {
            if (i == 0) {
                allKLineData.get(i).EMA26 = allKLineData.get(i).close_price;
                allKLineData.get(i).EMA12 = allKLineData.get(i).close_price;
                allKLineData.get(i).DIF = 0;
                allKLineData.get(i).DEA = 0;
                allKLineData.get(i).MACD = 0;
            } else {
                allKLineData.get(i).EMA26 = allKLineData.get(i - 1).EMA26 * 25 / 27 + allKLineData.get(i).close_price * 2 / 27;
                // Example: a previous EMA12 of 13 and a close of 26 give 13 * 11 / 13 + 26 * 2 /
                // 13 = 15.
                allKLineData.get(i).EMA12 = allKLineData.get(i - 1).EMA12 * 11 / 13 + allKLineData.get(i).close_price * 2 / 13;
                allKLineData.get(i).DIF = allKLineData.get(i).EMA12 - allKLineData.get(i).EMA26;
                allKLineData.get(i).DEA = allKLineData.get(i - 1).DEA * 8 / 10 + allKLineData.get(i).DIF * 2 / 10;
                allKLineData.get(i).MACD = (allKLineData.get(i).DIF - allKLineData.get(i).DEA) * 2;
            }
        }
    }

    /**
     * Bars 0 to 3 get SAR_BB 0, and bar 4 starts the trend: up when its close beats bar 0's, with
     * SAR at the lowest low of bars 0 to 3, else down with the highest high. From bar 5 on, the
     * previous SAR moves toward the previous bar's extreme by AF. AF starts at 0.02 and grows by
     * 0.02 each time that extreme beats the one two bars back, while AF is below 0.2. A single AF
     * variable serves both trend directions.
     */
    private void addSAR() {
        float AF = 0.02f;
        float AF_MAX = 0.2f;
        for (int i = 0; i < allKLineData.size(); i++) {
            if (i < 4) {
                allKLineData.get(i).SAR_BB = 0;
            } else if (i == 4) {
                if (allKLineData.get(4).close_price > allKLineData.get(0).close_price) {
                    allKLineData.get(i).SAR_UPPER = true;
                } else {
                    allKLineData.get(i).SAR_UPPER = false;
                }
                allKLineData.get(i).SAR_BB = findEP(allKLineData, i, allKLineData.get(i).SAR_UPPER);
            } else {
                // Example: a previous SAR of 10, a previous high of 12 and AF 0.02 give 10 + 0.02
                // * 2 = 10.04.
                if (allKLineData.get(i - 1).SAR_UPPER) {
                    float EPValue = allKLineData.get(i - 1).better_height_price;
                    if (EPValue > allKLineData.get(i - 2).better_height_price && !(AF >= AF_MAX))
                        AF = AF + 0.02f;

                    allKLineData.get(i).SAR_BB = allKLineData.get(i - 1).SAR_BB + AF * (EPValue - allKLineData.get(i - 1).SAR_BB);
                    allKLineData.get(i).SAR_UPPER = allKLineData.get(i - 1).SAR_UPPER;
                    // When the previous close fell below the previous SAR, the trend flips down:
                    // AF returns to 0.02 and SAR restarts at the highest high of the four bars
                    // before i.
                    if (allKLineData.get(i - 1).close_price < allKLineData.get(i - 1).SAR_BB) {
                        AF = 0.02f;
                        allKLineData.get(i).SAR_UPPER = false;
                        allKLineData.get(i).SAR_BB = findEP(allKLineData, i, allKLineData.get(i).SAR_UPPER);
                    }
                } else {
                    float EPValue = allKLineData.get(i - 1).better_low_price;
                    if (EPValue < allKLineData.get(i - 2).better_low_price && !(AF >= AF_MAX))
                        AF = AF + 0.02f;

                    allKLineData.get(i).SAR_BB = allKLineData.get(i - 1).SAR_BB + AF * (EPValue - allKLineData.get(i - 1).SAR_BB);
                    allKLineData.get(i).SAR_UPPER = allKLineData.get(i - 1).SAR_UPPER;
                    // In the mirror case, a previous close above the previous SAR flips the trend
                    // up and restarts SAR at the lowest low of the four bars before i.
                    if (allKLineData.get(i - 1).close_price > allKLineData.get(i - 1).SAR_BB) {
                        AF = 0.02f;
                        allKLineData.get(i).SAR_UPPER = true;
                        allKLineData.get(i).SAR_BB = findEP(allKLineData, i, allKLineData.get(i).SAR_UPPER);
                    }
                }
            }
        }
    }

    /**
     * Scans bars i - 4 to i - 1, so i must be at least 4. It returns the lowest low for an up
     * trend and the highest high otherwise.
     */
    private float findEP(ArrayList<KLineModel.KData> arrayList, int i, boolean upper) {
        float high = arrayList.get(i - 4).better_height_price;
        float low = arrayList.get(i - 4).better_low_price;
        for (int j = i - 4; j < i; j++) {
            if (high < arrayList.get(j).better_height_price)
                high = arrayList.get(j).better_height_price;
            if (low > arrayList.get(j).better_low_price)
                low = arrayList.get(j).better_low_price;
        }

        if (!upper)
            low = high;
        return low;
    }

    /**
     * Percent change of the close against the bar 10 back, or against bar 0 for the first ten
     * bars, so bar 0 is 0. Example: a base close of 20 and a close of 22 give 10.
     */
    private void addROCPrice() {
        for (int i = 0; i < allKLineData.size(); i++) {
            float roc;
            if (i < 10) {
                roc = (allKLineData.get(i).close_price - allKLineData.get(0).close_price) / allKLineData.get(0).close_price;
            } else {
                roc = (allKLineData.get(i).close_price - allKLineData.get(i - 10).close_price) / allKLineData.get(i - 10).close_price;
            }
            allKLineData.get(i).ROC = 100 * roc;
        }
    }

    /**
     * Each bar gets RSI over 6, 12, 24 and 14 bars, computed from the chg values that addMDPrice
     * stored.
     */
    private void addAllRSI() {
        for (int i = 0; i < allKLineData.size(); i++) {
            allKLineData.get(i).RSI6 = calculateRSI(i, 6);
            allKLineData.get(i).RSI12 = calculateRSI(i, 12);
            allKLineData.get(i).RSI24 = calculateRSI(i, 24);
            allKLineData.get(i).RSI14 = calculateRSI(i, 14);
        }
    }

    /**
     * Sums chg over the last `number` bars (fewer at the start), skipping bar 0, which has no chg.
     * Returns 100 when the window has only up moves and 0 when it has no move; otherwise up 3 and
     * down -1 give 75.
     */
    private float calculateRSI(int i, int number) {
        float down, up;
        down = up = 0f;
        int startIndex = 0;
        // The window is the last number bars ending at i, or bars 0 to i when fewer exist; for i
        // 10 and number 6 it covers bars 5 to 10.
        if (i >= number) {
            startIndex = i - number + 1;
        }
        for (int j = startIndex; j <= i; j++) {
            // A chg of exactly 0 goes to the down branch and adds nothing.
            if (j > 0) {
                float curRise = allKLineData.get(j).chg;
                if (curRise > 0) {
                    up = up + curRise;
                } else {
                    down = down + curRise;
                }
            }
        }
        if (down == 0)
            return up > 0 ? 100f : 0f;

        return (100 * Math.abs(up)) / (Math.abs(down) + Math.abs(up));
    }

    private void addRWI() {
        for (int i = 0; i < allKLineData.size(); i++) {
            allKLineData.get(i).RWI = 0f; //目前返回RWI是0
        }
    }

    /**
     * Listener callback registered in the constructor. eDate becomes the day before the current
     * sDate, and initDate picks a new sDate for the same scale and sends the request. Because
     * allKLineData is not cleared, the result is prepended as an older page without the
     * current-day request.
     */
    @Override
    public void theBottom() {
        eDate = DateTools.get1dayAgo(sDate, DateUtil.FORMAT_YYMMDD);
        initDate();
    }
}
