/*
 * Shows one passenger's part of a pooled order on a map with a collapsible bottom card. initView
 * binds the views, starts the map and calls initData. initData reads the order and an index from
 * the fragment arguments, fills the text views from the shared gather data and the indexed detail
 * entry, then calls planRoute. planRoute registers the fragment with the AMapNavi singleton;
 * onInitNaviSuccess requests a drive route, and onCalculateRouteSuccess(int[]) draws it, adds the
 * passenger's end marker and releases the navigation engine. Map lifecycle calls are forwarded to
 * the TextureMapView from the matching fragment callbacks.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.peltemex.driver.fragments.BaseFragment;
import com.peltemex.driver.huolicarpooling.view.CarpoolOrderDetailPopWindow;
import com.peltemex.driver.models.PackOrdersDetail;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Most AMapNaviListener callbacks are empty; only onInitNaviSuccess and
 * onCalculateRouteSuccess(int[]) do work. The InfoWindowAdapter side supplies marker popup views
 * through getInfoWindow.
 */
public class PackOrderDetailFragment extends BaseFragment implements View.OnClickListener, AMapNaviListener, AMap.InfoWindowAdapter {

    /**
     * Navigation singleton fetched in planRoute; stopped and destroyed after a route is drawn, and
     * again in onDestroy when non-null.
     */
    private AMapNavi mAMapNavi;
    /**
     * Kept between route results so a later success can remove the previous overlay before drawing
     * a new one.
     */
    private RouteOverLay routeOverLay;
    private AMap aMap;
    private TextureMapView mapView;

    //以下是数据绑定
    private LinearLayout startPosLinear;
    private LinearLayout endPosLinear;
    private TextView startPosTv;
    private TextView endPosTv;

    private LinearLayout bookerLinear;
    private TextView prodTypeTv;
    private TextView noTv;
    private TextView userNameTv;
    private ImageView callPassengerImg;
    private ImageView callBookerImg;
    private ImageView smsImg;


    /**
     * Position in the order's detail list; initData takes mDetailBean as detail.get(index).
     */
    private int index;
    private PackOrdersDetail packOrdersDetail;
    /**
     * Shared order data: start, end and passing points, price, seat count, product type and the
     * same-user flag.
     */
    private PackOrdersDetail.GatherBean mGatherBean;
    /**
     * The indexed passenger's entry: customer name, message, service time and the end point used
     * for the marker.
     */
    private PackOrdersDetail.DetailBean mDetailBean;
    private ZAlertDialog alertDialog;

    private View dividerView;
    private View driverCallView;
    private TextView serviceStartTimeTv;
    private TextView showMoreBtn;
    private CarpoolOrderDetailPopWindow popWindow;
    private LinearLayout passListContainer;
    private LinearLayout remarkLinear;
    private TextView remarkTv;


    private View bottomExpandableView;
    private TextView bottomClickToPackTv;
    private ImageView bottomPackArrow;
    private TextView bottomViewPriceTv;
    private TextView bottomViewRouteLenTv;


