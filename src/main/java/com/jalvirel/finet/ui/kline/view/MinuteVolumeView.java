/*
 * Draws an intraday volume bar chart on the grid supplied by GridChartView. Callers pass minute
 * data to setVolumeData, which stores it and recomputes the lowest and highest volume. Every later
 * draw reads those two bounds to size the bars, label the Y axis and turn a touch height back into
 * a volume. Each onDraw paints the bars, then the dashed vertical grid, then the Y labels over the
 * left margin, then the crosshair at the touch point given through setTouchPoint. The stock code
 * only changes which unit word the labels use.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.jalvirel.finet.ui.kline.AppConstants;
import com.jalvirel.finet.ui.kline.MinuteModel;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MinuteVolumeView extends GridChartView {
	/**
	 * Null whenever there is no data; an empty list passed to setVolumeData is also stored as
	 * null.
	 */
	ArrayList<MinuteModel.MinuteData> volumeDatas;
	// 保存最高的成交量，刻度值
	long volumeMinValue = 0l;
	long volumeMaxValue = 0l;
	// 每根K柱的宽度
	float volumeLength = 0f;
	private int  volValueColor = -1;
	private  int crossCoordinateLineColor = -1;
	/**
	 * Checked against a fixed list of codes in getLeftLabelText to choose a money unit instead of
	 * a share unit.
	 */
	private String stockCode ;
	
	public MinuteVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MinuteVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
	}

	public MinuteVolumeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context mContext) {
		this.mContext = mContext;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		crossCoordinateLineColor = Color.BLACK;
		volValueColor = crossCoordinateLineColor;
		backgroundColor = Color.WHITE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data the bars are skipped, but the grid, labels and crosshair still draw. The
		// label step paints a background strip over the left margin, covering anything drawn there
		// earlier, and the crosshair comes last so it stays on top.
		if (volumeDatas != null && volumeDatas.size() > 0) {
			drawSticks(canvas);
		}
		drawAxisGridX(canvas);
		drawAxisYTitle(canvas);
		drawCrossCoordinate(canvas);
		
	}
	
    

	/**
	 * 绘制分时成交量柱图
	 * 
	 * @param canvas
	 */
	private void drawSticks(Canvas canvas) {
		// Width divided evenly over the display count, for example 480 px over a count of 240
		// gives 2 px slots.
		volumeLength = (borderRect.right - borderRect.left)
				/ AppConstants.MINUTE_DISPLAY_SHOW_COUNT;
		// Bars are centred on startX, so the first bar is centred one pixel inside the left
		// border.
		float startX = borderRect.left + 1;
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);// 去锯齿
		mPaint.setStrokeWidth(2);
		int mColor = FinetSettings.getRiseColor(mContext, false);
		if (volumeDatas != null) {
			for (int x = 0; x < volumeDatas.size(); x++) {
				MinuteModel.MinuteData volumeData = volumeDatas.get(x);
				// Distance from the top of the scale, with 2% of the bar's own volume added back
				// so the tallest bar stops just short of the top. Example: bottom 202, max 1000,
				// min 0, volume 500 gives cha 510 and valueY 200*510/1000 = 102.
				float cha = volumeMaxValue - volumeData.volume
						+ volumeData.volume * 0.02f;
				// 计算柱的高度
				float valueY = ((borderRect.bottom - 2) * cha)
						/ (volumeMaxValue > volumeMinValue ? volumeMaxValue - volumeMinValue : volumeMaxValue);
				// The first bar uses the rise colour. Later bars switch to rise or drop by
				// comparing latest_price with the previous minute, and an unchanged price keeps
				// the previous bar's colour.
				if (x > 0) {
					if (volumeDatas.get(x).latest_price > volumeDatas.get(x-1).latest_price) {
						mColor = FinetSettings.getRiseColor(mContext, false);

					} else if (volumeDatas.get(x).latest_price < volumeDatas
							.get(x-1).latest_price) {
						mColor = FinetSettings.getDropColor(mContext, false);
					}
				}

				mPaint.setColor(mColor);

				// The half width is volumeLength/2 - 1, which leaves a 2 px gap between
				// neighbours; each bar runs down to one pixel above the border bottom.
				canvas.drawRect(startX-(volumeLength/2-1), valueY, startX+(volumeLength/2-1),
						borderRect.bottom - 1, mPaint);
				
				startX += volumeLength;
			}
		}
	}

	/**
	 * 绘制左侧Y轴标题
	 * 
	 * @param canvas
	 */
	private void drawAxisYTitle(Canvas canvas) {
		// Both bounds come from calculate, so this passes for non-negative volumes even with no
		// data.
		if (volumeMaxValue >= 0 && volumeMinValue >= 0) {
			String[] leftLabel = getLeftLabelText(volumeMaxValue);
			Paint mPaint = getAxisYTitlePaintFont();//左侧字体颜色
            
			mPaint.setColor(backgroundColor);
			// Clears the left margin in the background colour, from the current scroll offset to
			// two pixels short of the border, before the labels are drawn.
			canvas.drawRect(getScrollX(), 0, getScrollX()+borderRect.left-2,getHeight(), mPaint);
			mPaint.setColor(volValueColor);
			String value = leftLabel[0];
			String unit = leftLabel[1];
			float valueWidth = mPaint.measureText(value);
			float unitWidth = mPaint.measureText(unit);
			// With LEFT gravity the texts end at the border's left edge; otherwise they start at
			// it. The value sits at the top, on a baseline of latitudeFontSize, and the unit sits
			// on the bottom border line.
			if (axisXGravity == Gravity.LEFT) {
				// 在右侧
				canvas.drawText(value, borderRect.left - valueWidth,
						latitudeFontSize, mPaint);
				mPaint.setColor(volValueColor);
				canvas.drawText(unit, borderRect.left
						- unitWidth, borderRect.bottom,
						mPaint);
			} else {
				// 在左侧
				canvas.drawText(value, borderRect.left,
						latitudeFontSize, mPaint);
				mPaint.setColor(volValueColor);
				canvas.drawText(unit, borderRect.left,
						borderRect.bottom,
						mPaint);
			}
		}
	}
    
	protected void drawAxisGridX(Canvas canvas) {
		// Grid lines appear only after setAxisXTitles has been given a non-null list; the titles
		// themselves are not drawn here.
		if (axisXTitles != null) {
			// Six evenly spaced positions split the width into five parts, and only the four inner
			// ones are drawn. For example, a 500 px width gives lines at 100, 200, 300 and 400 px
			// from the left border.
			int counts= 6;
			Paint mPaintLine = new Paint();
			mPaintLine.setColor(latitudeColor);
			mPaintLine.setStyle(Paint.Style.STROKE);
			mPaintLine.setPathEffect(dashEffect);

			if (counts > 1) {
				float xOffset = (float) (borderRect.right - borderRect.left)
						/ (counts-1);
				for (int x = 0; x < counts; x++) {
					if (x>0&&x<5) {
						canvas.drawLine(borderRect.left + x * xOffset,
								borderRect.top, borderRect.left + x
										* xOffset, borderRect.bottom,
								mPaintLine);
					}
				}
			}
		}
	}
	/**
	 * 绘制十字坐标线
	 */

    protected void  drawCrossCoordinate(Canvas canvas) {
        
        Paint mPaint =new Paint();
        mPaint.setStrokeWidth(2);
        mPaint.setColor(crossCoordinateLineColor);
        //绘制竖向线条
        if(touchPoint.x>0) {
            if (touchPoint.x < borderRect.left) {
                touchPoint.x = borderRect.left;
            }
            if (touchPoint.x > borderRect.right) {
                touchPoint.x = borderRect.right;
            }
            canvas.drawLine(touchPoint.x, borderRect.top, touchPoint.x, borderRect.bottom, mPaint);
        }
        //绘制横向线条
        if(touchPoint.y>borderRect.top&&touchPoint.y<borderRect.bottom){
        	canvas.drawLine(borderRect.left+getScrollX(), touchPoint.y, borderRect.right+getScrollX(), touchPoint.y, mPaint);
            //绘制最新值-y轴刻度
        	double leftValue =volumeMaxValue-(touchPoint.y-borderRect.top)*(volumeMaxValue-volumeMinValue)/(borderRect.bottom-borderRect.top);
        	String sLeftValue = getLeftLabelText(leftValue)[0];
            mPaint.setTextSize(30);
            Rect rectYTitle = new Rect();
            mPaint.getTextBounds(sLeftValue, 0, sLeftValue.length(), rectYTitle);
            //左边
            float yLeftWidth = rectYTitle.width();
            int yLeftHeight = rectYTitle.height();
            mPaint.setColor(Color.GRAY);
            // The gray tag spans the left margin from the scroll offset to the border, 8 px above
            // and below the text, and the text is right-aligned 2 px before the border.
            canvas.drawRect(getScrollX(), touchPoint.y-yLeftHeight/2 - 8, borderRect.left, touchPoint.y+yLeftHeight/2 + 8, mPaint);
            mPaint.setColor(crossCoordinateLineColor);
            canvas.drawText(sLeftValue, borderRect.left - yLeftWidth - 2, touchPoint.y + yLeftHeight/2, mPaint);
            
            
        }
    }
	
    /**
     * 成交量数据
     * @param volumeDatas
     */
	public void setVolumeData(ArrayList<MinuteModel.MinuteData> volumeDatas) {
		// Storing an empty list as null keeps calculate from reading element 0 of an empty list
		// and lets onDraw skip the bars.
		if (volumeDatas == null || volumeDatas.size() < 1) {
			this.volumeDatas = null;
		} else {
			this.volumeDatas = volumeDatas;
		}
		calculate();
		invalidate();
	}
	
	// X轴坐标轴文字
		private List<String> axisXTitles;
		
		/**
		 * 设置X轴上的文字
		 * 
		 * @param titles
		 */
		public void setAxisXTitles(List<String> titles) {
			// This does not redraw; the grid picks up the new titles on the next draw.
			axisXTitles = titles;
		}
		
		
		    /**
			 * 计算成交量的最大最小值
			 */
			private void calculate() {
				// Seeds both bounds with the first volume, then widens them across the whole list.
				if (volumeDatas == null) {
					volumeMaxValue = 0l;
					volumeMinValue = 0l;
				} else {
					volumeMaxValue = volumeDatas.get(0).volume;
					volumeMinValue = volumeDatas.get(0).volume;
					for (int i = 0; i < volumeDatas.size(); i++) {
						if (volumeDatas.get(i).volume < volumeMinValue) {
							volumeMinValue = volumeDatas.get(i).volume;
						}
						if (volumeDatas.get(i).volume > volumeMaxValue) {
							volumeMaxValue = volumeDatas.get(i).volume;
						}
					}
				}
			}
			
		
			/**
			 * Takes effect on the next label draw; no redraw is requested here.
			 */
			public void setstockCode(String stockCode){
			 this.stockCode = stockCode;
			}
		/**
		 * 根据最大值 ， 算出 midValue 与 单位
		 * 
		 * @param value
		 * @return
		 */
		private String[] getLeftLabelText(double value) {
			String[] result = new String[2];
			LogUtils.i("kline","stockExchange"+stockCode);
			long scale;
			DecimalFormat df;
			String unit;
			// The scale comes from the largest volume, not from the value being formatted, so axis
			// and crosshair labels share one unit. Above 100,000,000 the value is divided by
			// 100,000,000 and shown with two decimals, above 100,000 it is divided by 10,000 with
			// none, and otherwise it is left as is. Example: max 3,456,789 gives 346 with the
			// ten-thousand unit.
			if (volumeMaxValue > 100000000) {
				scale = 100000000;
				df = new DecimalFormat("##0.00");
				if (FinetSettings.isLanguageCN(mContext)) {
					// Codes in this list get the money unit and every other code gets the share
					// unit; when the language is not CN, the traditional-character forms are used.
					if("HSI".equals(stockCode)||"HSCEI".equals(stockCode)||"GEM".equals(stockCode)||"HSCCI".equals(stockCode)||"HSCIFN".equals(stockCode)||"HSCIUT".equals(stockCode)||"HSCIPC".equals(stockCode)||"HSC".equals(stockCode)
							||"HKEX".equals(stockCode)){
						unit = "亿元";
					}else{
						unit = "亿股";
					}
				
				} else {
					if("HSI".equals(stockCode)||"HSCEI".equals(stockCode)||"GEM".equals(stockCode)||"HSCCI".equals(stockCode)||"HSCIFN".equals(stockCode)||"HSCIUT".equals(stockCode)||"HSCIPC".equals(stockCode)||"HSC".equals(stockCode)
							||"HKEX".equals(stockCode)){
						unit = "億元";
					}else{
						unit = "億股";
					}
				}
			} else {
					if (volumeMaxValue > 100000) {
						scale = 10000;
						df = new DecimalFormat("##0");
						if (FinetSettings.isLanguageCN(mContext)) {
							if("HSI".equals(stockCode)||"HSCEI".equals(stockCode)||"GEM".equals(stockCode)||"HSCCI".equals(stockCode)||"HSCIFN".equals(stockCode)||"HSCIUT".equals(stockCode)||"HSCIPC".equals(stockCode)||"HSC".equals(stockCode)
									||"HKEX".equals(stockCode)){
								unit = "万元";
							}else{
								unit = "万股";
							}
						} else {
							if("HSI".equals(stockCode)||"HSCEI".equals(stockCode)||"GEM".equals(stockCode)||"HSCCI".equals(stockCode)||"HSCIFN".equals(stockCode)||"HSCIUT".equals(stockCode)||"HSCIPC".equals(stockCode)||"HSC".equals(stockCode)
									||"HKEX".equals(stockCode)){
								unit = "萬元";
							}else{
								unit = "萬股";
							}
							
						}
					} else {
						// The plain unit has no language branch.
						scale = 1;
						df = new DecimalFormat("##0");
						if("HSI".equals(stockCode)||"HSCEI".equals(stockCode)||"GEM".equals(stockCode)||"HSCCI".equals(stockCode)||"HSCIFN".equals(stockCode)||"HSCIUT".equals(stockCode)||"HSCIPC".equals(stockCode)||"HSC".equals(stockCode)
								||"HKEX".equals(stockCode)){
							unit = "元";
						}else{
							unit = "股";
						}
					}
				}
			// A zero value is replaced by volumeMaxValue before scaling.
			if (value == 0) {
				value = volumeMaxValue;
			}
			result[0] = df.format(value/ scale);
			result[1] = unit;
			return result;
		}
		
		
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			return super.onTouchEvent(event);
		}
		
		public void setTouchPoint(PointF pointF){
			// Replaces the point that drawCrossCoordinate reads, then redraws. The crosshair is
			// driven from outside, because onTouchEvent only defers to the superclass.
			touchPoint = pointF;
			invalidate();
		}

	
}
