package com.peltemex.driver.fragments;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.AlertSendMsgActivity;
import com.peltemex.driver.acitivities.SmsNewTempActivity;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.db.ChatMsgListDao;
import com.peltemex.driver.manager.ThreadManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CommodityOrderModel;
import com.peltemex.driver.models.ConfirmPickupCodeModel;
import com.peltemex.driver.models.ConfirmReturnCommodityModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.models.QueryCountModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.AlertSendMsgDialog;
import com.peltemex.driver.views.dialog.CommoditOrderDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsCommitDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsDialog;
import com.peltemex.driver.views.dialog.SelectPositionDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.widget.NavigationPop;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one order. It loads the order, shows the unread chat count, handles commodity
 * pickup-code and return confirmation, the trip-change switch, SMS to the customer and the choice
 * of navigation app.
 */
public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {
    private String Returngoods;
    private SwitchButton changeTripSwitchBtn;
    private CommodityOrderModel comdityordermodel;
    private MyHandler handler;
    private AlertSendMsgDialog mAlertSendMsgDialog;
    private Context mContext;
    private OrderDetailModel mOrderDetailModel;
    private NavigationPop navigationPopPow;
    private RelativeLayout orderDetailsRl;
    private String orderId;
    public ReturnGoodsCommitDialog returngoodscommitdialog;
    private int scope;
    private SelectPositionDialog selectPositionDialog;
    private ZAlertDialog turnOffHintDialog;
    private View view;
    /**
     * This is the message code that OrderDetailshandler reacts to.
     */
    private final int OrderDetailshandlerNumber = 10000;
    public CommoditOrderDialog dialog = null;
    List<CommodityOrderModel> customermesslist = new ArrayList<CommodityOrderModel>();
    private AMapLocation mAMapLocation = null;
    private int callType = 0;
    private int errorCount = 0;
    private ArrayList<LatLonPoint> PassingPointS = new ArrayList<LatLonPoint>();
    private boolean initDistanse = false;

    /**
     * param1 is the order id. onCreate reads it back into orderId.
     */
    public static OrderDetailsCombContainerFragment newInstance(String param1) {
        OrderDetailsCombContainerFragment fragment = new OrderDetailsCombContainerFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderDetailsCombContainerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            // With no arguments, orderId stays null and the detail request is made with null.
            orderId = getArguments().getString("param1");
        }
        // The fragment receives EventBus events from onCreate on.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        QueryUnreadCount();
    }


    public void QueryUnreadCount() {
        // onResume can run before findViews has created the handler or before the order detail has
        // arrived. In either case the unread count is skipped until the next resume.
        if (handler != null && mOrderDetailModel != null) {
            ThreadManager.getPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    // The database count runs on the thread pool, and its result comes back
                    // through handler as message 3 wrapped in a QueryCountModel.
                    int dbCount = ChatMsgListDao.getInstance().queryCustomerUnreadCount(mOrderDetailModel.getTopicId());
                    handler.obtainMessage(3, new QueryCountModel(dbCount)).sendToTarget();
                }
            });
        }
    }

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_order_details_comb_container, container, false);
        return view;
    }

    @Override
    protected void findViews(final View view) {
        ButterKnife.bind(this, view);
        // The root view is kept so that later view lookups can reach it.
        this.view = view;
        initViews();
        initLoadHelper(orderDetailsRl);
        selectPositionDialog = new SelectPositionDialog(getActivity());
        // The handler must exist before requestGrabDetail runs, because orderDetailListener
        // discards the result while handler is still null.
        handler = new MyHandler(getActivity());
        requestGrabDetail(orderId);
    }

    // Choice of the external navigation app
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_baidu_navigation) {
                ToastUtil.showShort("\u8bbe\u7f6e\u5916\u7f6e\u767e\u5ea6\u5bfc\u822a");
                // This stores the chosen navigation app in shared preferences and closes the popup
                // if it is still open.
                SharedPreferencesHelper.setSettingDaoHangValue("baiduwz");
                if (navigationPopPow != null && navigationPopPow.isShowing()) {
                    navigationPopPow.dismiss();
                }
            } else if (id == R.id.btn_gaode_navigation) {
                ToastUtil.showShort("\u8bbe\u7f6e\u5916\u7f6e\u9ad8\u5fb7\u5bfc\u822a");
                // Same as above, with "gaodewz" as the stored value.
                SharedPreferencesHelper.setSettingDaoHangValue("gaodewz");
                if (navigationPopPow != null && navigationPopPow.isShowing()) {
                    navigationPopPow.dismiss();
                }
            }
        }
    };

    private View.OnClickListener ConfirmPickOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commodityorder_cancel:
                    CommoditOrderDialogDismiss();
                    break;
                case R.id.commodityorder_confirm:
                    // The confirm dialog is closed before the loading indicator is shown.
                    CommoditOrderDialogDismiss();
                    LoadDialogShow();
                    // Without a commodity order id, no pickup-code request is sent.
                    if (comdityordermodel != null && !TextUtils.isEmpty(comdityordermodel.getCommodityOrderId())) {
                        Map<String, String> params = new ParamMap().append("commodityOrderId", comdityordermodel.getCommodityOrderId()).get();
                        NetUtils.getInstance().post(CarAPI.QuerryConfirmPickupCode, params, nnid, new BaseCallback<BaseDataModel<ConfirmPickupCodeModel>>() {
                            @Override
                            public void onSuccess(BaseDataModel<ConfirmPickupCodeModel> response) {
                                ConfirmPickupCodeModel data = response.getData();
                                // The loading indicator is closed before the success data is
                                // applied. An exception while applying is only printed.
                                LoadDialogDisMiss();
                                ToastUtil.showShort(response.getMsg());
                                try {
                                    ConfirmPickupCodeListVoidchangge(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(BaseDataModel<ConfirmPickupCodeModel> response) {
                                LoadDialogDisMiss();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ReturnGoodsDialog.ReturnGoodsOnSelectListener returngoodonseletlistener = new ReturnGoodsDialog.ReturnGoodsOnSelectListener() {
        @Override
        public void selectListener(int position, String item) {
            LogUtil.d("AbstractFragment", "item @@ = " + item);
            // The selection is only stored here. It is sent later, when the commit dialog is
            // confirmed.
            Returngoods = item;
        }
    };

    private View.OnClickListener returngoodsCommitOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.return_goods_commodityorder_cancel:
                    ReturnGoodsCommitDialogDismiss();
                    break;
                case R.id.return_goods_commodityorder_confirm:
                    ReturnGoodsCommitDialogDismiss();
                    if (comdityordermodel != null && !TextUtils.isEmpty(comdityordermodel.getCommodityOrderId())) {
                        LoadDialogShow();
                        // A return is submitted only when getSupportReturn() is 1. For any other
                        // value, only the loading indicator is shown.
                        if (comdityordermodel.getSupportReturn() == 1) {
                            // Partial return not supported: send "0" as the return count
                            if (comdityordermodel.getSupportPartialReturn() == 0) {
                                Returngoods = "0";
                            }
                            // When no count was picked and partial return is allowed, no return
                            // request is sent.
                            if (!TextUtils.isEmpty(Returngoods)) {
                                Map<String, String> params = new ParamMap().append("commodityOrderId", comdityordermodel.getCommodityOrderId()).append("returnNum", Returngoods).get();
                                NetUtils.getInstance().post(CarAPI.QuerryConfirmReturnCommodity, params, nnid, new BaseCallback<BaseDataModel<ConfirmReturnCommodityModel>>() {
                                    @Override
                                    public void onSuccess(BaseDataModel<ConfirmReturnCommodityModel> response) {
                                        ConfirmReturnCommodityModel data = response.getData();
                                        // The toast uses the message inside the returned data
                                        // rather than the response message.
                                        ToastUtil.showShort(data.getMsg());
                                        try {
                                            LoadDialogDisMiss();
                                            ConfirmReturnCommodityListViewChangge(data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(BaseDataModel<ConfirmReturnCommodityModel> response) {
                                        LoadDialogDisMiss();
                                        // Only failure code 116 shows the server's message. Every
                                        // other failure just closes the loading indicator.
                                        if (response.getCode() == 116) {
                                            ToastUtil.showShort(response.getMsg());
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener returngoodsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.returngoods_cancal:
                    ReturnGoodsDialogDismiss();
                    break;
                case R.id.returngoods_ok:
                    ReturnGoodsDialogDismiss();
                    // A new commit dialog is built on every confirm, wired to
                    // returngoodsCommitOnClick.
                    returngoodscommitdialog = new ReturnGoodsCommitDialog(getActivity(), returngoodsCommitOnClick);
                    if (returngoodscommitdialog != null && returngoodscommitdialog.isShowing()) {
                        returngoodscommitdialog.dismiss();
                    }
                    returngoodscommitdialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener mAlertSendMsg = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_cancel:
                    if (mAlertSendMsgDialog != null && mAlertSendMsgDialog.isShowing()) {
                        mAlertSendMsgDialog.dismiss();
                    }
                    break;
                case R.id.bt_send_msg:
                    if (!TextUtils.isEmpty(mAlertSendMsgDialog.getMsgContent())) {
                        // The stored SMS hint is appended to the typed text, and nothing is sent
                        // when the text is empty.
                        sendSmsRequest(mAlertSendMsgDialog.getMsgContent() + SharedPreferencesHelper.getSendSmsHint(), mOrderDetailModel.getCustomPhone(), orderId);
                    }
                    break;
                case R.id.tv_edit: {
                    Intent editIntent = new Intent(getActivity(), AlertSendMsgActivity.class);
                    editIntent.putExtra("phonenumber", mOrderDetailModel.getCustomPhone());
                    if (!TextUtils.isEmpty(orderId)) {
                        editIntent.putExtra("orderId", orderId);
                    }
                    editIntent.putExtra("content", mAlertSendMsgDialog.getMsgContent());
                    // Request code 1001 marks the result coming back from the edit screen.
                    startActivityForResult(editIntent, 1001);
                    break;
                }
                case R.id.tv_more_template: {
                    Intent templateIntent = new Intent(getActivity(), SmsNewTempActivity.class);
                    templateIntent.putExtra("cityId", mOrderDetailModel.getCityId());
                    templateIntent.putExtra("prodType", mOrderDetailModel.getProdType());
                    // portCode is left out for product types other than 1, 2, 5 and 6, or when the
                    // type is empty.
                    String prodType = mOrderDetailModel.getProdType();
                    if (!TextUtils.isEmpty(prodType)) {
                        // Product types 1 and 5 use the arrival port, 2 and 6 the departure port
                        if (prodType.equals("1") || prodType.equals("5")) {
                            templateIntent.putExtra("portCode", mOrderDetailModel.getArr());
                        } else if (prodType.equals("2") || prodType.equals("6")) {
                            templateIntent.putExtra("portCode", mOrderDetailModel.getDep());
                        }
                    }
                    templateIntent.putExtra("phonenumber", mOrderDetailModel.getCustomPhone());
                    templateIntent.putExtra("userPlatform", mOrderDetailModel.getUserPlatform());
                    templateIntent.putExtra("addrto", mOrderDetailModel.getStartPosition());
                    templateIntent.putExtra("orderId", mOrderDetailModel.getOrderId());
                    templateIntent.putExtra("smstatus", 1);
                    // Request code 1000 marks the result coming back from the template list.
                    startActivityForResult(templateIntent, 1000);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener changeTripSwitchBtnListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // realtimvalFlag 1 means the trip change is on and may be turned off once. Unchecking
            // with any other flag does nothing here.
            int realtimvalFlag = mOrderDetailModel.getRealtimvalFlag();
            if (isChecked) {
                // Flag 2: the trip change was already turned off and cannot be reopened
                if (realtimvalFlag == 2) {
                    ToastUtil.showShort("\u65e0\u6cd5\u518d\u6b21\u5f00\u542f\u53d8\u66f4\u884c\u7a0b");
                    changeTripSwitchBtn.setChecked(false, false);
                    return;
                }
                showOnePriceIntroduceDialog();
            } else if (realtimvalFlag == 1) {
                // The turn-off hint dialog is built once and then reused on later toggles.
                if (turnOffHintDialog == null) {
                    turnOffHintDialog = new ZAlertDialog(getActivity());
                    turnOffHintDialog.setTitle("\u63d0\u793a");
                    turnOffHintDialog.setMsg("\u6bcf\u4e2a\u8ba2\u5355\u53ea\u67091\u6b21\u53d8\u66f4\u884c\u7a0b\u7684\u673a\u4f1a\uff0c\u5173\u95ed\u540e\u5c06\u4e0d\u80fd\u518d\u5f00\u542f\u8be5\u9009\u9879\u3002");
                    turnOffHintDialog.setCancelMsg("\u53d6\u6d88", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            turnOffHintDialog.dismiss();
                            // Cancelling puts the switch back to checked, because the trip change
                            // stays on.
                            changeTripSwitchBtn.setChecked(true, false);
                        }
                    });
                    turnOffHintDialog.setConfirmMsg("\u786e\u5b9a\u5173\u95ed", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming sends the off state with -1 to the server. The switch was
                            // already unchecked by the user.
                            updateRealtimeEvaluationState(false, -1);
                            turnOffHintDialog.dismiss();
                        }
                    });
                }
                turnOffHintDialog.show();
            }
        }
    };

    private BaseCallback<BaseDataModel<OrderDetailModel>> orderDetailListener = new BaseCallback<BaseDataModel<OrderDetailModel>>() {
        @Override
        public void onSuccess(BaseDataModel<OrderDetailModel> response) {
            OrderDetailModel data = response.getData();
            // Message 1 carries the loaded detail. A null payload or a missing handler drops the
            // result.
            if (data != null && handler != null) {
                handler.obtainMessage(1, data).sendToTarget();
            }
        }

        @Override
        public void onFail(BaseDataModel<OrderDetailModel> response) {
            if (handler != null) {
                // Message 2 reports failure and may carry null data.
                handler.obtainMessage(2, response.getData()).sendToTarget();
            }
        }
    };

    private BaseCallback<BaseDataModel<OrderStatusModel>> listener = new BaseCallback<BaseDataModel<OrderStatusModel>>() {
        @Override
        public void onSuccess(BaseDataModel<OrderStatusModel> response) {
            // Order status results go to handler as message 21 on success and 22 on failure.
            handler.obtainMessage(21, response.getData()).sendToTarget();
        }

        @Override
        public void onFail(BaseDataModel<OrderStatusModel> response) {
            handler.obtainMessage(22, response.getData()).sendToTarget();
        }
    };

    private Handler OrderDetailshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is OrderDetailshandlerNumber are handled. Their obj must be
            // an AMapLocation, which is checked against scope.
            if (msg.what == OrderDetailshandlerNumber) {
                AMapLocation mAMapLocation = (AMapLocation) msg.obj;
                DistanceHint(scope, mAMapLocation);
            }
        }

    };
}
