/*
 * Shows one shared-ride order's child orders: it fetches the order detail for the intent's orderId
 * and builds one tab per carpool entry, plus an optional recommend tab. It shows a detail fragment
 * for the selected entry and draws that entry's driving route on the map. Control runs from
 * initData through the server callback, which sets mDataList and clamps index, then to planRoute
 * and the navi listener callbacks onInitNaviSuccess and onCalculateRouteSuccess. The tabs, the
 * click handlers and the route calculation all share index, mDataList and indicatorList. A refresh
 * event sets index and reloads everything.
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

import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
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
import com.peltemex.driver.huolicarpooling.Frament.SServiceChildOrderFragment;
import com.peltemex.driver.huolicarpooling.Frament.SShareListFragment;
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

public class SServiceChildOrderActivity extends BaseFragmentActivity implements AMapNaviListener {
    /**
     * Holds one indicator bar per tab in the order the tabs were added, so a bar's position here
     * equals its tab's position in ll_tab.
     */
    private List<View> indicatorList = new ArrayList<>();
    private LinearLayout ll_tab;
    private MapView mMapView = null;
    private AMap amap;
    private AMapNavi mAMapNavi;
    /**
     * Position in mDataList of the selected entry; it picks which entry's route is calculated and
     * which tab starts highlighted.
     */
    private int index = 0;
    /**
     * Kept so the previous route can be removed before a new one is drawn.
     */
    private RouteOverLay routeOverLay;
    /**
     * Null until the first successful load; it is replaced, not merged, on each reload.
     */
    private List<SChildOrderDetail.CarPool> mDataList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setContentView must come before initViews, which looks up views in the layout, and
        // initViews must come before initMap, which reads the map from mMapView. EventBus is
        // registered before the first load starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_child_order);
        EventBus.getDefault().register(this);
        initViews(savedInstanceState);
        initMap();
        initData();
    }




    private void initViews(Bundle savedInstanceState) {
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
    }

    private void initMap() {
        if (amap == null) {
            // The map is obtained only once and reused on later calls.
            amap = mMapView.getMap();
        }
        UiSettings uiSettings = amap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
    }


    private void initData() {
        // The orderId extra may be absent, in which case null is sent as the orderId parameter.
        String orderId=getIntent().getStringExtra("orderId");
        Map<String, String> map=new HashMap<>();
        map.put("orderId",orderId);
        NetUtils.getInstance().post(CarAPI.SSERVICE_CHILD_ORDER_DETAIL, map,  nnid, new CommonCallback<SChildOrderDetail>() {

            @Override
            public void onSuccess( SChildOrderDetail obj) {
                // On a missing payload the server message is shown and the current tabs, fragment
                // and route are left as they are.
                if (obj.getData() == null) {
                    ToastUtil.showShort(obj.getMsg());
                    return;
                }
                List<SChildOrderDetail.CarPool> list = obj.getData().getCarPoolList();
                if (list == null || list.size() == 0) {
                    ToastUtil.showShort(obj.getMsg());
                    return;
                }

                mDataList = list;
                // Clamps an index carried over from a refresh: with an old size of 3, index
                // becomes 3; a new list of 4 keeps 3 and selects the fourth tab, while a new list
                // of 3 sets it to 2, the last tab.
                if (index >= mDataList.size()) {
                    setCurrentIndex(mDataList.size() - 1);
                }
                // Route planning only registers the listener here; the route itself is calculated
                // later in onInitNaviSuccess, using the index clamped above.
                planRoute();
                // showUserTab clears ll_tab, so it must run before the recommend request below
                // adds its tab; otherwise the recommend tab would be wiped.
                showUserTab(mDataList);
                switchOrderFragment(mDataList.get(index));
                Map<String, String> map=new HashMap<>();
                // The recommendation is always queried for the first entry's orderId, whatever tab
                // is selected.
                map.put("orderId",mDataList.get(0).getOrderId());
                NetUtils.getInstance().post(CarAPI.SRECOMMEND_ORDER, map,  nnid, new CommonCallback<SRecommendHintModel>() {


                    @Override
                    public void onSuccess( SRecommendHintModel obj) {
                        if (obj.getData()==null)
                        {
                            ToastUtil.showShort(obj.getMsg());
                            return;
                        }
                        // Only the value 1 adds the recommend tab; any other value leaves only the
                        // user tabs.
                        if (obj.getData().getNextShareOrder()==1)
                        {//下一单是顺风单
                            showRecommendTab(obj.getData().getNextShareDetail());
                        }

                    }

                    @Override
                    public void onError( int code, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
            }

            @Override
            public void onError( int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }

    /**
     * 路线规划
     */
    private void planRoute() {
        // Uses the application context for the navigation singleton. Each call adds this activity
        // as a listener again.
        mAMapNavi = AMapNavi.getInstance(HLApplication.getInstance());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        // If converting the strategy throws, the default of 0 is passed instead; all five flags
        // are false.
        int strategy = 0;
        try {
            //规划驾车导航路径策略
            strategy = mAMapNavi.strategyConvert(false, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NaviLatLng> sList = new ArrayList<>();
        List<NaviLatLng> eList = new ArrayList<>();
        // Builds one start point and one end point from the selected entry; the null argument
        // below means no waypoints. Reading mDataList.get(index) here relies on index having been
        // set before planRoute.
        sList.add(new NaviLatLng(mDataList.get(index).getStartLatitude(), mDataList.get(index).getStartLongitude()));
        eList.add(new NaviLatLng(mDataList.get(index).getEndLatitude(), mDataList.get(index).getEndLongitude()));
        mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);
    }

    private void switchOrderFragment(SChildOrderDetail.CarPool data) {
        // A new fragment is created on each switch and replaces whatever is in fl_container.
        // CarPool must be Serializable for putSerializable to compile.
        SServiceChildOrderFragment fragment1 = new SServiceChildOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment1.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fl_container, fragment1);
        // Unlike commit, this does not throw if the activity's state has already been saved; the
        // replacement may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void switchListFragment() {
        SShareListFragment fragment1 = new SShareListFragment();
        Bundle bundle = new Bundle();
        // The list fragment gets the first entry's orderId, the same id used for the recommend
        // query.
        bundle.putSerializable("orderId", mDataList.get(0).getOrderId());
        fragment1.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fl_container, fragment1);
        transaction.commit();
    }

    private void setCurrentIndex(int index) {
        // No bounds check here; initData clamps index after a reload.
        this.index = index;
    }

    /**
     * 设置tab选中样式
     */
    private void showUserTab(List<SChildOrderDetail.CarPool> datas) {
        // Both are cleared on each reload so that positions in indicatorList keep matching tab
        // positions. Otherwise indexOf in the click handler would return stale offsets.
        ll_tab.removeAllViews();
        indicatorList.clear();
        // Each tab is a RelativeLayout with the customer name centred and a 70dp by 3dp bar at its
        // bottom.
        for (int i = 0; i < datas.size(); i++) {
            // Final so the click handler can pass this entry to switchOrderFragment.
            final SChildOrderDetail.CarPool data = datas.get(i);

            RelativeLayout layout=new RelativeLayout(SServiceChildOrderActivity.this);
            // A click highlights only this tab, updates index, recalculates the route and swaps in
            // this entry's detail fragment.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (View view : indicatorList) {
                        view.setVisibility(View.GONE);
                    }
                    View view = v.findViewById(R.id.share_tab_indicator);
                    view.setVisibility(View.VISIBLE);
                    // The indicator found inside the clicked tab is the same object stored in
                    // indicatorList, so its position there equals the tab's position, which matches
                    // the entry's position in mDataList because showUserTab adds tabs in list
                    // order. It must be set before planRoute, since onInitNaviSuccess reads index
                    // to pick the start and end points.
                    setCurrentIndex(indicatorList.indexOf(view));

                    planRoute();
                    switchOrderFragment(data);
                }
            });

            TextView nameView = new TextView(SServiceChildOrderActivity.this);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nameView.setText(data.getCustomName());
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(nameView,lp);

            View indicator = new View(this);
            indicator.setBackgroundColor(0xFFE7A93F);
            // The shared id lets the click handler find this tab's bar with findViewById on the
            // clicked layout.
            indicator.setId(R.id.share_tab_indicator);
            RelativeLayout.LayoutParams lp1 =
                    new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this.getApplicationContext(), 70), DisplayUtil.dip2px(this.getApplicationContext(), 3));
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(indicator, lp1);
            indicatorList.add(indicator);

            // Only the tab at the current index shows its indicator. On first load that is 0,
            // after a refresh it is the old list size, or the last tab if the list is not longer.
            if (i != index) {
                indicator.setVisibility(View.GONE);
            }


            // A width of 0 with weight 1 gives every tab, including the recommend tab, an equal
            // share of the row; -1 is MATCH_PARENT for the height.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, -1);
            linearLayoutParams.weight = 1;
            ll_tab.addView(layout, linearLayoutParams);

        }
    }

    /**
     * Appends a tab with an add-order icon and an optional hint. Clicking it highlights it and
     * shows the list fragment, but it changes neither index nor the route on the map.
     */
    private void showRecommendTab(String content) {


        RelativeLayout layout=new RelativeLayout(SServiceChildOrderActivity.this);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (View view : indicatorList) {
                    view.setVisibility(View.GONE);
                }
                View view = v.findViewById(R.id.share_tab_indicator);
                view.setVisibility(View.VISIBLE);

                switchListFragment();
            }
        });
        LinearLayout linearLayout=new LinearLayout(SServiceChildOrderActivity.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView=new ImageView(SServiceChildOrderActivity.this);
        imageView.setBackgroundResource(R.drawable.icon_add_order);
        linearLayout.addView(imageView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));


        // The hint text is added only when content is non-empty; otherwise the tab shows just the
        // icon.
        if (!TextUtils.isEmpty(content))
        {

            TextView tv=new TextView(SServiceChildOrderActivity.this);
            tv.setText(content);
            tv.setTextColor(0xFFE7A93F);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // This margin is in raw pixels, not dp.
            lp.leftMargin=10;
            linearLayout.addView(tv,lp);
        }


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(linearLayout,lp);

        View indicator = new View(this);
        indicator.setBackgroundColor(0xFFE7A93F);
        indicator.setId(R.id.share_tab_indicator);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this.getApplicationContext(), 70),
                DisplayUtil.dip2px(this.getApplicationContext(), 3));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(indicator, lp1);
        // The recommend tab's indicator is appended after all user tabs, so its position in
        // indicatorList is datas.size() and never matches an mDataList entry.
        indicatorList.add(indicator);

        // Starts hidden, so one of the user tabs stays highlighted after a load.
        indicator.setVisibility(View.GONE);


        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, -1);
        linearLayoutParams.weight = 1;
        ll_tab.addView(layout, linearLayoutParams);

    }


    /**
     * greenrobot EventBus delivers this on the main thread because of the method name. The reload
     * rebuilds the tabs, the fragment and the route.
     */
    public void onEventMainThread(ShareChildRefreshModel model){
        // Sets index to the old list size, so after the reload the tab at that position is
        // selected and its route drawn, or the last tab if the list is not longer.
        setCurrentIndex(mDataList == null ? 0 : mDataList.size());
        initData();
    }
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // 获取导航路径
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        // 画路线
        if (routeOverLay != null) {
            // Only one route is shown at a time, so the previous overlay is removed before the new
            // one is drawn.
            routeOverLay.removeFromMap();
        }
        routeOverLay = new RouteOverLay(amap, naviPath, HLApplication.getInstance());
        routeOverLay.setTrafficLine(false); // 不显示路况拥堵数据
        // 设置路线图标
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_start));
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_end));
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_pass));
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        // 设置线宽
        routeOverlayOptions.setLineWidth(30);
        routeOverLay.setRouteOverlayOptions(routeOverlayOptions);

        // One colour segment spans the whole path: for a path of 250 coordinates, len is {250} and
        // color has one entry, so the full line uses planRoute.
        int[] len = new int[1];
        len[0] = naviPath.getCoordList().size();
        int[] color = new int[1];
        // 设置路线颜色
        color[0] = getResources().getColor(R.color.planRoute);

        routeOverLay.addToMap(color, len);
        routeOverLay.zoomToSpan();
        // Once the route is drawn, navigation is stopped and destroyed; the next tab click or
        // reload gets the instance again through planRoute.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // mAMapNavi is null if no load ever succeeded, because only planRoute assigns it.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Ignored: if initialisation fails, no route is calculated and any earlier overlay stays on
     * the map.
     */
    @Override
    public void onInitNaviFailure() {

    }

    /**
     * This and the other guidance callbacks are no-ops because the screen only previews a route
     * and never starts navigation.
     */
    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    /**
     * A failed calculation is ignored, leaving the previous route drawn.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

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

    /**
     * Empty; route drawing is handled only in the int[] overload of onCalculateRouteSuccess.
     */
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
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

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
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }
}
