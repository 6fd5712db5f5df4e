/*
 * Shows one order and moves it through its service states. The detail request is answered on
 * MyHandler, which fills the views; the bottom button then sends the current status to the server,
 * and that reply comes back on the same handler and runs the follow-up steps for the new status.
 * For product types 1, 2, 5 and 6, leaving status 2 chains several steps before reportOrderState
 * is called: a pick-station query, a server restriction check, a one-shot location result for a
 * distance check and a face check. Click handlers write shared fields such as mOrderDetailModel,
 * callType, comdityordermodel and Returngoods, which the dialogs and network callbacks they open
 * read back later. Commodity rows, secure calls, SMS, toll fees and waiting fees all hang off the
 * same loaded model.
 */
package com.peltemex.driver.fragments;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.adapter.CarpoolingAdapter;
import com.peltemex.driver.adapter.MoreCustomerMessage;
import com.peltemex.driver.adapter.OrderDetailsPeltemexCarAdapter;
import com.peltemex.driver.manager.OrderApplyManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CommodityOrderModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderStatusInfo;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.models.PickStationModel;
import com.peltemex.driver.models.QuerySecureCallModel;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.views.dialog.AlertSendMsgDialog;
import com.peltemex.driver.views.dialog.CommoditOrderDialog;
import com.peltemex.driver.views.dialog.GetFreDialog;
import com.peltemex.driver.views.dialog.NoWantPhoneContactDialog;
import com.peltemex.driver.views.dialog.OrderPreventErrorDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsCommitDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsDialog;
import com.peltemex.driver.views.dialog.SelectChangeTripReasonDialog;
import com.peltemex.driver.views.dialog.SelectPhoneContactsDialog;
import com.peltemex.driver.views.dialog.SelectPositionDialog;
import com.peltemex.driver.views.dialog.SelectSendImMessageDialog;
import com.peltemex.driver.views.dialog.SelectSmsContactsDialog;
import com.peltemex.driver.views.dialog.SellCarDialog;
import com.peltemex.driver.views.dialog.ServiceEndDialog;
import com.peltemex.driver.views.dialog.TollChargeDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.loadhelper.LoadViewHelper;
import com.peltemex.driver.views.widget.MyListView;
import com.peltemex.driver.views.widget.NavigationPop;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import butterknife.ButterKnife;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.AlertSendMsgActivity;
import com.peltemex.driver.acitivities.SmsNewTempActivity;
import com.peltemex.driver.db.ChatMsgListDao;
import com.peltemex.driver.manager.ThreadManager;
import com.peltemex.driver.models.ConfirmPickupCodeModel;
import com.peltemex.driver.models.ConfirmReturnCommodityModel;
import com.peltemex.driver.models.QueryCountModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import de.greenrobot.event.EventBus;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.utils.MobileInfoUtils;
import com.peltemex.driver.utils.RealTimeEvaluationUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.alibaba.fastjson.JSON;
import com.peltemex.driver.acitivities.GaodePlayRouteActivity;
import com.peltemex.driver.acitivities.OnsellActivity;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.SellingProductsActivity;
import com.peltemex.driver.db.DriverContactDao;
import com.peltemex.driver.huolicarpooling.PeltemexCarPoolOrdeIncomeDetail;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.utils.IntentUtil;
import android.net.Uri;
import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.DriverRatingActivity;
import com.peltemex.driver.acitivities.SendSmSHistoryActivity;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.manager.NaviGationmManager;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.DriverContactModel;
import com.peltemex.driver.models.MoreCustomerMessageModel;
import com.peltemex.driver.models.NewPassModel;
import com.peltemex.driver.models.RecordEvent;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.service.CoreService;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import android.content.DialogInterface;
import com.peltemex.driver.acitivities.FeedBackActivity;
import com.peltemex.driver.acitivities.PeltemexServiceActivity;
import com.peltemex.driver.db.GoToAirPortTipsDao;
import com.peltemex.driver.models.OrderUpdateStateCheckModel;
import com.peltemex.driver.service.KeepService;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ActiveDialog;
import android.location.Location;
import com.peltemex.driver.db.SafePhoneDao;
import com.peltemex.driver.models.ChatTopicModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.models.OrderDetailgetFeeModel;
import com.peltemex.driver.models.SafeNumber;
import com.peltemex.driver.msgcenter.SendMessageToBookActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import java.util.Locale;
import android.graphics.drawable.GradientDrawable;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.peltemex.driver.acitivities.OrderDetailsSituationalGuidanceActivity;
import com.peltemex.driver.models.CarPoolOrdeIncomeDetailModel;
import com.peltemex.driver.models.QueryChoosedPickStationModel;
import com.peltemex.driver.models.getWaitFeeModel;
import com.peltemex.driver.utils.AMapUtil;
import android.app.Activity;
import android.widget.BaseAdapter;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.models.FaceCheckModel;
import com.peltemex.driver.views.face.FaceDetectActivity;
import java.lang.ref.WeakReference;

/*
 * Fragment that renders an order's details screen.
 */
/**
 * @ Describe  订单详情页
 * 订单详情
 * Detail screen for one order. It loads the order, shows the unread chat count, handles commodity
 * pickup-code and return confirmation, the trip-change switch, SMS to the customer and the choice
 * of navigation app.
 * Detail view for one order inside a combined container. Per-order models and titles are shared
 * with other screens through EventBus, keyed by order id.
 * Order detail screen. Network requests go out under the tag nnid so that onDestroy can cancel
 * them together. Route results come back through the RouteSearch listener this class implements.
 */
