/*
 * Shows a carpool order's detail screen with one tab per passenger and, when the server offers
 * one, an extra tab for joinable orders, then drives the order's status changes from a single
 * confirm button. Loading is a chain: the order detail request, then the child detail request,
 * then a recommendation request that may add the third tab; a ShareChildRefreshModel event reruns
 * the whole chain. The confirm button branches on product type (35 or 36) and current status, and
 * may open a pick-station dialog or a passenger picker before posting the status update.
 * Successful updates write the new status to the local order table, speak a voice prompt, start or
 * stop CoreService tracking, and may close the screen. A separate reassign flow fetches a server
 * message, asks the driver to confirm, and then locks the screen into the reassigning state.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.huolicarpooling.Frament.CarpoolOrderDetailFragment;
import com.peltemex.driver.huolicarpooling.Frament.SShareListFragment;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.PickStationModel;
import com.peltemex.driver.models.PreOrderChangeDrivermModel;
import com.peltemex.driver.models.SChildOrderDetail;
import com.peltemex.driver.models.SOrderDetailDetail;
import com.peltemex.driver.models.SOrderStatusModel;
import com.peltemex.driver.models.SRecommendHintModel;
import com.peltemex.driver.models.ShareChildRefreshModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.DisplayUtil;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ActiveDialog;
import com.peltemex.driver.views.dialog.SelectPositionDialog;
import com.peltemex.driver.views.dialog.SelectSendPostionDialog;
import com.peltemex.driver.views.dialog.SelectUserDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.widget.AppNavTopRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼车详情
 */
