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

/*
 * Fragment that renders an order's details screen.
 */
public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener,RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {
	// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
	private static final String ARG_PARAM1 = "param1";

	/**
	 * These what-codes for handler messages must stay distinct from one another. A shared value
	 * would make two messages indistinguishable.
	 */
	private static final int MSG_QUERY_ORDER_INFO_SUCCESS = 1;
	private static final int MSG_QUERY_ORDER_INFO_ERROR = 2;
	private static final int MSG_QUERY_UNREAT_COUNT = 3;
	private static final int MSG_UPDATE_ORDER_SUCCESS = 21;
	private static final int MSG_UPDATE_ORDER_ERROR = 22;

	private View view;

	private Context mContext;

	/**
	 * Both maps are plain HashMaps. They are unsynchronized and accept a null key, so reads and
	 * writes are expected on a single thread.
	 */
	private Map<String, OrderStatusInfo> titleMap = new HashMap<String, OrderStatusInfo>();
	private Map<String, OrderDetailModel> orderModelMap = new HashMap<String, OrderDetailModel>();

	private ZAlertDialog alertDialog;
	private ZAlertDialog getFeeDialog;
	private GetFreDialog getFreDialog;
	/**
	 * This dialog and the other public dialog and adapter fields can be replaced by outside code.
	 * Do not cache them in a local copy across calls.
	 */
	public SellCarDialog LoadDialog;
	private TollChargeDialog tollChargeDialog;
	private GetFreDialog getFeePayMentDialog;
	private OrderPreventErrorDialog orderDialog;
	/**
	 * This field has the same simple name as its type. Inside this class a bare
	 * NoWantPhoneContactDialog in an expression resolves to the field, not the class, so static
	 * members of the dialog type need the qualified name.
	 */
	private NoWantPhoneContactDialog NoWantPhoneContactDialog;
	private ServiceEndDialog serviceEndDialog;
	private ZAlertDialog onePriceIntroduceDialog;
	private ZAlertDialog turnOffHintDialog;
	private AlertSendMsgDialog mAlertSendMsgDialog;
	private ZLoadingDialog loadingDialog;

	private SelectPhoneContactsDialog selectPhoneContactsDialog;
	private SelectSmsContactsDialog selectSmsContactsDialog;
	private SelectSendImMessageDialog selectSendImMessageDialog;
	private SelectChangeTripReasonDialog selectChangeTripReasonDialog;
	private SelectPositionDialog selectPositionDialog;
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
	private AMapLocation mAMapLocation;
	private AMapLocationClientOption mLocationOption;
	private AMapLocationClient mLocationClient;
	private RouteSearch mRouteSearch;
	/**
	 * Both scope and callType default to zero until assigned.
	 */
	private int scope;
	private MyListView CarpoolingListView;
	private TagFlowLayout aWawdFlowLayout;
	private CarpoolingAdapter Carpooladapter;
	private String pickStationModelAddDetail;
	public ReturnGoodsDialog returngoodsdialog;
	public ReturnGoodsCommitDialog returngoodscommitdialog;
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
	private int callType;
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
	/**
	 * This adapter type is not imported, so it resolves from this package or a nested type.
	 */
	private CommodityOrderAdapter adapter;

	/**
	 * This list has no access modifier, so other classes in this package can reach it. It stays
	 * null until something assigns it.
	 */
	List<CommodityOrderModel> customermesslist;
	private RelativeLayout hlserviceRelayount;
	private MyListView hlservice_listview;
	private OrderDetailsPeltemexCarAdapter orderDetailsPeltemexCarAdapter;

	private FrameLayout addressLayout;
	private View changeTripMenuView;
	private View customerInfoLayout;
	private MyHandler handler;
	private RelativeLayout intimeLL;
	private LoadViewHelper mLoadViewHelper;
	private OrderDetailModel mOrderDetailModel;
	private TextView orderDetailsCallPhoneTv;
	private TextView orderDetailsContact;
	private String orderId;
	private boolean showQuotePriceRoute;

	/**
	 * Starts at zero with the fragment instance.
	 */
	private int errorCount;
	/**
	 * This blank final has no initializer here, so every constructor must assign it exactly once.
	 * Otherwise the class does not compile.
	 */
	private final int OrderDetailshandlerNumber;
	private Handler OrderDetailshandler;
	private QuerySecureCallModel querySecureCallModel;
	private CommodityOrderModel comdityordermodel;
	private TextView txtOrderType;
	private RelativeLayout car_sale_ll;
	private RelativeLayout order_reform;
	public CommoditOrderDialog dialog;
	/**
	 * This public compile-time constant is inlined into any class that reads it. Changing its text
	 * only takes effect in those classes after they are recompiled.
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
	 * Null until assigned. Code reading the route's intermediate points must handle both null and
	 * an empty list.
	 */
	private ArrayList<LatLonPoint> PassingPointS;
	/**
	 * Defaults to false for each new fragment instance.
	 */
	private boolean initDistanse;

	private View.OnClickListener itemsOnClick;
	private View.OnClickListener ConfirmPickOnClick;
	private ReturnGoodsDialog.ReturnGoodsOnSelectListener returngoodonseletlistener;
	private View.OnClickListener returngoodsCommitOnClick;
	private View.OnClickListener returngoodsOnClick;
	private View.OnClickListener mAlertSendMsg;
	private CompoundButton.OnCheckedChangeListener changeTripSwitchBtnListener;
	/**
	 * The two callbacks are typed by response model, one for order details and one for order
	 * status. They are not interchangeable.
	 */
	private BaseCallback<BaseDataModel<OrderDetailModel>> orderDetailListener;
	private BaseCallback<BaseDataModel<OrderStatusModel>> listener;
}