public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener,RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {
	// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
	private static final String ARG_PARAM1 = "param1";

	/**
	 * what codes for MyHandler. 1 and 2 carry the order-detail reply, 3 the unread chat count, and
	 * 21 and 22 the status-change reply; they only need to differ from each other inside
	 * MyHandler.
	 */
	private static final int MSG_QUERY_ORDER_INFO_SUCCESS = 1;
	private static final int MSG_QUERY_ORDER_INFO_ERROR = 2;
	private static final int MSG_QUERY_UNREAT_COUNT = 3;
	private static final int MSG_UPDATE_ORDER_SUCCESS = 21;
	private static final int MSG_UPDATE_ORDER_ERROR = 22;

	/**
	 * Root view handed to findViews; initViews, setOrderDetail and initOrderdata look up children
	 * through it, so it must be set before any of them runs.
	 */
	private View view;

	private Context mContext;

	/**
	 * Title and model maps keyed by order id. Each update puts one entry and posts the whole map
	 * on EventBus, so listeners receive every order this fragment has stored, not only the newest.
	 */
	private Map<String, OrderStatusInfo> titleMap = new HashMap<String, OrderStatusInfo>();
	private Map<String, OrderDetailModel> orderModelMap = new HashMap<String, OrderDetailModel>();

	private ZAlertDialog alertDialog;
	private ZAlertDialog getFeeDialog;
	private GetFreDialog getFreDialog;
	/**
	 * Progress dialog for the commodity requests (list refresh, pickup confirm, return confirm).
	 * It is created in initViews, so LoadDialogShow before findViews does nothing because of its
	 * null check.
	 */
	public SellCarDialog LoadDialog;
	private TollChargeDialog tollChargeDialog;
	private GetFreDialog getFeePayMentDialog;
	private OrderPreventErrorDialog orderDialog;
	/**
	 * Shown when the booker asked not to be phoned; its two buttons reach this fragment's onClick
	 * as no_wang_contact_cancel, which opens the SMS page, and no_wang_contact__confirm, which
	 * calls anyway with callType 1.
	 */
	private NoWantPhoneContactDialog NoWantPhoneContactDialog;
	private ServiceEndDialog serviceEndDialog;
	private ZAlertDialog onePriceIntroduceDialog;
	private ZAlertDialog turnOffHintDialog;
	private AlertSendMsgDialog mAlertSendMsgDialog;
	/**
	 * Blocking progress dialog for the detail load and status reports. initOrderStateDialog
	 * creates it, and findViews reaches that through initViews before requestGrabDetail calls
	 * show().
	 */
	private ZLoadingDialog loadingDialog;

	private SelectPhoneContactsDialog selectPhoneContactsDialog;
	private SelectSmsContactsDialog selectSmsContactsDialog;
	private SelectSendImMessageDialog selectSendImMessageDialog;
	private SelectChangeTripReasonDialog selectChangeTripReasonDialog;
	private SelectPositionDialog selectPositionDialog;
	/**
	 * Last reply of queryPickStation. pickStationSpeak adds the chosen pickup address to its
	 * spoken text only when this is non-null and pickStationModelAddDetail is not empty.
	 */
	private PickStationModel pickStationModel;

	private TextView txtName;
	private TextView txtMessage;
	private TextView txtDriverDistantce;
	private TextView txtDriverDistantceTime;
	private TextView txtFlyState;
	private TextView txtDate;
	private TextView txtStartLoc;
	private TextView txtEndLoc;
	private TextView txtStartDetailLoc;
	private TextView txtEndDetailLoc;
	private TextView txtStartDetailNavigation;
	private View txtRoutePlan;
	private TextView txtFlyNo;
	private TextView txtIntime;
	private TextView reservePensonTxtName;

	private LatLonPoint mEndPoint;
	private LatLonPoint mStartPoint;
    private AMapLocation mAMapLocation = null;
	private AMapLocationClientOption mLocationOption;
	private AMapLocationClient mLocationClient;
	private RouteSearch mRouteSearch;
	/**
	 * Radius in kilometres for DistanceHint. readyDistanceHint stores 1 or 3 here before starting
	 * the one-shot location, and OrderDetailshandler reads it back when the result arrives.
	 */
	private int scope;//就位距离
	private MyListView CarpoolingListView;
	private TagFlowLayout aWawdFlowLayout;
	private CarpoolingAdapter Carpooladapter;
	/**
	 * Address of the pick station the driver confirmed in SelectPositionDialog during the status-2
	 * flow; pickStationSpeak reads it once status 4 is reached.
	 */
	private String pickStationModelAddDetail;
	public ReturnGoodsDialog returngoodsdialog;
	public ReturnGoodsCommitDialog returngoodscommitdialog;
	/**
	 * Return quantity sent as returnNum. All rows share it, and it keeps its last value until a
	 * picker selection, a single-item row (which writes "1") or a row without partial return
	 * (written "0" on confirm) replaces it.
	 */
	private String Returngoods;

	private RelativeLayout awardFlowlayRl;

	private TextView orderTag;
	private TextView orderFeedback;
	private TagFlowLayout orderTagInfo;
	private NoClickTagLayout ll_buy_desc;
	private TextView orderPreferential;

	private RelativeLayout reservePensonLl;
	private ImageView reservepensonImgView;

	private ImageView Image_flyabroad;// 无中间点显示图标
	private RelativeLayout FlyTimeRaLayount;
	private TextView FlyDeptimePlan;
	private TextView FlightFrrtimePlane;
	private TextView FlightDeptime;
    /**
     * 1 dials the booking customer (getCustomPhone) and 2 the passenger (getUserPhone). Each
     * caller sets it right before CallSafePhone, and it is also sent as callType to the
     * secure-call query.
     */
    private int callType = 0;
	private LinearLayout orders_detatils_passing_LocLayout;
	private TextView tranGate;
	private TextView tranPort;
	private TextView orderChannelInfo;
	private ImageView orderCallPhoneCommendIv;
	private ImageView newChatMessagereCommendIv;
	private LinearLayout incomeOrderDetailLl;
	private LinearLayout inconmeOrderPriceLl;
	private ImageView inconmeOrderPriceSrc;
	private TextView inconmeOrderPriceTv;
	private TextView incomeOrderPrice;

	private ScrollView scrollView;
	private RelativeLayout orderDetailsRl;


	private NavigationPop navigationPopPow;
	private SwitchButton changeTripSwitchBtn;
	private SwitchButton nalnavigationSwitch;

	private TextView car_sale_text;
	private View topDivide;

	private OrderApplyManager orderApplyManager;
	public MoreCustomerMessage moremessageAdapter;
	private CommodityOrderAdapter adapter;
    List<CommodityOrderModel> customermesslist = new ArrayList<CommodityOrderModel>();
	private RelativeLayout hlserviceRelayount;
	private MyListView hlservice_listview;
	private OrderDetailsPeltemexCarAdapter orderDetailsPeltemexCarAdapter;

	private FrameLayout addressLayout;
	private View changeTripMenuView;
	private View customerInfoLayout;
	/**
	 * Created in findViews and cleared in onDestroy. The detail callback and the unread-count
	 * thread check it for null, so a result that arrives after destruction is dropped.
	 */
	private MyHandler handler;
	private RelativeLayout intimeLL;
	private LoadViewHelper mLoadViewHelper;
	/**
	 * Set from the detail reply in InitOrderDetailsInfo and kept current by updateStatus after
	 * each status change. It stays null until a non-cancelled detail arrives, and getStatus
	 * reports 2 meanwhile.
	 */
	private OrderDetailModel mOrderDetailModel;
	private TextView orderDetailsCallPhoneTv;
	private TextView orderDetailsContact;
	/**
	 * Read from the fragment arguments in onCreate; every request and intent on this page uses it
	 * as the order key.
	 */
	private String orderId;
	private boolean showQuotePriceRoute;
    /**
     * Counts failed secure-call queries. Only onError in QuerySecureCall increments it, and it
     * decides when that method stops retrying.
     */
    private int errorCount = 0;
    private final int OrderDetailshandlerNumber = 10000;

    /**
     * Moves each one-shot location result onto the main thread. The result rides as msg.obj, may
     * be null when LocationManager has no last location, and is checked against the radius that
     * readyDistanceHint stored in scope.
     */
    private Handler OrderDetailshandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == OrderDetailshandlerNumber) {
                AMapLocation location = (AMapLocation) msg.obj;
                DistanceHint(scope, location);
            }
        }

    };
	/**
	 * Secure-number reply used by the tv_alert_confirm branch of onClick, which dials
	 * querySecureCallModel.getData().getSecureNO(). Both QuerySecureCall paths set it before they
	 * show alertDialog.
	 */
	private QuerySecureCallModel querySecureCallModel;
	/**
	 * Commodity order the last row button acted on. The row click sets it before opening a dialog,
	 * and the pickup and return dialog handlers read it to build their requests.
	 */
	private CommodityOrderModel comdityordermodel;
	private TextView txtOrderType;
	private RelativeLayout car_sale_ll;
	private RelativeLayout order_reform;
    /**
     * Pickup-confirm dialog. A row with status 2 creates a new instance per click, bound to
     * ConfirmPickOnClick.
     */
    public CommoditOrderDialog dialog = null;
	/**
	 * Carries the same key string that the hlservice_relayount click uses as a literal when
	 * passing the model to PeltemexServiceActivity.
	 */
	public static final String Query_Purchased_Model="queryPurchasedModel";
	private ImageView iv_comm_state;
	private RelativeLayout onsellProductRelayount;
	private View messageRLayout;
	private ImageView newChatMessage;
	private Button OrderChangeStatus;
	private MyListView moreMessage;
	private MyListView listview_commodityorder;
    /**
     * Waypoints for the drive-route query. TimeCalculationDestination clears and refills it on
     * each call before building the query.
     */
    private ArrayList<LatLonPoint> PassingPointS = new ArrayList<LatLonPoint>();
    /**
     * False for the first route calculation, whose result is written into the header.
     * updateOrderStatus sets it when status 6 begins with a valid position, and after that the
     * results are spoken instead. Nothing sets it back to false.
     */
    private boolean initDistanse = false;

    // Choice of the external navigation app
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Each button saves its own preference value through setSettingDaoHangValue and closes
            // the popup. nalnavigationSwitch opens this popup only while that preference is empty,
            // so the choice is asked once.
            if (id == R.id.btn_baidu_navigation) {
                ToastUtil.showShort("\u8bbe\u7f6e\u5916\u7f6e\u767e\u5ea6\u5bfc\u822a");
                SharedPreferencesHelper.setSettingDaoHangValue("baiduwz");
                if (navigationPopPow != null && navigationPopPow.isShowing()) {
                    navigationPopPow.dismiss();
                }
            } else if (id == R.id.btn_gaode_navigation) {
                ToastUtil.showShort("\u8bbe\u7f6e\u5916\u7f6e\u9ad8\u5fb7\u5bfc\u822a");
                SharedPreferencesHelper.setSettingDaoHangValue("gaodewz");
                if (navigationPopPow != null && navigationPopPow.isShowing()) {
                    navigationPopPow.dismiss();
                }
            }
        }
    };

    /**
     * Buttons of CommoditOrderDialog, opened from a row with status 2. Confirm posts
     * QuerryConfirmPickupCode for comdityordermodel, and ConfirmPickupCodeListVoidchangge then
     * updates the matching row. A null model or an empty commodity order id sends nothing.
     */
    private View.OnClickListener ConfirmPickOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commodityorder_cancel:
                    CommoditOrderDialogDismiss();
                    break;
                case R.id.commodityorder_confirm:
                    CommoditOrderDialogDismiss();
                    // LoadDialog is closed in both reply branches below.
                    LoadDialogShow();
                    if (comdityordermodel != null && !TextUtils.isEmpty(comdityordermodel.getCommodityOrderId())) {
                        Map<String, String> params = new ParamMap().append("commodityOrderId", comdityordermodel.getCommodityOrderId()).get();
                        NetUtils.getInstance().post(CarAPI.QuerryConfirmPickupCode, params, nnid, new BaseCallback<BaseDataModel<ConfirmPickupCodeModel>>() {
                            @Override
                            public void onSuccess(BaseDataModel<ConfirmPickupCodeModel> response) {
                                ConfirmPickupCodeModel data = response.getData();
                                LoadDialogDisMiss();
                                ToastUtil.showShort(response.getMsg());
                                // The row update runs inside try, so an exception from the reply
                                // model is printed instead of leaving onSuccess.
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

    /**
     * Receives the quantity picked in ReturnGoodsDialog and keeps it in Returngoods for the later
     * commit confirmation.
     */
    private ReturnGoodsDialog.ReturnGoodsOnSelectListener returngoodonseletlistener = new ReturnGoodsDialog.ReturnGoodsOnSelectListener() {
        @Override
        public void selectListener(int position, String item) {
            LogUtil.d("AbstractFragment", "item @@ = " + item);
            Returngoods = item;
        }
    };

    /**
     * Final confirmation of a return. Only orders with supportReturn 1 send a request, and the
     * returnNum sent is whatever Returngoods holds at that moment.
     */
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
                        if (comdityordermodel.getSupportReturn() == 1) {
                            // Partial return not supported: send "0" as the return count
                            if (comdityordermodel.getSupportPartialReturn() == 0) {
                                Returngoods = "0";
                            }
                            // An empty Returngoods sends no request.
                            if (!TextUtils.isEmpty(Returngoods)) {
                                Map<String, String> params = new ParamMap().append("commodityOrderId", comdityordermodel.getCommodityOrderId()).append("returnNum", Returngoods).get();
                                NetUtils.getInstance().post(CarAPI.QuerryConfirmReturnCommodity, params, nnid, new BaseCallback<BaseDataModel<ConfirmReturnCommodityModel>>() {
                                    @Override
                                    public void onSuccess(BaseDataModel<ConfirmReturnCommodityModel> response) {
                                        ConfirmReturnCommodityModel data = response.getData();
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
                                        // Only code 116 shows the server message; other failures
                                        // only close the progress dialog.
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

    /**
     * Buttons of the quantity picker. OK closes it and shows a new commit dialog bound to
     * returngoodsCommitOnClick; the picked count is already in Returngoods through
     * returngoodonseletlistener.
     */
    private View.OnClickListener returngoodsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.returngoods_cancal:
                    ReturnGoodsDialogDismiss();
                    break;
                case R.id.returngoods_ok:
                    ReturnGoodsDialogDismiss();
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

    /**
     * Buttons of the SMS prompt that MyHandler shows after a status change when the server asks
     * for an SMS.
     */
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
                    // Empty text sends nothing. Otherwise the text is sent to the customer phone
                    // with getSendSmsHint appended, and the dialog closes only when sendSmsRequest
                    // succeeds.
                    if (!TextUtils.isEmpty(mAlertSendMsgDialog.getMsgContent())) {
                        sendSmsRequest(mAlertSendMsgDialog.getMsgContent() + SharedPreferencesHelper.getSendSmsHint(), mOrderDetailModel.getCustomPhone(), orderId);
                    }
                    break;
                case R.id.tv_edit: {
                    // The editor opens with the current text, the customer phone and the order id
                    // when one is set, under request code 1001.
                    Intent editIntent = new Intent(getActivity(), AlertSendMsgActivity.class);
                    editIntent.putExtra("phonenumber", mOrderDetailModel.getCustomPhone());
                    if (!TextUtils.isEmpty(orderId)) {
                        editIntent.putExtra("orderId", orderId);
                    }
                    editIntent.putExtra("content", mAlertSendMsgDialog.getMsgContent());
                    startActivityForResult(editIntent, 1001);
                    break;
                }
                case R.id.tv_more_template: {
                    Intent templateIntent = new Intent(getActivity(), SmsNewTempActivity.class);
                    templateIntent.putExtra("cityId", mOrderDetailModel.getCityId());
                    templateIntent.putExtra("prodType", mOrderDetailModel.getProdType());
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
                    // Request code 1000 comes back in onActivityResult, which puts the chosen
                    // template text into mAlertSendMsgDialog.
                    startActivityForResult(templateIntent, 1000);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Handles flips of the change-trip switch. Turning it on goes through the explanation dialog
     * and then the reason dialog before any request. Turning it off asks for confirmation only
     * when realtimvalFlag is 1; with any other flag nothing is sent.
     */
    private CompoundButton.OnCheckedChangeListener changeTripSwitchBtnListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                // The turn-off dialog is built once and reused. Its cancel button turns the switch
                // back on, and its confirm button asks the server to close real-time billing with
                // no reason.
                if (turnOffHintDialog == null) {
                    turnOffHintDialog = new ZAlertDialog(getActivity());
                    turnOffHintDialog.setTitle("\u63d0\u793a");
                    turnOffHintDialog.setMsg("\u6bcf\u4e2a\u8ba2\u5355\u53ea\u67091\u6b21\u53d8\u66f4\u884c\u7a0b\u7684\u673a\u4f1a\uff0c\u5173\u95ed\u540e\u5c06\u4e0d\u80fd\u518d\u5f00\u542f\u8be5\u9009\u9879\u3002");
                    turnOffHintDialog.setCancelMsg("\u53d6\u6d88", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            turnOffHintDialog.dismiss();
                            changeTripSwitchBtn.setChecked(true, false);
                        }
                    });
                    turnOffHintDialog.setConfirmMsg("\u786e\u5b9a\u5173\u95ed", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateRealtimeEvaluationState(false, -1);
                            turnOffHintDialog.dismiss();
                        }
                    });
                }
                turnOffHintDialog.show();
            }
        }
    };

    /**
     * Reply of the GRAB_ORDER_URL request from requestGrabDetail. Both outcomes are handed to
     * MyHandler so that all view work happens on the main thread.
     */
    private BaseCallback<BaseDataModel<OrderDetailModel>> orderDetailListener = new BaseCallback<BaseDataModel<OrderDetailModel>>() {
        @Override
        public void onSuccess(BaseDataModel<OrderDetailModel> response) {
            OrderDetailModel data = response.getData();
            // MSG_QUERY_ORDER_INFO_SUCCESS carries the loaded detail. A null payload or a missing
            // handler drops the result.
            if (data != null && handler != null) {
                handler.obtainMessage(MSG_QUERY_ORDER_INFO_SUCCESS, data).sendToTarget();
            }
        }

        @Override
        public void onFail(BaseDataModel<OrderDetailModel> response) {
            if (handler != null) {
                // MSG_QUERY_ORDER_INFO_ERROR reports failure and may carry null data.
                handler.obtainMessage(MSG_QUERY_ORDER_INFO_ERROR, response.getData()).sendToTarget();
            }
        }
    };

    /**
     * Reply of the UPDATE_ORDER_STATE request sent by reportOrderState.
     */
    private BaseCallback<BaseDataModel<OrderStatusModel>> listener = new BaseCallback<BaseDataModel<OrderStatusModel>>() {
        @Override
        public void onSuccess(BaseDataModel<OrderStatusModel> response) {
            // Order status results go to handler as MSG_UPDATE_ORDER_SUCCESS or MSG_UPDATE_ORDER_ERROR.
            handler.obtainMessage(MSG_UPDATE_ORDER_SUCCESS, response.getData()).sendToTarget();
        }

        @Override
        public void onFail(BaseDataModel<OrderStatusModel> response) {
            handler.obtainMessage(MSG_UPDATE_ORDER_ERROR, response.getData()).sendToTarget();
        }
    };
    /**
     * 180000 ms (1000 × 60 × 3). DistanceHint treats a location result older than this as stale
     * and skips the distance check.
     */
    private static final int THREE_MINS = 1000 * 60 * 3;

    /**
     * param1 is the order id; onCreate reads it back from the arguments into orderId.
     */
    public static OrderDetailsCombContainerFragment newInstance(String param1) {
        OrderDetailsCombContainerFragment fragment = new OrderDetailsCombContainerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderDetailsCombContainerFragment() {
    }

    /**
     * Registering here lets both onEventMainThread handlers receive DriverContactModel and
     * HlEventMsg posts; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            orderId = getArguments().getString(ARG_PARAM1);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Refreshes the unread-chat dot each time the page returns, for example from the chat screen.
     * Before the first detail load QueryUnreadCount does nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        QueryUnreadCount();
    }


    /**
     * Counts unread customer messages for the order's topic id on the thread pool. It needs both
     * the handler and a loaded model, so the first call that does anything is the one MyHandler
     * makes after the detail arrives.
     */
    public void QueryUnreadCount() {
        if (handler != null && mOrderDetailModel != null) {
            ThreadManager.getPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    // The database count runs on the thread pool, and its result comes back
                    // through handler as MSG_QUERY_UNREAT_COUNT wrapped in a QueryCountModel.
                    int dbCount = ChatMsgListDao.getInstance().queryCustomerUnreadCount(mOrderDetailModel.getTopicId());
                    // Copied to a local because onDestroy may set handler to null while the query
                    // runs.
                    MyHandler target = handler;
                    if (target != null) {
                        target.obtainMessage(MSG_QUERY_UNREAT_COUNT, new QueryCountModel(dbCount)).sendToTarget();
                    }
                }
            });
        }
    }

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_details_comb_container, container, false);
    }

    /**
     * The order of steps matters. initViews fills orderDetailsRl and creates loadingDialog,
     * initLoadHelper needs orderDetailsRl, and handler must exist before requestGrabDetail because
     * orderDetailListener drops the reply while handler is null.
     */
    @Override
    protected void findViews(final View view) {
        ButterKnife.bind(this, view);
        this.view = view;
        initViews();
        initLoadHelper(orderDetailsRl);
        selectPositionDialog = new SelectPositionDialog(getActivity());
        handler = new MyHandler(getActivity());
        requestGrabDetail(orderId);
    }

    /**
     * Finds the layout's views and wires the buttons and switches. It ends with
     * initOrderStateDialog, which creates the dialogs that the rest of findViews and the click
     * handlers rely on.
     */
    private void initViews() {
        scrollView = (ScrollView) view.findViewById(R.id.order_detail_scrollView);
        customerInfoLayout = view.findViewById(R.id.customerInfoLayout);
        orderChannelInfo = (TextView) view.findViewById(R.id.order_channel_info);
        orderDetailsRl = (RelativeLayout) view.findViewById(R.id.order_details_rl);
        reservePensonLl = (RelativeLayout) view.findViewById(R.id.reserve_penson_ll);
        reservePensonLl.setOnClickListener(this);
        orderDetailsContact = (TextView) view.findViewById(R.id.order_details_contact);
        reservePensonTxtName = (TextView) view.findViewById(R.id.reserve_penson_txtName);
        orderTag = (TextView) view.findViewById(R.id.order_tag);
        reservepensonImgView = (ImageView) view.findViewById(R.id.reserve_penson_imgView);
        reservepensonImgView.setOnClickListener(this);
        orderCallPhoneCommendIv = (ImageView) view.findViewById(R.id.order_call_phone_commend_iv);
        newChatMessagereCommendIv = (ImageView) view.findViewById(R.id.new_chat_messagere_commend_iv);
        intimeLL = (RelativeLayout) view.findViewById(R.id.intime_ll);
        txtName = (TextView) view.findViewById(R.id.txtName);
        orderDetailsCallPhoneTv = (TextView) view.findViewById(R.id.orderDetailsCallPhoneTv);
        inconmeOrderPriceLl = (LinearLayout) view.findViewById(R.id.inconmeOrderPriceLl);
        inconmeOrderPriceTv = (TextView) view.findViewById(R.id.inconmeOrderPriceTv);
        incomeOrderPrice = (TextView) view.findViewById(R.id.income_order_price);
        inconmeOrderPriceSrc = (ImageView) view.findViewById(R.id.inconmeOrderPriceSrc);
        txtOrderType = (TextView) view.findViewById(R.id.txtOrderType);
        awardFlowlayRl = (RelativeLayout) view.findViewById(R.id.award_flowlay_rl);
        aWawdFlowLayout = (TagFlowLayout) view.findViewById(R.id.awawd_flowlayout);
        messageRLayout = view.findViewById(R.id.messageRLayout);
        txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        moreMessage = (MyListView) view.findViewById(R.id.more_listview);
        incomeOrderDetailLl = (LinearLayout) view.findViewById(R.id.incomeOrderDetailLl);
        onsellProductRelayount = (RelativeLayout) view.findViewById(R.id.onsell_product_relayount);
        hlserviceRelayount = (RelativeLayout) view.findViewById(R.id.hlservice_relayount);
        hlservice_listview = (MyListView) view.findViewById(R.id.hlservice_listview);
        hlserviceRelayount.setOnClickListener(this);
        ll_buy_desc = (NoClickTagLayout) view.findViewById(R.id.ll_buy_desc);
        car_sale_ll = (RelativeLayout) view.findViewById(R.id.car_sale_ll);
        car_sale_text = (TextView) view.findViewById(R.id.car_sale_text);
        topDivide = view.findViewById(R.id.topDivide);
        orderTagInfo = (TagFlowLayout) view.findViewById(R.id.order_info_flowlayout);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        txtStartLoc = (TextView) view.findViewById(R.id.txtStartLoc);
        txtStartDetailLoc = (TextView) view.findViewById(R.id.txtStartDetailLoc);
        txtStartDetailNavigation = (TextView) view.findViewById(R.id.txtStartDetailNavigation);
        txtFlyState = (TextView) view.findViewById(R.id.txt_flystate);
        txtEndLoc = (TextView) view.findViewById(R.id.txtEndLoc);
        txtEndDetailLoc = (TextView) view.findViewById(R.id.txtEndDetailLoc);
        txtDriverDistantce = (TextView) view.findViewById(R.id.txtDriverDistantce);
        txtDriverDistantceTime = (TextView) view.findViewById(R.id.txtDriverDistantceTime);
        txtRoutePlan = (TextView) view.findViewById(R.id.txtRoute);
        txtFlyNo = (TextView) view.findViewById(R.id.txtFlyNo);
        tranPort = (TextView) view.findViewById(R.id.tranPort);
        tranGate = (TextView) view.findViewById(R.id.tranGate);
        txtIntime = (TextView) view.findViewById(R.id.txt_intime);
        listview_commodityorder = (MyListView) view.findViewById(R.id.listview_commodityorder);
        FlyTimeRaLayount = (RelativeLayout) view.findViewById(R.id.FlyTimeRaLayount);
        FlyDeptimePlan = (TextView) view.findViewById(R.id.FlyDeptimePlan);
        FlightFrrtimePlane = (TextView) view.findViewById(R.id.FlightFrrtimePlane);
        FlightDeptime = (TextView) view.findViewById(R.id.FlightDeptime);
        Image_flyabroad = (ImageView) view.findViewById(R.id.image_Flyabroad);
        orderPreferential = (TextView) view.findViewById(R.id.order_preferential);
        orders_detatils_passing_LocLayout = (LinearLayout) view.findViewById(R.id.orders_detatils_passing_LocLayout);
        addressLayout = (FrameLayout) view.findViewById(R.id.addressLayout);
        CarpoolingListView = (MyListView) view.findViewById(R.id.carpooling_listview);
        nalnavigationSwitch = (SwitchButton) view.findViewById(R.id.switchOrder_externalnavigation);//外部导航
        // The switch starts from the saved setting. Its listener is attached further down, so this
        // initial value is not written back and does not open the popup.
        nalnavigationSwitch.setChecked(SettingsPrefHelper.readExternalNavigatioSet());
        order_reform = (RelativeLayout) view.findViewById(R.id.order_reform);
        OrderChangeStatus = (Button) view.findViewById(R.id.order_btn_submit);
        OrderChangeStatus.setOnClickListener(this);

        //改价，实时计费
        changeTripMenuView = view.findViewById(R.id.change_trip_view);
        changeTripSwitchBtn = (SwitchButton) view.findViewById(R.id.change_trip_switch_btn);
        orderFeedback = (TextView) view.findViewById(R.id.order_feedback);
        orderFeedback.setOnClickListener(this);
        changeTripSwitchBtn.setOnCheckedChangeListener(changeTripSwitchBtnListener);
        newChatMessage = (ImageView) view.findViewById(R.id.new_chat_message);

        nalnavigationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //保存是否设置外部导航
                SettingsPrefHelper.writeExternalNavigationSet(isChecked);
                if (isChecked) {
                    String daoHang = SharedPreferencesHelper.getSettingDaoHang();
                    // The app popup opens only when no app is saved. With one already saved,
                    // switching on only stores the setting.
                    if (TextUtils.isEmpty(daoHang)) {
                        navigationPopPow = new NavigationPop(getActivity(), itemsOnClick);
                        navigationPopPow.showAtLocation((View) view.findViewById(R.id.externalnavigation_routline), Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        return;
                    }
                }
            }
        });

        // Created here rather than in initOrderStateDialog, and before any commodity row can be
        // clicked.
        LoadDialog = new SellCarDialog(getActivity());

        initOrderStateDialog();
    }

    /**
     * Explanation dialog shown when the change-trip switch is turned on. It is built once. Cancel
     * puts the switch back off, Next opens the reason dialog, and setCancelable(false) prevents
     * back from closing it while the switch is left on.
     */
    private void showOnePriceIntroduceDialog() {
        if (onePriceIntroduceDialog == null) {
            onePriceIntroduceDialog = new ZAlertDialog(getActivity());
            onePriceIntroduceDialog.setTitle("说明");
            Spanned spanned = Html.fromHtml(
                    "<br/>" +
                            "<span>开启后，将变更一口价计费模式，根据实际行驶行程计费，并同步通知乘客服务完成后将重新核算您的收入。</span>" +
                            "<br/>" +
                            "<br/>" +
                            "<span><font color='#f1af3b'>请勿随意开启该选项</font></span>" +
                            "<br/>" +
                            "<span>1、变更计费方式时，请先征得乘客同意，避免乘客投诉。</span>" +
                            "<br/>" +
                            "<span>2、为了保证您的行驶路线计算准确，请在行驶过程中不要退出app，避免造成损失。" +
                            "<br/>" +
                            "若您的手机未开启应用常驻权限，请先设置开启，去设置。</span>" +
                            "<br/>"
            );
            int txtLength = spanned.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    MobileInfoUtils.jumpStartInterface(getActivity());
                }
            };
            // "去设置" near the end of the text opens the permission settings
            spannableStringBuilder.setSpan(clickableSpan, txtLength - 5, txtLength - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), txtLength - 5, txtLength - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            onePriceIntroduceDialog.setMsg(spannableStringBuilder);
            onePriceIntroduceDialog.setMsgGravity(Gravity.LEFT);
            onePriceIntroduceDialog.setCancelMsg("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onePriceIntroduceDialog.dismiss();
                    changeTripSwitchBtn.setChecked(false, false);
                }
            });
            onePriceIntroduceDialog.setConfirmMsg("下一步", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onePriceIntroduceDialog.dismiss();
                    showSelectChangeTripReasonDialog();
                }
            });
            onePriceIntroduceDialog.setCancelable(false);
        }
        onePriceIntroduceDialog.show();
    }

    /**
     * Built once. A reason of -1 means the driver cancelled and turns the switch back off; any
     * other value starts real-time billing with that reason.
     */
    private void showSelectChangeTripReasonDialog() {
        if (selectChangeTripReasonDialog == null) {
            selectChangeTripReasonDialog = new SelectChangeTripReasonDialog(getActivity());
            selectChangeTripReasonDialog.setOnReasonSelectedListener(new SelectChangeTripReasonDialog.OnReasonSelectedListener() {
                @Override
                public void onReasonSelected(int reason) {
                    if (reason == -1) { // 点击取消
                        changeTripSwitchBtn.setChecked(false, false);
                    } else {
                        updateRealtimeEvaluationState(true, reason);
                    }
                }
            });
        }
        selectChangeTripReasonDialog.showDialog();
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        // FLAG_KEEP_SCREEN_ON is set on the host window only when
        // SettingsPrefHelper.readScreenBright() returns false.
        boolean isOn = SettingsPrefHelper.readScreenBright();
        if (!isOn) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 开始/结束实时计费
     */
    private void updateRealtimeEvaluationState(final boolean isOpen, int reason) {
        Map<String, String> map = new HashMap<>();
        if (reason == 2) {
            map.put("reason", "2");
        } else if (reason == 1) {
            map.put("reason", "1");
        }
        map.put("orderId", orderId);
        map.put("flag", !isOpen ? "2" : "1");
        NetUtils.getInstance().post(CarAPI.UPDATE_REALTIME_EVALUATION_FLAG, map, nnid, new CommonCallback<BaseModel>(true, getActivity()) {
            @Override
            public void onSuccess(BaseModel response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == 1) {
                    if (isOpen) {
                        // Starting also plays the price introduction, keeps the screen on and
                        // gives the order id to RealTimeEvaluationUtil.
                        // updateRealtimeEvaluationFlag runs the same steps when a loaded order
                        // already has flag 1.
                        NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.price_introduce_msg), "");
                        ToastUtil.showShort("开始实时计费");
                        mOrderDetailModel.setRealtimvalFlag(1);
                        keepScreenOn();
                        RealTimeEvaluationUtil.getInstance().setOrderId(orderId);
                    } else {
                        mOrderDetailModel.setRealtimvalFlag(2);
                    }
                    changeTripSwitchBtn.setChecked(isOpen, false);
                    ToastUtil.showShort(response.getMsg());
                } else {
                    ToastUtil.showShort(response.getMsg());
                    changeTripSwitchBtn.setChecked(!isOpen, false);
                }
            }

            @Override
            public void onError(int error, Exception e, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil.showShort(errMsg);
                } else {
                    ToastUtil.showShort("网络请求失败");
                }
                changeTripSwitchBtn.setChecked(!isOpen, false);
            }
        });
    }

    /**
     * 请求订单详情
     */
    private void requestGrabDetail(String orderId) {
        // Shows the loading dialog and fetches the order with neworder 0. The reply goes through
        // orderDetailListener to MyHandler, which closes the dialog on both outcomes.
        loadingDialog.show();
        Map<String, String> params = new ParamMap().append("orderid", orderId).append("neworder", "0").get();
        NetUtils.getInstance().get(CarAPI.GRAB_ORDER_URL, params, nnid, orderDetailListener);
    }

    /**
     * flag  1 实时状态   2 非实时  0 不需要展示计费
     */
    private void updateRealtimeEvaluationFlag(int flag) {
        // Called after each detail load and each status change. Flag 3 shows the menu without
        // touching the switch, and values outside 0 to 3 leave the menu as it is.
        if (flag == 0) {
            showChangeTripMenu(false);
        } else if (flag == 1) {
            showChangeTripMenu(true);
            changeTripSwitchBtn.setChecked(true, false);
            RealTimeEvaluationUtil.getInstance().setOrderId(orderId);
            keepScreenOn();
        } else if (flag == 2) {
            showChangeTripMenu(true);
            changeTripSwitchBtn.setChecked(false, false);
        } else if (flag == 3) {
            showChangeTripMenu(true);
        }
    }

    /**
     * The error view's reload action calls this, repeating the whole detail request with the same
     * orderId.
     */
    public void onReLoad() {
        //重新请求订单详情数据
        requestGrabDetail(orderId);
    }

    /**
     * LoadViewHelper wraps the scroll view that getContentResId names inside the given view. If
     * the layout lacks it, setup stops at once with IllegalArgumentException.
     */
    private void initLoadHelper(View view) {
        View contentView = view.findViewById(getContentResId());
        if (contentView == null) {
            throw new IllegalArgumentException("The Load Layout is null");
        }
        mLoadViewHelper = new LoadViewHelper(contentView);
    }

    /**
     * Applies a freshly loaded order. It records the order in the shared maps, fills the views
     * through setOrderDetail, starts the income and route queries, and sets the status button. It
     * runs inside MyHandler's try block, so a non-numeric prodType makes parseInt throw and the
     * page shows the error view.
     */
    public void InitOrderDetailsInfo(OrderDetailModel mOrderDetailModel) {
        this.mOrderDetailModel = mOrderDetailModel;
        orderModelMap.put(mOrderDetailModel.getOrderId(), mOrderDetailModel);
        EventBus.getDefault().post(new HlEventMsg<>("event_order_comb_obj", orderModelMap));
        if (!TextUtils.isEmpty(mOrderDetailModel.getStatusName())) {
            OrderStatusInfo info = new OrderStatusInfo(mOrderDetailModel.getOrderId(), mOrderDetailModel.getStatus(),
                    mOrderDetailModel.getStatusName());
            titleMap.put(mOrderDetailModel.getOrderId(), info);
            EventBus.getDefault().post(new HlEventMsg<>("event_update_order_comb_title", titleMap));
        }
        // orderCarpoolId is passed empty, so the income request carries only orderId.
        initIncomerDetails(mOrderDetailModel.getOrderId(), "");
        setOrderDetail(mOrderDetailModel, true, false);
        OrderChangeStatus.setText(mOrderDetailModel.getStatusBtnTxt());
        // getStatus reads the model just stored, so a finished order (status 7) loses the
        // reservation-person entry right away.
        if (7 == getStatus()) {
            reservePensonLl.setVisibility(View.GONE);
        }
        // The first route calculation starts from the order's pickup coordinates, and because
        // initDistanse is still false its result fills the header.
        TimeCalculationDestination(mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude());
        // After status 2, types 1 and 5 (labelled airport and station pickup in initOrderdata)
        // show the pick station that was already chosen.
        if (2 != getStatus()) {
            int prodType = Integer.parseInt(mOrderDetailModel.getProdType());
            if (prodType == 1 || prodType == 5) {
                InitOrderDetailsQueryChoosedPickStation(mOrderDetailModel);
            }
        }
        // Status 7 hides the action button and customer block and shows the rating entry. Status 5
        // keeps the button but disables it and hides the customer block. Every other status shows
        // the button.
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

    /**
     * Binds click handlers that capture orderDetailModel and fills the page from it. The two
     * navigation links are bound even when the model is null; everything else needs a model.
     * isPlaying hides the single-customer block when the order has no users list.
     */
    public void setOrderDetail(final OrderDetailModel orderDetailModel,
                               boolean isOrderListItem, boolean isPlaying) {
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
            // The contact hint shows until DriverContactDao holds a call record for this order;
            // CallSafePhone and the secure-call paths insert that record.
            if (!DriverContactDao.getInstance().isOrderIdExists(orderId)) {
                orderDetailsContact.setVisibility(View.VISIBLE);
            } else {
                orderDetailsContact.setVisibility(View.GONE);
            }
            // Carpool orders with a users list show one row per user instead of the single
            // customer block.
            if (orderDetailModel.getUsers() != null && orderDetailModel.getUsers().size() > 0) {
                initCarPoolingMoreInfo(orderDetailModel);
            } else {
                customerInfoLayout.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            }

            orderTag.setVisibility(View.VISIBLE);
            // 显示拼车订单标签，拼车本人或者帮人的标签
            if (orderDetailModel.getSameUserFlag() == 1) { // 本人，可以点击打电话
                // showSendMsgFlag 0 hides the message entry and 1 shows it; other values leave its
                // visibility unchanged.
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

            // The settle-price row and its link to the income detail page show only when
            // isShowSettlePrice is true.
            if (orderDetailModel.isShowSettlePrice()) {
                inconmeOrderPriceLl.setVisibility(View.VISIBLE);
                inconmeOrderPriceTv.setVisibility(View.VISIBLE);
                inconmeOrderPriceSrc.setVisibility(View.VISIBLE);
            } else {
                inconmeOrderPriceLl.setVisibility(View.GONE);
                inconmeOrderPriceTv.setVisibility(View.GONE);
                inconmeOrderPriceSrc.setVisibility(View.GONE);
            }

            // The service list gets a new adapter on each call, so a reload does not append to
            // rows shown earlier.
            if (orderDetailModel.getHlServiceList() != null && orderDetailModel.getHlServiceList().size() >= 1) {
                hlserviceRelayount.setVisibility(View.VISIBLE);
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
                    // Case "1" has no break and falls through to "2", so airport pickups and
                    // drop-offs both open the dtUrl page. Other product types do nothing.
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

            // The route page receives the field mOrderDetailModel, read at click time, rather than
            // the captured parameter.
            txtRoutePlan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GaodePlayRouteActivity.class);
                    intent.putExtra("extrat_order_detail", mOrderDetailModel);
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.orderDetailsCallPboneLl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When booking for someone else (flag 2) the driver picks whom to call.
                    // Otherwise the customer is called with callType 1 unless noWantPhoneContact
                    // is 1, which first shows that dialog.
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
                    // When booking for someone else the driver picks the SMS target; otherwise the
                    // SMS page opens for the customer.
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
            // Refreshes the commodity list from QueryCommodityOrder. The rows change only if
            // initCarSellMoreinfo already built adapter, because the reply is copied into
            // customermesslist, the same list that adapter holds.
            view.findViewById(R.id.car_sale_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadDialogShow();
                    Map<String, String> params = new ParamMap().append("orderId", orderDetailModel.getOrderId()).get();
                    NetUtils.getInstance().post(CarAPI.QueryCommodityOrder, params, nnid, new BaseCallback<BaseDataModel<List<CommodityOrderModel>>>() {
                        @Override
                        public void onSuccess(BaseDataModel<List<CommodityOrderModel>> response) {
                            List<CommodityOrderModel> infolist = response.getData();
                            LoadDialogDisMiss();
                            if (infolist != null && adapter != null && listview_commodityorder != null) {
                                customermesslist.clear();
                                customermesslist.addAll(infolist);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail(BaseDataModel<List<CommodityOrderModel>> response) {
                            LoadDialogDisMiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts QUERY_PICK_STATION for this order, keeps the reply in pickStationModel and passes it
     * to the callback. On error only the message is shown and the callback is not called, so the
     * caller's flow stops there.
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

    /**
     * A station confirmed in this dialog goes to whichever OnVerifyPickStationCallback was set
     * last: updateOrderState's callback continues the in-place check, while
     * StartDetailNavigationInfo's starts navigation.
     */
    private void showPickStationDialog(List<PickStationModel.Data.Temp> list) {
        selectPositionDialog.setData(list,orderId);
        selectPositionDialog.show();
    }


    /**
     * Dismissing a showing dialog before show() leaves a single LoadDialog on screen even when
     * calls overlap.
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

    /**
     * Builds a new commit dialog on each call, bound to returngoodsCommitOnClick, and shows it.
     */
    private void ReturnGoodsCommitDialogShow() {
        returngoodscommitdialog = new ReturnGoodsCommitDialog(getActivity(), returngoodsCommitOnClick);
        if (returngoodscommitdialog != null) {
            if (returngoodscommitdialog.isShowing()) {
                returngoodscommitdialog.dismiss();
            }
            returngoodscommitdialog.show();
        }
    }

    /**
     * Quantity picker for a partial return. It is built on each call with 0 and the row's
     * commodity count; the picked item goes to listener and its buttons to OnClickListener.
     */
    public void ReturnGoodsDialogShow(CommodityOrderModel model, ReturnGoodsDialog.ReturnGoodsOnSelectListener listener, View.OnClickListener OnClickListener) {
        returngoodsdialog = new ReturnGoodsDialog(getActivity());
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

    /**
     * Falls back to 2 when no model is loaded, so before the first load the page behaves as status
     * 2; for example onDestroy still sets result 2000.
     */
    private int getStatus() {
        return mOrderDetailModel != null ? mOrderDetailModel.getStatus() : 2;
    }


    /**
     * Fills the fixed parts of the page from model. getTranInfo() is dereferenced without a check,
     * so the model has to carry one.
     */
    public void initOrderdata(final OrderDetailModel model) {

        // intime 1 colours the label red. autoGrabOrder 1 takes precedence over pooled 1 when both
        // are set.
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

        // Goods for sale show the product entry and, when getDesc has items, one grey tag per
        // description line.
        if (model.getPurchaseGoods() == 1) {
            onsellProductRelayount.setVisibility(View.VISIBLE);
            if (model.getDesc() != null && model.getDesc().size() > 0) {
                List<String> DescList = model.getDesc();
                ll_buy_desc.setAdapter(new TagAdapter<String>(DescList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = new TextView(getActivity());
                        tv.setText(s);
                        tv.setTextColor(Color.parseColor("#909DA3"));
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
            int type = Integer.parseInt(s);
            // Types 1, 2, 5 and 6 set the header colour and label; other types leave both as they
            // were.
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
        txtDate.setText(model.getServiceTime());
        txtStartLoc.setText(model.getStartPosition());
        txtEndLoc.setText(model.getEndPosition());
        View infoLayout = view.findViewById(R.id.infoRLayout);
        // An empty transport number hides both the flight block and its time row.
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
        // The commodity section is hidden only when nothing is on sale and there is no order list;
        // an empty but non-null list still shows it.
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

        // This runs after initFlyDyn, so when tranNO and tranState are both set, this prefixed
        // text replaces the one initFlyDyn wrote.
        if (!TextUtils.isEmpty(model.getTranInfo().getTranState())) {
            txtFlyState.setVisibility(View.VISIBLE);
            txtFlyState.setText("已" + model.getTranInfo().getTranState());
        } else {
            txtFlyState.setVisibility(View.GONE);
        }


        // Passing-point rows are built only when points exist; with none, the layout keeps its
        // current visibility.
        if (model.getPassingList() != null && model.getPassingList().size() > 0) {
            passingLocMoreInfo(model);
        }
        // "1" shows the abroad icon and "0" hides it. Any other non-empty value leaves the icon as
        // it was.
        if (!TextUtils.isEmpty(model.getFlyabroad())) {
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

    /**
     * Fills the flight block. The arrival and state-detail rows are made visible only when they
     * have text and are never hidden here, so with empty text they keep their current visibility.
     */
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
            customermesslist.clear();
            customermesslist.addAll(mOrderDetailModel.getCommodityOrders());

        }
        adapter = new CommodityOrderAdapter(HLApplication.getInstance(), customermesslist);
        listview_commodityorder.setAdapter(adapter);
    }

    //短信：跳转到发送短信界面
    public void gotoSendSmsActivity(final OrderDetailModel orderDetailModel) {
        Intent intent = new Intent(getActivity(), SendSmSHistoryActivity.class);
        intent.putExtra("cityId", orderDetailModel.getCityId());
        intent.putExtra("prodType", orderDetailModel.getProdType());
        if (!TextUtils.isEmpty(orderDetailModel.getProdType())) {
            if (orderDetailModel.getProdType().equals("1")
                    || orderDetailModel.getProdType().equals("5")) {
                intent.putExtra("portCode", orderDetailModel.getArr());
            } else if (orderDetailModel.getProdType().equals("2")
                    || orderDetailModel.getProdType().equals("6")) {
                intent.putExtra("portCode", orderDetailModel.getDep());
            }
        }
        intent.putExtra("phonenumber", orderDetailModel.getCustomPhone());
        intent.putExtra("userPlatform", orderDetailModel.getUserPlatform());
        intent.putExtra("addrto", orderDetailModel.getStartPosition());
        intent.putExtra("orderId", orderDetailModel.getOrderId());
        intent.putExtra("startPosition", orderDetailModel.getStartPosition());
        startActivity(intent);
    }

    //共享拼车 途径点详情信息；
    public void passingLocMoreInfo(OrderDetailModel mOrderDetailModel) {
        orders_detatils_passing_LocLayout.setVisibility(View.VISIBLE);
        orders_detatils_passing_LocLayout.removeAllViews();
        for (int i = 0; i < mOrderDetailModel.getPassingList().size(); i++) {
            final NewPassModel model = mOrderDetailModel.getPassingList().get(i);
            View passRow = LayoutInflater.from(getActivity()).inflate(R.layout.pass_place, null);
            TextView passingEndLoc = (TextView) passRow.findViewById(R.id.passingEndLoc);
            passingEndLoc.setText(model.getPassingPosition());
            TextView passingEndNavigation = (TextView) passRow.findViewById(R.id.passing_Navigation);
            passingEndNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model != null) {
                        mAMapLocation = LocationManager.getInstance().getGDLocation();
                        if (mAMapLocation != null) {
                            NaviGationmManager.getInstance(HLApplication.getInstance()).naaviGation(getActivity(), OrderDetailsCombContainerFragment.this.mOrderDetailModel.getOrderId(), mAMapLocation.getLatitude(),
                                    mAMapLocation.getLongitude(), model.getPassingLatitude(), model.getPassingLongitude());
                        }
                    }
                }
            });
            orders_detatils_passing_LocLayout.addView(passRow);
        }
    }


    /**
     * Navigates from the current location to the order's end point; without a current location
     * nothing happens.
     */
    public void loadEndDetailLocNavigation(OrderDetailModel orderDetailModel) {
        if (orderDetailModel != null) {
            mAMapLocation = LocationManager.getInstance().getGDLocation();
            if (mAMapLocation != null) {
                NaviGationmManager.getInstance(HLApplication.getInstance()).naaviGation(getActivity(), mOrderDetailModel.getOrderId(), mAMapLocation.getLatitude(), mAMapLocation.getLongitude(),
                        orderDetailModel.getEndLatitude(), orderDetailModel.getEndLongitude());
            }
        }
    }

    /**
     * Shared by every pickup-navigation path; the target is either the order's start point or a
     * confirmed pick station. A null current location does nothing.
     */
    public void loadStartDetailNavigation(double mLatitude, double mLongitude) {
        mAMapLocation = LocationManager.getInstance().getGDLocation();
        if (mAMapLocation != null) {
            NaviGationmManager.getInstance(HLApplication.getInstance()).naaviGation(getActivity(), mOrderDetailModel.getOrderId(), mAMapLocation.getLatitude()
                    , mAMapLocation.getLongitude(), mLatitude, mLongitude);
        }
    }

    /**
     * Chooses the call path by safeCall. 1 asks the server for a secure number; 0 logs a
     * CALL_PHONE event, whose reply is ignored, then dials directly according to callType and
     * records the contact. Other values do nothing.
     */
    public void CallSafePhone(OrderDetailModel mOrderDetailModel) {
        if (mOrderDetailModel.getSafeCall() == 1) {
            QuerySecureCall(mOrderDetailModel.getOrderId(), callType);
        } else if (mOrderDetailModel.getSafeCall() == 0) {
            Map<String, String> param = new HashMap<>();
            param.put("data", JSONObject.toJSONString(new RecordEvent("CALL_PHONE", "DETAIL", mOrderDetailModel.getOrderId(), "", mOrderDetailModel.getDriverId())));
            NetUtils.getInstance().post(CarAPI.RECORD_EVENT, param, nnid, new CommonCallback<CommonBean>() {
                @Override
                public void onError(int statusCode, Exception e, String msg) {

                }

                @Override
                public void onSuccess(CommonBean data) {

                }
            });
            // 1: call the customer, 2: call the passenger
            if (callType == 1) {
                Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrderDetailModel.getCustomPhone()));
                myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntentDial);
            } else if (callType == 2) {
                Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrderDetailModel.getUserPhone()));
                myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntentDial);
            }
            // Recording the order id and posting DriverContactModel lets onEventMainThread hide
            // the contact hint.
            DriverContactDao.getInstance().insertOrderId(orderId);
            EventBus.getDefault().post(new DriverContactModel(orderId));
        }
    }

    //订单评价
    public void OrderReform(OrderDetailModel mOrderDetailModel) {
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

    /**
     * Sends the order's current status, together with the time of LocationManager's last location.
     * The button stays disabled and the loading dialog stays up until MyHandler receives either
     * reply.
     */
    private void reportOrderState() {
        btnEnable(false, OrderChangeStatus);
        loadingDialog.show();
        Map<String, String> param = new ParamMap()
                .append("status", String.valueOf(getStatus()))
                .append("orderid", orderId)
                .append("locateTime", String.valueOf(LocationManager.getInstance().getLocateTime())).get();
        NetUtils.getInstance().get(CarAPI.UPDATE_ORDER_STATE, param, nnid, listener);
    }

    private void reportOrderLocation() {
        // MyHandler calls this after updateStatus, so the status checked here is the one just
        // reached.
        if (mOrderDetailModel != null) {
            // Status 4 starts order tracking in CoreService for this orderId, and status 7 stops
            // it. Any other status leaves the service as it is.
            if (4 == mOrderDetailModel.getStatus()) {
                Intent intent = new Intent(HLApplication.getInstance(), CoreService.class);
                intent.setAction(CoreService.ACTION_START_ORDER);
                intent.putExtra(CoreService.EXTRA_ORDER_ID, orderId);
                HLApplication.getInstance().startService(intent);
            } else if (7 == mOrderDetailModel.getStatus()) {
                IntentUtil.startCoreSerivce(CoreService.ACTION_STOP_ORDER);
            }
        }
    }

    /**
     * Runs the side effects of a newly reached status after MyHandler has copied it into
     * mOrderDetailModel. 4 starts KeepService and plays the pickup announcement, 6 stores the
     * airport tip, re-times the route and asks about waiting fees, and 7 stops the services and
     * closes the page. prodType is parsed with Integer.parseInt, so it must be numeric.
     */
    public void updateOrderStatus(OrderStatusModel orderStatusModel) {
        OrderStatusModel orderStat = orderStatusModel;
        switch (orderStat.getStatus()) {
            case 4:
                Intent tIntent = new Intent(HLApplication.getInstance(), KeepService.class);
                getActivity().startService(tIntent);

                // Shows the pick station chosen earlier as soon as the driver is in place.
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
                    String flightScopeLabel = null;
                    if (Integer.parseInt(mOrderDetailModel.getFlyabroad()) == 1) {
                        flightScopeLabel = "国际航班";
                    } else {
                        flightScopeLabel = "国内航班";
                    }
                    GoToAirPortTipsDao.getInstance().insert(mOrderDetailModel.getOrderId(), false, flightScopeLabel, mOrderDetailModel.getFlyno(), mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude(), mOrderDetailModel.getTranInfo().getTranGate());
                }
                //是否有gps信息--有
                if (LocationManager.getInstance().isLatLonValid()) {
                    // With a valid position, initDistanse makes the route result be spoken, and
                    // the route is measured from the driver's position rather than from the
                    // pickup.
                    initDistanse = true;
                    TimeCalculationDestination(LocationManager.getInstance().getGeolat(), LocationManager.getInstance().getGeolong());
                }
                // getFee closes the page in most of its outcomes, so nothing follows it here.
                getFee();
                break;
            case 7:
                Intent stopIntent = new Intent(HLApplication.getInstance(), KeepService.class);
                getActivity().stopService(stopIntent);

                reservePensonLl.setVisibility(View.GONE);
                NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.end_server_content), "");
                RealTimeEvaluationUtil.getInstance().cancel();
                final OrderStatusModel.RealTimeEvaluation realTime = orderStat.getRealtimeValuation();
                if (Integer.parseInt(mOrderDetailModel.getProdType()) == 2 && !TextUtils.isEmpty(mOrderDetailModel.getFlyno())) {
                    //订单完成，删除机场接客数据
                    GoToAirPortTipsDao.getInstance().delete(mOrderDetailModel.getOrderId());
                }
                // Without a real-time billing summary the page closes at once. With one,
                // ServiceEndDialog shows it and its buttons close the page, optionally opening the
                // income detail first.
                if (realTime != null) {
                    if (serviceEndDialog == null) {
                        serviceEndDialog = new ServiceEndDialog(getActivity());
                    }
                    serviceEndDialog.setData(realTime);
                    if (mOrderDetailModel != null) {
                        boolean showIncomeBtn = mOrderDetailModel.isShowSettlePrice();
                        serviceEndDialog.showIncomeDetailBtn(showIncomeBtn);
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

    /**
     * Entry point of the bottom button. With GPS on, the path depends on the current status: 7 or
     * no model does nothing, 4 reports directly, 2 may go through the pick-station and in-place
     * checks, 6 may ask for a toll first, and any other status reports directly.
     */
    public void updateOrderState() {
        if (Util.isGPSOpened()) {
            if (mOrderDetailModel == null || 7 == getStatus())
                return;
            if (4 == getStatus()) {//已就位
                reportOrderState();
            } else if (2 == getStatus()) {//已出发
                // Pick stations apply to types 1, 2, 5 and 6; other products report straight away.
                if (mOrderDetailModel.getProdType().equals("1") || mOrderDetailModel.getProdType().equals("2") || mOrderDetailModel.getProdType().equals("5") || mOrderDetailModel.getProdType().equals("6")) {
                    // Set before the query so that confirming a station in the dialog continues
                    // with readyTimeHint and keeps its address for pickStationSpeak.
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
                if (mOrderDetailModel.getRealtimvalFlag() == 1) {//需要填写路桥费
                    // The toll dialog is created once. No sends a fee of 0, Yes sends the typed
                    // charge, and an empty charge only shows a toast and sends nothing.
                    if (tollChargeDialog == null) {
                        tollChargeDialog = new TollChargeDialog(getActivity());
                        tollChargeDialog.setOnBtnsClickListener(new TollChargeDialog.OnBtnsClickListener() {

                            @Override
                            public void onBtnClicked(boolean yes) {
                                tollChargeDialog.dismiss();
                                if (!yes) {//无路桥费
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
            // Without GPS no status is sent; both buttons re-enable the action button, and one of
            // them also opens the GPS settings.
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

    /**
     * An empty or null fee is sent as "0". Code 1 goes on to reportOrderState; any other code
     * shows the message and the status stays.
     */
    private void writeHighwayFee(String fee) {
        Map<String, String> params = new HashMap<String, String>();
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
        // Asks CHECK_UPDATE_STATUS whether the in-place step is restricted. Level 0 goes on, 1
        // asks first, and 2 only shows the message. A request error goes on as if unrestricted,
        // and other levels do nothing.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", mOrderDetailModel.getOrderId());

        NetUtils.getInstance().post(CarAPI.CHECK_UPDATE_STATUS, params, nnid, new CommonCallback<OrderUpdateStateCheckModel>(true, getActivity()) {

            @Override
            public void onSuccess(OrderUpdateStateCheckModel t) {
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

            @Override
            public void onError(int code, Exception e, String msg) {
                readyDistanceHintHandle();
            }
        });
    }

    private void readyDistanceHintHandle() {
        // Sets the distance radius per product: 1 km for types 2, 5 and 6 and 3 km for type 1.
        // Other types stop here.
        if (mOrderDetailModel != null) {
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
    private void readyDistanceHint(int scope) {
        // Stores the radius for OrderDetailshandler, then starts a one-shot location whose result
        // reaches DistanceHint.
        this.scope = scope;
        initLocation();
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the page and for every dialog built with this fragment as its
        // listener, so button ids from orderDialog, alertDialog, NoWantPhoneContactDialog and the
        // contact pickers also land here.
        switch (v.getId()) {
            case R.id.order_btn_submit:
                updateOrderState();
                break;
            // orderDialog's buttons: btn_ok closes it and re-enables the action button, and
            // btn_cancel closes it and reports the status.
            case R.id.btn_ok:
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
                // When booking for someone else the IM contact picker opens; otherwise the chat
                // topic is queried for the customer directly.
                if (mOrderDetailModel.getSameUserFlag() == 2) {
                    showImMessageDialog(getActivity());
                } else {
                    QueryChatTopic(orderId);
                }
                break;
            case R.id.passengerInfoRl://预约人电话
                //1-不打给预约人  0-打给预约人
                if (mOrderDetailModel.getNoWantPhoneContact() == 0) {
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
            case R.id.tv_alert_cancel://取消确认拨打电话 (alertDialog is a ZAlertDialog)
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                break;
            // Confirm button of the secure-call dialog. It dials the number held in
            // querySecureCallModel and records the contact.
            case R.id.tv_alert_confirm://确认拨打电话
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
            // Passes the whole loaded model under the same key as Query_Purchased_Model.
            case R.id.hlservice_relayount:
                Intent linkIntent = new Intent(getActivity(), PeltemexServiceActivity.class);
                linkIntent.putExtra("queryPurchasedModel", mOrderDetailModel);
                startActivity(linkIntent);
                break;
        }
    }

    @Override
    public boolean onRightViewClick() {
        // Title-bar action for reassignment. MyHandler creates orderApplyManager just before the
        // model is first set. When canApplyReassign is not 1, a message says reassignment is not
        // allowed within an hour of the service time. The method returns true in every case.
        if (mOrderDetailModel != null) {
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

    /**
     * cancel() rather than dismiss() is used for the same dialog that btn_ok and btn_cancel close.
     */
    public void OrderPreventErrorDialogDiss() {
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.cancel();
        }
    }


    public void loadDialogDiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    /**
     * Cancels the secure-call dialog if it is showing and only then drops the reference; onDestroy
     * calls it.
     */
    public void PhoneCallDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing handler first makes late detail and unread-count results drop instead of
        // touching views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        //取消EventBus
        EventBus.getDefault().unregister(this);
        //取消接单请求
        if (orderApplyManager != null) {
            orderApplyManager.Cancel();
        }
        //停止监听
        stopLocation();

        if (null != OrderDetailshandler) {
            OrderDetailshandler.removeMessages(OrderDetailshandlerNumber);
            OrderDetailshandler = null;
        }
        // Result 2000 is set for any status other than 7, including before a model loads, since
        // getStatus then returns 2.
        if (7 != getStatus()) {
            //带着结果码2000返回
            getActivity().setResult(2000);
        }

        contactsDialogDiss();
        DissMiss();
        LoadDialogDisMiss();
        CommoditOrderDialogDismiss();
        ReturnGoodsDialogDismiss();
        ReturnGoodsCommitDialogDismiss();
        PhoneCallDialog();
        OrderPreventErrorDialogDiss();
        if (getFeeDialog != null && getFeeDialog.isShowing()) {
            getFeeDialog.dismiss();
        }
        if (getFreDialog != null && getFreDialog.isShowing()) {
            getFreDialog.dismiss();
        }
        if (getFeePayMentDialog != null && getFeePayMentDialog.isShowing()) {
            getFeePayMentDialog.dismiss();
        }
        if (null != NoWantPhoneContactDialog && NoWantPhoneContactDialog.isShowing()) {
            NoWantPhoneContactDialog.dismiss();
        }
        // Cancels every request still in flight under the nnid tag.
        OkHttpUtils.getInstance().cancelTag(nnid);

    }

    /**
     * Posts the text to SENDSMS for this order. Success closes the prompt, and an error keeps it
     * open and shows the message.
     */
    public void sendSmsRequest(String content, String telephone, String smsPurpose) {
        //点击适配好的内容确认发送按钮
        //调用发送短信接口
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("targetPhone", telephone);
        orderParam.put("content", content);
        orderParam.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.SENDSMS, orderParam, nnid, new CommonCallback<CommonBean>(true, getActivity()) {
            @Override
            public void onSuccess(CommonBean data) {
                //消失弹窗
                if (mAlertSendMsgDialog != null && mAlertSendMsgDialog.isShowing()) {
                    mAlertSendMsgDialog.dismiss();
                }

            }

            @Override
            public void onError(int statusCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 (the template page) returns the chosen text in the "result" extra; a null
        // intent or a missing prompt changes nothing.
        if (requestCode == 1000) {
            //定制类型的回调方法 接收传过来的内容
            if (data != null) {
                if (mAlertSendMsgDialog != null) {
                    String content = data.getStringExtra("result");
                    mAlertSendMsgDialog.setMsgContent(content);
                }
            }
        }
    }

    /***
     * 创建聊天话题
     *
     * @param orderId
     */
    public void QueryChatTopic(String orderId) {
        // Requests the order's chat topic and opens SendMessageToBookActivity with its id and the
        // sameUserFlag, both as strings. A reply without data does nothing.
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QUERY_CHATTOPIC, orderParam, nnid, new CommonCallback<ChatTopicModel>(true, getActivity()) {
            @Override
            public void onSuccess(ChatTopicModel data) {
                if (data != null) {
                    if (data.getData() != null) {
                        Intent intent = new Intent(getActivity(), SendMessageToBookActivity.class);
                        intent.putExtra("topId", String.valueOf(data.getData().getId()));
                        intent.putExtra("sameUserFlag", String.valueOf(mOrderDetailModel.getSameUserFlag()));//添加乘客标识
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(int statusCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /***
     * 拨打安全电话
     */

    public void QuerySecureCall(final String orderId, final int CallType) {
        // Asks QuerySecureCall for a number to dial for this order and callType. The reply is kept
        // in querySecureCallModel and saved locally, so a failed later query can fall back to the
        // saved copy.
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("orderId", orderId);
        orderParam.put("callType", String.valueOf(CallType));
        NetUtils.getInstance().post(CarAPI.QuerySecureCall, orderParam, nnid, new CommonCallback<QuerySecureCallModel>(true, getActivity()) {
            @Override
            public void onSuccess(QuerySecureCallModel data) {
                querySecureCallModel = data;
                if (!TextUtils.isEmpty(data.getData().getSecureNO())) {
                    SafePhoneDao safePhoneDao = SafePhoneDao.getInstance(HLApplication.getInstance());
                    // removeSafePhone runs before saving. The number is then inserted only if none
                    // is stored for this order and call type, and onError falls back to that
                    // stored copy.
                    safePhoneDao.removeSafePhone();
                    if (!safePhoneDao.SafePhoneIsExist(orderId, CallType)) {
                        //请求成功后 把这个号保存到本地
                        safePhoneDao.insertSafeDao(orderId, callType, data.getData().getSecureNO(), data.getData().getSecurity());
                    }
                    // security is parsed as an integer. With 1, the confirm dialog shows unless
                    // the booker opted out and this is a customer call, in which case the number
                    // is dialled at once. With 0 it is dialled at once.
                    int security = Integer.parseInt(data.getData().getSecurity());
                    switch (security) {
                        case 1:
                            if (mOrderDetailModel.getNoWantPhoneContact() == 0 || CallType == 2) {
                                //安全小号提示
                                alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                                alertDialog.show();
                            } else if (mOrderDetailModel.getNoWantPhoneContact() == 1) {
                                if (querySecureCallModel != null) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + querySecureCallModel.getData().getSecureNO()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    DriverContactDao.getInstance().insertOrderId(orderId);
                                    EventBus.getDefault().post(new DriverContactModel(orderId));
                                }
                            }
                            break;
                        case 0:
                            //普通电话
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getData().getSecureNO()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            DriverContactDao.getInstance().insertOrderId(orderId);
                            EventBus.getDefault().post(new DriverContactModel(orderId));
                            break;
                    }
                }
            }

            @Override
            public void onError(int statusCode, Exception e, String msg) {
                errorCount++;
                SafePhoneDao safePhoneDao = SafePhoneDao.getInstance(HLApplication.getInstance());
                SafeNumber safeNumber = safePhoneDao.QuerySafephone(orderId, CallType);
                // Without a stored number, the error only raises the counter.
                if (safeNumber != null) {
                    ToastUtil.showShort(msg);
                    int security = Integer.parseInt(safeNumber.getSecurity());
                    switch (security) {
                        case 1:
                            querySecureCallModel = new QuerySecureCallModel();
                            QuerySecureCallModel.DataBean dataBean = new QuerySecureCallModel.DataBean();
                            dataBean.setSecureNO(safeNumber.getSecureNO());
                            dataBean.setSecurity(safeNumber.getSecurity());
                            querySecureCallModel.setData(dataBean);
                            //安全小号提示
                            alertDialog.setMsg("为了保护您和乘客的隐私\n系统已启用安全小号\n请用注册手机号拨打此号码联系乘客");
                            alertDialog.show();
                            break;
                        case 0:
                            if (!TextUtils.isEmpty(safeNumber.getSecureNO())) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + safeNumber.getSecureNO()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                DriverContactDao.getInstance().insertOrderId(orderId);
                                EventBus.getDefault().post(new DriverContactModel(orderId));
                            } else {
                                // errorCount only grows, so with a stored but empty number the
                                // query retries until the third error: counts 1 and 2 retry, and
                                // count 3 shows the toast.
                                if (errorCount > 2) {
                                    ToastUtil.showShort("网络不好,稍后再试");
                                } else {
                                    //接口请求,获得电话
                                    QuerySecureCall(orderId, CallType);
                                }
                            }
                            break;
                    }
                }
            }
        });

    }

    /***
     * 显示打车礼包的方法
     *
     * @param orderAwardModels
     */

    public void initaOrderWard(List<OrderAwardModel> orderAwardModels) {
        // Reward tags show when the list has entries; otherwise both the flow layout and its
        // container are hidden.
        if (orderAwardModels != null && orderAwardModels.size() > 0) {
            aWawdFlowLayout.setVisibility(View.VISIBLE);
            awardFlowlayRl.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (int index = 0; index < orderAwardModels.size(); index++) {
                OrderAwardModel orderAwardModel = orderAwardModels.get(index);
                // Each tag is HTML: the description in one colour, the amount in another, then
                // &#8195 (an em space) as trailing spacing. Html.fromHtml renders it in getView.
                String s = "<font color='#1E2D42'>" + orderAwardModel.getAwardDesc() + "</font>" + " <font color='#EF9B14'>" + orderAwardModel.getAwardAmt() + "</font>" + "&#8195";
                list.add(s);
            }
            aWawdFlowLayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                    tv.setText(Html.fromHtml(s));
                    return tv;
                }
            });

        } else {
            aWawdFlowLayout.setVisibility(View.GONE);
            awardFlowlayRl.setVisibility(View.GONE);

        }
    }

    public void initLocation() {
        // Starts a one-shot high-accuracy location. A client is created only when none exists, and
        // GDLocationListener calls stopLocation after each result, so every call here starts a
        // fresh one.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity());
            //设置定位监听
            mLocationClient.setLocationListener(new GDLocationListener());
            //设置定位参数
            mLocationClient.setLocationOption(initLocationOption(0));
            // 启动定位
            mLocationClient.startLocation();

        }

    }

    /**
     * 初始化定位选项
     */
    private AMapLocationClientOption initLocationOption(long time) {
        // Cached until stopLocation clears it. Once-location mode gives a single result per
        // startLocation.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(false);
            //是否只定位一次
            mLocationOption.setOnceLocation(true);
        }

        return mLocationOption;
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Stops and destroys the client and drops both it and its option, so initLocation builds
        // new ones next time.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /***
     * 距离提示
     */
    private void DistanceHint(int distance, AMapLocation aMapLocation) {
        // Checks whether the driver is within distance kilometres of the pickup before the
        // in-place step. A null or stale result skips the check and goes on: checkIsNeedFace in
        // status 2, reportOrderState otherwise.
        if (aMapLocation == null || Math.abs(System.currentTimeMillis() - aMapLocation.getTime()) > THREE_MINS) {
            if (2 == getStatus()) {
                checkIsNeedFace();
            } else {
                reportOrderState();
            }
            return;
        }
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude(), aMapLocation.getLatitude(), aMapLocation.getLongitude(), results);

        // The radius is in kilometres and results[0] in metres. Example: with distance 1 and a
        // driver 1500 m away, 1500 > 1000 shows the confirm dialog; at 800 m the flow goes
        // straight on.
        if (results[0] > distance * 1000) {
            new ZAlertDialog.Builder(getActivity()).setMsg(getString(R.string.ready_hint, distance)).setCancelMsg("稍后就位", new ZAlertDialog.DialogClickListener() {
                @Override
                public void clickListener(ZAlertDialog dialog) {
                    dialog.dismiss();
                    showChangeTripMenu(false);
                }
            }).setConfirmMsg("立即就位", new ZAlertDialog.DialogClickListener() {
                @Override
                public void clickListener(ZAlertDialog dialog) {
                    if (2 == getStatus()) {
                        checkIsNeedFace();
                    } else {
                        reportOrderState();
                    }
                    dialog.dismiss();
                }
            }).setCanceledOnTouchOutside(false).show();
        } else {
            if (2 == getStatus()) {
                checkIsNeedFace();
            } else {
                reportOrderState();
            }
        }
    }


    //代付
    public void getFee() {
        // Asks WAIT_GET_FEE after service starts. peltemex 0 shows the remark and closes the page
        // on OK, and 1 offers the waiting-fee choice. No data or an error closes the page, while
        // other values leave it open.
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.WAIT_GET_FEE, orderParam, nnid, new CommonCallback<OrderDetailgetFeeModel>(true, getActivity()) {
            @Override
            public void onSuccess(OrderDetailgetFeeModel data) {
                if (data != null && data.getData() != null) {
                    switch (data.getData().getPeltemex()) {
                        case 0:
                            getFeeDialog = new ZAlertDialog(getActivity());
                            getFeeDialog.setMsg(data.getData().getRemark());
                            getFeeDialog.setConfirmMsg("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFeeDialog.dismiss();
                                    getActivity().finish();
                                }
                            });
                            getFeeDialog.show();
                            break;
                        case 1:
                            initGetFreDialog(data);
                            break;
                    }
                } else {
                    getActivity().finish();
                }

            }

            @Override
            public void onError(int statusCode, Exception e, String msg) {
                ToastUtil.showShort(msg);
                getActivity().finish();
            }
        });


    }


    private void TimeCalculationDestination(Double latitude, Double longitude) {

        // Gives the trip distance and time. With isShowQuotePriceRoute the server's planned values
        // are used. Otherwise a drive route is requested from the given point through the
        // waypoints to the end, and the answer comes back in onDriveRouteSearched. In both paths
        // initDistanse chooses between speaking the result and writing it into the header.
        if (mOrderDetailModel != null && mOrderDetailModel.isShowQuotePriceRoute()) {
            if (initDistanse) {
                NewTTSContentMannager.getInstantce().NewTTSContentPlayText(4, mOrderDetailModel.getEndPosition(), "" + mOrderDetailModel.getTimeLenDesc());
            } else {
                txtDriverDistantce.setText(String.format(Locale.SIMPLIFIED_CHINESE, "全程约%s公里", mOrderDetailModel.getServiceDistancePlan()));
                txtDriverDistantceTime.setText(mOrderDetailModel.getTimeLenDesc());
            }

        } else {
            mRouteSearch = new RouteSearch(getActivity());
            mRouteSearch.setRouteSearchListener(this);

            if (mOrderDetailModel != null) {
                PassingPointS.clear();
                // In a carpool address list the last entry is the end and the entries between the
                // first and last are waypoints; the first entry is not used because the start is
                // the given point. Example: four entries give waypoints at 1 and 2 and the end at
                // 3.
                if (mOrderDetailModel.getAddrDetaillist() != null && mOrderDetailModel.getAddrDetaillist().size() > 0) {
                    List<CarpoolingAddDetail> detaillist = new ArrayList<>();
                    detaillist.addAll(mOrderDetailModel.getAddrDetaillist());
                    int size = mOrderDetailModel.getAddrDetaillist().size();
                    mStartPoint = new LatLonPoint(latitude, longitude);
                    int index = size - 1;
                    mEndPoint = new LatLonPoint(detaillist.get(index).getLatitude(), detaillist.get(index).getLongitude());

                    for (int i = 0; i < size; i++) {
                        CarpoolingAddDetail detail = detaillist.get(i);

                        if (i != 0 && i != index) {
                            LatLonPoint latLonPoint = new LatLonPoint(detail.getLatitude(), detail.getLongitude());
                            // Points are appended to PassingPointS, which is cleared before the
                            // points are collected.
                            PassingPointS.add(latLonPoint);
                        }
                    }
                } else {
                    mStartPoint = new LatLonPoint(latitude, longitude);
                    mEndPoint = new LatLonPoint(mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude());
                    //支持途经点
                    if (mOrderDetailModel.getPassingList() != null && mOrderDetailModel.getPassingList().size() > 0) {
                        for (int i = 0; i < mOrderDetailModel.getPassingList().size(); i++) {
                            NewPassModel passModel = mOrderDetailModel.getPassingList().get(i);
                            LatLonPoint latLonPoint = new LatLonPoint(passModel.getPassingLatitude(), passModel.getPassingLongitude());
                            PassingPointS.add(latLonPoint);
                        }
                    }


                }
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, PassingPointS, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }


        }

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // 1000 is the route service's success code. The first path's distance in metres and
        // duration in seconds are turned into readable text by AMapUtil.
        if (rCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    int driveDistancePath = (int) drivePath.getDistance();
                    int dirvTimepath = (int) drivePath.getDuration();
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
        // Builds the spoken text played when status 4 is reached for types 1 and 5. Orders with a
        // service list or with purchaseGoods 1 get the service notice, plus the confirmed pickup
        // address when there is one. Other orders hear only the address, or without one a general
        // preparation reminder.
        if (mOrderDetailModel.getHlServiceList() != null && mOrderDetailModel.getHlServiceList().size() > 0) {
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
                NewTTSContentMannager.getInstantce().NewTTSContentPlayText(2, " 请检查车上卫生，准备好矿泉水，提前到达汇合地点等候乘客，主动下车帮乘客开门和搬放行李", "");
            }
        }
    }
    /**
     * 查询订单收入明细
     * @param orderId
     * @param orderCarpoolId
     */
    public void initIncomerDetails(String orderId,String orderCarpoolId){
        // Empty ids are left out of the request. The reply fills the preferential tag, using
        // paramColor for both fill and border, then the total price and the reward tags; errors
        // are ignored.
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
                if (model!=null&&model.getData()!=null){
                    if (model.getData().getOrderDesc()!=null
                            && !TextUtils.isEmpty(model.getData().getOrderDesc().getParamName())){
                        orderPreferential.setText(model.getData().getOrderDesc().getParamName());
                        orderPreferential.setVisibility(View.VISIBLE);
                        GradientDrawable drawable = new GradientDrawable();  //新建一个shape对象
                        drawable.setCornerRadius(10); //设置4个角的半径
                        drawable.setStroke(1, model.getData().getOrderDesc().getParamColor());//设置线条的宽度和颜色
                        drawable.setColor(model.getData().getOrderDesc().getParamColor());
                        orderPreferential.setBackgroundDrawable(drawable);
                    }else {
                        orderPreferential.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(model.getData().getTotalPrice())){
                        incomeOrderPrice.setText(model.getData().getTotalPrice());
                    }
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
                // A null model or null data ends the flow with nothing shown, and a request error
                // only shows a toast inside queryPickStation.
                if (model != null) {
                    PickStationModel.Data data = model.getData();
                    if (data != null) {
                        List<PickStationModel.Data.Temp> temps = data.getTemps();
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
        // Both an empty reply and an error fall back to plain navigation to the pickup point.
        NetUtils.getInstance().post(CarAPI.ChoosedPickStation, params, nnid, new CommonCallback<QueryChoosedPickStationModel>() {
            @Override
            public void onSuccess(QueryChoosedPickStationModel model) {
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
        int prod_type = Integer.parseInt(orderDetailModel.getProdType());
        switch (prod_type) {
            case 1:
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
        // This callback replaces the one updateOrderState may have set, so a station confirmed
        // after this tap starts navigation instead of the in-place check.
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
                // Only a non-empty address changes the view. The label is recoloured and the
                // navigation link changes to the guide wording, so the next tap opens the guide
                // page through QueryChoosedPickStation.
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
        // First waiting-fee dialog, built anew on each call. The free option closes the page; the
        // charge option opens the confirmation in initFeePayMentDialog.
        getFreDialog = new GetFreDialog(getActivity());
        String msg = "<br /><br />" + "<font color='#333333'>目前已超过免费等待时间</font>" + "<br />" + " <font color='#333333'>" + orderDetailgetFeeModel.getData().getRemarkCustomer() + "</font>" + "<br /><br />" + "<br /><font color='#ffa500'>" + orderDetailgetFeeModel.getData().getRemarkDriver() + "</font><br /><br />";
        getFreDialog.setMsg(Html.fromHtml(msg));
        getFreDialog.setCanceledOnTouchOutside(false);
        getFreDialog.setCancelMsg("免支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreDialog.dismiss();
                getActivity().finish();
            }
        });
        getFreDialog.setConfirmMsg("请乘客支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFreDialog.dismiss();
                initFeePayMentDialog();
            }
        });
        getFreDialog.show();
    }

    public void initFeePayMentDialog() {
        // Confirmation of the waiting fee. Confirm posts WAIT_CREATE_ORDER; success shows the
        // reply text and closes the page, while an error keeps the dialog open and shows the
        // message.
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
                NetUtils.getInstance().post(CarAPI.WAIT_CREATE_ORDER, params, nnid, new CommonCallback<getWaitFeeModel>() {
                    @Override
                    public void onSuccess(getWaitFeeModel model) {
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
        // Hides the contact hint whenever a DriverContactModel is posted, which every recorded
        // call does.
        if (!DriverContactDao.getInstance().isOrderIdExists(driverContactModel.getOrderId())){
            orderDetailsContact.setVisibility(View.GONE);
        }else {
            orderDetailsContact.setVisibility(View.GONE);
        }
    }

    /**
     * A disabled button gets a grey background, and enabling it restores the selector drawable, so
     * the two calls must stay paired.
     */
    public void btnEnable(boolean enable, Button button) {
        if (enable) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
        } else {
            button.setEnabled(false);
            button.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public void showSmsDialog(Context context) {
        // Built once with this fragment as its listener, so its select_sms_passenger_info_rl row
        // reaches onClick; later calls reuse the same dialog.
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
        // Built once with this fragment as its listener, so select_im_message_passenger_info_rl
        // reaches onClick and queries the chat topic.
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
        // Closes both contact pickers if they are showing; onDestroy calls it.
        if (selectSmsContactsDialog!=null&&selectSmsContactsDialog.isShowing()){
            selectSmsContactsDialog.dismiss();
        }
        if (selectSendImMessageDialog!=null&&selectSendImMessageDialog.isShowing()){
            selectSendImMessageDialog.dismiss();
        }
    }

    /**
     * Dispatches load results by msg.what: MSG_QUERY_ORDER_INFO_* for detail load success or
     * failure, MSG_QUERY_UNREAT_COUNT for the unread count, and MSG_UPDATE_ORDER_* for status change.
     */
    private class MyHandler extends Handler {
        /**
         * The activity is held weakly so a message queued before the activity closes does not keep
         * it alive.
         */
        WeakReference<Activity> weakReference;

        MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages are dropped once the activity is gone.
            if (weakReference.get() == null) return;

            switch (msg.what) {
                case MSG_QUERY_ORDER_INFO_SUCCESS: //订单详情加载成功
                    final OrderDetailModel orderDetailModel = (OrderDetailModel) msg.obj;
                    // Any exception is printed and the error view with its reload action is shown,
                    // since the steps after the failing one are skipped, such as the unread-count query.
                    try {
                        orderApplyManager = new OrderApplyManager(mContext, orderId, orderDetailModel);
                        scrollView.setVisibility(View.VISIBLE);

                        loadDialogDiss();
                        mLoadViewHelper.restore();
                        // A cancelled order is not displayed. Its status is posted on EventBus
                        // instead, and mOrderDetailModel stays as it was.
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

                        updateRealtimeEvaluationFlag(orderDetailModel.getRealtimvalFlag());
                        QueryUnreadCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadDialogDiss();
                        mLoadViewHelper.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onReLoad();
                            }
                        });
                    }

                    break;

                case MSG_QUERY_UNREAT_COUNT: //未读消息数
                    QueryCountModel queryCountModel = (QueryCountModel) msg.obj;
                    // Any unread count above zero shows the dot; zero hides it.
                    if(queryCountModel.getNum()>0){
                        newChatMessage.setVisibility(View.VISIBLE);
                    }else{
                        newChatMessage.setVisibility(View.GONE);
                    }
                    break;

                case MSG_QUERY_ORDER_INFO_ERROR: //订单详情加载失败
                    OrderDetailModel errDetail = (OrderDetailModel) msg.obj;
                    if (errDetail != null) {
                        ToastUtil.showShort(errDetail.getMsg());
                    }
                    loadDialogDiss();
                    mLoadViewHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onReLoad();
                        }
                    });
                    break;

                case MSG_UPDATE_ORDER_SUCCESS: //修改订单状态成功
                    OrderStatusModel model = (OrderStatusModel) msg.obj;

                    // Other screens receive the status model before this page changes anything.
                    EventBus.getDefault().post(model);

                    loadDialogDiss();
                    btnEnable(true, OrderChangeStatus);
                    ToastUtil.showShort(model.getMsg());

                    //更新待接单列表中的订单状态
                    WillServiceOrderDao orderDao = new WillServiceOrderDao();
                    orderDao.updateOrderStatus(model.getOrderId(),model.getStatus());
                    // A cancelled order stops here: no SMS prompt, model update or status side
                    // effects.
                    if(model.isOrderCanceled()){//订单已取消，提示
                        IntentUtil.showOrderCancelDialog(getFragmentManager(), model.getStatusName(), true);
                        break;
                    }

                    // When the server asks for an SMS, the template is filled with the user
                    // platform, the first character of the driver's name and the start position.
                    if (model.getNeedSendSms() == 1 && !TextUtils.isEmpty(model.getSmsTemp())) {
                        mAlertSendMsgDialog = new AlertSendMsgDialog(getActivity());
                        String content = Util.newSmsContent(model.getSmsTemp(),
                                mOrderDetailModel.getUserPlatform(),
                                HLApplication.getInstance().getUserInfoModel().getName().substring(0,1),mOrderDetailModel.getStartPosition());
                        mAlertSendMsgDialog.setMsgContent(content);
                        mAlertSendMsgDialog.initListener(mAlertSendMsg);
                        mAlertSendMsgDialog.show();
                    }
                    // The model takes the new status before reportOrderLocation and
                    // updateOrderStatus, which both read it.
                    mOrderDetailModel.updateStatus(model);

                    //update title
                    if (!TextUtils.isEmpty(model.getStatusName())) {
                        OrderStatusInfo statusInfo = new OrderStatusInfo(model.getOrderId(), model.getStatus(), model.getStatusName());
                        titleMap.put(model.getOrderId(), statusInfo);
                        EventBus.getDefault().post(new HlEventMsg<Map<String, OrderStatusInfo>>("event_update_order_comb_title", titleMap));
                    }

                    OrderChangeStatus.setText(model.getStatusBtnTxt());

                    reportOrderLocation();
                    updateRealtimeEvaluationFlag(model.getRealtimvalFlag());
                    updateOrderStatus(model);
                    break;

                case MSG_UPDATE_ORDER_ERROR: //修改订单状态错误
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
        // Asks whether face verification is needed before service starts. Only code 1 with
        // necessary 1 opens FaceDetectActivity; any other reply or an error reports the status
        // directly.
        NetUtils.getInstance().post(CarAPI.FACE_DETECT_CHECK_URL, null, this.nnid, new CommonCallback<FaceCheckModel>() {
            @Override
            public void onSuccess(FaceCheckModel faceCheckModel) {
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

    public void onEventMainThread(HlEventMsg hlEventMsg) {
        // FaceDetectActivity's success arrives as event_face_success_start_server. Only a fragment
        // whose page is visible reports its status.
        String type = hlEventMsg.getType();
        switch (type) {
            case "event_face_success_start_server":
                if (getUserVisibleHint()) {//页面可见跟新订单状态
                    LogUtil.d("fragment 当前正在显示的 START_SERVER  prodtype " + mOrderDetailModel.getProdType());
                    reportOrderState();
                }
                break;
        }
    }

    private void startFaceTetectActivity() {
        // The order id and the start-server type travel as key_type_param1 and key_type_param2;
        // the result returns through the HlEventMsg handler above.
        LogUtil.d("Acitivty当前正在显示的 START_SERVER  prodtype " + mOrderDetailModel.getProdType());
        Intent intent = new Intent(mContext, FaceDetectActivity.class);
        intent.putExtra("key_type_param1", orderId);
        intent.putExtra("key_type_param2", "type_from_start_server");
        startActivity(intent);
    }

    protected int getContentResId() {
        // initLoadHelper looks for this id inside orderDetailsRl to find the content that
        // LoadViewHelper swaps with the error view.
        return R.id.order_detail_scrollView;
    }

    /**
     * Adapter over the fragment's customermesslist. The constructor keeps the list it is given, so
     * the fragment's clear and addAll calls change the rows directly and only need
     * notifyDataSetChanged. Row buttons set comdityordermodel before opening a dialog, which tells
     * the dialog handlers which order they act on.
     */
    public class CommodityOrderAdapter extends BaseAdapter {

        List<CommodityOrderModel> customermesslist = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public CommodityOrderAdapter(Context context, List<CommodityOrderModel> customermesslist) {
            this.customermesslist = customermesslist;
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        public void setData(List<CommodityOrderModel> list) {
            // Replaces the contents in place, so the list shared with the fragment changes too; a
            // null list only redraws.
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
                holder.commodityNum.setText(commidordermodel.getCommodityNum() + commidordermodel.getCommodityNumUnit());
                if (!TextUtils.isEmpty(commidordermodel.getCommodityDetail()))
                    holder.commodityDetail.setText(commidordermodel.getCommodityDetail());
                else
                    holder.commodityDetail.setText("");
                if (commidordermodel.getOrderStatus() == 2) {
                    holder.pickup.setText("提货码");
                    holder.commodity_commit.setText("确认提货");
                    holder.commodity_commit.setTextColor(Color.WHITE);
                    holder.commodity_commit.setBackgroundColor(Color.parseColor("#16c016"));
                    holder.commodity_commit.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(commidordermodel.getPickupCode())) {
                        holder.pickupCode.setText(commidordermodel.getPickupCode());
                    }
                    holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comdityordermodel = commidordermodel;
                            dialog = new CommoditOrderDialog(getActivity(), ConfirmPickOnClick);
                            dialog.show();
                        }
                    });

                } else if (commidordermodel.getOrderStatus() == 4) {
                    holder.pickup.setText("已售出");
                    holder.pickupCode.setText("");
                    holder.commodity_commit.setVisibility(View.VISIBLE);
                    // For returnable sold rows: with partial return, one item sets Returngoods to
                    // "1" and goes straight to the commit dialog, while several items open the
                    // quantity picker. Without partial return the commit dialog opens directly and
                    // Returngoods becomes "0" on confirm.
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
                        // The empty listener replaces any click action left on a recycled row.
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
                    // Remaining items equal commodityNum minus returnedNum. Example: 3 bought and
                    // 1 returned leaves 2 and keeps the return button; 2 bought and 2 returned
                    // leaves 0 and hides it.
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

    /**
     * Holds the row's views after the first inflate, so recycled rows skip findViewById.
     */
    static class CommodityOrderViewHolder {
        TextView pickup, pickupCode, commodity_commit, commodityDetail, commodityNum;
    }

    /**
     * Only drive routes are requested here, so the ride, walk and bus callbacks have nothing to
     * handle.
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
            // LocationManager. Both paths post what OrderDetailshandlerNumber.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    OrderDetailshandler.sendMessage(OrderDetailshandler.obtainMessage(OrderDetailshandlerNumber, amapLocation));

                } else {
                    //获取经纬度消息 getGDLocation
                    AMapLocation lastLocation = LocationManager.getInstance().getGDLocation();
                    OrderDetailshandler.sendMessage(OrderDetailshandler.obtainMessage(OrderDetailshandlerNumber, lastLocation));

                }
            } else {
                //获取经纬度消息 getGDLocation
                AMapLocation lastLocation = LocationManager.getInstance().getGDLocation();
                OrderDetailshandler.sendMessage(OrderDetailshandler.obtainMessage(OrderDetailshandlerNumber, lastLocation));

            }
            // Each result ends the client, so readyDistanceHint always gets exactly one answer per
            // location request.
            stopLocation();
        }
    }}
