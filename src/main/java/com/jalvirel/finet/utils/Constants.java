/*
 * Shared keys and setting values. Every field is public static and not final, so any code can
 * reassign them at runtime and the change is seen app-wide.
 */
package com.jalvirel.finet.utils;

public class Constants {

    //语言
    public static String LANGUAGE_HK = "Language_HK";
    public static String LANGUAGE_CN = "Language_CN";

    //字体大小
    public static int FONT_SIZE_MAX = 3;
    public static int FONT_SIZE_MIDDLE = 2;
    public static int FONT_SIZE_SMALL = 1;

    /**
     * 首页添加游客浏览状态
     */
    public static String HOME_GUEST = "home_guest";

    //涨跌颜色设定
    public static String CODE_SETTINGS_RED = "red_green";
    public static String CODE_SETTINGS_GREEN = "green_red";

    //外观设置
    public static String APPEAEANCE_HK = "appearance_HK";
    public static String APPEAEANCE_CN = "appearance_CN";

    /**
     * 是否打开推送开关
     */
    public static boolean PUSH_ON = true;
    public static boolean WIFI_DOWN_ON = false;

    /**
     * This string is a suffix beginning with a hyphen.
     */
    public static String INDEX = "-index";

    public static int MESSAGE_NUM = 0;

    public static int MESSAGE_DB_NUM = 0;

    /**
     * MESSAGE_SCROOL holds the String "0", not an int, unlike the two counters above it.
     */
    public static String MESSAGE_SCROOL = "0";
}
