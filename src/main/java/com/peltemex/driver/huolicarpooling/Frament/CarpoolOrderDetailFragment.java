/*
 * Shows one carpool child order on the driver's detail screen. The order data arrives either as
 * fragment arguments or through showData. It fills the passenger, trip, price and remark cards and
 * plans an AMap driving route from the order start, through its passing points, to its end.
 * initView binds the views and builds the reassign dialog, then calls initData. initData and
 * showData both write the views from mOrderDetail and mData and finish with planRoute; the navi
 * SDK then calls onInitNaviSuccess to compute the route and onCalculateRouteSuccess to draw it.
 * Taps start navigation, phone calls, SMS or a reassignment request. Requests are tagged with
 * nnid, which onDestroy cancels.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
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
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.SendSmSHistoryActivity;
import com.peltemex.driver.db.SafePhoneDao;
import com.peltemex.driver.fragments.BaseFragment;
import com.peltemex.driver.huolicarpooling.CarpoolOrderDetailActivity;
import com.peltemex.driver.huolicarpooling.view.CarpoolOrderDetailPopWindow;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.manager.NaviGationmManager;
import com.peltemex.driver.models.PickStationModel;
import com.peltemex.driver.models.PreOrderChangeDrivermModel;
import com.peltemex.driver.models.QuerySecureCallModel;
import com.peltemex.driver.models.RecordEvent;
import com.peltemex.driver.models.SChildOrderDetail;
import com.peltemex.driver.models.SOrderDetailDetail;
import com.peltemex.driver.models.SafeNumber;
import com.peltemex.driver.models.ShareChildRefreshModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.SelectPositionDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.widget.AutoLineFeedView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as click listener both for its own views and for alertDialog's buttons, which onClick tells
 * apart by the ids confirm_btn and cancel_btn. It is also the navi listener that receives route
 * results, and the map's info window adapter.
 */
public class CarpoolOrderDetailFragment extends BaseFragment implements View.OnClickListener, AMapNaviListener, AMap.InfoWindowAdapter {


    private TextureMapView mapView;

    private LinearLayout startPosLinear;
    private LinearLayout endPosLinear;
    private TextView startPosTv;
    private TextView endPosTv;
    private AMapNavi mAMapNavi;
    private AMap aMap;
    private LinearLayout bookerLinear;
    private TextView tvArrive;
    private TextView prodTypeTv;
    private TextView noTv;
    private TextView userNameTv;
    private View dividerView;
    private View driverCallView;
    private TextView serviceStartTimeTv;
    private ZAlertDialog alertDialog;
    private ZAlertDialog confirmDialog;
    private LinearLayout remarkLinear;
    private TextView remarkTv;
    /**
     * Failed secure-number queries over the fragment's lifetime. It is only ever incremented, so
     * once it exceeds 2, an empty cached number shows a toast instead of retrying.
     */
    private int errorCount = 0;
    /**
     * The last secure-number answer, either from the server or rebuilt from the local store. The
     * confirm_btn case dials its number.
     */
    private QuerySecureCallModel querySecureCallModel;
    private AutoLineFeedView autoLineFeedView;
    private PickStationModel.Data.Temp selectedPickStation;
    private SelectPositionDialog selectPositionDialog;
    /**
     * Filled on each bind from the order detail and rendered by showOrderAward.
     */
    private List<SOrderDetailDetail.DataBean.OrderAwardBean> orderAwardList;
    private SOrderDetailDetail mOrderDetail;
    /**
     * The child order being shown. Most click handlers dereference it directly, so they rely on
     * initData or showData having stored it first.
     */
    private SChildOrderDetail.CarPool mData;

    private View bottomExpandableView;
    /**
     * Pixel height of the expanded card, captured after layout by measure. toggleBottomCardView
     * animates between 0 and this value.
     */
    private int bottomExpandableViewHeight;
    private ImageView bottomPackArrow;
    private TextView bottomClickToPackTv;
    /**
     * Starts true, so the first toggle with no argument collapses the card.
     */
    private boolean isBottomCardExpanded = true;
    private TextView bottomViewPriceTv;
    private TextView bottomViewRouteLenTv;
    /**
     * Created on first use in showPopupWindow and reused afterwards.
     */
    private CarpoolOrderDetailPopWindow popWindow;

