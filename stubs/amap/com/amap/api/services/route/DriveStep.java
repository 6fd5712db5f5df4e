// Stand-in for the AMap search SDK class DriveStep (not the vendor's code): one straight segment
// of a stand-in drive route, for the app's own route overlay to draw. It carries no traffic
// sections (getTMCs is empty).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriveStep implements Serializable {
    private final ArrayList<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = new ArrayList<>(polyline);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTMCs() {
        return Collections.emptyList();
    }
}
