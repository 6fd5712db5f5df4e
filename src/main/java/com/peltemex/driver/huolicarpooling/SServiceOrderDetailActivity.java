/*
 * Shows one carpool service order to the driver and lets the driver act on it. Each onResume loads
 * the order from the server, fills the header card and the stop list, and gets an AMap navigation
 * instance that is used only to plan and draw the route. The response is kept in mResponse, the
 * shared state the order actions read. The bottom button advances the order status through
 * reqUpdateOrderStatus, and the right title runs a pre-check and then, after confirmDialog, a
 * reassignment request. Route drawing happens in two navigation callbacks: onInitNaviSuccess
 * requests a driving route, and onCalculateRouteSuccess draws it and shuts the navigation instance
 * down.
 */
package com.peltemex.driver.huolicarpooling;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.CommonAdapter;
import com.peltemex.driver.adapter.SShareOrderDetailAdapter;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.PreOrderChangeDrivermModel;
import com.peltemex.driver.models.SOrderDetailDetail;
import com.peltemex.driver.models.SOrderStatusModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ActiveDialog;
import com.peltemex.driver.views.dialog.SelectUserDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the AMap navigation listener, though most of those callbacks are left empty. It is also
 * the single click listener for the card toggle, the detail link, the status button and both
 * confirmDialog buttons.
 */
public class SServiceOrderDetailActivity extends BaseFragmentActivity implements AMapNaviListener, View.OnClickListener {

    private ListView lv;

    private AMap amap;

    /**
     * Rows are the trip's stops in travel order: the start, then any passing points, then the end.
     */
    private CommonAdapter<SOrderDetailDetail.DataBean.Passing> mAdapter;

    /**
     * Null until the first successful load. Destroyed again once a route has been drawn, and also
     * in onDestroy.
     */
    private AMapNavi mAMapNavi;

    /**
     * Kept so that a later route result can remove the old overlay before drawing a new one.
     */
    private RouteOverLay routeOverLay;

    private MapView mMapView = null;

    private LinearLayout ll_card_control;
    private LinearLayout ll_card;

    private ImageView iv_card_arrow;
    private TextView tv_card_status;

    private TextView tv_service_time;
    private TextView tv_seat;
    private TextView tv_prod_type;
    private TextView tv_no;
    private ImageView iv_see_detail;
    private TextView tv_see_detail;
    private TextView tv_route;
    private Button bt_confirm;

    /**
     * Full laid-out height of ll_card, measured once. Zero means it has not been measured yet.
     * Collapsing and expanding animate between this value and 0.
     */
    private int cardHeight = 0;
    private final int STATUS_COLLAPSING = 1;
    private final int STATUS_EXPAND = 2;
    /**
     * The card starts expanded. changeCardStatus flips this value before it animates.
     */
    private int cardStatus = STATUS_EXPAND;

