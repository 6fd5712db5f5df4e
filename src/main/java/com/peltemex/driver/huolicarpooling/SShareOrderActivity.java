/*
 * Shows the child orders of one carpool order as a row of tabs over a map, with a fragment below
 * for the selected order. initData loads the child list, clamps index into it, then starts
 * navigation so that onInitNaviSuccess can plan a drive route for mDataList.get(index). It then
 * builds the tabs and opens the matching SShareOrderFragment. A second request may append a
 * recommend tab that swaps in SShareListFragment. onCalculateRouteSuccess(int[]) draws the route
 * and releases the navigation instance, and a ShareChildRefreshModel event reloads everything.
 */
package com.peltemex.driver.huolicarpooling;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.huolicarpooling.Frament.SShareListFragment;
import com.peltemex.driver.huolicarpooling.Frament.SShareOrderFragment;
import com.peltemex.driver.models.SChildOrderDetail;
import com.peltemex.driver.models.SRecommendHintModel;
import com.peltemex.driver.models.ShareChildRefreshModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.DisplayUtil;
import com.peltemex.driver.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼车 子订单列表
 */
public class SShareOrderActivity extends BaseFragmentActivity implements AMapNaviListener {
    /**
     * Tab row, rebuilt by showUserTab with one tab per child order, optionally followed by one
     * recommend tab.
     */
    private LinearLayout ll_tab;
    /**
     * Null until the first successful load; index and every tab refer to positions in this list.
     */
    private List<SChildOrderDetail.CarPool> mDataList;
    /**
     * Indicator bars in tab order, so the user tabs come first and an indicator's position equals
     * its order's position in mDataList.
     */
    private List<View> indicatorList = new ArrayList<>();
    private MapView mMapView = null;
    private AMap amap;
    /**
     * Kept so the previous route can be removed from the map before the next one is drawn.
     */
    private RouteOverLay routeOverLay;
    /**
     * Non-null from planRoute until a route is drawn in onCalculateRouteSuccess(int[]), or until
     * onDestroy.
     */
    private AMapNavi mAMapNavi;
    private int index = 0; // 当前index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_child_order);

        EventBus.getDefault().register(this);

        // The order matters: initMap needs mMapView from initViews, and amap must exist before a
        // route result is drawn.
        initViews(savedInstanceState);

        initMap();

