// Stand-in for the AMap search SDK class DrivePath (not the vendor's code): a planned drive route,
// distance in metres, duration in seconds, one step per straight segment. Serializable so that it
// can travel in an Intent, as the app passes it on.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrivePath implements Serializable {
    private final float distance;
    private final long duration;
    private final ArrayList<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = new ArrayList<>(steps);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