    /**
     * Built once in initView. Its message is replaced with the server's text each time it is
     * shown.
     */
    private ZAlertDialog confirmDialog;
    private SOrderDetailDetail mResponse;
    /**
     * Orders the driver ticked in the end-service dialog. reqUpdateOrderStatus's success handler
     * removes them from the user list and then clears this list.
     */
    private List<SOrderDetailDetail.DataBean.User> checkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_order_detail);
        // Must run before initMap, because it assigns mMapView and calls its onCreate before
        // getMap is used. Loading the data is left to onResume.
        initView(savedInstanceState);
        initMap();
        initListener();
    }

    private void initView(Bundle savedInstanceState) {
        lv = (ListView) findViewById(R.id.lv);

        ll_card_control = findViewById(R.id.ll_card_control);
        ll_card = findViewById(R.id.ll_card);

        iv_card_arrow = findViewById(R.id.iv_card_arrow);
        tv_card_status = findViewById(R.id.tv_card_status);

        tv_service_time = findViewById(R.id.tv_service_time);
        tv_seat = findViewById(R.id.tv_seat);
        tv_prod_type = findViewById(R.id.tv_prod_tpye);
        tv_no = findViewById(R.id.tv_no);
        tv_see_detail = findViewById(R.id.tv_see_detail);
        iv_see_detail = findViewById(R.id.iv_see_detail);
        tv_route = findViewById(R.id.tv_route);
        bt_confirm = findViewById(R.id.bt_confirm);
        mMapView = findViewById(R.id.map);
        // The AMap MapView must be given the activity's lifecycle calls; onResume, onPause,
        // onDestroy and onSaveInstanceState forward the rest.
        mMapView.onCreate(savedInstanceState);

        lv.setAdapter(mAdapter = new SShareOrderDetailAdapter(this));
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("");
        // Both buttons report to this activity, so their clicks arrive in onClick and are told
        // apart there by view id.
        confirmDialog.setConfirmMsg("我要改派", this);
        confirmDialog.setCancelMsg("我再想想", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
    }

    private void initMap() {
        // Fetches the map only once, even if initMap runs again.
        if (amap == null) {
            amap = mMapView.getMap();
        }
        amap.getUiSettings().setZoomControlsEnabled(false);
    }

    private void initListener() {
        ll_card_control.setOnClickListener(this);
        tv_see_detail.setOnClickListener(this);
        iv_see_detail.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
    }

    private void initData() {

        // Reads the order id from the launching intent; if the extra is missing, a null id is
        // posted.
        String orderId = getIntent().getStringExtra("orderId");

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        // Runs on every onResume, so the screen is refreshed each time it returns to the
        // foreground.
        NetUtils.getInstance().post(CarAPI.SSERVICE_ORDER_DETAIL, params, nnid, new CommonCallback<SOrderDetailDetail>() {
            @Override
            public void onSuccess(SOrderDetailDetail response) {
                SOrderDetailDetail.DataBean data = response.getData();
                if (data == null) {
                    ToastUtil.showShort(response.getMsg());
                    return;
                }
                // mResponse stays null until the first response with data. updateOrderStatus
                // and the other click handlers check for this.
                mResponse = response;

                // The navigation instance is obtained only here, after mResponse is set. That is
                // what lets onInitNaviSuccess read mResponse.getData() without a null check.
                mAMapNavi = AMapNavi.getInstance(HLApplication.getInstance());
                mAMapNavi.addAMapNaviListener(SServiceOrderDetailActivity.this);

                // The service time is glued in front of the departure word; for example, "08:30"
                // becomes "08:30出发".
                tv_service_time.setText(String.format(data.getServiceTime() + "%s", "出发"));
                // "共需" is two characters, so span 2 to 3 colours the first character of the seat
                // count. For example, with 3 seats the text is "共需3座" and only the "3" is orange.
                SpannableString span = new SpannableString("共需" + data.getCustomerNum() + "座");
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#F1AF3B")), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_seat.setText(span);
                tv_prod_type.setText(data.getProdTypeName());
                // An empty or null trip number shows a placeholder text instead of an empty label.
                if (TextUtils.isEmpty(data.getFlyno())) {
                    tv_no.setText("暂无车次信息");
                } else {
                    tv_no.setText(String.format("%s" + data.getFlyno(), "车次"));
                }

                // Builds the rows as start, passing points, end. With two passing points the list
                // holds four rows; with none, just start and end.
                List<SOrderDetailDetail.DataBean.Passing> stops = new ArrayList<>();
                stops.add(new SOrderDetailDetail.DataBean.Passing(
                        data.getStartPosition(),
                        data.getStartLatitude(),
                        data.getStartLongitude())
                );
                if (data.getPassingList() != null && data.getPassingList().size() > 0) {
                    stops.addAll(data.getPassingList());
                }
                stops.add(new SOrderDetailDetail.DataBean.Passing(
                        data.getEndPosition(),
                        data.getEndLatitude(),
                        data.getEndLongitude())
                );
                mAdapter.setDatas(stops);
                setRightTitle("申请改派");
                // The button label comes from the server, so it follows the current status without
                // any local mapping.
                bt_confirm.setText(data.getStatusBtnTxt());

                // Status 5 puts the screen into the reassigning state, which locks the status
                // button.
                if (data.getStatus() == 5) {
                    showReassign();
                }

                // Runs after the rows and texts are set, so the card is measured with its content
                // in place.
                measure();
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public boolean onRightViewClick() {

        // Only acts once data has loaded and the status is not 5. Otherwise the click is still
        // consumed, since true is returned either way.
        if (mResponse != null && mResponse.getData().getStatus() != 5) {
            Map<String, String> params = new HashMap<>();
            params.put("orderCarpoolId", mResponse.getData().getOrderCarpoolId());
            NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderChangeDriver, params, nnid, new CommonCallback<PreOrderChangeDrivermModel>() {
                @Override
                public void onSuccess(PreOrderChangeDrivermModel mModel) {
                    // This request only fetches the text for the dialog. The reassignment itself
                    // is sent from onClick when the driver confirms.
                    confirmDialog.setMsg(mModel.getMsg());
                    confirmDialog.show();
                }

                @Override
                public void onError(int code, Exception e, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
        }
        return true;

    }

    /**
     * Changes the title and button to the reassigning label and passes false to btnEnable for the
     * button. It does this locally, without reloading the order.
     */
    private void showReassign() {
        setRightTitle("改派中");
        bt_confirm.setText("改派中");
        btnEnable(false, bt_confirm);
    }


    private void changeCardStatus() {
        int start, end;
        int p;
        String msg;
        // Expanded goes to collapsed: the height runs from cardHeight down to 0 and the arrow
        // turns to 180 degrees. The other branch reverses both.
        if (cardStatus == STATUS_EXPAND) {
            cardStatus = STATUS_COLLAPSING;
            start = cardHeight;
            end = 0;
            p = 180;
            msg = "点击展开";
        } else {
            cardStatus = STATUS_EXPAND;
            start = 0;
            end = cardHeight;
            p = 0;
            msg = "点击收起";
        }
        tv_card_status.setText(msg);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing layoutParams.height alone does not resize the view. requestLayout makes
                // each animation frame take effect.
                int currentHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = ll_card.getLayoutParams();
                layoutParams.height = currentHeight;
                ll_card.requestLayout();
            }
        });

        // With only one value given, the arrow rotates from its current angle to p. Repeated taps
        // therefore swing it between 0 and 180 instead of spinning further.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_card_arrow, "rotation", p);

        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.playTogether(valueAnimator, animator);
        // The height and arrow animations share one 500 ms duration and start together.
        animatorSet.setDuration(500).start();
    }

    private void measure() {
        if (cardHeight == 0) {
            // post defers the read until after the current layout pass, when getHeight returns the
            // real height. The cardHeight == 0 guard stops a later load, made while the card is
            // collapsed to 0, from overwriting the measured height.
            ll_card.post(new Runnable() {
                @Override
                public void run() {
                    cardHeight = ll_card.getHeight();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_card_control:
                changeCardStatus();
                break;

            case R.id.tv_see_detail:
            case R.id.iv_see_detail:
                // Opening the detail screen needs the loaded order id, so taps before the first
                // load are ignored.
                if (mResponse == null) {
                    break;
                }
                // Opens the child-order screen for this order's id. Returning from it triggers
                // onResume, which reloads this order.
                Intent intent = new Intent(this,SServiceChildOrderActivity.class);
                intent.putExtra("orderId", mResponse.getData().getOrderId());
                startActivity(intent);
                break;

            case R.id.bt_confirm:
                updateOrderStatus();
                break;

            // Confirm button of confirmDialog: closes the dialog first, then sends the
            // reassignment request.
            case R.id.tv_dialog_confirm://我要改派
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }

                // Checks status 5 again so that no second reassignment request is sent for an
                // order already being reassigned. On success the screen is switched to the
                // reassigning state locally.
                if (mResponse.getData().getStatus() != 5) {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderCarpoolId", mResponse.getData().getOrderCarpoolId());
                    NetUtils.getInstance().post(CarAPI.SORDER_REASSGIN, params, nnid, new CommonCallback<CommonBean>() {
                        @Override
                        public void onSuccess(CommonBean response) {
                            ToastUtil.showShort(response.getMsg());
                            showReassign();
                        }

                        @Override
                        public void onError(int code, Exception e, String msg) {
                            ToastUtil.showShort(msg);
                        }
                    });
                }
                break;

            // Cancel only closes the dialog; nothing is sent.
            case R.id.tv_dialog_cancel://我再想想
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Works only after a load. With GPS on, status 6 ends service per passenger through
     * endService. Any other status advances the whole carpool by its orderCarpoolId.
     */
    private void updateOrderStatus() {
        SOrderDetailDetail.DataBean data = mResponse == null ? null : mResponse.getData();
        if (data == null) {
            ToastUtil.showShort("获取数据失败");
            return;
        }
        if (Util.isGPSOpened()) {
            if (6 == data.getStatus()) {
                endService();
            } else {
                reqUpdateOrderStatus(null, data.getOrderCarpoolId());
            }
        } else {
            // Without GPS nothing is sent. The negative button opens the system GPS settings, and
            // the positive button just dismisses the dialog.
            ActiveDialog.dialog(this).setTitle("请打开GPS")
                    .setContent("GPS必须开启才能服务，否则此期间服务完成订单系统检测为异常订单，将会影响结算")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.startGPSSettings();
                        }
                    }).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void endService() {
        // Reads the passengers that are still riding. After each successful end, the ones that
        // were ended are removed from this same list in reqUpdateOrderStatus.
        final List<SOrderDetailDetail.DataBean.User> users = mResponse.getData().getUsers();

        // With no passengers there is nothing to end, so the method returns silently.
        if (users == null || users.size() == 0) {
            return;
        }

        // With a single passenger, that order is ended directly without showing the picker.
        if (users.size() == 1) {
            reqUpdateOrderStatus(users.get(0).getOrderId(), null);
        } else {
            final SelectUserDialog selectUserDialog = new SelectUserDialog(this);
            selectUserDialog.setTitle("选择结束服务的订单");
            selectUserDialog.setData(users);
            selectUserDialog.show();

            // The confirm listener is set after show() and reads the ticked users when the button
            // is pressed.
            selectUserDialog.setConfirmMsg("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the field so that the success handler can drop these users from
                    // mResponse.
                    checkList = selectUserDialog.getCheckList();
                    if (checkList.size() == 0) {
                        ToastUtil.showShort("未选择任何用户");
                    } else {
                        // Joins the ticked order ids with commas and no trailing comma; for
                        // example, ids A, B, C become "A,B,C".
                        StringBuffer s = new StringBuffer();
                        for (int i = 0; i < checkList.size(); i++) {
                            s.append(checkList.get(i).getOrderId());
                            if (i != checkList.size() - 1) {
                                s.append(",");
                            }
                        }
                        reqUpdateOrderStatus(s.toString(), null);

                        // The picker closes only once a request is sent. An empty selection shows
                        // a toast and leaves the picker open.
                        selectUserDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * Each parameter is added only when non-empty. Callers pass exactly one of the two: order ids
     * to end passengers, or the carpool id to advance the whole order.
     */
    private void reqUpdateOrderStatus(String orderIdStr, String orderCarpoolId) {

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderIdStr)) {
            params.put("orderId", orderIdStr);
        }
        if (!TextUtils.isEmpty(orderCarpoolId)) {
            params.put("orderCarpoolId", orderCarpoolId);
        }

        NetUtils.getInstance().post(CarAPI.SUPDATE_ORDER_STATUS, params, nnid, new CommonCallback<SOrderStatusModel>() {
            @Override
            public void onSuccess(SOrderStatusModel response) {
                // The server's message is shown on every success, even when no data comes back.
                ToastUtil.showShort(response.getMsg());
                SOrderStatusModel.DataBean data = response.getData();
                if (data == null) {
                    return;
                }
                // Mirrors the new status into the local will-service order table so that other
                // screens reading it stay in step.
                WillServiceOrderDao itemDao = new WillServiceOrderDao();
                itemDao.updateOrderStatus(data.getOrderId(), data.getStatus());

                // A cancelled order shows the cancel dialog and returns. Every later local update
                // is skipped, so the screen keeps its old state behind the dialog.
                if (data.isOrderCanceled()) {//订单操作之后 判断是否已被取消
                    IntentUtil.showOrderCancelDialog(getSupportFragmentManager(), data.getStatusName(), true);
                    return;
                }
                // Plays a voice prompt chosen by the new status: one text for 7 and another for 6.
                if (7 == data.getStatus()) {
                    NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.end_server_content), "");
                } else if (6 == data.getStatus()) {
                    NewTTSContentMannager.NewTTSContentPlayText(2, "现在出发请乘客寄好安全带", "");
                }

                //更新数据
                if (checkList != null && checkList.size() > 0) {
                    // Drops the ended passengers so the next end-service picker lists only those
                    // left. This uses removeAll, which matches through the User class's equals.
                    mResponse.getData().getUsers().removeAll(checkList);
                    checkList.clear();
                }
                // Must come before reportOrderLocation, which reads the status from mResponse
                // rather than from the response.
                mResponse.getData().updateStatus(data);
                bt_confirm.setText(data.getStatusBtnTxt());
                reportOrderLocation();

                // The screen closes after status 7, once the status, label and service report have
                // been updated.
                if (7 == data.getStatus()) {
                    finish();
                }

            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 上报订单里程状态
     */
    private void reportOrderLocation() {
        // Uses the just-updated status. Status 4 starts CoreService's order tracking with this
        // order's id, status 7 stops it, and any other status sends nothing.
        SOrderDetailDetail.DataBean orderInfo = mResponse.getData();
        if (orderInfo != null) {
            if (4 == orderInfo.getStatus()) {
                Intent intent = new Intent(HLApplication.getInstance(), CoreService.class);
                intent.setAction(CoreService.ACTION_START_ORDER);
                intent.putExtra(CoreService.EXTRA_ORDER_ID, orderInfo.getOrderId());
                HLApplication.getInstance().startService(intent);
            } else if (7 == orderInfo.getStatus()) {
                IntentUtil.startCoreSerivce(CoreService.ACTION_STOP_ORDER);
            }
        }
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onInitNaviFailure() {

        // runOnUiThread makes sure the toast is shown on the main thread, whichever thread
        // delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLong("111");
            }
        });
    }

    @Override
    public void onInitNaviSuccess() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLong("22222");
            }
        });
        // With every flag false, the strategy comes from strategyConvert. If the conversion
        // throws, the strategy stays 0.
        int strategy = 0;
        try {
            //驾车路径策略
            boolean mIsCarAvoidLimit = false;   //规避限行
            boolean mIsCarFirstHighWay = false; //高速优先
            boolean mIsCarMainRoad = false;     //大路优先
            boolean mIsCarAvoidJam = false;     //躲避拥堵
            boolean mIsCarCost = false;         //避收费

            strategy = mAMapNavi.strategyConvert(mIsCarAvoidJam, mIsCarAvoidLimit, mIsCarCost, mIsCarFirstHighWay, mIsCarMainRoad);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mResponse is non-null here, because the listener is only registered after a successful
        // load has set it.
        SOrderDetailDetail.DataBean data = mResponse.getData();


        final List<NaviLatLng> sList = new ArrayList<>();
        final List<NaviLatLng> eList = new ArrayList<>();
        final List<NaviLatLng> passList = new ArrayList<>();
        sList.add(new NaviLatLng(data.getStartLatitude(), data.getStartLongitude()));
        eList.add(new NaviLatLng(data.getEndLatitude(), data.getEndLongitude()));
        List<SOrderDetailDetail.DataBean.Passing> passingList = data.getPassingList();
        // Without passing points the route is asked for with a null waypoint list. Otherwise every
        // passing point is added in list order as a waypoint.
        if (passingList == null || passingList.size() == 0) {
            mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);
        } else {
            for (SOrderDetailDetail.DataBean.Passing passing : passingList) {
                passList.add(new NaviLatLng(passing.getPassingLatitude(), passing.getPassingLongitude()));
            }
            mAMapNavi.calculateDriveRoute(sList, eList, passList, strategy);
        }
    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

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
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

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
    public void onCalculateRouteSuccess(int[] ints) {

        // Draws the planned path in one colour with start, end and waypoint icons. Any earlier
        // overlay is removed first so that routes do not pile up.
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        if (routeOverLay != null) {
            routeOverLay.removeFromMap();
        }
        routeOverLay = new RouteOverLay(amap, naviPath, HLApplication.getInstance());

        routeOverLay.setTrafficLine(false);
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_start));
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_end));
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icons_pass));

        RouteOverlayOptions options = new RouteOverlayOptions();
        options.setLineWidth(30);
        routeOverLay.setRouteOverlayOptions(options);

        // One colour segment spans every path point. For example, a path of 250 coordinates gives
        // sSize {250} and colors {planRoute}.
        int[] sSize = new int[1];
        sSize[0] = naviPath.getCoordList().size();

        int[] colors = new int[1];
        colors[0] = getResources().getColor(R.color.planRoute);

        routeOverLay.addToMap(colors, sSize);
        //显示全程
        routeOverLay.zoomToSpan();
        //关闭联网获取道路规划
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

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
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts an OrderDetailModel on the default EventBus so that subscribers learn this screen
        // has closed.
        EventBus.getDefault().post(new OrderDetailModel());
        mMapView.onDestroy();
        // mAMapNavi stays null if no load ever succeeded, so navigation cleanup is skipped in that
        // case.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }

        // Closes confirmDialog so it does not stay attached to a window that is being destroyed.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is resumed before the reload, so the route drawn from the fresh data lands on a
        // running map.
        mMapView.onResume();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the map along with the activity, as the MapView lifecycle requires.
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the bundle that onCreate later passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
