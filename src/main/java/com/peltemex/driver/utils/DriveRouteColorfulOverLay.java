/*
 * Puts a driving route on an AMap. addToMap builds a start-to-end point list from each step's
 * polyline, then draws it either as one default-coloured line or as separate lines per traffic
 * segment, and adds markers for step starts, through points, the start and the end. Every marker
 * and polyline it creates is kept in mMarkers and mPolylines, so that removeFromMap can take them
 * all off. zoomToSpan frames the start, end and step points on its own, and the two setters only
 * take effect on a later addToMap call.
 */
package com.peltemex.driver.utils;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.peltemex.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: start and end markers, the route line (coloured by traffic
 * state when colourful lines are on and the steps carry traffic data), and optionally a marker at
 * the start of each step. removeFromMap takes off everything it added.
 */
public class DriveRouteColorfulOverLay {

    private static final float LINE_WIDTH = 18f;
    private static final int COLOR_DEFAULT = Color.parseColor("#537edc");
    private static final int COLOR_SMOOTH = Color.parseColor("#00b514");
    private static final int COLOR_SLOW = Color.parseColor("#ffb400");
    private static final int COLOR_JAM = Color.parseColor("#f21c1c");
    private static final int COLOR_SEVERE_JAM = Color.parseColor("#a10101");

    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLonPoint> mThroughPoints;

    private boolean mNodeIconVisible = true;
    private boolean mColorfulLine = true;

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();

    public DriveRouteColorfulOverLay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                                     List<LatLonPoint> throughPoints) {
        mAMap = aMap;
        mDrivePath = path;
        // Start and end may be null. Each later use checks for this, so the route then simply has
        // no start or end point or marker.
        mStart = start == null ? null : AMapUtil.convertToLatLng(start);
        mEnd = end == null ? null : AMapUtil.convertToLatLng(end);
        mThroughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        mColorfulLine = colorful;
    }

    public void addToMap() {
        if (mAMap == null || mDrivePath == null) {
            return;
        }
        List<DriveStep> steps = mDrivePath.getSteps();
        if (steps == null) {
            steps = new ArrayList<>();
        }
        List<LatLng> whole = new ArrayList<>();
        if (mStart != null) {
            whole.add(mStart);
        }
        // Set when any step has TMC segments; it decides which of the two drawing modes below is
        // used.
        boolean traffic = false;
        for (DriveStep step : steps) {
            List<LatLng> stepPoints = toLatLngs(step.getPolyline());
            // A step marker uses the default icon and sits at the first point of the step's
            // polyline. A step with no points gets no marker.
            if (mNodeIconVisible && !stepPoints.isEmpty()) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(stepPoints.get(0))));
            }
            whole.addAll(stepPoints);
            if (step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                traffic = true;
            }
        }
        if (mEnd != null) {
            whole.add(mEnd);
        }

        // In traffic mode each step is drawn on its own: steps without TMC data in the default
        // colour, and the rest as one line per TMC segment, coloured by its status. Unlike the
        // single line of the else branch, the start and end points are not joined to the route
        // here.
        if (mColorfulLine && traffic) {
            for (DriveStep step : steps) {
                List<TMC> tmcs = step.getTMCs();
                if (tmcs == null || tmcs.isEmpty()) {
                    addLine(toLatLngs(step.getPolyline()), COLOR_DEFAULT);
                    continue;
                }
                for (TMC tmc : tmcs) {
                    addLine(toLatLngs(tmc.getPolyline()), trafficColor(tmc.getStatus()));
                }
            }
        } else {
            addLine(whole, COLOR_DEFAULT);
        }

        // Through points are only marked; they are never part of any line.
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(point))));
            }
        }
        if (mStart != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))));
        }
        if (mEnd != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))));
        }
    }

    /**
     * The results of addMarker and addPolyline are stored without checks, so entries are
     * null-checked here. Clearing both lists makes a second call do nothing.
     */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        mMarkers.clear();
        for (Polyline polyline : mPolylines) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        mPolylines.clear();
    }

    /**
     * Moves the camera so the whole route (start, end and every route point) is in view.
     */
    public void zoomToSpan() {
        if (mAMap == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // count leaves the camera unmoved when there are no start, end or step points; 100 is the
        // padding passed with the bounds.
        int count = 0;
        if (mStart != null) {
            builder.include(mStart);
            count++;
        }
        if (mEnd != null) {
            builder.include(mEnd);
            count++;
        }
        if (mDrivePath != null && mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                for (LatLng point : toLatLngs(step.getPolyline())) {
                    builder.include(point);
                    count++;
                }
            }
        }
        if (count > 0) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    private void addLine(List<LatLng> points, int color) {
        // Fewer than two points make no line, so an empty step or a single-point TMC segment is
        // skipped and never enters mPolylines.
        if (points.size() < 2) {
            return;
        }
        mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(points).width(LINE_WIDTH).color(color)));
    }

    /**
     * Each status text listed in the switch has its own colour. Null and any other text get the
     * default colour, the same one used for steps without traffic data.
     */
    private static int trafficColor(String status) {
        if (status == null) {
            return COLOR_DEFAULT;
        }
        switch (status) {
            case "畅通":
                return COLOR_SMOOTH;
            case "缓行":
                return COLOR_SLOW;
            case "拥堵":
                return COLOR_JAM;
            case "严重拥堵":
                return COLOR_SEVERE_JAM;
            default:
                return COLOR_DEFAULT;
        }
    }

    /**
     * A null polyline becomes an empty list, so callers never need a null check.
     */
    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> result = new ArrayList<>();
        if (points != null) {
            for (LatLonPoint point : points) {
                result.add(AMapUtil.convertToLatLng(point));
            }
        }
        return result;
    }
}
