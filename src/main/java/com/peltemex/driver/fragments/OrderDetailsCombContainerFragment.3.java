package com.peltemex.driver.fragments;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.services.route.RouteSearch;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.interfaces.OrdeDetailsContactsView;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.BaseModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.MobileInfoUtils;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.RealTimeEvaluationUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.SelectChangeTripReasonDialog;
import com.peltemex.driver.views.dialog.SellCarDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.loadhelper.LoadViewHelper;
import com.peltemex.driver.views.widget.MyListView;
import com.peltemex.driver.views.widget.NavigationPop;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.peltemex.driver.views.widget.switchbutton.SwitchButton;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailsCombContainerFragment extends AbstractFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener, OrdeDetailsContactsView {
    private View view;
    public SellCarDialog LoadDialog;
    private RelativeLayout onsellProductRelayount;
    private TextView car_sale_text;
    private RelativeLayout car_sale_ll;
    private NoClickTagLayout ll_buy_desc;
    private TextView orderChannelInfo;
    private ScrollView scrollView;
    private MyListView CarpoolingListView;
    private TextView FlightDeptime;
    private TextView FlightFrrtimePlane;
    private TextView FlyDeptimePlan;
    private RelativeLayout FlyTimeRaLayount;
    private ImageView Image_flyabroad;
    private Button OrderChangeStatus;
    private TagFlowLayout aWawdFlowLayout;
    private FrameLayout addressLayout;
    private RelativeLayout awardFlowlayRl;
    private View changeTripMenuView;
    private SwitchButton changeTripSwitchBtn;
    private View customerInfoLayout;
    private RelativeLayout hlserviceRelayount;
    private MyListView hlservice_listview;
    private LinearLayout incomeOrderDetailLl;
    private TextView incomeOrderPrice;
    private LinearLayout inconmeOrderPriceLl;
    private ImageView inconmeOrderPriceSrc;
    private TextView inconmeOrderPriceTv;
    private RelativeLayout intimeLL;
    private MyListView listview_commodityorder;
    private LoadViewHelper mLoadViewHelper;
    private OrderDetailModel mOrderDetailModel;
    private View messageRLayout;
    private MyListView moreMessage;
    private SwitchButton nalnavigationSwitch;
    private NavigationPop navigationPopPow;
    private ImageView newChatMessage;
    private ImageView newChatMessagereCommendIv;
    private ImageView orderCallPhoneCommendIv;
    private TextView orderDetailsCallPhoneTv;
    private TextView orderDetailsContact;
    private RelativeLayout orderDetailsRl;
    private TextView orderFeedback;
    private String orderId;
    private TextView orderPreferential;
    private TextView orderTag;
    private TagFlowLayout orderTagInfo;
    private RelativeLayout order_reform;
    private LinearLayout orders_detatils_passing_LocLayout;
    private RelativeLayout reservePensonLl;
    private TextView reservePensonTxtName;
    private ImageView reservepensonImgView;
    private SelectChangeTripReasonDialog selectChangeTripReasonDialog;
    private View topDivide;
    private TextView tranGate;
    private TextView tranPort;
    private TextView txtDate;
    private TextView txtDriverDistantce;
    private TextView txtDriverDistantceTime;
    private TextView txtEndDetailLoc;
    private TextView txtEndLoc;
    private TextView txtFlyNo;
    private TextView txtFlyState;
    private TextView txtIntime;
    private TextView txtMessage;
    private TextView txtName;
    private TextView txtOrderType;
    private View txtRoutePlan;
    private TextView txtStartDetailLoc;
    private TextView txtStartDetailNavigation;
    private TextView txtStartLoc;
    private View.OnClickListener itemsOnClick;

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
        // The saved state is restored before the listener below is attached, so this restore
        // neither writes the preference back nor opens the navigation popup.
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
                // When external navigation is turned on and no navigation app has been chosen yet,
                // a popup asks for one. Turning it off keeps the stored choice.
                if (isChecked) {
                    String daoHang = SharedPreferencesHelper.getSettingDaoHang();
                    if (TextUtils.isEmpty(daoHang)) {
                        navigationPopPow = new NavigationPop(getActivity(), itemsOnClick);
                        navigationPopPow.showAtLocation(view.findViewById(R.id.externalnavigation_routline), Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        return;
                    }
                }
            }
        });

        LoadDialog = new SellCarDialog(getActivity());

        initOrderStateDialog();
    }

    private CompoundButton.OnCheckedChangeListener changeTripSwitchBtnListener;

    private ZAlertDialog onePriceIntroduceDialog;

    private void showOnePriceIntroduceDialog() {
        // The dialog is built once and reused, so later calls only show it again.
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
            // The length is taken from the rendered Spanned, not from the HTML source, because the
            // tags are gone and each break is a single character once rendered.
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
                    // Cancelling here turns the switch back off, since real-time billing was never
                    // requested.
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
            // The dialog cannot be dismissed by back or outside touch. The user must pick cancel
            // or next, so the switch never stays on without a decision.
            onePriceIntroduceDialog.setCancelable(false);
        }
        onePriceIntroduceDialog.show();
    }

    private void showSelectChangeTripReasonDialog() {
        if (selectChangeTripReasonDialog == null) {
            selectChangeTripReasonDialog = new SelectChangeTripReasonDialog(getActivity());
            selectChangeTripReasonDialog.setOnReasonSelectedListener(new SelectChangeTripReasonDialog.OnReasonSelectedListener() {
                @Override
                public void onReasonSelected(int reason) {
                    if (reason == -1) { // 点击取消
                        changeTripSwitchBtn.setChecked(false, false);
                    } else {
                        // Any reason other than -1 starts real-time billing with that reason. Only
                        // 1 and 2 are forwarded to the server.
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
        boolean isOn = SettingsPrefHelper.readScreenBright();
        // The keep-screen-on flag is added only when the stored screen setting reads false.
        if (!isOn) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 开始/结束实时计费
     */
    private void updateRealtimeEvaluationState(final boolean isOpen, int reason) {
        Map<String, String> map = new HashMap<>();
        // Only reasons 1 and 2 are sent. Any other value leaves "reason" out of the request.
        if (reason == 2) {
            map.put("reason", "2");
        } else if (reason == 1) {
            map.put("reason", "1");
        }
        map.put("orderId", orderId);
        // "1" opens and "2" closes real-time billing, the same values the order detail reports in
        // updateRealtimeEvaluationFlag.
        map.put("flag", !isOpen ? "2" : "1");
        NetUtils.getInstance().post(CarAPI.UPDATE_REALTIME_EVALUATION_FLAG, map, nnid, new CommonCallback<BaseModel>(true, getActivity()) {
            @Override
            public void onSuccess(BaseModel response) {
                // A null response returns without touching the switch, so it keeps whatever state
                // the user left it in.
                if (response == null) {
                    return;
                }
                // Code 1 means the server accepted the change. The model flag is then updated so
                // it matches the switch.
                if (response.getCode() == 1) {
                    if (isOpen) {
                        NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.price_introduce_msg), "");
                        ToastUtil.showShort("开始实时计费");
                        // The model gets the same values the server uses: 1 for real-time, 2 for
                        // not.
                        mOrderDetailModel.setRealtimvalFlag(1);
                        // While billing in real time the screen is kept on, and the order id is
                        // handed to RealTimeEvaluationUtil for this order.
                        keepScreenOn();
                        RealTimeEvaluationUtil.getInstance().setOrderId(orderId);
                    } else {
                        mOrderDetailModel.setRealtimvalFlag(2);
                    }
                    // The switch is set to the requested state only after the server confirms it.
                    changeTripSwitchBtn.setChecked(isOpen, false);
                    ToastUtil.showShort(response.getMsg());
                } else {
                    ToastUtil.showShort(response.getMsg());
                    // On a rejected request the switch returns to the state it had before the
                    // request.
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
                // On a network error the switch is also reverted, so it never shows a state the
                // server did not accept.
                changeTripSwitchBtn.setChecked(!isOpen, false);
            }
        });
    }

    private BaseCallback<BaseDataModel<OrderDetailModel>> orderDetailListener;

    private ZLoadingDialog loadingDialog;

    /**
     * 请求订单详情
     */
    private void requestGrabDetail(String orderId) {
        // loadingDialog must already exist when this runs, otherwise this throws a
        // NullPointerException.
        loadingDialog.show();
        // The detail is requested with "neworder" set to "0".
        Map<String, String> params = new ParamMap().append("orderid", orderId).append("neworder", "0").get();
        NetUtils.getInstance().get(CarAPI.GRAB_ORDER_URL, params, nnid, orderDetailListener);
    }

    /**
     * flag  1 实时状态   2 非实时  0 不需要展示计费
     */
    private void updateRealtimeEvaluationFlag(int flag) {
        // 0 hides the billing menu. 1 and 2 show it and set the switch without a change event. 3
        // shows it but leaves the switch as it is. Any other value does nothing.
        if (flag == 0) {
            showChangeTripMenu(false);
        } else if (flag == 1) {
            showChangeTripMenu(true);
            changeTripSwitchBtn.setChecked(true, false);
            // When the order is already billed in real time, the order id is registered again and
            // the screen is kept on, matching what a successful open does.
            RealTimeEvaluationUtil.getInstance().setOrderId(orderId);
            keepScreenOn();
        } else if (flag == 2) {
            showChangeTripMenu(true);
            changeTripSwitchBtn.setChecked(false, false);
        } else if (flag == 3) {
            showChangeTripMenu(true);
        }
    }

    public void onReLoad() {
        //重新请求订单详情数据
        requestGrabDetail(orderId);
    }

    private void initLoadHelper(View view) {
        View contentView = view.findViewById(getContentResId());
        // This fails early when the layout lacks the content view that LoadViewHelper wraps.
        if (contentView == null) {
            throw new IllegalArgumentException("The Load Layout is null");
        }
        mLoadViewHelper = new LoadViewHelper(contentView);
    }


}
