package com.jalvirel.finet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date parsing and formatting with the app's patterns.
 */
public class DateUtil {
    /** K-line request dates, e.g. 20190506 (as DateTools.getNowDate). */
    public static final String FORMAT_YYMMDD = "yyyyMMdd";
    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    /** Message times after MessageDetailActivity turns "-" into "/". */
    public static final String FORMAT_YMD_MESSAGE = "yyyy/MM/dd HH:mm";
    /** Patterns the server's times come in, tried in this order by parse(String). */
    private static final String[] SERVER_FORMATS = {FORMAT_YMDHMS, FORMAT_YMDHM, FORMAT_YMD};

    public static String date2Str(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format).format(date);
    }

    public static String long2Str(long millis, String format) {
        return date2Str(new Date(millis), format);
    }

    /** The date in text of the given pattern, or null when it does not fit. */
    public static Date parse(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A server time: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; else null. */
    public static Date parse(String text) {
        for (String format : SERVER_FORMATS) {
            Date date = parse(text, format);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date str2Calendar(String text, String format) {
        return parse(text, format);
    }

    /** A list time: "HH:mm" today, "MM-dd" earlier this year, else "yyyy-MM-dd"; "" for null. */
    public static String formationDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return date2Str(date, FORMAT_YMD);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return date2Str(date, "MM-dd");
        }
        return date2Str(date, "HH:mm");
    }
}
