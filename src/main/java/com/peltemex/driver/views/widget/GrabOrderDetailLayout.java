/*
 * Shows the details of one order inside a RelativeLayout. It binds its child views once inflation
 * finishes, then fills them from an OrderDetailModel through setOrderDetail and wires click
 * handlers for navigation, phone calls, SMS, rating and commodity management. Navigation taps read
 * the current location and two stored preferences, then pick between an external map app and the
 * in-app navigation activity. Commodity orders sit in one list shared with the inner adapter. Row
 * buttons store the tapped row in comdityordermodel and open dialogs whose confirm handlers post
 * to the server, patch that list and redraw it. mOrderDetailModel holds the last model passed in
 * and is read by many click handlers, so setOrderDetail must run before those views are tapped.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DriverRatingActivity;
import com.peltemex.driver.acitivities.GPSNaviActivity;
import com.peltemex.driver.acitivities.GaodePlayRouteActivity;
import com.peltemex.driver.acitivities.OnsellActivity;
import com.peltemex.driver.acitivities.SellingProductsActivity;
import com.peltemex.driver.acitivities.SmsNewTempActivity;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.CarpoolingAdapter;
import com.peltemex.driver.adapter.MoreCustomerMessage;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.CommodityOrderModel;
import com.peltemex.driver.models.ConfirmPickupCodeModel;
import com.peltemex.driver.models.ConfirmReturnCommodityModel;
import com.peltemex.driver.models.MoreCustomerMessageModel;
import com.peltemex.driver.models.NewPassModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.OpenNavigationUtils;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.StringUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.CommoditOrderDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsCommitDialog;
import com.peltemex.driver.views.dialog.ReturnGoodsDialog;
import com.peltemex.driver.views.dialog.SafetyTelephoneDialog;
import com.peltemex.driver.views.dialog.SellCarDialog;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expects to be inflated from XML whose children carry every id looked up in initViews. A child of
 * a different type makes its cast throw, and a missing id leaves a null field that fails when
 * first used.
 */
public class GrabOrderDetailLayout extends RelativeLayout {

    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    private MyListView CarpoolingListView;
    private TextView FlightDeptime;
    private TextView FlyDeptimePlan;
    private RelativeLayout FlyTimeRaLayount;
    private ImageView Image_flyabroad;
    /**
     * Blocking progress dialog created once in initViews. It is shown before and dismissed after
     * each commodity network request in this class.
     */
    public SellCarDialog LoadDialog;
    /**
     * Return quantity as a string, read when a return is confirmed. A one-item row click sets it
     * to "1", the quantity picker listener sets it to the chosen count, and the confirm handler
     * forces it to "0" when partial return is not supported.
     */
    private String Returngoods;
    private CommodityOrderAdapter adapter;
    private FrameLayout addressLayout;
    private RelativeLayout car_sale_ll;
    private TextView car_sale_text;
    /**
     * The commodity order row the user last tapped. The pickup and return confirm handlers read
     * its id and return flags to build their requests.
     */
    private CommodityOrderModel comdityordermodel;
    private View customerInfoLayout;
    private ImageView expandView;
    private TextView flyTime;
    private LinearLayout intimeLL;
    private MyListView listview_commodityorder;
    private NoClickTagLayout ll_buy_desc;
    /**
     * Last model passed to setOrderDetail, assigned at the end of that call even when null. Click
     * handlers read it when the tap happens, not when they were attached.
     */
    private OrderDetailModel mOrderDetailModel;
    private View messageRLayout;
    private MyListView moreMessage;
    public MoreCustomerMessage moremessageAdapter;
    private NavigationPop navigationPopPow;
    private RelativeLayout onsellProductRelayount;
    private RelativeLayout order_reform;
    private LinearLayout orders_detatils_passing_LocLayout;
    private View predefine_divider;
    /**
     * Replaced by a new instance each time the return confirm dialog is shown, so the dismiss
     * helper always acts on the latest one.
     */
    public ReturnGoodsCommitDialog returngoodscommitdialog;
    public ReturnGoodsDialog returngoodsdialog;
    private TextView shareCar;
    private ImageView turn_over_more;

    private TextView txtDate;
    private TextView txtDriverDistantce;
    private TextView txtEndDetailLoc;
    private TextView txtEndLoc;
    private TextView txtFlyNo;
    private TextView txtFlyState;
    private TextView txtMessage;
    private TextView txtName;
    private TextView txtStartDetailLoc;
    private TextView txtStartLoc;
    private TextView txtType;
    /**
     * Pickup confirm dialog, rebuilt by each "confirm pickup" row click and closed through
     * CommoditOrderDialogDismiss.
     */
    public CommoditOrderDialog dialog = null;
    /**
     * Shared with CommodityOrderAdapter as the same object. Code that edits it must call
     * adapter.notifyDataSetChanged for the rows to redraw.
     */
    List<CommodityOrderModel> commodityOrderList = new ArrayList<CommodityOrderModel>();

    /**
     * Collapsed height of the message text in lines. initOrderdata pins txtMessage to this many
     * lines, and MyTurnListener shrinks back to it.
     */
    private int maxLine = 1;
    private boolean userServerBtnText = false;
    /**
     * Overwritten with the latest location on every navigation tap. A null value makes that tap do
     * nothing.
     */
    private AMapLocation mAMapLocation = null;
    /**
     * Created once in initViews and reused for every safe-call tap, unlike the commodity dialogs,
     * which are rebuilt each time.
     */
    private SafetyTelephoneDialog SafephoneDialog = null;

    /**
     * Delegates to the two-argument constructor. Child lookups happen only in onFinishInflate, so
     * an instance created in code without inflated children keeps null view fields.
     */
    public GrabOrderDetailLayout(Context context) {
        this(context, null);
    }

    public GrabOrderDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void setUseServerBtnText(boolean useServerBtnText) {
        this.userServerBtnText = useServerBtnText;
    }

