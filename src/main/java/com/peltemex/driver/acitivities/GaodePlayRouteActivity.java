/*
 * Shows one order's driving route on an AMap map. onCreate reads the order from the intent and
 * branches on its quote-route flag. With the flag off, it builds start, end and waypoints from the
 * order, then init starts an asynchronous RouteSearch drive query. The result comes back in
 * onDriveRouteSearched, which draws the first path with traffic colours and fills a bottom bar
 * that opens a detail screen. With the flag on, it posts the order id to the server and
 * drawRealTimeRoute draws the returned points as a plain polyline with start, end and passing
 * markers. The activity forwards its lifecycle calls to the MapView.
 */
package com.peltemex.driver.acitivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.NewPassModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.QueryRouteModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.AMapUtil;
import com.peltemex.driver.utils.DriveRouteColorfulOverLay;
import com.peltemex.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在地图上展示订单的驾车路线规划.
 */
public class GaodePlayRouteActivity extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    /**
     * Needs every lifecycle call forwarded (onCreate, onResume, onPause, onSaveInstanceState,
     * onDestroy), which the overrides below do.
     */
    private MapView mapView;

    /**
     * Fetched lazily from mapView by init or drawRealTimeRoute; onDriveRouteSearched uses it
     * without a null check and relies on init having set it first.
     */
    private AMap aMap;
    /**
     * Application context, used only to build the Intent for the route detail screen.
     */
    private Context mContext;

    private RouteSearch mRouteSearch;
    /**
     * Kept so the bottom-bar click can pass the whole search result along with the chosen path.
     */
    private DriveRouteResult mDriveRouteResult;

    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    /**
     * Waypoints strictly between start and end, filled only on the route-search branch and handed
     * to the drive query; an empty list means a direct route.
     */
    private ArrayList<LatLonPoint> PassingPointS = new ArrayList<LatLonPoint>();
    private ProgressDialog progDialog = null;// 搜索时进度条

    private RelativeLayout mBottomLayout;
    private TextView mRotueTimeDes, mRouteDetailDes;


    private String orderId; // 订单id

    private OrderDetailModel mOrderDetailModel; // 订单详情信息

    /**
     * True selects the server-supplied route; false selects a local RouteSearch query built from
     * the order's points.
     */
    private boolean showQuotePriceRoute; // 是否显示预估价 规划路线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaode_route_plan);
        mContext = this.getApplicationContext();
        mapView = (MapView) findViewById(R.id.route_map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // A missing extra makes the activity toast and finish, and the return keeps the rest of
        // onCreate from touching the null model.
        mOrderDetailModel = (OrderDetailModel) getIntent().getSerializableExtra("extrat_order_detail");
        if (mOrderDetailModel != null) {
            orderId = mOrderDetailModel.getOrderId();
            // 如果showQuotePriceRoute为true，则 走查询实时线路规划  接口 否则走传入路径点 进行 路线 规划
            showQuotePriceRoute = mOrderDetailModel.isShowQuotePriceRoute();

        } else {
            ToastUtil.showShort("订单数据为空");
            finish();
            return;
        }
        requestPermissions();
        if (!showQuotePriceRoute) {
            if (mOrderDetailModel != null) {
                // The address list takes priority: the first entry is the start, the last is the
                // end, and the ones between become waypoints in order. With 4 entries, index 0 is
                // the start, index 3 the end, and indices 1 and 2 are waypoints. With a single
                // entry, start and end are the same point and there are no waypoints.
                List<CarpoolingAddDetail> addDetails = mOrderDetailModel.getAddrDetaillist();
                if (addDetails != null && mOrderDetailModel.getAddrDetaillist().size() > 0) {
                    List<CarpoolingAddDetail> data = new ArrayList<>();
                    data.addAll(mOrderDetailModel.getAddrDetaillist());
                    int size = mOrderDetailModel.getAddrDetaillist().size();
                    mStartPoint = new LatLonPoint(data.get(0).getLatitude(), data.get(0).getLongitude());
                    mEndPoint = new LatLonPoint(data.get(size - 1).getLatitude(), data.get(size - 1).getLongitude());
                    for (int i = 0; i < size; i++) {
                        CarpoolingAddDetail entry = data.get(i);
                        if (i == 0 || i == size - 1) {
                            continue;
                        }
                        LatLonPoint llp = new LatLonPoint(entry.getLatitude(), entry.getLongitude());
                        PassingPointS.add(llp);
                    }
                } else {
                    // Without an address list, the order's own start and end coordinates are used,
                    // and each passing entry is added as a waypoint in list order.
                    mStartPoint = new LatLonPoint(mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude());
                    mEndPoint = new LatLonPoint(mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude());

                    if (mOrderDetailModel.getPassingList() != null && mOrderDetailModel.getPassingList().size() > 0) {
                        for (int i = 0; i < mOrderDetailModel.getPassingList().size(); i++) {
                            NewPassModel entry = mOrderDetailModel.getPassingList().get(i);
                            LatLonPoint llp = new LatLonPoint(entry.getPassingLatitude(), entry.getPassingLongitude());
                            PassingPointS.add(llp);
                        }
                    }
                }
            }

            // init must run before setfromandtoMarker because it assigns aMap. These markers stay
            // only until the search result arrives, since onDriveRouteSearched clears the map.
            init();
            setfromandtoMarker();

        } else {
            // On this branch init never runs, so mRouteSearch stays null, no progress dialog is
            // shown and the bottom bar stays hidden.
            getRealTimePoints();
        }
    }

    /**
     * 查询实时预估价路径点
     */
    private void getRealTimePoints() {
        // Posts only the order id. The route is drawn only when the response has code 1 and a
        // non-empty route list.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QUERY_REAL_TIME_EVALUATION_ROUTE, param, nnid,
                new CommonCallback<QueryRouteModel>(true, this) {

                    @Override
                    public void onSuccess(QueryRouteModel result) {
                        // Any other code, a null data object or an empty route falls through to
                        // the message toast below.
                        if (result != null && result.getCode() == 1) {
                            QueryRouteModel.Data data = result.getData();
                            if (data != null) {
                                List<QueryRouteModel.Data.Pos> routeList = data.getRoute();
                                if (routeList != null && !routeList.isEmpty()) {
                                    drawRealTimeRoute(routeList);
                                    return;
                                }
                            }
                        }
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            ToastUtil.showShort(result.getMsg());
                        }
                        // 没有路径点时不画线
                        drawRealTimeRoute(null);
                    }

                    @Override
                    public void onError(int errorCode, Exception e, String errorMsg) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.showShort(errorMsg);
                        }
                        drawRealTimeRoute(null);
                    }
                });
    }

    /**
     * 画实时线路
     *
     * @param routeList
     */
    private void drawRealTimeRoute(List<QueryRouteModel.Data.Pos> routeList) {
        // Both failure paths in getRealTimePoints pass null; onSuccess passes a list only after
        // checking that it is non-empty.
        if (routeList == null) {
            return;
        }
        // init is skipped on the server-route branch, so the map object has to be fetched here.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setMyLocationEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        List<LatLng> latLngs = new ArrayList<>();
        for (QueryRouteModel.Data.Pos entry : routeList) {
            latLngs.add(new LatLng(entry.getLatitude(), entry.getLongitude()));
        }

        // One solid green line, 16 px wide, through the server points in order, with no traffic
        // colouring.
        aMap.addPolyline((new PolylineOptions())
                .addAll(latLngs).width(16).color(Color.rgb(0, 255, 0)));

        // The markers come from the order's own start and end coordinates, not from the first and
        // last points of the server route.
        LatLonPoint startPoint = new LatLonPoint(mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude());
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(startPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icons_start)));

        LatLonPoint end = new LatLonPoint(mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude());
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(end))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icons_end)));

        List<NewPassModel> passingModels = mOrderDetailModel.getPassingList();
        if (passingModels != null && !passingModels.isEmpty()) {
            for (NewPassModel entry : passingModels) {
                LatLonPoint passPoint = new LatLonPoint(entry.getPassingLatitude(), entry.getPassingLongitude());
                aMap.addMarker(new MarkerOptions()
                        .position(AMapUtil.convertToLatLng(passPoint))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icons_pass)));
            }
        }
        // The camera fits only the start and end points with 200 px padding; waypoint markers and
        // route points are not part of the bounds.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        builder.include(new LatLng(end.getLatitude(), end.getLongitude()));

        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
    }


    /**
     * 添加起点和终点标记
     */
    private void setfromandtoMarker() {

        // Uses the points set in onCreate and needs aMap already assigned by init.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The map click, marker click and info-window handlers are all empty or return defaults,
        // so registering them leaves the map's default behaviour in place.
        registerListener();

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mRotueTimeDes = (TextView) findViewById(R.id.firstline);
        mRouteDetailDes = (TextView) findViewById(R.id.secondline);

        // The dialog stays up until onDriveRouteSearched or onDestroy dismisses it.
        showProgressDialog();

        // The query uses the default single-route driving strategy and passes the collected
        // waypoints. It has no avoid areas and an empty avoid-road string.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);

        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, PassingPointS, null, "");

        // The answer arrives through the listener set on the RouteSearch in init, in
        // onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    /**
     * 注册监听
     */
    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    public void requestPermissions() {
        // Location is requested from inside the storage callback, so the location prompt can only
        // follow the storage request.
        PermissionManager.requestStorage(this, () -> PermissionManager.requestLocation(this, null));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps a search that finishes late from calling back into a
        // destroyed activity.
        if (mRouteSearch != null) {
            mRouteSearch.setRouteSearchListener(null);
        }
        // Dismissing here also covers an activity closed while the search is still running.
        dissmissProgressDialog();
        mapView.onDestroy();
    }

    /**
     * 路线规划回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onDriveRouteSearched(final DriveRouteResult result, int rCode) {
        // The map is cleared before rCode is checked, so a failed search (any code other than
        // 1000) leaves an empty map and a hidden bottom bar.
        dissmissProgressDialog();
        aMap.clear();// 清理地图上的所有覆盖物
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first returned path is drawn and described, even when the result
                    // has several.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DriveRouteColorfulOverLay drivingRouteOverlay = new DriveRouteColorfulOverLay(
                            aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // removeFromMap runs first on the fresh overlay before addToMap adds its
                    // lines, and zoomToSpan then fits the camera to the route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // Distance and duration are cut to whole numbers before AMapUtil turns them
                    // into the readable time and length text.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    mRotueTimeDes.setText(des);
                    mRouteDetailDes.setVisibility(View.VISIBLE);
                    // The listener captures this result's path. A later search result replaces the
                    // listener with one holding the new path.
                    mBottomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    DriveRouteDetailActivity.class);
                            intent.putExtra("drive_path", drivePath);
                            intent.putExtra("drive_result",
                                    mDriveRouteResult);
                            startActivity(intent);
                        }
                    });

                }
            }
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is reused across searches. It is cancelable, so the user can close it while
        // the query keeps running.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods leaves the map's default info window in use.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }


    /**
     * Only drive queries are issued, so the bus, walk and ride callbacks have nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
