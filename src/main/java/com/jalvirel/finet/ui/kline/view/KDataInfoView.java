/*
 * Shows the details of one selected K-line bar: stock name and code, last price, change,
 * open/high/low/previous close, date, volume and turnover. Every constructor calls initView, which
 * inflates the layout and looks up the child views once. After that, setKdataInfo fills the bar
 * fields and setStockName fills the title; the two are independent and can be called in any order.
 * Rise and fall colors and arrows follow the user's color convention read from FinetSettings.
 */
package com.jalvirel.finet.ui.kline.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.quotation.entity.StockName;
import com.jalvirel.finet.utils.ArithUtils;
import com.jalvirel.finet.utils.DateUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.StockUtil;

/**
 * 选中柱子的详细信息
 */

public class KDataInfoView extends LinearLayout {
    /**
     * Kept so the setters can read display settings (color convention, language) long after
     * construction.
     */
    private Context mContext;
    private TextView kLine_name,kLine_last;
    private TextView kLine_chg;
    private ImageView kLine_arrow;
    private TextView kLine_high,kLine_open,kLine_low,kLine_pre_close,kLine_vol,kLine_trun;
    private TextView kLine_date;

    public KDataInfoView(Context context) {
        super(context);
        initView(context);
    }

    public KDataInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KDataInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext=context;
        // Inflated with this view as root, so the findViewById lookups below find the children;
        // they must run after the inflate.
        LayoutInflater.from(context).inflate(R.layout.content_k_data_info_cn,this);
        kLine_name= (TextView) findViewById(R.id.kLine_name);
        kLine_last= (TextView) findViewById(R.id.kLine_last);
        kLine_chg= (TextView) findViewById(R.id.kLine_chg);
        kLine_high= (TextView) findViewById(R.id.kLine_high);
        kLine_open= (TextView) findViewById(R.id.kLine_open);
        kLine_low= (TextView) findViewById(R.id.kLine_low);
        kLine_pre_close= (TextView) findViewById(R.id.kLine_pre_close);
        kLine_trun= (TextView) findViewById(R.id.kLine_trun);
        kLine_vol= (TextView) findViewById(R.id.kLine_vol);
        kLine_date= (TextView) findViewById(R.id.kLine_date);
        kLine_arrow= (ImageView) findViewById(R.id.kLine_arrow);
    }

    /**
     * A null bar leaves every field as it was. Prices are rounded to 3 decimals by passing their
     * string form to ArithUtils.round.
     */
    public void setKdataInfo(KLineModel.KData kdataInfo, String KChartType) {
        if (kdataInfo != null) {
            // Only day, week and month charts fill high, low, open and previous close; for any
            // other chart type those views keep whatever text they already had.
            if(TextUtils.equals("day",KChartType) || //分k的话，不需要显示以下字段
                    TextUtils.equals("wek",KChartType) ||
                    TextUtils.equals("mon",KChartType)){
                kLine_high.setText(ArithUtils.round(kdataInfo.better_height_price+"",3));
                kLine_low.setText(ArithUtils.round(kdataInfo.better_low_price+"",3));
                kLine_open.setText(ArithUtils.round(kdataInfo.open_price+"",3));
                kLine_pre_close.setText(ArithUtils.round(kdataInfo.pre_close+"",3));
            }

            // The trimmed time string picks its format by length: more than 8 characters is parsed
            // as "yyyyMMdd HH:mm" and shown with minutes, exactly 8 is parsed as "yyyyMMdd" and
            // shown as a date only, and anything shorter clears the date text.
            if(kdataInfo.list_time != null){
                kdataInfo.list_time = kdataInfo.list_time.trim();
                String tempTime = "";
                if(kdataInfo.list_time.length() >8){
                    tempTime =  DateUtil.date2Str(DateUtil.str2Calendar(kdataInfo.list_time,"yyyyMMdd HH:mm"),DateUtil.FORMAT_YMDHM);
                }else if(kdataInfo.list_time.length()==8){
                    tempTime =  DateUtil.date2Str(DateUtil.str2Calendar(kdataInfo.list_time,"yyyyMMdd"),DateUtil.FORMAT_YMD);
                }
                kLine_date.setText(tempTime);
            }

            kLine_last.setText(ArithUtils.round(kdataInfo.close_price+"",3));
            // Only a strictly positive percent change counts as a rise; zero goes to the drop
            // branch. In this branch "+" is prefixed to both the amount and the percent.
            if (kdataInfo.pchg > 0) {
                kLine_chg.setText("+"+ArithUtils.round(kdataInfo.chg+"",3)+"(+"+ArithUtils.round(kdataInfo.pchg+"",3)+"%)");   // 涨跌额
                // The arrow follows the color convention: the green rise arrow when green means
                // rise, the red one otherwise. The drop branch mirrors this with the fall arrows.
                if (FinetSettings.isGreenRise(mContext)) {
                    kLine_arrow.setImageResource(R.drawable.green_rias);
                } else {
                    kLine_arrow.setImageResource(R.drawable.red_rise);
                }
                kLine_chg.setTextColor(FinetSettings.getRiseColor(mContext,false));
                kLine_last.setTextColor(FinetSettings.getRiseColor(mContext,false));
            } else {
                // No sign is added here, so a negative change shows its own minus and a zero
                // change shows no sign.
                kLine_chg.setText(ArithUtils.round(kdataInfo.chg+"",3)+"("+ArithUtils.round(kdataInfo.pchg+"",3)+"%)");   // 涨跌额
                if (FinetSettings.isGreenRise(mContext)) {
                    kLine_arrow.setImageResource(R.drawable.red_fall);
                } else {
                    kLine_arrow.setImageResource(R.drawable.green_fall);
                }
                kLine_chg.setTextColor(FinetSettings.getDropColor(mContext,false));
                kLine_last.setTextColor(FinetSettings.getDropColor(mContext,false));
            }
            // Volume and turnover are formatted by ArithUtils.showData for the current language
            // setting.
            kLine_vol.setText(ArithUtils.showData(kdataInfo.volume+"",FinetSettings.getLanguage(mContext)));
            kLine_trun.setText(ArithUtils.showData(kdataInfo.turn+"",FinetSettings.getLanguage(mContext)));
        }
    }

    /**
     * The title reads as the localized name followed by the code in parentheses, with the code
     * formatted by StockUtil.codeDeal. Chinese uses the first TXT entry and other languages use
     * the second.
     */
    public void setStockName(StockName name,String stockCode,String stockExchange) {
        if (name != null) {
            if (FinetSettings.isLanguageCN(mContext)) {
                kLine_name.setText(name.getTXT().get(0).getText()+"("+StockUtil.codeDeal(stockCode,stockExchange)+")");
            } else {
                // If there is no second entry, the exception is printed and the title keeps its
                // old text.
                try{
                    kLine_name.setText(name.getTXT().get(1).getText()+"("+StockUtil.codeDeal(stockCode,stockExchange)+")");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
