/*
 * Formats and parses dates with a fresh SimpleDateFormat per call. Server timestamps are Beijing
 * wall-clock seconds held as strings. They pass through parseTimestamp, which maps blank or
 * unparsable input to Long.MIN_VALUE. formatTimestamp then renders them in UTC, or getTimeChange
 * compares them with now shifted by the same eight hours. Millisecond values, plan date and time
 * strings and the current-date helpers all use the device's default time zone.
 */
package com.hf.FollowTheInternetFly.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具类
 * 服务器位点的 Timestamp 是北京时间的墙钟秒数（UTC 秒数 + 28800），按 UTC 格式化即得北京时间；
 * 其余日期字符串（计划日期、时分等）都用设备默认时区。
 */
public class DateUtils {

    /** 8小时的秒数 */
    private static final long HOUR_8 = 28800;
    /** 历史轨迹向前取的时长：1小时 */
    private static final long HISTORY_OFFSET_MILLIS = 60 * 60 * 1000L;

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String DATE_AND_TIME_SPACE = "yyyy-MM-dd HH:mm";
    private static final String DATE_AND_TIME = "yyyy-MM-ddHH:mm";
    private static final String CONDITION = "yyyyMMddHHmmss";

    private DateUtils() {
    }

    /**
     * A new formatter per call, since SimpleDateFormat keeps mutable parse state that concurrent
     * callers would otherwise share. Locale.US keeps digits fixed whatever the device language.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * 格式化服务器时间戳（北京时间墙钟秒数），按 UTC 输出即为北京时间
     */
    private static String formatTimestamp(String timestamp, String pattern) {
        long seconds = parseTimestamp(timestamp);
        // A blank or non-numeric timestamp gives an empty string rather than an epoch date.
        if (seconds == Long.MIN_VALUE) {
            return "";
        }
        SimpleDateFormat sdf = format(pattern);
        // UTC is used because the seconds already carry the eight-hour offset; the default zone
        // would shift them again. A timestamp of 28800 renders as "08:00:00" with the HH:mm:ss
        // pattern.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(seconds * 1000L));
    }

