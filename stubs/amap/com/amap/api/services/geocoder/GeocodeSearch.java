// Stand-in for the AMap search SDK class GeocodeSearch (not the vendor's code). AMap's geocoder
// is an online service; this one answers reverse geocoding from the stand-in place table
// (PlaceTable), on the main thread, with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinate type: AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    /** POIs are listed from at least this far around the point (metres). */
    private static final float MIN_POI_RADIUS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address of the point (see PlaceTable.addressAt) and the places around it, nearest first.
     * Outside the table's city the address fields are null and the list is empty.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(() -> {
            LatLonPoint p = query.getPoint();
            PlaceTable.Place nearest = PlaceTable.nearest(p.getLatitude(), p.getLongitude(), PlaceTable.CITY_RANGE);
            List<PoiItem> pois = new ArrayList<>();
            for (PlaceTable.Place place : PlaceTable.within(p.getLatitude(), p.getLongitude(),
                    Math.max(MIN_POI_RADIUS, query.getRadius()))) {
                pois.add(place.toPoiItem());
            }
            RegeocodeAddress address = new RegeocodeAddress(
                    PlaceTable.addressAt(p.getLatitude(), p.getLongitude()),
                    nearest == null ? null : nearest.province, nearest == null ? null : nearest.city, pois);
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
