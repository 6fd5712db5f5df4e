package com.peltemex.driver.fragments;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DriverRatingActivity;
import com.peltemex.driver.acitivities.SendSmSHistoryActivity;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.adapter.CarpoolingAdapter;
import com.peltemex.driver.adapter.MoreCustomerMessage;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.manager.NaviGationmManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.CommodityOrderModel;
import com.peltemex.driver.models.DriverContactModel;
import com.peltemex.driver.models.MoreCustomerMessageModel;
import com.peltemex.driver.models.NewPassModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.models.RecordEvent;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.widget.MyListView;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */

public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView{

    private ZLoadingDialog loadingDialog;
    private AMapLocation mAMapLocation;
    private OrderDetailModel mOrderDetailModel;

    private RelativeLayout car_sale_ll;
    private TextView car_sale_text;
    private View customerInfoLayout;

    private RelativeLayout FlyTimeRaLayount, onsellProductRelayount;
    private TextView FlyDeptimePlan, FlightDeptime;
    private View topDivide;
    private NoClickTagLayout ll_buy_desc;
    private MyListView moreMessage;
    private LinearLayout orders_detatils_passing_LocLayout;
    private FrameLayout addressLayout;
    private MyListView CarpoolingListView;
    private TextView txtOrderType, tranPort, tranGate;
    private TextView txtName, txtDate, txtStartLoc, txtEndLoc, txtStartDetailLoc, txtEndDetailLoc, txtIntime;
    //航旅信息
    private TextView txtFlyNo, txtFlyState, txtMessage;

    private TagFlowLayout orderTagInfo;
    public MoreCustomerMessage moremessageAdapter;

    private View view,messageRLayout;
    private ImageView Image_flyabroad;
    private BaseCallback<BaseDataModel<OrderStatusModel>> listener;
    private Button OrderChangeStatus;
    private MyListView listview_commodityorder;

    private CarpoolingAdapter Carpooladapter;
    private CommodityOrderAdapter adapter;
    List<CommodityOrderModel> customermesslist;
    private int callType;

    private String orderId;

    private int getStatus() {
        // Falls back to status 2 when no detail model has loaded yet, so reportOrderState always
        // sends some status.
        return mOrderDetailModel != null ? mOrderDetailModel.getStatus() : 2;
    }


    public void initOrderdata(final OrderDetailModel model) {

        // Only immediate orders get red text. Scheduled orders keep the view's current colour.
        // Label priority is auto-grab first, then order pool, then manual.
        if (model.getIntime() == 1) {
            txtIntime.setTextColor(Color.RED);
            if (model.getAutoGrabOrder() == 1) {
                txtIntime.setText("自动抢单-即时单");
            } else {
                if (model.getPooled() == 1) {
                    txtIntime.setText("订单池抢单-即时单");
                } else {
                    txtIntime.setText("手动抢单-即时单");
                }
            }
        } else {
            if (model.getAutoGrabOrder() == 1) {
                txtIntime.setText("自动抢单-预约单");
            } else {
                if (model.getPooled() == 1) {
                    txtIntime.setText("订单池抢单-预约单");
                } else {
                    txtIntime.setText("手动抢单-预约单");
                }
            }
        }

        if (model.getPurchaseGoods() == 1) {
            onsellProductRelayount.setVisibility(View.VISIBLE);
            // With purchase goods but an empty or null desc, the section is shown and the previous
            // adapter, if any, stays.
            if (model.getDesc() != null && model.getDesc().size() > 0) {
                List<String> DescList = model.getDesc();
                ll_buy_desc.setAdapter(new TagAdapter<String>(DescList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = new TextView(getActivity());
                        tv.setText(s);
                        tv.setTextColor(Color.parseColor("#909DA3"));
                        // setPadding takes raw pixels, so the spacing changes with screen density.
                        tv.setPadding(30, 0, 15, 5);
                        return tv;
                    }
                });
            }

        } else {
            onsellProductRelayount.setVisibility(View.GONE);
        }


        String s = model.getProdType();
        if (!TextUtils.isEmpty(s)) {
            // A non-numeric prodType throws NumberFormatException here. Codes other than 1, 2, 5
            // and 6 leave the divider colour and type label untouched.
            int type = Integer.parseInt(s);
            switch (type) {
                case 1:
                    topDivide.setBackgroundColor(-495011);
                    txtOrderType.setText("接机");
                    break;
                case 2:
                    topDivide.setBackgroundColor(-543444);
                    txtOrderType.setText("送机");
                    break;
                case 5:
                    topDivide.setBackgroundColor(-10242008);
                    txtOrderType.setText("接站");
                    break;
                case 6:
                    topDivide.setBackgroundColor(-12341799);
                    txtOrderType.setText("送站");
                    break;
            }
        }


        txtName.setText(model.getCustomName());
        String loc = model.getServiceTime();
        txtDate.setText(loc);
        txtStartLoc.setText(model.getStartPosition());
        txtEndLoc.setText(model.getEndPosition());
        View infoLayout = view.findViewById(R.id.infoRLayout);
        // This dereferences getTranInfo() without a check, so the model must carry a non-null tran
        // info. An empty train or flight number hides both the info block and the flight-time row.
        if (TextUtils.isEmpty(model.getTranInfo().getTranNO())) {
            infoLayout.setVisibility(View.GONE);
            FlyTimeRaLayount.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            initFlyDyn(model);
        }

        String messageString = model.getMessage();
        if (TextUtils.isEmpty(messageString)) {
            messageRLayout.setVisibility(View.GONE);
        } else {
            messageRLayout.setVisibility(View.VISIBLE);
            txtMessage.setText(messageString);
        }
        // The sale block is hidden only when nothing is on sale and the order list is null. An
        // empty but non-null list still shows it.
        if ((model.getCommodityOnSale() == 0) && (model.getCommodityOrders() == null)) {
            car_sale_ll.setVisibility(View.GONE);
        } else {
            initCarSellMoreinfo(model);
        }


        List<String> tagList = new ArrayList<>();
        if (tagList.size() == 0) {
            orderTagInfo.setVisibility(View.GONE);
        } else {
            orderTagInfo.setVisibility(View.VISIBLE);
            orderTagInfo.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = new TextView(getActivity());
                    tv.setText(s);
                    tv.setTextColor(-543444);
                    tv.setBackgroundResource(R.drawable.bg_order_details_tag);
                    tv.setPadding(12, 5, 12, 5);
                    return tv;
                }
            });
        }

        if (TextUtils.isEmpty(model.getAddrFrom())) {
            txtStartDetailLoc.setVisibility(View.GONE);
        } else {
            txtStartDetailLoc.setVisibility(View.VISIBLE);
            txtStartDetailLoc.setText(model.getAddrFrom());
        }

        if (TextUtils.isEmpty(model.getAddrTo())) {
            txtEndDetailLoc.setVisibility(View.GONE);
        } else {
            txtEndDetailLoc.setVisibility(View.VISIBLE);
            txtEndDetailLoc.setText(model.getAddrTo());
        }

        if (!TextUtils.isEmpty(model.getTranInfo().getTranState())) {
            txtFlyState.setVisibility(View.VISIBLE);
            // This runs after initFlyDyn and overwrites its state text, so the label shown is
            // always the one with the "已" prefix.
            txtFlyState.setText("已" + model.getTranInfo().getTranState());
        } else {
            txtFlyState.setVisibility(View.GONE);
        }


        // With no passing points the passing layout is not touched here, so it keeps its current
        // state.
        if (model.getPassingList() != null && model.getPassingList().size() > 0) {
            passingLocMoreInfo(model);
        }
        if (!TextUtils.isEmpty(model.getFlyabroad())) {
            // Values other than "1" and "0" leave the icon's visibility unchanged.
            if ("1".equals(model.getFlyabroad())) {
                Image_flyabroad.setVisibility(View.VISIBLE);
            } else if ("0".equals(model.getFlyabroad())) {
                Image_flyabroad.setVisibility(View.GONE);
            }
        } else {
            Image_flyabroad.setVisibility(View.GONE);
        }

        InitMoreCarPoolInfo(model);

    }

    public void initFlyDyn(OrderDetailModel model) {

        txtFlyNo.setText(model.getFlyno());

        if (!TextUtils.isEmpty(model.getTranInfo().getTranState())) {
            txtFlyState.setVisibility(View.VISIBLE);
            txtFlyState.setText(model.getTranInfo().getTranState());
        } else {
            txtFlyState.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getTranInfo().getTranPort())) {
            tranPort.setVisibility(View.VISIBLE);
            tranPort.setText(model.getTranInfo().getTranPort());
        } else {
            tranPort.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getTranInfo().getTranGate())) {
            tranGate.setVisibility(View.VISIBLE);
            tranGate.setText(model.getTranInfo().getTranGate());
        } else {
            tranGate.setVisibility(View.GONE);
        }

        //航班动态
        FlyTimeRaLayount.setVisibility(View.VISIBLE);

        // Empty arrival or detail text does not hide these views, so they keep their previous or
        // layout-default visibility.
        if (!TextUtils.isEmpty(model.getTranInfo().getTranArrival())) {
            FlyDeptimePlan.setVisibility(View.VISIBLE);
            FlyDeptimePlan.setText(model.getTranInfo().getTranArrival());
        }

        if (!TextUtils.isEmpty(model.getTranInfo().getTranStateDetail())) {
            FlightDeptime.setVisibility(View.VISIBLE);
            FlightDeptime.setText(model.getTranInfo().getTranStateDetail());
        }

    }

    //共享拼车附近顾客数量的详细信息
    public void initCarPoolingMoreInfo(OrderDetailModel mOrderDetailModel) {
        customerInfoLayout.setVisibility(View.GONE);
        List<MoreCustomerMessageModel> datas = new ArrayList<>();
        datas.clear();
        // getUsers() must be non-null, since addAll would throw on null.
        datas.addAll(mOrderDetailModel.getUsers());
        moremessageAdapter = new MoreCustomerMessage(getActivity(), mOrderDetailModel);
        moreMessage.setAdapter(moremessageAdapter);
        moremessageAdapter.setDatas(datas);
    }

    //    顾客购买商品的详情信息
    public void initCarSellMoreinfo(OrderDetailModel mOrderDetailModel) {
        car_sale_ll.setVisibility(View.VISIBLE);
        if (mOrderDetailModel.getCommodityOnSale() == 1) {
            car_sale_text.setVisibility(View.VISIBLE);
        } else {
            car_sale_text.setVisibility(View.GONE);
        }
        if (mOrderDetailModel.getCommodityOrders() != null && mOrderDetailModel.getCommodityOrders().size() > 0) {
            // The list is replaced only when orders are non-empty. With none, customermesslist
            // keeps whatever it held before.
            customermesslist.clear();
            customermesslist.addAll(mOrderDetailModel.getCommodityOrders());

        }
        // The adapter gets the application context, not the activity.
        adapter = new CommodityOrderAdapter(HLApplication.getInstance(), customermesslist);
        listview_commodityorder.setAdapter(adapter);
    }

    //短信：跳转到发送短信界面
    public void gotoSendSmsActivity(final OrderDetailModel BaseDataModel) {
        Intent intent = new Intent(getActivity(), SendSmSHistoryActivity.class);
        intent.putExtra("cityId", BaseDataModel.getCityId());
        intent.putExtra("prodType", BaseDataModel.getProdType());
        if (!TextUtils.isEmpty(BaseDataModel.getProdType())) {
            // Types 1 and 5 send the arrival code and types 2 and 6 the departure code. Any other
            // type sends no portCode extra.
            if (BaseDataModel.getProdType().equals("1")
                    || BaseDataModel.getProdType().equals("5")) {
                intent.putExtra("portCode", BaseDataModel.getArr());
            } else if (BaseDataModel.getProdType().equals("2")
                    || BaseDataModel.getProdType().equals("6")) {
                intent.putExtra("portCode", BaseDataModel.getDep());
            }
        }
        intent.putExtra("phonenumber", BaseDataModel.getCustomPhone());
        intent.putExtra("userPlatform", BaseDataModel.getUserPlatform());
        intent.putExtra("addrto", BaseDataModel.getStartPosition());
        intent.putExtra("orderId", BaseDataModel.getOrderId());
        intent.putExtra("startPosition", BaseDataModel.getStartPosition());
        startActivity(intent);
    }

    //共享拼车 途径点详情信息；
    public void passingLocMoreInfo(OrderDetailModel mOrderDetailModel) {
        orders_detatils_passing_LocLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate passing rows.
        orders_detatils_passing_LocLayout.removeAllViews();
        for (int i = 0; i < mOrderDetailModel.getPassingList().size(); i++) {
            // model is final so the click listener below can capture the row's own passing point.
            final NewPassModel model = (NewPassModel) mOrderDetailModel.getPassingList().get(i);
            // Inflating with a null parent drops the layout params of the row's root element.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pass_place, null);
            TextView passingEndLoc = (TextView) view.findViewById(R.id.passingEndLoc);
            passingEndLoc.setText(model.getPassingPosition());
            TextView passingEndNavigation = (TextView) view.findViewById(R.id.passing_Navigation);
            passingEndNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model != null) {
                        mAMapLocation = LocationManager.getInstance().getGDLocation();
                        if (mAMapLocation != null) {
                            // The qualified name reads the fragment's field, because the parameter
                            // mOrderDetailModel shadows it here. A tap therefore needs the field
                            // set, even though the passing points came from the argument.
                            NaviGationmManager.getInstance(HLApplication.getInstance()).naaviGation(getActivity(), OrderDetailsCombContainerFragment.this.mOrderDetailModel.getOrderId(), mAMapLocation.getLatitude(),
                                    mAMapLocation.getLongitude(), model.getPassingLatitude(), model.getPassingLongitude());
                        }
                    }
                }
            });
            orders_detatils_passing_LocLayout.addView(view);
        }
    }


    public void loadEndDetailLocNavigation(OrderDetailModel BaseDataModel) {
        if (BaseDataModel != null) {
            mAMapLocation = LocationManager.getInstance().getGDLocation();
            if (mAMapLocation != null) {
                // The order id comes from the field mOrderDetailModel, while the destination comes
                // from the argument. The field must be non-null even when the argument is not.
                NaviGationmManager.getInstance(HLApplication.getInstance()).naaviGation(getActivity(), mOrderDetailModel.getOrderId(), mAMapLocation.getLatitude(), mAMapLocation.getLongitude(),
                        BaseDataModel.getEndLatitude(), BaseDataModel.getEndLongitude());
            }
        }
    }

    public void loadStartDetailNavigation(double mLatitude, double mLongitude) {
        mAMapLocation = LocationManager.getInstance().getGDLocation();
        // With no location fix this returns silently, and no navigation or message is shown.
        if (mAMapLocation != null) {
            NaviGationmManager.getInstance(HLApplication.getInstance()).naaviGation(getActivity(), mOrderDetailModel.getOrderId(), mAMapLocation.getLatitude()
                    , mAMapLocation.getLongitude(), mLatitude, mLongitude);
        }
    }

    public void CallSafePhone(OrderDetailModel mOrderDetailModel) {
        // Only 1 and 0 are handled. safeCall 1 goes through the secure-call query, 0 dials the
        // number directly, and any other value does nothing.
        if (mOrderDetailModel.getSafeCall() == 1) {
            QuerySecureCall(mOrderDetailModel.getOrderId(), callType);
        } else if (mOrderDetailModel.getSafeCall() == 0) {
            Map<String, String> param = new HashMap<>();
            param.put("data", JSONObject.toJSONString(new RecordEvent("CALL_PHONE", "DETAIL", mOrderDetailModel.getOrderId(), "", mOrderDetailModel.getDriverId())));
            // The event is sent fire-and-forget, and both callbacks ignore the result. The dialer
            // opens without waiting for it.
            NetUtils.getInstance().post(CarAPI.RECORD_EVENT, param, nnid, new CommonCallback<CommonBean>() {
                @Override
                public void onError(int statusCode, Exception e, String orderId) {

                }

                @Override
                public void onSuccess(CommonBean data) {

                }
            });
            // 1: call the customer, 2: call the passenger
            if (callType == 1) {
                Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrderDetailModel.getCustomPhone()));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer as its own task. ACTION_DIAL only
                // pre-fills the number, so no call permission is needed.
                myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntentDial);
            } else if (callType == 2) {
                Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrderDetailModel.getUserPhone()));
                myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntentDial);
            }
            // This stores the fragment's orderId field, not the model's order id. It runs even
            // when callType is neither 1 nor 2 and no dialer was opened.
            DriverContactDao.getInstance().insertOrderId(orderId);
            EventBus.getDefault().post(new DriverContactModel(orderId));
        }
    }

    //订单评价
    public void OrderReform(OrderDetailModel mOrderDetailModel) {
        // Rating opens only for status 7 with both an order id and a phone id. At status 7 with
        // either id empty, nothing happens and no toast is shown.
        if (mOrderDetailModel.getStatus() == 7) {
            if (!TextUtils.isEmpty(mOrderDetailModel.getOrderId()) && !TextUtils.isEmpty(mOrderDetailModel.getPhoneId())) {
                Intent intentRating = new Intent(getActivity(), DriverRatingActivity.class);
                intentRating.putExtra("phoneid", mOrderDetailModel.getPhoneId());
                intentRating.putExtra("orderid", mOrderDetailModel.getOrderId());
                intentRating.putExtra("cervertime", mOrderDetailModel.getServiceTime());
                intentRating.putExtra("departureplace", mOrderDetailModel.getStartPosition());
                intentRating.putExtra("destination", mOrderDetailModel.getEndPosition());
                startActivity(intentRating);
            }
        } else {
            ToastUtil.showShort("服务完成才能评价");
        }
    }

    //共享拼车 获取拼车的详情地址
    public void InitMoreCarPoolInfo(OrderDetailModel mOrderDetailModel) {
        // A non-empty carpool address list replaces the single address block. Otherwise the single
        // block shows and the list is hidden.
        if (mOrderDetailModel.getAddrDetaillist() != null && mOrderDetailModel.getAddrDetaillist().size() > 0) {
            addressLayout.setVisibility(View.GONE);
            CarpoolingListView.setVisibility(View.VISIBLE);
            Carpooladapter = new CarpoolingAdapter(getActivity());
            CarpoolingListView.setAdapter(Carpooladapter);
            List<CarpoolingAddDetail> datas = new ArrayList<>();
            datas.clear();
            datas.addAll(mOrderDetailModel.getAddrDetaillist());
            Carpooladapter.setDatas(datas);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            CarpoolingListView.setVisibility(View.GONE);
        }
    }

    private void reportOrderState() {
        // The button is disabled and the dialog shown before the request, so a second tap cannot
        // send a duplicate update. Neither is undone in this method.
        btnEnable(false, OrderChangeStatus);
        loadingDialog.show();
        Map<String, String> param = new ParamMap()
                .append("status", String.valueOf(getStatus()))
                .append("orderid", orderId)
                .append("locateTime", String.valueOf(LocationManager.getInstance().getLocateTime())).get();
        NetUtils.getInstance().get(CarAPI.UPDATE_ORDER_STATE, param, nnid, listener);
    }

    private void reportOrderLocation() {
        if (mOrderDetailModel != null) {
            // Status 4 starts order tracking in CoreService for this orderId, and status 7 stops
            // it. Any other status leaves the service as it is. The action strings must match what
            // CoreService handles.
            if (4 == mOrderDetailModel.getStatus()) {
                Intent intent = new Intent(HLApplication.getInstance(), CoreService.class);
                intent.setAction("action_start_order");
                intent.putExtra("extra_order_id", orderId);
                HLApplication.getInstance().startService(intent);
            } else if (7 == mOrderDetailModel.getStatus()) {
                IntentUtil.startCoreSerivce("action_stop_order");
            }
        }
    }

}
