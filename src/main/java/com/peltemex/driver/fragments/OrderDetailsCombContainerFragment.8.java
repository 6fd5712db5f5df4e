package com.peltemex.driver.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.OrderDetailsSituationalGuidanceActivity;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.CarPoolOrdeIncomeDetailModel;
import com.peltemex.driver.models.DriverContactModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderDetailgetFeeModel;
import com.peltemex.driver.models.PickStationModel;
import com.peltemex.driver.models.QueryChoosedPickStationModel;
import com.peltemex.driver.models.getWaitFeeModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.AMapUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.GetFreDialog;
import com.peltemex.driver.views.dialog.SelectPositionDialog;
import com.peltemex.driver.views.dialog.SelectSendImMessageDialog;
import com.peltemex.driver.views.dialog.SelectSmsContactsDialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Describe  订单详情页
 */

public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {



    private GetFreDialog getFreDialog;
    private boolean initDistanse;
    private SelectSmsContactsDialog selectSmsContactsDialog;
    private SelectSendImMessageDialog selectSendImMessageDialog;
    private SelectPositionDialog selectPositionDialog;
    private GetFreDialog getFeePayMentDialog;
    private OrderDetailModel mOrderDetailModel;
    private String orderId;
    private PickStationModel pickStationModel;
    private String pickStationModelAddDetail;
    private TextView txtStartDetailLoc;
    private TextView txtStartDetailNavigation;

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only result code 1000 updates the labels or speech. Any other code leaves the screen as
        // it was.
        if (rCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                // Only the first returned path is used. An empty path list is ignored.
                if (driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // The casts drop any fractional part before the values are formatted.
                    int driveDistancePath = (int) drivePath.getDistance();
                    int dirvTimepath = (int) drivePath.getDuration();
                    // When initDistanse is true, the route duration is spoken toward the end
                    // position and the distance labels are left unchanged.
                    if (initDistanse) {
                        NewTTSContentMannager.getInstantce().NewTTSContentPlayText(4, mOrderDetailModel.getEndPosition(), AMapUtil.getFriendlyTime(dirvTimepath) + "");
                    } else {
                        txtDriverDistantce.setText("全程约" + AMapUtil.getFriendlyLength(driveDistancePath) + "");
                        txtDriverDistantceTime.setText("需" + AMapUtil.getFriendlyTime(dirvTimepath) + "（最快路线)");
                    }
                }
            }
        } else if (driveRouteResult != null) {
            driveRouteResult.getPaths();
        }
    }


    /**
     * 拼接接乘客地点语音合成
     */
    public  void pickStationSpeak() {
        // The service list is checked before purchaseGoods, so an order that has both takes this
        // first branch. Either way the first-class service notice is spoken.
        if (mOrderDetailModel.getHlServiceList() != null && mOrderDetailModel.getHlServiceList().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // The chosen pickup point is spoken only when the station model and its detail text
            // are both present. Otherwise only the notice is read.
            if (pickStationModel != null && !TextUtils.isEmpty(pickStationModelAddDetail)) {
                stringBuffer.append("该订单为头等舱服务订单，请注意按要求提供服务");
                stringBuffer.append("同时您选择的接乘客地点为:");
                stringBuffer.append(pickStationModelAddDetail);
                stringBuffer.append("请提请到达汇合点等候乘客，主动下车帮乘客开门和搬运行李");
            } else {
                stringBuffer.append("该订单为头等舱服务订单，请注意按要求提供服务");
            }
            NewTTSContentMannager.getInstantce().NewTTSContentPlayText(2, stringBuffer.toString(), "");
        } else if(mOrderDetailModel.getPurchaseGoods()==1){
            StringBuffer stringBuffer = new StringBuffer();
            if (pickStationModel != null && !TextUtils.isEmpty(pickStationModelAddDetail)) {
                stringBuffer.append("该订单为头等舱服务订单，请注意按要求提供服务");
                stringBuffer.append("同时您选择的接乘客地点为:");
                stringBuffer.append(pickStationModelAddDetail);
                stringBuffer.append("请提请到达汇合点等候乘客，主动下车帮乘客开门和搬运行李");
            } else {
                stringBuffer.append("该订单为头等舱服务订单，请注意按要求提供服务");
            }
            NewTTSContentMannager.getInstantce().NewTTSContentPlayText(2, stringBuffer.toString(), "");
        }
        else if (mOrderDetailModel.getHlServiceList() != null && mOrderDetailModel.getHlServiceList().size() > 0&&mOrderDetailModel.getPurchaseGoods()==1) {
            StringBuffer stringBuffer = new StringBuffer();
            if (pickStationModel != null && !TextUtils.isEmpty(pickStationModelAddDetail)) {
                stringBuffer.append("该订单为头等舱服务订单，请注意按要求提供服务");
                stringBuffer.append("同时您选择的接乘客地点为:");
                stringBuffer.append(pickStationModelAddDetail);
                stringBuffer.append("请提请到达汇合点等候乘客，主动下车帮乘客开门和搬运行李");
            } else {
                stringBuffer.append("该订单为头等舱服务订单，请注意按要求提供服务");
            }
            NewTTSContentMannager.getInstantce().NewTTSContentPlayText(2, stringBuffer.toString(), "");
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            if (pickStationModel != null && !TextUtils.isEmpty(pickStationModelAddDetail)) {
                stringBuffer.append("您选择的接乘客地点为:");
                stringBuffer.append(pickStationModelAddDetail);
                stringBuffer.append("请提请到达汇合点等候乘客，主动下车帮乘客开门和搬运行李");
                NewTTSContentMannager.getInstantce().NewTTSContentPlayText(2, stringBuffer.toString(), "");
            } else {
                // With no chosen pickup point, a general preparation reminder is spoken instead.
                NewTTSContentMannager.getInstantce().NewTTSContentPlayText(2, " 请检查车上卫生，准备好矿泉水，提前到达汇合地点等候乘客，主动下车帮乘客开门和搬放行李", "");
            }
        }
    }

    private TextView txtDriverDistantce;
    private TextView txtDriverDistantceTime;
    private TextView orderPreferential;
    private TextView incomeOrderPrice;
    private TextView orderDetailsContact;
    /**
     * 查询订单收入明细
     * @param orderId
     * @param orderCarpoolId
     */
    public void initIncomerDetails(String orderId,String orderCarpoolId){
        // Empty ids are left out of the request, so if both are empty the map is posted with no
        // parameters.
        Map<String,String> params=new HashMap<>();
        if (!TextUtils.isEmpty(orderId)){
            params.put("orderId",orderId);
        }
        if (!TextUtils.isEmpty(orderCarpoolId)){
            params.put("orderCarpoolId",orderCarpoolId);
        }
        NetUtils.getInstance().post(CarAPI.QUERY_PRICE_DETAIL, params, nnid, new CommonCallback<CarPoolOrdeIncomeDetailModel>() {
            @Override
            public void onSuccess(CarPoolOrdeIncomeDetailModel model) {
                // A null model or null data leaves every view unchanged. Request errors are
                // ignored.
                if (model!=null&&model.getData()!=null){
                    if (model.getData().getOrderDesc()!=null
                            && !TextUtils.isEmpty(model.getData().getOrderDesc().getParamName())){
                        orderPreferential.setText(model.getData().getOrderDesc().getParamName());
                        orderPreferential.setVisibility(View.VISIBLE);
                        GradientDrawable drawable = new GradientDrawable();  //新建一个shape对象
                        // The radius and stroke width are in pixels. The stroke uses the fill
                        // colour, so no separate border shows.
                        drawable.setCornerRadius(10); //设置4个角的半径
                        drawable.setStroke(1, model.getData().getOrderDesc().getParamColor());//设置线条的宽度和颜色
                        drawable.setColor(model.getData().getOrderDesc().getParamColor());
                        orderPreferential.setBackgroundDrawable(drawable);
                    }else {
                        orderPreferential.setVisibility(View.GONE);
                    }
                    // An empty total price keeps whatever text the label already has.
                    if (!TextUtils.isEmpty(model.getData().getTotalPrice())){
                        incomeOrderPrice.setText(model.getData().getTotalPrice());
                    }
                    // The award list is handed on even when it is null or empty.
                    initaOrderWard(model.getData().getOrderAwardList());
                }
            }

            @Override
            public void onError(int statusCode, Exception error, String msg) {

            }
        });
    }
    /**
     * 查询推荐的接乘客地点，有则弹出选择框，没有则导航到乘客上车点
     *
     * @param orderDetailModel
     */
    public void queryOrderPickStation(final OrderDetailModel orderDetailModel) {
        queryPickStation(new OrderDetailsActivity.OnQueryPickStationCallback() {
            @Override
            public void onQueryPickStationSuccess(PickStationModel model) {
                if (model != null) {
                    PickStationModel.Data data = model.getData();
                    if (data != null) {
                        List<PickStationModel.Data.Temp> temps = data.getTemps();
                        // An empty or missing list falls back to the passenger's start
                        // coordinates. A null model or null data does nothing, so no navigation
                        // starts.
                        if (temps == null || temps.isEmpty()) {
                            loadStartDetailNavigation(orderDetailModel.getStartLatitude(), orderDetailModel.getStartLongitude());
                        } else {
                            showPickStationDialog(temps);
                        }
                    }
                }
            }
        });
    }
    /**
     * 查询已选择的接乘客地点，查到则打开指引页，否则导航到乘客上车点
     *
     * @param orderDetailModel
     */
    public void QueryChoosedPickStation(final OrderDetailModel orderDetailModel) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderDetailModel.getOrderId());
        NetUtils.getInstance().post(CarAPI.ChoosedPickStation, params, nnid, new CommonCallback<QueryChoosedPickStationModel>() {
            @Override
            public void onSuccess(QueryChoosedPickStationModel model) {
                // Only a non-null data object opens the guidance page. A null result or a request
                // error falls back to navigating to the passenger's start point.
                if (model != null && model.getData() != null) {
                    Intent intent = new Intent(getActivity(), OrderDetailsSituationalGuidanceActivity.class);
                    intent.putExtra("choosedPickStationModel", model.getData());
                    intent.putExtra("orderId", orderDetailModel.getOrderId());
                    startActivity(intent);
                } else {
                    loadStartDetailNavigation(orderDetailModel.getStartLatitude(), orderDetailModel.getStartLongitude());
                }
            }

            @Override
            public void onError(int statusCode, Exception error, String msg) {
                loadStartDetailNavigation(orderDetailModel.getStartLatitude(), orderDetailModel.getStartLongitude());
            }
        });
    }

    /**
     * 起点导航：按产品类型和订单状态查询推荐的或已选择的接乘客地点，查询不到时导航到乘客上车点。
     *
     * @param orderDetailModel
     */
    public void StartDetailNavigationInfo(OrderDetailModel orderDetailModel) {
        // prodType must be a numeric string, or parseInt throws NumberFormatException. Types 1 and
        // 5 depend on the status, types 2 and 6 always query the recommended list, and any other
        // type runs no query at all.
        int prod_type = Integer.parseInt(orderDetailModel.getProdType());
        switch (prod_type) {
            case 1:
                // Status 2 asks for the recommended pickup points; any other status looks up the
                // point the driver has already chosen.
                if (2 == getStatus()) {
                    queryOrderPickStation(orderDetailModel);
                } else {
                    QueryChoosedPickStation(orderDetailModel);
                }

                break;
            case 5:
                if (2 == getStatus()) {
                    queryOrderPickStation(orderDetailModel);
                } else {
                    QueryChoosedPickStation(orderDetailModel);
                }
                break;
            case 2:
            case 6:
                queryOrderPickStation(orderDetailModel);
                break;
        }
        // This runs for every product type, so selectPositionDialog must already exist. Each call
        // replaces the previous callback, and picking a point navigates to that point's
        // coordinates.
        selectPositionDialog.setOnVerifyPickStationCallback(new SelectPositionDialog.OnVerifyPickStationCallback() {
            @Override
            public void onVerifyPickStation(PickStationModel.Data.Temp temp) {
                if (temp != null) {
                    loadStartDetailNavigation(temp.getLatitude(), temp.getLongitude());
                }
            }
        });
    }


    /**
     * 查询已选择的接乘客地点，查到后在订单详情页展示
     *
     * @param orderDetailModel
     */
    public void InitOrderDetailsQueryChoosedPickStation(OrderDetailModel orderDetailModel) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderDetailModel.getOrderId());
        NetUtils.getInstance().post(CarAPI.ChoosedPickStation, params, nnid, new CommonCallback<QueryChoosedPickStationModel>() {
            @Override
            public void onSuccess(QueryChoosedPickStationModel model) {
                // The labels change only when a non-empty address detail comes back. Errors and
                // empty results keep the default start label.
                if (model != null && model.getData() != null && !TextUtils.isEmpty(model.getData().getAddDetail())) {
                    txtStartDetailLoc.setVisibility(View.VISIBLE);
                    txtStartDetailLoc.setText("接乘客地点:" + model.getData().getAddDetail());
                    txtStartDetailLoc.setTextColor(Color.parseColor("#F2B13F"));
                    txtStartDetailNavigation.setText("查看指引图");
                }
            }

            @Override
            public void onError(int statusCode, Exception error, String msg) {

            }
        });
    }



    public void initGetFreDialog(OrderDetailgetFeeModel orderDetailgetFeeModel) {
        getFreDialog = new GetFreDialog(getActivity());
        // getData() must be non-null. Both remark strings are placed into the HTML between fixed
        // colour tags.
        String msg = "<br /><br />" + "<font color='#333333'>目前已超过免费等待时间</font>" + "<br />" + " <font color='#333333'>" + orderDetailgetFeeModel.getData().getRemarkCustomer() + "</font>" + "<br /><br />" + "<br /><font color='#ffa500'>" + orderDetailgetFeeModel.getData().getRemarkDriver() + "</font><br /><br />";
        getFreDialog.setMsg(Html.fromHtml(msg));
        // Touches outside do not close the dialog, so the driver must pick one of its two buttons.
        getFreDialog.setCanceledOnTouchOutside(false);
        getFreDialog.setCancelMsg("免支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreDialog.dismiss();
                // Choosing free of charge closes the whole activity, not just the dialog.
                getActivity().finish();
            }
        });
        getFreDialog.setConfirmMsg("请乘客支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreDialog.dismiss();
                // Asking the passenger to pay opens a second confirmation dialog before any
                // request is sent.
                initFeePayMentDialog();
            }
        });
        getFreDialog.show();
    }

    public void initFeePayMentDialog() {
        getFeePayMentDialog = new GetFreDialog(getActivity());
        String msg = "<br /><br />" + "<font color='#333333'>确认乘客迟到？</font>" + "<br /><br />" + "<br /><br />" + "<font color='#ffa500'>若您迟到，请选择免支付，避免乘客投诉罚款。严禁私下收取现金</font>" + "<br /><br />";
        getFeePayMentDialog.setMsg(Html.fromHtml(msg));
        getFeePayMentDialog.setCanceledOnTouchOutside(false);
        getFeePayMentDialog.setCancelMsg("免支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFeePayMentDialog.dismiss();
                getActivity().finish();
            }
        });
        getFeePayMentDialog.setConfirmMsg("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                // This sends the orderId field, not the id from the fee model, so the field must
                // be set before the driver confirms.
                NetUtils.getInstance().post(CarAPI.WAIT_CREATE_ORDER, params, nnid, new CommonCallback<getWaitFeeModel>() {
                    @Override
                    public void onSuccess(getWaitFeeModel model) {
                        // On success the dialog closes and the activity finishes. On error only a
                        // toast appears, so the dialog stays open and the driver can press confirm
                        // again.
                        getFeePayMentDialog.dismiss();
                        ToastUtil.showLong(model.getData());
                        getActivity().finish();
                    }

                    @Override
                    public void onError(int statusCode, Exception error, String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
            }
        });
        getFeePayMentDialog.show();
    }
    /**
     *  收到消息事件
     *
     * @param driverContactModel
     */
    public void onEventMainThread(DriverContactModel driverContactModel) {
        if (!DriverContactDao.getInstance().isOrderIdExists(driverContactModel.getOrderId())){
            orderDetailsContact.setVisibility(View.GONE);
        }else {
            orderDetailsContact.setVisibility(View.GONE);
        }
    }

    /**
     * Disabling swaps the selector background for flat gray, and enabling restores the selector,
     * so the two states always switch together.
     */
    public void btnEnable(boolean useRight, Button button) {
        if (useRight) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
        } else {
            button.setEnabled(false);
            button.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public void showSmsDialog(Context context) {
        // Each dialog is created once and then reused. Later calls only show it again, so the
        // context from the first call is kept.
        if (selectSmsContactsDialog==null){
            selectSmsContactsDialog=new SelectSmsContactsDialog(context);
            selectSmsContactsDialog.setCanceledOnTouchOutside(false);
            selectSmsContactsDialog.setOnClickListener(this);
            selectSmsContactsDialog.show();
        }else {
            selectSmsContactsDialog.show();
        }
    }

    @Override
    public void showImMessageDialog(Context context) {
        if (selectSendImMessageDialog==null){
            selectSendImMessageDialog=new SelectSendImMessageDialog(context);
            selectSendImMessageDialog.setCanceledOnTouchOutside(false);
            selectSendImMessageDialog.setOnClickListener(this);
            selectSendImMessageDialog.show();
        }else {
            selectSendImMessageDialog.show();
        }
    }

    @Override
    public void contactsDialogDiss() {
        // Each dialog is dismissed only if it exists and is showing, so this may be called before
        // either dialog has been created.
        if (selectSmsContactsDialog!=null&&selectSmsContactsDialog.isShowing()){
            selectSmsContactsDialog.dismiss();
        }
        if (selectSendImMessageDialog!=null&&selectSendImMessageDialog.isShowing()){
            selectSendImMessageDialog.dismiss();
        }
    }
}
