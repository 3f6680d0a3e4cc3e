/*
 * Turns timestamps into display strings and shifts dates, all through static methods with no
 * shared state. Each call builds its own SimpleDateFormat, so results follow the device's default
 * time zone and locale. Relative-age labels are built from "yyyy-MM-dd HH:mm:ss" strings, while
 * the getStrTime_* family reads a string of epoch seconds and multiplies it by 1000 before
 * formatting. The Calendar helpers read fields or move the time; they use the current time when
 * passed null and otherwise change the caller's Calendar in place. The *Ago methods parse with a
 * caller-given pattern, step back by calendar units and reformat with that same pattern.
 */
package com.jalvirel.finet.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {


    /**
     * 获取１０秒内＂刚刚＂、#秒前、1小时前、1小时以上时间
     *
     * @param createtime
     * @return
     */

    public static String getIntervalYMSHM(String createtime) {
        // The age is measured in milliseconds against the clock. The ParsePosition overload of
        // parse reports a mismatch by returning null instead of throwing ParseException.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date d1 = sd.parse(createtime, pos);
        // Positive for past times; a createtime ahead of the clock gives a negative age.
        long time = new Date().getTime() - d1.getTime();
        //时间戳(毫秒)
        LogUtils.i("inve", time + "");
        // This default is kept when no branch below matches, which happens for any age of -1000 ms
        // or less, that is, a time in the future.
        String interval = "刚刚";
        // Buckets are tested by integer division from smallest to largest: [0,10) s, [10,60) s,
        // [1,60) min, [1,24) h, then 24 h and up. For example, 150,000 ms gives 150 s, too many
        // for the seconds bucket, and 150000/60000 = 2 minutes.
        if (time / 1000 < 10 && time / 1000 >= 0) {
            interval = "刚刚";
            LogUtils.i("inve1", interval);
        } else if (time / 1000 < 60 && time / 1000 >= 10) {
            // The modulo keeps only the seconds within the minute, which equals the full age here
            // because the age is under 60 s; 45,000 ms gives 45.
            int se = (int) ((time % 60000) / 1000);
            interval = se + "秒前";
            LogUtils.i("inve4", interval);
        } else if (time / 60000 < 60 && time / 60000 >= 1) {
            // Same idea one level up: 150,000 % 3,600,000 = 150,000, and dividing by 60,000 gives
            // 2.
            int m = (int) ((time % 3600000) / 60000);
            interval = m + "分钟前";
            LogUtils.i("inve3", interval);
        } else if (time / 3600000 < 24 && time / 3600000 >= 1) {
            // Whole hours, truncated, so 5,399,999 ms still gives 1.
            int h = (int) (time / 3600000);
            interval = h + "小时前";
            LogUtils.i("inve2", interval);
        } else if (time / 3600000 >= 24) {
            // The first 16 characters of a zero-padded input are the date plus hours and minutes,
            // so only the seconds are dropped. Input shorter than 16 characters makes substring
            // throw.
            interval = createtime.substring(0, 16);
            LogUtils.i("inve5", interval);
        }

        return interval;
    }

    /**
     * 显示最近的时间
     * @param createtime
     * @return
     */
    public static String getInterval(String createtime) {
        // Uses the same age computation and buckets as getIntervalYMSHM; only the label for ages
        // of a day or more differs.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date d1 = sd.parse(createtime, pos);
        long time = new Date().getTime() - d1.getTime();
        //时间戳(毫秒)
        LogUtils.i("inve", time + "");
        String interval = "刚刚";
        if (time / 1000 < 10 && time / 1000 >= 0) {
            interval = "刚刚";
            LogUtils.i("inve1", interval);
        } else if (time / 1000 < 60 && time / 1000 >= 10) {
            int se = (int) ((time % 60000) / 1000);
            interval = se + "秒前";
            LogUtils.i("inve4", interval);
        } else if (time / 60000 < 60 && time / 60000 >= 1) {
            int m = (int) ((time % 3600000) / 60000);
            interval = m + "分钟前";
            LogUtils.i("inve3", interval);
        } else if (time / 3600000 < 24 && time / 3600000 >= 1) {
            int h = (int) (time / 3600000);
            interval = h + "小时前";
            LogUtils.i("inve2", interval);
        } else if (time / 3600000 >= 24) {
            // Characters 5 to 15 drop both the year and the seconds, leaving "MM-dd HH:mm" for a
            // zero-padded input.
            interval = createtime.substring(5, 16);
            LogUtils.i("inve5", interval);
        }

        return interval;
    }

    /**
     * 设置时间显示格式：转化为字符串，显示 年月日时分
     *
     * @param cc_time
     * @return
     */
    public static String getStrTime_ymd_hm(String cc_time) {
        // An empty or null input and the literal text "null" all give "". Any other non-numeric
        // text makes Long.valueOf throw NumberFormatException.
        String re_StrTime = "";
        if (!TextUtils.isEmpty(cc_time)) {
            if (!"null".equals(cc_time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The value is epoch seconds; multiplying by 1000L turns it into the milliseconds
                // Date expects, e.g. 1583388000 becomes 1583388000000.
                long lcc_time = Long.valueOf(cc_time);
                re_StrTime = sdf.format(new Date(lcc_time * 1000L));
            }
        }
        return re_StrTime;
    }

    public static String formatTimeString(Context context, long when) {
        // The when argument is in epoch milliseconds. Time.set and setToNow fill year and yearDay
        // (0-based day of the year) in the default time zone, and these two fields decide the
        // label or pattern.
        Time then = new Time();
        then.set(when);
        Time now = new Time();
        now.setToNow();

        String formatStr;
        // A different year shows the full date, and a different day of the same year shows month
        // and day.
        if (then.year != now.year) {
            formatStr = "yyyy/MM/dd";
        } else if (then.yearDay != now.yearDay) {
            formatStr = "MM/dd";
        } else {
            formatStr = "HH:MM";
        }
        String temp;
        // The same day and the day before get fixed labels, so the pattern chosen above is used
        // only for older times.
        if (then.year == now.year && then.yearDay == now.yearDay) {
            temp = "今天";
        } else if (then.year == now.year && then.yearDay == now.yearDay - 1) {
            temp = "昨天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            temp = sdf.format(when);
            // A five-character result is the "MM/dd" form, and its leading zero is removed, so
            // "03/05" becomes "3/05".
            if (temp != null && temp.length() == 5 && temp.substring(0, 1).equals("0")) {
                temp = temp.substring(1);
            }
        }
        return temp;
    }


    /**
     * 设置时间显示格式：转化为字符串，显示 年月日时分秒
     *
     * @param cc_time
     * @return
     */
    public static String getStrTime_ymd_hms(String cc_time) {
        // Unlike getStrTime_ymd_hm, this has no empty or "null" guard, so such input throws
        // NumberFormatException from Long.valueOf.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    //当前时间--字符串格式显示：年月日时分秒
    public static String getNowStrTime_ymd_hm() {
        Date curDate = new Date();
        // Seconds are included, which is the same layout getTime(String) and geDealtStr parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate.getTime());
    }

    /*处理时间字符串*/
    public static String geDealtStr(String time) {
        String str = "";
        // Reformats a "yyyy-MM-dd HH:mm:ss" string as month and day with Chinese labels plus hours
        // and minutes. Returns "" when parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");
            str = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getStrTime_ymd(String cc_time) {
        // This and the formatters below share getStrTime_ymd_hms's rules: cc_time is numeric epoch
        // seconds, scaled to milliseconds before formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static String getStrTime_y(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static String getStrTime_md(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static String getStrTime_hm(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static String getStrTime_hms(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static String getNewsDetailsDate(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    /**
     * 得到当前时间总秒数（毫秒数的前10位）
     *
     * @return
     */
    public static String getTime() {

        long currentTime = System.currentTimeMillis();
        Date d = new Date(currentTime);
        long l = d.getTime();
        // Keeps the first ten digits of the millisecond count. That equals whole seconds only
        // while the count has exactly 13 digits: 1583388000123 gives "1583388000".
        return String.valueOf(l).substring(0, 10);
    }

    /**
     * 得到给定时间字符串的总毫秒数
     *
     * @return
     */
    public static long getTime(String time) {

        // Parses in the device default time zone and returns epoch milliseconds, or 0 for a time
        // that does not parse.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date parse = null;
        try {
            parse = sdFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return parse == null ? 0 : parse.getTime();
    }

    public static String getSection(String cc_time) {
        // EEEE prints the full weekday name in the default locale, after two spaces.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  EEEE");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    /**
     * 取得日期的年份
     *
     * @param c
     * @return
     */
    public static int getYear(Calendar c) {
        // A null Calendar falls back to a fresh one for the current time. getMonth, getDate,
        // getDay, getHour, getMinute and getSecond below follow the same pattern.
        if (null != c) {
            return c.get(Calendar.YEAR);
        } else {
            Calendar cd = Calendar.getInstance();
            return cd.get(Calendar.YEAR);
        }

    }

    /**
     * 取得日期的月份（从0开始）
     *
     * @param c
     * @return
     */
    public static int getMonth(Calendar c) {
        if (null != c) {
            return c.get(Calendar.MONTH);
        } else {
            Calendar cd = Calendar.getInstance();
            return cd.get(Calendar.MONTH);
        }

    }

    /*获取一下时间段日期*/

    public static String get6MonthDate() {

        Calendar calendar = Calendar.getInstance();
        // Adding months keeps the day of the month when it exists and otherwise clamps it to the
        // target month's last day, so a 31st moved into a 30-day month becomes the 30th.
        calendar.add(Calendar.MONTH, -6);

        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

        Date time = calendar.getTime();
        // yyyyMMdd is the compact form that compareDate parses; get1MonthDate, get3YearDate,
        // get10YearDate, get30YearDate and getNowDate produce the same form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(time);
    }

    public static String get1MonthDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);

        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

        Date time = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(time);
    }

    public static String get3YearDate() {
        Calendar calendar = Calendar.getInstance();

        calendar.get(Calendar.MONTH);
        // Stepping by years keeps month and day, except that February 29 becomes February 28 when
        // the target year is not a leap year.
        calendar.add(Calendar.YEAR, -3);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

        Date time = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(time);
    }

    public static String get10YearDate() {
        Calendar calendar = Calendar.getInstance();

        calendar.get(Calendar.MONTH);
        calendar.add(Calendar.YEAR, -10);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

        Date time = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(time);
    }

    public static String get30YearDate() {
        Calendar calendar = Calendar.getInstance();

        calendar.get(Calendar.MONTH);
        calendar.add(Calendar.YEAR, -30);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);

        Date time = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(time);
    }

    public static String getNowDate() {
        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * 取得日期是该月中的第几天
     *
     * @param c
     * @return
     */
    public static int getDate(Calendar c) {
        if (null != c) {
            return c.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar cd = Calendar.getInstance();
            return cd.get(Calendar.DAY_OF_MONTH);
        }

    }

    /**
     * 返回当前线程时间的是该星期，中的第几天
     *
     * @return
     */
    public static int getDay(Calendar c) {
        if (null != c) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            return c.get(Calendar.DAY_OF_WEEK);
        } else {
            Calendar cd = Calendar.getInstance();
            return cd.get(Calendar.DAY_OF_WEEK);
        }
    }

    /**
     * 返回当前线程时间的是该天，中的第几小时（12小时制）
     *
     * @return
     */
    public static int getHour(Calendar c) {
        if (null != c) {
            // HOUR is the 12-hour field, 0 to 11, so 13:00 and 1:00 both read 1.
            return c.get(Calendar.HOUR);
        } else {
            Calendar cd = Calendar.getInstance();
            return cd.get(Calendar.HOUR);
        }
    }

    /**
     * 返回当前线程时间的是该小时，中的第几分钟
     *
     * @return
     */
    public static int getMinute(Calendar c) {
        if (null != c) {
            return c.get(Calendar.MINUTE);
        } else {
            Calendar cd = Calendar.getInstance();
            return cd.get(Calendar.MINUTE);
        }
    }

    /**
     * 返回当前线程时间的是该分钟，中的第几秒
     *
     * @return
     */
    public static int getSecond(Calendar c) {
        if (null != c) {
            return c.get(Calendar.SECOND);
        } else {
            Calendar cd = Calendar.getInstance();
            return cd.get(Calendar.SECOND);
        }
    }


    /**
     * 返回给定时间前N天的时间
     *
     * @param c
     * @param N
     * @return
     */
    public static Calendar beforeNDays(Calendar c, int N) {
        // The 24L makes the product a long; in int arithmetic N = 30 would give 2,592,000,000,
        // past Integer.MAX_VALUE. Days are fixed 86,400,000 ms steps, so across a daylight-saving
        // change the local clock time shifts by an hour.
        long offset = N * 24L * 60 * 60 * 1000;
        if (null != c) {
            // The given Calendar is changed in place and the same object is returned, so the
            // caller's value is altered too.
            c.setTimeInMillis(c.getTimeInMillis() - offset);
            return c;
        } else {
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(cd.getTimeInMillis() - offset);
            return cd;
        }
    }

    /**
     * 返回给定时间后N天的时间
     *
     * @param c
     * @param N
     * @return
     */
    public static Calendar afterNDays(Calendar c, int N) {
        // Same arithmetic as beforeNDays with the sign reversed; a negative N moves backwards.
        long offset = N * 24L * 60 * 60 * 1000;
        if (null != c) {
            c.setTimeInMillis(c.getTimeInMillis() + offset);
            return c;
        } else {
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(cd.getTimeInMillis() + offset);
            return cd;
        }
    }

    /**
     * 返回给定时间昨天的时间
     *
     * @param c
     * @return
     */
    public static Calendar yesterday(Calendar c) {
        // 86,400,000 fits in an int, so a single day needs no long arithmetic.
        long offset = 24 * 60 * 60 * 1000;
        if (null != c) {
            c.setTimeInMillis(c.getTimeInMillis() - offset);
            return c;
        } else {
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(cd.getTimeInMillis() - offset);
            return cd;
        }
    }

    /**
     * 返回给定时间明天的时间
     *
     * @param c
     * @return
     */
    public static Calendar tomorrow(Calendar c) {
        long offset = 24 * 60 * 60 * 1000;
        if (null != c) {
            c.setTimeInMillis(c.getTimeInMillis() + offset);
            return c;
        } else {
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(cd.getTimeInMillis() + offset);
            return cd;
        }
    }

    /**
     * 返回给定时间before毫秒前的时间
     *
     * @param c
     * @param before 毫秒
     * @return
     */
    public static Calendar before(Calendar c, long before) {
        // Takes a raw millisecond offset and, like the day helpers, modifies a non-null c in
        // place.
        if (null != c) {
            c.setTimeInMillis(c.getTimeInMillis() - before);
            return c;
        } else {
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(cd.getTimeInMillis() - before);
            return cd;
        }
    }

    /**
     * 返回给定时间after毫秒后的时间
     *
     * @param c
     * @param after 毫秒
     * @return
     */
    public static Calendar after(Calendar c, long after) {
        if (null != c) {
            c.setTimeInMillis(c.getTimeInMillis() + after);
            return c;
        } else {
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(cd.getTimeInMillis() + after);
            return cd;
        }
    }

    /**
     * 按指定的模式格式化时间，模式可以为null
     *
     * @param c
     * @param pattern
     * @return
     */
    public static String format(Calendar c, String pattern) {
        // A null calendar means the current time, and a null or empty pattern falls back to a
        // year-month-day layout with Chinese labels and 24-hour time.
        if (null == c) {
            c = Calendar.getInstance();
        }
        if (null == pattern || pattern.equals("")) {
            pattern = "yyyy年MM月dd日 HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(c.getTime());
    }

    /**
     * Date转成Calendar
     *
     * @param d
     * @return
     */
    public static Calendar Date2Calendar(Date d) {
        // Calendar.getInstance supplies the default time zone and locale before the instant of d
        // is set.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    /**
     * Calendar转成Date
     *
     * @param c
     * @return
     */
    public static Date Calendar2Date(Calendar c) {
        return c.getTime();
    }

    /**
     * Date转成Timestamp
     *
     * @param d
     * @return
     */
    public static Timestamp Date2Timestamp(Date d) {
        return new Timestamp(d.getTime());
    }

    /**
     * Calendar转成Timestamp
     *
     * @param c
     * @return
     */
    public static Timestamp Calendar2Timestamp(Calendar c) {
        return new Timestamp(c.getTimeInMillis());
    }

    /**
     * Timestamp转成Calendar
     *
     * @param ts
     * @return
     */
    public static Calendar Timestamp2Calendar(Timestamp ts) {
        Calendar c = Calendar.getInstance();
        c.setTime(ts);
        return c;
    }

    /**
     * 获取格式化的时间字符串
     *
     * @return
     */
    public static String getTimeString() {
        return format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 时间字符串转化成日期
     *
     * @param s 格式：2007-5-9 23:04:56
     * @return 返回日期
     */
    public static Calendar pars2Calender(String s) {
        // Timestamp.valueOf accepts yyyy-[m]m-[d]d hh:mm:ss with optional fractional seconds and
        // throws IllegalArgumentException otherwise. The instant is read in the default time zone.
        java.sql.Timestamp ts = java.sql.Timestamp.valueOf(s);
        return DateTools.Timestamp2Calendar(ts);
    }

    public static String get6MonthsAgo(String date, String format) {
        // Starting from the input means a ParseException returns date unchanged rather than an
        // empty string. The *Ago methods below follow this pattern, differing only in the field
        // and amount passed to cal.add.
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            // Month steps clamp the day in the same way as in get6MonthDate.
            cal.add(Calendar.MONTH, -6);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }


    public static String getNMonthsAgo(int num, String date, String format) {
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // parse(String) may stop before the end of the text, so trailing characters are
            // ignored, and the output is rebuilt from the pattern alone.
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            // A negative num shifts forward in time.
            cal.add(Calendar.MONTH, -num);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }

    public static String get1MonthsAgo(String date, String format) {
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            cal.add(Calendar.MONTH, -1);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }


    public static String get3YearsAgo(String date, String format) {
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            cal.add(Calendar.YEAR, -3);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }

    public static String getNYearsAgo(int num, String date, String format) {
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            cal.add(Calendar.YEAR, -num);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }

    public static String get30YearsAgo(String date, String format) {
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            cal.add(Calendar.YEAR, -30);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }


    public static String get1dayAgo(String date, String format) {
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            cal.add(Calendar.DAY_OF_MONTH, -1);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }

    /**
     * Here days comes last, after format, unlike num in getNMonthsAgo and getNYearsAgo.
     */
    public static String getNdayAgo(String date, String format, int days) {
        String dateTmp = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date sourceDate = sdf.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sourceDate);

            cal.add(Calendar.DAY_OF_MONTH, -days);
            dateTmp = sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTmp;
    }

    public static int compareDate(String date1, String date2) {

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

        // Both strings are trimmed before parsing as yyyyMMdd, so surrounding spaces are allowed;
        // a null argument throws NullPointerException.
        long time1 = 0, time2 = 0;
        try {

            // A parse failure throws IllegalArgumentException instead of comparing unparsed dates.
            time1 = df.parse(date1.trim()).getTime();
            time2 = df.parse(date2.trim()).getTime();

        } catch (ParseException e) {
            throw new IllegalArgumentException("格式不正确", e);
        }
        // Returns -2, 0 or 2 rather than -1, 0 or 1, so callers must test the sign or these exact
        // values; an earlier date1 gives -2.
        return time1 < time2 ? -2 : time1 > time2 ? 2 : 0;
    }


}
