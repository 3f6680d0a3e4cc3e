/*
 * Loads intraday bars for one stock or index over HTTP and turns them into a MinuteModel for the
 * minute chart. loadData picks a path by type. Type 0 fetches today's m01 bars, first fetching the
 * quote detail when pre_close is still empty. Type 1 fetches a multi-day m05 history, then today's
 * m05 bars, and appends them to the history. Every successful path ends in fillMinuteLineData,
 * which trims to five dates, derives the price range, change and running average, then swaps view
 * visibility. The mCall field always holds the latest request, so a new loadData cancels whatever
 * stage is still pending.
 */
package com.jalvirel.finet.ui.kline.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.QuotationIndexEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.kline.KLine;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.MinuteModel;
import com.jalvirel.finet.ui.kline.view.FullKlineView;
import com.jalvirel.finet.ui.kline.view.KchartsTouchLayout;
import com.jalvirel.finet.ui.kline.view.MinuteTouchLayout;
import com.jalvirel.finet.ui.quotation.stockcenter.model.PersonStockModel;
import com.jalvirel.finet.ui.quotation.stockcenter.model.StockCenterModel;
import com.jalvirel.finet.utils.DateTools;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.UserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

// This class is mainly responsible for loading data and filling views

public class MinuteDataManager {
	private MinuteTouchLayout mMinuteTouchLayout;
	private KchartsTouchLayout mKchartsTouchLayout;
	private FullKlineView mFullKLineView;
	private Context mContext;
	/**
	 * Every request method overwrites this, including the second stage of the five-day path, so
	 * cancelling it in loadData stops whichever stage is running now.
	 */
	public Call mCall;
	/**
	 * Set from outside or from the detail response; fillMinuteLineData parses it with
	 * Float.valueOf as the day-chart baseline when minuteType is 0.
	 */
	private String pre_close;
	/**
	 * 0 selects the single-day chart based on pre_close; 1 selects the five-day chart, whose
	 * baseline is the oldest kept bar's last price.
	 */
	private int minuteType;
	private String stockCode;  //股票代码或指数
	private String stockExchange;
	private TextView tv_loading;
	/**
	 * Copied unchanged into description.volume; loadData(int) leaves the value from any earlier
	 * loadData(int, String) call in place.
	 */
	private String volume ="";

    /**
     *
     * @param context  上下文
     * @param kchartsTouchLayout K线图
     * @param minuteTouchLayout 分时图
     */
	public MinuteDataManager(Context context,
							 KchartsTouchLayout kchartsTouchLayout,
							 MinuteTouchLayout minuteTouchLayout,
							 TextView tv_loading,
							 String stockCode,
							 String stockExchange) {
		this.mContext = context;
		this.mKchartsTouchLayout = kchartsTouchLayout;
		this.mMinuteTouchLayout = minuteTouchLayout;
		this.stockCode = stockCode;
		this.stockExchange = stockExchange;
		this.tv_loading = tv_loading;
	}
	
	public void setPre_close(String pre_close) {
		this.pre_close = pre_close;
	}

	public void setFullKLineView(FullKlineView mFullKLineView) {
		this.mFullKLineView = mFullKLineView;
	}

	/**
	 * Shows the loading text, hides the minute chart and cancels any pending call before starting
	 * a new request; a type other than 0 or 1 sends nothing and leaves the loading text shown.
	 */
	public void loadData(int type) {
		this.minuteType = type;
		tv_loading.setVisibility(View.VISIBLE);
		mMinuteTouchLayout.setVisibility(View.GONE);
		if(mCall != null){
			mCall.cancel();
		}
	    if (type == 0) {
	    	 if (TextUtils.isEmpty(pre_close)) {
					// pre_close 未获取, 获取之后再查分时
				 getStockDetail();
			  } else {
					// pre_close 已获取
				 	getMinuteData();
			  }
	    }else if(type == 1){
	    	getFiveDayMinuteData();
	    }
	}

