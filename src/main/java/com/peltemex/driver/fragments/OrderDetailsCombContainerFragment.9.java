package com.peltemex.driver.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.manager.OrderApplyManager;
import com.peltemex.driver.models.CommodityOrderModel;
import com.peltemex.driver.models.FaceCheckModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusInfo;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.models.QueryCountModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.AlertSendMsgDialog;
import com.peltemex.driver.views.dialog.CommoditOrderDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsDialog;
import com.peltemex.driver.views.face.FaceDetectActivity;
import com.peltemex.driver.views.loadhelper.LoadViewHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener,
        RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {

    private Context mContext;
    private Button OrderChangeStatus;
    private OrderDetailModel mOrderDetailModel;
    private AlertSendMsgDialog mAlertSendMsgDialog;
    private String Returngoods;
    private CommodityOrderModel comdityordermodel;
    private LoadViewHelper mLoadViewHelper;
    private ImageView newChatMessage;
    private OrderApplyManager orderApplyManager;
    private String orderId;
    private ScrollView scrollView;
    private boolean showQuotePriceRoute;
    private View view;

    private Map<String, OrderStatusInfo> titleMap = new HashMap<>();
    public CommoditOrderDialog dialog;
    List<CommodityOrderModel> customermesslist;
    private View.OnClickListener ConfirmPickOnClick;
    private ReturnGoodsDialog.ReturnGoodsOnSelectListener returngoodonseletlistener;
    private View.OnClickListener returngoodsOnClick;
    private View.OnClickListener mAlertSendMsg;
    private Handler OrderDetailshandler;

    /**
     * Dispatches load results by msg.what. 1 and 2 are detail load success or failure, 3 is the
     * unread count, and 21 and 22 are status change success or failure.
     */
    private class MyHandler extends Handler {
        WeakReference<Activity> weakReference;

        MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the activity has been collected are dropped, so no view
            // is touched once it is gone.
            if (weakReference.get() == null) return;

            switch (msg.what) {
                case 1: //订单详情加载成功
                    final OrderDetailModel orderDetailModel = (OrderDetailModel) msg.obj;
                    // Any exception is printed and dropped, so the steps after the failing one are
                    // skipped, such as the unread-count query.
                    try {
                        orderApplyManager = new OrderApplyManager(mContext, orderId, orderDetailModel);
                        scrollView.setVisibility(View.VISIBLE);

                        loadDialogDiss();
                        mLoadViewHelper.restore();
                        // For a cancelled order the details are not rendered; only its status is
                        // posted on the bus.
                        if(orderDetailModel.isOrderCanceled()){
                            OrderStatusModel statusModel = new OrderStatusModel();
                            statusModel.setOrderId(orderDetailModel.getOrderId());
                            statusModel.setStatus(orderDetailModel.getStatus());
                            statusModel.setStatusName(orderDetailModel.getStatusName());
                            EventBus.getDefault().post(statusModel);
                        }else{
                            InitOrderDetailsInfo(orderDetailModel);
                        }
                        showQuotePriceRoute = orderDetailModel.isShowQuotePriceRoute();

                        final int flag = orderDetailModel.getRealtimvalFlag();
                        updateRealtimeEvaluationFlag(flag);
                        QueryUnreadCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 3: //未读消息数
                    QueryCountModel queryCountModel = (QueryCountModel) msg.obj;
                    // The new-message marker is shown only for a count above zero; zero or less
                    // hides it.
                    if(queryCountModel.getNum()>0){
                        newChatMessage.setVisibility(View.VISIBLE);
                    }else{
                        newChatMessage.setVisibility(View.GONE);
                    }
                    break;

                case 2: //订单详情加载失败
                    // msg.obj may be null here. The error view with its reload action is still
                    // shown, so the user can retry.
                    OrderDetailModel errType = (OrderDetailModel) msg.obj;
                    if (errType != null) {
                        ToastUtil.showShort(errType.getMsg());
                    }
                    loadDialogDiss();
                    mLoadViewHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onReLoad();
                        }
                    });
                    break;

                case 21: //修改订单状态成功
                    OrderStatusModel model = (OrderStatusModel) msg.obj;

                    // The status is posted before anything else in this case, so listeners see the
                    // change even if a later step throws.
                    EventBus.getDefault().post(model);

                    loadDialogDiss();
                    // The status button is enabled again on success and on failure, so the driver
                    // can act again after either answer.
                    btnEnable(true, OrderChangeStatus);
                    ToastUtil.showShort(model.getMsg());

                    //更新待接单列表中的订单状态
                    WillServiceOrderDao orderDao = new WillServiceOrderDao();
                    orderDao.updateOrderStatus(model.getOrderId(),model.getStatus());
                    // A cancelled order stops here, after the list and the local DAO are updated
                    // but before the SMS prompt, title, button text, location report and
                    // evaluation flag are updated.
                    if(model.isOrderCanceled()){//订单已取消，提示
                        IntentUtil.showOrderCancelDialog(getFragmentManager(), model.getStatusName(), true);
                        break;
                    }

                    // The SMS prompt appears only when the server asks for it (needSendSms == 1)
                    // and supplies a non-empty template.
                    if (model.getNeedSendSms() == 1 && !TextUtils.isEmpty(model.getSmsTemp())) {
                        mAlertSendMsgDialog = new AlertSendMsgDialog(getActivity());
                        // substring(0,1) needs a non-empty driver name; an empty name throws
                        // StringIndexOutOfBoundsException, which this case does not catch. This
                        // block also relies on mOrderDetailModel having been set by an earlier
                        // successful load.
                        String content = Util.newSmsContent(model.getSmsTemp(),
                                mOrderDetailModel.getUserPlatform(),
                                HLApplication.getInstance().getUserInfoModel().getName().substring(0,1),mOrderDetailModel.getStartPosition());
                        mAlertSendMsgDialog.setMsgContent(content);
                        mAlertSendMsgDialog.initListener(mAlertSendMsg);
                        mAlertSendMsgDialog.show();
                    }
                    mOrderDetailModel.updateStatus(model);

                    //update title
                    if (!TextUtils.isEmpty(model.getStatusName())) {
                        OrderStatusInfo statusInfo = new OrderStatusInfo(model.getOrderId(), model.getStatus(), model.getStatusName());
                        // titleMap is keyed by order id and is never cleared here, so each post
                        // carries the latest title of every order seen so far. A later status for
                        // the same order replaces its entry.
                        titleMap.put(model.getOrderId(), statusInfo);
                        EventBus.getDefault().post(new HlEventMsg<Map<String, OrderStatusInfo>>("event_update_order_comb_title", titleMap));
                    }

                    OrderChangeStatus.setText(model.getStatusBtnTxt());

                    // The position and evaluation flag are refreshed only after the new status has
                    // been stored in mOrderDetailModel.
                    reportOrderLocation();
                    updateRealtimeEvaluationFlag(model.getRealtimvalFlag());
                    updateOrderStatus(model);
                    break;

                case 22: //修改订单状态错误
                    OrderStatusModel errModel = (OrderStatusModel) msg.obj;
                    loadDialogDiss();
                    btnEnable(true, OrderChangeStatus);
                    if (errModel != null) {
                        ToastUtil.showShort(errModel.getMsg());
                    }
                    break;
            }
        }

    }

    private void checkIsNeedFace() {
        NetUtils.getInstance().post(CarAPI.FACE_DETECT_CHECK_URL, null, this.nnid, new CommonCallback<FaceCheckModel>() {
            @Override
            public void onSuccess(FaceCheckModel faceCheckModel) {
                // Face detection runs only when the server answers code 1 with necessary == 1.
                // Every other answer, including a failed request, falls through to
                // reportOrderState, so starting service is never blocked by this check.
                if (faceCheckModel != null && faceCheckModel.getCode() == 1) {
                    FaceCheckModel.DataBean dataBean = faceCheckModel.getData();
                    if (dataBean != null && dataBean.getNecessary() == 1) {//需要人脸识别
                        startFaceTetectActivity();
                    } else {//无需人脸识别
                        reportOrderState();
                    }
                } else {//服务端出错，也不影响开启服务
                    reportOrderState();
                }
            }

            @Override
            public void onError(int i, Exception e, String s) {
                e.printStackTrace();
                reportOrderState();
            }
        });
    }

    /**
     * EventBus picks this method by its name and delivers it on the main thread.
     */
    public void onEventMainThread(HlEventMsg hlEventMsg) {
        String type = hlEventMsg.getType();
        switch (type) {
            case "event_face_success_start_server":
                // Only the fragment the user can currently see reports the state. Other fragments
                // of the combined container that receive the same event ignore it.
                if (getUserVisibleHint()) {//页面可见跟新订单状态
                    LogUtil.d("fragment 当前正在显示的 START_SERVER  prodtype " + mOrderDetailModel.getProdType());
                    reportOrderState();
                }
                break;
        }
    }

    private void startFaceTetectActivity() {
        LogUtil.d("Acitivty当前正在显示的 START_SERVER  prodtype " + mOrderDetailModel.getProdType());
        Intent intent = new Intent(mContext, FaceDetectActivity.class);
        intent.putExtra("key_type_param1", orderId);
        // This marks the launch as coming from starting service. A successful check is expected to
        // come back as event_face_success_start_server.
        intent.putExtra("key_type_param2", "type_from_start_server");
        startActivity(intent);
    }

    /**
     * This returns a view id, not a layout resource id.
     */
    protected int getContentResId() {
        return R.id.order_detail_scrollView;
    }

    public class CommodityOrderAdapter extends BaseAdapter {

        List<CommodityOrderModel> customermesslist = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public CommodityOrderAdapter(Context context, List<CommodityOrderModel> customermesslist) {
            // The adapter keeps the caller's list rather than a copy, so setData empties and
            // refills that same list object. A null list leaves the contents unchanged but still
            // triggers a refresh.
            this.customermesslist = customermesslist;
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        public void setData(List<CommodityOrderModel> list) {
            if (list != null) {
                this.customermesslist.clear();
                this.customermesslist.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return customermesslist == null ? 0 : customermesslist.size();
        }

        @Override
        public Object getItem(int position) {
            return customermesslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CommodityOrderViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.commodityorder_list_item, null);
                holder = new CommodityOrderViewHolder();
                holder.pickup = (TextView) view.findViewById(R.id.pickup);
                holder.pickupCode = (TextView) view.findViewById(R.id.pickupCode);
                holder.commodity_commit = (TextView) view.findViewById(R.id.commodity_commit);
                holder.commodityDetail = (TextView) view.findViewById(R.id.commodityDetail);
                holder.commodityNum = (TextView) view.findViewById(R.id.commodityNum);
                view.setTag(holder);

            } else {
                holder = (CommodityOrderViewHolder) view.getTag();
            }

            final CommodityOrderModel commidordermodel = customermesslist.get(position);
            if (commidordermodel != null) {
                // The count and unit are joined with no separator, e.g. 2 and its unit give "2"
                // followed directly by the unit.
                holder.commodityNum.setText(commidordermodel.getCommodityNum() + commidordermodel.getCommodityNumUnit());
                if (!TextUtils.isEmpty(commidordermodel.getCommodityDetail()))
                    holder.commodityDetail.setText(commidordermodel.getCommodityName());
                // Status 2 means awaiting pickup: the row shows the pickup code and a
                // confirm-pickup button.
                if (commidordermodel.getOrderStatus() == 2) {
                    holder.pickup.setText("提货码");
                    holder.commodity_commit.setText("确认提货");
                    holder.commodity_commit.setTextColor(Color.WHITE);
                    holder.commodity_commit.setBackgroundColor(Color.parseColor("#16c016"));
                    holder.commodity_commit.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(commidordermodel.getPickupCode())) {
                        holder.pickupCode.setText(commidordermodel.getPickupCode());
                    }
                    // Click listeners are reassigned on every bind because a recycled row keeps
                    // the listener of the row it showed before.
                    holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comdityordermodel = commidordermodel;
                            // The chosen row is stored in comdityordermodel so ConfirmPickOnClick
                            // knows which item to act on.
                            dialog = new CommoditOrderDialog(getActivity(), ConfirmPickOnClick);
                            dialog.show();
                        }
                    });

                } else if (commidordermodel.getOrderStatus() == 4) {
                    holder.pickup.setText("已售出");
                    holder.pickupCode.setText("");
                    holder.commodity_commit.setVisibility(View.VISIBLE);
                    if (commidordermodel.getSupportReturn() == 1) {
                        holder.commodity_commit.setText("退货");
                        holder.commodity_commit.setTextColor(Color.WHITE);
                        holder.commodity_commit.setBackgroundColor(Color.parseColor("#FFF34D2C"));
                        if (commidordermodel.getSupportPartialReturn() == 1) {
                            if (commidordermodel.getCommodityNum() == 1) {
                                holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        comdityordermodel = commidordermodel;
                                        // With exactly one item the return count is fixed at "1"
                                        // and only a confirm dialog is shown. With more than one
                                        // item the picker dialog below asks for a quantity.
                                        Returngoods = "1";
                                        ReturnGoodsCommitDialogShow();
                                    }
                                });

                            } else if (commidordermodel.getCommodityNum() > 1) {
                                holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        comdityordermodel = commidordermodel;
                                        ReturnGoodsDialogShow(commidordermodel, returngoodonseletlistener, returngoodsOnClick);
                                    }
                                });
                            }
                        } else if (commidordermodel.getSupportPartialReturn() == 0) {
                            holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    comdityordermodel = commidordermodel;
                                    ReturnGoodsCommitDialogShow();
                                }
                            });

                        }


                    } else {
                        holder.commodity_commit.setText("不可退货");
                        holder.commodity_commit.setBackgroundColor(Color.GRAY);
                        holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }


                } else if (commidordermodel.getOrderStatus() == 6 || commidordermodel.getOrderStatus() == 61 || commidordermodel.getOrderStatus() == 62) {
                    String returnNum = String.valueOf(commidordermodel.getReturnedNum());
                    String unity = commidordermodel.getCommodityNumUnit();
                    holder.pickup.setText("已退货" + returnNum + unity);
                    holder.pickup.setTextColor(Color.parseColor("#FFF34D2C"));
                    holder.commodity_commit.setTextColor(Color.WHITE);
                    holder.commodity_commit.setBackgroundColor(Color.parseColor("#FFF34D2C"));
                    holder.pickupCode.setText("");
                    // Remaining quantity is bought minus returned. For example, 3 bought and 3
                    // returned gives 0, so the button is hidden; 3 bought and 1 returned gives 2,
                    // so returning stays possible.
                    if ((commidordermodel.getCommodityNum() - commidordermodel.getReturnedNum()) <= 0) {
                        holder.commodity_commit.setVisibility(View.GONE);
                    } else {
                        holder.commodity_commit.setVisibility(View.VISIBLE);
                        if (commidordermodel.getSupportReturn() == 1) {
                            holder.commodity_commit.setText("退货");
                            if (commidordermodel.getSupportPartialReturn() == 1) {

                                holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        comdityordermodel = commidordermodel;
                                        ReturnGoodsDialogShow(commidordermodel, returngoodonseletlistener, returngoodsOnClick);
                                    }
                                });

                            } else if (commidordermodel.getSupportPartialReturn() == 0) {
                                holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        comdityordermodel = commidordermodel;
                                        ReturnGoodsCommitDialogShow();
                                    }
                                });
                            }
                        } else {
                            holder.commodity_commit.setText("不可退货");
                            holder.commodity_commit.setBackgroundColor(Color.GRAY);
                            holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }


                    }

                }
            }
            return view;
        }

    }

    static class CommodityOrderViewHolder {
        TextView pickup, pickupCode, commodity_commit, commodityDetail, commodityNum;
    }

    /**
     * These empty callbacks exist only to satisfy RouteSearch.OnRouteSearchListener; ride, walk
     * and bus results are ignored.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    public class GDLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location or a non-zero error code falls back to the last location held by
            // LocationManager. Both paths post what 10000.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    OrderDetailshandler.sendMessage(OrderDetailshandler.obtainMessage(10000, amapLocation));

                } else {
                    //获取经纬度消息 getGDLocation
                    AMapLocation getGDLocationMsg = LocationManager.getInstance().getGDLocation();
                    OrderDetailshandler.sendMessage(OrderDetailshandler.obtainMessage(10000, getGDLocationMsg));

                }
            } else {
                //获取经纬度消息 getGDLocation
                AMapLocation getGDLocationMsg = LocationManager.getInstance().getGDLocation();
                OrderDetailshandler.sendMessage(OrderDetailshandler.obtainMessage(10000, getGDLocationMsg));

            }
            // Location stops after the first callback, so each start yields exactly one reading.
            stopLocation();
        }
    }

}
