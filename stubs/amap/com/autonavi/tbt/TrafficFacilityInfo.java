// Stand-in for the AMap navigation SDK class com.autonavi.tbt.TrafficFacilityInfo (not the
// vendor's code; old navigation API). The app only receives it as a listener parameter.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
