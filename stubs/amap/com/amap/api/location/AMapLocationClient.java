// Stand-in for the AMap location SDK class AMapLocationClient (not the vendor's code). AMap's
// fusion engine is native code; this client hands on the fixes of Android's LocationManager
// (GPS and network providers), converted to AMapLocation, to the listener on the main thread.
// The address fields come from the stand-in place table. One-shot mode gives one fix (or error
// 13 after 30 s without any), then stops; without location permission it gives error 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final long ONCE_TIMEOUT = 30000;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        stopLocation();
        started = true;
        boolean registered = false;
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                locationManager.requestLocationUpdates(provider, option.isOnceLocation() ? 0 : option.getInterval(),
                        0, fixes, Looper.getMainLooper());
                registered = true;
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // no location permission: reported below
            }
        }
        if (!registered) {
            final AMapLocation error = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
            error.errorCode = ERROR_NO_PERMISSION;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopLocation();
                    if (listener != null) {
                        listener.onLocationChanged(error);
                    }
                }
            });
            return;
        }
        if (last != null) {
            final Location lastFix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(lastFix);
                }
            });
        }
        if (option.isOnceLocation()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AMapLocation error = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
                    error.errorCode = ERROR_NO_FIX;
                    stopLocation();
                    if (listener != null) {
                        listener.onLocationChanged(error);
                    }
                }
            }, ONCE_TIMEOUT);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(fixes);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location fix) {
        if (!started) {
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        // Every fix not from the GPS provider is typed as Wi-Fi here, whereas the AMap SDK also
        // reports cell, cached and offline location types.
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI;
        if (option.isNeedAddress()) {
            PlaceTable.Place place = PlaceTable.nearest(fix.getLatitude(), fix.getLongitude(), PlaceTable.CITY_RANGE);
            if (place != null) {
                location.address = PlaceTable.addressAt(fix.getLatitude(), fix.getLongitude());
                location.city = place.city;
                location.cityCode = place.cityCode;
            }
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
