// Stand-in for the AMap navigation SDK class RouteOverlayOptions (not the vendor's code).
package com.amap.api.navi.model;

public class RouteOverlayOptions {
    private float lineWidth = 40;

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