    /**
     * Caches the child views, restores the external-navigation switch, attaches the switch, route
     * and message listeners, and creates the loading and safety-phone dialogs.
     */
    private void initViews() {
        customerInfoLayout = findViewById(R.id.customerInfoLayout);

        intimeLL = (LinearLayout) findViewById(R.id.intime_ll);

        txtName = (TextView) findViewById(R.id.txtName);
        //单独的留言布局
        messageRLayout = findViewById(R.id.messageRLayout);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        expandView = (ImageView)findViewById(R.id.turn_over_icon);
        moreMessage = (MyListView)findViewById(R.id.more_listview);
        //买商品布局
        onsellProductRelayount = (RelativeLayout)findViewById(R.id.onsell_product_relayount);
        ll_buy_desc = (NoClickTagLayout)findViewById(R.id.ll_buy_desc);
        //车商系列
        car_sale_ll = (RelativeLayout)findViewById(R.id.car_sale_ll);
        car_sale_text = (TextView)findViewById(R.id.car_sale_text);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtType = (TextView) findViewById(R.id.txtType);
        //拼车
        shareCar = (TextView) findViewById(R.id.shareCar);

        txtStartLoc = (TextView) findViewById(R.id.txtStartLoc);
        txtStartDetailLoc = (TextView) findViewById(R.id.txtStartDetailLoc);
        //飞行状态
        txtFlyState = (TextView) findViewById(R.id.txt_flystate);
        txtEndLoc = (TextView) findViewById(R.id.txtEndLoc);
        txtEndDetailLoc = (TextView) findViewById(R.id.txtEndDetailLoc);
        txtDriverDistantce = (TextView) findViewById(R.id.txtDriverDistantce);
        TextView mRouteTV = (TextView) findViewById(R.id.txtRoute);
        //航班号
        txtFlyNo = (TextView) findViewById(R.id.txtFlyNo);
        //商品信息
        listview_commodityorder = (MyListView)findViewById(R.id.listview_commodityorder);
        //航班时间
        FlyTimeRaLayount = (RelativeLayout)findViewById(R.id.FlyTimeRaLayount);
        //预计时间
        FlyDeptimePlan = (TextView)findViewById(R.id.FlyDeptimePlan);
        //实际时间
        FlightDeptime = (TextView)findViewById(R.id.FlightDeptime);
        //飞行日期
        flyTime = (TextView)findViewById(R.id.txt_fly_time);
        //飞行国际 or 国内
        Image_flyabroad = (ImageView)findViewById(R.id.image_Flyabroad);
        //途经地点
        orders_detatils_passing_LocLayout = (LinearLayout)findViewById(R.id.orders_detatils_passing_LocLayout);
        //地址信息
        addressLayout = (FrameLayout) findViewById(R.id.addressLayout);
        //拼车信息
        CarpoolingListView = (MyListView) findViewById(R.id.carpooling_listview);
        //外置导航
        SwitchButton switchOrderExternal = (SwitchButton) findViewById(R.id.switchOrder_externalnavigation);
        boolean external_navigation_set= SettingsPrefHelper.readExternalNavigatioSet();
        // The switch is set from the saved flag before its listener is attached, so restoring
        // state neither rewrites the setting nor opens the app picker.
        switchOrderExternal.setChecked(external_navigation_set);
        order_reform = (RelativeLayout)findViewById(R.id.order_reform);
        //开关状态切换
        switchOrderExternal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is saved on every toggle. Only switching on with no app chosen yet,
                // meaning an empty stored value, opens the picker popup, centred horizontally over
                // the route line view.
                SettingsPrefHelper.writeExternalNavigationSet(isChecked);
                if(isChecked){
                    String mDaoHangType = SharedPreferencesHelper.getSettingDaoHang();
                    if(TextUtils.isEmpty(mDaoHangType)){
                        //弹出对话框
                        navigationPopPow = new NavigationPop(getContext(),itemsOnClick);
                        navigationPopPow.showAtLocation((View) findViewById(R.id.externalnavigation_routline), Gravity.CENTER_HORIZONTAL,0,0);
                    }

                }

            }
        });
        //途中路线规划
        mRouteTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mOrderDetailModel as it is at click time, which is null if no order has
                // been set yet.
                Intent intent = new Intent(getContext(), GaodePlayRouteActivity.class);
                intent.putExtra("extrat_order_detail", mOrderDetailModel);
                getContext().startActivity(intent);
            }
        });
        //留言折叠布局点击事件
        messageRLayout.setOnClickListener(new MyTurnListener());
        LoadDialog = new SellCarDialog(getContext());
        SafephoneDialog = new SafetyTelephoneDialog(getContext());
    }

    //点击外置导航，跳出选择对话框
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_baidu_navigation:
                    // 百度导航
                    ToastUtil.showShort("设置外置百度导航");
                    SharedPreferencesHelper.setSettingDaoHangValue("baiduwz");
                    if (navigationPopPow != null && navigationPopPow.isShowing()) {
                        navigationPopPow.dismiss();
                    }
                    break;
                case R.id.btn_gaode_navigation:
                    // 高德导航
                    ToastUtil.showShort("设置外置高德导航");
                    SharedPreferencesHelper.setSettingDaoHangValue("gaodewz");
                    if (navigationPopPow != null && navigationPopPow.isShowing()) {
                        navigationPopPow.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Both shorter overloads reach the three-argument form with filterSafeCall false; the
     * one-argument form passes isAccepted false too.
     */
    public void setOrderDetail(OrderDetailModel orderDetail) {
        setOrderDetail(orderDetail, false);
    }

    public void setOrderDetail(OrderDetailModel orderDetail, boolean isAccepted) {
        setOrderDetail(orderDetail, isAccepted, false);
    }

    /**
     * Start and end navigation links get listeners only when isAccepted is true; a call with false
     * leaves any listener from an earlier call in place. filterSafeCall affects only the
     * single-customer block, and only when the order has no user list. With a null model no view
     * changes; only mOrderDetailModel is set to null.
     */
    public void setOrderDetail(final OrderDetailModel orderDetailModel, boolean isAccepted, boolean filterSafeCall) {
        //开始目的地的文字详情
        if (isAccepted) {
            // The listeners capture the parameter only for its null check. The navigation methods
            // take coordinates from mOrderDetailModel, which equals this parameter once the call
            // returns.
            findViewById(R.id.txtStartDetailNavigation).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadStartDetailNavigation(orderDetailModel);
                }
            });
            findViewById(R.id.txtEndDetailLocNavigation).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEndDetailLocNavigation(orderDetailModel);
                }
            });
        }

        if (orderDetailModel != null) {
            // A non-empty user list switches to the multi-customer list, and
            // initCarPoolingMoreInfo hides the single-customer block.
            if (orderDetailModel.getUsers() != null &&orderDetailModel.getUsers().size()> 0) {
                initCarPoolingMoreInfo(orderDetailModel);
            }else{
                // Example: with no users and filterSafeCall true, the customer block is hidden;
                // with filterSafeCall false it is shown.
                customerInfoLayout.setVisibility(filterSafeCall ? View.GONE : View.VISIBLE);
            }
            // Runs before mOrderDetailModel is assigned, so everything it binds comes from its
            // parameter.
            initOrderdata(orderDetailModel);
            findViewById(R.id.txtFlyNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty flight-detail URL shows a toast instead of opening the web page.
                    if(!TextUtils.isEmpty(mOrderDetailModel.getDtUrl()))
                        IntentUtil.startWebActivty(getContext(), mOrderDetailModel.getDtUrl());
                    else
                        ToastUtil.showShort("获取航班详情失败");
                }
            });
            //拨打电话
            findViewById(R.id.imgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallSafePhone(orderDetailModel);
                }
            });

            //给客人发短信
            findViewById(R.id.sms_imgView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoSendSmsActivity(orderDetailModel);
                }
            });

            //车商代售管理
            findViewById(R.id.car_sale_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent OnsellIntent = new Intent(getContext(), OnsellActivity.class);
                    OnsellIntent.putExtra("OrderId",mOrderDetailModel.getOrderId());
                    getContext().startActivity(OnsellIntent);
                }
            });

            //买商品管理
            findViewById(R.id.onsell_product_relayount).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent SellingProductsIntent = new Intent(getContext(), SellingProductsActivity.class);
                    SellingProductsIntent.putExtra("OrderId",mOrderDetailModel.getOrderId());
                    getContext().startActivity(SellingProductsIntent);
                }
            });
            //车商代售管理之订单代售待提车，所有状态订单信息。
            findViewById(R.id.car_sale_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads this order's commodity orders from the server and replaces the
                    // shared list with the result.
                    LoadDialogShow();
                    String nnid = null;
                    // The request id is taken from the host activity only when it is a
                    // BaseFragmentActivity; otherwise null is sent.
                    if (getContext() instanceof BaseFragmentActivity) {
                        nnid = ((BaseFragmentActivity) getContext()).nnid;
                    }
                    Map<String, String> param = new ParamMap().append("orderId", orderDetailModel.getOrderId()).get();
                    NetUtils.getInstance().post(CarAPI.QueryCommodityOrder, param, nnid, new BaseCallback<BaseDataModel<List<CommodityOrderModel>>>() {
                        @Override
                        public void onSuccess(BaseDataModel<List<CommodityOrderModel>> listBaseDataModel) {
                            List<CommodityOrderModel> model = listBaseDataModel.getData();
                            // The loading dialog is dismissed on both success and failure, so no
                            // path leaves it showing after a response.
                            LoadDialogDisMiss();
                            // The list is replaced only when data, adapter and list view all
                            // exist. With no adapter yet, because the sale section was never
                            // built, the rows stay as they were.
                            if(model != null && adapter != null && listview_commodityorder != null){
                                commodityOrderList.clear();
                                commodityOrderList.addAll(model);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail(BaseDataModel<List<CommodityOrderModel>> listBaseDataModel) {
                            LoadDialogDisMiss();
                        }
                    });

                }
            });
            //评价
            order_reform.setVisibility(View.VISIBLE);
            findViewById(R.id.order_reform).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderReform(orderDetailModel);
                }
            });

        }
        // Set last, after all binding, so click handlers that read this field see the newest model
        // once the call returns.
        mOrderDetailModel = orderDetailModel;
    }
    /**
     * Only the destination is passed to openGaoDeMap2; the current location is not sent. Every
     * caller in this class passes an empty name.
     */
    private void routeplanToNavi(double  destLatitude,double  destLongitude, String destName) {
        //调起高德地图
        OpenNavigationUtils.openGaoDeMap2(getContext(),destName,destLatitude,destLongitude);
    }
    //内置高德APi
    private void neizhiplanToNavi(double curLatitude,double curLongitude,double destLatitude,double  destLongitude){
        // Extras sX/sY carry the start latitude and longitude, and eX/eY carry the destination.
        // The receiving activity must read these same keys.
        Intent intent = new Intent(getContext(), GPSNaviActivity.class);
        intent.putExtra("sX", curLatitude);
        intent.putExtra("sY", curLongitude );
        intent.putExtra("eX",destLatitude);
        intent.putExtra("eY",destLongitude);
        getContext().startActivity(intent);
    }

    /**
     * If the dialog is already up it is dismissed and shown again, so repeated calls leave a
     * single visible instance.
     */
    public void LoadDialogShow() {

        if (LoadDialog != null) {
            if (LoadDialog.isShowing()) {
                LoadDialog.dismiss();
            }
            LoadDialog.show();
        }
    }

    /**
     * Closes the loading dialog only when it exists and is showing, so extra calls have no effect.
     */
    public void LoadDialogDisMiss() {
        if (LoadDialog != null) {
            if (LoadDialog.isShowing()) {
                LoadDialog.dismiss();
            }
        }
    }

    /**
     * Acts only on a non-null result with code 1. Every row whose id matches gets the new status
     * and returned count, then the list redraws. Example: a result for id "A" with status 61 and
     * returnedNum 2 makes row "A" render through the returned branch with count 2.
     */
    private void ConfirmReturnCommodityListViewChangge(ConfirmReturnCommodityModel returnmodel) {
        if (returnmodel != null && returnmodel.getCode() == 1) {
            // Only status 61 adds this toast; other statuses still patch the row.
            if(returnmodel.getOrderStatus()==61)
                ToastUtil.showShort("退货成功，系统将会原路退款给乘客");
            if (commodityOrderList != null && commodityOrderList.size() > 0 && !TextUtils.isEmpty(returnmodel.getCommodityOrderId())) {
                for (int i = 0; i < commodityOrderList.size(); i++) {
                    if (returnmodel.getCommodityOrderId().equals(commodityOrderList.get(i).getCommodityOrderId())) {
                        commodityOrderList.get(i).setOrderStatus(returnmodel.getOrderStatus());
                        commodityOrderList.get(i).setReturnedNum(returnmodel.getReturnedNum());
                    }
                }
                if (listview_commodityorder != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same patch as the return path, copying status and the two return flags. A null argument
     * throws NullPointerException, which the only caller catches and prints.
     */
    private void ConfirmPickupCodeListVoidchangge(ConfirmPickupCodeModel pickupcodemodel) {
        if (pickupcodemodel.getCode() == 1) {
            ToastUtil.showShort("商品售卖成功，请在乘客下车时将货物交给乘客");
            if (commodityOrderList != null && commodityOrderList.size() > 0 && !TextUtils.isEmpty(pickupcodemodel.getCommodityOrderId())) {
                for (int i = 0; i < commodityOrderList.size(); i++) {
                    if (pickupcodemodel.getCommodityOrderId().equals(commodityOrderList.get(i).getCommodityOrderId())) {
                        commodityOrderList.get(i).setOrderStatus(pickupcodemodel.getOrderStatus());
                        commodityOrderList.get(i).setSupportReturn(pickupcodemodel.getSupportReturn());
                        commodityOrderList.get(i).setSupportPartialReturn(pickupcodemodel.getSupportPartialReturn());
                    }
                }
                if (listview_commodityorder != null && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    //确认提交确认提货的弹框
    private View.OnClickListener ConfirmPickOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commodityorder_confirm:
                    CommoditOrderDialogDismiss();
                    LoadDialogShow();
                    if (comdityordermodel != null && !TextUtils.isEmpty(comdityordermodel.getCommodityOrderId())) {
                        Map<String, String> param = new ParamMap().append("commodityOrderId", comdityordermodel.getCommodityOrderId()).get();
                        String nnnid = null;
                        if (getContext() instanceof BaseFragmentActivity) {
                            nnnid = ((BaseFragmentActivity) getContext()).nnid;
                        }
                        NetUtils.getInstance().post(CarAPI.QuerryConfirmPickupCode, param, nnnid, new BaseCallback<BaseDataModel<ConfirmPickupCodeModel>>() {
                            @Override
                            public void onSuccess(BaseDataModel<ConfirmPickupCodeModel> confirmpickupcodemodel) {
                                ConfirmPickupCodeModel cpcm =confirmpickupcodemodel.getData();
                                LoadDialogDisMiss();
                                // The server message from the response wrapper is always toasted
                                // before the list is patched.
                                ToastUtil.showShort(confirmpickupcodemodel.getMsg());
                                // Exceptions while patching are caught and printed, so a malformed
                                // response does not crash the screen.
                                try {
                                   ConfirmPickupCodeListVoidchangge(cpcm);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFail(BaseDataModel<ConfirmPickupCodeModel> confirmPickupCodeModelBaseDataModel) {
                                LoadDialogDisMiss();
                            }
                        });

                    }

                    break;
                case R.id.commodityorder_cancel:
                    CommoditOrderDialogDismiss();
                    break;
                default:
                    break;

            }
        }
    };

    //退货商品的接口回调
    private ReturnGoodsDialog.ReturnGoodsOnSelectListener returngoodonseletlistener = new ReturnGoodsDialog.ReturnGoodsOnSelectListener() {
        @Override
        public void selectListener(int position, String returnNum) {
            Returngoods = returnNum;
        }
    };


    //确认退货确认的弹框
    private View.OnClickListener returngoodsCommitOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.return_goods_commodityorder_confirm:
                    ReturnGoodsCommitDialogDismiss();
                    if (comdityordermodel != null && !TextUtils.isEmpty(comdityordermodel.getCommodityOrderId())) {
                        LoadDialogShow();
                        if (comdityordermodel.getSupportReturn() == 1) {
                            if (comdityordermodel.getSupportPartialReturn() == 0) {
                                Returngoods = "0";
                            }
                            if (!TextUtils.isEmpty(Returngoods)) {
                                Map<String, String> param = new ParamMap().append("commodityOrderId", comdityordermodel.getCommodityOrderId())
                                        .append("returnNum", Returngoods).get();
                                String nnnid = null;
                                if (getContext() instanceof BaseFragmentActivity) {
                                    nnnid = ((BaseFragmentActivity) getContext()).nnid;
                                }
                                NetUtils.getInstance().post(CarAPI.QuerryConfirmReturnCommodity, param, nnnid, new BaseCallback<BaseDataModel<ConfirmReturnCommodityModel>>() {
                                    @Override
                                    public void onSuccess(BaseDataModel<ConfirmReturnCommodityModel> confirmreturncommoditymodel) {
                                        ConfirmReturnCommodityModel ReturnCommoModel =confirmreturncommoditymodel.getData();
                                        try {
                                            LoadDialogDisMiss();
                                            // The toast text comes from the data object, not the
                                            // response wrapper used in the pickup flow.
                                            ToastUtil.showShort(ReturnCommoModel.getMsg());
                                            ConfirmReturnCommodityListViewChangge(ReturnCommoModel);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(BaseDataModel<ConfirmReturnCommodityModel> confirmReturnCommodityModelBaseDataModel) {
                                        LoadDialogDisMiss();
                                        // Only code 116 shows the server message; other failures
                                        // close the loading dialog silently.
                                        if(confirmReturnCommodityModelBaseDataModel.getCode() == 116){
                                            ToastUtil.showShort(confirmReturnCommodityModelBaseDataModel.getMsg());
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
                case R.id.return_goods_commodityorder_cancel:
                    ReturnGoodsCommitDialogDismiss();
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Builds a new confirm dialog bound to returngoodsCommitOnClick and shows it. The field then
     * points at this instance for ReturnGoodsCommitDialogDismiss.
     */
    private void ReturnGoodsCommitDialogShow() {
        returngoodscommitdialog = new ReturnGoodsCommitDialog(getContext(), returngoodsCommitOnClick);
        if (returngoodscommitdialog != null) {
            if (returngoodscommitdialog.isShowing()) {
                returngoodscommitdialog.dismiss();
            }
            returngoodscommitdialog.show();

        }
    }

    //退货商品的弹框
    private View.OnClickListener returngoodsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.returngoods_ok:
                    ReturnGoodsDialogDismiss();
                    returngoodscommitdialog = new ReturnGoodsCommitDialog(getContext(), returngoodsCommitOnClick);
                    if (returngoodscommitdialog != null) {
                        if (returngoodscommitdialog.isShowing()) {
                            returngoodscommitdialog.dismiss();
                        }
                        returngoodscommitdialog.show();

                    }
                    break;
                case R.id.returngoods_cancal:
                    // Falls through to default, which only breaks, so cancel just closes the
                    // picker.
                    ReturnGoodsDialogDismiss();

                default:
                    break;

            }
        }
    };

    /**
     * Builds a new picker each call. The listener receives each selection and okclick receives the
     * OK and cancel buttons.
     */
    public void ReturnGoodsDialogShow(CommodityOrderModel commodel, final ReturnGoodsDialog.ReturnGoodsOnSelectListener selectlistener, View.OnClickListener okclick) {
        returngoodsdialog = new ReturnGoodsDialog(getContext());
        //可选退货数量上限为商品总数
        returngoodsdialog.setAndListener(0, commodel.getCommodityNum(), selectlistener, okclick);
        if (returngoodsdialog != null) {
            if (returngoodsdialog.isShowing()) {
                returngoodsdialog.dismiss();
            }
            returngoodsdialog.show();
        }
    }

    public void ReturnGoodsCommitDialogDismiss() {
        if (returngoodscommitdialog != null) {
            if (returngoodscommitdialog.isShowing()) {
                returngoodscommitdialog.dismiss();
            }
        }
    }

    public void ReturnGoodsDialogDismiss() {
        if (returngoodsdialog != null) {
            if (returngoodsdialog.isShowing()) {
                returngoodsdialog.dismiss();
            }
        }
    }

    public void CommoditOrderDialogDismiss(){
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Closes the safety-phone dialog if it is showing. CallSafePhone calls it before each show and
     * from the dialog's cancel callback.
     */
    public void DissMiss(){
        if(SafephoneDialog != null){
            if(SafephoneDialog.isShowing()){
                SafephoneDialog.dismiss();
            }
        }
    }

    /**
     * Binds order fields to views and toggles most optional sections on each call, so reusing the
     * layout for another order resets their visibility. It finishes by building the waypoint rows
     * and the carpool address list.
     */
    public void initOrderdata(OrderDetailModel orderDetailModel) {
        //提醒按时抵达，不可见
        if (orderDetailModel.getIntime() != 1) {
            intimeLL.setVisibility(View.GONE);
        } else {
            intimeLL.setVisibility(View.VISIBLE);
        }
        //是否露出买商品标志
        if (orderDetailModel.getPurchaseGoods() == 1) {
            onsellProductRelayount.setVisibility(View.VISIBLE);
            // Tags are rebuilt only for a non-empty description list; an empty one leaves the
            // previous adapter.
            if(orderDetailModel.getDesc() != null && orderDetailModel.getDesc().size() > 0){
                final List<String> buy_desc = orderDetailModel.getDesc();
                ll_buy_desc.setAdapter(new TagAdapter<String>(buy_desc) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        final TextView tv = new TextView(getContext());
                        tv.setText(s);
                        tv.setTextColor(0xFF929EA4);
                        tv.setBackgroundResource(R.drawable.bg_buy_tag);
                        // setPadding takes pixels, so tag padding does not scale with screen
                        // density.
                        tv.setPadding(15, 5, 15, 5);
                        return tv;
                    }
                });
            }
        }else{
            onsellProductRelayount.setVisibility(View.GONE);
        }


        //乘客姓名
        txtName.setText(orderDetailModel.getCustomName());
        //预约时间
        txtDate.setText(orderDetailModel.getServiceTime());
        //商品类型
        txtType.setText(orderDetailModel.getProdTypeName());

        txtStartLoc.setText(orderDetailModel.getStartPosition());  //位置开始
        txtEndLoc.setText(orderDetailModel.getEndPosition());  //位置结束

        View infoRLayout = findViewById(R.id.infoRLayout);
        //航班号为空时隐藏航班信息
        if (TextUtils.isEmpty(orderDetailModel.getFlyno())) {
            infoRLayout.setVisibility(View.GONE);
            FlyTimeRaLayount.setVisibility(View.GONE);
        } else {
            infoRLayout.setVisibility(View.VISIBLE);
            initFlyDyn(orderDetailModel);
        }
        //计划里程
        txtDriverDistantce.setText(Util.formateWithResId(getContext(), R.string.distantce_plan_format, StringUtil.Distance(orderDetailModel.getServiceDistancePlan())));
        //订单状态样式修改
        OrderTypeDescView typeDescView = (OrderTypeDescView) findViewById(R.id.txtType);
        typeDescView.setColor(orderDetailModel.getProdTypeColor());
        if (TextUtils.isEmpty(orderDetailModel.getMessage())) {
                messageRLayout.setVisibility(View.GONE);
        } else {
            //留言配置
            messageRLayout.setVisibility(View.VISIBLE);
            txtMessage.setText("留言:  "+orderDetailModel.getMessage());
            // Pins the height to maxLine lines so the message starts collapsed; MyTurnListener
            // grows it to the full line count.
            txtMessage.setHeight(txtMessage.getLineHeight() * maxLine);
        }

        // The sale section is hidden only when the order is not on sale and the commodity list is
        // null. Example: on-sale 0 with an empty list still shows the section, with the manage
        // link hidden.
        if(orderDetailModel.getCommodityOnSale() == 0 && orderDetailModel.getCommodityOrders() == null ){
            //车商代售
            car_sale_ll.setVisibility(View.GONE);
        }else{
            initCarSellMoreinfo(orderDetailModel);
        }

        //拼车，订单判断是否为拼车订单
        if (orderDetailModel.getShareCar() == 1) {
            shareCar.setVisibility(View.VISIBLE);
            OrderTypeDescView typeDescViewShare = (OrderTypeDescView) findViewById(R.id.shareCar);
            // The same shareCar view, cast to set its fixed tag colour.
            typeDescViewShare.setColor(0xFF30CD3E);
            shareCar.setText("拼车");
        } else {
            shareCar.setVisibility(View.GONE);
        }
        //开始地点的详细信息
        if (TextUtils.isEmpty(orderDetailModel.getAddrFrom())) {
            txtStartDetailLoc.setVisibility(View.GONE);
        } else {
            txtStartDetailLoc.setVisibility(View.VISIBLE);
            txtStartDetailLoc.setText(orderDetailModel.getAddrFrom());
        }

        if (TextUtils.isEmpty(orderDetailModel.getAddrTo())) {
            txtEndDetailLoc.setVisibility(View.GONE);
        } else {
            txtEndDetailLoc.setVisibility(View.VISIBLE);
            txtEndDetailLoc.setText(orderDetailModel.getAddrTo());
        }
        if (!TextUtils.isEmpty(orderDetailModel.getFlystate())){
            txtFlyState.setVisibility(View.VISIBLE);
            // The flight state is shown with "已" prepended.
            txtFlyState.setText("已"+orderDetailModel.getFlystate());
        }else {
            txtFlyState.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(orderDetailModel.getFlydate())){
            flyTime.setVisibility(View.GONE);
        }else{
            flyTime.setVisibility(View.VISIBLE);
            flyTime.setText(orderDetailModel.getFlydate());
        }

       if(orderDetailModel.getPassingList() != null && orderDetailModel.getPassingList().size()>0){
           passingLocMoreInfo(orderDetailModel);
       } else {
           orders_detatils_passing_LocLayout.setVisibility(View.GONE);
       }

        //判断是飞国内还是国际
        if(!TextUtils.isEmpty(orderDetailModel.getFlyabroad())){
            if("1".equals(orderDetailModel.getFlyabroad())){
                Image_flyabroad.setVisibility(View.VISIBLE);
            }else if("0".equals(orderDetailModel.getFlyabroad())){
                Image_flyabroad.setVisibility(View.GONE);
            }

        }else{
            Image_flyabroad.setVisibility(View.GONE);
        }
        //初始化多人布局
        InitMoreCarPoolInfo(orderDetailModel);
    }

    /**
     * Product type "1" fills the arrival times and "2" the departure times; other types show only
     * the flight number. The time views are only ever made visible here, each when its value is
     * non-empty.
     */
    public void initFlyDyn(OrderDetailModel orderDetailModel) {
        //航班号
        txtFlyNo.setText(orderDetailModel.getFlyno());
        FlyTimeRaLayount.setVisibility(View.VISIBLE);
        //航班各种状态时间
       if(orderDetailModel.getFlyDyn()!=null) {
           if("1".equals(orderDetailModel.getProdType())){ //代表接机
                if (!TextUtils.isEmpty(orderDetailModel.getFlyDyn().getFlightArrtimeReady())) {
                    FlyDeptimePlan.setVisibility(View.VISIBLE);
                    FlyDeptimePlan.setText("预计到达 " + orderDetailModel.getFlyDyn().getFlightArrtimeReady());
                }
                if (!TextUtils.isEmpty(orderDetailModel.getFlyDyn().getFlightArrtime())) {
                    FlightDeptime.setVisibility(View.VISIBLE);
                    FlightDeptime.setText("实际到达 " + orderDetailModel.getFlyDyn().getFlightArrtime());
                }
            }else if("2".equals(orderDetailModel.getProdType())){  //代表送机
               if (!TextUtils.isEmpty(orderDetailModel.getFlyDyn().getFlightDeptimeReady())) {
                   FlyDeptimePlan.setVisibility(View.VISIBLE);
                   FlyDeptimePlan.setText("预计起飞 " + orderDetailModel.getFlyDyn().getFlightDeptimeReady());
               }
               if (!TextUtils.isEmpty(orderDetailModel.getFlyDyn().getFlightDeptime())) {
                   FlightDeptime.setVisibility(View.VISIBLE);
                   FlightDeptime.setText("实际起飞 " + orderDetailModel.getFlyDyn().getFlightDeptime());
               }
            }

       }
    }
    /**
     * Copies the users into a new list and gives the adapter the whole model, then hides the
     * single-customer block that this list replaces.
     */
    public void initCarPoolingMoreInfo(OrderDetailModel orderDetailModel){
        customerInfoLayout.setVisibility(View.GONE);
        List<MoreCustomerMessageModel> cpcustommodels = new ArrayList();
        cpcustommodels.clear();
        cpcustommodels.addAll(orderDetailModel.getUsers());
        moremessageAdapter = new MoreCustomerMessage(getContext(),orderDetailModel);
        moreMessage.setAdapter(moremessageAdapter);
        moremessageAdapter.setDatas(cpcustommodels);
    }

    //车商代售信息
    public void initCarSellMoreinfo(OrderDetailModel orderDetailModel){
        car_sale_ll.setVisibility(View.VISIBLE);
        if(orderDetailModel.getCommodityOnSale() == 1){
            car_sale_text.setVisibility(View.VISIBLE);
        }else{
            car_sale_text.setVisibility(View.GONE);
        }
         if(orderDetailModel.getCommodityOrders() != null && orderDetailModel.getCommodityOrders().size() > 0){
             commodityOrderList.clear();
             commodityOrderList.addAll(orderDetailModel.getCommodityOrders());
         }

        // The adapter keeps this same commodityOrderList object, not a copy. The network callbacks
        // can therefore clear, refill or edit the outer list and only need notifyDataSetChanged to
        // redraw rows. A new adapter is built on every call, on the application context.
        adapter =new CommodityOrderAdapter(HLApplication.getInstance(),commodityOrderList);
        listview_commodityorder.setAdapter(adapter);


    }
/*
* 给客人发信息
* */
    public void gotoSendSmsActivity(OrderDetailModel orderDetailModel) {
        //发送短信
        Intent intent = new Intent(getContext(), SmsNewTempActivity.class);
        // City id and product type come from the parameter. Phone, platform, start position under
        // the "addrto" key, and order id come from mOrderDetailModel.
        intent.putExtra("cityId", orderDetailModel.getCityId());
        intent.putExtra("prodType", orderDetailModel.getProdType());
        if (!TextUtils.isEmpty(orderDetailModel.getProdType())) {
            // Types "1" and "5" send the arrival airport and types "2" and "6" send the departure
            // airport. Other types send no port code.
            if (orderDetailModel.getProdType().equals("1") || orderDetailModel.getProdType().equals("5")) {
                //到达机场
                intent.putExtra("portCode", orderDetailModel.getArr());
            } else if (orderDetailModel.getProdType().equals("2") || orderDetailModel.getProdType().equals("6")) {
                //出发机场
                intent.putExtra("portCode", orderDetailModel.getDep());
            }

        }
        intent.putExtra("phonenumber", mOrderDetailModel.getCustomPhone());
        intent.putExtra("userPlatform", mOrderDetailModel.getUserPlatform());
        intent.putExtra("addrto", mOrderDetailModel.getStartPosition());
        intent.putExtra("orderId", mOrderDetailModel.getOrderId());
        getContext().startActivity(intent);

    }

    /**
     * Clears and rebuilds one row per waypoint, so repeated calls do not duplicate rows. Each
     * row's button follows the same app choice as loadStartDetailNavigation, using that waypoint's
     * coordinates.
     */
    public void passingLocMoreInfo(OrderDetailModel orderDetailModel){
        orders_detatils_passing_LocLayout.setVisibility(View.VISIBLE);
        orders_detatils_passing_LocLayout.removeAllViews();
        for(int i=0 ;i<orderDetailModel.getPassingList().size();i++){
                final NewPassModel passingunitmodel = orderDetailModel.getPassingList().get(i);
                // Inflated with a null parent, so layout parameters on the row's root element are
                // not applied when it is added below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pass_place,null);
                TextView passingEndLoc = (TextView)view.findViewById(R.id.passingEndLoc);
                TextView passing_Navigation = (TextView)view.findViewById(R.id.passing_Navigation);
                passingEndLoc.setText(passingunitmodel.getPassingPosition());
                passing_Navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (passingunitmodel!= null) {
                            //起点位置,获取起点的经纬度
                            mAMapLocation = LocationManager.getInstance().getGDLocation();
                            // No current location means the tap does nothing, with no toast.
                            if (mAMapLocation != null) {
                                boolean external_navigation_set = SettingsPrefHelper.readExternalNavigatioSet();
                                if (external_navigation_set) {
                                    String mDaoHangType = SharedPreferencesHelper.getSettingDaoHang();
                                    if (TextUtils.isEmpty(mDaoHangType)) {
                                        ToastUtil.showShort("设置外置导航选项");
                                    } else {
                                        if (SharedPreferencesHelper.getSettingDaoHang().equals("gaodewz")) {
                                            //调用高德地图APP
                                            routeplanToNavi(passingunitmodel.getPassingLatitude(), passingunitmodel.getPassingLongitude(), "");
                                        } else if (SharedPreferencesHelper.getSettingDaoHang().equals("baiduwz")) {
                                            //调用百度地图APP
                                            OpenNavigationUtils.openBaiduMap2(getContext(), mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), passingunitmodel.getPassingLatitude(), passingunitmodel.getPassingLongitude());

                                        }
                                    }

                                } else {
                                    //内置高德导航
                                    neizhiplanToNavi(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), passingunitmodel.getPassingLatitude(), passingunitmodel.getPassingLongitude());
                                }

                            }

                        }
                    }
                });

                orders_detatils_passing_LocLayout.addView(view);

        }

    }

    /**
     * Only orderInfo is null-checked; the end coordinates come from mOrderDetailModel. No location
     * does nothing. With the external flag off, the in-app navigator runs from the current
     * position. With it on, an empty choice toasts, "gaodewz" sends the destination only,
     * "baiduwz" sends both points, and any other stored value does nothing.
     */
    public void loadEndDetailLocNavigation(OrderDetailModel orderInfo) {
        if (orderInfo != null) {
            mAMapLocation = LocationManager.getInstance().getGDLocation();
            if (mAMapLocation != null) {
                boolean external_navigation_set = SettingsPrefHelper.readExternalNavigatioSet();
                if (external_navigation_set) {
                    String mDaoHangType = SharedPreferencesHelper.getSettingDaoHang();
                    if (TextUtils.isEmpty(mDaoHangType)) {
                        ToastUtil.showShort("设置外置导航选项");
                    } else {
                        if (SharedPreferencesHelper.getSettingDaoHang().equals("gaodewz")) {
                            //调用高德地图APP
                            routeplanToNavi(mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude(), "");
                        } else if (SharedPreferencesHelper.getSettingDaoHang().equals("baiduwz")) {
                            //调用百度地图APP
                            OpenNavigationUtils.openBaiduMap2(getContext(), mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude());
                        }

                    }
                } else {
                    //内置高德导航
                    neizhiplanToNavi(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), mOrderDetailModel.getEndLatitude(), mOrderDetailModel.getEndLongitude());
                }
            }
        }
    }

    /**
     * Same decision order as loadEndDetailLocNavigation, using the order's start coordinates as
     * the destination.
     */
    public void loadStartDetailNavigation(OrderDetailModel orderInfo) {
        if (orderInfo != null) {
            //起点位置,获取起点的经纬度
            mAMapLocation = LocationManager.getInstance().getGDLocation();
            if (mAMapLocation != null) {

                boolean external_navigation_set = SettingsPrefHelper.readExternalNavigatioSet();
                if (external_navigation_set) {
                    String mDaoHangType = SharedPreferencesHelper.getSettingDaoHang();
                    if (TextUtils.isEmpty(mDaoHangType)) {
                        ToastUtil.showShort("设置外置导航选项");
                    } else {
                        if (SharedPreferencesHelper.getSettingDaoHang().equals("gaodewz")) {
                            //调用高德地图APP
                            routeplanToNavi(mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude(), "");
                        } else if (SharedPreferencesHelper.getSettingDaoHang().equals("baiduwz")) {
                            //调用百度地图APP
                            OpenNavigationUtils.openBaiduMap2(getContext(), mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude());
                        }
                    }

                } else {
                    //内置高德导航
                    neizhiplanToNavi(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(), mOrderDetailModel.getStartLatitude(), mOrderDetailModel.getStartLongitude());

                }

            }

        }
    }
    /*
        拨打客户电话：有安全号码拨打安全号码，没有拨打原号码。
             */
    public void CallSafePhone(final OrderDetailModel orderInfo) {
        // Safe-call 1 shows the safety dialog and disables the phone icon; nothing in this class
        // enables it again. Safe-call 0 opens the dialer with the number filled in, without
        // placing the call. Other values do nothing.
        if (orderInfo.getSafeCall() == 1) {
            if(SafephoneDialog != null){
                // Dismisses any showing instance first, and sets the cancel callback on every tap.
                DissMiss();
                SafephoneDialog.show();
                SafephoneDialog.setClicklistener(new SafetyTelephoneDialog.SafetyTelephoneClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        DissMiss();
                    }
                });
            }
            findViewById(R.id.imgView).setEnabled(false);

        } else if (orderInfo.getSafeCall() == 0) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getCustomPhone()));// 跳转到拨号界面，同时传递电话号码
            // NEW_TASK lets the dialer start even when the view's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getContext().startActivity(intent);
        }
    }
    //跳转到评论
    public void OrderReform(OrderDetailModel orderDetailModel){
        // Only status 7 can open rating. An empty order id or phone id then does nothing, with no
        // toast.
        if(orderDetailModel.getStatus()==7){
            if(!TextUtils.isEmpty(orderDetailModel.getOrderId()) && !TextUtils.isEmpty(orderDetailModel.getPhoneId())){
                Intent intent = new Intent(getContext(),DriverRatingActivity.class);
                intent.putExtra("phoneid",orderDetailModel.getPhoneId());
                intent.putExtra("orderid",orderDetailModel.getOrderId());
                intent.putExtra("cervertime",orderDetailModel.getServiceTime());
                intent.putExtra("departureplace",orderDetailModel.getStartPosition());
                intent.putExtra("destination",orderDetailModel.getEndPosition());
                getContext().startActivity(intent);
            }
        }
        else{
            ToastUtil.showShort("服务完成才能评价");
        }
    }
    /**
     * A non-empty address detail list replaces the single address block with a list that gets a
     * new adapter on each call. Otherwise the single address block is shown.
     */
    public void InitMoreCarPoolInfo(OrderDetailModel Model){

        if (Model.getAddrDetaillist() != null && Model.getAddrDetaillist().size() > 0) {
            addressLayout.setVisibility(View.GONE);
            CarpoolingListView.setVisibility(View.VISIBLE);
            CarpoolingAdapter mCarpoolingAdapter = new CarpoolingAdapter(getContext());
            CarpoolingListView.setAdapter(mCarpoolingAdapter);
            List<CarpoolingAddDetail> mModels = new ArrayList<>();
            mModels.clear();
            mModels.addAll(Model.getAddrDetaillist());
            mCarpoolingAdapter.setDatas(mModels);

        } else {
            addressLayout.setVisibility(View.VISIBLE);
            CarpoolingListView.setVisibility(View.GONE);
        }
    }



    /**
     * Toggles the message between maxLine lines and its full line count by adding the height
     * difference. Example: line height 40, three lines, current height 40; expanding adds 80 to
     * reach 120, and collapsing adds 40 − 120 = −80 to get back to 40.
     */
    private class MyTurnListener implements OnClickListener {
        /**
         * Starts false, matching the collapsed height set in initOrderdata.
         */
        boolean isExpand = false;

        @Override
        public void onClick(View v) {
            isExpand = !isExpand;
            int height = txtMessage.getHeight();
            int willAdd = isExpand ? (txtMessage.getLineHeight() * txtMessage.getLineCount() - height)
                    : (txtMessage.getLineHeight() * maxLine - height);
            expandView.setVisibility(isExpand ? View.GONE : View.VISIBLE);
            // These two views may be null and are skipped when they are.
            if (turn_over_more != null) {
                turn_over_more.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            }
            if (predefine_divider != null) {
                predefine_divider.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            }
            txtMessage.setHeight(height + willAdd);

        }
    }

    /**
     * Renders one row per commodity order, choosing label, colours and button action from the
     * order status. Rows are recycled, so each bind must set every text, colour, visibility and
     * listener it depends on.
     */
    public class CommodityOrderAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        List<CommodityOrderModel> commodityOrderList =new ArrayList<>();

        public CommodityOrderAdapter(Context context,List<CommodityOrderModel> commodityOrders) {
            // This replaces the empty list from the field initializer with the caller's list
            // object. When built from initCarSellMoreinfo, this field shadows the outer
            // commodityOrderList but points at the same list.
            this.commodityOrderList = commodityOrders;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clears and refills the list object the adapter holds. When that is the outer
         * commodityOrderList, the outer list changes too. A null argument only triggers a redraw.
         */
        public void setData(List<CommodityOrderModel> commodityOrders) {
            if (commodityOrders != null) {
                this.commodityOrderList.clear();
                this.commodityOrderList.addAll(commodityOrders);
            }
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return commodityOrderList== null ? 0 : commodityOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return commodityOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell orders apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommodityOrderViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.commodityorder_list_item, null);
                holder = new CommodityOrderViewHolder();
                holder.pickup = (TextView)convertView.findViewById(R.id.pickup);
                // Keeps the label's original colours in its tag so statuses 2 and 4 can restore
                // them after a recycled row was painted red by the returned branch.
                holder.pickup.setTag(holder.pickup.getTextColors());
                holder.pickupCode = (TextView)convertView.findViewById(R.id.pickupCode);
                holder.commodity_commit =(TextView) convertView.findViewById(R.id.commodity_commit);
                holder.commodityDetail =(TextView) convertView.findViewById(R.id.commodityDetail);
                holder.commodityNum =(TextView) convertView.findViewById(R.id.commodityNum);
                convertView.setTag(holder);
            } else {
                holder = (CommodityOrderViewHolder) convertView.getTag();

            }
            final CommodityOrderModel commidordermodel = commodityOrderList.get(position);
            if (commidordermodel != null) {
                // Count and unit are joined with no separator. Example: count 3 and unit "box"
                // give "3box".
                holder.commodityNum.setText(commidordermodel.getCommodityNum()+"" +commidordermodel.getCommodityNumUnit());
                if(!TextUtils.isEmpty(commidordermodel.getCommodityDetail())){
                    holder.commodityDetail.setText(commidordermodel.getCommodityDetail());
                }

            //2：待提货，4：已售出，6/61/62：已退货
            if(commidordermodel.getOrderStatus() == 2){
                holder.pickup.setText("提货码");
                holder.pickup.setTextColor((ColorStateList) holder.pickup.getTag());
                holder.commodity_commit.setText("确认提货");
                holder.commodity_commit.setTextColor(Color.WHITE);
                holder.commodity_commit.setBackgroundColor(Color.parseColor("#16c016"));
                holder.commodity_commit.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(commidordermodel.getPickupCode())){
                    holder.pickupCode.setText(commidordermodel.getPickupCode());
                }

                // Tapping stores this row as the current order and opens the pickup confirm
                // dialog, whose handler posts its id.
                holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出对话框
                        comdityordermodel = commidordermodel;
                        dialog = new CommoditOrderDialog(getContext(), ConfirmPickOnClick);
                        dialog.show();
                    }
                });
            } else  if(commidordermodel.getOrderStatus() == 4 ){
                holder.pickup.setText("已售出");
                holder.pickup.setTextColor((ColorStateList) holder.pickup.getTag());
                holder.pickupCode.setText("");
                holder.commodity_commit.setVisibility(View.VISIBLE);
                // Example: partial return with count 1 sets Returngoods to "1" and goes straight
                // to confirmation. A count above 1 opens the quantity picker first. Without
                // partial return, confirmation opens directly and the handler sends "0".
                if(commidordermodel.getSupportReturn() == 1){
                    holder.commodity_commit.setText("退货");
                    holder.commodity_commit.setTextColor(Color.WHITE);
                    holder.commodity_commit.setBackgroundColor(Color.parseColor("#FFF34D2C"));
                    //支持部分退货
                    if(commidordermodel.getSupportPartialReturn() == 1){
                        //商品数量只有一个，直接退货
                        if(commidordermodel.getCommodityNum() == 1){
                            holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comdityordermodel = commidordermodel;
                                    Returngoods = "1";
                                    ReturnGoodsCommitDialogShow();
                                }
                            });

                        } else if(commidordermodel.getCommodityNum() > 1){
                            //商品数量大于一，选择退货数量。
                            holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comdityordermodel = commidordermodel;
                                    //显示退货数量的选择
                                    ReturnGoodsDialogShow(commidordermodel,returngoodonseletlistener,returngoodsOnClick);
                                }
                            });
                        }

                    }else if(commidordermodel.getSupportPartialReturn() == 0){
                        holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comdityordermodel = commidordermodel;
                                ReturnGoodsCommitDialogShow();
                            }
                        });

                    }
                }else {
                    // An empty listener replaces any earlier one left on a recycled view, so this
                    // button does nothing.
                    holder.commodity_commit.setText("不可退货");
                    holder.commodity_commit.setBackgroundColor(Color.GRAY);
                    holder.commodity_commit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
            else if(commidordermodel.getOrderStatus() == 6
                    || commidordermodel.getOrderStatus() == 61 || commidordermodel.getOrderStatus()==62 ){
                // The label shows the returned count followed by the unit, in the status colour.
                String retrunnum = commidordermodel.getReturnedNum() + "";
                String numUnit = commidordermodel.getCommodityNumUnit();
                holder.pickup.setText("已退货"+retrunnum+numUnit );
                holder.pickup.setTextColor(Color.parseColor("#FFF34D2C"));
                holder.commodity_commit.setTextColor(Color.WHITE);
                holder.commodity_commit.setBackgroundColor(Color.parseColor("#FFF34D2C"));
                holder.pickupCode.setText("");
                //已全部退货时隐藏退货按钮
                if((commidordermodel.getCommodityNum()-commidordermodel.getReturnedNum())<=0){
                    holder.commodity_commit.setVisibility(View.GONE);
                }else {
                    holder.commodity_commit.setVisibility(View.VISIBLE);
                    if(commidordermodel.getSupportReturn() == 1){
                        holder.commodity_commit.setText("退货");
                        //支持部分退货
                        if(commidordermodel.getSupportPartialReturn() == 1){
                            holder.commodity_commit.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comdityordermodel = commidordermodel;
                                    ReturnGoodsDialogShow(commidordermodel,returngoodonseletlistener,returngoodsOnClick);
                                }
                            });
                        }
                        else if(commidordermodel.getSupportPartialReturn() == 0){
                            holder.commodity_commit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    comdityordermodel = commidordermodel;
                                    ReturnGoodsCommitDialogShow();
                                }
                            });

                        }

                    }else{
                        holder.commodity_commit.setText("不可退货");
                        holder.commodity_commit.setBackgroundColor(Color.GRAY);
                        // Clears any listener a recycled view carried over from another row.
                        holder.commodity_commit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }



            }
            }
            return convertView;
        }//getview
    }
    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    static
    class CommodityOrderViewHolder{
        TextView pickup;
        TextView pickupCode;
        TextView commodityDetail;
        TextView commodityNum;
        TextView commodity_commit;
    }



}
