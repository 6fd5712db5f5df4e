// Stand-in for the AMap map SDK class CameraUpdate (not the vendor's code): a camera change made
// by CameraUpdateFactory and applied by AMap. Unset parts keep the current camera's value.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, AMap map) {
        if (bounds != null) {
            LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
            double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            double w = Math.max(1, Projection.width(map.view) - 2 * padding);
            double h = Math.max(1, Projection.height(map.view) - 2 * padding);
            double fit = Math.min(w / Math.max(dx, 1e-9), h / Math.max(dy, 1e-9));
            return new CameraPosition(centre, clamp((float) (Math.log(fit) / Math.log(2))));
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? clamp(zoom) : current.zoom);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
