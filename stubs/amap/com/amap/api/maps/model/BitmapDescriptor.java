// Stand-in for the AMap map SDK class BitmapDescriptor (not the vendor's code): an icon. The
// stand-in map draws nothing, so it holds nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
