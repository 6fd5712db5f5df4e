// Stand-in for the AMap navigation SDK class AMapNaviPath (not the vendor's code). A route of the
// stand-in navigation is the straight segments from the start through the waypoints to the end:
// one step per segment, length from great-circle geometry, time at an assumed 40 km/h.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {
    /** Assumed driving speed in metres per second (40 km/h). */
    private static final double SPEED = 40 / 3.6;

    private final List<NaviLatLng> coords = new ArrayList<>();
    private final List<NaviLatLng> wayPoints;
    private final int strategy;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(NaviLatLng start, List<NaviLatLng> wayPoints, NaviLatLng end, int strategy) {
        this.wayPoints = wayPoints == null ? Collections.<NaviLatLng>emptyList() : new ArrayList<>(wayPoints);
        this.strategy = strategy;
        coords.add(start);
        coords.addAll(this.wayPoints);
        coords.add(end);
        double length = 0;
        for (int i = 1; i < coords.size(); i++) {
            length += AMapUtils.calculateLineDistance(toLatLng(coords.get(i - 1)), toLatLng(coords.get(i)));
        }
        allLength = (int) Math.round(length);
        allTime = (int) Math.round(length / SPEED);
    }

    private static LatLng toLatLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public NaviLatLng getStartPoint() {
        return coords.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coords.get(coords.size() - 1);
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoints;
    }

    public int getStepsCount() {
        return coords.size() - 1;
    }

    public int getStrategy() {
        return strategy;
    }
}
