package com.peltemex.driver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time text in the formats the screens, requests and tables use.
 */
public class DateTimeUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format.parse(text);
    }

    /**
     * "yyyyMMddHHmmss": fixed-width digits, so the push-id table can compare dates as text.
     */
    public static String formatDate(long timeMillis) {
        return format("yyyyMMddHHmmss", new Date(timeMillis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss": the time-range parameters of the GPS route query; fixed width, so
     * two results compare in time order as text.
     */
    public static String formatTime2(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * A formatTime2 text shown on the route screen as "yyyy年MM月dd日 HH:mm"; other text is
     * returned unchanged.
     */
    public static String formatGpsRouteTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            return format("yyyy年MM月dd日 HH:mm", parse("yyyy-MM-dd HH:mm:ss", time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" shown as "HH:mm"; other text is returned unchanged.
     */
    public static String format2(String time) {
        if (time == null) {
            return "";
        }
        try {
            return format("HH:mm", parse("yyyy-MM-dd HH:mm:ss", time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * A remaining time in milliseconds as "mm:ss" (negative counts as zero).
     */
    public static String transTime(int millis) {
        int secs = Math.max(0, millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", secs / 60, secs % 60);
    }

    /**
     * A date picked as "yyyy年MM月dd日" in the form the server keeps, "yyyy-MM-dd".
     */
    public static String getTimeFormat(String date) {
        return getTimeFormat(date, "yyyy年MM月dd日", "yyyy-MM-dd");
    }

    /**
     * Re-formats a date text from one pattern to another; text that does not match fromPattern
     * is returned unchanged.
     */
    public static String getTimeFormat(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            return format(toPattern, parse(fromPattern, date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getFormatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * "yyyy年MM月dd日" (so substring(5) is "MM月dd日").
     */
    public static String getFormatDate_CN(Date date) {
        return format("yyyy年MM月dd日", date);
    }

    public static Date getCurrDate() {
        return new Date();
    }

    /**
     * The same moment the given number of days later (negative: earlier).
     */
    public static Date getDateBeforeOrAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * One date per calendar day from start to end, both included, each at start's time of day.
     */
    public static List<Date> getDaysListBetweenDates(Date start, Date end) {
        List<Date> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        while (!isAfterDay(day, last)) {
            days.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static boolean isAfterDay(Calendar a, Calendar b) {
        if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR)) {
            return a.get(Calendar.YEAR) > b.get(Calendar.YEAR);
        }
        return a.get(Calendar.DAY_OF_YEAR) > b.get(Calendar.DAY_OF_YEAR);
    }
}
