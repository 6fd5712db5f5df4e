// Stand-in for the AMap navigation SDK class NaviType (not the vendor's code).
package com.amap.api.navi.enums;

public class NaviType {
    /** Real (satellite) navigation, as opposed to the SDK's emulated drive (2). */
    public static final int GPS = 1;
}
