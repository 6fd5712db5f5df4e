// Part of the AMap stand-in (not an SDK class): the small place table that the stand-in POI
// search, reverse geocoding and location address fields look up, in place of AMap's online
// services. A dozen well-known places of one city (Hangzhou), AMap (GCJ-02) coordinates.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    public static final class Place {
        public final String name, address, district, adcode;
        public final double lat, lng;
        public final String province = "浙江省", city = "杭州市", cityCode = "0571";

        Place(String name, String district, String address, String adcode, double lat, double lng) {
            this.name = name;
            this.district = district;
            this.address = address;
            this.adcode = adcode;
            this.lat = lat;
            this.lng = lng;
        }

        String formatAddress() {
            return province + city + district + address;
        }

        public PoiItem toPoiItem() {
            return new PoiItem(new LatLonPoint(lat, lng), name, address, cityCode);
        }

        public float distanceTo(double lat, double lng) {
            return AMapUtils.calculateLineDistance(new LatLng(this.lat, this.lng), new LatLng(lat, lng));
        }
    }

    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("杭州东站", "上城区", "天城路1号", "330102", 30.290850, 120.212560),
            new Place("杭州站", "上城区", "环城东路1号", "330102", 30.243460, 120.182860),
            new Place("湖滨银泰in77", "上城区", "延安路258号", "330102", 30.254050, 120.163150),
            new Place("浙大一院庆春院区", "上城区", "庆春路79号", "330102", 30.255860, 120.176420),
            new Place("杭州市民中心", "上城区", "解放东路18号", "330102", 30.244870, 120.211030),
            new Place("武林广场", "拱墅区", "武林广场1号", "330105", 30.274760, 120.163720),
            new Place("断桥残雪", "西湖区", "北山街", "330106", 30.259290, 120.152010),
            new Place("浙江大学玉泉校区", "西湖区", "浙大路38号", "330106", 30.263690, 120.123020),
            new Place("西溪国家湿地公园", "西湖区", "天目山路518号", "330106", 30.270120, 120.064030),
            new Place("杭州奥体中心体育场", "滨江区", "飞虹路3号", "330108", 30.229340, 120.229150),
            new Place("杭州萧山国际机场", "萧山区", "空港大道", "330109", 30.235150, 120.432940),
            new Place("杭州西站", "余杭区", "良睦路与荆长大道交叉口", "330110", 30.342110, 119.995070)));

    /** A point within this distance (metres) of a place of the table lies in the table's city. */
    public static final float CITY_RANGE = 30000;
    /** A point within this distance (metres) of a place takes that place's street address. */
    private static final float STREET_RANGE = 1000;

    private PlaceTable() {
    }

    /**
     * The formatted address of a point: province, city and district of the nearest place, plus its
     * street address when the point lies within 1 km of it; null outside the city.
     */
    public static String addressAt(double lat, double lng) {
        Place p = nearest(lat, lng, CITY_RANGE);
        if (p == null) {
            return null;
        }
        return p.distanceTo(lat, lng) <= STREET_RANGE ? p.formatAddress() : p.province + p.city + p.district;
    }

    /** Places within the radius (metres) of the point, nearest first. */
    public static List<Place> within(final double lat, final double lng, float radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (p.distanceTo(lat, lng) <= radius) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return found;
    }

    /** The nearest place within the radius (metres), or null. */
    public static Place nearest(double lat, double lng, float radius) {
        List<Place> found = within(lat, lng, radius);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Places whose name, district or address contains the keyword, in table order. */
    public static List<Place> search(String keyword) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String k = keyword.trim();
        for (Place p : PLACES) {
            if (p.name.contains(k) || p.district.contains(k) || p.address.contains(k)) {
                found.add(p);
            }
        }
        return found;
    }
}
