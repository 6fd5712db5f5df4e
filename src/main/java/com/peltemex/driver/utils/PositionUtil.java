/*
 * Geographic helpers on AMap LatLng values: offsetting a point by a distance and a bearing, and
 * measuring straight-line distance through AMapUtils.
 */
package com.peltemex.driver.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class PositionUtil {

    /**
     * 赤道半径(单位m)
     */
    public static final double EARTH_RADIUS = 6378137;

    /**
     * 地球一度对应的弧长(单位m)
     */
    public static final double EARTH_ARC = 111199.0;


    /**
     * 根据一个点,移动距离和角度,求出另一个点的经纬度
     * @param center 当前点
     * @param max 最大范围
     * @param angle 角度(顺时针,正北角度为0)
     */
    public static LatLng getNewPoint(LatLng center, double max, double angle) {

		// 已知点的经度和纬度
		double longitude = center.longitude;
		double latitude = center.latitude;

		// 已知点纬度的余弦
		double cosLatitude = Math.cos(rad(latitude));

		// 移动距离和角度射线所指向的方向
		double deltaX = max * Math.sin(rad(angle)) / (EARTH_ARC * cosLatitude);
		double deltaY = max * Math.cos(rad(angle)) / EARTH_ARC;

		// Flat approximation: metres divided by metres per degree, with the longitude step scaled
		// by 1/cos(latitude). For example, 1000 m at 90° from latitude 60° moves longitude by
		// 1000/(111199*0.5) ≈ 0.018° and latitude by about 0. Near the poles cos approaches 0 and
		// the longitude step grows without bound.
		longitude += deltaX;
		latitude += deltaY;
		return new LatLng(latitude, longitude);
	}


    /**
     * 角度转弧度
     */
    public static double rad(double angle) {
        return angle * Math.PI / 180.0;
    }

    /**
     * 计算两个点之间的直线距离
     */
    public static float getLineDistance(LatLng latLng1, LatLng latLng2) {
        // 这个放回的是小数
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }
}
