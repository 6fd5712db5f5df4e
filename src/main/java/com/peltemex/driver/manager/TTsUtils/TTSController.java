/*
 * Speaks navigation guidance aloud. One shared instance holds the application context. init takes
 * the speech engine, and each navigation-text callback passes its text to speak. stopSpeaking cuts
 * off the current speech. destroy stops speech and drops the engine until init runs again. All the
 * other listener callbacks are empty, so events like route calculation, arrival or lane info
 * produce no speech.
 */
package com.peltemex.driver.manager.TTsUtils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.navi.AMapNaviListener;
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
import com.autonavi.tbt.TrafficFacilityInfo;
import com.peltemex.lib_btts.BaiduSpeech;

/**
 * 导航播报: registered as a navigation listener, it speaks the guidance texts the navigation engine
 * reports, through the app's speech engine (BaiduSpeech). Every other navigation callback is of no
 * concern to it.
 */
public class TTSController implements AMapNaviListener {
    /**
     * Made on the first getInstance call and shared by every later caller.
     */
    private static TTSController ttsManager;

    private final Context mContext;
    private BaiduSpeech mSpeech;

    private TTSController(Context context) {
        // Keeping the application context, not the caller's, stops this long-lived object from
        // holding an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * The context counts only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static TTSController getInstance(Context context) {
        if (ttsManager == null) {
            synchronized (TTSController.class) {
                if (ttsManager == null) {
                    ttsManager = new TTSController(context);
                }
            }
        }
        return ttsManager;
    }

    /**
     * Until this runs, speak and stopSpeaking do nothing, because mSpeech is null.
     */
    public void init() {
        mSpeech = BaiduSpeech.getInstance(mContext);
    }

    /**
     * Null or empty texts are dropped, as is anything arriving before init or after destroy.
     */
    private void speak(String text) {
        if (mSpeech != null && !TextUtils.isEmpty(text)) {
            mSpeech.playText(text);
        }
    }

    /**
     * Silences whatever is being spoken. Does nothing before init or after destroy.
     */
    public void stopSpeaking() {
        if (mSpeech != null) {
            mSpeech.stop();
        }
    }

    /**
     * Stops speech and lets go of the engine; a later init takes it again.
     */
    public void destroy() {
        stopSpeaking();
        mSpeech = null;
    }

    /**
     * The type argument is ignored. Both overloads speak the text the same way.
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        speak(text);
    }

    @Override
    public void onGetNavigationText(String text) {
        speak(text);
    }

    /**
     * This callback and every one below it does nothing. Implementing them only satisfies the
     * listener interface.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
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
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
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
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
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
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }
}
