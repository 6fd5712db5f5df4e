// Stand-in for the AMap search SDK class BusRouteResult (not the vendor's code). The app plans drive routes
// only; the type just appears in its route listener.
package com.amap.api.services.route;

public class BusRouteResult {
}
