/*
 * Shows one pooled order's details to a driver and lets the driver grab it. onCreate binds the
 * views in initView, then initData reads the intent extras and the current location and calls
 * requestGrabDetail. A successful detail response fills the screen through setGrabOrderDetail and
 * starts the income request in initIncomerDetails. It also stores the conflict flag and either
 * prints the quoted trip length or starts a drive route search that onDriveRouteSearched answers.
 * The grab button, after a conflict dialog when needed, calls requestGrabOrder, which closes the
 * screen either way; every request uses the nnid tag, which onDestroy cancels.
 */
package com.peltemex.driver.acitivities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.CarpoolingUserItemAdapter;
import com.peltemex.driver.adapter.MatchingAdapter;
import com.peltemex.driver.adapter.NewOrderDetailAddrPointAdapter;
import com.peltemex.driver.adapter.OrderDetailsPeltemexCarAdapter;
import com.peltemex.driver.manager.LocationManager;
import com.peltemex.driver.models.CarPoolOderDetailsModel;
import com.peltemex.driver.models.CarPoolOrdeIncomeDetailModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.MoreCustomerMessageModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.PooledGrabOrderModel;
import com.peltemex.driver.models.PooledOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.AMapUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.StringUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.ViewUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.widget.HlFlightDynamicView;
import com.peltemex.driver.views.widget.MyListView;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PooledOrdersDetailsActivity2 extends BaseFragmentActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Filled from the intent in initData, where a missing extra gives null; every later check uses
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    private String Orderid = "", prevOrderId = "", nextOrderId = "";

    private AMapLocation mAMapLocation = null;
    private RouteSearch mRouteSearch;
    private TextView txtName, textDate, txtDriverDistantce, txtDriverDistantceTime, txtDistantce, txtType, txtRoute, txt_intime,
            incomeOrderPrice, orderChannelInfo, orderPreferential, inTimeOrderNotice;
    private View bottomLayout, topDivide;
    private Button mGrabOrderCountDown;
    private HlFlightDynamicView mFlightDynamicView;

    /**
     * Trip endpoints from the intent, defaulting to 0.0 when absent; they feed only
     * DriverDistantce, while the route screen gets its coordinates from the server response
     * instead.
     */
    private Double startLatitude;
    private Double startLongitude;
    private Double endLatitude;
    private Double endLongitude;

    private LinearLayout inconmeOrderPriceLl, ll_collapsing;

    private LatLonPoint mStartPoint;//起点
    private LatLonPoint mEndPoint;//终点
    /**
     * Passed as the waypoint list of the drive query; nothing here adds to it, so the route runs
     * straight from start to end.
     */
    private ArrayList<LatLonPoint> PassingPointS = new ArrayList<>();
    /**
     * Shared by both collapse click handlers: true means the message area is folded, so the first
     * tap expands it, and each tap flips it after choosing the animation.
     */
    private boolean collapsing = true;
    private RelativeLayout rl_buy, hlserviceRelayount, awardFlowlayRl;
    private ImageView distribution_order_image;
    private ImageView iv_collapsing;
    private TextView tv_collapsing;

    private MatchingAdapter matchingAdapter;
    private MyListView hlservice_listview;
    private OrderDetailsPeltemexCarAdapter orderDetailsPeltemexCarAdapter;
    private NoClickTagLayout ll_buy_desc;
    private TagFlowLayout aWawdFlowLayout;
    private LayoutInflater mInflater;
    private TextView mDateHintTv, mCrossCityTagTv;
    private LinearLayout mUserInfoLl, ll_user;
    private RecyclerView mAddressListRv, mCarpoolingRv;
    private final NewOrderDetailAddrPointAdapter mAddressAdapter = new NewOrderDetailAddrPointAdapter();
    private final CarpoolingUserItemAdapter mCarpoolingAdapter = new CarpoolingUserItemAdapter();
    /**
     * Pixel height of the folded user list, sized to show only the first user's name and message;
     * computed in setGrabOrderDetail before setUsersCollapsingEffect reads it.
     */
    private int collapsingHeight;
    /**
     * Pixel height of the fully expanded user list, measured in setUsersCollapsingEffect before
     * the list is clamped to collapsingHeight.
     */
    private int normalHeight;
    /**
     * Stays null until a detail response with data arrives, so the route click is ignored before
     * then.
     */
    private OrderDetailModel orderDetailModel;

    /**
     * initView must run before initData because initData can start the detail request, whose
     * callbacks write into the views bound there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_pooled_ordersdetails);
        initView();
        initData();
    }

    /**
     * Reads the order ids and coordinates passed by the caller, takes the last known location from
     * LocationManager, and requests details only when an order id exists; with no id the screen
     * stays unfilled.
     */
    public void initData() {
        Orderid = getIntent().getStringExtra("orderid");
        prevOrderId = getIntent().getStringExtra("prevOrderId");
        nextOrderId = getIntent().getStringExtra("nextOrderId");
        startLatitude = getIntent().getDoubleExtra("startLatitude", 0.0);
        startLongitude = getIntent().getDoubleExtra("startLongitude", 0.0);
        endLatitude = getIntent().getDoubleExtra("endLatitude", 0.0);
        endLongitude = getIntent().getDoubleExtra("endLongitude", 0.0);
        mAMapLocation = LocationManager.getInstance().getGDLocation();
        if (!TextUtils.isEmpty(Orderid)) {
            requestGrabDetail(Orderid);
        }
    }

    /**
     * Binds every view field and attaches the address and carpool adapters once; later responses
     * only push new data into these same adapters.
     */
    public void initView() {
        mCrossCityTagTv=findViewById(R.id.cross_city_tag_tv);
        mFlightDynamicView = (HlFlightDynamicView) findViewById(R.id.flight_dynamic_view);
        inTimeOrderNotice = (TextView) findViewById(R.id.inTimeOrderNotice);
        awardFlowlayRl = (RelativeLayout) findViewById(R.id.award_flowlay_rl);
        aWawdFlowLayout = (TagFlowLayout) findViewById(R.id.awawd_flowlayout);
        txtName = (TextView) findViewById(R.id.txtName);
        orderChannelInfo = (TextView) findViewById(R.id.order_channel_info);
        rl_buy = (RelativeLayout) findViewById(R.id.rl_buy);
        ll_buy_desc = (NoClickTagLayout) findViewById(R.id.ll_buy_desc);
        ll_collapsing = (LinearLayout) findViewById(R.id.ll_collapsing);
        iv_collapsing = (ImageView) findViewById(R.id.iv_collapsing);
        txtType = (TextView) findViewById(R.id.txtType);

        inconmeOrderPriceLl = (LinearLayout) findViewById(R.id.inconmeOrderPriceLl);
        incomeOrderPrice = (TextView) findViewById(R.id.income_order_price);
        orderPreferential = (TextView) findViewById(R.id.order_preferential);


        hlserviceRelayount = (RelativeLayout) findViewById(R.id.hlservice_relayount);
        hlservice_listview = (MyListView) findViewById(R.id.hlservice_listview);
        hlserviceRelayount.setOnClickListener(this);

        topDivide = findViewById(R.id.topDivide);
        distribution_order_image = (ImageView) findViewById(R.id.distribution_order_image);
        txt_intime = (TextView) findViewById(R.id.txt_intime);
        textDate = (TextView) findViewById(R.id.txtDate);
        txtRoute = (TextView) findViewById(R.id.txtRoute);
        txtDriverDistantce = (TextView) findViewById(R.id.txtDriverDistantce);
        txtDriverDistantceTime = (TextView) findViewById(R.id.txtDriverDistantceTime);
        txtDistantce = (TextView) findViewById(R.id.txtDistantce);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        mGrabOrderCountDown = (Button) findViewById(R.id.btn_detail);
        bottomLayout = findViewById(R.id.bottomLayout);
        txtRoute.setOnClickListener(this);
        mGrabOrderCountDown.setOnClickListener(this);

        mInflater = LayoutInflater.from(this);
        mAddressListRv = findViewById(R.id.rv_address_list);
        mAddressListRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for both lists, so they do not take part in nested
        // scrolling with an enclosing scrolling parent.
        mAddressListRv.setNestedScrollingEnabled(false);
        mAddressListRv.setAdapter(mAddressAdapter);

        mCarpoolingRv = findViewById(R.id.rv_carpooling_list);
        mCarpoolingRv.setLayoutManager(new LinearLayoutManager(this));
        mCarpoolingRv.setNestedScrollingEnabled(false);
        mCarpoolingRv.setAdapter(mCarpoolingAdapter);

        mUserInfoLl = findViewById(R.id.ll_user_info);
        mDateHintTv = findViewById(R.id.txtDateHint);


    }

    /**
     * Maps one detail record onto the views; a null record leaves the screen untouched. Called
     * once per detail response, and the user-message section appends views to ll_user without
     * clearing it.
     */
    public void setGrabOrderDetail(CarPoolOderDetailsModel.DataBean data) {

        if (data != null) {
            txtRoute.setVisibility(View.VISIBLE);
            ViewUtil.setTextWithVisibility(mDateHintTv, data.getWaitPoolTime());


            if (!TextUtils.isEmpty(data.getServiceTime())) {
                textDate.setText(data.getServiceTime());
            }

            // The goods tag row is shown only when getPurchaseGoods is 1; tags are bound only when
            // the description list is non-empty, otherwise the row shows without tags.
            if (data.getPurchaseGoods() == 1) {
                rl_buy.setVisibility(View.VISIBLE);
                if (data.getDesc() != null && data.getDesc().size() > 0) {
                    final List<String> mVals = data.getDesc();
                    ll_buy_desc.setAdapter(new TagAdapter<String>(mVals) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = new TextView(PooledOrdersDetailsActivity2.this);
                            tv.setText(s);
                            tv.setTextColor(Color.parseColor("#909DA3"));
                            tv.setPadding(0, 0, 15, 2);
                            return tv;
                        }
                    });
                }
            } else {
                rl_buy.setVisibility(View.GONE);
            }

            txtName.setText(data.getCustomName());
            if (!TextUtils.isEmpty(data.getChannel())) {
                orderChannelInfo.setVisibility(View.VISIBLE);
                orderChannelInfo.setText(data.getChannel());
            } else {
                orderChannelInfo.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(data.getCrossCityStr())) {
                mCrossCityTagTv.setVisibility(View.VISIBLE);
                mCrossCityTagTv.setText(data.getCrossCityStr());
            } else {
                mCrossCityTagTv.setVisibility(View.GONE);
            }

            // Each listed product type sets its own divider colour and type label; any other value
            // keeps the layout defaults.
            switch (data.getProdType()) {
                case 1:
                    topDivide.setBackgroundColor(0xFFF8725D);
                    txtType.setText("接机");
                    break;
                case 2:
                    topDivide.setBackgroundColor(0xFFF7B52C);
                    txtType.setText("送机");
                    break;
                case 5:
                    topDivide.setBackgroundColor(0xFF63B828);
                    txtType.setText("接站");
                    break;
                case 6:
                    topDivide.setBackgroundColor(0xFF43ADD9);
                    txtType.setText("送站");
                    break;
            }
            mUserInfoLl.setVisibility(View.VISIBLE);
            // A shared-car order overrides the switch result, reusing the case 5 divider colour
            // with its own label, hides the single-customer block and lists the riders in the
            // carpool adapter instead.
            if (data.getShareCar() == 1) {
                txtType.setText("接站 · 特价拼车");
                topDivide.setBackgroundColor(0xFF63B828);
                mUserInfoLl.setVisibility(View.GONE);
                mCarpoolingAdapter.update(data.getCarPools());
            }

            // The service list is shown only when non-empty; a fresh adapter is built each time it
            // is shown.
            if (data.getHlServiceList() == null || data.getHlServiceList().size() < 1) {
                hlserviceRelayount.setVisibility(View.GONE);
            } else {
                hlserviceRelayount.setVisibility(View.VISIBLE);
                orderDetailsPeltemexCarAdapter = new OrderDetailsPeltemexCarAdapter(this, false);
                hlservice_listview.setAdapter(orderDetailsPeltemexCarAdapter);
                orderDetailsPeltemexCarAdapter.setDatas(data.getHlServiceList());

            }

            // An intime value of 1 marks the order as immediate in red and hides the distance
            // line; any other value shows the reservation label and the driver distance only when
            // the server sent one.
            if (data.getIntime() == 1) {//即时
                txt_intime.setTextColor(0xFFFF0000);
                txt_intime.setText("即时单");
                txtDistantce.setVisibility(View.GONE);
            } else {
                txt_intime.setText("预约单");
                if (!TextUtils.isEmpty(data.getDriverDistance())) {
                    txtDistantce.setVisibility(View.VISIBLE);
                    txtDistantce.setText(Util.formateWithResId(HLApplication.getInstance(), R.string.distantce_format, StringUtil.Distance(data.getDriverDistance())));
                }
            }

            if (data.isShowSettlePrice()) {
                inconmeOrderPriceLl.setVisibility(View.VISIBLE);
            } else {
                inconmeOrderPriceLl.setVisibility(View.GONE);
            }

            // The transport info panel appears only for orders with a transport number that are
            // not shared-car orders.
            if (!TextUtils.isEmpty(data.getTranInfo().getTranNO()) && data.getShareCar() != 1) {
                mFlightDynamicView.setVisibility(View.VISIBLE);
                mFlightDynamicView.setData(data.getTranInfo(), data.getDtUrl());
            } else {
                mFlightDynamicView.setVisibility(View.GONE);
            }

            // The immediate-order notice needs both a non-empty text and intime 1; it is passed to
            // the flight view and rendered as HTML in its own text view.
            if (!TextUtils.isEmpty(data.getInTimeOrderNotice()) && data.getIntime() == 1) {
                mFlightDynamicView.setInTimeOrderData(data.getInTimeOrderNotice());
                inTimeOrderNotice.setVisibility(View.VISIBLE);
                inTimeOrderNotice.setText(Html.fromHtml(data.getInTimeOrderNotice()));
            } else {
                inTimeOrderNotice.setVisibility(View.GONE);
            }

            //目的地信息显示
            if (data.getAddrDetaillist() != null && data.getAddrDetaillist().size() > 0) {
                mAddressAdapter.update(data.getAddrDetaillist());
            } else {
                // With no server address list, a two-entry list is built from the start and end
                // fields, so the address list always shows at least the origin and destination.
                List<CarpoolingAddDetail> addrDetailList = new ArrayList<>();
                CarpoolingAddDetail addrDetail1 = new CarpoolingAddDetail();
                addrDetail1.setPosition(data.getStartPosition());
                addrDetail1.setAddrDetail(data.getAddrFrom());
                CarpoolingAddDetail addrDetail2 = new CarpoolingAddDetail();
                addrDetail2.setPosition(data.getEndPosition());
                addrDetail2.setAddrDetail(data.getAddrTo());
                addrDetailList.add(addrDetail1);
                addrDetailList.add(addrDetail2);
                mAddressAdapter.update(addrDetailList);
            }

            //留言信息展示
            if (data.getUsers() != null && data.getUsers().size() != 0) {
                ll_user.setVisibility(View.VISIBLE);
                List<MoreCustomerMessageModel> users = data.getUsers();
                // Each user adds a name line and a message line, and a 1 px divider between
                // entries but not after the last, so 3 users add 3 names, 3 messages and 2
                // dividers.
                for (int i = 0; i < users.size(); i++) {
                    TextView tvNameView = new TextView(this);
                    tvNameView.setText(users.get(i).getCustomName() + ":");
                    tvNameView.setTextColor(Color.WHITE);
                    tvNameView.setTextSize(10);
                    LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsName.topMargin = Util.dip2px(this, 4);
                    ll_user.addView(tvNameView, layoutParamsName);
                    TextView tvMsgView = new TextView(this);
                    tvMsgView.setText(users.get(i).getMessage());
                    tvMsgView.setTextColor(Color.WHITE);
                    tvMsgView.setTextSize(10);
                    LinearLayout.LayoutParams layoutParamsMsg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsMsg.topMargin = Util.dip2px(this, 4);
                    ll_user.addView(tvMsgView, layoutParamsMsg);

                    if (i != users.size() - 1) {
                        View divideView = new View(this);
                        divideView.setBackgroundColor(getResources().getColor(R.color.divide_color));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        layoutParams.topMargin = Util.dip2px(this, 4);
                        ll_user.addView(divideView, layoutParams);
                    }

                    // For lists of two or more, the folded height is taken from the first entry:
                    // name height plus margin, message height plus margin, list top padding, plus
                    // 4 px; e.g. 30 + 12 + 30 + 12 + 10 + 4 = 98 px.
                    if (i == 0 && users.size() > 1) {
                        tvNameView.measure(0, 0);
                        tvMsgView.measure(0, 0);
                        collapsingHeight = tvNameView.getMeasuredHeight() + ((ViewGroup.MarginLayoutParams) tvNameView.getLayoutParams()).topMargin + tvMsgView.getMeasuredHeight() + ((ViewGroup.MarginLayoutParams) tvMsgView.getLayoutParams()).topMargin + ll_user.getPaddingTop() + 4;
                    }
                }

                //展开收起效果
                if (users.size() > 1) {
                    // A single user shows unfolded with no toggle, since collapsingHeight is only
                    // computed when there is more than one.
                    setUsersCollapsingEffect();
                }
            } else {
                // Without a user list, the order's own message is shown; with no message either,
                // both the message area and the toggle are hidden.
                if (!TextUtils.isEmpty(data.getMessage())) {
                    ll_user.setVisibility(View.VISIBLE);
                    TextView tvMsgView = new TextView(this);
                    tvMsgView.setText("留言：" + data.getMessage());
                    tvMsgView.setTextColor(Color.WHITE);
                    tvMsgView.setTextSize(12);
                    LinearLayout.LayoutParams layoutParamsMsg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsMsg.topMargin = Util.dip2px(this, 4);
                    layoutParamsMsg.bottomMargin = Util.dip2px(this, 4);
                    ll_user.addView(tvMsgView, layoutParamsMsg);
                    // A message longer than 20 characters starts on one line with a toggle;
                    // exactly 20 characters shows in full with none.
                    if (data.getMessage().length() > 20) {
                        tvMsgView.setMaxLines(1);
                        setUserCollapsingEffect(tvMsgView);
                    }
                } else {
                    ll_user.setVisibility(View.GONE);
                    ll_collapsing.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Toggles a single message between 1 and 20 lines and rotates the arrow to 180 degrees when
     * expanding and back to 0 when folding, both over 300 ms.
     */
    private void setUserCollapsingEffect(final TextView msg) {
        ll_collapsing.setVisibility(View.VISIBLE);
        ll_collapsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsing) {
                    msg.setMaxLines(20);
                    ObjectAnimator.ofFloat(iv_collapsing, "rotation", 180).setDuration(300).start();
                } else {
                    msg.setMaxLines(1);
                    ObjectAnimator.ofFloat(iv_collapsing, "rotation", 0).setDuration(300).start();
                }

                collapsing = !collapsing;
            }
        });
    }

    /**
     * Folds the multi-user list to collapsingHeight and wires the toggle to animate the height
     * between the folded and full values.
     */
    private void setUsersCollapsingEffect() {
        ll_collapsing.setVisibility(View.VISIBLE);
        // Measuring with a zero spec (unspecified) gives the full stacked height of every added
        // view; this must happen before the fixed-height params below replace the list's own.
        ll_user.measure(0, 0);
        normalHeight = ll_user.getMeasuredHeight();
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsingHeight);
        ll_user.setLayoutParams(params);
        ll_collapsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding animates from collapsingHeight to normalHeight and folding runs the
                // reverse, each paired with the arrow rotation in one 300 ms set.
                if (collapsing) {
                    ValueAnimator animator = ValueAnimator.ofInt(collapsingHeight, normalHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.LayoutParams params = ll_user.getLayoutParams();
                            // Each frame writes the animated value into the height param, and
                            // requestLayout makes the new height take effect.
                            params.height = (int) animation.getAnimatedValue();
                            ll_user.requestLayout();
                        }
                    });
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_collapsing, "rotation", 180);
                    AnimatorSet animatorSet = new AnimatorSet();
                    //两个动画同时执行
                    animatorSet.playTogether(animator, objectAnimator);
                    animatorSet.setDuration(300).start();
                } else {
                    ValueAnimator animator = ValueAnimator.ofInt(normalHeight, collapsingHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.LayoutParams params = ll_user.getLayoutParams();
                            params.height = (int) animation.getAnimatedValue();
                            ll_user.requestLayout();
                        }
                    });
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_collapsing, "rotation", 0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    //两个动画同时执行
                    animatorSet.playTogether(animator, objectAnimator);
                    animatorSet.setDuration(300).start();
                }

                collapsing = !collapsing;
            }
        });
    }

    //请求抢单详情
    private void requestGrabDetail(String orderid) {
        // Exceptions while building or posting the request are caught and printed, so a failure
        // here leaves the screen blank rather than crashing.
        try {
            // The action bar stays hidden until a response arrives, so the grab button cannot be
            // tapped before the order is loaded.
            bottomLayout.setVisibility(View.GONE);
            Map<String, String> parameters=new HashMap<>();
            parameters.put("orderid", orderid);
            // The driver's current coordinates go with the order id; the neighbouring order ids
            // are sent only when the caller passed them.
            parameters.put("lat", String.valueOf(mAMapLocation.getLatitude()));
            parameters.put("lon", String.valueOf(mAMapLocation.getLongitude()));
            if(!TextUtils.isEmpty(prevOrderId)) {
                parameters.put("prevOrderId",prevOrderId);
            }
            if(!TextUtils.isEmpty(nextOrderId)) {
                parameters.put("nextOrderId",nextOrderId);
            }
            // The first constructor argument of the callback is true here and in requestGrabOrder
            // but absent in initIncomerDetails; its meaning lives in CommonCallback.
            NetUtils.getInstance().post(CarAPI.QUERY_POOlEDORDER_DRIVER_ORDER_DETAIL_URL, parameters,
                    nnid, new CommonCallback<CarPoolOderDetailsModel>(true, this) {

                        @Override
                        public void onSuccess(CarPoolOderDetailsModel response) {
                            // setGrabOrderDetail ignores null data, so the null check below only
                            // stops the follow-up work: the income request, the button state and
                            // the route model.
                            bottomLayout.setVisibility(View.VISIBLE);
                            setGrabOrderDetail(response.getData());
                            if (response.getData() == null) {
                                return;
                            }
                            bottomLayout.setVisibility(View.VISIBLE);
                            // Income details are requested with only the order id; the empty
                            // carpool id is left out of the parameters.
                            initIncomerDetails(response.getData().getOrderId(),"");

                            // A non-zero grabber flag greys out and disables the grab button.
                            if (mGrabOrderCountDown != null && response.getData().getGrabberFlag() != 0) {
                                mGrabOrderCountDown.setBackgroundColor(Color.GRAY);
                                mGrabOrderCountDown.setEnabled(false);
                            }

                            if (response != null && response.getData() != null) {
                                // Saved for onClick: a value of 1 makes the grab button ask for
                                // confirmation first.
                                mConflictType = response.getData().getConflictType();
                                LogUtil.d("goyw", " mConflictType :  " + mConflictType);

                                CarPoolOderDetailsModel.DataBean data = response.getData();
                                // When the server supplies a quoted route, its distance and
                                // duration text are shown directly; otherwise an async drive route
                                // search over the intent coordinates fills the same labels later.
                                if (data.isShowQuotePriceRoute()) {
                                    txtDriverDistantce.setText(String.format(Locale.SIMPLIFIED_CHINESE, "全程约%s公里", data.getServiceDistancePlan()));
                                    txtDriverDistantceTime.setText("约" + data.getTimeLenDesc());
                                } else {
                                    DriverDistantce(startLatitude, startLongitude, endLatitude, endLongitude);
                                }
                            }
                            // Collects the response's order id, coordinates and route flag for the
                            // route screen opened from txtRoute.
                            orderDetailModel = new OrderDetailModel();
                            orderDetailModel.setOrderId(response.getData().getOrderId());
                            orderDetailModel.setStartLatitude(response.getData().getStartLatitude());
                            orderDetailModel.setStartLongitude(response.getData().getStartLongitude());
                            orderDetailModel.setEndLatitude(response.getData().getEndLatitude());
                            orderDetailModel.setEndLongitude(response.getData().getEndLongitude());
                            orderDetailModel.setShowQuotePriceRoute(response.getData().isShowQuotePriceRoute());
                        }

                        @Override
                        public void onError(int id, Exception e, String msg) {
                            // Errors only show the message; the action bar stays hidden.
                            ToastUtil.showShort(msg);
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request posted with this screen's tag, so no callback touches
        // views after the screen is gone.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * 1 means the order conflicts with another the driver holds; 0 means it does not.
     */
    private int mConflictType = 0; //1有订单冲突，0没有

    @Override
    public void onClick(View view) {
        // For the grab button: a conflict opens a non-cancelable confirm dialog; otherwise the
        // grab is posted at once and the button is disabled against repeated taps. The route label
        // opens the route screen only after details have loaded.
        if (R.id.btn_detail == view.getId()) {
            if (1 == mConflictType) {//冲单提示
                dialog = new ZAlertDialog(this);
                dialog.setConfirmMsg("确定", dialogClickListener);
                dialog.setCancelMsg("取消", dialogClickListener);
                dialog.setTitle("订单确认");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMsg("冲突订单, 确认可以服务吗 ?");
                dialog.show();
            } else if (!TextUtils.isEmpty(Orderid)){
                requestGrabOrder(Orderid);
                mGrabOrderCountDown.setBackgroundColor(Color.GRAY);
                mGrabOrderCountDown.setEnabled(false);
            }
        } else if (R.id.txtRoute == view.getId()) {
            if (orderDetailModel == null) {
                return;
            }
            Intent itLookRoute = new Intent(this, GaodePlayRouteActivity.class);
            itLookRoute.putExtra("extrat_order_detail", orderDetailModel);
            startActivity(itLookRoute);
        }
    }

    private ZAlertDialog dialog;
    /**
     * The same listener serves both dialog buttons: only confirm triggers the grab, and any tap
     * closes the dialog.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.tv_alert_confirm == (view.getId())) {
                if (!TextUtils.isEmpty(Orderid)) {
                    requestGrabOrder(Orderid);
                    mGrabOrderCountDown.setBackgroundColor(Color.GRAY);
                    mGrabOrderCountDown.setEnabled(false);
                }
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    };

    //请求抢单
    private void requestGrabOrder(final String orderid) {
        // Posts only the order id. Success broadcasts an empty PooledOrderModel on the default
        // EventBus and closes the screen; failure shows the server message and also closes it.
        Map<String, String> parameters=new HashMap<>();
        parameters.put("orderid", orderid);
        NetUtils.getInstance().post(CarAPI.QUERY_POOlED_ORDER_GRAOORDER, parameters,
                nnid, new CommonCallback<PooledGrabOrderModel>(true, this) {

                    @Override
                    public void onSuccess(PooledGrabOrderModel response) {
                        PooledOrderModel pooledOrderModel = new PooledOrderModel();
                        EventBus.getDefault().post(pooledOrderModel);
                        finish();
                    }

                    @Override
                    public void onError(int id, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                        finish();
                    }
                });


    }


    /**
     * 订单奖励标签
     */
    public void initaOrderWard(List<OrderAwardModel> orderAwardList) {
        // Builds one HTML snippet per award with the description and amount in separate colours,
        // then shows them as tags; a null or empty list hides both the tag layout and its
        // container.
        if (orderAwardList != null && orderAwardList.size() > 0) {
            aWawdFlowLayout.setVisibility(View.VISIBLE);
            awardFlowlayRl.setVisibility(View.VISIBLE);
            List<String> data = new ArrayList<>();
            for (OrderAwardModel model : orderAwardList) {
                data.add("<font color='#1E2D42'>" + model.getAwardDesc() + "</font>" + " " + "<font color='#EF9B14'>" + model.getAwardAmt() + "</font>&#8195");
            }

            aWawdFlowLayout.setAdapter(new TagAdapter<String>(data) {
                @Override
                public View getView(FlowLayout parent, int position, String mStr) {
                    // Each tag view is inflated from the item layout and gets the snippet through
                    // Html.fromHtml, so the font colours apply.
                    TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                    tv.setText(Html.fromHtml(mStr));
                    return tv;
                }
            });
        } else {
            aWawdFlowLayout.setVisibility(View.GONE);
            awardFlowlayRl.setVisibility(View.GONE);
        }
    }

    /**
     * 起点到终点的驾车算路
     */
    private void DriverDistantce(final Double startLatitude, final Double startLongitude, final Double endLatitude, final Double endLongitude) {
        // A new RouteSearch is built on every call, with this activity as the listener, so the
        // result comes back through onDriveRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mStartPoint = new LatLonPoint(startLatitude, startLongitude);
        mEndPoint = new LatLonPoint(endLatitude, endLongitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Builds a driving query from start to end with strategy value 0 and the PassingPointS
        // list as waypoints.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                PassingPointS, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Only result code 1000 with at least one path updates the labels; any other code leaves
        // them as they were.
        if (i == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first path is used. Its distance and duration are cast to int,
                    // dropping any fraction, then formatted by AMapUtil.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    txtDriverDistantce.setVisibility(View.VISIBLE);
                    txtDriverDistantce.setText("全程约" + AMapUtil.getFriendlyLength(dis));
                    txtDriverDistantceTime.setText("需" + AMapUtil.getFriendlyTime(dur) + "（最快路线)");
                }
            }
        } else if (driveRouteResult != null) {
            driveRouteResult.getPaths();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Sends whichever of the two ids are non-empty and, on success, fills the total price, the
     * award tags and the coloured discount badge.
     */
    public void initIncomerDetails(String orderId, String orderCarpoolId) {
        Map<String, String> parameters = new HashMap<>();
        if(!TextUtils.isEmpty(orderId)) {
            parameters.put("orderId", orderId);
        }
        if(!TextUtils.isEmpty(orderCarpoolId)) {
            parameters.put("orderCarpoolId", orderCarpoolId);
        }
        NetUtils.getInstance().post(CarAPI.QUERY_PRICE_DETAIL, parameters, nnid, new CommonCallback<CarPoolOrdeIncomeDetailModel>() {

            @Override
            public void onSuccess(CarPoolOrdeIncomeDetailModel response) {
                if (response != null && response.getData() != null) {
                    if (!TextUtils.isEmpty(response.getData().getTotalPrice())) {
                        incomeOrderPrice.setText(response.getData().getTotalPrice());
                    }
                    initaOrderWard(response.getData().getOrderAwardList());
                    if (response.getData().getOrderDesc() != null && !TextUtils.isEmpty(response.getData().getOrderDesc().getParamName())) {
                        orderPreferential.setText(response.getData().getOrderDesc().getParamName());
                        orderPreferential.setVisibility(View.VISIBLE);
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(10);
                        // One server colour is used for both the 1 px stroke and the fill, with a
                        // 10 px corner radius, so the badge has no visible border.
                        gradientDrawable.setStroke(1, response.getData().getOrderDesc().getParamColor());
                        gradientDrawable.setColor(response.getData().getOrderDesc().getParamColor());
                        orderPreferential.setBackgroundDrawable(gradientDrawable);
                    } else {
                        orderPreferential.setVisibility(View.GONE);
                    }
                }
            }

            // Failures are ignored, so the price, award and discount views keep their layout
            // defaults.
            @Override
            public void onError(int id, Exception e, String msg) {
            }
        });

    }
}