	/**
	 * Same flow as loadData(int), but also stores volume, which fillMinuteLineData later puts on
	 * the description.
	 */
	public void loadData(int type,String volume) {

		this.minuteType = type;
		this.volume = volume;
		tv_loading.setVisibility(View.VISIBLE);
		mMinuteTouchLayout.setVisibility(View.GONE);
		if(mCall != null){
			mCall.cancel();
		}
		if (type == 0) {
			if (TextUtils.isEmpty(pre_close)) {
				// pre_close 未获取, 获取之后再查分时
				getStockDetail();
			} else {
				// pre_close 已获取
				getMinuteData();
			}
		}else if(type == 1){
			getFiveDayMinuteData();
		}
	}
	/**
	 * Fetches the quote to learn pre_close, pushes it to the full K-line view, then chains
	 * getMinuteData, so the day chart is only built once the baseline exists.
	 */
	private void getStockDetail() {
		// 请求stock_center 更新Detail
		String url = FinetApp.getBASEURL() + StaticApi.stockCenterDetail;
		List<RequestParam> params = new ArrayList<RequestParam>();
		HttpRequestDelegate delegate =new HttpRequestDelegate() {
			@Override
			protected void onMetaSuccess(String data) {
				// An empty body does nothing here, so the loading text is left as it was.
				if (!TextUtils.isEmpty(data)) {
					try {
						// Every '@' and '#' is removed before JSON parsing, so the key names the
						// models read are the stripped forms.
						data = data.replace("@", "").replace("#", "").replace("@xml:lang", "lang").replace("xml:lang", "lang");

						StockCenterModel mStockCenterModel = new StockCenterModel();
						// The index response nests the quote under INDEXs.INDEX; the same JSON is
						// parsed twice, as PersonStockModel for LEVEL1 and as QuotationIndexEntity
						// for name and time, to build the same shape the stock response maps to
						// directly.
						if(isIndex(stockCode)){
							String INDEXs = JSON.parseObject(data).getString("INDEXs");
							String INDEX = JSON.parseObject(INDEXs).getString("INDEX");
							PersonStockModel LEVEL1 = JSON.parseObject(INDEX, PersonStockModel.class);
							mStockCenterModel.setLEVEL1(LEVEL1);
							QuotationIndexEntity indexDetail = JSON.parseObject(INDEX, QuotationIndexEntity.class);
							mStockCenterModel.setNAME(indexDetail.getNAME());
							mStockCenterModel.setMTIME(indexDetail.getMTIME());
						}else{
							mStockCenterModel = JSON.parseObject(data, StockCenterModel.class);
						}
						pre_close = mStockCenterModel.getLEVEL1().getPRE_CLOSE();
						updateStockInfo(mStockCenterModel);
						// Called only after pre_close is assigned, because the type-0 fill parses
						// pre_close; any parse error above skips this and hides the loading text.
						getMinuteData();
					} catch (Exception e) {
						e.printStackTrace();
						tv_loading.setVisibility(View.GONE);
					}
				}
			}

			@Override
			protected void onFailure(Call call, IOException ex) {
				super.onFailure(call, ex);
				tv_loading.setVisibility(View.GONE);
			}
		};
		// Index codes replace the URL chosen above and use a GET with "code.exchange"; stocks POST
		// the code and exchange separately and add the token only when logged in.
		if(isIndex(stockCode)){
			url = FinetApp.getBASEURL() + StaticApi.indicesRealtime;
			params.add(new RequestParam("code",stockCode + "." + stockExchange));
			mCall = HttpUtil.LoadDataGet(mContext,url, params, false, delegate);
		}else {
			params.add(new RequestParam("stockCode",stockCode));
			params.add(new RequestParam("code", stockExchange));
			if (UserUtil.isLogin(mContext)) {
				params.add(new RequestParam("token", UserUtil.getAccessToken()));
			}
			mCall = HttpUtil.LoadDataPost(mContext,url, params, false, delegate);
		}

	}