        initData();
    }

    private void initViews(Bundle savedInstanceState) {
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);

        mMapView = (MapView) findViewById(R.id.map);
        // The map view gets the saved state so it can restore itself; it also receives every
        // lifecycle call forwarded below.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    /**
     * 加载地图
     */
    private void initMap() {
        if (amap == null) {
            amap = mMapView.getMap();
        }
        amap.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放
    }


    private void initData() {
        String orderId = getIntent().getStringExtra("orderId");

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Fetches the child orders of the order id passed in the intent; the toasts on error and
        // empty data leave the current tabs, fragment and route unchanged.
        NetUtils.getInstance().post(CarAPI.SSERVICE_CHILD_ORDER_DETAIL, params, nnid, new CommonCallback<SChildOrderDetail>() {
            @Override
            public void onSuccess(SChildOrderDetail model) {
                // A missing data object and an empty list are treated alike: the server message is
                // shown and nothing else changes.
                List<SChildOrderDetail.CarPool> carPoolList = model.getData() != null ? model.getData().getCarPoolList() : null;
                if (carPoolList == null || carPoolList.size() == 0) {
                    ToastUtil.showShort(model.getMsg());
                    return;
                }
                mDataList = carPoolList;
                // Keeps index inside the new list; for example, index 3 with a two-order list
                // becomes 1.
                if (index >= mDataList.size()) {
                    setCurrentIndex(mDataList.size() - 1);
                }
                // Only creates the navigation instance; onInitNaviSuccess reads
                // mDataList.get(index), so both must already be set, as they are just above.
                planRoute();

                showUserTab(mDataList);
                // 加载当前选中的订单
                switchOrderFragment(mDataList.get(index));
                // The recommend request uses the first child order's id, whatever tab is selected.
                Map<String, String> params = new HashMap<>();
                params.put("orderId", mDataList.get(0).getOrderId());
                NetUtils.getInstance().post(CarAPI.SRECOMMEND_ORDER, params, nnid, new CommonCallback<SRecommendHintModel>() {
                    @Override
                    public void onSuccess(SRecommendHintModel model) {
                        // A missing data object shows the message, nextShareOrder equal to 1
                        // appends the recommend tab, and any other value adds nothing.
                        if (model.getData() == null) {
                            ToastUtil.showShort(model.getMsg());
                            return;
                        } else if (model.getData().getNextShareOrder() == 1) {
                            showRecommendTab(model.getData().getNextShareDetail());
                        }
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 驾车路径规划
     */
    private void planRoute() {
        // Detaches and destroys a previous instance first, so its callbacks cannot draw a route
        // for an order that is no longer selected.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
        // Built from the application context; route planning starts later, in onInitNaviSuccess.
        mAMapNavi = AMapNavi.getInstance(HLApplication.getInstance());
        mAMapNavi.addAMapNaviListener(this);
    }

    /**
     * 切换fragment
     */
    private void switchOrderFragment(SChildOrderDetail.CarPool data) {
        // A new fragment is created on every switch, with the selected order passed as a
        // Serializable under "data".
        SShareOrderFragment fragment = new SShareOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // The commit is allowed after state is saved because this also runs from network
        // callbacks, where a plain commit would throw IllegalStateException once the activity has
        // saved its state.
        transaction.commitAllowingStateLoss();
    }

    private void switchListFragment() {
        // The list fragment receives the first child order's id under "orderId".
        SShareListFragment fragment = new SShareListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderId", mDataList.get(0).getOrderId());
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    /**
     * Stores the index without a bounds check; initData clamps it after each load.
     */
    private void setCurrentIndex(int index) {
        this.index = index;
    }

    private void showUserTab(final List<SChildOrderDetail.CarPool> list) {
        // Clears tabs and indicators together so indicatorList stays aligned with the tab row.
        ll_tab.removeAllViews();
        indicatorList.clear();
        for (int i = 0; i < list.size(); i++) {
            final SChildOrderDetail.CarPool data = list.get(i);
            RelativeLayout rl = new RelativeLayout(SShareOrderActivity.this);
            // Selecting a user tab updates the indicator, index, route and fragment.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View indicator : indicatorList) {
                        indicator.setVisibility(View.GONE);
                    }
                    // Each tab's RelativeLayout holds its own bar with this id, so the lookup
                    // within v finds only this tab's indicator.
                    View indicator = v.findViewById(R.id.share_tab_indicator);
                    indicator.setVisibility(View.VISIBLE);

                    // 获取点击当前子订单的index
                    setCurrentIndex(indicatorList.indexOf(indicator));

                    // Replans the route for the new index; the old overlay stays on the map until
                    // the new route is drawn.
                    planRoute();
                    switchOrderFragment(data);
                }
            });
            TextView tab = new TextView(SShareOrderActivity.this);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tab.setText(data.getCustomName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(tab, params);
            View indicator = new View(SShareOrderActivity.this);
            indicator.setBackgroundColor(0xffe7a93f);
            indicator.setId(R.id.share_tab_indicator);
            // The indicator is a 70 by 3 dp bar along the bottom centre of the tab.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getApplicationContext(), 70), DisplayUtil.dip2px(getApplicationContext(), 3));
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.addView(indicator, params1);
            indicatorList.add(indicator);
            // Only the tab at the current index shows its indicator.
            if (i != index) {
                indicator.setVisibility(View.GONE);
            }
            // Zero width with weight 1 gives each tab an equal share of the row.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params2.weight = 1;
            ll_tab.addView(rl, params2);
        }
    }

    /**
     * Appends a tab whose click shows the recommendation list; it never changes index, so the map
     * keeps the last selected order's route.
     */
    private void showRecommendTab(String nextShareDetail) {
        RelativeLayout rl = new RelativeLayout(SShareOrderActivity.this);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View indicator : indicatorList) {
                    indicator.setVisibility(View.GONE);
                }
                View indicator = v.findViewById(R.id.share_tab_indicator);
                indicator.setVisibility(View.VISIBLE);

                switchListFragment();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        ImageView img = new ImageView(this);
        img.setBackgroundResource(R.drawable.icon_add_order);
        layout.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The label is added only for non-empty text; otherwise the tab shows just the icon.
        if (!TextUtils.isEmpty(nextShareDetail)) {
            TextView tv = new TextView(this);
            tv.setText(nextShareDetail);
            tv.setTextColor(0xffe7a93f);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This margin is in pixels, not dp.
            params.leftMargin = 10;
            layout.addView(tv, params);
        }
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(layout, params1);

        View indicator = new View(SShareOrderActivity.this);
        indicator.setBackgroundColor(0xffe7a93f);
        indicator.setId(R.id.share_tab_indicator);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getApplicationContext(), 70), DisplayUtil.dip2px(getApplicationContext(), 3));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(indicator, params2);
        // Added after the user indicators, so indexOf in the user tab handler still matches order
        // positions.
        indicatorList.add(indicator);
        indicator.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        ll_tab.addView(rl, layoutParams);
    }

    @Override
    public void onInitNaviFailure() {
        // A failed start leaves the previous route overlay in place.
        ToastUtil.showLong("失败");
    }

    /**
     * Plans a drive route from the start to the end point of the currently selected child order.
     */
    @Override
    public void onInitNaviSuccess() {
        /*
         * strategyConvert(congestion, avoidhightspeed, cost, hightspeed, multipleroute)
         * congestion 躲避拥堵, avoidhightspeed 不走高速, cost 避免收费,
         * hightspeed 高速优先, multipleroute 多路径
         */
        int strategy = 0;
        // If strategyConvert throws, the strategy stays 0 and the route is still requested.
        try {
            // 最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(false, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
        List<NaviLatLng> eList = new ArrayList<NaviLatLng>();

        // One start and one end point are given, and null passes no waypoints.
        sList.add(new NaviLatLng(mDataList.get(index).getStartLatitude(), mDataList.get(index).getStartLongitude()));
        eList.add(new NaviLatLng(mDataList.get(index).getEndLatitude(), mDataList.get(index).getEndLongitude()));
        mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so it can
     * reload the UI directly.
     */
    public void onEventMainThread(ShareChildRefreshModel event) {
        // After a refresh, index is set to the old list's length, so the entry at that position in
        // the reloaded list is selected, or the last entry if the list is not longer. With 2 orders
        // before, index becomes 2 and the third order is opened.
        setCurrentIndex(mDataList == null ? 0 : mDataList.size());
        // Reloads the list, which clamps the index, replans the route and rebuilds all the tabs.
        initData();
    }

    /**
     * This and the other empty callbacks are required by AMapNaviListener and do nothing here.
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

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
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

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
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * A failed route calculation is ignored; the old overlay stays and the navigation instance is
     * not released.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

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
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    /**
     * This overload is empty; drawing happens in the int[] overload below.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Draws the calculated path with custom start, end and waypoint icons, fits the camera to it,
     * then releases the navigation instance.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        AMapNaviPath path = mAMapNavi.getNaviPath();
        // 获取路径规划线路，显示到地图上
        if (routeOverLay != null) {
            routeOverLay.removeFromMap();
        }
        routeOverLay = new RouteOverLay(amap, path, HLApplication.getInstance());
        routeOverLay.setTrafficLine(false);
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.icons_start));
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.icons_end));
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_pass));

        RouteOverlayOptions options = new RouteOverlayOptions();
        options.setLineWidth(30);
        routeOverLay.setRouteOverlayOptions(options);

        // One colour covers one segment spanning every coordinate; a path of 120 points gives
        // color {planRoute} and len {120}.
        int[] color = new int[1];
        int[] len = new int[1];
        color[0] = getResources().getColor(R.color.planRoute);
        len[0] = path.getCoordList().size();

        routeOverLay.addToMap(color, len);
        // Moves the camera so that the whole route is visible.
        routeOverLay.zoomToSpan();

        // The instance is released once drawn; the next planRoute creates a fresh one.
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        mAMapNavi = null;
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Unregisters from EventBus, destroys the map view and releases any navigation instance
        // that was never released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        // Non-null here when a route calculation never succeeded after the last planRoute.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must follow the activity's resume so that it keeps rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view pauses together with the activity.
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the bundle that onCreate later passes back to it.
        mMapView.onSaveInstanceState(outState);
    }
}
