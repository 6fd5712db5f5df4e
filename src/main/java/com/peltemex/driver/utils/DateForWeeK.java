/*
 * Turns epoch milliseconds into a weekday name in the device's default time zone.
 */
package com.peltemex.driver.utils;

import java.util.Calendar;

/**
 * The weekday of a moment, as "星期一" ... "星期日".
 */
public class DateForWeeK {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getWeek(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // DAY_OF_WEEK runs from 1, Sunday, to 7.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
