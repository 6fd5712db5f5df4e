/*
 * Base navigation screen that ties the AMap navigation engine and a text-to-speech controller to
 * the activity lifecycle, and answers each navigation and navigation-view callback. onCreate gets
 * the TTSController and AMapNavi instances and registers both this activity and the speech
 * controller as navigation listeners. A subclass must set mStartLatlng, mEndLatlng and
 * mAMapNaviView in its own onCreate, because onResume uses them. When the engine reports that it
 * is ready, onInitNaviSuccess asks for a driving route built from the start, end and waypoint
 * lists. onDestroy stops navigation and releases the view, the engine and the speech controller.
 */
package com.peltemex.driver.acitivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.peltemex.driver.manager.TTsUtils.TTSController;

import java.util.ArrayList;
import java.util.List;

public class BaseGaoDeActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    AMapNavi mAMapNavi;
    /**
     * Assigned by the subclass; onResume calls it without a null check, so it must be set before
     * the first resume.
     */
    AMapNaviView mAMapNaviView;

    /**
     * Passed as the waypoint argument to calculateDriveRoute; neither this class nor
     * BasicNaviActivity assigns it, so it stays null unless some other subclass sets it.
     */
    List<NaviLatLng> mWayPointList;
    /**
     * 起点经纬度列表
     */
    List<NaviLatLng> mStartList = new ArrayList<NaviLatLng>();
    /**
     * 终点经纬度列表
     */
    List<NaviLatLng> mEndList = new ArrayList<NaviLatLng>();
    /**
     * 起点经纬度
     */
    NaviLatLng mStartLatlng;
    /**
     * 终点经纬度
     */
    NaviLatLng mEndLatlng;

    /**
     * 导航播报管理类
     */
    TTSController mTtsManager;

    /**
     * requestWindowFeature must run before any setContentView, and subclasses call setContentView
     * only after super.onCreate returns.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        if (mTtsManager != null) {
            mTtsManager.init();
        }
        // 初始化导航对象
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Registering both this activity and the speech controller means each engine event reaches
        // both.
        mAMapNavi.addAMapNaviListener(this);

        mAMapNavi.addAMapNaviListener(mTtsManager);
    }

    /**
     * The start and end points are appended on every resume and the lists are never cleared, so
     * each list grows by one entry per resume; onInitNaviSuccess reads whatever the lists hold at
     * that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
        mStartList.add(mStartLatlng);
        mEndList.add(mEndLatlng);
    }

    /**
     * The null checks let pause run even if the view or speech controller was never created, and
     * stopping speech keeps it from going on while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
        if (mTtsManager != null) {
            mTtsManager.stopSpeaking();
        }
    }

    /**
     * Navigation is stopped before the engine is destroyed; the view is released first, and the
     * speech controller last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }

        if (mTtsManager != null) {
            mTtsManager.destroy();
        }
    }

    /**
     * On failure a short toast is shown and no route is requested.
     */
    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {

        /**
         * 方法: int strategyConvert(boolean congestion, boolean avoidhightspeed, boolean cost, boolean
         * hightspeed,boolean multipleroute); 参数:
         *
         * @congestion 躲避拥堵
         * @avoidhightspeed 不走高速
         * @cost 避免收费
         * @hightspeed 高速优先
         * @multipleroute 多路径
         *                说明: 以上参数都是boolean类型，其中multipleroute参数表示是否多条路线，如果为true则此策略会算出多条路线。
         *                注意: 不走高速与高速优先不能同时为true 高速优先与避免收费不能同时为true
         */
        int strategy = 0;
        // In the documented argument order, avoiding congestion is true and all other flags,
        // including multiple routes, are false, so one congestion-avoiding route is requested; if
        // the call throws, strategy stays 0 and the route is still calculated with it.
        try {
            //再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Start and end come from the lists filled by the subclass onCreate and by onResume.
        mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, strategy);
    }

    @Override
    public void onNaviCancel() {
        // Closing the screen on cancel leads to onDestroy, which stops and destroys the engine.
        finish();
    }

    /**
     * This and the other empty callbacks receive engine and view events without acting on them; a
     * subclass overrides the ones it needs.
     */
    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    @Override
    public void onCalculateRouteFailure(int error) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        //导航过程中的分析信息回调，随导航实时返回信息

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        //拥堵信息的回调

    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(final AMapNaviInfo naviInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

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
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

}
