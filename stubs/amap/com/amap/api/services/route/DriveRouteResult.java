// Stand-in for the AMap search SDK class DriveRouteResult (not the vendor's code). Serializable so
// that it can travel in an Intent, as the app passes it on.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult implements Serializable {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final ArrayList<DrivePath> paths;

    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = new ArrayList<>(paths);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
