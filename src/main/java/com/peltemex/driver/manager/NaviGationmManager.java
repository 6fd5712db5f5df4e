/*
 * Starts turn-by-turn navigation for an order and reports the chosen route to the server.
 * naaviGation first asks the server for a route strategy. naviGation then either opens an external
 * map app picked in settings or opens the navigation SDK's built-in route page through toNavi. As
 * the AMapNavi listener, the manager samples each calculated route and posts it when the server's
 * upload flag is 1. uploadOrderId is set by naaviGation and ties those uploads and the mode logs
 * of uploadNaviMode to the order; mAMapNaviDestory tears the navigator down and clears it.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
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
import com.autonavi.tbt.TrafficFacilityInfo;
import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.models.NaviGationModel;
import com.peltemex.driver.models.NaviModel;
import com.peltemex.driver.models.UploadStrategyModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.OpenNavigationUtils;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaviGationmManager implements INaviInfoCallback, AMapNaviListener {
    private AMapNavi mAMapNavi;
    private static NaviGationmManager naviGationmManager;
    /**
     * Copied from the strategy response; a value of 1 turns on the route upload in
     * onCalculateRouteSuccess. A response without data or a failed request leaves the previous
     * value, which starts at 0 and is not reset by mAMapNaviDestory.
     */
    private int uploadStrategyFlag;
    /**
     * Set on every naaviGation call, even to an empty or null order id, and reset to an empty
     * string by mAMapNaviDestory.
     */
    private String uploadOrderId;
    /**
     * Context from the first getInstance call, used by toNavi and routePlanGaoDeToNavi;
     * naviGation's own context parameter reaches only the "baiduwz" branch.
     */
    private Context mContext;

    NaviGationmManager(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance on first use; later calls return it and ignore their context argument.
     */
    public static NaviGationmManager getInstance(Context context) {
        if (naviGationmManager == null) {
            naviGationmManager = new NaviGationmManager(context);
        }
        return naviGationmManager;
    }

    /**
     * Each call registers this manager as a listener on the AMapNavi instance and then fetches the
     * strategy asynchronously. Navigation starts from the callback, with strategy 0 whenever the
     * response is empty or the request fails.
     */
    public void naaviGation(final Context context, String orderId, final double sLatitude, final double sLongitude, final double eLatitude, final double eLongitude) {
        // The navigator is obtained with the application object, not the caller's context.
        mAMapNavi = AMapNavi.getInstance(HLApplication.getInstance());
        mAMapNavi.addAMapNaviListener(this);

        Map<String, String> params = new HashMap<>();
        // An empty or null order id sends the request with no parameters at all.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }

        // Stored before the request, so the route upload and mode logs that follow this navigation
        // carry the order id.
        uploadOrderId = orderId;
        NetUtils.getInstance().post(CarAPI.PATH_PLAYNING_STRATEGY_URL, params, null, new CommonCallback<NaviGationModel>() {
            @Override
            public void onSuccess(final NaviGationModel model) {
                if (null == model || null == model.getData()) {
                    naviGation(context, sLatitude, sLongitude, eLatitude, eLongitude, 0);
                    return;
                }
                // Stored before naviGation runs, so the route-calculation callback that follows
                // sees the flag from this response.
                uploadStrategyFlag = model.getData().getUploadStrategyFlag();
                naviGation(context, sLatitude, sLongitude, eLatitude, eLongitude, model.getData().getStrategyCode());
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                naviGation(context, sLatitude, sLongitude, eLatitude, eLongitude, 0);
            }
        });
    }

    /**
     * Logs the built-in mode, then opens the SDK route page in driving navigation. Only an end
     * point is set, with inner voice on and the given strategy, and this manager is the page
     * callback. With a null mContext the mode is still uploaded but no page opens.
     */
    public void toNavi(double endLatitude, double endLongitude, int strategy) {
        uploadNaviMode("neiZhi");
        LatLng endLatLng = new LatLng(endLatitude, endLongitude);
        // The end Poi carries only coordinates, with an empty name and id.
        Poi end = new Poi("", endLatLng, "");
        AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
        params.setUseInnerVoice(true);
        params.setRouteStrategy(strategy);
        if (mContext != null)
            AmapNaviPage.getInstance().showRouteActivity(mContext, params, NaviGationmManager.this);
    }

    /**
     * Hands only the destination and a name to the external map helper; no start point is passed.
     */
    private void routePlanGaoDeToNavi(double endLatitude, double endLongitude, String endPoiName) {
        OpenNavigationUtils.openGaoDeMap2(mContext, endPoiName, endLatitude, endLongitude);
    }

    /**
     * With the external-navigation setting on, no chosen app shows a toast and uploads nothing.
     * "gaodewz" opens with the destination only, "baiduwz" passes start and end, and any other
     * stored value opens nothing but still logs "waiZhi". With the setting off, the built-in page
     * opens with the given strategy.
     */
    public void naviGation(Context context, double sLatitude, double sLongitude, double eLatitude, double eLongitude, int strategy) {
        if (SettingsPrefHelper.readExternalNavigatioSet()) {
            if (TextUtils.isEmpty(SharedPreferencesHelper.getSettingDaoHang())) {
                ToastUtil.showShort("设置外置导航选项");
            } else {
                if (SharedPreferencesHelper.getSettingDaoHang().equals("gaodewz")) {
                    routePlanGaoDeToNavi(eLatitude, eLongitude, "");
                } else if (SharedPreferencesHelper.getSettingDaoHang().equals("baiduwz")) {
                    OpenNavigationUtils.openBaiduMap2(context, sLatitude, sLongitude, eLatitude, eLongitude);
                }
                uploadNaviMode("waiZhi");
            }
        } else {
            toNavi(eLatitude, eLongitude, strategy);
        }
    }

    /**
     * Of the listener and page callbacks below, only onCalculateRouteSuccess(AMapCalcRouteResult)
     * does work; the rest are empty and the custom view getters return null.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult t) {
        // Uploads happen only when the last strategy response set the flag to 1; with no current
        // path nothing is sent.
        if (uploadStrategyFlag == 1) {
            //上报路线
            AMapNaviPath naviPath = mAMapNavi.getNaviPath();
            if (null == naviPath) {
                return;
            }
            // Caps the number of sampled way points that come before the final coordinate.
            int maxSamples = 50;
            int stepCount = naviPath.getStepsCount();
            int coordCount = naviPath.getCoordList().size();
            //每一步取一个点
            int step = coordCount / stepCount;
            List<NaviLatLng> uploadList = new ArrayList<>();
            // Samples points evenly by coordinate index, at most about 50, plus the final
            // coordinate. With 30 steps and 900 coordinates, step is 30, and indices 0, 30, ...,
            // 870 plus 899 give 31 points. With 120 steps and 2400 coordinates, step is 20,
            // stride is 3 and sampleCount is 40, so indices 0, 60, ..., 2340 plus 2399 give 41
            // points.
            if (stepCount <= maxSamples) {
                for (int i = 0; i < stepCount; i++) {

                    uploadList.add(naviPath.getCoordList().get(i * step));
                }
                //添加终点
                uploadList.add(naviPath.getCoordList().get(coordCount - 1));
            } else {
                //对齐去数
                int stride = stepCount / maxSamples + 1;
                int sampleCount = stepCount / stride;
                // i * step * stride stays below stepCount * step, which is at most the coordinate
                // count, so every index is in range.
                for (int i = 0; i < sampleCount; i++) {
                    uploadList.add(naviPath.getCoordList().get(i * step * stride));
                }
                uploadList.add(naviPath.getCoordList().get(coordCount - 1));
            }
            // The path's own start and end points are sent apart from the sampled way points,
            // whose last entry is the final route coordinate.
            Gson gson = new Gson();
            NaviLatLng startPoint = naviPath.getStartPoint();
            UploadStrategyModel.StartPointBean startPointBean = new UploadStrategyModel.StartPointBean();
            startPointBean.setLatitude(startPoint.getLatitude());
            startPointBean.setLongitude(startPoint.getLongitude());
            NaviLatLng endPoint = naviPath.getEndPoint();
            UploadStrategyModel.EndPointBean endPointBean = new UploadStrategyModel.EndPointBean();
            endPointBean.setLatitude(endPoint.getLatitude());
            endPointBean.setLongitude(endPoint.getLongitude());
            List<UploadStrategyModel.WayPointsBean> wayPointsBeans = new ArrayList<>();
            for (NaviLatLng naviLatLng : uploadList) {
                UploadStrategyModel.WayPointsBean waBean = new UploadStrategyModel.WayPointsBean();
                waBean.setLatitude(naviLatLng.getLatitude());
                waBean.setLongitude(naviLatLng.getLongitude());
                wayPointsBeans.add(waBean);
            }
            // Length is divided by 1000 as a double, so 12345 becomes 12.345; time uses integer
            // division by 60, so 3599 becomes 59.
            UploadStrategyModel.Builder builder = new UploadStrategyModel.Builder()
                    .setOrderId(uploadOrderId)
                    .setStrategy(naviPath.getStrategy())
                    .setAllLength(naviPath.getAllLength() * 1.0 / 1000)
                    .setAllTime(naviPath.getAllTime() / 60)
                    .setStartPoint(startPointBean)
                    .setEndPoint(endPointBean)
                    .setWayPoints(wayPointsBeans);
            builder.build();

            // The builder is serialized with Gson and posted as JSON, and both outcomes of the
            // request are ignored.
            NetUtils.getInstance().postJson(CarAPI.DRIVE_UPLOAD_STRATEGY, gson.toJson(builder), null, new CommonCallback<CommonBean>() {
                @Override
                public void onSuccess(final CommonBean model) {

                }

                @Override
                public void onError(int code, Exception e, String msg) {

                }
            });
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    /**
     * Does nothing when no navigator exists. Otherwise it stops navigation, destroys the
     * navigator, nulls it so the next naaviGation obtains a fresh one, and clears the order id.
     */
    public void mAMapNaviDestory() {
        if (null != mAMapNavi) {
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
            uploadOrderId = "";
        }
    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onStrategyChanged(int i) {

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
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreainfos) {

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
    public void showLaneInfo(AMapLaneInfo laneInfo) {

    }

    @Override
    public void hideLaneInfo() {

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

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    /**
     * Posts a log record with the current uploadOrderId and the mode label, as a JSON string under
     * "data"; the reply is ignored. toNavi sends "neiZhi" and naviGation's external branch sends
     * "waiZhi"; before any naaviGation call the order id is null.
     */
    public void uploadNaviMode(String naviInfo) {
        NaviModel model = new NaviModel();
        model.setOrderId(uploadOrderId);
        model.setNaviInfo(naviInfo);
        Map<String, String> params = new HashMap<>();
        params.put("data", JSON.toJSONString(model));
        NetUtils.getInstance().post(CarAPI.UPLOAD_LOG_URL, params, null, new CommonCallback<CommonBean>() {
            @Override
            public void onSuccess(final CommonBean model) {

            }

            @Override
            public void onError(int code, Exception e, String msg) {

            }
        });
    }

    @Override
    public void onMapTypeChanged(int mapTypeIndex) {

    }

    @Override
    public void onStopSpeaking() {

    }

}
