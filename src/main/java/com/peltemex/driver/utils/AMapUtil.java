package com.peltemex.driver.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Map helpers: search points to map points, and route length and duration as text.
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Metres as text: under 10 km with one decimal ("3.5公里"), from 10 km whole kilometres
     * ("12公里"), under 1 km whole metres ("850米").
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 10000) {
            return (lenMeter / 1000) + "公里";
        }
        if (lenMeter >= 1000) {
            int tenths = lenMeter / 100;
            if (tenths % 10 == 0) {
                return (tenths / 10) + "公里";
            }
            return (tenths / 10) + "." + (tenths % 10) + "公里";
        }
        return lenMeter + "米";
    }

    /**
     * Seconds as text: "1小时25分钟", "25分钟", or "30秒" under a minute.
     */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            int hour = second / 3600;
            int minute = (second % 3600) / 60;
            return minute == 0 ? hour + "小时" : hour + "小时" + minute + "分钟";
        }
        if (second >= 60) {
            return (second / 60) + "分钟";
        }
        return second + "秒";
    }
}
