package cn.zalrovex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 *
 */
public class DateUtils {

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {
        Date d = new Date();
        // A new formatter is built on each call and kept to it, since SimpleDateFormat is not
        // thread-safe. The output is 14 digits in the device's local time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sf.format(d);
    }

    /**
     * 日期转换为字符串
     */
    public static String dateToString(long date) {
        Date d = new Date(date);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sf.format(d);
    }

    /**
     * 字符串转日期
     *
     * @param date
     */
    public static long stringToDate(String date) {
        // Input must match the 14-digit format.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d = new Date();
        try {
            // On a ParseException, d keeps its initial value, so the result is the current time
            // rather than an error.
            d = sf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }
}
