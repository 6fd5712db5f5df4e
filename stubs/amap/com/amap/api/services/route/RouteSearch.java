// Stand-in for the AMap search SDK class RouteSearch (not the vendor's code). AMap's route
// planning is an online service; this one answers a drive route query on the main thread with
// one path made of the straight segments from the start through the passing points to the end:
// length from great-circle geometry, duration at an assumed 40 km/h. Code 1000, or 1901 (invalid
// parameter) when the start or end is missing. The mode, avoid areas and avoid road are not used.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    private static final int SUCCESS = 1000;
    private static final int INVALID_PARAMETER = 1901;
    /** Assumed driving speed in metres per second (40 km/h). */
    private static final double SPEED = 40 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(() -> {
            FromAndTo ft = query.fromAndTo;
            if (ft == null || ft.from == null || ft.to == null) {
                if (listener != null) {
                    listener.onDriveRouteSearched(null, INVALID_PARAMETER);
                }
                return;
            }
            List<LatLonPoint> points = new ArrayList<>();
            points.add(ft.from);
            if (query.passedBy != null) {
                points.addAll(query.passedBy);
            }
            points.add(ft.to);
            List<DriveStep> steps = new ArrayList<>();
            float distance = 0;
            for (int i = 1; i < points.size(); i++) {
                LatLonPoint a = points.get(i - 1), b = points.get(i);
                distance += AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                        new LatLng(b.getLatitude(), b.getLongitude()));
                steps.add(new DriveStep(Arrays.asList(a, b)));
            }
            DrivePath path = new DrivePath(distance, Math.round(distance / SPEED), steps);
            List<DrivePath> paths = new ArrayList<>();
            paths.add(path);
            if (listener != null) {
                listener.onDriveRouteSearched(new DriveRouteResult(ft.from, ft.to, paths), SUCCESS);
            }
        });
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedByPoints == null ? null : new ArrayList<>(passedByPoints);
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
