// Stand-in for the AMap search SDK class GeocodeResult (not the vendor's code). The app does no
// forward geocoding; the type only appears in its listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
