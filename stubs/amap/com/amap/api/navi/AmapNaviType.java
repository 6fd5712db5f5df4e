// Stand-in for the AMap navigation SDK enum AmapNaviType (not the vendor's code).
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
