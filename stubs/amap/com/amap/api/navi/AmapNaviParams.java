// Stand-in for the AMap navigation SDK class AmapNaviParams (not the vendor's code): start (null
// = current position), waypoints, end and strategy for the built-in navigation page.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AmapNaviParams {
    final NaviLatLng start;
    final List<NaviLatLng> wayPoints = new ArrayList<>();
    final NaviLatLng end;
    final AmapPageType pageType;
    int routeStrategy;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = toNavi(start);
        if (ways != null) {
            for (Poi way : ways) {
                wayPoints.add(toNavi(way));
            }
        }
        this.end = toNavi(end);
        this.pageType = pageType;
    }

    private static NaviLatLng toNavi(Poi poi) {
        return poi == null || poi.getCoordinate() == null ? null
                : new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
    }

    /** Voice guidance switch; the stand-in has no voice. */
    public AmapNaviParams setUseInnerVoice(boolean useInnerVoice) {
        return this;
    }

    public AmapNaviParams setRouteStrategy(int strategy) {
        routeStrategy = strategy;
        return this;
    }
}
