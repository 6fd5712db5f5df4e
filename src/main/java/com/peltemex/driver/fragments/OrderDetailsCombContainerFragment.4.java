package com.peltemex.driver.fragments;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.GaodePlayRouteActivity;
import com.peltemex.driver.acitivities.OnsellActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.SellingProductsActivity;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.adapter.OrderDetailsPeltemexCarAdapter;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.huolicarpooling.PeltemexCarPoolOrdeIncomeDetail;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CommodityOrderModel;
import com.peltemex.driver.models.ConfirmPickupCodeModel;
import com.peltemex.driver.models.ConfirmReturnCommodityModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusInfo;
import com.peltemex.driver.models.PickStationModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.AlertSendMsgDialog;
import com.peltemex.driver.views.dialog.CommoditOrderDialog;
import com.peltemex.driver.views.dialog.NoWantPhoneContactDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsCommitDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsDialog;
import com.peltemex.driver.views.dialog.SelectPhoneContactsDialog;
import com.peltemex.driver.views.dialog.SelectPositionDialog;
import com.peltemex.driver.views.dialog.SellCarDialog;
import com.peltemex.driver.views.widget.MyListView;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail view for one order inside a combined container. Per-order models and titles are shared
 * with other screens through EventBus, keyed by order id.
 */
