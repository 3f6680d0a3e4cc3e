/*
 * Hosts an intraday price chart and a volume chart inflated from a layout, and turns touches on
 * them into a crosshair. onInterceptTouchEvent claims every event, and a long press switches
 * crosshair mode on. Each later move snaps the finger to the nearest minute point and pushes that
 * point to both charts and to the chart touch listener; lifting or cancelling resets them to the
 * latest point. setMinuteData stores the list and measures the text widths the charts reserve for
 * their axes, while setStockExchange sets the shared point count and the x-axis labels. For a
 * minuteType other than 0, setStockExchange reads the stored list, so setMinuteData must be called
 * first.
 */
package com.jalvirel.finet.ui.kline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.kline.AppConstants;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.MinuteModel;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;


public class MinuteTouchLayout extends LinearLayout {

    /**
     * Set by setMinuteData and read by setStockExchange and the touch handler; the touch search
     * takes the first point right of the finger, so items must be in ascending screen x.
     */
    private ArrayList<MinuteModel.MinuteData> minuteDatas;
    private String stockExchange = "";

    /**
     * Reused across moves; every MOVE resets all four of its values before searching.
     */
    private PointLocation location;

    /**
     * Set by a long press and cleared on up or cancel; MOVE events do nothing while it is false.
     */
    private boolean showCrossCoordinate;
    private GestureDetector mGestureDetector;
    /**
     * Kept here instead of being registered on the View; it is fired from the gesture detector's
     * single tap.
     */
    private View.OnClickListener mOnClickListener;
    private FullKlineView.KChartTouchListener mChartTouchListener;

    private MinuteChartView minuteChart;
    private MinuteVolumeView mMinuteVolumeView;

    private Context mContext;
    /**
     * Text size shared by mPaint and getAxisYTitlePaintFont.
     */
    private int leftFontSize=30;

    /**
     * Used only to measure axis label widths in calculate.
     */
    private Paint mPaint;


    public MinuteTouchLayout(Context context) {
        super(context);
        initView(context);
    }

