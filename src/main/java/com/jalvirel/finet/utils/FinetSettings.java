/*
 * Keeps the user's display preferences in shared preferences and turns them into locale changes
 * and color choices. Language, font size, day/night, appearance style, rise color, push and Wi-Fi
 * flags are each stored under a fixed key, with a default when nothing is stored.
 * initDefaultLanguage runs the first-launch path, which picks a language from the system region
 * and seeds the matching appearance and rise-color defaults. Later reads of the language go
 * through getLanguage, which also reapplies the locale to the given context's resources. The color
 * helpers at the end combine the stored night, appearance and rise-color settings into view
 * backgrounds and resource values.
 */
package com.jalvirel.finet.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;

import java.util.Locale;

/**
 * 默认语言、语言设置、字号、日间夜间、外观、红涨绿跌
 * 推送、wifi
 */

public class FinetSettings {


    /**
     * 初始化默认值
     * @param context
     */
    public static void initDefaultLanguage(Context context) {
        // An empty stored language marks a first launch; here it is read from the "my_message"
        // preferences file in private mode (0).
        String language =context.getSharedPreferences("my_message", 0).getString("language", "");//设置的语言
        String haveLanguage=getLanguageEnv();//判断系统语言
        LogUtils.e("info---->","language= "+language+" languageEnv=  "+haveLanguage);
        // First launch chooses from the system region and seeds related defaults; later launches
        // only reapply the stored language.
        if (TextUtils.isEmpty(language)) {
            setLanguageFirst(context,haveLanguage);
        } else {
            setLanguage(context,language);
        }

    }

    /**
     * Maps the system region to a supported language: country "CN" in any case gives LANGUAGE_CN,
     * and every other country, an empty one included, gives LANGUAGE_HK. For example zh-CN yields
     * LANGUAGE_CN, while zh-HK, zh-TW and en-US all yield LANGUAGE_HK.
     */
    public static String getLanguageEnv() {
        String language ;
        Locale l ;
        // From API 24 the first entry of the user's locale list is taken; older versions have only
        // the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            l = LocaleList.getDefault().get(0);
        } else {
            l = Locale.getDefault();
        }

        l.getLanguage();
        String areaStr = l.getCountry().toLowerCase();

        if("cn".equals(areaStr)){
            language = Constants.LANGUAGE_CN;
        }else{
            language = Constants.LANGUAGE_HK;
        }