public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener,
        RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {
    public SellCarDialog LoadDialog;
    private NoWantPhoneContactDialog NoWantPhoneContactDialog;
    private Button OrderChangeStatus;
    private CommodityOrderAdapter adapter;
    private TextView car_sale_text;
    private View customerInfoLayout;
    private RelativeLayout hlserviceRelayount;
    private MyListView hlservice_listview;
    private LinearLayout inconmeOrderPriceLl;
    private ImageView inconmeOrderPriceSrc;
    private TextView inconmeOrderPriceTv;
    private MyListView listview_commodityorder;
    private AlertSendMsgDialog mAlertSendMsgDialog;
    private OrderDetailModel mOrderDetailModel;
    private ImageView newChatMessagereCommendIv;
    private ImageView orderCallPhoneCommendIv;
    private TextView orderChannelInfo;
    private TextView orderDetailsContact;
    private OrderDetailsPeltemexCarAdapter orderDetailsPeltemexCarAdapter;
    private String orderId;
    private TextView orderTag;
    private RelativeLayout order_reform;
    private PickStationModel pickStationModel;
    private RelativeLayout reservePensonLl;
    public ReturnGoodsCommitDialog returngoodscommitdialog;
    public ReturnGoodsDialog returngoodsdialog;
    private SelectPhoneContactsDialog selectPhoneContactsDialog;
    private SelectPositionDialog selectPositionDialog;
    private TextView txtFlyNo;
    private View txtRoutePlan;
    private TextView txtStartDetailNavigation;
    private View view;
    private Map<String, OrderStatusInfo> titleMap = new HashMap<>();
    private Map<String, OrderDetailModel> orderModelMap = new HashMap<>();
    public CommoditOrderDialog dialog;
    List<CommodityOrderModel> customermesslist;
    private int callType;
    private View.OnClickListener returngoodsCommitOnClick;

    public void InitOrderDetailsInfo(OrderDetailModel mOrderDetailModel) {
        this.mOrderDetailModel = mOrderDetailModel;
        // The map is keyed by order id, so reloading the same order replaces its entry. The whole
        // map is posted, so subscribers receive every order loaded into this fragment so far.
        orderModelMap.put(mOrderDetailModel.getOrderId(), mOrderDetailModel);
        EventBus.getDefault().post(new HlEventMsg<>("event_order_comb_obj", orderModelMap));
        // A title entry is only added or refreshed when statusName is non-empty. Otherwise any
        // earlier title for this order id stays in titleMap.
        if (!TextUtils.isEmpty(mOrderDetailModel.getStatusName())) {
            OrderStatusInfo info = new OrderStatusInfo(mOrderDetailModel.getOrderId(), mOrderDetailModel.getStatus(),
                    mOrderDetailModel.getStatusName());
            titleMap.put(mOrderDetailModel.getOrderId(), info);
            EventBus.getDefault().post(new HlEventMsg<>("event_update_order_comb_title", titleMap));
        }
        initIncomerDetails(mOrderDetailModel.getOrderId(), "");
        setOrderDetail(mOrderDetailModel, true, false);
        OrderChangeStatus.setText(mOrderDetailModel.getStatusBtnTxt());
        if (7 == getStatus()) {
            reservePensonLl.setVisibility(View.GONE);
        }
        TimeCalculationDestination(mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude());
        if (2 != getStatus()) {
            // Integer.parseInt throws NumberFormatException if prodType is null or not numeric. It
            // is only reached when the status is not 2, and only types 1 and 5 query the chosen
            // pick station.
            int prodType = Integer.parseInt(mOrderDetailModel.getProdType());
            if (prodType == 1 || prodType == 5) {
                InitOrderDetailsQueryChoosedPickStation(mOrderDetailModel);
            }
        }
        // These status branches run after setOrderDetail, so they override the customerInfoLayout
        // visibility set there. Status 5 disables the button but leaves its visibility as it was,
        // while status 7 hides it and shows the reform entry instead.
        if (7 == mOrderDetailModel.getStatus()) {
            btnEnable(false, OrderChangeStatus);
            OrderChangeStatus.setVisibility(View.GONE);
            customerInfoLayout.setVisibility(View.GONE);
            order_reform.setVisibility(View.VISIBLE);
        } else if (5 == mOrderDetailModel.getStatus()) {
            btnEnable(false, OrderChangeStatus);
            customerInfoLayout.setVisibility(View.GONE);
            order_reform.setVisibility(View.GONE);
        } else {
            OrderChangeStatus.setVisibility(View.VISIBLE);
            order_reform.setVisibility(View.GONE);
        }
    }

    public void setOrderDetail(final OrderDetailModel orderDetailModel,
                               boolean isOrderListItem, boolean isPlaying) {
        // Both navigation listeners are set before the null check, so with a null model they still
        // get attached and pass null on click. Every other listener and view update below is
        // skipped for null.
        txtStartDetailNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartDetailNavigationInfo(orderDetailModel);
            }
        });
        view.findViewById(R.id.txtEndDetailLocNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEndDetailLocNavigation(orderDetailModel);
            }
        });

        if (orderDetailModel != null) {
            initOrderdata(orderDetailModel);
            // The contact entry shows only when no contact is stored for the current orderId
            // field.
            if (!DriverContactDao.getInstance().isOrderIdExists(orderId)) {
                orderDetailsContact.setVisibility(View.VISIBLE);
            } else {
                orderDetailsContact.setVisibility(View.GONE);
            }
            if (orderDetailModel.getUsers() != null && orderDetailModel.getUsers().size() > 0) {
                initCarPoolingMoreInfo(orderDetailModel);
            } else {
                // Without pooled users the customer block shows, unless isPlaying is true.
                customerInfoLayout.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            }

            orderTag.setVisibility(View.VISIBLE);
            // 显示拼车订单标签，拼车本人或者帮人的标签
            if (orderDetailModel.getSameUserFlag() == 1) { // 本人，可以点击打电话
                if (orderDetailModel.getShowSendMsgFlag() == 0) {
                    reservePensonLl.setVisibility(View.GONE);
                } else if (orderDetailModel.getShowSendMsgFlag() == 1) {
                    reservePensonLl.setVisibility(View.VISIBLE);
                }
                orderTag.setText("本人订车");
                orderCallPhoneCommendIv.setVisibility(View.VISIBLE);
                newChatMessagereCommendIv.setVisibility(View.GONE);
            } else if (orderDetailModel.getSameUserFlag() == 2) { // 帮人，不可以点击打电话
                if (orderDetailModel.getShowSendMsgFlag() == 0) {
                    reservePensonLl.setVisibility(View.GONE);
                } else if (orderDetailModel.getShowSendMsgFlag() == 1) {
                    reservePensonLl.setVisibility(View.VISIBLE);
                }
                orderTag.setText("帮人订车");
                orderCallPhoneCommendIv.setVisibility(View.GONE);
                newChatMessagereCommendIv.setVisibility(View.VISIBLE);
                if (!DriverContactDao.getInstance().isOrderIdExists(orderId)) {
                    orderDetailsContact.setVisibility(View.VISIBLE);
                } else {
                    orderDetailsContact.setVisibility(View.GONE);
                }

            }

            // The settle-price row, text and icon are shown or hidden together.
            if (orderDetailModel.isShowSettlePrice()) {
                inconmeOrderPriceLl.setVisibility(View.VISIBLE);
                inconmeOrderPriceTv.setVisibility(View.VISIBLE);
                inconmeOrderPriceSrc.setVisibility(View.VISIBLE);
            } else {
                inconmeOrderPriceLl.setVisibility(View.GONE);
                inconmeOrderPriceTv.setVisibility(View.GONE);
                inconmeOrderPriceSrc.setVisibility(View.GONE);
            }

            if (orderDetailModel.getHlServiceList() != null && orderDetailModel.getHlServiceList().size() >= 1) {
                hlserviceRelayount.setVisibility(View.VISIBLE);
                // A new adapter is created on every call, so the service list is rebuilt from the
                // current model each time.
                orderDetailsPeltemexCarAdapter = new OrderDetailsPeltemexCarAdapter(getActivity(), true);
                hlservice_listview.setAdapter(orderDetailsPeltemexCarAdapter);
                orderDetailsPeltemexCarAdapter.setDatas(orderDetailModel.getHlServiceList());
            } else {
                hlserviceRelayount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderDetailModel.getChannel())) {
                orderChannelInfo.setVisibility(View.VISIBLE);
                orderChannelInfo.setText(orderDetailModel.getChannel());
            } else {
                orderChannelInfo.setVisibility(View.GONE);
            }
            inconmeOrderPriceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            getActivity(),
                            PeltemexCarPoolOrdeIncomeDetail.class);
                    intent.putExtra("OrderId", orderDetailModel.getOrderId());
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.order_reform).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderReform(orderDetailModel);
                }
            });
            view.findViewById(R.id.txtFlyNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Case "1" has no break and falls through into "2", so both types open dtUrl.
                    // Other product types ignore the click, and a null prodType throws a
                    // NullPointerException here.
                    switch (orderDetailModel.getProdType()) {
                        case "1":

                        case "2":
                            if (!TextUtils.isEmpty(orderDetailModel.getDtUrl())) {
                                IntentUtil.startWebActivty(getActivity(), orderDetailModel.getDtUrl());
                            } else {
                                ToastUtil.showShort("获取航班详情失败");
                            }
                            break;
                    }
                }
            });

            txtRoutePlan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GaodePlayRouteActivity.class);
                    // This reads the field mOrderDetailModel, not the captured orderDetailModel,
                    // so the route screen gets whichever model InitOrderDetailsInfo stored last.
                    intent.putExtra("extrat_order_detail", mOrderDetailModel);
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.orderDetailsCallPboneLl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 2 lets the driver pick a contact first. Otherwise noWantPhoneContact 0
                    // calls directly with callType 1, 1 shows the no-contact dialog, and any other
                    // value does nothing.
                    if (orderDetailModel.getSameUserFlag() == 2) {
                        selectPhoneContactsDialog.show();
                    } else {
                        if (orderDetailModel.getNoWantPhoneContact() == 0) {
                            callType = 1;
                            CallSafePhone(orderDetailModel);
                        } else if (orderDetailModel.getNoWantPhoneContact() == 1) {
                            NoWantPhoneContactDialog.show();
                        }
                    }
                }
            });
            view.findViewById(R.id.orderDetailsSendSmsLl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderDetailModel.getSameUserFlag() == 2) {
                        showSmsDialog(getActivity());
                    } else {
                        gotoSendSmsActivity(orderDetailModel);
                    }
                }
            });
            view.findViewById(R.id.car_sale_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OnsellActivity.class);
                    intent.putExtra("OrderId", orderDetailModel.getOrderId());
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.onsell_product_relayount).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SellingProductsActivity.class);
                    intent.putExtra("OrderId", orderDetailModel.getOrderId());
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.car_sale_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadDialogShow();
                    Map<String, String> params = new ParamMap().append("orderId", orderDetailModel.getOrderId()).get();
                    // The loading dialog is shown before the request and dismissed in both
                    // callbacks. The result is applied only when data, adapter and list view are
                    // all non-null.
                    NetUtils.getInstance().post(CarAPI.QueryCommodityOrder, params, nnid, new BaseCallback<BaseDataModel<List<CommodityOrderModel>>>() {
                        @Override
                        public void onSuccess(BaseDataModel<List<CommodityOrderModel>> userModelBaseResult) {
                            List<CommodityOrderModel> infolist = userModelBaseResult.getData();
                            LoadDialogDisMiss();
                            if (infolist != null && adapter != null && listview_commodityorder != null) {
                                // The list is cleared and refilled in place rather than
                                // reassigned, then the adapter is notified.
                                customermesslist.clear();
                                customermesslist.addAll(infolist);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail(BaseDataModel<List<CommodityOrderModel>> userModelBaseResult) {
                            LoadDialogDisMiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * The result is cached in pickStationModel before the optional callback runs. Failures only
     * toast when the server sent a non-empty message.
     */
    private void queryPickStation(final OrderDetailsActivity.OnQueryPickStationCallback onQueryPickStationCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QUERY_PICK_STATION, params, nnid, new CommonCallback<PickStationModel>(true,
                getActivity()) {
            @Override
            public void onSuccess(PickStationModel result) {
                pickStationModel = result;

                LogUtil.d("queryPickStation",JSON.toJSONString(result));
                if (null != onQueryPickStationCallback) {
                    onQueryPickStationCallback.onQueryPickStationSuccess(result);
                }
            }

            @Override
            public void onError(int code, Exception e, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil.showShort(errMsg);
                }
            }
        });
    }

    private void showPickStationDialog(List<PickStationModel.Data.Temp> list) {
        selectPositionDialog.setData(list,orderId);
        selectPositionDialog.show();
    }


    /**
     * A dialog that is already showing is dismissed and shown again. If LoadDialog is null,
     * nothing happens.
     */
    public void LoadDialogShow() {
        if (LoadDialog != null) {
            if (LoadDialog.isShowing()) {
                LoadDialog.dismiss();
            }
            LoadDialog.show();
        }
    }

    public void LoadDialogDisMiss() {
        if (LoadDialog != null && LoadDialog.isShowing()) {
            LoadDialog.dismiss();
        }
    }

    /**
     * 退货后更新商品订单列表数据
     */
    private void ConfirmReturnCommodityListViewChangge(ConfirmReturnCommodityModel model) {

        // Only code 1 is applied, and status 61 additionally shows the refund toast. Every list
        // entry with a matching commodity order id is updated, so duplicates all change together.
        if (model != null && model.getCode() == 1) {
            if (model.getOrderStatus() == 61) {
                ToastUtil.showShort("退货成功，系统将会原路退款给乘客");
            }
            if (customermesslist != null && customermesslist.size() > 0 && !TextUtils.isEmpty(model.getCommodityOrderId())) {
                for (int i = 0; i < customermesslist.size(); i++) {
                    if (model.getCommodityOrderId().equals(customermesslist.get(i).getCommodityOrderId())) {
                        customermesslist.get(i).setOrderStatus(model.getOrderStatus());
                        customermesslist.get(i).setReturnedNum(model.getReturnedNum());
                    }
                }

                if (listview_commodityorder != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 确认售卖后更新商品订单列表数据
     */
    private void ConfirmPickupCodeListVoidchangge(ConfirmPickupCodeModel model) {

        // As with returns, only code 1 updates the list. Matching entries take the new status and
        // both return-support values.
        if (model.getCode() == 1) {
            ToastUtil.showShort("商品售卖成功，请在乘客下车时将货物交给乘客");
            if (customermesslist != null && customermesslist.size() > 0 && !TextUtils.isEmpty(model.getCommodityOrderId())) {
                for (int i = 0; i < customermesslist.size(); i++) {
                    if (model.getCommodityOrderId().equals(customermesslist.get(i).getCommodityOrderId())) {
                        customermesslist.get(i).setOrderStatus(model.getOrderStatus());
                        customermesslist.get(i).setSupportReturn(model.getSupportReturn());
                        customermesslist.get(i).setSupportPartialReturn(model.getSupportPartialReturn());
                    }
                }

                if (listview_commodityorder != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void ReturnGoodsCommitDialogShow() {
        // A fresh dialog is built on each call with the current returngoodsCommitOnClick.
        returngoodscommitdialog = new ReturnGoodsCommitDialog(getActivity(), returngoodsCommitOnClick);
        if (returngoodscommitdialog != null) {
            if (returngoodscommitdialog.isShowing()) {
                returngoodscommitdialog.dismiss();
            }
            returngoodscommitdialog.show();
        }
    }

    public void ReturnGoodsDialogShow(CommodityOrderModel model, ReturnGoodsDialog.ReturnGoodsOnSelectListener listener, View.OnClickListener OnClickListener) {
        returngoodsdialog = new ReturnGoodsDialog(getActivity());
        // The selectable return quantity ranges from 0 to the commodity count of this model.
        returngoodsdialog.setAndListener(0, model.getCommodityNum(), listener, OnClickListener);
        if (returngoodsdialog != null) {
            if (returngoodsdialog.isShowing()) {
                returngoodsdialog.dismiss();
            }
            returngoodsdialog.show();
        }
    }

    public void ReturnGoodsCommitDialogDismiss() {
        if (returngoodscommitdialog != null && returngoodscommitdialog.isShowing()) {
            returngoodscommitdialog.dismiss();
        }
    }

    public void ReturnGoodsDialogDismiss() {
        if (returngoodsdialog != null && returngoodsdialog.isShowing()) {
            returngoodsdialog.dismiss();
        }
    }

    public void CommoditOrderDialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void DissMiss() {
        if (mAlertSendMsgDialog != null && mAlertSendMsgDialog.isShowing()) {
            mAlertSendMsgDialog.dismiss();
        }
    }

}
