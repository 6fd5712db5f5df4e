// Stand-in for the AMap navigation SDK class AMapNaviCameraInfo (not the vendor's code). The app only receives it
// as a listener parameter and reads nothing from it.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