    public MinuteTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MinuteTouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context) {
        mContext=context;
        // 30 only when both screen sides exceed 720 px; a 720 x 1280 screen gets 20 because 720 is
        // not above 720.
        if(ScreenUtil.getScreenHeight(context) > 720 && ScreenUtil.getScreenWidth(context) > 720){
            leftFontSize=30;
        }else{
            leftFontSize = 20;
        }

        // Inflates into this layout, so the chart views can be looked up by id on the next lines.
        LayoutInflater.from(context).inflate(R.layout.layout_kline_minute, this);
        location = new PointLocation();

        mPaint = new Paint();
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(leftFontSize);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2.0f);


        minuteChart = (MinuteChartView) findViewById(R.id.ma_chart);
        mMinuteVolumeView = (MinuteVolumeView) findViewById(R.id.volume_chart);

        // Three grid lines on the volume chart's y axis.
        mMinuteVolumeView.setAxisYLineCount(3);
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }
    public void setStockExchange(String stockExchange,int minuteType,String stockCode) {
        this.stockExchange = stockExchange;

        List<String> xtitle = new ArrayList<>();

        LogUtils.i("kline","==stockExchange"+stockExchange);

        // Type 0 uses fixed session labels; other types take their labels from the loaded data.
        if (minuteType == 0) {
            if ("SSE".equals(stockExchange) || "SZSE".equals(stockExchange)) {
                // Writes a global point count for the chart width: 242 for SSE/SZSE, 330 for
                // HKEX/HSI. For any other exchange the value is left unchanged and the title list
                // stays empty.
                AppConstants.MINUTE_DISPLAY_SHOW_COUNT = 242f;
                xtitle.add("9:30");

                xtitle.add("10:30");
                xtitle.add("11:30/13:00");
                xtitle.add("14:00");
                xtitle.add("15:00");
            } else if ("HKEX".equals(stockExchange) || "HSI".equals(stockExchange)) {
                AppConstants.MINUTE_DISPLAY_SHOW_COUNT = 330f;
                xtitle.add("9:30");
                xtitle.add("10:30");
                xtitle.add("12:00/13:00");
                xtitle.add("14:00");
                xtitle.add("15:00");
                xtitle.add("16:00");
            }
        } else {
            if ("SSE".equals(stockExchange) || "SZSE".equals(stockExchange)) {
                AppConstants.MINUTE_DISPLAY_SHOW_COUNT = 250f;
                // Labels come from the items at indices 0, 55, 105, 155 and 205, each only if the
                // list is longer than that index; 120 items give three labels, from 0, 55 and 105.
                if (minuteDatas.size() > 0) {
                    xtitle.add(formatTitleTime(minuteDatas.get(0)));

                    if (minuteDatas.size() > 55) {
                        xtitle.add(formatTitleTime(minuteDatas.get(55)));
                    }
                    if (minuteDatas.size() > 105) {
                        xtitle.add(formatTitleTime(minuteDatas.get(105)));
                    }
                    if (minuteDatas.size() > 155) {
                        xtitle.add(formatTitleTime(minuteDatas.get(155)));
                    }
                    if (minuteDatas.size() > 205) {
                        xtitle.add(formatTitleTime(minuteDatas.get(205)));
                    }
                }
            } else if ("HKEX".equals(stockExchange) || "HSI".equals(stockExchange)) {
                AppConstants.MINUTE_DISPLAY_SHOW_COUNT = 330f;

                // Same scheme for HKEX/HSI with indices 0, 70, 140, 200 and 264.
                if (minuteDatas.size() > 0) {
                    xtitle.add(formatTitleTime(minuteDatas.get(0)));
                    if (minuteDatas.size() > 70) {
                        xtitle.add(formatTitleTime(minuteDatas.get(70)));
                    }
                    if (minuteDatas.size() > 140) {
                        xtitle.add(formatTitleTime(minuteDatas.get(140)));
                    }
                    if (minuteDatas.size() > 200) {
                        xtitle.add(formatTitleTime(minuteDatas.get(200)));
                    }
                    if (minuteDatas.size() > 264) {
                        xtitle.add(formatTitleTime(minuteDatas.get(264)));
                    }
                }
            }
        }

        minuteChart.setMinuteType(minuteType);
        minuteChart.setStockExchange(stockExchange);

        // Both charts get the same title list so their x labels line up.
        minuteChart.setAxisXTitles(xtitle);

        mMinuteVolumeView.setstockCode(stockCode);
        mMinuteVolumeView.setAxisXTitles(xtitle);

    }

    /**
     * Returns characters 4-5 and 6-7 of list_time joined by a slash, or an empty string when
     * list_time is empty or shorter than 8 characters.
     */
    public String formatTitleTime(MinuteModel.MinuteData minuteData) {
        String titleTime = "";

        if(TextUtils.isEmpty(minuteData.list_time)){

        }else{
            if(minuteData.list_time.length()>=8){
                titleTime =  minuteData.list_time.substring(4, 6) + "/" + minuteData.list_time.substring(6, 8);

            }
        }

        return titleTime;
    }

    /**
     * GONE, unlike INVISIBLE, takes the volume chart out of layout.
     */
    public void setVolVisible(boolean visible){
        if (visible){
            mMinuteVolumeView.setVisibility(VISIBLE);
        }else{
            mMinuteVolumeView.setVisibility(GONE);

        }
    }
    /**
     * Returning true sends every touch to this view's onTouchEvent, so the child charts never
     * receive touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (showCrossCoordinate) {
                    // Stops a scrolling parent from taking the gesture while the crosshair is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float moveX = event.getX();
                    float moveY = event.getY();


                    if (minuteDatas == null || minuteDatas.size() <= 0) {
                        break;
                    }
                    // Both neighbours default to the last point, which is kept when no point lies
                    // right of the finger.
                    int size = minuteDatas.size();
                    MinuteModel.MinuteData lastData = minuteDatas.get(size - 1);
                    location.setAxisXTempStart(lastData.getScreenXLocation());
                    location.setAxisXStartLocation(size - 1);
                    location.setAxisXTempEnd(lastData.getScreenXLocation());
                    location.setAxisXEndLocation(size - 1);
                    for (int i = 0; i < size; i++) {
                        MinuteModel.MinuteData minuteData = minuteDatas.get(i);
                        float tempValue = minuteData.getScreenXLocation();
                        if (tempValue > moveX) {

                            location.setAxisXTempEnd(tempValue);
                            location.setAxisXEndLocation(i);

                            // At index 0 the first point is both start and end. When no point lies
                            // right of the finger, the last point is used for both.
                            if(i > 0){
                                location.setAxisXTempStart(minuteDatas.get(i - 1).getScreenXLocation());
                                location.setAxisXStartLocation(i - 1);
                            } else {
                                location.setAxisXTempStart(tempValue);
                                location.setAxisXStartLocation(i);
                            }

                            break;
                        }
                    }

                    // A neighbour at x 0 or less ends the move without updating the charts.
                    if (location.getAxisXTempStart() <= 0 || location.getAxisXTempEnd() <= 0) {
                        break;
                    }

                    float currentPriceX;
                    int currentPriceLocation;


                    // Snaps to the nearer neighbour: with start 100, end 110 and finger 103, 7 > 3
                    // picks start; a tie picks end.
                    if (location.getAxisXTempEnd() - moveX > moveX - location.getAxisXTempStart()) {
                        currentPriceX = location.getAxisXTempStart();
                        currentPriceLocation = location.getAxisXStartLocation();
                    } else {
                        currentPriceX = location.getAxisXTempEnd();
                        currentPriceLocation = location.getAxisXEndLocation();
                    }


                    float price=0;
                    if (minuteDatas != null && minuteDatas.size() > 0) {
                        if(currentPriceLocation>=0 && currentPriceLocation<minuteDatas.size()){
                            price=minuteDatas.get(currentPriceLocation).getScaleLatestPrice();

                            minuteChart.setCurrentData(minuteDatas.get(currentPriceLocation));

                            // The listener gets a KData filled from the minute point; its data and
                            // list_time fields both carry list_time.
                            if (mChartTouchListener != null) {
                                KLineModel.KData kData = new KLineModel.KData();
                                MinuteModel.MinuteData minuteData = minuteDatas.get(currentPriceLocation);
                                kData.close_price = minuteData.latest_price;
                                kData.chg = minuteData.chg;
                                kData.pchg = minuteData.pchg;
                                kData.data = minuteData.list_time;
                                kData.turn = minuteData.turn;
                                kData.volume = minuteData.volume;
                                kData.list_time = minuteData.list_time;
                                mChartTouchListener.onTouch(kData);
                            }
                        }
                        // The price chart gets the snapped x and the price; the volume chart gets
                        // the same x with y -1.
                        minuteChart.setTouchPoint(new PointF(currentPriceX, price));

                    }
                    mMinuteVolumeView.setTouchPoint(new PointF(currentPriceX, -1));

                }
                break;
            // Clears the crosshair, shows the latest point again and passes null to the listener
            // to end the touch.
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                minuteChart.setTouchPoint(new PointF(0, 0));
                if (minuteDatas != null && minuteDatas.size() > 0) {
                    minuteChart.setCurrentData(minuteDatas.get(minuteDatas.size() - 1));
                }
                mMinuteVolumeView.setTouchPoint(new PointF(0, 0));

                if (mChartTouchListener != null) {
                    mChartTouchListener.onTouch(null);
                }
                showCrossCoordinate = false;

                break;
            // Same reset as ACTION_UP, except the listener is not told.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                minuteChart.setTouchPoint(new PointF(0, 0));
                if (minuteDatas != null && minuteDatas.size() > 0) {
                    minuteChart.setCurrentData(minuteDatas.get(minuteDatas.size() - 1));
                }
                mMinuteVolumeView.setTouchPoint(new PointF(0, 0));
                showCrossCoordinate = false;

                break;
            default:
                break;

        }
        // Every event is also fed to the gesture detector, which detects the long press and the
        // single tap.
        mGestureDetector.onTouchEvent(event);
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setMinuteData(MinuteModel minuteModel){

        // A null model or list is ignored and the previous data stays.
        if(minuteModel==null || minuteModel.data == null){
            return;
        }

        minuteDatas = minuteModel.data;

        calculate(minuteModel);
    }
    /**
     * Sizes the left axis to the wider of the highest-price text and the largest volume divided by
     * 10000, and the right axis to the widest percentage text, then hands the data and widths to
     * both charts.
     */
    public void calculate(MinuteModel minuteModel) {
        float tempXTittlePaintWidth ;
        float highestPrice=minuteModel.description.HighestPrice;
        String highestText;
        // Prices of 10 or more use two decimals, lower ones three: 12.5 gives "12.50" and 5.1
        // gives "5.100".
        if (highestPrice>= 10) {
         highestText = getDouble(minuteModel.description.HighestPrice);
        }else{
           highestText = getThree(minuteModel.description.HighestPrice);
        }
        // Each '1' becomes '9' before measuring, so "12.50" is measured as "92.50".
        String tempHighestDesc = highestText.replace("1","9");

        tempXTittlePaintWidth = mPaint.measureText(tempHighestDesc);

        long maxValueTemp = 0;
        long minValueTemp = 0;
        float rightTextWidth=0;
        if(minuteDatas.size()>0){
            // Seeded with the first volume; the loop tracks the largest volume and the widest
            // percentage label.
            minValueTemp = minuteDatas.get(0).volume;
            for (int i = 0; i < minuteDatas.size(); i++) {
                long tempValue = minuteDatas.get(i).volume;
                if (tempValue > maxValueTemp) {
                    maxValueTemp = tempValue;
                }
                if (tempValue < minValueTemp) {
                    minValueTemp = tempValue;
                }

                // A minus sign is always prepended, so 1.5 is measured as "-1.50%".
                if(rightTextWidth<mPaint.measureText("-"+getDouble(minuteDatas.get(i).rise_and_decline)+"%") ){
                    rightTextWidth=mPaint.measureText("-"+getDouble(minuteDatas.get(i).rise_and_decline)+"%");

                }
            }
        }

        // Volume labels use integer division by 10000: 1234567 becomes "123".
        float tempMinuteVolumeWidth=mPaint.measureText(String.valueOf(maxValueTemp / 10000));
        if(tempMinuteVolumeWidth>tempXTittlePaintWidth){
            tempXTittlePaintWidth=tempMinuteVolumeWidth;
        }

        minuteChart.setLeftTextWidth(tempXTittlePaintWidth);

        minuteChart.setMinuteData(minuteModel,minuteModel.description.volume);

        mMinuteVolumeView.setAxisYTitleWidth(tempXTittlePaintWidth);

        mMinuteVolumeView.setVolumeData(minuteDatas);


        minuteChart.setRightTextWidth(rightTextWidth);

        mMinuteVolumeView.setRightTextWidth(rightTextWidth);


    }

    /**
     * Builds a new Paint with the measuring paint's text size, antialiasing and stroke, but no
     * colour set.
     */
    private Paint getAxisYTitlePaintFont() {
        Paint axisYTitlePaintFont = new Paint();
        axisYTitlePaintFont.setTextSize(leftFontSize);
        axisYTitlePaintFont.setAntiAlias(true);
        axisYTitlePaintFont.setStrokeWidth(2.0f);

        return axisYTitlePaintFont;
    }

    /**
     * Overridden to keep the listener here; since this view consumes all touches, clicks reach it
     * only through onSingleTapUp.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setChartTouchListener(FullKlineView.KChartTouchListener chartTouchListener) {
        mChartTouchListener = chartTouchListener;
    }

    public void setShowDescription(boolean show){
        if(minuteChart!=null){
            minuteChart.setDescVisible(show);
        }
    }
    class MyGestureDetector implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(MinuteTouchLayout.this);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * Turns crosshair mode on and replays the press as a MOVE, so the crosshair appears
         * without waiting for the finger to move.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            showCrossCoordinate = true;
            e.setAction(MotionEvent.ACTION_MOVE);
            onTouchEvent(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }


    /**
     * Three decimals with at least one integer digit: 5.1 gives "5.100".
     */
    private String getThree(float value) {
        String text;
        DecimalFormat decimalFormat = new DecimalFormat("######0.000");
        text = decimalFormat.format(value);

        if (text.startsWith(".")){
            text = "0"+text;
        }
        return text;
    }


    /**
     * Pattern ".00" has no required integer digit, so 0.5 formats as ".50", which the check turns
     * into "0.50".
     */
    private String getDouble(float value) {
        String text;
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        text = decimalFormat.format(value);

        if (text.startsWith(".")){
            text = "0"+text;
        }
        return text;
    }
    
    /**
     * Both charts get the same gravity so their axis labels sit on the same side.
     */
    public void  setAxisXGravity(int axisXGravity){

    	minuteChart.setAxisXGravity(axisXGravity);

    	mMinuteVolumeView.setAxisXGravity(axisXGravity);
    }

    /**
     * Screen X and list index of the two points either side of the finger.
     */
    class PointLocation{
        /**
         * Screen x positions in pixels, compared with the MotionEvent x.
         */
        float axisXTempStart;
        float axisXTempEnd;

        /**
         * Indices into minuteDatas.
         */
        int axisXStartLocation;
        int axisXEndLocation;

        public float getAxisXTempStart() {
            return axisXTempStart;
        }

        public void setAxisXTempStart(float axisXTempStart) {
            this.axisXTempStart = axisXTempStart;
        }

        public float getAxisXTempEnd() {
            return axisXTempEnd;
        }

        public void setAxisXTempEnd(float axisXTempEnd) {
            this.axisXTempEnd = axisXTempEnd;
        }

        public int getAxisXStartLocation() {
            return axisXStartLocation;
        }

        public void setAxisXStartLocation(int axisXStartLocation) {
            this.axisXStartLocation = axisXStartLocation;
        }

        public int getAxisXEndLocation() {
            return axisXEndLocation;
        }

        public void setAxisXEndLocation(int axisXEndLocation) {
            this.axisXEndLocation = axisXEndLocation;
        }
    }



}
