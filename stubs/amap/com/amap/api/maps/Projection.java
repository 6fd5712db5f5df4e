// Stand-in for the AMap map SDK class Projection (not the vendor's code): converts between
// coordinates and screen pixels of the map view with the Web Mercator projection (256-pixel
// tiles) around the current camera. A view not laid out yet counts as 720 x 1280 pixels.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private static final int TILE = 256;
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = Math.pow(2, camera.zoom);
        double x = (worldX(point.longitude) - worldX(camera.target.longitude)) * scale + width(map.view) / 2.0;
        double y = (worldY(point.latitude) - worldY(camera.target.latitude)) * scale + height(map.view) / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = Math.pow(2, camera.zoom);
        double x = worldX(camera.target.longitude) + (point.x - width(map.view) / 2.0) / scale;
        double y = worldY(camera.target.latitude) + (point.y - height(map.view) / 2.0) / scale;
        double lng = x / TILE * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / TILE))));
        return new LatLng(lat, lng);
    }

    /** Pixel x of a longitude at zoom 0. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * TILE;
    }

    /** Pixel y of a latitude at zoom 0. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    static int width(View view) {
        return view.getWidth() > 0 ? view.getWidth() : 720;
    }

    static int height(View view) {
        return view.getHeight() > 0 ? view.getHeight() : 1280;
    }
}