        LogUtils.e("info-->","country="+areaStr+"  language="+language);
        return language;
    }
    /**
     * First-launch variant of setLanguage: besides saving the language and switching the locale,
     * it seeds appearance and rise color to match. CN gets simplified Chinese, the CN appearance
     * and red; anything else gets the Taiwan locale, the HK appearance and green. Calling it later
     * would overwrite the user's choices for those two settings.
     */
    public static void setLanguageFirst(Context context, String s) {
        SharePrefUtil.saveString(context, "language", s);
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if(s.equals(Constants.LANGUAGE_CN)){
            config.locale = Locale.SIMPLIFIED_CHINESE;
            setAppearanceStyle(context,Constants.APPEAEANCE_CN);
            setCodeSetting(context,Constants.CODE_SETTINGS_RED);        }else{
            config.locale = Locale.TAIWAN;
            setAppearanceStyle(context,Constants.APPEAEANCE_HK);
            setCodeSetting(context,Constants.CODE_SETTINGS_GREEN);
        }
        // Applies the new locale to this context's resources; text that is already shown does not
        // change by itself.
        context.getResources().updateConfiguration(config, dm);
    }

    /**
     * 设置语言环境
     * @param context
     * @param s 语言,LANGUAGE_CN、LANGUAGE_HK
     */
    public static void setLanguage(Context context, String s) {
        // s must be non-null; any value other than LANGUAGE_CN, unknown ones included, is saved as
        // given but shows the Taiwan locale.
        SharePrefUtil.saveString(context, "language", s);
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if(s.equals(Constants.LANGUAGE_CN)){
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }else{
            config.locale = Locale.TAIWAN;
        }
        context.getResources().updateConfiguration(config, dm);
    }

    /***初始化语言环境***/
    public static void initLanguage(Context context) {
        String currentLanguage = getLanguage(context);
        setLanguage(context, currentLanguage);
    }

    /**
     * 拿到语言
     *
     * @param context
     * @return
     */
    public static String getLanguage(Context context) {
        // An unset language falls back to LANGUAGE_HK, and every read re-saves the value and
        // reapplies the locale through setLanguage, so isLanguageCN and getLanguageHkorCN also
        // change the resource configuration.
        String currentLanguage = SharePrefUtil.getString(context, "language", Constants.LANGUAGE_HK);
        setLanguage(context, currentLanguage);
        return currentLanguage;
    }

    /*
     * 根据语言设置区分cn或者hk
     * */
    public static String getLanguageHkorCN(Context context) {
        // Returns "CN" only for LANGUAGE_CN and "HK" for every other stored value; the language is
        // read through the application context FinetApp.sContext.
        return TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(FinetApp.sContext)) ? "CN" : "HK";
    }

    /**
     * 设置字体
     *
     * @param context
     * @param i
     */
    public static void setFontSize(Context context, int i) {
        SharePrefUtil.saveInt(context, "fontSize", i);
    }

    /**
     * 获得字体
     * @param context
     * @return
     */
    public static int getFontSize(Context context) {
        return SharePrefUtil.getInt(context, "fontSize", Constants.FONT_SIZE_MIDDLE);
    }

    /**
     * 设置日夜
     * @param context
     * @param b true/false
     */
    public static void setDayOrNight(Context context, boolean b) {
        SharePrefUtil.saveBoolean(context, "dayOrNight", b);
    }

    /**
     * 获得日夜
     * @param context
     * @return true/false
     */
    public static boolean getDayOrNight(Context context) {

        // Unset means true, and setBackGroundColor treats true as day mode, so a fresh install
        // starts in day mode.
        return SharePrefUtil.getBoolean(context, "dayOrNight", true);
    }

    /**
     * 设置外观
     * @param context
     * @param s
     */
    public static void setAppearanceStyle(Context context, String s) {
        SharePrefUtil.saveString(context, "appearanceStyle", s);
    }

    /**
     * 获得外观
     * @param context
     * @return
     */
    public static String getAppearanceStyle(Context context) {
        return SharePrefUtil.getString(context, "appearanceStyle", Constants.APPEAEANCE_HK);
    }

    /**
     * 设置红绿--CODE_SETTINGS_RED、CODE_SETTINGS_GREEN
     * @param context
     * @param s
     */
    public static void setCodeSetting(Context context, String s) {
        SharePrefUtil.saveString(context, "redOrGreen", s);
    }

    /**
     *  获得红绿--CODE_SETTINGS_RED、CODE_SETTINGS_GREEN
     * @param context
     * @return
     */
    public static String getCodeSetting(Context context) {
        // CODE_SETTINGS_RED is the default, and isGreenRise is true only for an exact
        // CODE_SETTINGS_GREEN.
        return SharePrefUtil.getString(context, "redOrGreen", Constants.CODE_SETTINGS_RED);
    }

    /**
     * 是否开启推送
     * @param context
     * @return
     */
    public static boolean getPushStatus(Context context) {
        return SharePrefUtil.getBoolean(context, "pushStatus", Constants.PUSH_ON);
    }

    /**
     * 设置推送开启状态
     * @param context
     * @param b
     */
    public static void setPushStatus(Context context, boolean b) {
        SharePrefUtil.saveBoolean(context, "pushStatus", b);
    }

    /**
     * 是否是WIFI环境加载模式
     * @param context
     * @return
     */
    public static boolean getWIFIStatus(Context context) {
        return SharePrefUtil.getBoolean(context, "wifiStatus", Constants.WIFI_DOWN_ON);
    }

    /**
     * 设置WIFI环境加载模式
     * @param context
     * @param b
     */
    public static void setWIFIStatus(Context context, boolean b) {
        SharePrefUtil.saveBoolean(context, "wifiStatus", b);
    }

    /**
     * 是否是大陆版本语言
     * @param context
     * @return
     */
    public static boolean isLanguageCN(Context context) {
        return TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context));
    }

    /**
     * 是否是绿涨红跌
     * @param context
     * @return
     */
    public static boolean isGreenRise(Context context){
        return TextUtils.equals(Constants.CODE_SETTINGS_GREEN, FinetSettings.getCodeSetting(context));
    }

    /**
     * 是否是大陆的外观
     * @param context
     * @return
     */
    public static boolean isStyleCN(Context context){
        return TextUtils.equals(Constants.APPEAEANCE_CN, FinetSettings.getAppearanceStyle(context));
    }


    /**
     * 处理详情中夜间背景问题
     * @param webViewContent 网页内容
     * @return
     */
    public static String dealContentNight(String webViewContent){
        // The content is inserted unchanged between a dark body tag and its closing tag, giving a
        // dark grey page with light grey text.
        String beforeStr="<body bgcolor='#222222' text='#999999'>";
        String behindStr="</body>";
        return  beforeStr.concat(webViewContent).concat(behindStr);
    }

    public static void setBackGroundColor(Context context,  View view ){
        // Day mode uses one gray background whatever the appearance; night mode picks the CN or HK
        // night color from the appearance style.
        if (FinetSettings.getDayOrNight(context)) {
            view.setBackgroundColor(context.getResources().getColor(R.color.all_background_gray));
        } else {
            if (FinetSettings.isStyleCN(context)) {
                view.setBackgroundColor(context.getResources().getColor(R.color.background_cn_night));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.background_hk_night));
            }
        }
    }

    /**
     * 获取上涨颜色资源或者是背景资源ID
     * @param context
     * @param isBg: true 是背景，false 是颜色
     * @return
     */
    public static int getRiseColor(Context context , boolean isBg){
        // With isBg true the result is a drawable resource ID, with false a resolved color value,
        // so the two kinds of int must not be mixed. With the green-rise setting a rise is green;
        // otherwise it is red.
        if (FinetSettings.isGreenRise(context)){
            return isBg ?  R.drawable.btn_stock_shape_green : context.getResources().getColor(R.color.stock_green) ;
        }else {
            return isBg ?  R.drawable.btn_stock_shape_red : context.getResources().getColor(R.color.stock_red);
        }
    }

    /**
     * 获取下跌颜色资源或者是背景资源ID
     * @param context
     * @param isBg: true 是背景，false 是颜色
     * @return
     */
    public static int getDropColor(Context context , boolean isBg){
        // Mirror of getRiseColor: a drop takes the color a rise does not, so the green-rise
        // setting gives a red drop.
        if (FinetSettings.isGreenRise(context)){
            return isBg ?  R.drawable.btn_stock_shape_red : context.getResources().getColor(R.color.stock_red) ;
        }else {
            return isBg ?  R.drawable.btn_stock_shape_green : context.getResources().getColor(R.color.stock_green);
        }
    }

}
