// Stand-in for the AMap map SDK class MovingPointOverlay (not the vendor's code): moves a marker
// along a line at an even speed over the total duration, on the main thread in 100 ms steps,
// turning it to the heading of the current segment (the SDK's rotate angle runs
// counter-clockwise). After each step the move listener gets the distance (metres) left to the
// end; at the end it gets 0 and the move stops.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores in cumulative the distance from the first point to each point. Each tick turns the
 * elapsed time into distance travelled, walks to the segment holding that distance and
 * interpolates the marker between the segment's ends. stopMove adds the time moved so far to
 * elapsedBefore, so startSmoothMove resumes where the move stopped; setPoints and reaching the end
 * reset it to zero.
 */
public class MovingPointOverlay {
    private static final long STEP = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker marker;
    private final List<LatLng> points = new ArrayList<>();
    private float[] cumulative = new float[0];
    private long totalMillis = 0;
    private long elapsedBefore;
    private long startedAt;
    private boolean moving;
    private MoveListener moveListener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> newPoints) {
        stopMove();
        points.clear();
        points.addAll(newPoints);
        cumulative = new float[points.size()];
        for (int i = 1; i < points.size(); i++) {
            cumulative[i] = cumulative[i - 1] + AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        }
        elapsedBefore = 0;
        if (marker != null && !points.isEmpty()) {
            marker.setPosition(points.get(0));
        }
    }

    /** Total duration in seconds. */
    public void setTotalDuration(int seconds) {
        totalMillis = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void startSmoothMove() {
        if (moving || points.size() < 2) {
            return;
        }
        moving = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(step, STEP);
    }

    public void stopMove() {
        if (moving) {
            elapsedBefore += SystemClock.uptimeMillis() - startedAt;
            moving = false;
            handler.removeCallbacks(step);
        }
    }

    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void destroy() {
        stopMove();
        moveListener = null;
        marker = null;
    }

    private void tick() {
        if (!moving || marker == null) {
            return;
        }
        float total = cumulative[cumulative.length - 1];
        long elapsed = elapsedBefore + SystemClock.uptimeMillis() - startedAt;
        float fraction = totalMillis <= 0 ? 1 : Math.min(1f, elapsed / (float) totalMillis);
        float travelled = total * fraction;
        int i = 0;
        while (i < points.size() - 2 && cumulative[i + 1] < travelled) {
            i++;
        }
        LatLng a = points.get(i), b = points.get(i + 1);
        float segment = cumulative[i + 1] - cumulative[i];
        double t = segment <= 0 ? 1 : Math.min(1, (travelled - cumulative[i]) / segment);
        marker.setPosition(new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude)));
        double k = Math.cos(Math.toRadians(a.latitude));
        double heading = Math.toDegrees(Math.atan2((b.longitude - a.longitude) * k, b.latitude - a.latitude));
        marker.setRotateAngle((float) ((360 - heading) % 360));
        boolean done = fraction >= 1;
        if (done) {
            moving = false;
            elapsedBefore = 0;
        } else {
            handler.postDelayed(step, STEP);
        }
        if (moveListener != null) {
            moveListener.move(done ? 0 : total - travelled);
        }
    }

    public interface MoveListener {
        void move(double distance);
    }
}