	/**
	 * 获取分时线
	 */
	private void getMinuteData() {
		// Today is both sdate and edate, so the response holds only the current day's bars.
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("code",stockCode + "." + stockExchange));
		params.add(new RequestParam("sdate",DateTools.getNowDate()));
		params.add(new RequestParam("edate",DateTools.getNowDate()) );
		params.add(new RequestParam("scale","m01"));
		if(isIndex(stockCode)){
			params.add(new RequestParam("lang","zh-HK"));
		}
		mCall = HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL()+ StaticApi.stockKLine, params, false, new HttpRequestDelegate() {
			@Override
			protected void onMetaSuccess(String data) {
				try {
					// Bars sit under PTs.PT, which may be one string or an array; an empty PT
					// still reaches fillMinuteLineData as an empty list.
					String PTs = JSON.parseObject(data).getString("PTs");
					String PT = JSON.parseObject(PTs).getString("PT");
					List<String> kDatas;
					if (TextUtils.isEmpty(PT)) {
						kDatas = new ArrayList<String>();
					} else {
						kDatas = parserToKLine(PT);
					}
					fillMinuteLineData(kDatas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(Call call, IOException ex) {
				super.onFailure(call, ex);
				tv_loading.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Text containing '[' is parsed as a JSON string array; anything else becomes a one-element
	 * list, so "d;t;o;c;h;l;v;a" yields a list of size 1.
	 */
	private List<String> parserToKLine(String str) {
		List<String> datas = new ArrayList<String>();
		if (str.contains("[")) {
			datas = JSON.parseArray(str, String.class);
		}else{
			datas.add(str);
		}
		return datas;
	}
	//判断是股票还是指数
	private boolean isIndex(String stockCode) {
		//以399开头或非纯数字的代码视为指数
		boolean isIndex = true;
		// Codes starting with 399 count as indices; otherwise any code with a non-digit counts as
		// one, so "HSI" and "399001" give true and "00700" gives false.
		if(!stockCode.startsWith("399")){
			Pattern pattern = Pattern.compile("[0-9]*"); 
			isIndex = !pattern.matcher(stockCode).matches();
		}
		return isIndex;
	}

	/**
	 * 获取五日分时
	 */
	private void getFiveDayMinuteData() {
		//获取五日数据
		LogUtils.i("kline","获取五日数据");
		String edate = DateTools.getNowDate();
		// startDay is derived from today with getNdayAgo and 14, a window wider than five days so
		// weekends and holidays still leave enough dates; fillMinuteLineData keeps only the latest
		// five.
		String startDay = DateTools.getNdayAgo(edate,DateUtil.FORMAT_YYMMDD,14);
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("code",stockCode + "." + stockExchange));
		params.add(new RequestParam("sdate",startDay));
		params.add(new RequestParam("edate",DateTools.getNowDate()) );
		params.add(new RequestParam("scale","m05"));
		if(isIndex(stockCode)){
			params.add(new RequestParam("lang","zh-HK"));
		}
		mCall = HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL()+ StaticApi.stockKLine, params, false, new HttpRequestDelegate() {
			@Override
			protected void onMetaSuccess(String data) {
				try {
					// Parsed history is handed to the second request instead of being drawn, so
					// the chart appears only after today's bars are merged.
					String PTs = JSON.parseObject(data).getString("PTs");
					String PT = JSON.parseObject(PTs).getString("PT");
					List<String> kDatas;
					if (TextUtils.isEmpty(PT)) {
						kDatas = new ArrayList<String>();
					} else {
						kDatas = parserToKLine(PT);
					}
					//获取当日分时数据
					getCurrentDayMinuteData(kDatas);
				} catch (Exception e) {
					e.printStackTrace();
					tv_loading.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onFailure(Call call, IOException ex) {
				super.onFailure(call, ex);
				tv_loading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 获取当日分时数据
	 * @param kDatas
     *          五日分时数据
     */
	private void getCurrentDayMinuteData(final List<String> kDatas) {
		// Same query as getMinuteData but at scale m05, so today's bars match the history's bar
		// size before they are merged.
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("code",stockCode + "." + stockExchange));
		params.add(new RequestParam("sdate",DateTools.getNowDate()));
		params.add(new RequestParam("edate",DateTools.getNowDate()) );
		params.add(new RequestParam("scale","m05"));
		if(isIndex(stockCode)){
			params.add(new RequestParam("lang","zh-HK"));
		}
		// Reassigning mCall here lets a later loadData cancel this second stage rather than the
		// finished first one.
		mCall = HttpUtil.LoadDataPost(mContext, FinetApp.getBASEURL()+ StaticApi.stockKLine, params, false, new HttpRequestDelegate() {
			@Override
			protected void onMetaSuccess(String data) {
				try {
					String PTs = JSON.parseObject(data).getString("PTs");
					String PT = JSON.parseObject(PTs).getString("PT");
					List<String> currentDayDatas;
					if (TextUtils.isEmpty(PT)) {
						currentDayDatas = new ArrayList<String>();
					} else {
						currentDayDatas = parserToKLine(PT);
					}
					//若返回数据不为空,则添加当日数据
					if(currentDayDatas !=null && currentDayDatas.size()>0){
						addCurrentDayData(kDatas,currentDayDatas);
					}
					fillMinuteLineData(kDatas);
				} catch (Exception e) {
					e.printStackTrace();
					tv_loading.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onFailure(Call call, IOException ex) {
				super.onFailure(call, ex);
				tv_loading.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 添加最新一日数据到五日图中
	 * @param kDatas 五日分时数据
	 * @param currentDayDatas 当日分时数据
     */
	private void addCurrentDayData(List<String> kDatas, List<String> currentDayDatas) {
		// split always returns at least one element, so lastData stays empty only when kDatas is
		// empty, in which case all of today's bars are taken.
		String[] lastData = new String[0];
		if(kDatas !=null && kDatas.size() >0){
			lastData = kDatas.get(kDatas.size()-1).split(";");
		}
		String[] currentDayData = currentDayDatas.get(0).split(";");
		if(lastData.length == 0){
			kDatas.addAll(currentDayDatas);
		}else if(lastData != null && lastData.length >0 && currentDayData !=null && currentDayData.length >0 && !TextUtils.equals(lastData[0],currentDayData[0])){
			kDatas.addAll(currentDayDatas);
		}
	}


	/**
	 * 数据加载完成后处理分时线  加载分时图
	 * @param kLineDatas 分时数据
	 */
	private void fillMinuteLineData(List<String> kLineDatas) {
		// Walks bars newest to oldest, inserting each at the front so kLines ends oldest-first;
		// days rises each time a bar's date differs from the current front, so the loop stops at
		// the sixth distinct date. Type-0 data has one date, so there this never trims.
		List<KLine> kLines = new ArrayList<KLine>();
		float maxPrice = 0;//最高价
		float minPrice = 0;//最低价
		if (kLineDatas.size() >0) {
			int days = 1;
			for (int i = kLineDatas.size() - 1; i >= 0; i--) {
				KLine kLine = new KLine();
				// Each bar needs at least eight ';' fields: date, time, open, last, high, low,
				// volume, turnover; fewer throw, which the caller's catch absorbs.
				String[] split = kLineDatas.get(i).split(";");
				kLine.setDate(split[0]);
				if(kLines.size()>0 && !TextUtils.equals(kLines.get(0).getDate(),kLine.getDate())){
					days ++ ;
				}
				if(days>5){
					break;
				}
				kLine.setTime(split[1]);
				kLine.setOpen(split[2]);
				kLine.setLast(split[3]);
				kLine.setHigh(split[4]);
				kLine.setLow(split[5]);
				kLine.setVolume(split[6]);
				kLine.setTrunover(split[7]);
				kLines.add(0,kLine);
				// The first iteration is the newest bar, which seeds max and min; both follow last
				// prices only, not the high and low fields, and stay 0 for an empty list.
				if(i ==kLineDatas.size()-1){
					maxPrice = Float.valueOf(kLine.getLast());
					minPrice = Float.valueOf(kLine.getLast());
                }
                if(Float.valueOf(kLine.getLast())>maxPrice){
                    maxPrice = Float.valueOf(kLine.getLast());
                }
                if(Float.valueOf(kLine.getLast())<minPrice){
                    minPrice = Float.valueOf(kLine.getLast());
                }
			}
		}

		ArrayList<MinuteModel.MinuteData> datas = new ArrayList<MinuteModel.MinuteData>();
		
		MinuteModel model = new MinuteModel();

		MinuteModel.Description description = model.new Description();
		if(minuteType == 0){
			// Day chart measures against the previous close; five-day chart measures against the
			// oldest kept bar, and an empty list gives 0.
			description.closed_yesterday = Float.valueOf(pre_close);
		}else{
			description.closed_yesterday = kLines.isEmpty() ? 0 : Float.valueOf(kLines.get(0).getLast());
		}

		// 最高价根据分时数据获取
		description.HighestPrice = maxPrice;
		// 最低价根据分时数据获取
		description.LowestPrice = minPrice;

		// 作处理 获取 K线 最高 最低价格
		float[] chageMaxAndMin = changeMaxAndMin(description.HighestPrice,
				description.LowestPrice, description.closed_yesterday);
		// changeMaxAndMin always returns two values, so the padded range always replaces the raw
		// one.
		if (chageMaxAndMin.length > 1) {
			description.HighestPrice = chageMaxAndMin[0];
			description.LowestPrice = chageMaxAndMin[1];
		}

		// Turnover and volume sums restart at each date change, so AverageLine is the day's
		// volume-weighted price: turnover 1000 on volume 100, then 2100 on 200, gives 10.0, then
		// 3100/300 ≈ 10.33.
		float totalPrice = 0;//累计成交额
		long totalVolume = 0;//累计成交量
		for (int i = 0; i < kLines.size(); i++) {
			MinuteModel.MinuteData data = model.new MinuteData();
			KLine kline = kLines.get(i);
			// 换日时重新累计
			if(i > 0){
				if(!TextUtils.equals(kline.getDate(),kLines.get(i-1).getDate())){
					totalPrice = 0;
					totalVolume = 0;
				}
			}
			totalPrice += Float.valueOf(kLines.get(i).getTrunover());
			totalVolume += Long.valueOf(kLines.get(i).getVolume());
			// A zero baseline sets rise_and_decline to 0 and leaves chg and pchg at their
			// defaults; otherwise last 10.5 against baseline 10 gives pchg 5.0, chg 0.5, rounded
			// rise 5.0.
			if (description.closed_yesterday == 0) {
				data.rise_and_decline = 0;
			} else {
				float tempRiseAndDecline = ((Float.valueOf(kline.getLast()) - description.closed_yesterday) * 100)
						/ description.closed_yesterday;
				data.rise_and_decline = MyUtils.getDouble(tempRiseAndDecline,
						2);
				data.pchg = tempRiseAndDecline;
				data.chg = Float.valueOf(kline.getLast()) - description.closed_yesterday;
			}

			if (totalVolume == 0) {
				data.AverageLine = 0;
			} else {
				data.AverageLine = totalPrice / totalVolume;
			}
			data.latest_price = Float.valueOf(kline.getLast());

			//成交额
			if(kline.getTrunover().contains(".")){
				kline.setTrunover(kline.getTrunover().split("\\.")[0]);
			}
			data.turn = Long.valueOf(kline.getTrunover());
			//恒生指数公司固定的那几个指数,成交量按成交额显示,其它成交量按成交手数显示
			if("HSI".equals(stockCode) || "HSCEI".equals(stockCode) ||
					"GEM".equals(stockCode) || "HSCCI".equals(stockCode) ||
					"HSCIFN".equals(stockCode) || "HSCIUT".equals(stockCode) ||
					"HSCIPC".equals(stockCode) || "HSC".equals(stockCode)){
				// For these index codes the volume bar shows turnover instead of the volume field.
				data.volume = data.turn;
			}else {
				data.volume = Long.valueOf(kline.getVolume());
			}

            data.lowest_price = Float.valueOf(kline.getLow());
			// list_time joins date and time with a space for the chart's time labels.
			data.list_time = kline.getDate() + " " + kline.getTime() ;
			datas.add(data);
		}
		description.volume = volume;
		// Views change only when both layouts exist; the K-line chart is hidden and the minute
		// chart shown, then setStockExchange passes exchange, chart type and code.
		if (mMinuteTouchLayout != null && tv_loading!=null) {
			model.data = datas;
			model.description = description;
			
			tv_loading.setVisibility(View.GONE);
			mKchartsTouchLayout.setVisibility(View.GONE);
			mMinuteTouchLayout.setVisibility(View.VISIBLE);
			// 分时线 处理
			if (model != null && model.data != null) {
				mMinuteTouchLayout.setMinuteData(model);
			}
			LogUtils.i("kline","mamager页面=="+"stockExchange"+stockExchange);
			mMinuteTouchLayout.setStockExchange(stockExchange,minuteType,stockCode);

		}
	}


	/**
	 * 把昨收纳入最高最低价范围, 再上下各留出十分之一的空间;
	 * 最高最低价相同时按最高价的十分之一留出
	 * 
	 * @param last_high_price 最高价
	 * @param last_lowest_price 最低价
	 * @param pre_close 昨收
	 * @return 调整后的最高价和最低价
	 */
	private float[] changeMaxAndMin(float last_high_price,
			float last_lowest_price, float pre_close) {
		// Example: high 11, low 10, pre_close 9.5 widens low to 9.5, range 1.5, pad 0.15, result
		// 11.15 and 9.35; all equal at 10 pads by 1 to 11 and 9; all zero stays 0 and 0.
		float[] floats = new float[2];
		if (pre_close > last_high_price) {
			last_high_price = pre_close;
		}
		if (pre_close < last_lowest_price) {
			last_lowest_price = pre_close;
		}

		float changePrice = (last_high_price - last_lowest_price) / 10;
		if (changePrice == 0) {
			changePrice = last_high_price / 10;
		}

		last_high_price = last_high_price + changePrice;
		last_lowest_price = last_lowest_price - changePrice;

		floats[0] = last_high_price;
		floats[1] = last_lowest_price;
		return floats;

	}

	/**
	 * 更新当前股票
	 * 
	 * @param mStockCenterModel 股票详情
	 */
	private void updateStockInfo(StockCenterModel mStockCenterModel) {

		// Runs only when a FullKlineView was set via setFullKLineView; every LEVEL1 string is
		// parsed, so a non-numeric field throws into getStockDetail's catch before getMinuteData
		// runs.
		if (mFullKLineView != null) {
			KLineModel.KData kData = new KLineModel.KData();
            if(mStockCenterModel !=null){
                kData.NAME = mStockCenterModel.getNAME();
                kData.close_price = Float.valueOf(mStockCenterModel
                        .getLEVEL1().getLAST());
                kData.open_price = Float.valueOf(mStockCenterModel
                        .getLEVEL1().getOPEN());
                kData.better_height_price = Float.valueOf(mStockCenterModel
                        .getLEVEL1().getHIGH());
                kData.better_low_price = Float.valueOf(mStockCenterModel
                        .getLEVEL1().getLOW());
                kData.volume = Long.valueOf(mStockCenterModel
                        .getLEVEL1().getVOLUME());
				// Turnover is cut at the decimal point for Long.valueOf, as in fillMinuteLineData.
				if(mStockCenterModel
						.getLEVEL1().getTURNOVER().contains(".")){
					kData.turn = Long.valueOf(mStockCenterModel
							.getLEVEL1().getTURNOVER().split("\\.")[0]);
				}else{
					kData.turn = Long.valueOf(mStockCenterModel
							.getLEVEL1().getTURNOVER());
				}
                // 获取时间
                kData.list_time = mStockCenterModel
                        .getMTIME().replace("-", "").replace("T", " ").substring(0, 14);
                // Above, MTIME "YYYY-MM-DDTHH:MM:SS" loses its dashes, gets a space for 'T', and
                // substring(0, 14) leaves "YYYYMMDD HH:MM".
                kData.chg = Float.valueOf(mStockCenterModel
                        .getLEVEL1().getCHG());
                kData.pchg = Float.valueOf(mStockCenterModel
                        .getLEVEL1().getPCHG());
                kData.pre_close = Float.valueOf(mStockCenterModel
                        .getLEVEL1().getPRE_CLOSE());
            }
			// A null model still reaches the view, as a KData holding only default values.
			mFullKLineView.setCurrentData(kData,stockCode,stockExchange);
			
		}
	}
}
