// Stand-in for the AMap search SDK class PoiItem (not the vendor's code): one place of a search
// result, title = name, snippet = street address, city code = the city's telephone area code.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String cityCode;

    public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String cityCode) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.cityCode = cityCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityCode() {
        return cityCode;
    }
}
