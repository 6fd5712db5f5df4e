// Stand-in for the AMap navigation SDK class AMapNavi (not the vendor's code). The routing and
// guidance engine is native code; this one plans a route as the straight segments from the start
// through the waypoints to the end (see AMapNaviPath) and calls the listeners on the main thread:
// onInitNaviSuccess after a listener is added, onCalculateRouteSuccess (both forms) or
// onCalculateRouteFailure after a calculation, onStartNavi after startNavi. Routes "from here"
// start at Android's last known location. destroy() drops the instance and its listeners; the
// next getInstance makes a new one. No guidance runs after startNavi (no position, voice or
// arrival callbacks).
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** The SDK's route failure codes for a missing or bad start and end. */
    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean destroyed;
    private int nextRouteId = 12;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || destroyed || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * The stand-in's strategy code: one bit per preference (1 avoid congestion, 2 no highways,
     * 4 avoid tolls, 8 prefer highways, 16 several routes). The stand-in plans the same straight
     * route for every strategy and only hands the code back in AMapNaviPath.getStrategy().
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** Plans from the first start to the first end through the waypoints (may be null). */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (destroyed) {
            return false;
        }
        route(first(from), wayPoints, first(to), strategy, null, false);
        return true;
    }

    /** Plans from the current position. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (destroyed) {
            return false;
        }
        route(currentPosition(false), wayPoints, first(to), strategy, null, false);
        return true;
    }

    /** Used by the stand-in AmapNaviPage: plans (from here when start is null), then may start. */
    void routeForPage(NaviLatLng start, List<NaviLatLng> wayPoints, NaviLatLng end, int strategy,
                      INaviInfoCallback page, boolean startAfter) {
        route(start != null ? start : currentPosition(false), wayPoints, end, strategy, page, startAfter);
    }

    private void route(final NaviLatLng start, final List<NaviLatLng> wayPoints, final NaviLatLng end,
                       final int strategy, final INaviInfoCallback page, final boolean startAfter) {
        handler.post(() -> {
            if (start == null || end == null) {
                int code = start == null ? ERROR_START_POINT : ERROR_END_POINT;
                AMapCalcRouteResult result = new AMapCalcRouteResult();
                for (AMapNaviListener l : snapshot()) {
                    if (listeners.contains(l)) {
                        l.onCalculateRouteFailure(code);
                    }
                    if (listeners.contains(l)) {
                        l.onCalculateRouteFailure(result);
                    }
                }
                if (page != null) {
                    page.onCalculateRouteFailure(code);
                }
                return;
            }
            naviPath = new AMapNaviPath(start, wayPoints, end, strategy);
            int[] ids = {nextRouteId++};
            AMapCalcRouteResult result = new AMapCalcRouteResult();
            for (AMapNaviListener l : snapshot()) {
                if (listeners.contains(l)) {
                    l.onCalculateRouteSuccess(ids);
                }
                if (listeners.contains(l)) {
                    l.onCalculateRouteSuccess(result);
                }
            }
            if (page != null) {
                page.onCalculateRouteSuccess(ids);
                if (startAfter && startNavi(NaviType.GPS)) {
                    handler.post(() -> page.onStartNavi(NaviType.GPS));
                }
            }
        });
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public boolean startNavi(final int type) {
        if (destroyed || naviPath == null) {
            return false;
        }
        handler.post(() -> {
            for (AMapNaviListener l : snapshot()) {
                if (listeners.contains(l)) {
                    l.onStartNavi(type);
                }
            }
        });
        return true;
    }

    public void stopNavi() {
    }

    /** Whether Android has a satellite fix. */
    public boolean isGpsReady() {
        return currentPosition(true) != null;
    }

    public void destroy() {
        destroyed = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private List<AMapNaviListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    private static NaviLatLng first(List<NaviLatLng> points) {
        return points == null || points.isEmpty() ? null : points.get(0);
    }

    /** Android's newest last known fix (satellite only, or satellite and network). */
    private NaviLatLng currentPosition(boolean gpsOnly) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        String[] providers = gpsOnly ? new String[]{LocationManager.GPS_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                if (lm.getAllProviders().contains(provider)) {
                    Location fix = lm.getLastKnownLocation(provider);
                    if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                        best = fix;
                    }
                }
            } catch (SecurityException e) {
                // no location permission: no position
            }
        }
        return best == null ? null : new NaviLatLng(best.getLatitude(), best.getLongitude());
    }
}