    /**
     * Full height of the bottom card, written by measure after layout; it stays 0 until that
     * posted task runs, so a toggle before then animates between 0 and 0.
     */
    private int bottomExpandableViewHeight;
    /**
     * Starts true because the card is laid out expanded; toggleBottomCardView flips it.
     */
    private boolean isBottomCardExpanded = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pack_order_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mapView = view.findViewById(R.id.map_view);
        // The map view must receive onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        // Any touch on the overlay collapses the card; returning false leaves the touch
        // unconsumed, so it still reaches the views beneath.
        view.findViewById(R.id.overlay).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                toggleBottomCardView(false);
                return false;
            }
        });
        initMap();

        view.findViewById(R.id.click_to_pack_layout).setOnClickListener(this);
        startPosLinear = view.findViewById(R.id.start_pos_linear);
        endPosLinear = view.findViewById(R.id.end_pos_linear);
        startPosTv = view.findViewById(R.id.start_pos_tv);
        endPosTv = view.findViewById(R.id.end_pos_tv);


        bookerLinear = view.findViewById(R.id.ll_booker);
        callPassengerImg = view.findViewById(R.id.iv_call_passenger);
        callPassengerImg.setOnClickListener(this);
        callBookerImg = view.findViewById(R.id.iv_call_booker);
        callBookerImg.setOnClickListener(this);
        smsImg = view.findViewById(R.id.iv_sms);
        smsImg.setOnClickListener(this);
        prodTypeTv = view.findViewById(R.id.tv_prod_tpye);
        noTv = view.findViewById(R.id.tv_no);
        userNameTv = view.findViewById(R.id.tv_user_name);
        showMoreBtn = view.findViewById(R.id.show_more_btn);
        showMoreBtn.setOnClickListener(this);
        dividerView = view.findViewById(R.id.divider);
        driverCallView = view.findViewById(R.id.driver_call);
        passListContainer = view.findViewById(R.id.pass_list_container);
        serviceStartTimeTv = view.findViewById(R.id.service_start_time_tv);
        remarkLinear = view.findViewById(R.id.ll_feedback);
        remarkTv = view.findViewById(R.id.tv_feedback);

        bottomExpandableView = view.findViewById(R.id.bottom_expandable_view);
        bottomPackArrow = view.findViewById(R.id.bottom_pack_arrow);
        bottomClickToPackTv = view.findViewById(R.id.click_to_pack_tv);
        bottomViewPriceTv = view.findViewById(R.id.bottom_view_price_tv);
        bottomViewRouteLenTv = view.findViewById(R.id.bottom_view_route_len_tv);

        // Runs last because it writes into every view bound above.
        initData();
    }

    /**
     * Fetches the AMap only once, hides the zoom buttons and registers this fragment to build
     * marker info windows.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    public void initData() {
        // Each failed check below shows a toast and returns early, so planRoute is never reached
        // and no route is drawn.
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastUtil.showShort("获取数据失败,请重新进入");
            return;
        }
        // getInt returns 0 when the key is missing, so the first detail entry is shown by default.
        index = bundle.getInt("index");
        packOrdersDetail = (PackOrdersDetail) bundle.getSerializable("data");
        if (packOrdersDetail == null) {
            ToastUtil.showShort("无法获取订单信息");
            return;
        }
        mGatherBean = packOrdersDetail.getData().getGather();
        List<PackOrdersDetail.DetailBean> detail = packOrdersDetail.getData().getDetail();
        if (detail != null && !detail.isEmpty()) {
            mDetailBean = detail.get(index);
        }

        // Both beans are required from here on; the rest of the method and the route callbacks
        // read them without null checks.
        if (mGatherBean == null || mDetailBean == null) {
            ToastUtil.showShort("无法获取订单信息");
            return;
        }

        // Each passing point gets one inflated row prefixed with "经："; an empty or null list hides
        // the container.
        List<PackOrdersDetail.PassingBean> passingBeans = packOrdersDetail.getData().getGather().getPassingList();
        if (passingBeans == null || passingBeans.isEmpty()) {
            passListContainer.setVisibility(View.GONE);
        } else {
            passListContainer.setVisibility(View.VISIBLE);
            // Clears earlier rows so a repeated initData does not duplicate the list.
            passListContainer.removeAllViews();
            for (PackOrdersDetail.PassingBean passingBean : passingBeans) {
                View passListItem = View.inflate(getContext(), R.layout.pass_route_list_item2, null);
                TextView passTv = passListItem.findViewById(R.id.pass_pos_tv);
                passTv.setText(String.format("经：%s", passingBean.getPassingPosition()));
                passListContainer.addView(passListItem);
            }
        }


        prodTypeTv.setText(mGatherBean.getProdTypeName());
        if (TextUtils.isEmpty(mGatherBean.getFlyno())) {
            noTv.setText("暂无车次信息");
        } else {
            noTv.setText(mGatherBean.getFlyno());
        }

        userNameTv.setText(mDetailBean.getCustomName());
        // With no message, the remark row and its divider are hidden before the card height is
        // measured.
        if (TextUtils.isEmpty(mDetailBean.getMessage())) {
            remarkLinear.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            measure(true);
        } else {
            remarkTv.setText(mDetailBean.getMessage());
            measure(false);
        }

        // Flag 1 hides the booker row and the driver call view, and 2 shows them; any other value
        // leaves the layout's own visibility.
        if (mGatherBean.getSameUserFlag() == 1) {
            bookerLinear.setVisibility(View.GONE);
            driverCallView.setVisibility(View.GONE);
        } else if (mGatherBean.getSameUserFlag() == 2) {
            bookerLinear.setVisibility(View.VISIBLE);
            driverCallView.setVisibility(View.VISIBLE);
        }

        bottomViewPriceTv.setText(String.format("￥%s", mGatherBean.getTotalPrice()));

        // Product type 36 takes the service time from the passenger's detail, and every other type
        // takes it from the gather; the seat count always comes from the gather. For example, a
        // time "08:30" with 3 seats renders "08:30 共3座" with the 3 in orange.
        if (mDetailBean.getProdType() == 36) {
            serviceStartTimeTv.setText(Html.fromHtml(String.format(Locale.SIMPLIFIED_CHINESE, "%s 共<font color='#EF9B14'>%d</font>座", mDetailBean.getServiceTime(), mGatherBean.getCustomerNum())));

        } else {
            serviceStartTimeTv.setText(Html.fromHtml(String.format(Locale.SIMPLIFIED_CHINESE, "%s 共<font color='#EF9B14'>%d</font>座", mGatherBean.getServiceTime(), mGatherBean.getCustomerNum())));

        }

        // Both dialog buttons route to onClick on this fragment; only btn_confirm is matched
        // there.
        alertDialog = new ZAlertDialog(getActivity());
        alertDialog.setMsg("确认拨打安全电话?");
        alertDialog.setConfirmMsg("确认拨打", this);
        alertDialog.setCancelMsg("我再想想", this);
        alertDialog.setCanceledOnTouchOutside(false);
        startPosTv.setText(String.format("始：%s", mGatherBean.getStartPosition()));
        endPosTv.setText(String.format("终：%s", mGatherBean.getEndPosition()));

        startPosLinear.setOnClickListener(this);
        endPosLinear.setOnClickListener(this);

        // Only registers the listener; the route request starts in onInitNaviSuccess.
        planRoute();

    }


    /**
     * Posting defers the read until after the next layout pass; reading getHeight directly here
     * would give 0 because the view is not laid out yet.
     */
    private void measure(boolean remarkEmpty) {
        bottomExpandableView.post(new Runnable() {
            @Override
            public void run() {
                bottomExpandableViewHeight = bottomExpandableView.getHeight();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // btn_confirm only closes the dialog, and click_to_pack_layout toggles the card with no
        // argument.
        switch (v.getId()) {
            case R.id.show_more_btn:
                showPopupWindow();
                break;
            case R.id.btn_confirm:

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                break;
            case R.id.click_to_pack_layout:
                toggleBottomCardView();
                break;

        }
    }

    /**
     * The popup is built once and reused; each call pushes the current detail and marks it as a
     * pooled order.
     */
    private void showPopupWindow() {
        if (popWindow == null) {
            popWindow = new CarpoolOrderDetailPopWindow(getContext(), getView());
        }
        popWindow.setData(mDetailBean);
        popWindow.setPackOrder(true);
    }

    /**
     * With no argument the card toggles. An argument of true forces the expand animation from 0,
     * and false forces a collapse but returns at once if the card is already collapsed. For
     * example, with a height of 300, a collapse animates 300 to 0, turns the arrow to 180 degrees
     * and sets the label to "点击展开".
     */
    private void toggleBottomCardView(boolean... flag) {
        int startVal = 0, targetVal = 0;
        String bottomTextVal = "点击展开";
        int targetRotate = 0;
        if (flag != null && flag.length > 0) {
            if (!flag[0] && !isBottomCardExpanded) {
                return;
            }
            if (flag[0]) {
                bottomTextVal = "点击收起";
                targetRotate = 0;
                targetVal = bottomExpandableViewHeight;
                isBottomCardExpanded = true;
                startVal = 0;
            } else {
                bottomTextVal = "点击展开";
                targetRotate = 180;
                targetVal = 0;
                isBottomCardExpanded = false;
                startVal = bottomExpandableViewHeight;

            }
        } else {
            if (isBottomCardExpanded) {
                bottomTextVal = "点击展开";
                targetRotate = 180;
                targetVal = 0;
                isBottomCardExpanded = false;
                startVal = bottomExpandableViewHeight;
            } else {
                bottomTextVal = "点击收起";
                targetRotate = 0;
                targetVal = bottomExpandableViewHeight;
                isBottomCardExpanded = true;
                startVal = 0;
            }
        }

        bottomClickToPackTv.setText(bottomTextVal);

        // Each frame writes the animated height into the layout params; requestLayout is needed
        // for the new height to take effect.
        ValueAnimator va = ValueAnimator.ofInt(startVal, targetVal);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curVal = (int) animation.getAnimatedValue();
                bottomExpandableView.getLayoutParams().height = curVal;
                bottomExpandableView.requestLayout();
            }
        });

        // With a single value the animator starts from the arrow's current rotation, so it turns
        // smoothly even when interrupted.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomPackArrow, "rotation", targetRotate);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(va, animator);
        // Height and arrow share the 500 ms duration and start together.
        set.setDuration(500).start();
    }

    /**
     * Uses the application context for the singleton; the SDK reports readiness through
     * onInitNaviSuccess.
     */
    private void planRoute() {
        mAMapNavi = AMapNavi.getInstance(HLApplication.getInstance());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        // Keeps strategy 0 if strategyConvert throws, so the route request still goes out.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(false, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NaviLatLng> starts = new ArrayList<>();
        List<NaviLatLng> wayPoints = new ArrayList<>();
        List<NaviLatLng> ends = new ArrayList<>();
        // Both branches add the same start and end from the gather; passing points become
        // waypoints in list order only when present.
        List<PackOrdersDetail.PassingBean> passingList = packOrdersDetail.getData().getGather().getPassingList();
        if (passingList == null || passingList.isEmpty()) {
            starts.add(new NaviLatLng(mGatherBean.getStartLatitude(), mGatherBean.getStartLongitude()));
            ends.add(new NaviLatLng(mGatherBean.getEndLatitude(), mGatherBean.getEndLongitude()));
        } else {
            starts.add(new NaviLatLng(mGatherBean.getStartLatitude(), mGatherBean.getStartLongitude()));
            for (PackOrdersDetail.PassingBean passingBean : passingList) {
                wayPoints.add(new NaviLatLng(passingBean.getPassingLatitude(), passingBean.getPassingLongitude()));
            }
            ends.add(new NaviLatLng(mGatherBean.getEndLatitude(), mGatherBean.getEndLongitude()));
        }

        // The result arrives through onCalculateRouteSuccess or onCalculateRouteFailure.
        mAMapNavi.calculateDriveRoute(starts, ends, wayPoints, strategy);
    }

    /**
     * Renders a text label into a bitmap and uses it as the marker icon at the passenger's end
     * point, e.g. "Alice终点". mDetailBean is non-null here because initData reaches planRoute only
     * after checking both beans.
     */
    private void showMarkers() {
        if (mGatherBean != null) {
            TextView infoWindowTextView = new TextView(getContext());
            infoWindowTextView.setBackgroundResource(R.drawable.infowindow_bg);
            infoWindowTextView.setText(String.format(Locale.CHINESE, "%s终点", mDetailBean.getCustomName()));
            infoWindowTextView.setTextColor(Color.parseColor("#000000"));
            infoWindowTextView.setTextSize(13f);

            BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromView(infoWindowTextView);

            MarkerOptions endMarkerOptions = new MarkerOptions();
            endMarkerOptions.position(new LatLng(mDetailBean.getEndLatitude(), mDetailBean.getEndLongitude())).icon(endBitmap);
            aMap.addMarker(endMarkerOptions);


        }
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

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

    /**
     * The length in metres and the time in seconds are truncated by integer division; for example,
     * 12345 m and 1830 s give "全程12公里,约30分钟".
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        AMapNaviPath path = mAMapNavi.getNaviPath();
        String allTimeStr = String.valueOf(path.getAllTime() / 60);
        String str = "全程<font color='#EF9B14'>" + String.valueOf((path.getAllLength() / 1000)) + "</font>公里,约<font color='#EF9B14'>" + allTimeStr + "</font>分钟";

        bottomViewRouteLenTv.setText(Html.fromHtml(str));
        // Removes the earlier overlay so repeated results do not stack lines on the map.
        if (routeOverLay != null) {
            routeOverLay.removeFromMap();
        }

        routeOverLay = new RouteOverLay(aMap, path, HLApplication.getInstance());
        routeOverLay.setTrafficLine(false);
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_start));
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_end));
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_pass));
        RouteOverlayOptions options = new RouteOverlayOptions();
        options.setLineWidth(20f);
        routeOverLay.setRouteOverlayOptions(options);
        // The end marker is added before the route line is put on the map.
        showMarkers();
        // One colour segment spans the path's full coordinate count, so the whole line takes the
        // planRoute colour.
        int[] num = new int[1];
        num[0] = path.getCoordList().size();

        int[] colors = new int[1];
        colors[0] = getResources().getColor(R.color.planRoute);
        routeOverLay.addToMap(colors, num);
        // Moves the camera so the whole route fits on screen.
        routeOverLay.zoomToSpan();

        // The engine is released once the route is drawn; it is not used again for navigation on
        // this page.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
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
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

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
    public void onCalculateRouteFailure(int error) {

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
    public void onArriveDestination() {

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
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    /**
     * Hides the map view together with the fragment, so the TextureMapView is not shown while the
     * fragment is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mapView != null) {
            if (hidden) {
                mapView.setVisibility(View.GONE);
            } else {
                mapView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The map view needs onResume and onPause forwarded to start and stop rendering.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    /**
     * Forwards destroy to the map and detaches this listener before stopping and destroying
     * navigation. It also cancels OkHttp requests tagged with nnid and dismisses a showing dialog
     * so it does not outlive the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
        OkHttpUtils.getInstance().cancelTag(nnid);
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * The map view stores its own state in the same bundle that initView later passes to
     * mapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Every marker gets a new TextView with the chat-bubble background and fixed text; because
     * this view is non-null, getInfoContents is not used for content.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(R.drawable.bg_chat_send);
        tv.setText("Hello");
        return tv;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
