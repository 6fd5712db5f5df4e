/*
 * String helpers for dot-joined keys, two-decimal distances and hour ranges.
 */
package com.peltemex.driver.utils;

import java.text.DecimalFormat;

public class StringUtil {

    public static final String SPERRAT_CHAR = ",";

    /**
     * Joins with ".", not SPERRAT_CHAR; join("a","b") gives "a.b", and split reverses it.
     */
    public static String join(String... str) {
        StringBuilder stringBuilder = new StringBuilder();
        int len = str.length;
        for (int i = 0; i < len; i++) {
            stringBuilder.append(str[i]);
            if (i != len - 1) {
                stringBuilder.append(".");
            }
        }
        return stringBuilder.toString();
    }

    public static String[] split(String str) {
        return str.split("\\.");
    }

    /**
     * "12.5" becomes "12.50"; non-numeric input throws NumberFormatException.
     */
    public static String Distance(String distance) {
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(Float.parseFloat(distance));
    }

    // Marks the end time as next day when the end hour is earlier than the start hour
    public static String GabTimeSetting(String time) {
        // Expects "HH:mm-HH:mm": "22:00-06:00" has 22 > 6 and becomes "22:00-次日06:00", while a
        // missing "-" or ":" throws.
        String[] parts = time.split("-");
        String start = parts[0].toString();
        String end = parts[1].toString();
        if (Integer.parseInt(start.substring(0, start.indexOf(":"))) > Integer.parseInt(end.substring(0, end.indexOf(":")))) {
            return new StringBuffer().append(start).append("-").append("次日").append(end).toString();

        }
        return time;
    }
}
