/*
 * Hosts an AMap MapView, draws a planned driving route on it, and fills a tag strip with order
 * awards. A subclass calls initMap from onCreate and then showRoute with a start, an end and
 * optional waypoints. showRoute stores the points and registers this activity as a navigation
 * listener; the engine's init callback then runs the route calculation. When the calculation
 * succeeds, the route is drawn in one color, the map zooms to it, and the navigation engine is
 * stopped and destroyed. The lifecycle overrides forward to the MapView, so initMap must have run
 * before onResume, and the subclass must assign the award views before calling initaOrderWard.
 */
package com.peltemex.driver.acitivities.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.models.SOrderDetail;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseShareActivity extends BaseFragmentActivity implements AMapNaviListener{

    //初始化规划路线
    private AMapNavi mAMapNavi;
    /**
     * Waypoints given to showRoute. When the route is calculated, an empty list is passed on as
     * null.
     */
    private List<NaviLatLng> mWayPointList;
    /**
     * Start and end points, each wrapped in a one-element list because calculateDriveRoute takes
     * lists.
     */
    private List<NaviLatLng> sList;
    private List<NaviLatLng> eList;
    private MapView mMapView;
    private AMap amap;

    /**
     * 初始化地图  mapView
     */
    public void initMap(Bundle savedInstanceState) {
        // initMap must run from onCreate before any lifecycle callback, because onResume, onPause,
        // onSaveInstanceState and onDestroy all call mMapView without a null check. It also sets
        // mInflater, which the award tags need.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // The map is fetched only once; a second call keeps the existing AMap.
        if (amap == null) {
            amap = mMapView.getMap();
        }
        amap.getUiSettings().setZoomControlsEnabled(false);
        mInflater = LayoutInflater.from(this);
    }


    @Override
    public void onInitNaviFailure() {
        ToastUtil.showShort("路径规划初始化失败");
    }

    @Override
    public void onInitNaviSuccess() {
        // strategy stays 0 if strategyConvert throws, so the route is still calculated, with the
        // default value.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(false, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算路线
        if (mWayPointList == null || mWayPointList.size() == 0) {
            // This branch is taken when showRoute got no waypoints: Arrays.asList then returns an
            // empty list, and null is passed instead.
            mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);
        } else {
            mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
        }
    }

    /**
     * Only stores the points and registers the listener. The route is calculated later, in
     * onInitNaviSuccess, once the engine reports it is ready. Each call overwrites the previous
     * points.
     */
    public void showRoute(NaviLatLng sN, NaviLatLng eN,  NaviLatLng... waypoints) {
        // Arrays.asList wraps the varargs array, so the list is fixed-size.
        mWayPointList = Arrays.asList(waypoints);
        sList = new ArrayList<>();
        eList = new ArrayList<>();
        sList.add(sN);
        eList.add(eN);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // mAMapNavi is still null if showRoute was never called.
        if (null != mAMapNavi) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    /**
     * Runs after calculateDriveRoute finishes and reads the computed path from the same navigation
     * instance.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        //计算成功后获取路线的相关信息，路线画在图上
        AMapNaviPath aMapNaviPath = mAMapNavi.getNaviPath();

        // The overlay draws onto the map from initMap, so amap must already be set.
        RouteOverLay routeOverLay = new RouteOverLay(amap, aMapNaviPath, HLApplication.getInstance());
        // 设置为true表示显示实时交通状况
        routeOverLay.setTrafficLine(false);
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icons_start));
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icons_end));
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icons_pass));
        RouteOverlayOptions options = new RouteOverlayOptions();
        options.setLineWidth(30f);
        routeOverLay.setRouteOverlayOptions(options);
        // One color covers one segment. sizes[0] is the path's full coordinate count, so a path of
        // 120 points gets sizes {120} and color {planRoute}, and all 120 points are drawn in the
        // planRoute color.
        int sizes[] = new int[1];
        sizes[0] = aMapNaviPath.getCoordList().size();
        int color[] = new int[1];
        color[0] = getResources().getColor(R.color.planRoute);
        routeOverLay.addToMap(color,sizes);

        //聚焦缩放路线
        routeOverLay.zoomToSpan();

        // 停止导航并回收资源
        mAMapNavi.stopNavi();
        // Destroying the engine after stopNavi releases it once this single route is on the map,
        // since it is used for nothing else here.
        mAMapNavi.destroy();
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }


    /**
     * Set only in initMap. getView in the award adapter uses it, so initMap must run before the
     * tags are laid out.
     */
    public LayoutInflater mInflater;

    /**
     * Shows the award strip when the order detail carries an award list, and hides all four views
     * otherwise. The four public view fields must be assigned beforehand. A non-null but empty
     * list still makes the views visible, with no tags in them.
     */
    public void initaOrderWard(SOrderDetail orderDetail) {
        if(orderDetail!=null&&orderDetail.getData().getOrderAwardList()!=null){
            aWawdFlowLayout.setVisibility(View.VISIBLE);
            awardFlowlayRl.setVisibility(View.VISIBLE);
            topAwardFlowlayView.setVisibility(View.VISIBLE);
            bottomAwardFlowlayView.setVisibility(View.VISIBLE);

            List<String> mVals=new ArrayList<>();
            for(SOrderDetail.DataBean.OrderAwardBean awardBean:orderDetail.getData().getOrderAwardList()){
                // Each tag is an HTML snippet: the description in dark blue, then the amount in
                // orange, then &#8195 (an em space) as padding. getView renders it with
                // Html.fromHtml.
                mVals.add("<font color='#1E2D42'>"+awardBean.getAwardDesc()+"</font>"+
                        " <font color='#EF9B14'>"+awardBean.getAwardAmt()+"</font>&#8195");
            }

            // The adapter builds one TextView per tag from order_wawd_flowlayout_item. Each view
            // is inflated without being attached, so the flow layout can position it itself.
            aWawdFlowLayout.setAdapter(new TagAdapter<String>(mVals) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent,
                            false);
                    tv.setText(Html.fromHtml(s));
                    return tv;
                }
            });

        }else {
            topAwardFlowlayView.setVisibility(View.GONE);
            aWawdFlowLayout.setVisibility(View.GONE);
            awardFlowlayRl.setVisibility(View.GONE);
            bottomAwardFlowlayView.setVisibility(View.GONE);
        }

    }


    /**
     * These four views are never looked up in this class. The subclass finds them in its own
     * layout and must assign them before calling initaOrderWard.
     */
    public View topAwardFlowlayView;
    public RelativeLayout awardFlowlayRl;
    public View bottomAwardFlowlayView;
    public TagFlowLayout aWawdFlowLayout;

}
