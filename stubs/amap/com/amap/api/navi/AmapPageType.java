// Stand-in for the AMap navigation SDK enum AmapPageType (not the vendor's code).
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
