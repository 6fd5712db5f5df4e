/*
 * Shows a pushed offer that pairs a main order with a matched order, and lets the driver grab both
 * with one request. onCreate binds the views, then initData reads the intent and passes the push
 * payload to initDataView. initDataView fills the price, award tags and both order sections, and
 * starts the offer countdown. A tap on the grab button sends the grab request, and every reply
 * goes through handleGrabOrder, which sets mState and always closes the page. onDestroy posts the
 * last accepted result on the EventBus, with the push id attached.
 */
package com.peltemex.driver.acitivities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.PeltemexCarServiceAdapter;
import com.peltemex.driver.adapter.NewOrderAddrPointAdapter;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.GrabGroupOrderModel;
import com.peltemex.driver.models.GrabOrderResultModel;
import com.peltemex.driver.models.GrapNewOrderDetail;
import com.peltemex.driver.models.PeltemexCarServiceItemModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.QueryGroupOrdersModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.CountDownTask;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.PowerMangerUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.widget.ListViewNoClick;
import com.peltemex.driver.views.widget.SwipeButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityGrabOrderCombDetail extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Push payload from the intent. The route links read it later, so it must be set before either
     * route view is tapped.
     */
    private PushOrderEvent pushOrder;

    /**
     * Last result accepted by handleGrabOrder. onDestroy posts it only when it is non-null, and
     * the wait countdown updates its counter on every tick.
     */
    private GrabOrderResultModel grabCombOrderModel;

    private LinearLayout inconmeOrderPriceLl;

    /**
     * 网络请求的标识
     */
    public String nnid = hashCode() + getClass().getSimpleName();

    /**
     * Offer shown, but no grab result accepted yet. While in this state the offer countdown closes
     * the page when it ends, and onDestroy releases the power lock.
     */
    public static final int STATE_GRAB_INIT = 1;
    public static final int STATE_GRAB_ING = 2;

    /**
     * Moves to STATE_GRAB_ING only inside handleGrabOrder, after a result passes its id check. A
     * failed or ignored request leaves it at STATE_GRAB_INIT.
     */
    public int mState = STATE_GRAB_INIT;
    /**
     * Seconds for the offer countdown, read from the intent extra. It stays 0 when the extra is
     * absent.
     */
    private int mWaitSecs;
    private CountDownTask mCountDownTask;
    private String pushId; //推送id

    private LayoutInflater mInflater;//填充器

    private TextView txtCarCombLevelName;//车型等级名称
    private ScrollView combScrollView;//detail
    private TextView orderPreferential;//单笔优惠文案
    private TextView incomeOorderPrice;//订单总价
    private TextView txtCombTime;//订单时间
    private TextView txtCombType;
    private TextView combDetailsFlyNo;//航班号
    private TextView matchCombFlyNo;//配单航班号
    private TextView matchTxtCombType;//配单订单类型
    private TagFlowLayout aWawdFlowLayout;
    private ListView combAddresPoi;
    private ListView combHlServiceLv;
    private TextView matchCombServitme;//配单时间
    private ListView matchCombAddressPoi;//配单的地址
    private ListView matchCombHlserviceview;//配单服务内容
    private TextView txtDriverDistantce;//服务距离
    private TextView txtDriverDistantceTime;
    private LinearLayout combMessageLl;
    private TextView combMessageTv;//描述
    private RelativeLayout matchMessageRl;//配单乘客留言
    private TextView matchDriverDistantce;//配单的服务距离
    private TextView matchDistantceTime;//配单
    private ImageView combMessageFlipping;//箭头翻动
    private RelativeLayout rlCollapsing;//折叠布局隐藏与显示
    /**
     * Starts false. Each tap on combMessageLl flips it, and its value picks whether that tap
     * expands or collapses the message.
     */
    private boolean collapsing;//对应的箭头指向与箭头
    private TextView txtRoute;//行动路线 订单
    private TextView matchTxtRoute;//配单行动路线
    private TextView matchMessageTv;//乘客留言信息  配单

    private SwipeButton mGrabOrderCountDown;//抢单按钮


    /**
     * Empty by default, not null, so the equals check in handleGrabOrder and the isEmpty checks in
     * the request methods work when the extra is missing.
     */
    private String orderId = "";//订单id
    private String matchOrderId = "";//配单Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grab_order_comb_detail);
        mInflater = LayoutInflater.from(this);
        // Views must be bound before initData, because initDataView writes into them right away.
        initView();
        initData(getIntent());
    }

    public void initView() {
        txtCarCombLevelName = (TextView) findViewById(R.id.txtCarCombLevelName);
        combScrollView = (ScrollView) findViewById(R.id.combScrollView);
        inconmeOrderPriceLl = (LinearLayout) findViewById(R.id.inconmeCombOrderPriceLl);
        orderPreferential = (TextView) findViewById(R.id.order_preferential);
        incomeOorderPrice = (TextView) findViewById(R.id.income_order_price);
        txtCombTime = (TextView) findViewById(R.id.txtCombTime);
        txtCombType = (TextView) findViewById(R.id.txtCombType);
        combDetailsFlyNo = (TextView) findViewById(R.id.combDetailsFlyNo);
        matchCombFlyNo = (TextView) findViewById(R.id.matchCombFlyNo);
        matchTxtCombType = (TextView) findViewById(R.id.matchTxtCombType);
        aWawdFlowLayout = (TagFlowLayout) findViewById(R.id.awawd_flowlayout);
        combAddresPoi = (ListViewNoClick) findViewById(R.id.combAddresPoi);
        combHlServiceLv = (ListViewNoClick) findViewById(R.id.combHlServiceLv);
        matchCombServitme = (TextView) findViewById(R.id.matchCombServitme);
        matchCombAddressPoi = (ListViewNoClick) findViewById(R.id.matchCombAddressPoi);
        matchCombHlserviceview = (ListViewNoClick) findViewById(R.id.matchCombHlserviceview);
        txtDriverDistantce = (TextView) findViewById(R.id.txtDriverDistantce);
        txtDriverDistantceTime = (TextView) findViewById(R.id.txtDriverDistantceTime);
        combMessageLl = (LinearLayout) findViewById(R.id.combMessageLl);
        combMessageTv = (TextView) findViewById(R.id.combMessageTv);
        matchMessageRl = (RelativeLayout) findViewById(R.id.matchMessageRl);
        matchDriverDistantce = (TextView) findViewById(R.id.matchDriverDistantce);
        matchDistantceTime = (TextView) findViewById(R.id.matchDistantceTime);
        combMessageFlipping = (ImageView) findViewById(R.id.combMessageFlipping);
        txtRoute = (TextView) findViewById(R.id.txtRoute);
        matchTxtRoute = (TextView) findViewById(R.id.matchTxtRoute);
        matchMessageTv = (TextView) findViewById(R.id.matchMessageTv);
        rlCollapsing = (RelativeLayout) findViewById(R.id.rlCollapsing);
        matchTxtRoute.setOnClickListener(this);
        txtRoute.setOnClickListener(this);
        mGrabOrderCountDown = (SwipeButton) findViewById(R.id.btn_detail);
        mGrabOrderCountDown.setOnClickListener(this);
    }


    /**
     * Every extra is optional. A missing key keeps the field default: an empty id, 0 seconds, or a
     * null push id.
     */
    public void initData(Intent intent) {
        if(intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId");
        }
        // The key is read exactly as spelled here, so the sender must use the same spelling.
        if(intent.hasExtra("macthId")){
            matchOrderId = intent.getStringExtra("macthId");
        }
        if (intent.hasExtra("mWaitSecs")) {
            mWaitSecs = intent.getIntExtra("mWaitSecs", 0);
        }
        if (intent.hasExtra("pushId")) {
            pushId = intent.getStringExtra("pushId");
        }
        // Only the push payload fills the screen. Without it the views stay unfilled and no
        // countdown starts.
        if(intent.hasExtra("pushOrder")){
            PushOrderEvent pushOrderEvent = (PushOrderEvent) intent.getSerializableExtra("pushOrder");
            pushOrder = pushOrderEvent;
            if(pushOrderEvent !=null){
                initDataView(pushOrderEvent);
            }
        }

    }

    /**
     * The scroll view is made visible before anything is filled. A price is shown only when
     * non-empty, with a currency sign in front; for example "88" shows as "¥88".
     */
    private void initDataView(PushOrderEvent pushOrderEvent) {
        combScrollView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(pushOrderEvent.getTotalPrice())) {
            inconmeOrderPriceLl.setVisibility(View.VISIBLE);
            incomeOorderPrice.setText("¥" + pushOrderEvent.getTotalPrice());
        } else {
            inconmeOrderPriceLl.setVisibility(View.GONE);//服务价格 为空
        }
        // An empty level name leaves whatever text the view already has.
        if (!TextUtils.isEmpty(pushOrderEvent.getCarLevelName())) {
            txtCarCombLevelName.setText(pushOrderEvent.getCarLevelName());
        }
        initaOrderWard(pushOrderEvent.getOrderAwardList());

        initOrderDetail(pushOrderEvent.getOrderDetail());
        initMacthOrderDetails(pushOrderEvent.getMatchOrderDetail());

        // The countdown starts only while no result has been accepted, so a payload arriving after
        // a grab does not restart the offer timer.
        if (mState == ActivityGrabOrderCombDetail.STATE_GRAB_INIT) {//抢单状态
            startCountDown();
        }


    }

    /**
     * Sets a label only for product types 1, 2, 5 and 6. Any other value, such as 3, leaves the
     * view's text unchanged.
     */
    public void initOrderType(TextView textView, GrapNewOrderDetail orderDetail) {
        switch (orderDetail.getProdType()) {
            case 5:
                textView.setText("接站");
                break;
            case 6:
                textView.setText("送站");
                break;
            case 1:
                textView.setText("接机");
                break;
            case 2:
                textView.setText("送机");
                break;
        }
    }

    /**
     * 详细订单信息
     *
     * @param orderDetail
     */
    public void initOrderDetail(final GrapNewOrderDetail orderDetail) {
        // Fills the main order section from one detail model. An empty time or flight number hides
        // its view instead of showing blank text.
        if (!TextUtils.isEmpty(orderDetail.getServiceTime())) {
            txtCombTime.setVisibility(View.VISIBLE);
            txtCombTime.setText(orderDetail.getServiceTime());
        } else {
            txtCombTime.setVisibility(View.GONE);
        }
        initOrderType(txtCombType, orderDetail);
        if (!TextUtils.isEmpty(orderDetail.getFlyno())) {
            combDetailsFlyNo.setVisibility(View.VISIBLE);
            combDetailsFlyNo.setText(orderDetail.getFlyno());
            // The flight number opens a web page only when the transfer info has a URL and the
            // type is 1 or 2. Otherwise it is shown as plain text.
            if (orderDetail.getTranInfo() != null &&
                    !TextUtils.isEmpty(orderDetail.getTranInfo().getTransDetailUrl()) &&
                    (orderDetail.getProdType() == 1 || orderDetail.getProdType() == 2)) {

                combDetailsFlyNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.startWebActivty(ActivityGrabOrderCombDetail.this, orderDetail.getTranInfo().getTransDetailUrl());
                    }
                });
            }
        } else {
            combDetailsFlyNo.setVisibility(View.GONE);
        }
        // The address list always has two rows, the start and then the end, whatever the positions
        // hold.
        CarpoolingAddDetail startAddr = new CarpoolingAddDetail();
        startAddr.setPosition(orderDetail.getStartPosition());
        startAddr.setAddrDetail(orderDetail.getAddrFrom());

        CarpoolingAddDetail endAddr = new CarpoolingAddDetail();
        endAddr.setPosition(orderDetail.getEndPosition());
        endAddr.setAddrDetail(orderDetail.getAddrTo());

        List<CarpoolingAddDetail> list = new ArrayList<>();
        list.add(startAddr);
        list.add(endAddr);

        NewOrderAddrPointAdapter newOrderAddrPointAdapter = new NewOrderAddrPointAdapter(this, list, false);
        combAddresPoi.setAdapter(newOrderAddrPointAdapter);
        //初始化huoli服务内容
        if (orderDetail.getHlServiceList() != null && orderDetail.getHlServiceList().size() > 0) {
            combHlServiceLv.setVisibility(View.VISIBLE);

            List<PeltemexCarServiceItemModel> utilList = new ArrayList<>();
            utilList.clear();
            utilList.addAll(orderDetail.getHlServiceList());
            if (orderDetail.getPurchaseGoods() == 1 && orderDetail.getPurchaseList() != null &&
                    orderDetail.getPurchaseList().size() > 0) {
                utilList.addAll(orderDetail.getPurchaseList());
            }
            PeltemexCarServiceAdapter hlCarserviceAdapter = new PeltemexCarServiceAdapter(this, utilList);
            combHlServiceLv.setAdapter(hlCarserviceAdapter);
        } else if (orderDetail.getPurchaseGoods() == 1 && orderDetail.getPurchaseList() != null &&
                orderDetail.getPurchaseList().size() > 0) {//只有代购商品
            combHlServiceLv.setVisibility(View.VISIBLE);
            List<PeltemexCarServiceItemModel> utilList = new ArrayList<>();
            utilList.addAll(orderDetail.getPurchaseList());
            PeltemexCarServiceAdapter hlCarserviceAdapter = new PeltemexCarServiceAdapter(this, utilList);
            combHlServiceLv.setAdapter(hlCarserviceAdapter);
        } else {//都没有
            combHlServiceLv.setVisibility(View.GONE);
        }

        // %s prints the planned distance as its string form inside the fixed sentence, so a value
        // of 12.5 shows as 12.5.
        txtDriverDistantce.setText(String.format(Locale.SIMPLIFIED_CHINESE, "全程约%s公里", orderDetail.getServiceDistancePlan()));
        txtDriverDistantceTime.setText(orderDetail.getTimeLenDesc());
        // Only the main order's message gets the collapsible arrow row. The row is hidden together
        // with the message when the message is empty.
        if (!TextUtils.isEmpty(orderDetail.getMessage())) {
            combMessageTv.setVisibility(View.VISIBLE);
            combMessageTv.setText("乘客留言：" + orderDetail.getMessage());
            setCollapsingEffect(combMessageTv);
            rlCollapsing.setVisibility(View.VISIBLE);
        } else {
            combMessageTv.setVisibility(View.GONE);
            rlCollapsing.setVisibility(View.GONE);
        }
    }

    /**
     * @param matchOrderDetails 配单的订单信息
     */
    public void initMacthOrderDetails(final GrapNewOrderDetail matchOrderDetails) {
        // Mirrors initOrderDetail for the matched order, writing into the match views. The only
        // difference is that its message uses a plain container, with no collapse behaviour.
        if (!TextUtils.isEmpty(matchOrderDetails.getServiceTime())) {
            matchCombServitme.setVisibility(View.VISIBLE);
            matchCombServitme.setText(matchOrderDetails.getServiceTime());
        } else {
            matchCombServitme.setVisibility(View.GONE);
        }
        initOrderType(matchTxtCombType, matchOrderDetails);
        if (!TextUtils.isEmpty(matchOrderDetails.getFlyno())) {
            matchCombFlyNo.setVisibility(View.VISIBLE);
            matchCombFlyNo.setText(matchOrderDetails.getFlyno());
            // Uses the same rule as the main order: the link is added only for types 1 and 2 when
            // the transfer URL is non-empty.
            if (matchOrderDetails.getTranInfo() != null &&
                    !TextUtils.isEmpty(matchOrderDetails.getTranInfo().getTransDetailUrl()) &&
                    (matchOrderDetails.getProdType() == 1 || matchOrderDetails.getProdType() == 2)) {

                matchCombFlyNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.startWebActivty(ActivityGrabOrderCombDetail.this, matchOrderDetails.getTranInfo().getTransDetailUrl());
                    }
                });
            }
        } else {
            matchCombFlyNo.setVisibility(View.GONE);
        }
        CarpoolingAddDetail startAddr = new CarpoolingAddDetail();
        startAddr.setPosition(matchOrderDetails.getStartPosition());
        startAddr.setAddrDetail(matchOrderDetails.getAddrFrom());

        CarpoolingAddDetail endAddr = new CarpoolingAddDetail();
        endAddr.setPosition(matchOrderDetails.getEndPosition());
        endAddr.setAddrDetail(matchOrderDetails.getAddrTo());

        List<CarpoolingAddDetail> list = new ArrayList<>();
        list.add(startAddr);
        list.add(endAddr);

        NewOrderAddrPointAdapter newOrderAddrPointAdapter = new NewOrderAddrPointAdapter(this, list, false);
        matchCombAddressPoi.setAdapter(newOrderAddrPointAdapter);
        //初始化huoli服务内容
        if (matchOrderDetails.getHlServiceList() != null && matchOrderDetails.getHlServiceList().size() > 0) {
            matchCombHlserviceview.setVisibility(View.VISIBLE);

            List<PeltemexCarServiceItemModel> utilList = new ArrayList<>();
            utilList.clear();
            utilList.addAll(matchOrderDetails.getHlServiceList());
            if (matchOrderDetails.getPurchaseGoods() == 1 && matchOrderDetails.getPurchaseList() != null &&
                    matchOrderDetails.getPurchaseList().size() > 0) {
                utilList.addAll(matchOrderDetails.getPurchaseList());
            }
            PeltemexCarServiceAdapter hlCarserviceAdapter = new PeltemexCarServiceAdapter(this, utilList);
            matchCombHlserviceview.setAdapter(hlCarserviceAdapter);
        } else if (matchOrderDetails.getPurchaseGoods() == 1 && matchOrderDetails.getPurchaseList() != null &&
                matchOrderDetails.getPurchaseList().size() > 0) {//只有代购商品
            matchCombHlserviceview.setVisibility(View.VISIBLE);
            List<PeltemexCarServiceItemModel> utilList = new ArrayList<>();
            utilList.addAll(matchOrderDetails.getPurchaseList());
            PeltemexCarServiceAdapter hlCarserviceAdapter = new PeltemexCarServiceAdapter(this, utilList);
            matchCombHlserviceview.setAdapter(hlCarserviceAdapter);
        } else {//都没有
            matchCombHlserviceview.setVisibility(View.GONE);
        }

        matchDriverDistantce.setText(String.format(Locale.SIMPLIFIED_CHINESE, "全程约%s公里", matchOrderDetails.getServiceDistancePlan()));
        matchDistantceTime.setText(matchOrderDetails.getTimeLenDesc());
        // The whole message container is shown or hidden, not just the text view.
        if (!TextUtils.isEmpty(matchOrderDetails.getMessage())) {
            matchMessageRl.setVisibility(View.VISIBLE);
            matchMessageTv.setText("乘客留言：" + matchOrderDetails.getMessage());
        } else {
            matchMessageRl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化司机标签内容
     *
     * @param orderWawd
     */


    public void initaOrderWard(List<OrderAwardModel> orderWawd) {
        // Builds one HTML string per award, holding its description and amount inside font tags.
        // getView renders each string with Html.fromHtml into an inflated tag view. A null or
        // empty list hides the layout.
        if (orderWawd != null && orderWawd.size() > 0) {
            aWawdFlowLayout.setVisibility(View.VISIBLE);

            List<String> list = new ArrayList<>();
            for (OrderAwardModel model : orderWawd) {
                list.add("<font color='#1E2D42'>" + model.getAwardDesc()
                        + "</font> <font color='#EF9B14'>"
                        + model.getAwardAmt()
                        + "</font>&#8195");
            }

            aWawdFlowLayout.setAdapter(new TagAdapter<String>(list) {
                //设置FlowLayout的布局样式
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                    tv.setText(Html.fromHtml(s));
                    return tv;
                }
            });
        } else {
            aWawdFlowLayout.setVisibility(View.GONE);//没有服务标签内容
        }
    }


    /**
     * 通过推送orderid+matchorderid查询组合单详情数据
     *
     * @param orderId
     * @param matchOrdeId
     */
    private void queryGroupOrdeils(String orderId, String matchOrdeId) {

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("matchOrderId", matchOrdeId);
        NetUtils.getInstance().post(CarAPI.QUERY_GROUPORDERS, params, nnid, new CommonCallback<QueryGroupOrdersModel>(true, this) {
            @Override
            public void onSuccess(QueryGroupOrdersModel groupOrdersModel) {
                if (groupOrdersModel != null && groupOrdersModel.getData() != null) {
                    initDataView(groupOrdersModel.getData());
                }
            }

            @Override
            public void onError(int code, Exception cause, String msg) {
                combScrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Handles the grab button and the two route links, which all share this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail:
                // A grab is sent only while no result has been accepted. The button is disabled
                // until the request's callback enables it again. Because mState changes only when
                // a matching result arrives, the button can be tapped again after a failed reply.
                if (mState == STATE_GRAB_INIT) {
                    // 抢单请求
                    requestGrabCombOrder(orderId, matchOrderId);
                    // Stops any ongoing speech when the sound setting is off.
                    if (!SettingsPrefHelper.readEnableSound()) {
                        TtsManager.getInstantce().stopTTS();
                    }
                    mGrabOrderCountDown.setEnabled(false);
                }
                break;
            case R.id.matchTxtRoute://配单规划路线
                // Uses the coordinates from the push payload. If the matched order has no detail,
                // the tap does nothing.
                if (pushOrder.getMatchOrderDetail() != null) {
                    goToRoutePlay(pushOrder.getMatchOrderId(), pushOrder.getMatchOrderDetail().getStartLatitude(),
                            pushOrder.getMatchOrderDetail().getStartLongitude(), pushOrder.getMatchOrderDetail().getEndLatitude(),
                            pushOrder.getMatchOrderDetail().getEndLongitude());
                }
                break;
            case R.id.txtRoute:
                if (pushOrder.getOrderDetail() != null) {
                    goToRoutePlay(pushOrder.getOrderId(), pushOrder.getOrderDetail().getStartLatitude(),
                            pushOrder.getOrderDetail().getStartLongitude(), pushOrder.getOrderDetail().getEndLatitude(),
                            pushOrder.getOrderDetail().getEndLongitude());
                }

                break;
        }
    }

    /**
     * Packs only the order id and the two coordinate pairs into a new model, sets the quote-route
     * flag, and passes it to the route screen under this extra key.
     */
    private void goToRoutePlay(String id, double slat, double slon, double elat, double elon) {

        OrderDetailModel orderDetailModel = new OrderDetailModel();
        orderDetailModel.setOrderId(id);
        orderDetailModel.setStartLatitude(slat);
        orderDetailModel.setStartLongitude(slon);
        orderDetailModel.setEndLatitude(elat);
        orderDetailModel.setEndLongitude(elon);
        orderDetailModel.setShowQuotePriceRoute(true);
        Intent show_route = new Intent(this, GaodePlayRouteActivity.class);
        show_route.putExtra("extrat_order_detail", orderDetailModel);
        startActivity(show_route);
    }


    /**
     * 发送抢单请求
     */
    public void requestGrabCombOrder(String orderid, String matchId) {
        // Blank ids are left out of the request, so a missing match id sends only orderId.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderid)) {
            params.put("orderId", orderid);
        }
        if (!TextUtils.isEmpty(matchId)) {
            params.put("matchOrderId", matchId);
        }
        NetUtils.getInstance().post(CarAPI.GRAB_GROUP_ORDER, params, nnid, new CommonCallback<GrabGroupOrderModel>() {
            @Override
            public void onSuccess(GrabGroupOrderModel grapCombOrderModels) {
                mGrabOrderCountDown.setEnabled(true);
                // Copies the outer response code onto the data, because handleGrabOrder branches
                // on the result's own code.
                grapCombOrderModels.getData().setCode(grapCombOrderModels.getCode());
                handleGrabOrder(grapCombOrderModels.getData());
            }

            @Override
            public void onError(int code, Exception cause, String msg) {
                GrabOrderResultModel resultModel = new GrabOrderResultModel();
                resultModel.setCode(code);
                resultModel.setWaitSeconds(0);
                resultModel.setMsg(msg);
                // Carries this page's order id, so handleGrabOrder accepts the failure.
                resultModel.setOrderId(orderId);
                handleGrabOrder(resultModel);
                mGrabOrderCountDown.setEnabled(true);
            }
        });
    }

    public void stop() {
        if (mCountDownTask != null) {
            mCountDownTask.stop(true);
        }
    }

    /**
     * Stops any earlier task before creating a new one, so only one countdown ever drives the
     * button text.
     */
    private void startCountDown() {
        stop();
        mCountDownTask = new CountDownTask(mWaitSecs, new CountDownTask.CountDownListener() {
            @Override
            public void onStop(boolean isCancel) {
                // Leaves the page when the offer time runs out, but only if no grab result was
                // accepted. A result moves mState to STATE_GRAB_ING, which turns this callback
                // into a no-op.
                if (mState == STATE_GRAB_INIT) {
                    finish();//离开抢单页面

                }
            }

            @Override
            public void onStart(long secs) {

                onProgress(secs);
            }

            @Override
            public void onProgress(long secs) {
                // Shows the remaining seconds on the grab button using the countdown string
                // resource.
                mGrabOrderCountDown.setText(getString(R.string.count_down_new_order, secs));
            }
        });
    }


    /**
     * 根据抢单结果信息开始倒数或停止
     *
     * @param result
     */
    private void startGrabOrderTask(final GrabOrderResultModel result) {
        // Replaces any running countdown, the offer timer included, with one that lasts the
        // result's wait seconds.
        stop();

        mCountDownTask = new CountDownTask(result.getWaitSeconds(), new CountDownTask.CountDownListener() {
            @Override
            public void onStop(boolean isCancel) {
                // Acts only when the countdown ran out rather than being cancelled. Code 1 polls for the
                // result; any other code leaves the page. The flag passed to requestGrabResult is
                // always true here.
                if (!isCancel) {
                    if (1 == result.getCode()) {
                        requestGrabResult(orderId, matchOrderId, !isCancel);
                    } else {
                        finish();//离开抢单页面
                    }
                }

            }

            @Override
            public void onStart(long secs) {
                onProgress(secs);
            }

            @Override
            public void onProgress(long secs) {
                // Moves the local remaining-seconds counter on the stored model at each tick.
                // grabCombOrderModel is already set, because handleGrabOrder stores the result
                // before calling this method.
                grabCombOrderModel.incrementLocalRemainSecs();
                mGrabOrderCountDown.setText(Util.formateWithResId(ActivityGrabOrderCombDetail.this, R.string.grab_order_wait_singleline, secs));

            }
        });
    }


    private void handleGrabOrder(GrabOrderResultModel result) {
        // Drops results for other orders. A match on either the main id or the match id is enough.
        // Because orderId defaults to an empty string, a null id in the result never matches that
        // check.
        if (!(orderId.equals(result.getOrderId()) || matchOrderId.equals(result.getMatchOrderId()))) {//忽略不相关的单
            return;
        }

        // Stores the result and changes state before branching, so onDestroy posts it and skips
        // the power lock release in every branch below.
        grabCombOrderModel = result;
        mState = ActivityGrabOrderCombDetail.STATE_GRAB_ING;

        // Four cases, and each one ends in finish(). A failure with wait seconds, such as code 0
        // and 5 seconds, starts the wait task. A failure with 0 seconds shows the message. Success
        // with 0 seconds just closes. Success with, for example, 5 seconds starts the wait task.
        if (1 != result.getCode()) {//抢单失败
            //判断是否是模拟抢单
            if (result.getWaitSeconds() > 0) {//模拟抢单
                startGrabOrderTask(result);
                finish();
            } else {
                ToastUtil.showShort(result.getMsg());
                finish();
            }

        } else {//包括模拟抢单成功和真抢单成功
            if (result.getWaitSeconds() <= 0) {//真抢单成功
                finish();
            } else if (result.getWaitSeconds() > 0) {
                startGrabOrderTask(result);
                finish();

            }
        }
    }

    /**
     * 周期模拟请求抢单结果
     *
     * @param orderId
     */
    private void requestGrabResult(String orderId, String matchOrderId, boolean isSimulate) {
        // Disables the button until the callback runs. The data is passed to handleGrabOrder as it
        // arrives, so it is judged by its own code and ids, not the outer response code.
        mGrabOrderCountDown.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(matchOrderId)) {
            params.put("matchOrderId", matchOrderId);
        }
        NetUtils.getInstance().post(CarAPI.GRAB_GROUP_RESULT, params, nnid, new CommonCallback<GrabGroupOrderModel>() {
            @Override
            public void onSuccess(GrabGroupOrderModel grapCombOrderModels) {
                mGrabOrderCountDown.setEnabled(true);
                handleGrabOrder(grapCombOrderModels.getData());
            }

            @Override
            public void onError(int code, Exception cause, String msg) {
                mGrabOrderCountDown.setEnabled(true);
            }
        });
    }


    /**
     * Stops the countdown first so no tick or stop callback runs on a destroyed page. Then it
     * posts the stored result with the push id, so subscribers can match it to the push that
     * opened the page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        if (grabCombOrderModel != null) {
            grabCombOrderModel.setPushId(pushId);//增加推送id
            EventBus.getDefault().post(grabCombOrderModel);
        }
        // Releases the power lock only when no grab result was accepted.
        if(mState == STATE_GRAB_INIT){
            PowerMangerUtil.releasePowerLock();
        }
    }


    /**
     * Makes the message row visible and replaces its click handler. Since collapsing starts false,
     * the first tap sets one line and rotates the arrow to 0; the next tap sets up to 20 lines and
     * rotates it to 180, and so on in turn.
     */
    private void setCollapsingEffect(final TextView msg) {
        combMessageLl.setVisibility(View.VISIBLE);
        combMessageLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collapsing) {
                    msg.setMaxLines(20);
                    ObjectAnimator oa = ObjectAnimator.ofFloat(combMessageFlipping, "rotation", 180);
                    oa.setDuration(300).start();
                } else {
                    msg.setMaxLines(1);
                    ObjectAnimator oa = ObjectAnimator.ofFloat(combMessageFlipping, "rotation", 0);
                    oa.setDuration(300).start();

                }
                collapsing = !collapsing;
            }
        });
    }

}
