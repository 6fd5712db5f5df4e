// Stand-in for the AMap navigation SDK interface INaviInfoCallback (not the vendor's code): the
// callbacks of the built-in navigation page, as the app's implementer overrides them. The
// stand-in page calls onCalculateRouteSuccess/Failure and onStartNavi.
package com.amap.api.navi;

import android.view.View;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean isEmulatorNavi);

    void onStartNavi(int type);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();

    void onReCalculateRoute(int type);

    void onExitPage(int type);

    void onStrategyChanged(int strategy);

    void onArrivedWayPoint(int wayId);

    void onMapTypeChanged(int type);

    View getCustomMiddleView();

    View getCustomNaviView();

    View getCustomNaviBottomView();
}
