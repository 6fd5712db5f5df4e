/*
 * Shows a pushed order offer to a driver and lets them grab or ignore it while a countdown runs.
 * findViews copies the PushOrderEvent arguments into fields, binds the views and requests the
 * order detail. When the detail arrives, the screen is filled, the decision countdown starts, and
 * the income breakdown is queried, plus an AMap driving route when the server sends no quoted
 * route. A grab request, or a later result query, feeds handleGrabOrder, which sets mState to
 * STATE_GRAB_ING, may start a wait countdown and calls finishActivty. mState, mCountDownTask and
 * mGrabOrderModel are shared across these callbacks; onDestroy stops the countdown, posts the last
 * grab result on EventBus and releases the wake lock.
 */
package com.peltemex.driver.fragments;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.GaodePlayRouteActivity;
import com.peltemex.driver.adapter.CarpoolingUserItemAdapter;
import com.peltemex.driver.adapter.NewOrderDetailAddrPointAdapter;
import com.peltemex.driver.adapter.OrderDetailsPeltemexCarAdapter;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CarPoolOrdeIncomeDetailModel;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.GrabOrderResultModel;
import com.peltemex.driver.models.MoreCustomerMessageModel;
import com.peltemex.driver.models.OrderAwardModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.OrderBaseEvent;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.AMapUtil;
import com.peltemex.driver.utils.CountDownTask;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NetworkUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.PowerMangerUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.StringUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.utils.ViewUtil;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.widget.HlFlightDynamicView;
import com.peltemex.driver.views.widget.MyListView;
import com.peltemex.driver.views.widget.NoClickTagLayout;
import com.peltemex.driver.views.widget.SwipeButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GrabOrderDetailFragment extends AbsLoadStateFragment implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Bundle key read in findViews. getArguments() is dereferenced without a check, so the
     * fragment needs an arguments Bundle; the event itself may be missing, and then the order
     * fields keep their defaults.
     */
    public static final String PUSH_ORDER_EVENT = "PushOrderEvent";
    /**
     * Waiting for the driver to decide: the bottom bar can show, the decision countdown starts on
     * detail load, and that countdown's end calls finishActivty.
     */
    public static final int STATE_GRAB_INIT = 1;
    /**
     * Set by handleGrabOrder as soon as any result for this order is accepted; from then on the
     * grab button sends nothing and the first countdown's end is ignored.
     */
    public static final int STATE_GRAB_ING = 2;

    /**
     * Detail-only mode: updateBottomLayoutDisplay keeps the bar hidden, onDestroy skips
     * EventBus.unregister, and the wake lock is neither taken in findViews nor released in
     * onDestroy.
     */
    public static final int STATE_ORDER_DETAI_NORMAL = 3;
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_IS_GRAB = "extra_is_grab";
    private final String TAG = GrabOrderDetailFragment.class.getSimpleName();

    /**
     * Public and read when the view is built, so its value at findViews decides whether the wake
     * lock is taken. Its value when the detail arrives decides whether the decision countdown
     * starts.
     */
    public int mState = STATE_GRAB_INIT;
    /**
     * Length given to the decision CountDownTask, taken from the push event's wait-expired time;
     * it stays 0 when no event is supplied.
     */
    private int mWaitSecs;
    /**
     * Every grab result is compared with this id in handleGrabOrder, and results for any other
     * order are dropped.
     */
    private String orderId;
    private String ProdTypeName;
    private String ServiceTime;
    private String FlyNo;
    private int intime;
    /**
     * Attached to mGrabOrderModel in onDestroy just before that model is posted on EventBus.
     */
    private String pushId;
    private View bottomLayout;
    /**
     * Sent with every detail request; these empty-string defaults are what go out when the
     * arguments carry no push event.
     */
    private String prevOrderId = "";
    private String nextOrderId = "";

    /**
     * Set only by a successful, non-cancelled detail response; until then a tap on txtRoute does
     * nothing.
     */
    private OrderDetailModel ODM;

    private LayoutInflater mInflater;

    private ZLoadingDialog mDialog;

    /**
     * Read only in requestGrabOrder. While it is false, the grab request carries the extra event
     * fields and their JSON snapshot.
     */
    private boolean isGrabBtnAutoClick = false;

    private TextView txtDistantce;   // 司机距离
    private TextView txtName;// 乘客名称
    private TextView orderChannelInfo;

    TextView mCrossCityTagTv; //跨城标签
    HlFlightDynamicView mFlightDynamicView; //航班动态

    private RelativeLayout awardFlowlayRl;
    private TagFlowLayout aWawdFlowLayout;
    private TextView inTimeOrderNotice;
    private TextView incomeOorderPrice;
    private TextView orderPreferential;
    private LinearLayout mUserInfoLl;
    private LinearLayout inconmeOrderPriceLl;


    private TextView txtRoute, txtType, txtDriverDistantce, txtDriverDistantceTime;
    private com.peltemex.driver.views.widget.SwipeButton mGrabOrderCountDown;
    /**
     * startCountDown and startGrabOrderTask both call stop() before replacing this, so only the
     * newest task drives the button text.
     */
    private CountDownTask mCountDownTask;
    /**
     * Last result accepted by handleGrabOrder. onDestroy posts it, and the wait countdown's ticks
     * update its local remaining seconds.
     */
    private GrabOrderResultModel mGrabOrderModel; // 服务器返回的数据实体

    private LatLonPoint mStartPoint;// 起点
    private LatLonPoint mEndPoint;// 终点

    private LinearLayout ll_user;//留言乘客姓名List
    private LinearLayout ll_collapsing;//乘客信息折叠
    private ImageView iv_collapsing;//乘客向下箭头
    /**
     * Pixel height of the first passenger's name and message block, computed in
     * SetGrabOrderDetail; it is used as the folded height of ll_user.
     */
    private int collapsingHeight;//乘客折叠高度
    private View topDivide;
    /**
     * Full measured pixel height of ll_user with every passenger entry; it is the target height
     * when unfolding.
     */
    private int normalHeight;
    /**
     * Shared by both fold handlers. Each click animates and then flips it, so true means the block
     * is currently folded and the next tap unfolds it.
     */
    private boolean collapsing = true; //true  is  需要折叠。 false 不需要折叠

    private RelativeLayout rl_buy;
    private NoClickTagLayout ll_buy_desc;
    private RelativeLayout hlserviceRelayount;
    private MyListView hlservice_listview;
    private OrderDetailsPeltemexCarAdapter orderDetailsPeltemexCarAdapter;
    private RecyclerView mCarpoolingRv;
    private RecyclerView mAddressListRv;
    private TextView mDateHintTv;
    /**
     * Created with the fragment, so initview only attaches them and SetGrabOrderDetail feeds them
     * through update().
     */
    private final NewOrderDetailAddrPointAdapter mAddressAdapter = new NewOrderDetailAddrPointAdapter();
    private final CarpoolingUserItemAdapter mCarpoolingAdapter = new CarpoolingUserItemAdapter();

    /**
     * Replaced on each DriverDistantce call; results come back through onDriveRouteSearched on
     * this fragment.
     */
    private RouteSearch mRouteSearch;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grab_order_new_detail, container, false);
    }

    @Override
    protected int getContentResId() {
        return R.id.scrollView;
    }


    @Override
    protected void findViews(View root) {
        // The push fields are copied before initview, because initview writes ServiceTime and
        // intime into the date and type labels.
        super.findViews(root);

        Bundle bundle = getArguments();
        PushOrderEvent pushOrderEvent = (PushOrderEvent) bundle.getSerializable(PUSH_ORDER_EVENT);
        if (pushOrderEvent != null) {
            mWaitSecs = pushOrderEvent.getWaitExpiredTime();
            orderId = pushOrderEvent.getOrderId();
            ProdTypeName = pushOrderEvent.getProdTypeName();
            ServiceTime = pushOrderEvent.getServiceTime();
            FlyNo = pushOrderEvent.getFlyno();
            intime = pushOrderEvent.getIntime();
            pushId = pushOrderEvent.getPushId();
            prevOrderId = pushOrderEvent.getPrevOrderId();
            nextOrderId = pushOrderEvent.getNextOrderId();
        }
        // initview also creates mDialog. The dialog must exist before show() below and before
        // DissDialog runs in the request callbacks.
        initview(root);

        // With mState at STATE_GRAB_INIT the bar becomes visible here. requestGrabDetail hides it
        // again until a response arrives; without network no request is made, so the bar stays
        // visible.
        updateBottomLayoutDisplay(mState == STATE_GRAB_INIT);

        // Offline, only a toast appears. onReLoad repeats the same request later with the same
        // ids.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // 获取订单详情
            requestGrabDetail(orderId, prevOrderId, nextOrderId);
            mDialog.show();
        } else {
            ToastUtil.showShort("你的网络不给力呀");
        }

        // The screen is kept awake while the driver decides. onDestroy releases the lock if
        // mState is STATE_GRAB_INIT or STATE_GRAB_ING.
        if (mState == STATE_GRAB_INIT) {
            // 唤醒屏幕
            PowerMangerUtil.acquierPowerLock();
        }
    }

    @Override
    protected void registerListens() {
        // These ids reach onClick: txtRoute opens the route screen, btn_detail (the swipe button)
        // grabs, and btn_submit ignores the order.
        this.registerListener(R.id.txtRoute);
        this.registerListener(R.id.btn_detail);
        this.registerListener(R.id.btn_submit);
    }

    public void updateBottomLayoutDisplay(boolean needDisplay) {
        // Both conditions must hold. Example: needDisplay true with mState 2 gives VISIBLE, while
        // needDisplay true with mState 3 gives GONE.
        if (needDisplay && mState != STATE_ORDER_DETAI_NORMAL) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // DissDialog cancels only a showing dialog, and stop() does nothing when no countdown
        // exists, so both work even if the detail never loaded.
        DissDialog();
        stop();

        // Non-null only after handleGrabOrder accepted a result, so ignoring the order, or letting
        // the decision countdown run out before any grab, posts nothing here.
        if (mGrabOrderModel != null) {
            mGrabOrderModel.setPushId(pushId);
            EventBus.getDefault().post(mGrabOrderModel);
        }
        if (mState != STATE_ORDER_DETAI_NORMAL) {
            EventBus.getDefault().unregister(this);
        }
        if (mState == STATE_GRAB_INIT || mState == STATE_GRAB_ING) {
            // 释放唤醒锁
            PowerMangerUtil.releasePowerLock();
        }
    }

    @Override
    protected void onReLoad() {
        // Repeats the detail request with the same three ids. Unlike findViews, it neither shows
        // mDialog nor touches the wake lock.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // 获取订单详情
            requestGrabDetail(orderId, prevOrderId, nextOrderId);
        } else {
            ToastUtil.showShort("你的网络不给力呀");
        }
    }

    public void stop() {
        // The true argument is passed through to CountDownTask.stop unchanged.
        if (mCountDownTask != null) {
            mCountDownTask.stop(true);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // When sound is disabled in settings, any TTS announcement is cut off as the driver
            // acts.
            if (!SettingsPrefHelper.readEnableSound()) {
                TtsManager.getInstantce().stopTTS();
            }
            // Posts TYPE_IGNORE_ORDER for this order, then closes the screen.
            OrderBaseEvent orderBaseEvent = new OrderBaseEvent(orderId, OrderBaseEvent.TYPE_IGNORE_ORDER);
            EventBus.getDefault().post(orderBaseEvent);
            finishActivty();
        } else if (v.getId() == R.id.btn_detail) {
            // Only STATE_GRAB_INIT sends a grab request. Once a result arrives, mState is
            // STATE_GRAB_ING and later presses do nothing. The button stays disabled until a grab
            // callback enables it again.
            if (mState == STATE_GRAB_INIT) {
                requestGrabOrder(orderId);
                if (!SettingsPrefHelper.readEnableSound()) {
                    TtsManager.getInstantce().stopTTS();
                }
                mGrabOrderCountDown.setEnabled(false);
            }
        } else if (v.getId() == R.id.txtRoute) {
            if (ODM != null) {
                Intent intent = new Intent(getActivity(), GaodePlayRouteActivity.class);
                // The whole detail model goes to GaodePlayRouteActivity under the extra key
                // extrat_order_detail.
                intent.putExtra("extrat_order_detail", ODM);
                startActivity(intent);
            }
        }
    }


    /**
     * 请求订单详情，同时带上上一单和下一单的id
     */
    private void requestGrabDetail(String orderId, String prevOrderId, String nextOrderId) {
        // The bar stays hidden during the request. The callbacks show it again on failure or on a
        // non-cancelled success.
        updateBottomLayoutDisplay(false);
        Map<String, String> param = new ParamMap(true)
                .append("orderid", orderId)
                .append("neworder", "1")
                .append("prevOrderId", prevOrderId)
                .append("nextOrderId", nextOrderId)
                .get();

        NetUtils.getInstance().get(CarAPI.QUERY_DRIVER_ORDER_DETAIL_URL, param, nnid, new BaseCallback<BaseDataModel<OrderDetailModel>>() {

            @Override
            public void onSuccess(BaseDataModel<OrderDetailModel> response) {
                OrderDetailModel data = response.getData();
                DissDialog();

                // The dialog is cancelled before this check, so it is dismissed even when the
                // response is dropped. A null body, or a fragment no longer attached, ends the
                // callback here.
                if (null == data || !isAdded() || isDetached()) {
                    return;
                }
                // For a cancelled order, a dialog is shown and an OrderBaseEvent with TYPE_CANCEL_ORDER is
                // posted. No countdown is started and the bottom bar stays hidden.
                if (data.isOrderCanceled()) {
                    IntentUtil.showOrderCancelDialog(getFragmentManager(), data.getStatusName(), true);
                    OrderBaseEvent orderBaseEvent = new OrderBaseEvent(data.getOrderId(), OrderBaseEvent.TYPE_CANCEL_ORDER);
                    EventBus.getDefault().post(orderBaseEvent);
                } else {
                    onLoadSuccess();
                    // The income query is chained here with an empty carpool id, so only orderId
                    // reaches the price endpoint.
                    initIncomerDetails(orderId, "");
                    ODM = data;
                    // With a quoted route, the server's distance and duration texts fill the two
                    // labels directly. Otherwise an asynchronous AMap driving search between the
                    // start and end coordinates fills the same labels later.
                    if (data.isShowQuotePriceRoute()) {
                        // Example: a planned distance of 12.5 renders as 全程约12.5公里, formatted with
                        // the simplified Chinese locale.
                        txtDriverDistantce.setText(String.format(Locale.SIMPLIFIED_CHINESE, "全程约%s公里", data.getServiceDistancePlan()));
                        txtDriverDistantceTime.setText(data.getTimeLenDesc());
                    } else {
                        DriverDistantce(data.getStartLatitude(),
                                data.getStartLongitude(), data.getEndLatitude(), data.getEndLongitude());
                    }
                    // Runs after ODM is stored; it fills every detail view from the same model.
                    SetGrabOrderDetail(data);

                    updateBottomLayoutDisplay(true);

                    // The decision countdown starts only in STATE_GRAB_INIT, so a reload after a
                    // grab result does not start it again.
                    if (mState == STATE_GRAB_INIT) {
                        startCountDown();
                    }
                }
            }

            @Override
            public void onFail(BaseDataModel<OrderDetailModel> response) {
                DissDialog();
                // On failure the bar is shown again, but no countdown starts and ODM stays null,
                // so the route tap stays inactive.
                updateBottomLayoutDisplay(true);
            }
        });
    }

    /**
     * 查询当前抢单状态
     */
    private void requestGrabResult(String orderId, boolean isTimeup) {
        // The grab button is locked while the query is pending and unlocked in both callbacks.
        mGrabOrderCountDown.setEnabled(false);

        Map<String, String> params = new ParamMap()
                .append("orderid", orderId)
                .get();

        NetUtils.getInstance().get(CarAPI.QUERY_GRAB_ORDER_RESULT_URL, params, nnid, new BaseCallback<BaseDataModel<GrabOrderResultModel>>() {
            @Override
            public void onSuccess(BaseDataModel<GrabOrderResultModel> response) {
                GrabOrderResultModel data = response.getData();
                mGrabOrderCountDown.setEnabled(true);
                if (data != null) {
                    handleGrabOrder(data);
                }
            }

            @Override
            public void onFail(BaseDataModel<GrabOrderResultModel> response) {
                // A failure with a body gets this orderId forced onto it. Without a body, a bare
                // model carrying the id is built instead. Either way handleGrabOrder's id check
                // passes, and every branch there ends in finishActivty.
                GrabOrderResultModel data = response.getData();
                mGrabOrderCountDown.setEnabled(true);
                if (data != null) {
                    data.setOrderId(orderId);
                    handleGrabOrder(data);
                } else {
                    GrabOrderResultModel grabOrderResultModel = new GrabOrderResultModel();
                    grabOrderResultModel.setOrderId(orderId);
                    handleGrabOrder(grabOrderResultModel);
                }
            }
        });
    }

    /**
     * 发起抢单请求
     */
    private void requestGrabOrder(final String orderId) {
        ParamMap paramMap = new ParamMap()
                .append("orderid", orderId)
                .append("neworder", "0");

        // While the flag is false, the request also carries orderId in camel case, the device time
        // and the flag, plus eventParam. eventParam is a JSON snapshot of paramMap.get() taken
        // before eventParam is added. Example: for order 42 the snapshot includes orderid 42,
        // neworder 0, orderId 42, currentTime and grabBtnAutoClick false, but not eventParam
        // itself.
        if (!isGrabBtnAutoClick) {
            paramMap.append("orderId", orderId);
            // The pattern gives 24-hour time with seconds, using the device clock and default
            // locale.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            paramMap.append("currentTime", f.format(new Date()));
            paramMap.append("grabBtnAutoClick", "" + isGrabBtnAutoClick);

            String content = JSON.toJSONString(paramMap.get());
            paramMap.append("eventParam", content);
        }

        NetUtils.getInstance().get(CarAPI.GRAB_ORDER_URL, paramMap.get(), nnid, new BaseCallback<BaseDataModel<GrabOrderResultModel>>() {
            @Override
            public void onSuccess(BaseDataModel<GrabOrderResultModel> result) {
                GrabOrderResultModel data = result.getData();
                // A success without a body only enables the button again; state, model and screen
                // stay unchanged.
                mGrabOrderCountDown.setEnabled(true);
                if (data != null) {
                    handleGrabOrder(data);
                }
            }

            @Override
            public void onFail(BaseDataModel<GrabOrderResultModel> result) {
                GrabOrderResultModel data = result.getData();
                mGrabOrderCountDown.setEnabled(true);
                // A missing body, or one without an orderId, is completed with the requested id so
                // handleGrabOrder does not discard it. The result then takes the same branches as
                // a success.
                if (data == null) {
                    data = new GrabOrderResultModel();
                }
                if (TextUtils.isEmpty(data.getOrderId())) {
                    data.setOrderId(orderId);
                }
                handleGrabOrder(data);
            }
        });

    }

    /**
     * 处理抢单的结果，如果有倒计时就展示倒计时
     */
    private void handleGrabOrder(GrabOrderResultModel grabOrderModel) {

        // A result for a different order leaves mState and mGrabOrderModel untouched.
        if (!GrabOrderDetailFragment.this.orderId.equals(grabOrderModel.getOrderId())) {
            return;
        }

        mGrabOrderModel = grabOrderModel;

        // The state moves to STATE_GRAB_ING before branching on the result. From here on, the
        // first countdown's onStop no longer closes the screen, the grab button no longer sends
        // requests, and onDestroy still releases the wake lock.
        mState = STATE_GRAB_ING;
        // Every branch ends in finishActivty. A positive waitSeconds first starts the wait
        // countdown, whatever the code. Example: code 0 with waitSeconds 15 starts a 15-second
        // wait task; code 0 with 0 seconds shows the server message as a toast.
        if (1 != grabOrderModel.getCode()) {
            //失败了
            if (grabOrderModel.getWaitSeconds() > 0) {
                //有秒数，接着进行倒计时
                startGrabOrderTask(grabOrderModel);
                finishActivty();

            } else {
                //没有秒数，提示失败原因
                ToastUtil.showShort(grabOrderModel.getMsg());
                finishActivty();
            }

        } else {
            //成功
            if (grabOrderModel.getWaitSeconds() <= 0) {
                finishActivty();
            } else {
                if (grabOrderModel.getWaitSeconds() > 0) {
                    startGrabOrderTask(grabOrderModel);
                }

                finishActivty();
            }
        }
    }

    /**
     * 开始抢单倒计时
     */
    private void startCountDown() {
        // Any earlier task is stopped first, so only this new one drives the button text.
        stop();
        LogUtil.d(TAG, " mState = " + mState);

        // The decision countdown runs for mWaitSecs from the push event, not for any value in the
        // detail response.
        mCountDownTask = new CountDownTask(mWaitSecs, new CountDownTask.CountDownListener() {
            @Override
            public void onStop(boolean timeUp) {
                // Only in STATE_GRAB_INIT does the end of this countdown close the screen; after a
                // grab result has moved mState on, its end is ignored.
                if (mState == STATE_GRAB_INIT) {
                    finishActivty();
                }
            }

            @Override
            public void onStart(long totalTime) {
                // Reuses onProgress so the full duration is shown before the first tick.
                onProgress(totalTime);

            }

            @Override
            public void onProgress(long remainTime) {
                // getString needs the fragment to be attached, so ticks that arrive after
                // detachment are skipped.
                if (isAdded()) {
                    mGrabOrderCountDown.setText(
                            getString(R.string.count_down_new_order, remainTime));
                }
            }
        });
    }

    /**
     * 抢单中的等待倒计时，结束后查询抢单结果
     */
    private void startGrabOrderTask(final GrabOrderResultModel model) {
        stop();
        LogUtil.d(TAG, " mState = " + mState + "  totalTime " + model.getWaitSeconds());

        // Lasts the server's waitSeconds after a grab attempt and replaces the decision countdown.
        mCountDownTask = new CountDownTask(model.getWaitSeconds(), new CountDownTask.CountDownListener() {
            @Override
            public void onStop(boolean timeUp) {
                LogUtil.d(TAG, " mState = " + mState + "  @@@ startGrabOrderTask ");
                // Acts only when timeUp is false. For a successful grab (code 1) it queries the
                // final result; otherwise it calls finishActivty. A stop with timeUp true does
                // nothing.
                if (!timeUp) {
                    if (1 == model.getCode()) {
                        requestGrabResult(orderId, !timeUp);
                    } else {
                        finishActivty();
                    }
                }
            }

            @Override
            public void onStart(long totalTime) {

                onProgress(totalTime);
            }

            @Override
            public void onProgress(long remainTime) {

                LogUtil.d(TAG, "mGrabOrderModel = " + String.valueOf(mGrabOrderModel));
                // Uses the field rather than model. handleGrabOrder assigns mGrabOrderModel just
                // before starting this task, so at start both point to the same result.
                mGrabOrderModel.incrementLocalRemainSecs();

                if (isAdded()) {
                    // Same attachment guard as the decision countdown, with the
                    // grab_order_wait_singleline format instead.
                    mGrabOrderCountDown.setText(
                            Util.formateWithResId(getActivity(), com.peltemex.driver.R.string.grab_order_wait_singleline, remainTime));
                }
            }
        });
    }


    public void SetGrabOrderDetail(OrderDetailModel od) {
        // A null detail leaves every view as it was.
        if (null == od) {
            return;
        }

        ViewUtil.setTextWithVisibility(mDateHintTv, od.getWaitPoolTime());
        if (!TextUtils.isEmpty(od.getCrossCityStr())) {
            mCrossCityTagTv.setVisibility(View.VISIBLE);
            mCrossCityTagTv.setText(od.getCrossCityStr());
        } else {
            mCrossCityTagTv.setVisibility(View.GONE);
        }

        // The flight or train widget shows only for a non-empty transport number on an order whose
        // shareCar is not 1.
        if (!TextUtils.isEmpty(od.getTranInfo().getTranNO()) && od.getShareCar() != 1) {
            mFlightDynamicView.setVisibility(View.VISIBLE);
            mFlightDynamicView.setData(od.getTranInfo(), od.getDtUrl());

        } else {
            mFlightDynamicView.setVisibility(View.GONE);
        }
        // For intime 1 the driver distance is hidden. Otherwise it shows only when the server sent
        // one; an empty value leaves its visibility unchanged.
        if (od.getIntime() == 1) {
            txtDistantce.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(od.getDriverDistance())) {
                txtDistantce.setVisibility(View.VISIBLE);
                txtDistantce.setText(Util.formateWithResId(HLApplication.getInstance(), R.string.distantce_format, StringUtil.Distance(od.getDriverDistance())));
            }
        }
        // The in-time notice appears only when intime is 1 and the text is non-empty. It is
        // rendered as HTML and also handed to the flight widget.
        if (TextUtils.isEmpty(od.getInTimeOrderNotice()) || od.getIntime() != 1) {
            inTimeOrderNotice.setVisibility(View.GONE);
        } else {
            mFlightDynamicView.setInTimeOrderData(od.getInTimeOrderNotice());
            inTimeOrderNotice.setVisibility(View.VISIBLE);
            inTimeOrderNotice.setText(Html.fromHtml(od.getInTimeOrderNotice()));
        }

        txtRoute.setVisibility(View.VISIBLE);

        // 订单所属 乘客名称
        txtName.setText(od.getCustomName());

        if (!TextUtils.isEmpty(od.getChannel())) {
            orderChannelInfo.setVisibility(View.VISIBLE);
            orderChannelInfo.setText(od.getChannel());
        } else {
            orderChannelInfo.setVisibility(View.GONE);

        }

        // prodType must parse as an integer, or Integer.parseInt throws NumberFormatException.
        // Values other than 1, 2, 5 and 6 leave the type label and divider colour as they were.
        switch (Integer.parseInt(od.getProdType())) {
            case 1:
                txtType.setText("接机");
                topDivide.setBackgroundColor(0xFFF8725D);
                break;
            case 2:
                txtType.setText("送机");
                topDivide.setBackgroundColor(0xFFF7B52C);
                break;
            case 5:
                txtType.setText("接站");
                topDivide.setBackgroundColor(0xFF63B828);
                break;
            case 6:
                txtType.setText("送站");
                topDivide.setBackgroundColor(0xFF43ADD9);
                break;
        }
        mUserInfoLl.setVisibility(View.VISIBLE);
        // Runs after the switch, so a carpool order overrides its label and colour. The
        // single-passenger block is hidden and the carpool list shows the passengers instead.
        if (od.getShareCar() == 1) {
            // 拼车单
            txtType.setText("接站 · 特价拼车");
            topDivide.setBackgroundColor(0xFF63B828);
            mUserInfoLl.setVisibility(View.GONE);
            mCarpoolingAdapter.update(od.getCarPools());
        }
        // A new adapter is built on each call. The section is hidden when the list is null or
        // empty.
        if (null != od.getHlServiceList() && od.getHlServiceList().size() >= 1) {
            hlserviceRelayount.setVisibility(View.VISIBLE);
            orderDetailsPeltemexCarAdapter = new OrderDetailsPeltemexCarAdapter(getActivity(), false);
            hlservice_listview.setAdapter(orderDetailsPeltemexCarAdapter);
            orderDetailsPeltemexCarAdapter.setDatas(od.getHlServiceList());
        } else {
            hlserviceRelayount.setVisibility(View.GONE);
        }

        if (od.isShowSettlePrice()) {
            inconmeOrderPriceLl.setVisibility(View.VISIBLE);
        } else {
            inconmeOrderPriceLl.setVisibility(View.GONE);
        }


        // Tags are bound only when at least one description exists; with purchaseGoods 1 and no
        // descriptions, the section shows without new tags.
        if (od.getPurchaseGoods() == 1) {
            rl_buy.setVisibility(View.VISIBLE);
            //标签
            if (od.getDesc() != null && od.getDesc().size() > 0) {
                final List<String> mDesc = od.getDesc();
                // Each tag is a plain grey TextView with 15 px right padding. NoClickTagLayout
                // displays them.
                ll_buy_desc.setAdapter(new TagAdapter<String>(mDesc) {
                    @Override
                    public View getView(FlowLayout parent, int position, String bean) {
                        TextView view = new TextView(GrabOrderDetailFragment.this.getActivity());
                        view.setText(bean);
                        view.setTextColor(Color.parseColor("#909DA3"));
                        view.setPadding(0, 0, 15, 0);
                        return view;
                    }
                });
            }
        } else {
            rl_buy.setVisibility(View.GONE);
        }



        // 新订单显示订单地址详情，当服务端没有传递详情时使用起点终点
        List<CarpoolingAddDetail> addrDetaillist = od.getAddrDetaillist();
        // Without a server address list, a two-entry list is built from the order's start and end,
        // so the address view still gets a from row and a to row.
        if (addrDetaillist != null && addrDetaillist.size() > 0) {
            mAddressAdapter.update(addrDetaillist);
        } else {
            List<CarpoolingAddDetail> list = new ArrayList<>();
            CarpoolingAddDetail start = new CarpoolingAddDetail();
            start.setPosition(od.getStartPosition());
            start.setAddrDetail(od.getAddrFrom());
            CarpoolingAddDetail end = new CarpoolingAddDetail();
            end.setPosition(od.getEndPosition());
            end.setAddrDetail(od.getAddrTo());
            list.add(start);
            list.add(end);
            mAddressAdapter.update(list);
        }
        // Each user adds a name line and a message line with 4 dp top margins. A 1 px divider goes
        // between users but not after the last one.
        if (od.getUsers() != null && od.getUsers().size() != 0) {
            ll_user.setVisibility(View.VISIBLE);
            List<MoreCustomerMessageModel> users = od.getUsers();
            for (int i = 0; i < users.size(); i++) {
                TextView title = new TextView(getActivity());
                title.setText(users.get(i).getCustomName() + ":");
                title.setTextColor(Color.BLACK);
                title.setTextSize(16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = Util.dip2px(getActivity(), 4);
                ll_user.addView(title, params);
                TextView content = new TextView(getActivity());
                content.setText(users.get(i).getMessage());
                content.setTextColor(getResources().getColor(R.color.txt_color_grey));
                content.setTextSize(16);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.topMargin = Util.dip2px(getActivity(), 4);
                ll_user.addView(content, contentParams);
                if (i != users.size() - 1) {
                    View div = new View(getActivity());
                    div.setBackgroundColor(getResources().getColor(R.color.divide_color));
                    LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    divParams.topMargin = Util.dip2px(getActivity(), 4);
                    ll_user.addView(div, divParams);
                }
                //若乘客大于一个，则需要需要折叠，并且只显示一个乘客的数据。折叠高度的计算
                if (i == 0 && users.size() > 1) {
                    title.measure(0, 0);
                    content.measure(0, 0);
                    collapsingHeight = title.getMeasuredHeight() + ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin
                            + content.getMeasuredHeight() + ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin
                            + ll_user.getPaddingTop() + 4;
                }
            }
            // Folding is set up only for more than one user; a single user's entry stays fully
            // visible with no toggle.
            if (users.size() > 1) {
                setUsersCollapsingEffect();
            }
        } else {
            // With no user list, the order-level message is shown. Only a message longer than 20
            // characters is cut to one line and given the fold toggle. Example: 21 characters
            // folds, 20 does not.
            if (!TextUtils.isEmpty(od.getMessage())) {
                ll_user.setVisibility(View.VISIBLE);
                TextView tv = new TextView(getActivity());
                tv.setText("留言:" + od.getMessage());
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextSize(12);
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvParams.topMargin = Util.dip2px(getActivity(), 4);
                tvParams.bottomMargin = Util.dip2px(getActivity(), 4);
                ll_user.addView(tv, tvParams);
                //若留言长度大于20，可折叠
                if (od.getMessage().length() > 20) {
                    tv.setMaxLines(1);
                    setUserCollapsingEffect(tv);
                }
            } else {
                // With neither users nor a message, both the message area and the toggle are
                // hidden.
                ll_user.setVisibility(View.GONE);
                ll_collapsing.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the message between 1 and 20 lines and turns the arrow to 180 or 0 degrees over 300
     * ms. Because collapsing starts true, the first tap unfolds.
     */
    private void setUserCollapsingEffect(final TextView msg) {
        ll_collapsing.setVisibility(View.VISIBLE);
        ll_collapsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (collapsing) {
                    msg.setMaxLines(20);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_collapsing, "rotation", 180F);
                    objectAnimator.setDuration(300).start();
                } else {
                    msg.setMaxLines(1);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_collapsing, "rotation", 0F);
                    objectAnimator.setDuration(300).start();
                }
                collapsing = !collapsing;
            }
        });
    }

    /**
     * 乘客折叠逻辑。
     */
    private void setUsersCollapsingEffect() {
        // normalHeight comes from an unspecified measure of all entries. The visible height is
        // then pinned to collapsingHeight through new LayoutParams, which the animations below
        // resize.
        ll_collapsing.setVisibility(View.VISIBLE);
        ll_user.measure(0, 0);
        normalHeight = ll_user.getMeasuredHeight();
        ll_user.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsingHeight));
        ll_collapsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (collapsing) {
                    // Unfolding animates the layout height from collapsingHeight to normalHeight,
                    // with requestLayout on each frame, while the arrow turns to 180 degrees. Both
                    // run together for 300 ms.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(collapsingHeight, normalHeight);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.LayoutParams layoutParams = ll_user.getLayoutParams();
                            layoutParams.height = (Integer) animation.getAnimatedValue();
                            ll_user.requestLayout();
                        }
                    });
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_collapsing, "rotation", 180F);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(valueAnimator, objectAnimator);
                    animatorSet.setDuration(300).start();
                } else {
                    // Folding plays the same animation in reverse, back to collapsingHeight, with
                    // the arrow returning to 0 degrees.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(normalHeight, collapsingHeight);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.LayoutParams layoutParams = ll_user.getLayoutParams();
                            layoutParams.height = (Integer) animation.getAnimatedValue();
                            ll_user.requestLayout();
                        }
                    });
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_collapsing, "rotation", 0F);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(valueAnimator, objectAnimator);
                    animatorSet.setDuration(300).start();
                }
                collapsing = !collapsing;
            }
        });
    }

    /**
     * Binds every view that SetGrabOrderDetail and the callbacks use, so it must run before any
     * request is sent.
     */
    public void initview(View root) {

        mCrossCityTagTv = (TextView) root.findViewById(R.id.cross_city_tag_tv);
        mFlightDynamicView = (HlFlightDynamicView) root.findViewById(R.id.flight_dynamic_view);

        txtName = (TextView) root.findViewById(R.id.txtName);//姓名

        orderChannelInfo = (TextView) root.findViewById(R.id.order_channel_info);
        awardFlowlayRl = (RelativeLayout) root.findViewById(R.id.award_flowlay_rl);
        aWawdFlowLayout = (TagFlowLayout) root.findViewById(R.id.awawd_flowlayout);
        inTimeOrderNotice = (TextView) root.findViewById(R.id.inTimeOrderNotice);
        incomeOorderPrice = (TextView) root.findViewById(R.id.income_order_price);
        inconmeOrderPriceLl = (LinearLayout) root.findViewById(R.id.inconmeOrderPriceLl);

        ll_user = (LinearLayout) root.findViewById(R.id.ll_user);

        topDivide = root.findViewById(R.id.topDivide);
        rl_buy = (RelativeLayout) root.findViewById(R.id.rl_buy);
        ll_buy_desc = (NoClickTagLayout) root.findViewById(R.id.ll_buy_desc);
        hlserviceRelayount = (RelativeLayout) root.findViewById(R.id.hlservice_relayount);
        hlservice_listview = (MyListView) root.findViewById(R.id.hlservice_listview);
        orderPreferential = (TextView) root.findViewById(R.id.order_preferential);

        TextView txtTime = (TextView) root.findViewById(R.id.txt_intime);  // 即时还是预约
        TextView txtDate = (TextView) root.findViewById(R.id.txtDate);  // 预约时间


        txtRoute = (TextView) root.findViewById(R.id.txtRoute);
        txtType = (TextView) root.findViewById(R.id.txtType);
        txtDriverDistantce = (TextView) root.findViewById(R.id.txtDriverDistantce);// 总里程
        txtDistantce = (TextView) root.findViewById(R.id.txtDistantce);// 司机距离
        txtDriverDistantceTime = (TextView) root.findViewById(R.id.txtDriverDistantceTime);// 预计用时

        mGrabOrderCountDown = (com.peltemex.driver.views.widget.SwipeButton) root.findViewById(R.id.btn_detail);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        ll_collapsing = (LinearLayout) root.findViewById(R.id.ll_collapsing);
        iv_collapsing = (ImageView) root.findViewById(R.id.iv_collapsing);

        mAddressListRv = (RecyclerView) root.findViewById(R.id.rv_address_list);
        mAddressListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so both lists move with the surrounding scrollView instead of
        // scrolling on their own.
        mAddressListRv.setNestedScrollingEnabled(false);
        mAddressListRv.setAdapter(mAddressAdapter);

        this.mCarpoolingRv = (RecyclerView) root.findViewById(R.id.rv_carpooling_list);
        this.mCarpoolingRv.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.mCarpoolingRv.setNestedScrollingEnabled(false);
        this.mCarpoolingRv.setAdapter(this.mCarpoolingAdapter);
        mUserInfoLl = (LinearLayout) root.findViewById(R.id.ll_user_info);
        mDateHintTv = (TextView) root.findViewById(R.id.txtDateHint);

        // 预约时间
        txtDate.setText(ServiceTime);

        if (intime == 1) {
            txtTime.setTextColor(0xFFFF0000);
            txtTime.setText("即时单");
        } else {
            txtTime.setText("预约单");
        }


        mDialog = new ZLoadingDialog(getActivity());
        mDialog.setMsg("加载中...");
        // initaOrderWard uses mInflater to build the award tags, so it must be set before the
        // income response arrives.
        mInflater = LayoutInflater.from(getActivity());
    }

    /**
     * 取消等待对话框
     */
    public void DissDialog() {
        // Cancels only a showing dialog, so the request callbacks and onDestroy can each call it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * 初始化订单奖励
     */
    public void initaOrderWard(List<OrderAwardModel> list) {
        // A null or empty award list hides both the tag layout and its container.
        if (null == list || list.size() <= 0) {
            aWawdFlowLayout.setVisibility(View.GONE);
            awardFlowlayRl.setVisibility(View.GONE);
        } else {
            aWawdFlowLayout.setVisibility(View.VISIBLE);
            awardFlowlayRl.setVisibility(View.VISIBLE);
            List<String> lists = new ArrayList<>();
            for (OrderAwardModel model : list) {
                // Each award becomes an HTML tag: the description in dark blue, then the amount in
                // orange, followed by an em space (&#8195, U+2003) for separation.
                lists.add("<font color='#1E2D42'>" + model.getAwardDesc() + "</font> <font color='#EF9B14'>" + model.getAwardAmt() + "</font>&#8195");
            }
            aWawdFlowLayout.setAdapter(new TagAdapter<String>(lists) {
                @Override
                public View getView(FlowLayout parent, int position, String bean) {
                    // Each tag is inflated from order_wawd_flowlayout_item, and its HTML is
                    // rendered with Html.fromHtml.
                    TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                    tv.setText(Html.fromHtml(bean));
                    return tv;
                }
            });
        }
    }

    /**
     * 设置车到目的地之间的距离和时间
     */
    private void DriverDistantce(Double slatitude, Double slongitude, Double elatitude, Double elongitude) {
        //根据经纬度去计算两个地址的距离
        mRouteSearch = new RouteSearch(getActivity());
        // A new RouteSearch is created per call. The query is asynchronous, and its answer arrives
        // in onDriveRouteSearched.
        mRouteSearch.setRouteSearchListener(this);
        mStartPoint = new LatLonPoint(slatitude, slongitude);
        mEndPoint = new LatLonPoint(elatitude, elongitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);

        int strategy = 0;

        // PassingPointS is passed as the waypoint list and holds no points here. No avoid areas
        // and an empty avoid-road string go with it.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, strategy, PassingPointS, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);

    }

    private ArrayList<LatLonPoint> PassingPointS = new ArrayList<>();

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Only errorCode 1000 with at least one path updates the labels; any other outcome leaves
        // both labels unchanged. The first path is used, and its distance and duration are cast to
        // int before AMapUtil formats them.
        if (errorCode == 1000) {
            if (null != driveRouteResult && null != driveRouteResult.getPaths() && driveRouteResult.getPaths().size() > 0) {
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                int dis = (int) drivePath.getDistance();
                int dur = (int) drivePath.getDuration();
                txtDriverDistantce.setVisibility(View.VISIBLE);
                txtDriverDistantce.setText("全程约" + AMapUtil.getFriendlyLength(dis));
                txtDriverDistantceTime.setText("需" + AMapUtil.getFriendlyTime(dur) + "（最快路线)");
            }
        }
    }


    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * 获取订单收益详情
     */
    public void initIncomerDetails(String orderId, String orderCarpoolId) {
        // Only non-empty ids are put in the map, so the empty carpool id passed from
        // requestGrabDetail is left out.
        Map<String, String> paramMap = new HashMap<>();

        if (!TextUtils.isEmpty(orderId)) {
            paramMap.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(orderCarpoolId)) {
            paramMap.put("orderCarpoolId", orderCarpoolId);
        }
        NetUtils.getInstance().post(CarAPI.QUERY_PRICE_DETAIL, paramMap, nnid, new CommonCallback<CarPoolOrdeIncomeDetailModel>() {
            @Override
            public void onSuccess(CarPoolOrdeIncomeDetailModel response) {
                // A missing response or data object ends here without touching the income views.
                if (response == null || response.getData() == null) return;
                // An empty total keeps the current price text.
                if (!TextUtils.isEmpty(response.getData().getTotalPrice())) {
                    incomeOorderPrice.setText(response.getData().getTotalPrice());
                }
                initaOrderWard(response.getData().getOrderAwardList());
                // The preferential tag appears only when a name is present. Its background is a
                // rounded rectangle with radius 10 and a 1 px stroke, with stroke and fill both in
                // paramColor.
                if (response.getData().getOrderDesc() != null && !TextUtils.isEmpty(response.getData().getOrderDesc().getParamName())) {
                    orderPreferential.setText(response.getData().getOrderDesc().getParamName());
                    orderPreferential.setVisibility(View.VISIBLE);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(10);
                    gradientDrawable.setStroke(1, response.getData().getOrderDesc().getParamColor());
                    gradientDrawable.setColor(response.getData().getOrderDesc().getParamColor());
                    orderPreferential.setBackgroundDrawable(gradientDrawable);
                } else {
                    orderPreferential.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int ecode, Exception ev, String message) {

            }
        });
    }
}