public class CarpoolOrderDetailActivity2 extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Order id taken from the launching intent; every request made through getParamsMap sends it.
     */
    private String mOrderId;
    /**
     * Underline indicator views of all tabs in display order, passenger tabs first and the
     * recommend tab last; tab clicks hide every entry and then show their own.
     */
    private List<View> mViewList;
    private LinearLayout mUserTabLinear;
    /**
     * Index of the tab whose indicator starts visible when tabs are rebuilt; it stays 0 here,
     * which matches the showUserOrderDetailFragment(0) call after each load.
     */
    private int mIndex = 0;
    private CarpoolOrderDetailFragment carpoolOrderDetailFragment;
    private SShareListFragment sShareListFragment;
    /**
     * Both this field and mResponse are assigned the same response object in getOrderDetail and
     * UpdateOrderDetail, so a null check on one covers the other.
     */
    private SOrderDetailDetail mOrderDetail;
    private SOrderDetailDetail mResponse;
    private Button mConfirmBtn;
    /**
     * Passengers picked in the end or ready dialog; kept so a successful status update can remove
     * them from the user list before deciding whether to close.
     */
    private List<SOrderDetailDetail.DataBean.User> mCheckList;
    private List<SOrderDetailDetail.DataBean.OriginUser> mCheckOriginList;
    private ZAlertDialog confirmDialog;
    /**
     * Passenger list from the child detail response; tab positions map one to one onto its
     * indexes.
     */
    private List<SChildOrderDetail.CarPool> mCarpoolList;
    private SelectPositionDialog selectPositionDialog;
    /**
     * Reused request body; built lazily and shared by the detail, child detail, recommend and
     * refresh requests.
     */
    private Map<String, String> paramsMap;
    /**
     * Static, so other screens can read it after this one posts the refresh event; set to true by
     * showReassign.
     */
    public static boolean totalOrderReassign = false;
    private int customerNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_order_detail);
        // Registration comes before the empty-id early return, so onDestroy's unregister always
        // pairs with it even when the screen closes at once.
        EventBus.getDefault().register(this);
        ((AppNavTopRelativeLayout) findViewById(R.id.nav_top)).setTitle("等待出发");
        mOrderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil.showShort("无法获取订单信息");
            finish();
            return;
        }
        // Falls back to 0 when the caller supplied no count.
        customerNum = getIntent().getIntExtra("customerNum",0);
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("");
        // The activity is the listener for both dialog buttons, so their clicks arrive in onClick
        // under tv_alert_confirm and tv_alert_cancel.
        confirmDialog.setConfirmMsg("我要改派", this);
        confirmDialog.setCancelMsg("我再想想", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        selectPositionDialog = new SelectPositionDialog(this);
        mUserTabLinear = findViewById(R.id.user_tab_linear);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        mViewList = new ArrayList<>();
        // Starts the load chain; tabs and fragments appear only after both detail requests
        // succeed.
        getOrderDetail();
    }

    private Map<String, String> getParamsMap() {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        // Rewritten on every call, so the map always carries the current order id even though the
        // same instance is reused.
        paramsMap.put("orderId", mOrderId);
        return paramsMap;
    }
    //请求网络数据
    private void getOrderDetail() {
        // First link of the load chain; success always continues to the child detail request, even
        // when the response has no data block.
        NetUtils.getInstance().post(CarAPI.SSERVICE_ORDER_DETAIL, getParamsMap(), nnid, new CommonCallback<SOrderDetailDetail>() {
            @Override
            public void onSuccess(SOrderDetailDetail response) {
                LogUtil.e("orderDebug","carpoolOrderDetails: " + JSON.toJSONString(response));
                // The same object is stored twice; later code reads status and users through
                // mResponse and product type through mOrderDetail.
                mResponse = response;
                mOrderDetail = response;
                SOrderDetailDetail.DataBean mdata = response.getData();
                if (mdata != null) {
                    setRightTitle("申请改派");
                    mConfirmBtn.setText(mdata.getStatusBtnTxt());
                    // Status 5 is the state in which the order is already being reassigned; both
                    // reassign entry points skip their request when this status is present.
                    if (mdata.getStatus() == 5) {
                        showReassign();
                    }
                }
                getCarpoolOrderDetail();
            }

            @Override
            public void onError(int error, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    private void getCarpoolOrderDetail() {
        // Second link of the load chain; it runs only after the main detail succeeded, so
        // mOrderDetail is set when the fragments receive it.
        NetUtils.getInstance().post(CarAPI.SSERVICE_CHILD_ORDER_DETAIL, getParamsMap(), nnid, new CommonCallback<SChildOrderDetail>() {
            @Override
            public void onSuccess(SChildOrderDetail response) {
                mChildOrderDetail = response;
                mCarpoolList = response.getData() != null ? response.getData().getCarPoolList() : null;
                // With no passengers nothing is built and the fragments stay null, so the show
                // methods, which depend on both, are never reached.
                if (mCarpoolList == null || mCarpoolList.size() == 0) {
                    ToastUtil.showShort(response.getMsg());
                    return;
                }
                // Rebuilding removes every tab, including a recommend tab from an earlier load; it
                // is added back only if the recommend request below again reports one.
                showUserTab(mCarpoolList);
                // Fragment instances are made on the first successful load and reused on reloads
                // started by ShareChildRefreshModel. Both must exist before either show method
                // runs, because each one hides the other.
                if (carpoolOrderDetailFragment == null) {
                    carpoolOrderDetailFragment = new CarpoolOrderDetailFragment();
                }
                if (sShareListFragment == null) {
                    sShareListFragment = new SShareListFragment();
                }
                // Always selects the first passenger, matching the indicator left visible by
                // showUserTab while mIndex is 0.
                showUserOrderDetailFragment(0);

                //预请求第三个tab页面数据
                NetUtils.getInstance().post(CarAPI.SRECOMMEND_ORDER, getParamsMap(), nnid, new CommonCallback<SRecommendHintModel>() {
                    @Override
                    public void onSuccess(SRecommendHintModel response) {
                        if (response.getData() != null) {
                            // Only the value 1 adds the third tab; any other value leaves just the
                            // passenger tabs.
                            if (response.getData().getNextShareOrder() == 1) {
                                //显示第三个tab
                                showRecommendTab(response.getData().getNextShareDetail());
                            }
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(int error, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
            }

            @Override
            public void onError(int error, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }


    /**
     * 显示拼车的详情
     */
    private void showUserOrderDetailFragment(int index) {
        // Once the fragment is attached, new data is pushed through showData; before that it
        // travels in the argument bundle, which setArguments accepts only before the fragment is
        // added.
        if (carpoolOrderDetailFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(sShareListFragment).show(carpoolOrderDetailFragment).commitAllowingStateLoss();
            // index comes from the tab position, so it is always within mCarpoolList as built by
            // the latest showUserTab.
            carpoolOrderDetailFragment.showData(mOrderDetail,mChildOrderDetail,mCarpoolList.get(index));
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderDetail", mOrderDetail);
            bundle.putSerializable("childOrderDetail",mChildOrderDetail);
            bundle.putSerializable("data", mCarpoolList.get(index));
            carpoolOrderDetailFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, carpoolOrderDetailFragment)
                    .hide(sShareListFragment).show(carpoolOrderDetailFragment).commitAllowingStateLoss();
        }
        // The confirm button applies to the whole carpool order, so it is shown on any passenger
        // tab and hidden on the share list.
        mConfirmBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示继续拼当前订单的列表
     */
    private void showShareFragment() {
        if (sShareListFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(carpoolOrderDetailFragment).show(sShareListFragment).commitAllowingStateLoss();
            // The list fragment already exists, so each return to this tab reloads it instead of
            // recreating it.
            sShareListFragment.autoRefresh();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", mOrderId);
            sShareListFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, sShareListFragment)
                    .hide(carpoolOrderDetailFragment).show(sShareListFragment).commitAllowingStateLoss();

        }
        // Hidden here and shown again when a passenger tab is chosen.
        mConfirmBtn.setVisibility(View.GONE);
    }

    private SChildOrderDetail mChildOrderDetail;

    /**
     * 显示用户的tab
     */
    private void showUserTab(List<SChildOrderDetail.CarPool> list) {
        // Tabs are rebuilt from scratch on each load, so mViewList is cleared at the same time to
        // keep indicators and tabs in step.
        mUserTabLinear.removeAllViews();//先全部移除再全部重新添加
        mViewList.clear();
        for (int i = 0; i < list.size(); i++) {
            SChildOrderDetail.CarPool carPool = list.get(i);
            // Copied into a final local so each click listener keeps its own position rather than
            // the loop counter.
            final int index = i;
            RelativeLayout layout = new RelativeLayout(this);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View view : mViewList) {
                        view.setVisibility(View.GONE);
                    }
                    // Every tab uses the same indicator id, but the lookup is limited to the
                    // clicked tab's own subtree, so only its underline becomes visible.
                    v.findViewById(R.id.share_tab_indicator).setVisibility(View.VISIBLE);
                    showUserOrderDetailFragment(index);
                }
            });
            //初始化名称部分
            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(carPool.getCustomName());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(textView, txtParams);
            //初始化下面下划线部分
            View indicatorView = new View(this);
            indicatorView.setBackgroundColor(0xffe7a93f);
            // The shared id exists only for the lookup in the click handlers; it is unique within
            // each tab layout.
            indicatorView.setId(R.id.share_tab_indicator);
            // The underline is 70 dp wide and 3 dp tall, converted to pixels, and pinned to the
            // bottom centre of the tab.
            RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getApplicationContext(), 70F),
                    DisplayUtil.dip2px(getApplicationContext(), 3F));
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layout.addView(indicatorView, indicatorParams);

            mViewList.add(indicatorView);
            if (i != mIndex) {
                indicatorView.setVisibility(View.GONE);
            }
            // Zero width with weight 1 gives every tab an equal share; for example two passengers
            // plus a recommend tab get one third of the row each.
            LinearLayout.LayoutParams linlayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            linlayoutParams.weight = 1;
            mUserTabLinear.addView(layout, linlayoutParams);
        }
    }

    /**
     * 第三个Tab的推荐拼车订单
     */
    private void showRecommendTab(String shareHint) {
        // An empty hint from the server falls back to a default label.
        if (TextUtils.isEmpty(shareHint)) {
            shareHint = "可拼订单";
        }
        RelativeLayout layout = new RelativeLayout(this);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View view : mViewList) {
                    view.setVisibility(View.GONE);
                }
                v.findViewById(R.id.share_tab_indicator).setVisibility(View.VISIBLE);
                showShareFragment();
            }
        });
        //初始化名称部分
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.icon_add_order);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(imageView, imgParams);
        // After the default above, the hint is never empty here, so the label is always added next
        // to the icon.
        if (!TextUtils.isEmpty(shareHint)) {
            TextView tipsTxt = new TextView(this);
            tipsTxt.setText(shareHint);
            tipsTxt.setTextColor(0xffe7a93f);
            tipsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in raw pixels, so this gap does not scale with screen density.
            txtParams.leftMargin = 10;
            linearLayout.addView(tipsTxt, txtParams);
        }
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        //给当前的线性布局添加一个规则
        txtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(linearLayout, txtParams);

        //初始化下面下划线部分
        View indicatorView = new View(this);
        indicatorView.setBackgroundColor(0xffe7a93f);
        indicatorView.setId(R.id.share_tab_indicator);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getApplicationContext(), 70F),
                DisplayUtil.dip2px(getApplicationContext(), 3F));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //让下下划线出现在整组layout的中间
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.addView(indicatorView, indicatorParams);

        // Appended after the passenger indicators, so a passenger tab click also hides this
        // underline, and the reverse.
        mViewList.add(indicatorView);
        // The recommend tab never starts selected; the first passenger stays active.
        indicatorView.setVisibility(View.GONE);
        LinearLayout.LayoutParams linlayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        linlayoutParams.weight = 1;
        mUserTabLinear.addView(layout, linlayoutParams);
    }

    /**
     * 显示改派中状态
     */
    private void showReassign() {
        // Puts the screen in the reassigning state: the right action and the confirm button both
        // show the reassigning label.
        setRightTitle("改派中");
        mConfirmBtn.setText("改派中");
        // Disabling the button stops further status changes while the order is being reassigned.
        btnEnable(false, mConfirmBtn);
        totalOrderReassign = true;
        // A plain string event; receivers are expected to reload the service order list.
        EventBus.getDefault().post("RefreshServiceOrderList");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                updateOrderStatus();
                break;
            // Confirm in the reassign dialog, which onRightViewClick opened after fetching its
            // message.
            case R.id.tv_alert_confirm:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                // Status 5 means reassignment is already underway, so no second request is sent.
                if (mResponse.getData().getStatus() != 5) {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderCarpoolId", mResponse.getData().getOrderCarpoolId());
                    NetUtils.getInstance().post(CarAPI.SORDER_REASSGIN, params, nnid, new CommonCallback<CommonBean>() {
                        @Override
                        public void onSuccess(CommonBean response) {
                            ToastUtil.showShort(response.getMsg());
                            showReassign();
                        }

                        @Override
                        public void onError(int error, Exception e, String msg) {
                            ToastUtil.showShort(msg);
                            e.printStackTrace();
                        }
                    });
                }
                break;
            case R.id.tv_alert_cancel:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
        }
    }

    /**
     * 改变订单状态
     */
    private void updateOrderStatus() {
        if (mResponse == null) {
            ToastUtil.showShort("获取数据失败");
            return;
        }
        final SOrderDetailDetail.DataBean detailDataBean = mResponse.getData();
        if (detailDataBean == null) {
            ToastUtil.showShort("获取数据失败");
            return;
        }
        if (Util.isGPSOpened()) {
            // Safe to dereference because mOrderDetail and mResponse are the same object, checked
            // for data just above.
            if (mOrderDetail.getData().getProdType() == 35) {
                if (6 == detailDataBean.getStatus()) {
                    MoreCustomerService();
                } else if (2 == detailDataBean.getStatus()) {
                    // Set before the query so that a station chosen in the dialog sends the status
                    // update for the whole carpool order; the chosen station itself is not passed
                    // on.
                    selectPositionDialog.setOnVerifyPickStationCallback(new SelectPositionDialog.OnVerifyPickStationCallback() {
                        @Override
                        public void onVerifyPickStation(PickStationModel.Data.Temp temp) {
                            reqUpdateOrderStatus(null, detailDataBean.getOrderCarpoolId());
                        }
                    });
                    queryPickStation(new OrderDetailsActivity.OnQueryPickStationCallback() {
                        @Override
                        public void onQueryPickStationSuccess(PickStationModel pickStationModel) {
                            // A null model or data block ends the flow silently, with no toast and
                            // no update.
                            if (pickStationModel != null) {
                                PickStationModel.Data data = pickStationModel.getData();
                                if (data != null) {
                                    List<PickStationModel.Data.Temp> temps = data.getTemps();
                                    // With no stations to choose from, the update is sent straight
                                    // away.
                                    if (temps == null || temps.isEmpty()) {
                                        reqUpdateOrderStatus(null, detailDataBean.getOrderCarpoolId());
                                        return;
                                    }
                                    showPickStationDialog(temps);
                                }
                            }
                        }
                    });
                } else {
                    reqUpdateOrderStatus(null, detailDataBean.getOrderCarpoolId());
                }
            } else if (mOrderDetail.getData().getProdType() == 36) {
                if (2 == detailDataBean.getStatus()) {

                    // With origin users present the driver picks which ones are ready; with none,
                    // the whole carpool order moves at once.
                    if (mResponse.getData().getOriginUsers() != null && mResponse.getData().getOriginUsers().size() > 0) {
                        MoreCustomerService();
                    } else {
                        reqUpdateOrderStatus(null, detailDataBean.getOrderCarpoolId());
                    }
                } else if (6 == detailDataBean.getStatus()) {
                    reqUpdateOrderStatus(null, detailDataBean.getOrderCarpoolId());
                } else {
                    // Status values other than 2 and 6 use the start-service picker, which only
                    // offers origin users whose order status is 4.
                    if (mResponse.getData().getOriginUsers() != null && mResponse.getData().getOriginUsers().size() > 0) {
                        MoreCustomerStartService();
                    } else {
                        reqUpdateOrderStatus(null, detailDataBean.getOrderCarpoolId());
                    }
                }
            }

        } else {
            // Without GPS no status request is sent; one button opens the system location settings
            // and the other only closes the dialog.
            ActiveDialog.dialog(this).setTitle("请打开GPS")
                    .setContent("GPS必须开启才能服务，否则此期间服务完成订单系统检测为异常订单，将会影响结算")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.startGPSSettings();
                        }
                    })
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }


    /**
     * 获取上车点
     */
    private void queryPickStation(OrderDetailsActivity.OnQueryPickStationCallback callback) {
        // Uses the order id from the loaded detail rather than the intent extra.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", mOrderDetail.getData().getOrderId());
        NetUtils.getInstance().post(CarAPI.QUERY_PICK_STATION, params, nnid, new CommonCallback<PickStationModel>(true,
                this) {
            @Override
            public void onSuccess(PickStationModel response) {
                LogUtil.d("queryPickStation", JSON.toJSONString(response));
                // The callback runs only on success; on error just a non-empty message is shown
                // and the status flow stops.
                if (callback != null) {
                    callback.onQueryPickStationSuccess(response);
                }
            }

            @Override
            public void onError(int error, Exception e, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort(msg);
                }
            }
        });

    }

    private void showPickStationDialog(List<PickStationModel.Data.Temp> temps) {
        // Also passes the order id so the dialog can identify the order; getOrderId returns null
        // when no detail is loaded.
        selectPositionDialog.setData(temps, getOrderId());
        selectPositionDialog.show();
    }

    private String getOrderId() {
        return mOrderDetail != null && mOrderDetail.getData() != null ? mOrderDetail.getData().getOrderId() : null;
    }

    /**
     * @param id             子订单id，多个用逗号分隔
     * @param orderCarpoolId 拼车总订单id
     */
    private void reqUpdateOrderStatus(final String id, String orderCarpoolId) {
        Map<String, String> params = new HashMap<>();
        // Empty values are left out so the server sees only the id that applies.
        if (!TextUtils.isEmpty(id)) {
            params.put("orderId", id);
        }
        if (!TextUtils.isEmpty(orderCarpoolId)) {
            params.put("orderCarpoolId", orderCarpoolId);
        }

        NetUtils.getInstance().post(CarAPI.SUPDATE_ORDER_STATUS, params, nnid, new CommonCallback<SOrderStatusModel>(true,
                this) {
            @Override
            public void onSuccess(SOrderStatusModel response) {
                ToastUtil.showShort(response.getMsg());
                //更新订单状态
                List<SOrderDetailDetail.DataBean.User> users = mResponse.getData().getUsers();
                SOrderStatusModel.DataBean data = response.getData();
                if (data == null) {
                    return;
                }
                WillServiceOrderDao willServiceOrderDao = new WillServiceOrderDao();
                // Keeps the local order table in step with the server even when the order turns
                // out to be cancelled.
                willServiceOrderDao.updateOrderStatus(data.getOrderId(), data.getStatus());
                // A cancellation ends handling here; the cancel dialog replaces any further screen
                // updates.
                if (data.isOrderCanceled()) {
                    IntentUtil.showOrderCancelDialog(getSupportFragmentManager(), data.getStatusName(), true);
                    return;
                }
                if (7 == data.getStatus()) {
                    //结束行程
                    NewTTSContentMannager.NewTTSContentPlayText(2, getString(R.string.end_server_content), "");
                    // Ending the last remaining passenger closes the screen at once, skipping the
                    // picker clean-up below.
                    if (users != null && users.size() == 1) {
                        mResponse.getData().updateStatus(data);
                        reportOrderLocation();
                        EventBus.getDefault().post("RefreshServiceOrderList");
                        finish();
                        return;
                    }
                } else if (6 == data.getStatus()) {
                    //出发起点的语音提醒
                    NewTTSContentMannager.NewTTSContentPlayText(2, "现在出发请乘客寄好安全带", "");
                }

                // Removes the passengers just handled; for example ending two of three leaves one,
                // so type 35 stays open for the final end request.
                if (mCheckList != null && mCheckList.size() > 0) {
                    users.removeAll(mCheckList);
                    mCheckList.clear();
                }
                mResponse.getData().updateStatus(data);
                mConfirmBtn.setText(data.getStatusBtnTxt());
                // Called after updateStatus so the location service sees the status just returned.
                reportOrderLocation();
                switch (mOrderDetail.getData().getProdType()) {
                    case 35:
                        if (7 == data.getStatus()) {
                            // Type 35 closes only once no passengers remain; a null list also
                            // keeps the screen open.
                            if (users == null || users.size() > 0) {
                                return;
                            }
                            EventBus.getDefault().post("RefreshServiceOrderList");
                            finish();
                            return;
                        }
                        break;
                    case 36:
                        // For type 36 every status except 7 refreshes the detail so the next
                        // button press branches on fresh data.
                        if (7 == data.getStatus()) {
                            EventBus.getDefault().post("RefreshServiceOrderList");
                            finish();
                        }else
                        UpdateOrderDetail();

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int error, Exception e, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 行程状态变更的时候进行上报
     */
    private void reportOrderLocation() {
        SOrderDetailDetail.DataBean detailDataBean = mResponse.getData();
        if (detailDataBean == null) {
            return;
        }
        if (4 == detailDataBean.getStatus()) {
            Intent intent = new Intent(HLApplication.getInstance(), CoreService.class);
            intent.setAction(CoreService.ACTION_START_ORDER);
            intent.putExtra(CoreService.EXTRA_ORDER_ID, detailDataBean.getOrderId());
            HLApplication.getInstance().startService(intent);
        } else if (7 == detailDataBean.getStatus()) {//结束服务
            IntentUtil.startCoreSerivce(CoreService.ACTION_STOP_ORDER);
        }
    }

    /**
     * 应对多个订单用户选择在结束行程的时候
     */
    private void MoreCustomerService() {
        List<SOrderDetailDetail.DataBean.User> users = mResponse.getData().getUsers();

        if (users == null || users.size() == 0) {
            return;
        } else if (users.size() == 1) {
            // A single passenger skips the dialog and mCheckList, so the list is not trimmed after
            // this update.
            reqUpdateOrderStatus(users.get(0).getOrderId(), null);
        } else {
            final SelectUserDialog selectUserDialog = new SelectUserDialog(this);
            switch (mOrderDetail.getData().getProdType()) {
                case 35:
                    selectUserDialog.setTitle("选择结束服务的订单");
                    break;
                case 36:
                    selectUserDialog.setTitle("选择准备就位的订单");
                    break;
                default:
                    break;
            }
            selectUserDialog.setData(users);
            selectUserDialog.show();
            selectUserDialog.setConfirmMsg("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored in the field so reqUpdateOrderStatus can remove these users once the
                    // server accepts the change.
                    mCheckList = selectUserDialog.getCheckList();
                    if (mCheckList.size() == 0) {
                        ToastUtil.showShort("未选择任何用户");
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Joins the chosen order ids with commas and no trailing comma; for example A,
                    // B and C become A,B,C.
                    for (int i = 0; i < mCheckList.size(); i++) {
                        sb.append(mCheckList.get(i).getOrderId());
                        if (i != mCheckList.size() - 1) {
                            sb.append(",");
                        }
                    }
                    reqUpdateOrderStatus(sb.toString(), null);
                    selectUserDialog.cancel();
                }
            });

        }

    }

    @Override
    public boolean onRightViewClick() {
        if (mResponse.getData().getStatus() != 5) {
            Map<String, String> params = new HashMap<>();
            params.put("orderCarpoolId", mResponse.getData().getOrderCarpoolId());
            NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderChangeDriver, params, nnid, new CommonCallback<PreOrderChangeDrivermModel>() {
                @Override
                public void onSuccess(PreOrderChangeDrivermModel response) {
                    confirmDialog.setMsg(response.getMsg());
                    confirmDialog.show();
                }

                @Override
                public void onError(int error, Exception e, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
        }
        // Always returns true whether or not a request was sent.
        return true;
    }

    /**
     * 接收刷新事件，刷新订单详情
     */
    public void onEventMainThread(ShareChildRefreshModel model) {
        getOrderDetail();
    }

    /**
     * 应对多个订单用户选择在开始服务的时候
     */
    private void MoreCustomerStartService() {
        List<SOrderDetailDetail.DataBean.OriginUser> originUsers = mResponse.getData().getOriginUsers();

        if (originUsers == null || originUsers.size() == 0) {
            return;
        } else {
            List<SOrderDetailDetail.DataBean.OriginUser> originUserList = new ArrayList<>();
            for (SOrderDetailDetail.DataBean.OriginUser originUser : originUsers) {
                if (originUser.getOrderStatus() == 4) {
                    originUserList.add(originUser);
                }
            }
            if (originUserList.size() == 1) {
                reqUpdateOrderStatus(originUserList.get(0).getOrderId(), null);
            } else {
                final SelectSendPostionDialog selectUserDialog = new SelectSendPostionDialog(this);
                selectUserDialog.setData(originUserList);
                selectUserDialog.setTitle("选择开始服务的订单");
                selectUserDialog.show();
                selectUserDialog.setConfirmMsg("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unlike mCheckList, this selection is not removed from any list after a
                        // successful update.
                        mCheckOriginList = selectUserDialog.getCheckList();
                        if (mCheckOriginList.size() == 0) {
                            ToastUtil.showShort("未选择任何用户");
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        // Builds the same comma-joined id string as MoreCustomerService.
                        for (int i = 0; i < mCheckOriginList.size(); i++) {
                            sb.append(mCheckOriginList.get(i).getOrderId());
                            if (i != mCheckOriginList.size() - 1) {
                                sb.append(",");
                            }
                        }
                        reqUpdateOrderStatus(sb.toString(), null);
                        selectUserDialog.cancel();
                    }
                });

            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering refresh events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新订单详情
     */
    private void UpdateOrderDetail() {
        // Uses the shared params map, so it reloads the same order as the first detail request.
        NetUtils.getInstance().post(CarAPI.SSERVICE_ORDER_DETAIL, getParamsMap(), nnid, new CommonCallback<SOrderDetailDetail>() {
            @Override
            public void onSuccess(SOrderDetailDetail response) {
                mResponse = response;
                mOrderDetail = response;
            }

            @Override
            public void onError(int error, Exception e, String msg) {

                ToastUtil.showShort(msg);
            }
        });
    }
}