    private static long parseTimestamp(String timestamp) {
        if (timestamp == null || timestamp.trim().equals("")) {
            return Long.MIN_VALUE;
        }
        try {
            // Parsed as a double so values like "123.9" or "1.2E9" are accepted. The cast drops
            // the fraction, giving 123 for "123.9".
            return (long) Double.parseDouble(timestamp.trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private static String pad(int value) {
        // Zero-pads to two digits: 5 gives "05", 12 stays "12".
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * 距上报时刻过去的秒数；时间戳无效时当作已过期
     */
    public static long getTimeChange(String timestamp) {
        long seconds = parseTimestamp(timestamp);
        if (seconds == Long.MIN_VALUE) {
            // Long.MAX_VALUE makes any elapsed-time threshold treat an unreadable timestamp as
            // stale.
            return Long.MAX_VALUE;
        }
        // Adds HOUR_8 to the current UTC seconds so both sides are Beijing wall-clock seconds.
        // With now at 1000 s and a timestamp of 28700, the result is 1000 + 28800 - 28700 = 1100.
        return System.currentTimeMillis() / 1000 + HOUR_8 - seconds;
    }

    /** "HH:mm:ss" */
    public static String getFormatedTimeHMS(String timestamp) {
        return formatTimestamp(timestamp, "HH:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getFormatedTime(String timestamp) {
        return formatTimestamp(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd" */
    public static String getFormatedDate(String timestamp) {
        return formatTimestamp(timestamp, DATE);
    }

    /** "yyyy/MM/dd" */
    public static String getFormatedDate1(String timestamp) {
        return formatTimestamp(timestamp, "yyyy/MM/dd");
    }

    /** 毫秒 -> "yyyy-MM-dd" */
    public static String changeMillisToDate(long millis) {
        return format(DATE).format(new Date(millis));
    }

    /** 毫秒 -> "HH:mm" */
    public static String changeMillisToTime(long millis) {
        return format(TIME).format(new Date(millis));
    }

    /** 毫秒 -> "yyyy-MM-dd HH:mm" */
    public static String changeMillisToDateAndTimeSpace(long millis) {
        return format(DATE_AND_TIME_SPACE).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm" -> 毫秒 */
    public static long changeDateAndTimeSpaceToMillis(String dateAndTime) throws ParseException {
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into the
        // next unit instead of failing. A null argument throws from trim.
        return format(DATE_AND_TIME_SPACE).parse(dateAndTime.trim()).getTime();
    }

    /** "yyyy-MM-ddHH:mm"（去掉空格后的日期时间）-> 毫秒 */
    public static long changeDateAndTimeTomillis(String dateAndTime) throws ParseException {
        return format(DATE_AND_TIME).parse(dateAndTime.trim()).getTime();
    }

    /** "yyyy-MM-dd" -> 当天 0 点的毫秒 */
    public static long changeDateTomillis(String date) throws ParseException {
        return format(DATE).parse(date.trim()).getTime();
    }

    /** "yyyy-MM-dd" + "HH:mm" -> 毫秒 */
    public static long changeDateTomillis(String date, String time) throws ParseException {
        // Each part is trimmed and then joined with one space to match DATE_AND_TIME_SPACE.
        return format(DATE_AND_TIME_SPACE).parse(date.trim() + " " + time.trim()).getTime();
    }

    /**
     * 结束时间是否晚于开始时间，格式 "yyyy-MM-ddHH:mm"；无法解析时为 false
     */
    public static boolean isEndBigBeiginDate(String beiginDate, String endDate) {
        try {
            // Equal times give false; the end must be strictly later.
            return changeDateAndTimeTomillis(endDate) > changeDateAndTimeTomillis(beiginDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * 同一天内结束时刻是否晚于开始时刻，格式 "HH:mm"；无法解析时为 false
     */
    public static boolean isEndBigBeiginTime(String beiginTime, String endTime) {
        try {
            SimpleDateFormat sdf = format(TIME);
            // Both sides parse onto the same epoch day, so only the time of day counts: "23:00" to
            // "01:00" gives false.
            return sdf.parse(endTime.trim()).getTime() > sdf.parse(beiginTime.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /** 当前日期 "yyyy-MM-dd" */
    public static String getCurrentDate() {
        return changeMillisToDate(System.currentTimeMillis());
    }

    /** 当前时间 "HH:mm" */
    public static String getCurrentTime() {
        return changeMillisToTime(System.currentTimeMillis());
    }

    /** 昨天 "yyyy-MM-dd" */
    public static String getLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return changeMillisToDate(calendar.getTimeInMillis());
    }

    /** 一周前 "yyyy-MM-dd" */
    public static String getLastWeekDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return changeMillisToDate(calendar.getTimeInMillis());
    }

    /** 一个月前 "yyyy-MM-dd" */
    public static String getLastMonthDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so the 31st stepping back into
        // a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH, -1);
        return changeMillisToDate(calendar.getTimeInMillis());
    }

    /**
     * 历史轨迹的查询条件：一小时前到现在，"yyyyMMddHHmmss-yyyyMMddHHmmss"
     */
    public static String getCurrentTimeOffset() {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = format(CONDITION);
        // One reading of now serves both ends, so the span is exactly one hour in the device zone.
        // At 10:15:00 the two parts end in 091500 and 101500.
        return sdf.format(new Date(now - HISTORY_OFFSET_MILLIS)) + "-" + sdf.format(new Date(now));
    }

    /** 年，如 "2020" */
    public static String getCurrentYear() {
        return "" + Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 月，两位，如 "07" */
    public static String getCurrentMounth() {
        // Calendar.MONTH counts from 0, hence the + 1: January gives "01".
        return pad(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** 日，两位，如 "05" */
    public static String getCurrentDay() {
        return pad(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** 时，两位，如 "08" */
    public static String getCurrentHour() {
        return pad(getCurrentHours());
    }

    /** 分，两位，如 "05" */
    public static String getCurrentMinus() {
        return pad(getCurrentMinuss());
    }

    /** 时（0-23） */
    public static int getCurrentHours() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** 分（0-59） */
    public static int getCurrentMinuss() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 某年某月的天数列表 "01".."28/29/30/31"
     */
    public static List<String> getDay(String year, String mounth) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops today's fields, so only the year, month and day 1 set below define
        // the date. getActualMaximum then yields 28 to 31, such as 29 for February in a leap year.
        calendar.clear();
        calendar.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        calendar.set(Calendar.MONTH, Integer.parseInt(mounth.trim()) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<String>();
        for (int day = 1; day <= max; day++) {
            days.add(pad(day));
        }
        return days;
    }
}