    private LinearLayout passListContainer;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Map view lifecycle calls are forwarded in onResume, onPause, onDestroy and
        // onSaveInstanceState. The map must also be created here before initMap asks it for the
        // AMap.
        mapView = (TextureMapView) view.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        View overlayView = view.findViewById(R.id.overlay);
        // Any touch on the overlay forces the card closed. Returning false leaves the event
        // unconsumed, so it still reaches the views beneath.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        view.findViewById(R.id.iv_call_passenger).setOnClickListener(this);
        view.findViewById(R.id.iv_call_booker).setOnClickListener(this);
        view.findViewById(R.id.iv_sms).setOnClickListener(this);
        prodTypeTv = view.findViewById(R.id.tv_prod_tpye);
        noTv = view.findViewById(R.id.no_tv);
        tvArrive = view.findViewById(R.id.tv_arrive);
        userNameTv = view.findViewById(R.id.tv_user_name);
        view.findViewById(R.id.show_more_btn).setOnClickListener(this);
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

        autoLineFeedView = view.findViewById(R.id.auto_line_feed_view);
        // This dialog is shared by both reassign paths. Its message is replaced by the server's
        // reply before it is shown, and it cannot be dismissed by back or outside touch, so the
        // driver must choose a button.
        confirmDialog = new ZAlertDialog(getActivity());
        confirmDialog.setMsg("");
        confirmDialog.setConfirmMsg("我要改派", confirmDialogOnClick);
        confirmDialog.setCancelMsg("我再想想", confirmDialogOnClick);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        selectPositionDialog = new SelectPositionDialog(getContext());
        // Runs last because it writes into every view bound above.
        initData();
    }

    /**
     * Handles the reassign dialog only. Cancel just closes it. Confirm sends the final reassign
     * request for mData's order; on success it shows the server message and posts
     * ShareChildRefreshModel on EventBus so subscribers can reload. A failure only shows the error
     * text.
     */
    private View.OnClickListener confirmDialogOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_btn:
                    confirmDialog.cancel();
                    break;
                case R.id.confirm_btn:
                    confirmDialog.cancel();
                    Map<String, String> param = new HashMap<>();
                    param.put("orderId", mData.getOrderId());
                    NetUtils.getInstance().post(CarAPI.SORDER_REASSGIN, param, nnid,
                            new CommonCallback<CommonBean>() {
                                @Override
                                public void onSuccess(final CommonBean response) {
                                    ToastUtil.showShort(response.getMsg());
                                    EventBus.getDefault().post(new ShareChildRefreshModel());
                                }

                                @Override
                                public void onError(int errorCode, Exception e, String msg) {
                                    ToastUtil.showShort(msg);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Views from an earlier bind are removed first, so a null or empty award list leaves the view
     * empty.
     */
    private void showOrderAward(AutoLineFeedView autoLineFeedView) {
        // Clearing first keeps repeated binds from stacking duplicate award rows.
        autoLineFeedView.removeAllViews();
        if (orderAwardList == null || orderAwardList.isEmpty()) {
            return;
        }
        for (SOrderDetailDetail.DataBean.OrderAwardBean bean : orderAwardList) {
            // Each award becomes one TextView with its description, then its amount in orange,
            // then a space. For example, description "X" and amount "5" give "X<font
            // color='#EF9B14'>5</font> ".
            autoLineFeedView.addView(generateTextView(String.format("%s<font color='#EF9B14'>%s</font> ", bean.getAwardDesc(), bean.getAwardAmt())));
        }
    }

    /**
     * Html.fromHtml turns the font tag into coloured spans. setTextSize(15) uses the default sp
     * unit.
     */
    private TextView generateTextView(String contentHtml) {
        TextView tv = new TextView(getContext());
        tv.setText(Html.fromHtml(contentHtml));
        tv.setTextSize(15);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    /**
     * Asks the server for pick-up stations of the current order. The callback runs only on
     * success; an error shows its message, if any, and nothing else happens.
     */
    private void queryPickStation(final OrderDetailsActivity.OnQueryPickStationCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", getOrderId());
        NetUtils.getInstance().post(CarAPI.QUERY_PICK_STATION, param, nnid, new CommonCallback<PickStationModel>(true, getContext()) {
            @Override
            public void onSuccess(PickStationModel response) {
                LogUtil.d("queryPickStation", JSON.toJSONString(response));
                if (callback != null) {
                    callback.onQueryPickStationSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort(msg);
                }
            }
        });
    }

    /**
     * Fetches the AMap only once. It hides the zoom buttons and makes this fragment supply marker
     * info windows.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carpool_order_detail;
    }

    /**
     * Reads three serializable arguments: "orderDetail", "childOrderDetail" and "data". If any is
     * missing, a toast asks the driver to re-enter and the method returns with the views empty and
     * no route planned. childOrderDetail is only checked for null.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            ToastUtil.showShort("获取数据失败,请重新进入");
            return;
        }
        mOrderDetail = (SOrderDetailDetail) bundle.getSerializable("orderDetail");
        SChildOrderDetail childOrderDetail = (SChildOrderDetail) bundle.getSerializable("childOrderDetail");
        if (mOrderDetail == null || childOrderDetail == null) {
            ToastUtil.showShort("获取数据失败,请重新进入");
            return;
        }
        mData = (SChildOrderDetail.CarPool) bundle.getSerializable("data");
        if (mData == null) {
            ToastUtil.showShort("获取数据失败,请重新进入");
            return;
        }
        orderAwardList = mOrderDetail.getData().getOrderAwardList();
        // Each passing point gets one inflated row, and tapping a row navigates to that point. Old
        // rows are removed first; with no passing points the container is hidden.
        List<SOrderDetailDetail.DataBean.Passing> list = mOrderDetail.getData().getPassingList();
        if (list != null && !list.isEmpty()) {
            passListContainer.setVisibility(View.VISIBLE);
            passListContainer.removeAllViews();
            for (final SOrderDetailDetail.DataBean.Passing item : list) {
                View passView = View.inflate(getContext(), R.layout.pass_route_list_item, null);
                passView.setClickable(true);
                passView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNavigation(item.getPassingLatitude(), item.getPassingLongitude());
                    }
                });
                TextView passTv = (TextView) passView.findViewById(R.id.pass_pos_tv);
                TextView passEnd = (TextView) passView.findViewById(R.id.pass_end_name);
                // Only prodType 36 changes the row's end label. Other types keep the label from
                // the layout.
                if (mOrderDetail.getData().getProdType() == 36) {
                    passEnd.setText("导航到接乘客地点");
                }
                passTv.setText(String.format("经：%s", item.getPassingPosition()));
                passListContainer.addView(passView);
            }
        } else {
            passListContainer.setVisibility(View.GONE);
        }
        prodTypeTv.setText(mData.getProdTypeName());

        // With no tran info or an empty tran number, a placeholder is shown and the arrival line
        // is hidden.
        if (mData.getTranInfo() == null || TextUtils.isEmpty(mData.getTranInfo().getTranNO())) {
            noTv.setText("暂无车次信息");
            tvArrive.setVisibility(View.GONE);
        } else {
            noTv.setText(mData.getTranInfo().getTranNO());
            tvArrive.setVisibility(View.VISIBLE);
            tvArrive.setText(mData.getTranInfo().getTranArrival());
        }
        userNameTv.setText(mData.getCustomName());
        // measure(true) only records the card height. measure(false) also clamps a multi-line
        // remark to one line after layout.
        if (TextUtils.isEmpty(mData.getMessage())) {
            remarkLinear.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            measure(true);
        } else {
            remarkTv.setText(mData.getMessage());
            measure(false);
        }
        // Flag 1 hides the booker row and the driver-call view, and flag 2 shows them. Any other
        // value leaves their visibility as it was.
        if (mData.getSameUserFlag() == 1) {//1：下单人和乘客为同一人
            bookerLinear.setVisibility(View.GONE);
            driverCallView.setVisibility(View.GONE);
        } else if (mData.getSameUserFlag() == 2) {
            bookerLinear.setVisibility(View.VISIBLE);
            driverCallView.setVisibility(View.VISIBLE);
        }

        bottomViewPriceTv.setText(String.format("￥%s", mData.getTotalPrice()));
        // For example, serviceTime "08:00" and customerNum 3 become "08:00出发 共3座", with the 3 in
        // orange. The fixed locale controls how %d is formatted.
        serviceStartTimeTv.setText(Html.fromHtml(String.format(Locale.SIMPLIFIED_CHINESE, "%s 共<font color='#EF9B14'>%d</font>座", mData.getServiceTime() + "出发", mOrderDetail.getData().getCustomerNum())));

        // Rebuilt on every bind. Both buttons route to this fragment's onClick, where confirm_btn
        // dials the stored secure number.
        alertDialog = new ZAlertDialog(getActivity());
        alertDialog.setMsg("确认拨打安全电话?");
        alertDialog.setConfirmMsg("确认拨打", this);
        alertDialog.setCancelMsg("我再想想", this);
        alertDialog.setCanceledOnTouchOutside(false);

        startPosTv.setText(String.format("始：%s", mOrderDetail.getData().getStartPosition()));
        endPosTv.setText(String.format("终：%s", mOrderDetail.getData().getEndPosition()));
        startPosLinear.setOnClickListener(this);
        endPosLinear.setOnClickListener(this);
        showOrderAward(autoLineFeedView);
        planRoute();
    }

    /**
     * Rebinds the screen with new data. It returns silently if any argument is null. Unlike
     * initData, it restores the remark and divider visibility that an earlier bind may have
     * hidden, and it does not call measure, so the stored card height and remark clamp are kept
     * from before.
     */
    public void showData(SOrderDetailDetail orderDetail, SChildOrderDetail childOrderDetail, SChildOrderDetail.CarPool data) {
        if (orderDetail == null || childOrderDetail == null || data == null) {
            return;
        }
        this.mOrderDetail = orderDetail;
        mData = data;
        orderAwardList = mOrderDetail.getData().getOrderAwardList();
        List<SOrderDetailDetail.DataBean.Passing> list = mOrderDetail.getData().getPassingList();
        if (list != null && !list.isEmpty()) {
            passListContainer.setVisibility(View.VISIBLE);
            passListContainer.removeAllViews();
            for (final SOrderDetailDetail.DataBean.Passing item : list) {
                View passView = View.inflate(getContext(), R.layout.pass_route_list_item, null);
                passView.setClickable(true);
                passView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNavigation(item.getPassingLatitude(), item.getPassingLongitude());
                    }
                });
                TextView tv = (TextView) passView.findViewById(R.id.pass_pos_tv);
                TextView endTv = (TextView) passView.findViewById(R.id.pass_end_name);
                if (mOrderDetail.getData().getProdType() == 36) {
                    endTv.setText("导航到接乘客地点");
                }
                tv.setText(String.format("经：%s", item.getPassingPosition()));
                passListContainer.addView(passView);
            }
        } else {
            passListContainer.setVisibility(View.GONE);
        }
        prodTypeTv.setText(mData.getProdTypeName());

        if (mData.getTranInfo() == null || TextUtils.isEmpty(mData.getTranInfo().getTranNO())) {
            noTv.setText("暂无车次信息");
            tvArrive.setVisibility(View.GONE);
        } else {
            noTv.setText(mData.getTranInfo().getTranNO());
            tvArrive.setVisibility(View.VISIBLE);
            tvArrive.setText(mData.getTranInfo().getTranArrival());
        }
        userNameTv.setText(mData.getCustomName());
        if (TextUtils.isEmpty(mData.getMessage())) {
            remarkLinear.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            remarkLinear.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            remarkTv.setText(mData.getMessage());
        }
        if (mData.getSameUserFlag() == 1) {//1：下单人和乘客为同一人
            bookerLinear.setVisibility(View.GONE);
            driverCallView.setVisibility(View.GONE);
        } else if (mData.getSameUserFlag() == 2) {
            bookerLinear.setVisibility(View.VISIBLE);
            driverCallView.setVisibility(View.VISIBLE);
        }

        bottomViewPriceTv.setText(String.format("￥%s", mData.getTotalPrice()));
        serviceStartTimeTv.setText(Html.fromHtml(String.format(Locale.SIMPLIFIED_CHINESE, "%s 共<font color='#EF9B14'>%d</font>座", mData.getServiceTime() + "出发", mOrderDetail.getData().getCustomerNum())));

        alertDialog = new ZAlertDialog(getActivity());
        alertDialog.setMsg("确认拨打安全电话?");
        alertDialog.setConfirmMsg("确认拨打", this);
        alertDialog.setCancelMsg("我再想想", this);
        alertDialog.setCanceledOnTouchOutside(false);

        startPosTv.setText(String.format("始：%s", mOrderDetail.getData().getStartPosition()));
        endPosTv.setText(String.format("终：%s", mOrderDetail.getData().getEndPosition()));
        startPosLinear.setOnClickListener(this);
        endPosLinear.setOnClickListener(this);
        showOrderAward(autoLineFeedView);
        planRoute();
    }

    /**
     * Starts navigation from the last cached location to the given point. Without a cached fix it
     * shows a toast and does nothing. Otherwise it hands the order id, origin and destination to
     * NaviGationmManager.
     */
    private void startNavigation(double destLat, double destLng) {
        AMapLocation lastLocation = LocationManager.getInstance().getGDLocation();
        if (lastLocation == null) {
            ToastUtil.showShort("获取当前位置失败,请重试");
            return;
        }
        NaviGationmManager.getInstance(HLApplication.getInstance())
                .naaviGation(getActivity(),getOrderId(), lastLocation.getLatitude(), lastLocation.getLongitude(), destLat, destLng);
    }

    /**
     * 算bottomview的remark高度
     *
     * @param b 备注为空时为true
     */
    private void measure(boolean b) {
        if (!b) {
            // Posting waits until the TextView is laid out, so getLineCount is meaningful. A
            // remark that wraps is cut to one line height, and its row gets this fragment as click
            // listener.
            remarkTv.post(new Runnable() {
                @Override
                public void run() {
                    int count = remarkTv.getLineCount();
                    if (count > 1) {
                        int height = remarkTv.getLineHeight();
                        remarkTv.setHeight(height);
                        remarkLinear.setOnClickListener(CarpoolOrderDetailFragment.this);
                    }
                }
            });
        }

        // Posted so the height is read after layout rather than as 0 before the first pass.
        bottomExpandableView.post(new Runnable() {
            @Override
            public void run() {
                bottomExpandableViewHeight = bottomExpandableView.getHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only asks the server whether reassignment may proceed. The reply text fills
            // confirmDialog, and the actual reassign request is sent from that dialog's confirm
            // button.
            case R.id.bt_reassign: {
                Map<String, String> param = new HashMap<>();
                param.put("orderId", mData.getOrderId());
                NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderChangeDriver, param, nnid, new CommonCallback<PreOrderChangeDrivermModel>() {
                    @Override
                    public void onSuccess(final PreOrderChangeDrivermModel response) {
                        confirmDialog.setMsg(response.getMsg());
                        confirmDialog.show();
                    }

                    @Override
                    public void onError(int errorCode, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
                break;
            }
            // Sets the dialog callback before querying, so a station chosen in the dialog starts
            // navigation to it. If the server lists stations, the driver picks one; an empty list
            // navigates straight to the order start. A null model or data does nothing.
            case R.id.start_pos_linear:
                selectPositionDialog.setOnVerifyPickStationCallback(new SelectPositionDialog.OnVerifyPickStationCallback() {
                    @Override
                    public void onVerifyPickStation(PickStationModel.Data.Temp temp) {
                        if (temp != null) {
                            startNavigation(temp.getLatitude(), temp.getLongitude());
                        }
                    }
                });
                queryPickStation(new OrderDetailsActivity.OnQueryPickStationCallback() {
                    @Override
                    public void onQueryPickStationSuccess(PickStationModel model) {
                        PickStationModel.Data data;
                        if (model != null && (data = model.getData()) != null) {
                            List<PickStationModel.Data.Temp> list = data.getTemps();
                            if (list != null && !list.isEmpty()) {
                                showPickStationDialog(list);
                            } else {
                                startNavigation(mOrderDetail.getData().getStartLatitude(), mOrderDetail.getData().getStartLongitude());
                            }

                        }
                    }
                });
                break;
            case R.id.end_pos_linear:
                startNavigation(mOrderDetail.getData().getEndLatitude(), mOrderDetail.getData().getEndLongitude());
                break;
            // Type 1 calls the passenger and type 2 calls the booker; see CallSafePhone.
            case R.id.iv_call_passenger://乘客
                CallSafePhone(mData, 1);
                break;
            case R.id.iv_call_booker://下单人
                CallSafePhone(mData, 2);
                break;
            case R.id.iv_sms:
                gotoSendSmsActivity(mData);
                break;
            // Only alertDialog uses these shared ids on this path. ACTION_DIAL opens the dialer
            // with the secure number filled in and does not place the call itself.
            case R.id.confirm_btn://确认拨打
                alertDialog.cancel();
                if (querySecureCallModel != null) {
                    Intent intentCallPhone = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + querySecureCallModel.getData().getSecureNO()));
                    intentCallPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentCallPhone);
                }
                break;
            case R.id.cancel_btn://我在想想
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                break;
            case R.id.show_more_btn:
                showPopupWindow();
                break;
            case R.id.click_to_pack_layout:
                toggleBottomCardView();
                break;
        }
    }

    /**
     * Returns "" instead of null when no order is bound, so request parameters always have a
     * value.
     */
    private String getOrderId() {
        return mData == null ? "" : mData.getOrderId();
    }

    private void showPickStationDialog(List<PickStationModel.Data.Temp> list) {
        selectPositionDialog.setData(list, getOrderId());
        selectPositionDialog.show();
    }

    /**
     * Reassignment is turned off in the popup when the order is a packed order (packOrder 1) or
     * the activity's static totalOrderReassign flag is set. Exceptions from that check are only
     * printed, which leaves the popup in its previous state.
     */
    private void showPopupWindow() {
        if (popWindow == null) {
            popWindow = new CarpoolOrderDetailPopWindow(getContext(), getView());
        }
        popWindow.setData(mData, mData.getOrderAwardList());
        popWindow.setOnChangeBtnClickListener(new CarpoolOrderDetailPopWindow.OnChangeBtnClickListener() {
            @Override
            public void onChangeBtnClick() {
                applyForResign();
            }
        });
        try {
            if (mData.getPackOrder() == 1 || CarpoolOrderDetailActivity.totalOrderReassign) {
                popWindow.disableRessign();
            } else {
                popWindow.enableRessign();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pre-check request as bt_reassign, started from the popup. The popup is dismissed
     * whether the request succeeds or fails.
     */
    private void applyForResign() {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", mData.getOrderId());
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderChangeDriver, param, nnid, new CommonCallback<PreOrderChangeDrivermModel>() {
            @Override
            public void onSuccess(final PreOrderChangeDrivermModel response) {
                confirmDialog.setMsg(response.getMsg());
                confirmDialog.show();
                popWindow.dismiss();
            }

            @Override
            public void onError(int errorCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
                popWindow.dismiss();
            }
        });
    }

    /**
     * With no argument it flips the card. With false it collapses and returns early if already
     * collapsed; with true it expands. For example, with a stored height of 300 px, collapsing
     * animates the height 300→0 over 500 ms, rotates the arrow to 180° and sets the label to
     * "点击展开".
     */
    private void toggleBottomCardView(boolean... expand) {
        int fromHeightPx = 0;
        int toHeightPx = 0;
        String targetText = "点击展开";
        float targetRotation = 0;
        if (expand != null && expand.length > 0) {//有参数时按参数强制展开或收起
            if (!expand[0] && !this.isBottomCardExpanded) {//已收起时不再收起
                return;
            }
            if (expand[0]) {//强制展开
                fromHeightPx = 0;
                toHeightPx = bottomExpandableViewHeight;
                this.isBottomCardExpanded = true;
                targetText = "点击收起";
                targetRotation = 0;
            } else {//强制收起
                fromHeightPx = bottomExpandableViewHeight;
                toHeightPx = 0;
                this.isBottomCardExpanded = false;
                targetText = "点击展开";
                targetRotation = 180;
            }
        } else {
            if (this.isBottomCardExpanded) {
                fromHeightPx = bottomExpandableViewHeight;
                toHeightPx = 0;
                this.isBottomCardExpanded = false;
                targetText = "点击展开";
                targetRotation = 180;
            } else {
                fromHeightPx = 0;
                toHeightPx = bottomExpandableViewHeight;
                this.isBottomCardExpanded = true;
                targetText = "点击收起";
                targetRotation = 0;
            }
        }
        bottomClickToPackTv.setText(targetText);
        ValueAnimator animator = ValueAnimator.ofInt(fromHeightPx, toHeightPx);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the animated height into the layout params each frame. requestLayout is
                // needed because changing the params alone does not re-measure the view.
                int height = (int) (Integer) animation.getAnimatedValue();
                bottomExpandableView.getLayoutParams().height = height;
                bottomExpandableView.requestLayout();
            }
        });
        // Given one value, the animator runs from the arrow's current rotation to the target, so
        // repeated toggles never jump.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(bottomPackArrow, "rotation", targetRotation);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, rotation);
        animatorSet.setDuration(500).start();
    }

    /**
     * Opens the SMS history screen with the order's city, product type, customer phone, platform
     * and start position. "addrto" and "startPosition" both carry the start position.
     */
    public void gotoSendSmsActivity(SChildOrderDetail.CarPool item) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SendSmSHistoryActivity.class);
        intent.putExtra("cityId", item.getCityId());
        intent.putExtra("prodType", String.valueOf(item.getProdType()));
        //port_code
        if (item.getProdType() != 0) {
            // The port code comes from arr for prodType 31 or 35 and from dep for 32 or 36. Other
            // non-zero types send no port code.
            if (item.getProdType() == 31 || item.getProdType() == 35) {
                intent.putExtra("portCode", item.getArr());
            } else if (item.getProdType() == 32 || item.getProdType() == 36) {
                intent.putExtra("portCode", item.getDep());
            }
        }
        intent.putExtra("phonenumber", item.getCustomPhone());
        intent.putExtra("userPlatform", item.getUserPlatform());
        intent.putExtra("addrto", item.getStartPosition());
        intent.putExtra("orderId", item.getOrderId());
        intent.putExtra("startPosition", item.getStartPosition());
        startActivity(intent);
    }

    /**
     * safeCall 1 fetches a secure number before dialing. safeCall 0 records a CALL_PHONE event,
     * ignoring its outcome, and dials the real number: the passenger's customPhone for type 1, the
     * booker's userPhone for type 2. Any other safeCall value does nothing.
     */
    public void CallSafePhone(final SChildOrderDetail.CarPool item, int type) {
        if (item.getSafeCall() == 1) {//1：新的安全电话下单
            QuerySecureCall(item.getOrderId(), type);
        } else if (item.getSafeCall() == 0) {//0：老的普通下单
            Map<String, String> param = new HashMap<String, String>();
            RecordEvent event = new RecordEvent("CALL_PHONE", "DETAIL", item.getOrderId(), "", item.getDriverId() + "");
            param.put("data", JSONObject.toJSONString(event));
            NetUtils.getInstance().post(CarAPI.RECORD_EVENT, param, nnid, new CommonCallback<CommonBean>() {
                @Override
                public void onError(int errorCode, Exception e, String msg) {

                }

                @Override
                public void onSuccess(CommonBean commonBean) {

                }
            });
            if (type == 1) {
                Intent intentCallPhone = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + item.getCustomPhone()));
                intentCallPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCallPhone);
            } else if (type == 2) {
                Intent intentCallPhone = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + item.getUserPhone()));
                intentCallPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCallPhone);
            }
        }
    }

    /**
     * Fetches a secure number for the order and call type, keeps a local copy, and either dials it
     * or asks for confirmation first. The error path falls back to the local copy.
     */
    public void QuerySecureCall(final String orderId, final int callType) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("orderId", orderId);
        param.put("callType", callType + "");
        NetUtils.getInstance().post(CarAPI.QuerySecureCall, param, nnid, new CommonCallback<QuerySecureCallModel>(true,getContext()) {


            @Override
            public void onSuccess(QuerySecureCallModel response) {
                querySecureCallModel = response;
                // An empty secure number leaves the stored model set but neither stores nor dials
                // anything.
                if (!TextUtils.isEmpty(response.getData().getSecureNO())) {
                    SafePhoneDao db = SafePhoneDao.getInstance(HLApplication.getInstance());
                    db.removeSafePhone();
                    if (!db.SafePhoneIsExist(orderId, callType)) {
                        db.insertSafeDao(orderId, callType, response.getData().getSecureNO(), response.getData().getSecurity());
                    }
                    // security must be a numeric string, since parseInt throws otherwise. 0 dials
                    // at once; 1 shows alertDialog, whose confirm button dials the number just
                    // stored in querySecureCallModel.
                    int Security = Integer.parseInt(response.getData().getSecurity());
                    switch (Security) {
                        case 0://0: 未开启安全电话
                            Intent intentCallPhone = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + response.getData().getSecureNO()));
                            intentCallPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentCallPhone);
                            break;
                        case 1://1：已开启安全电话
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String msg) {
                // Falls back to the number saved by an earlier success. With nothing saved, only
                // the counter changes.
                errorCount++;
                SafePhoneDao db = SafePhoneDao.getInstance(HLApplication.getInstance());
                SafeNumber safeNumber = db.QuerySafephone(orderId, callType);
                if (safeNumber != null) {
                    ToastUtil.showShort(msg);
                    int Security = Integer.parseInt(safeNumber.getSecurity());
                    switch (Security) {
                        case 0://0: 未开启安全电话
                            if (!TextUtils.isEmpty(safeNumber.getSecureNO())) {
                                Intent intentCallPhone = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + safeNumber.getSecureNO()));
                                intentCallPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentCallPhone);
                            } else {
                                // Retries while the lifetime count is at most 2. The first and
                                // second failures each trigger a new query, and the third failure
                                // shows the network toast instead.
                                if (errorCount > 2) {
                                    ToastUtil.showShort("网络不好,稍后再试");
                                } else {
                                    QuerySecureCall(orderId, callType);
                                }
                            }
                            break;
                        case 1://1：已开启安全电话
                            // Rebuilds querySecureCallModel from the cached row so the confirm_btn
                            // case can dial the cached number.
                            querySecureCallModel = new QuerySecureCallModel();
                            QuerySecureCallModel.DataBean dataBean = new QuerySecureCallModel.DataBean();
                            dataBean.setSecureNO(safeNumber.getSecureNO());
                            dataBean.setSecurity(safeNumber.getSecurity());
                            querySecureCallModel.setData(dataBean);
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                    }
                }
            }


        });
    }

    /**
     * Only obtains the shared navi instance and registers this fragment. The route is calculated
     * later, in onInitNaviSuccess.
     */
    private void planRoute() {
        mAMapNavi = AMapNavi.getInstance(HLApplication.getInstance());
        mAMapNavi.addAMapNaviListener(this);
    }

    /**
     * Uses strategy 0 if strategyConvert throws. The start and end come from the order detail.
     * Each passing point becomes a waypoint, and the waypoint list stays empty when there are
     * none.
     */
    @Override
    public void onInitNaviSuccess() {
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(false, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SOrderDetailDetail.DataBean dataBean = mOrderDetail.getData();
        List<NaviLatLng> mStartList = new ArrayList<>();
        List<NaviLatLng> mWayPointList = new ArrayList<>();
        List<NaviLatLng> mEndList = new ArrayList<>();
        List<SOrderDetailDetail.DataBean.Passing> passengAtList = mOrderDetail.getData().getPassingList();

        if (passengAtList != null && !passengAtList.isEmpty()) {//有途经点时加入途经点规划
            mStartList.add(new NaviLatLng(dataBean.getStartLatitude(), dataBean.getStartLongitude()));
            for (SOrderDetailDetail.DataBean.Passing passing : passengAtList) {
                mWayPointList.add(new NaviLatLng(passing.getPassingLatitude(), passing.getPassingLongitude()));
            }
            mEndList.add(new NaviLatLng(dataBean.getEndLatitude(), dataBean.getEndLongitude()));
        } else {
            mStartList.add(new NaviLatLng(dataBean.getStartLatitude(), dataBean.getStartLongitude()));
            mEndList.add(new NaviLatLng(dataBean.getEndLatitude(), dataBean.getEndLongitude()));
        }
        mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, strategy);
    }

    /**
     * The drawn route. It is replaced on each successful calculation and removed from the map
     * first.
     */
    private RouteOverLay routeOverLay;

    /**
     * The result is drawn in the int[] overload below, so this one does nothing.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {

    }

    /**
     * Clears every overlay on the map, then adds one marker at mData's end coordinates. The marker
     * is a TextView rendered to a bitmap and labelled with the customer name followed by "终点".
     */
    private void showMarkers() {
        if (mData != null) {
            aMap.clear();
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.infowindow_bg);
            textView.setText(String.format(Locale.CHINESE, "%s终点", mData.getCustomName()));
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setTextSize(13);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(mData.getEndLatitude(), mData.getEndLongitude())).icon(bitmap);
            aMap.addMarker(markerOption);
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        AMapNaviPath path = mAMapNavi.getNaviPath();
        // Both divisions are integer divisions that truncate. For example, 12,500 m and 1,950 s
        // show as 12 km and 32 minutes.
        String time = String.valueOf(path.getAllTime() / 60);
        String msg = "全程<font color='#EF9B14'>" + String.valueOf(path.getAllLength() / 1000) + "</font>公里,约<font color='#EF9B14'>" + time + "</font>分钟";
        bottomViewRouteLenTv.setText(Html.fromHtml(msg));
        // Removing the previous overlay keeps a recalculation from leaving two routes on the map.
        if (routeOverLay != null) {
            routeOverLay.removeFromMap();
        }
        routeOverLay = new RouteOverLay(aMap, path, HLApplication.getInstance());
        routeOverLay.setTrafficLine(false);
        // 设置起点，终点，途经点图标
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_start));
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_end));
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icons_pass));
        // 设置路线宽度
        RouteOverlayOptions options = new RouteOverlayOptions();
        options.setLineWidth(20);
        routeOverLay.setRouteOverlayOptions(options);

        //show marker
        showMarkers();

        // One colour paired with the path's coordinate count, so the line is drawn in the single
        // planRoute colour.
        int[] ids = new int[1];
        ids[0] = path.getCoordList().size();
        int[] color = new int[1];
        color[0] = getResources().getColor(R.color.planRoute);
        routeOverLay.addToMap(color, ids);
        routeOverLay.zoomToSpan();
        // After drawing, navigation is stopped and the instance destroyed; onDestroy repeats this
        // only when mAMapNavi is set.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    /**
     * Hides the TextureMapView together with the fragment and shows it again when the fragment
     * returns.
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
     * This and the following AMapNaviListener callbacks are required by the interface. They do
     * nothing, so a failed calculation leaves the map and the route text unchanged.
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

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    /**
     * When navi init fails, onInitNaviSuccess never runs, so no route is calculated or drawn.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs its lifecycle forwarded, or rendering does not resume.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Cancelling everything tagged nnid stops late responses from updating this fragment's views.
     * Open dialogs are dismissed so their windows do not outlive the fragment.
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
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves map state for the mapView.onCreate call in initView.
        mapView.onSaveInstanceState(outState);
    }

    //infowindow

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the window content to getInfoWindow.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Every tapped marker gets a new TextView with fixed text on the chat bubble background.
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.bg_chat_send);
        textView.setText("Hello");
        return textView;
    }
}
