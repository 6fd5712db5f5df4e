// Stand-in for the AMap map SDK class Poi (not the vendor's code): a named point, as given to the
// navigation page; the stand-in page only needs its coordinate.
package com.amap.api.maps.model;

public final class Poi {
    private final LatLng coordinate;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.coordinate = coordinate;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }
}
