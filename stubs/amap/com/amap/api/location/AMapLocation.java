// Stand-in for the AMap location SDK class AMapLocation (not the vendor's code): an Android
// Location plus the error code, address fields and location type the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** Location types as the SDK numbers them: a satellite fix, or a network (Wi-Fi) fix. */
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    int errorCode;
    int locationType;
    String address = "";
    String city = "";
    String cityCode = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
