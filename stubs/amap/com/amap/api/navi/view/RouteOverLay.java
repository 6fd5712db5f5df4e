// Stand-in for the AMap navigation SDK class RouteOverLay (not the vendor's code; old navigation
// API): puts a navigation route on the stand-in AMap as a line along its coordinates plus start,
// end and waypoint markers, and takes them off again. The bitmaps and traffic switch only matter
// for drawing and are accepted as they are.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private static final int ZOOM_PADDING = 100;

    private final AMap map;
    private final AMapNaviPath path;
    private RouteOverlayOptions options = new RouteOverlayOptions();
    private Polyline line;
    private final List<Marker> markers = new ArrayList<>();

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    public void setTrafficLine(boolean enabled) {
    }

    public void setStartPointBitmap(Bitmap bitmap) {
    }

    public void setEndPointBitmap(Bitmap bitmap) {
    }

    public void setWayPointBitmap(Bitmap bitmap) {
    }

    /** Adds the route; the line takes the first colour given (the stand-in draws no traffic sections). */
    public void addToMap(int[] colors, int[] indexes) {
        removeFromMap();
        if (path == null) {
            return;
        }
        PolylineOptions lineOptions = new PolylineOptions().addAll(points()).width(options.getLineWidth());
        if (colors != null && colors.length > 0) {
            lineOptions.color(colors[0]);
        }
        line = map.addPolyline(lineOptions);
        markers.add(map.addMarker(new MarkerOptions().position(toLatLng(path.getStartPoint()))));
        for (NaviLatLng way : path.getWayPoint()) {
            markers.add(map.addMarker(new MarkerOptions().position(toLatLng(way))));
        }
        markers.add(map.addMarker(new MarkerOptions().position(toLatLng(path.getEndPoint()))));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera so that the whole route shows. */
    public void zoomToSpan() {
        if (path == null) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng p : points()) {
            bounds.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), ZOOM_PADDING));
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(toLatLng(p));
        }
        return points;
    }

    private static LatLng toLatLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
