// Stand-in for the AMap map SDK class SpatialRelationUtil (not the vendor's code).
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * The point of the line nearest to the given point (its foot on the nearest segment), paired
     * with the index of that segment's first point; null for an empty line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng point) {
        if (line == null || line.isEmpty() || point == null) {
            return null;
        }
        if (line.size() == 1) {
            return new Pair<>(0, line.get(0));
        }
        int bestIndex = 0;
        LatLng best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < line.size() - 1; i++) {
            LatLng foot = foot(line.get(i), line.get(i + 1), point);
            float d = AMapUtils.calculateLineDistance(foot, point);
            if (d < bestDistance) {
                bestDistance = d;
                bestIndex = i;
                best = foot;
            }
        }
        return new Pair<>(bestIndex, best);
    }

    /** Foot of the point on segment a-b, on a local flat projection (longitude scaled by cos lat). */
    private static LatLng foot(LatLng a, LatLng b, LatLng p) {
        double k = Math.cos(Math.toRadians(p.latitude));
        double ax = a.longitude * k, ay = a.latitude;
        double bx = b.longitude * k, by = b.latitude;
        double px = p.longitude * k, py = p.latitude;
        double dx = bx - ax, dy = by - ay;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
    }
}
