/*
 * Stand-in for the maker's date helper (com.lanlarel.utils.DateUtil), written from the app's
 * callers: dates as "yyyy-MM-dd", date-times as "yyyy-MM-dd HH:mm:ss". Text that does not parse
 * gives null instead of an exception.
 */
package com.lanlarel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime_YMDMS(Date date) {
        return new SimpleDateFormat(YMDMS, Locale.CHINA).format(date);
    }

    /**
     * 格式化为 yyyy-MM-dd
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat(YMD, Locale.CHINA).format(date);
    }

    /**
     * 解析 yyyy-MM-dd，解析不了返回null
     */
    public static Date getDate(String str) {
        return parse(YMD, str);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss，解析不了返回null
     */
    public static Date getDate_YMDMS(String str) {
        return parse(YMDMS, str);
    }

    private static Date parse(String pattern, String str) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
