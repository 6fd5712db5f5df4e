package com.peltemex.driver.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.FeedBackActivity;
import com.peltemex.driver.acitivities.PeltemexServiceActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.db.GoToAirPortTipsDao;
import com.peltemex.driver.huolicarpooling.PeltemexCarPoolOrdeIncomeDetail;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.manager.OrderApplyManager;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.models.DriverContactModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.models.OrderUpdateStateCheckModel;
import com.peltemex.driver.models.PickStationModel;
import com.peltemex.driver.models.QuerySecureCallModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.service.KeepService;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.RealTimeEvaluationUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ActiveDialog;
import com.peltemex.driver.views.dialog.CommoditOrderDialog;
import com.peltemex.driver.views.dialog.NoWantPhoneContactDialog;
import com.peltemex.driver.views.dialog.OrderPreventErrorDialog;
import com.peltemex.driver.views.dialog.SelectPhoneContactsDialog;
import com.peltemex.driver.views.dialog.SelectPositionDialog;
import com.peltemex.driver.views.dialog.ServiceEndDialog;
import com.peltemex.driver.views.dialog.TollChargeDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener,
    RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {

    private String orderId;
    private OrderDetailModel mOrderDetailModel;
    private Button OrderChangeStatus;
    private int callType;
    private ZLoadingDialog loadingDialog;
    private OrderPreventErrorDialog orderDialog;
    private boolean initDistanse;
    private TollChargeDialog tollChargeDialog;
    private int scope;//就位距离
    private ZAlertDialog alertDialog;
    private NoWantPhoneContactDialog NoWantPhoneContactDialog;
    public CommoditOrderDialog dialog;
    private SelectPhoneContactsDialog selectPhoneContactsDialog;
    private PickStationModel pickStationModel;
    private SelectPositionDialog selectPositionDialog;
    private String pickStationModelAddDetail;
    private View changeTripMenuView;
    private RelativeLayout reservePensonLl;
    private ServiceEndDialog serviceEndDialog;
    private OrderApplyManager orderApplyManager;

    public void updateOrderStatus(OrderStatusModel orderStatusModel) {
        OrderStatusModel orderStat = orderStatusModel;
        switch (orderStat.getStatus()) {
            case 4:
                // KeepService runs from status 4 until status 7 stops it.
                Intent tIntent = new Intent(HLApplication.getInstance(), KeepService.class);
                getActivity().startService(tIntent);

                InitOrderDetailsQueryChoosedPickStation(mOrderDetailModel);
                //是否是机场单
                if (Integer.parseInt(mOrderDetailModel.getProdType()) == 2) {
                    NewTTSContentMannager.getInstantce();
                    NewTTSContentMannager.NewTTSContentPlayText(1, "", "");
                } else if (Integer.parseInt(mOrderDetailModel.getProdType()) == 6) {
                    NewTTSContentMannager.getInstantce();
                    NewTTSContentMannager.NewTTSContentPlayText(1, "", "");
                } else if ((Integer.parseInt(mOrderDetailModel.getProdType()) == 1 || Integer.parseInt(mOrderDetailModel.getProdType()) == 5) && mOrderDetailModel != null) {
                    pickStationSpeak();
                }
                break;
            case 6:
                //乘车
                if (Integer.parseInt(mOrderDetailModel.getProdType()) == 2 && !TextUtils.isEmpty(mOrderDetailModel.getFlyno()) && !TextUtils.isEmpty(mOrderDetailModel.getTranInfo().getTranGate())) {

                    LocationManager.getInstance().orderType = Integer.parseInt(mOrderDetailModel.getProdType());
                    String isFlyabroad = null;
                    if (Integer.parseInt(mOrderDetailModel.getFlyabroad()) == 1) {
                        isFlyabroad = "国际航班";
                    } else {
                        isFlyabroad = "国内航班";
                    }
                    GoToAirPortTipsDao.getInstance().insert(mOrderDetailModel.getOrderId(), false, isFlyabroad, mOrderDetailModel.getFlyno(), mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude(), mOrderDetailModel.getTranInfo().getTranGate());
                }
                //是否有gps信息--有
                if (LocationManager.getInstance().isLatLonValid()) {
                    // The flag is set before the distance calculation, which only runs when a
                    // valid GPS fix exists.
                    initDistanse = true;
                    TimeCalculationDestination(LocationManager.getInstance().getGeolat(), LocationManager.getInstance().getGeolong());
                }
                // The fee is requested whether or not a GPS fix was available.
                getFee();
                break;
            case 7:
                Intent stopIntent = new Intent(HLApplication.getInstance(), KeepService.class);
                getActivity().stopService(stopIntent);

                reservePensonLl.setVisibility(View.GONE);
                NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.end_server_content), "");
                RealTimeEvaluationUtil.getInstance().cancel();
                final OrderStatusModel.RealTimeEvaluation realTime = orderStat.getRealtimeValuation();
                // Airport tip data saved at status 6 is removed once the order completes.
                if (Integer.parseInt(mOrderDetailModel.getProdType()) == 2 && !TextUtils.isEmpty(mOrderDetailModel.getFlyno())) {
                    //订单完成，删除机场接客数据
                    GoToAirPortTipsDao.getInstance().delete(mOrderDetailModel.getOrderId());
                }
                // Without a real-time valuation the screen closes immediately. Otherwise it closes
                // only from a button in the end-of-service dialog.
                if (realTime != null) {
                    if (serviceEndDialog == null) {
                        serviceEndDialog = new ServiceEndDialog(getActivity());
                    }
                    serviceEndDialog.setData(realTime);
                    if (mOrderDetailModel != null) {
                        boolean showIncomeBtn = mOrderDetailModel.isShowSettlePrice();
                        serviceEndDialog.showIncomeDetailBtn(showIncomeBtn);
                        // The income detail button gets a listener only when the settle price is
                        // shown. Opening the detail also closes this screen.
                        if (showIncomeBtn) {
                            serviceEndDialog.setIncomeDetailBtnOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), PeltemexCarPoolOrdeIncomeDetail.class);
                                    intent.putExtra("OrderId", orderId);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                    serviceEndDialog.setConfirmBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
                    serviceEndDialog.show();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    public void updateOrderState() {
        if (Util.isGPSOpened()) {
            // Nothing is sent while details are not loaded or after the order has reached status
            // 7.
            if (mOrderDetailModel == null || 7 == getStatus())
                return;
            if (4 == getStatus()) {//已就位
                reportOrderState();
            } else if (2 == getStatus()) {//已出发
                // Only product types 1, 2, 5 and 6 go through pick-station selection before
                // arriving. Other types report directly.
                if (mOrderDetailModel.getProdType().equals("1") || mOrderDetailModel.getProdType().equals("2") || mOrderDetailModel.getProdType().equals("5") || mOrderDetailModel.getProdType().equals("6")) {
                    // The callback is registered before the query runs, so picking a station in
                    // the dialog moves on to the readiness check and remembers the chosen address
                    // detail.
                    selectPositionDialog.setOnVerifyPickStationCallback(new SelectPositionDialog.OnVerifyPickStationCallback() {
                        @Override
                        public void onVerifyPickStation(PickStationModel.Data.Temp temp) {

                            readyTimeHint();

                            pickStationModelAddDetail = temp.getAddDetail();
                        }
                    });
                    queryPickStation(new OrderDetailsActivity.OnQueryPickStationCallback() {
                        @Override
                        public void onQueryPickStationSuccess(PickStationModel model) {
                            pickStationModel = model;
                            if (model != null) {
                                PickStationModel.Data data = model.getData();
                                if (data != null) {
                                    List<PickStationModel.Data.Temp> temps = data.getTemps();
                                    // A null or empty station list skips the selection dialog and
                                    // goes straight to the readiness check. A null model or null
                                    // data does nothing at all.
                                    if (temps == null || temps.isEmpty()) {
                                        readyTimeHint();
                                    } else {
                                        showPickStationDialog(temps);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    reportOrderState();
                }
            } else if (6 == getStatus()) {
                // A flag of 1 means the driver must enter a toll fee before the state is reported.
                if (mOrderDetailModel.getRealtimvalFlag() == 1) {//需要填写路桥费
                    // The dialog and its listener are created once and then reused. It cannot be
                    // cancelled, so the driver has to answer it.
                    if (tollChargeDialog == null) {
                        tollChargeDialog = new TollChargeDialog(getActivity());
                        tollChargeDialog.setOnBtnsClickListener(new TollChargeDialog.OnBtnsClickListener() {

                            @Override
                            public void onBtnClicked(boolean yes) {
                                tollChargeDialog.dismiss();
                                if (!yes) {//无路桥费
                                    // Choosing "no toll" sends no fee, which writeHighwayFee turns
                                    // into "0". Choosing "yes" with an empty field shows a toast
                                    // and does not report the state change.
                                    writeHighwayFee(null);
                                } else {
                                    String charge = tollChargeDialog.getCharge();
                                    if (TextUtils.isEmpty(charge)) {
                                        ToastUtil.showShort("请输入路桥费");
                                        return;
                                    }
                                    writeHighwayFee(charge);
                                }
                            }
                        });
                    }
                    tollChargeDialog.setCancelable(false);
                    tollChargeDialog.show();
                } else {
                    reportOrderState();
                }
            } else {
                reportOrderState();
            }
        } else {
            // Both buttons re-enable the submit button, so the driver can try again after turning
            // on GPS.
            ActiveDialog.dialog(getActivity()).setTitle("请打开GPS").setContent("GPS必须开启才能服务，否则此期间服务完成订单系统检测为异常订单，将会影响结算")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            btnEnable(true, OrderChangeStatus);
                            IntentUtil.startGPSSettings();
                        }
                    })
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            btnEnable(true, OrderChangeStatus);
                        }
                    }).show();
        }
    }

    private void writeHighwayFee(String fee) {
        Map<String, String> params = new HashMap<String, String>();
        // Both null and empty input are sent as fee "0", so the server always receives a numeric
        // string.
        if (TextUtils.isEmpty(fee)) {
            params.put("fee", "0");
        } else {
            params.put("fee", fee);
        }

        params.put("orderId", mOrderDetailModel.getOrderId());
        NetUtils.getInstance().post(CarAPI.HIGHWAY_FEE, params, nnid, new CommonCallback<BaseModel>(true, getActivity()) {
            @Override
            public void onSuccess(BaseModel basemodel) {
                if (basemodel != null) {
                    // The order state is reported only when the server returns code 1. Any other
                    // code shows the server message and leaves the order where it is.
                    if (basemodel.getCode() == 1) {
                        reportOrderState();
                    } else {
                        ToastUtil.showShort(basemodel.getMsg());
                    }
                } else {
                    ToastUtil.showShort("请求失败");
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 就位准备
     */
    private void readyTimeHint() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", mOrderDetailModel.getOrderId());

        NetUtils.getInstance().post(CarAPI.CHECK_UPDATE_STATUS, params, nnid, new CommonCallback<OrderUpdateStateCheckModel>(true, getActivity()) {

            @Override
            public void onSuccess(OrderUpdateStateCheckModel t) {
                // restrictLevel 0 proceeds, 1 asks the driver first, and 2 only shows the message
                // and blocks. Any other value does nothing.
                int level = t.getData().getRestrictLevel();
                switch (level) {
                    case 0://0-无限制
                        readyDistanceHintHandle();
                        break;
                    case 1://1-只提示  弹框提示
                        new ZAlertDialog.Builder(OrderDetailsCombContainerFragment.this.getActivity()).setMsg(t.getData().getAlertMsg())
                                .setConfirmMsg("立即就位", new ZAlertDialog.DialogClickListener() {
                                    @Override
                                    public void clickListener(ZAlertDialog dialog) {
                                        dialog.dismiss();
                                        readyDistanceHintHandle();
                                    }
                                }).setCancelMsg("稍后就位", new ZAlertDialog.DialogClickListener() {
                            @Override
                            public void clickListener(ZAlertDialog dialog) {
                                dialog.dismiss();
                                // Choosing "later" leaves the state unreported and hides the
                                // change-trip menu.
                                showChangeTripMenu(false);
                            }
                        }).setCanceledOnTouchOutside(false).show();
                        break;
                    case 2://2-限制：关闭弹框
                        new ZAlertDialog.Builder(OrderDetailsCombContainerFragment.this.getActivity()).setMsg(t.getData().getAlertMsg())
                                .setCancelMsg("我知道了", new ZAlertDialog.DialogClickListener() {
                                    @Override
                                    public void clickListener(ZAlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        break;
                }
            }

            // A failed check does not block the driver; it continues as if there were no
            // restriction.
            @Override
            public void onError(int code, Exception e, String msg) {
                readyDistanceHintHandle();
            }
        });
    }

    private void readyDistanceHintHandle() {
        if (mOrderDetailModel != null) {
            // Product types 2, 5 and 6 use scope 1, and type 1 uses scope 3. Any other type never
            // reaches initLocation.
            if (mOrderDetailModel.getProdType().equals("2") || mOrderDetailModel.getProdType().equals("5") || mOrderDetailModel.getProdType().equals("6")) {
                readyDistanceHint(1);//就位距离提示
            } else if (mOrderDetailModel.getProdType().equals("1")) {
                readyDistanceHint(3);
            }
        }
    }


    /**
     * 显示或隐藏改派菜单
     */
    private void showChangeTripMenu(boolean show) {
        changeTripMenuView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 就位距离提示
     */
    private void readyDistanceHint(int vali) {
        // The scope is stored before initLocation runs, so the location step sees the value chosen
        // for this product type.
        this.scope = vali;
        initLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_btn_submit:
                updateOrderState();
                break;
            case R.id.btn_ok:
                // Dismissing here keeps the current state and re-enables the submit button.
                // btn_cancel dismisses and reports the state instead.
                OrderPreventErrorDialogDiss();
                btnEnable(true, OrderChangeStatus);
                break;
            case R.id.btn_cancel:
                OrderPreventErrorDialogDiss();
                reportOrderState();
                break;
            case R.id.order_feedback:
                Intent feedIntent = new Intent(getActivity(), FeedBackActivity.class);
                feedIntent.putExtra("extra_order_id", orderId);
                startActivity(feedIntent);
                break;
            case R.id.reserve_penson_ll:
                if (mOrderDetailModel.getSameUserFlag() == 2) {
                    showImMessageDialog(getActivity());
                } else {
                    QueryChatTopic(orderId);
                }
                break;
            case R.id.passengerInfoRl://预约人电话
                //1-不打给预约人  0-打给预约人
                if (mOrderDetailModel.getNoWantPhoneContact() == 0) {
                    // callType is set before CallSafePhone so the call goes to the intended
                    // contact: 1 for the booking contact, 2 for the rider.
                    callType = 1;
                    CallSafePhone(mOrderDetailModel);
                } else if (mOrderDetailModel.getNoWantPhoneContact() == 1) {
                    NoWantPhoneContactDialog.show();
                }
                break;
//            不想通知预约人--取消
            case R.id.no_wang_contact_cancel:
                NoWantPhoneContactDialog.dismiss();
                if (mOrderDetailModel != null) {
                    gotoSendSmsActivity(mOrderDetailModel);
                }
                break;
//            不想通知预约人--确定
            case R.id.no_wang_contact__confirm:
                NoWantPhoneContactDialog.dismiss();
                callType = 1;
                if (mOrderDetailModel != null) {
                    CallSafePhone(mOrderDetailModel);
                }
                break;
            case R.id.bookingPeopleInfoRl://乘车人电话
                callType = 2;
                if (mOrderDetailModel != null) {
                    CallSafePhone(mOrderDetailModel);
                }
                break;
            case R.id.select_sms_passenger_info_rl:
                if (mOrderDetailModel != null) {
                    gotoSendSmsActivity(mOrderDetailModel);
                }
                break;
            case R.id.cancel_confirm://取消确认拨打电话
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                break;
            case R.id.confirm_call://确认拨打电话
                // ACTION_DIAL only opens the dialer with the secure number filled in; the driver
                // still has to place the call.
                alertDialog.cancel();
                if (querySecureCallModel != null) {    //拨打电话号码
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + querySecureCallModel
                        .getData().getSecureNO()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    //保存电话记录
                    DriverContactDao.getInstance().insertOrderId(orderId);
                    EventBus.getDefault().post(new DriverContactModel(orderId));
                }
                break;
            case R.id.select_im_message_passenger_info_rl:
                QueryChatTopic(orderId);
                break;
            case R.id.hlservice_relayount:
                Intent linkIntent = new Intent(getActivity(), PeltemexServiceActivity.class);
                linkIntent.putExtra("queryPurchasedModel", mOrderDetailModel);
                startActivity(linkIntent);
                break;
        }
    }

    @Override
    public boolean onRightViewClick() {
        if (mOrderDetailModel != null) {
            // Reassignment is offered only when the server allows it. The click is always reported
            // as handled, even when details are not loaded.
            if (mOrderDetailModel.getCanApplyReassign() == 1) {
                orderApplyManager.QueryOrderApplyCounts();
            } else {
                ToastUtil.showShort("服务时间一个小时内不能改派");
            }
        }
        return true;
    }

    //初始化订单状态dialog
    public void initOrderStateDialog() {
        //预防操作dialog
        orderDialog = new OrderPreventErrorDialog(getActivity());
        loadingDialog = new ZLoadingDialog(getActivity());
        orderDialog.setConfirmMsg("我已就位", "用户将收到司机的到达短信，确认已经到达上车地点", this);
        orderDialog.setCanceledOnTouchOutside(false);
        alertDialog = new ZAlertDialog(getActivity());
        alertDialog.setMsg("确认拨打安全电话?");//隐私号操作
        alertDialog.setConfirmMsg("确认拨打", this);
        alertDialog.setCancelMsg("我再想想", this);
        alertDialog.setCanceledOnTouchOutside(false);

        NoWantPhoneContactDialog = new NoWantPhoneContactDialog(getActivity());
        NoWantPhoneContactDialog.setConfirmMsg("确认拨打", this);
        NoWantPhoneContactDialog.setCancelMsg("发送短信", this);
        NoWantPhoneContactDialog.setCanceledOnTouchOutside(false);
        //多联系人对话框
        selectPhoneContactsDialog = new SelectPhoneContactsDialog(getActivity());
        selectPhoneContactsDialog.setCanceledOnTouchOutside(false);
        selectPhoneContactsDialog.setOnClickListener(this);
    }

    public void OrderPreventErrorDialogDiss() {
        // Safe to call repeatedly; a dialog that is missing or not showing is left alone.
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.cancel();
        }
    }

}
