/*
 * Keeps the driver's list of incoming orders and the empty-state panel that shows whether the
 * driver is online and how auto-grab is set up. The list mixes directly pushed orders
 * (PushOrderEvent) with carpool offers (CarpoolNewOrderModel), and both arrive as EventBus events.
 * Pushed orders are de-duplicated, then counted down once a second by TimeHandler, which starts
 * grab requests, times entries out and drops expired ones. Carpool message ids are turned into
 * offers through a network query, read aloud through TtsManager, and dropped after their wait time
 * by a scheduler thread. Grab results from callbacks or events all end in handleGrabOrder, and
 * onDestroy tears down the timers, the bus registration and the power lock.
 */
package com.peltemex.driver.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.ActivityGrabOrderCombDetail;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.adapter.NewOrderAdapter;
import com.peltemex.driver.bonuspool.ActivityBonus;
import com.peltemex.driver.db.CarpoolOrderPushDao;
import com.peltemex.driver.huolicarpooling.GrabPackOrderActivity;
import com.peltemex.driver.huolicarpooling.SNewOrderDetailActivity;
import com.peltemex.driver.leftmenu.divierinfo.UpdateAutoGrabModel;
import com.peltemex.driver.manager.ThreadManager;
import com.peltemex.driver.manager.TtsManager;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.CarpoolNewOrderModel;
import com.peltemex.driver.models.GrabGroupOrderModel;
import com.peltemex.driver.models.GrabOrderResultModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.ListenModel;
import com.peltemex.driver.models.NewOrderModel;
import com.peltemex.driver.models.OnlineStatusEvent;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.QueryAutoGrabModel;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.OrderBaseEvent;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.PowerMangerUtil;
import com.peltemex.driver.utils.RedDotManager;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SortUtils;
import com.peltemex.driver.utils.StringUtil;
import com.peltemex.driver.utils.ToastCommom;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * registerListens reads rl_pool_order and mListView, so findViews must have run before it. Every
 * onEventMainThread method is delivered by EventBus on the main thread, which is the thread
 * TimeHandler also runs on.
 */
public class NewOrderListFragment extends AbstractFragment {
    /**
     * Newest entries are inserted at index 0. Each element is either a PushOrderEvent or a
     * CarpoolNewOrderModel, and TimeHandler casts every non-carpool entry to PushOrderEvent. The
     * list is handed to the adapter at construction, and code that changes it then calls
     * notifyDataSetChanged.
     */
    private List<NewOrderModel> mPushOrderEvents = new ArrayList<>();
    private TextView timeSetting, placeSetting, unlimitedSetting, orderSetting,
            weekSetting, sameDay, combOrderSetting, listenStatusText, listenHintText;
    /**
     * Maps a server setting code to the label shown for it. setInfo looks the code up here, and
     * all five maps are filled by initOrderSetTingHashMap.
     */
    HashMap<String, String> orderSettingHashmap = new HashMap<String, String>();
    HashMap<String, String> unlimitedSettingHashmap = new HashMap<String, String>();
    HashMap<String, String> placeSettingHashMap = new HashMap<String, String>();
    /**
     * 自动听单是否打开
     */
    private boolean isAutoGrabOrderOn;

    private ZAlertDialog zAlertDialog;
    private RelativeLayout rl_pool_order;
    private RelativeLayout empty_rl;
    private LinearLayout emptyLl;
    private LinearLayout empty_ll_details;

    private View grab_status_ll;
    private TextView grab_status;
    private TextView emptyView;
    private ListView mListView;
    /**
     * Created on the first pushed order by startCountDown. After that it is only reset, never
     * replaced.
     */
    private TimeHandler mTimeHandler;
    private ImageView listenStatusImg;
    /**
     * Every network call made from this fragment passes this same tag to NetUtils.
     */
    public String nnid = hashCode() + getClass().getSimpleName();
    protected NewOrderAdapter mOrderAdapter;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_order, container, false);
    }

    @Override
    protected void findViews(View baseView) {

        // The maps must be filled before updateEmptyView below, because that call can render the
        // saved auto-grab settings through setInfo.
        initOrderSetTingHashMap();
        combOrderSetting = baseView.findViewById(R.id.combOrderSetting);
        mListView = baseView.findViewById(android.R.id.list);
        empty_rl = baseView.findViewById(R.id.empty_rl);
        emptyView = baseView.findViewById(android.R.id.empty);
        emptyLl = baseView.findViewById(R.id.empty_ll);
        grab_status = baseView.findViewById(R.id.grab_status);
        empty_ll_details = baseView.findViewById(R.id.empty_ll_details);
        grab_status_ll = baseView.findViewById(R.id.grab_status_ll);
        /**
         * 自动听单设置
         */
        weekSetting = baseView.findViewById(R.id.weekSetting);
        timeSetting = baseView.findViewById(R.id.timeSetting);
        placeSetting = baseView.findViewById(R.id.placeSetting);
        unlimitedSetting = baseView.findViewById(R.id.unlimitedSetting);
        orderSetting = baseView.findViewById(R.id.orderSetting);
        sameDay = baseView.findViewById(R.id.order_auto_same_day_Setting);

        listenStatusImg = baseView.findViewById(R.id.listen_status_img);
        listenStatusText = baseView.findViewById(R.id.listen_status_text);
        listenHintText = baseView.findViewById(R.id.listen_hint_text);
        rl_pool_order = baseView.findViewById(R.id.rl_pool_order);

        mOrderAdapter = new NewOrderAdapter(getActivity(), mPushOrderEvents);
        mListView.setAdapter(mOrderAdapter);
        // While the adapter has no rows, the ListView shows empty_rl in place of the list.
        mListView.setEmptyView(empty_rl);
        updateEmptyView();

        zAlertDialog = new ZAlertDialog(getContext());
        zAlertDialog.setCancelMsg("取消", zAlertDialogListener);
        zAlertDialog.setConfirmMsg("确定", zAlertDialogListener);

        // Only shows the dialog when the driver is offline and a reminder text is stored.
        checkShouldShowOnlineRemindDialog();
    }

    /**
     * sameDaySettingHashMap and combOrderSettingHashMap are declared further down, but field
     * initializers run at construction, so they already exist when this method runs.
     */
    public void initOrderSetTingHashMap() {
        orderSettingHashmap.put("round_trip_only", "只往返推荐订单");
        orderSettingHashmap.put("cmn_location", "只常驻地范围订单");
        orderSettingHashmap.put("all", "往返推荐和常驻地单都抢");

        placeSettingHashMap.put("5", "常驻地直线范围5KM");
        placeSettingHashMap.put("8", "常驻地直线8KM");
        placeSettingHashMap.put("12", "常驻地直线范围12KM");

        unlimitedSettingHashmap.put("all", "不限");
        unlimitedSettingHashmap.put("air_only", "仅机场");
        unlimitedSettingHashmap.put("train_only", "仅高铁");

        sameDaySettingHashMap.put("1", "抢当天");
        sameDaySettingHashMap.put("0", "不抢当天");
        combOrderSettingHashMap.put("1", "接受(默认)");
        combOrderSettingHashMap.put("0", "不接受");
    }

    private HashMap<String, String> sameDaySettingHashMap = new HashMap<String, String>();
    private HashMap<String, String> combOrderSettingHashMap = new HashMap<String, String>();

    /**
     * Renders the auto-grab settings that were saved as JSON in preferences. An empty string does
     * nothing, so the labels keep their previous text.
     */
    private void GetOrderSetting(String readAutoOrderSet) {
        if (!TextUtils.isEmpty(readAutoOrderSet)) {
            QueryAutoGrabModel autoGrabModel = new Gson().fromJson(readAutoOrderSet, QueryAutoGrabModel.class);

            // Fields are only rendered if at least one of the seven is set. Otherwise the else
            // branch marks six labels as not set and leaves the combined-order label as it was.
            if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_weekly()) || !TextUtils.isEmpty(autoGrabModel.getData().getGrab_time())
                    || !TextUtils.isEmpty(autoGrabModel.getData().getGrab_address_km()) || !TextUtils.isEmpty(autoGrabModel.getData().getGrab_type())
                    || !TextUtils.isEmpty(autoGrabModel.getData().getGrab_order_type()) || !TextUtils.isEmpty(autoGrabModel.getData().getGrab_group_order())
                    || !TextUtils.isEmpty(autoGrabModel.getData().getToday_flag())) {
                // 设置 weekDays
                if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_weekly())) {
                    String weekDaysSettingStr = autoGrabModel.getData().getGrab_weekly();
                    String[] weekDays = getResources().getStringArray(R.array.autograbweeksetting);
                    StringBuffer weekDaysStrBuffer = new StringBuffer();
                    // Digits are read one character at a time, so each weekday code must be one
                    // digit. For "3,1,5" the digits "315" become indices [2,0,4], which sort to
                    // [0,2,4] and are joined as weekDays[0],weekDays[2],weekDays[4].
                    if (weekDaysSettingStr.contains(",")) {
                        String weekDayDigits = weekDaysSettingStr.replaceAll(",", "");
                        int[] arr = new int[weekDayDigits.length()];
                        for (int i = 0; i < weekDayDigits.length(); i++) {
                            arr[i] = Integer.parseInt(String.valueOf(weekDayDigits.charAt(i))) - 1;
                        }
                        arr = SortUtils.insertSort(arr);
                        for (int i = 0; i < arr.length; i++) {
                            if (i == arr.length - 1) {
                                weekDaysStrBuffer.append(weekDays[arr[i]]);
                            } else {
                                weekDaysStrBuffer.append(weekDays[arr[i]] + ",");
                            }
                        }
                        weekSetting.setText(weekDaysStrBuffer.toString());
                    } else {
                        // A value with no comma is only shown if it is a single digit. Any longer
                        // value leaves weekSetting unchanged.
                        if (autoGrabModel.getData().getGrab_weekly().length() == 1) {
                            weekSetting.setText(weekDays[Integer.parseInt(autoGrabModel.getData().getGrab_weekly()) - 1]);
                        }
                    }
                } else {
                    weekSetting.setText("未设置");
                }

                //设置 抢单时间
                if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_time())) {
                    timeSetting.setText(StringUtil.GabTimeSetting(autoGrabModel.getData().getGrab_time()));
                } else {
                    timeSetting.setText("未设置");
                }

                // 设置多少公里以内的订单
                if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_address_km())) {
                    setInfo(placeSetting, placeSettingHashMap, autoGrabModel.getData().getGrab_address_km());
                } else {
                    placeSetting.setText("未设置");
                }
                // 设置抢单类型 往返推荐
                if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_order_type())) {
                    setInfo(orderSetting, orderSettingHashmap, autoGrabModel.getData().getGrab_order_type());
                } else {
                    orderSetting.setText("未设置");
                }
                //抢不限单量
                if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_type())) {
                    setInfo(unlimitedSetting, unlimitedSettingHashmap, autoGrabModel.getData().getGrab_type());
                } else {
                    unlimitedSetting.setText("未设置");
                }

                //设置是否抢当天的订单
                if (!TextUtils.isEmpty(autoGrabModel.getData().getToday_flag())) {
                    setInfo(sameDay, sameDaySettingHashMap, autoGrabModel.getData().getToday_flag());
                } else {
                    sameDay.setText("未设置");
                }
                //接受组合单订单
                if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_group_order())) {
                    setInfo(combOrderSetting, combOrderSettingHashMap, autoGrabModel.getData().getGrab_group_order());
                } else {
                    // An empty combined-order setting shows as accepted rather than "未设置", unlike
                    // every other field.
                    combOrderSetting.setText("接受");
                }


            } else {
                weekSetting.setText("未设置");
                timeSetting.setText("未设置");
                placeSetting.setText("未设置");
                unlimitedSetting.setText("未设置");
                orderSetting.setText("未设置");
                sameDay.setText("未设置");
            }

        }

    }

    /**
     * 设置textView 的转换文字
     */
    public void setInfo(TextView textView, HashMap<String, String> labels, String key) {
        // A code that is not in the map gives null from labels.get, and that null is passed
        // straight to setText.
        textView.setText(labels.get(key));

    }

    private void checkShouldShowOnlineRemindDialog() {
        if (!SettingsPrefHelper.readEnableOnline()) {
            final String remindMsg = SettingsPrefHelper.readOnlineRemind();
            if (!TextUtils.isEmpty(remindMsg)) {
                zAlertDialog.setMsg(remindMsg);
                zAlertDialog.show();
            }
        }
    }

    private void queryUnfinishedOrder() {
        // Reads the stored message ids off the main thread. Each id is posted as a String event
        // and handled by onEventMainThread(String), which fetches that offer's details again.
        ThreadManager.getPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List<String> unfinishedMessageIds = CarpoolOrderPushDao.getInstance().query();
                for (String messageId : unfinishedMessageIds) {
                    EventBus.getDefault().post(messageId);
                }
            }
        });
    }

    @Override
    protected void registerListens() {
        // Sticky registration delivers any sticky event that is already posted, such as a
        // PushOrderEvent, as soon as this call runs. That is why removePushOrderEvent also clears
        // the sticky copy.
        EventBus.getDefault().registerSticky(this);
        rl_pool_order.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewOrderModel item = mOrderAdapter.getItem(position);
                if (item instanceof PushOrderEvent) {
                    PushOrderEvent pushOrder = (PushOrderEvent) item;
                    // Only pushed orders whose grab has not started react to a tap. A tap on an
                    // entry that is requesting, waiting, won or lost is ignored.
                    if (pushOrder.getGrabType() == 0) {//未开始抢单
                        // An entry is a combined order when it has both a main detail and a
                        // matched detail. Combined orders open their own screen with both order
                        // ids and the push data.
                        if (pushOrder.getOrderDetail() != null && pushOrder.getMatchOrderDetail() != null) {
                            //调起组合单界面
                            Intent intent = new Intent(getActivity(), ActivityGrabOrderCombDetail.class);
                            intent.putExtra("orderId", pushOrder.getOrderDetail().getOrderId());
                            intent.putExtra("macthId", pushOrder.getMatchOrderDetail().getOrderId());
                            intent.putExtra("mWaitSecs", pushOrder.getWaitExpiredTime());
                            intent.putExtra("pushId", pushOrder.getPushId());
                            intent.putExtra("pushOrder", pushOrder);
                            getActivity().startActivity(intent);
                        } else {
                            //非组合单进入详情界面
                            Bundle args = new Bundle();
                            args.putSerializable("PushOrderEvent", pushOrder);
                            openActivity(GrabOrderDetailFragment.class, args);
                        }
                    }
                } else {
                    // Any entry that is not a PushOrderEvent is taken to be a carpool offer.
                    final CarpoolNewOrderModel data = (CarpoolNewOrderModel) item;
                    queryCarpoolOrder(data);
                }
            }
        });

        // This runs after registration so that the message ids it replays reach
        // onEventMainThread(String).
        queryUnfinishedOrder();
    }

    private void queryCarpoolOrder(final CarpoolNewOrderModel data) {
        CarpoolNewOrderModel.DataBean bean = data.getData();
        Map<String, String> param = new HashMap<>();
        param.put("orderId", bean.getOrderId());
        // Sends the order id to the server before opening any screen. The detail screen only opens
        // on success.
        NetUtils.getInstance().post(CarAPI.PREVIOUS_CARPOOL_ORDER, param, nnid, new CommonCallback<CommonBean>(true, getActivity()) {
            @Override
            public void onSuccess(CommonBean dataBean) {
                Intent intent;
                // Pack orders (packOrder 1) open the pack screen with their order id list. Every
                // other value opens the single-order detail.
                if (bean.getPackOrder() == 1) {
                    intent = new Intent(getActivity(), GrabPackOrderActivity.class);
                    intent.putExtra("orderIds",bean.getOrderIds());
                    intent.putExtra("data",bean);
                } else {
                    intent = new Intent(getActivity(), SNewOrderDetailActivity.class);
                    intent.putExtra("data", bean);
                }
                startActivity(intent);
            }

            @Override
            public void onError(int statusCode, Exception error, String msg) {
                ToastUtil.showShort(msg);
                // Status 6 also drops the tapped offer from the list. Any other error only shows
                // the toast.
                if (6 == statusCode) {
                    mPushOrderEvents.remove(data);
                    mOrderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 空View 按钮服务检测
     */
    private void updateEmptyView() {
        // This is null before findViews has run, so the method does nothing then.
        if (null != emptyView) {
            boolean enable = SettingsPrefHelper.readEnableOnline();
            if (enable) {
                emptyLl.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // When online, the auto-grab status and settings are refreshed from the cached
                // user info.
                getGrabInfo();
            } else {
                // When offline, the panel switches to the offline look. emptyView is hidden in
                // both branches.
                toggleListenStatus(false);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(StateChangeBaseEvent state) {
        int servState = state.getType();
        // Only state types 2 and 3 re-check the online panel. Every other type is ignored.
        if (servState == 2 ||
                servState == 3) {
            updateEmptyView();
        }
    }
    /**
     * A pushed order switches the enclosing ViewPager, if there is one, to its first page so the
     * list becomes visible.
     */
    public void onEventMainThread(PushOrderEvent orderEvent) {
        if (getView() != null) {
            ViewParent parent = getView().getParent();
            if (parent instanceof ViewPager) {
                ((ViewPager) parent).setCurrentItem(0);
            }
        }
        boolean isExist = false;
        NewOrderModel orderEvent1;
        // An order id that is already listed as a PushOrderEvent is dropped, so a sticky
        // redelivery or a repeated push adds nothing.
        for (int i = mPushOrderEvents.size() - 1; i >= 0; i--) {
            orderEvent1 = mPushOrderEvents.get(i);
            if (orderEvent1 instanceof PushOrderEvent &&
                    ((PushOrderEvent) orderEvent1).getOrderId().equals(orderEvent.getOrderId())) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            return;
        }
        mPushOrderEvents.add(0, orderEvent); // 接到广播
        mOrderAdapter.notifyDataSetChanged();
        // Starts the countdown or widens it to the new order's wait time. The wake lock taken next
        // is released when the countdown ends, when the handler stops, or in onDestroy.
        startCountDown();
        PowerMangerUtil.acquierPowerLock();
    }

    /***
     * 处理拼车推送
     *
     * @param messageId
     */
    public void onEventMainThread(String messageId) {
        // Other String events travel on the same bus type. The refresh marker and null are ignored
        // here so they do not trigger a detail query.
        if (messageId == null || "RefreshServiceOrderList".equals(messageId)) {
            return;
        }

        Logger.d("查询messageId %s 订单详情", messageId);
        Map<String, String> param = new HashMap<>();
        param.put("messageId", messageId);
        // Unlike pushed orders, carpool offers are not checked for duplicates. Each successful
        // answer inserts a new entry at the top.
        NetUtils.getInstance().post(CarAPI.CarpoolNewOrderDetail, param, nnid, new CommonCallback<CarpoolNewOrderModel>() {
            @Override
            public void onSuccess(CarpoolNewOrderModel carpoolNewOrderModel) {
                //小红点需求
                RedDotManager.getInstance().update(carpoolNewOrderModel);

                mPushOrderEvents.add(0, carpoolNewOrderModel); // 接到广播
                mOrderAdapter.notifyDataSetChanged();

                // Queues the spoken summary before the removal timer starts. The expiry is
                // scheduled after waitTime seconds, so an offer with waitTime 30 leaves the list
                // 30 s after this answer arrives.
                playVoice(carpoolNewOrderModel);
                //等待时间到了从列表移除
                enqueueTimeout(carpoolNewOrderModel.getData().getWaitTime(), carpoolNewOrderModel);

            }

            @Override
            public void onError(int statusCode, Exception error, String msg) {
                // A failed detail query only prints the stack trace, and the offer is never
                // listed.
                error.printStackTrace();
            }
        });
    }


    /**
     * 失效订单从列表中移除
     *
     * @param bean
     */
    public void onEventMainThread(CarpoolNewOrderModel.DataBean bean) {
        if (null != bean) {
            // The loop walks backwards so removing the current index does not skip the next entry.
            // Every carpool entry with a matching order id is removed.
            for (int i = mPushOrderEvents.size() - 1; i >= 0; i--) {
                NewOrderModel orderModel = mPushOrderEvents.get(i);
                if (orderModel instanceof CarpoolNewOrderModel) {
                    CarpoolNewOrderModel model = (CarpoolNewOrderModel) orderModel;
                    if (model.getData().getOrderId().equals(bean.getOrderId())) {
                        mPushOrderEvents.remove(model);
                        mOrderAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * 新订单抢单成功
     *
     * @param msg
     */
    public void onEventMainThread(HlEventMsg msg) {


        // Only the new-order-success type is handled. Every other message type falls through.
        switch (msg.getType()) {

            case "event_order_new_success":
                final String successOrderId = (String) msg.getT();

                LogUtil.d(" successOrderId  : " + successOrderId);
                PushOrderEvent pushEvent = null;
                boolean isExist = false;
                NewOrderModel orderEvent1;
                for (int i = mPushOrderEvents.size() - 1; i >= 0; i--) {
                    orderEvent1 = mPushOrderEvents.get(i);
                    if (orderEvent1 instanceof PushOrderEvent) {
                        pushEvent = (PushOrderEvent) orderEvent1;
                        // Combined orders are skipped. pushEvent keeps the last entry checked, but
                        // the break at a match makes it the matching entry whenever isExist is
                        // true.
                        if (pushEvent.getMatchOrderDetail() != null && pushEvent.getOrderDetail() != null) {
                            //组合单不处理

                        } else {
                            //非组合单
                            if (pushEvent.getOrderId().equals(successOrderId)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                }

                if (true == isExist && pushEvent != null) {
                    mPushOrderEvents.remove(pushEvent);
                    mOrderAdapter.notifyDataSetChanged();
                    // Sends a fire-and-forget query for the grab result, since there is no
                    // callback and no reply is read here.
                    requestGrabResult(successOrderId);
                }
                break;
        }


    }


    /**
     * This POSTs with a null callback. TimeHandler has its own GET version of the same query that
     * does handle the answer.
     */
    private void requestGrabResult(String orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("orderid", orderId);
        NetUtils.getInstance().post(CarAPI.QUERY_GRAB_ORDER_RESULT_URL, param, nnid, null);
    }

    /**
     * The single scheduler thread times carpool entries in due order and hands each removal to the
     * main thread. If the fragment is detached, the entry is still removed, but the adapter is not
     * notified.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private void enqueueTimeout(int second, final CarpoolNewOrderModel data) {
        // A detail answer that arrives after onDestroy finds the executor shut down.
        if (executor.isShutdown()) {
            return;
        }
        // 使用定时器 去掉过期的推送
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread only times the wait. The list change is posted to the main
                // looper, so the list is only touched on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.d("准备移除服务时间%s订单", data.getData().getServiceTime());
                            // Entries may already be gone, for example after an error-6 tap or an
                            // invalidation event, so removal only happens when the same object is
                            // still listed.
                            if (mPushOrderEvents.contains(data)) {
                                Logger.d("移除服务时间%s订单", data.getData().getServiceTime());
                                mPushOrderEvents.remove(data);
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    mOrderAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, second, TimeUnit.SECONDS);
    }

    /**
     * 播放语音
     *
     * @param model
     */
    private void playVoice(CarpoolNewOrderModel model) {
        // Builds one spoken sentence: product type and service time, then seats needed (for
        // example "需2座" when shareCar is 1 and customerNum is 2) or no seat sharing, then the
        // route, then the driver's income. The subsidy description and amount are only appended
        // when present.
        CarpoolNewOrderModel.DataBean bean = model.getData();
        StringBuilder sb = new StringBuilder();
        sb.append("拼车")
                .append(bean.getProdTypeName())
                .append("时间").append(bean.getServiceTime());
        if (bean.getShareCar() == 1) {
            sb.append(String.format("需%s座", bean.getCustomerNum()));
        } else {
            sb.append("不拼座");
        }
        sb.append("从").append(bean.getStartPosition()).append("到")
                .append(bean.getEndPosition())
                .append(String.format("此单收入%s元", bean.getDriverPrice()));

        if (!TextUtils.isEmpty(bean.getSubsidyDesc())) {//增加说明
            sb.append(bean.getSubsidyDesc());
        }
        if (bean.getSubsidyPrice() != 0) { //补贴钱数
            sb.append(bean.getSubsidyPrice()).append("元");
        }
        // The text is queued under the order id.
        TtsManager.TtsModel ttsModel = new TtsManager.TtsModel(bean.getOrderId(), sb.toString());
        TtsManager.getInstantce().putTtsModel(ttsModel);
    }

    /**
     * Matches on push id rather than order id. A result whose push id is not listed is ignored.
     */
    public void onEventMainThread(GrabOrderResultModel grabOrderResultModel) {
        PushOrderEvent pushOrderEvent = null;
        NewOrderModel mNewOrderModel;
        for (int i = 0; i < mPushOrderEvents.size(); i++) {
            mNewOrderModel = mPushOrderEvents.get(i);
            if (mNewOrderModel instanceof PushOrderEvent
                    && ((PushOrderEvent) mNewOrderModel).getPushId().equals(grabOrderResultModel.getPushId())) {
                pushOrderEvent = (PushOrderEvent) mNewOrderModel;
                break;
            }
        }

        if (pushOrderEvent != null) {
            // A failed grab with waitSeconds > 0 becomes grabType 6 with a fresh countdown of
            // remainSecs. A failed grab with no wait becomes 5, which handleGrabOrder removes.
            if (1 != grabOrderResultModel.getCode()) {
                if (grabOrderResultModel.getWaitSeconds() > 0) {
                    pushOrderEvent.setExpireSeconds(grabOrderResultModel.getRemainSecs());
                    pushOrderEvent.resetLocalTime();
                    pushOrderEvent.setGrabType(6);
                    pushOrderEvent.setFailsMsg(grabOrderResultModel.getMsg());
                } else {
                    pushOrderEvent.setGrabType(5);
                    pushOrderEvent.setFailsMsg(grabOrderResultModel.getMsg());
                }
            } else {
                // A successful grab with no wait becomes 4, which is final. A positive wait
                // becomes 2, restarting the local timer with remainSecs.
                if (grabOrderResultModel.getWaitSeconds() <= 0) {
                    pushOrderEvent.setGrabType(4);
                } else if (grabOrderResultModel.getWaitSeconds() > 0) {
                    pushOrderEvent.setExpireSeconds(grabOrderResultModel.getRemainSecs());
                    pushOrderEvent.resetLocalTime();
                    pushOrderEvent.setGrabType(2);

                }
            }
            // Types 2 and 6 keep the entry and restart the countdown. Types 4 and 5 remove it.
            handleGrabOrder(pushOrderEvent);
        }
    }

    public void onEventMainThread(OrderBaseEvent event) {
        int type = event.getType();
        if (1 == type || 2 == type) {
            // Matches are collected first and removed afterwards, because removing inside the
            // forward loop would shift the indices still being scanned.
            List<PushOrderEvent> pushList = new ArrayList<>();
            for (int i = 0; i < mPushOrderEvents.size(); i++) {
                NewOrderModel model = mPushOrderEvents.get(i);
                if (model instanceof PushOrderEvent) {
                    PushOrderEvent pushOrderEvent = (PushOrderEvent) model;
                    if (pushOrderEvent.getOrderId().equals(event.getOrderId())) {
                        pushList.add(pushOrderEvent);
                    }
                }
            }
            for (int i = 0; i < pushList.size(); i++) {
                removePushOrderEvent(pushList.get(i));
            }
            mOrderAdapter.notifyDataSetChanged();

            // Type 2 removes the entry like type 1 does and also shows the cancellation dialog
            // with the status name.
            if (2 == type) {
                IntentUtil.showOrderCancelDialog(getFragmentManager(), event.getStatusName(), false);
            }

        } else {
            // Types 3 and 4 only toggle the playing flag of the first entry with that order id.
            // Any other type, or an unknown order id, changes nothing.
            PushOrderEvent pushOrderEvent = findPushOrderEvent(event.getOrderId());
            if (pushOrderEvent == null) {
                return;
            }
            if (3 == type) {
                pushOrderEvent.setPlaying(true);
                mOrderAdapter.notifyDataSetChanged();

            } else if (4 == type) {
                pushOrderEvent.setPlaying(false);
                mOrderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles a batch of order events at once. Every listed PushOrderEvent whose order id appears
     * in the batch is marked 4 and removed.
     */
    public void onEventMainThread(ArrayList<OrderBaseEvent> events) {
        if (events != null && !events.isEmpty()) {
            List<PushOrderEvent> pushList = new ArrayList<>();
            for (int i = 0; i < mPushOrderEvents.size(); i++) {
                if (mPushOrderEvents.get(i) instanceof PushOrderEvent) {
                    PushOrderEvent evt = (PushOrderEvent) mPushOrderEvents.get(i);
                    for (int j = 0; j < events.size(); j++) {
                        OrderBaseEvent event = events.get(j);
                        if (evt.getOrderId().equals(event.getOrderId())) {
                            // These entries are removed directly, not through handleGrabOrder, so
                            // no success speech, detail event or service list refresh happens for
                            // them.
                            evt.setGrabType(4);
                            pushList.add(evt);
                            break;
                        }
                    }
                }
            }

            if (!pushList.isEmpty()) {
                for (int i = 0; i < pushList.size(); i++) {
                    removePushOrderEvent(pushList.get(i));
                }
                mOrderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Codes 1 and 0 switch the auto-grab labels. Any other code leaves them as they are but still
     * re-applies the listening state below.
     */
    public void onEventMainThread(UpdateAutoGrabModel updateAutoGrabModel) {
        if (updateAutoGrabModel != null) {
            if (updateAutoGrabModel.getCode() == 1) {
                isAutoGrabOrderOn = true;
                grab_status.setText("(已打开)");
                empty_ll_details.setVisibility(View.VISIBLE);

            } else if (updateAutoGrabModel.getCode() == 0) {
                isAutoGrabOrderOn = false;
                grab_status.setText("(关闭)");
                empty_ll_details.setVisibility(View.GONE);

            }
            LogUtil.d(" SettingsPrefHelper.readEnableOnline() : " + SettingsPrefHelper.readEnableOnline());
            // Re-applies the online or offline look from the stored preference, so the panel
            // matches the current online state and not the event.
            toggleListenStatus(SettingsPrefHelper.readEnableOnline());
        }
    }

    /**
     * When listening, the details row follows isAutoGrabOrderOn, so callers that change that flag
     * should do so before calling this.
     */
    private void toggleListenStatus(boolean isListen) {
        if (isListen) {
            listenStatusImg.setImageResource(R.drawable.ic_listen_on);
            listenStatusText.setText("听单中");
            grab_status_ll.setVisibility(View.VISIBLE);
            listenStatusText.setTextColor(Color.parseColor("#FFAF43"));
            listenHintText.setVisibility(View.GONE);
            empty_ll_details.setVisibility(isAutoGrabOrderOn ? View.VISIBLE : View.GONE);
            // This can overwrite the visibility set just above, because getGrabInfo applies the
            // cached user info and hides the auto-grab views for carpool-only drivers.
            getGrabInfo();
        } else {
            listenStatusImg.setImageResource(R.drawable.ic_listen_off);
            listenStatusText.setText("您已下线");
            empty_ll_details.setVisibility(View.GONE);
            grab_status_ll.setVisibility(View.GONE);
            listenStatusText.setTextColor(Color.parseColor("#C1C1D0"));
            listenHintText.setVisibility(View.VISIBLE);
        }

    }

    public void onEventMainThread(ListenModel listenModel) {
        toggleListenStatus(listenModel.isListen());
    }

    public void onEventMainThread(QueryAutoGrabModel autoGrabModel) {
        // Same rendering as GetOrderSetting, but from an event model. An absent data object is not
        // checked here, and the combined-order label is never updated by this path.
        if (TextUtils.isEmpty(autoGrabModel.getData().getGrab_weekly()) && TextUtils.isEmpty(autoGrabModel.getData().getGrab_time())
                && TextUtils.isEmpty(autoGrabModel.getData().getGrab_address_km()) && TextUtils.isEmpty(autoGrabModel.getData().getGrab_type())
                && TextUtils.isEmpty(autoGrabModel.getData().getGrab_order_type()) && TextUtils.isEmpty(autoGrabModel.getData().getGrab_group_order())
                && TextUtils.isEmpty(autoGrabModel.getData().getToday_flag())) {
            weekSetting.setText("未设置");
            timeSetting.setText("未设置");
            placeSetting.setText("未设置");
            unlimitedSetting.setText("未设置");
            orderSetting.setText("未设置");
            sameDay.setText("未设置");
        } else {
            // 设置 weekDays
            if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_weekly())) {
                String weekDaysSettingStr = autoGrabModel.getData().getGrab_weekly();
                String[] weekDays = getResources().getStringArray(R.array.autograbweeksetting);
                StringBuffer weekDaysStrBuffer = new StringBuffer();
                // Same digit parsing as GetOrderSetting. For example, "7,2" becomes indices [6,1],
                // sorted to [1,6].
                if (weekDaysSettingStr.contains(",")) {
                    String weekDayDigits = weekDaysSettingStr.replaceAll(",", "");
                    int[] arr = new int[weekDayDigits.length()];
                    for (int i = 0; i < weekDayDigits.length(); i++) {
                        arr[i] = Integer.parseInt(String.valueOf(weekDayDigits.charAt(i))) - 1;
                    }
                    arr = SortUtils.insertSort(arr);
                    for (int i = 0; i < arr.length; i++) {
                        if (i == arr.length - 1) {
                            weekDaysStrBuffer.append(weekDays[arr[i]]);
                        } else {
                            weekDaysStrBuffer.append(weekDays[arr[i]] + ",");
                        }
                    }
                    weekSetting.setText(weekDaysStrBuffer.toString());
                } else {
                    if (autoGrabModel.getData().getGrab_weekly().length() == 1) {
                        weekSetting.setText(weekDays[Integer.parseInt(autoGrabModel.getData().getGrab_weekly()) - 1]);
                    }
                }
            } else {
                weekSetting.setText("未设置");
            }

            //设置 抢单时间
            if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_time())) {
                timeSetting.setText(StringUtil.GabTimeSetting(autoGrabModel.getData().getGrab_time()));
            } else {
                timeSetting.setText("未设置");
            }

            // 设置多少公里以内的订单
            if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_address_km())) {
                setInfo(placeSetting, placeSettingHashMap, autoGrabModel.getData().getGrab_address_km());
            } else {
                placeSetting.setText("未设置");
            }
            // 设置抢单类型 往返推荐
            if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_order_type())) {
                setInfo(orderSetting, orderSettingHashmap, autoGrabModel.getData().getGrab_order_type());
            } else {
                orderSetting.setText("未设置");
            }
            //抢不限单量
            if (!TextUtils.isEmpty(autoGrabModel.getData().getGrab_type())) {
                setInfo(unlimitedSetting, unlimitedSettingHashmap, autoGrabModel.getData().getGrab_type());
            } else {
                unlimitedSetting.setText("未设置");
            }
            //设置是否抢当天的订单
            if (!TextUtils.isEmpty(autoGrabModel.getData().getToday_flag())) {
                setInfo(sameDay, sameDaySettingHashMap, autoGrabModel.getData().getToday_flag());
            } else {
                sameDay.setText("未设置");
            }
        }
    }


    /**
     * Returns the first PushOrderEvent with this order id. An empty id returns null without
     * scanning the list.
     */
    private PushOrderEvent findPushOrderEvent(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        for (int i = 0; i < mPushOrderEvents.size(); i++) {
            NewOrderModel model = mPushOrderEvents.get(i);
            if (model instanceof PushOrderEvent) {
                PushOrderEvent pushOrderEvent = (PushOrderEvent) model;
                if (orderId.equals(pushOrderEvent.getOrderId())) {
                    return pushOrderEvent;
                }
            }
        }
        return null;
    }

    /**
     * Returns whether the entry was in the list. The caller notifies the adapter.
     */
    private boolean removePushOrderEvent(PushOrderEvent pushOrderEvent) {
        if (pushOrderEvent == null) {
            return false;
        }

        // Removes the sticky copy so a later sticky registration does not bring the same push
        // back.
        EventBus.getDefault().removeStickyEvent(pushOrderEvent);
        return mPushOrderEvents.remove(pushOrderEvent);
    }

    /**
     * While a countdown is running, reset only widens currTime to the longest wait. Once it has
     * stopped, reset starts it again.
     */
    private void startCountDown() {
        if (mTimeHandler == null) {
            mTimeHandler = new TimeHandler(this);
            mTimeHandler.start();

        } else {
            mTimeHandler.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending removal timers are cancelled by shutdownNow. Any carpool answer that arrives
        // later is stopped in enqueueTimeout by the shutdown check.
        mPushOrderEvents.clear();
        executor.shutdownNow();
        EventBus.getDefault().unregister(this);
        if (null != mTimeHandler) {
            mTimeHandler.stop();
        }
        // The lock is also released by mTimeHandler.stop above. Calling it here covers the case
        // where no handler was ever created.
        PowerMangerUtil.releasePowerLock();
    }

    /**
     * Types 4 and 5 end the grab and remove the entry. Types 2 and 6 keep the entry and its new
     * countdown. Any other type only refreshes the adapter.
     */
    private void handleGrabOrder(PushOrderEvent pushOrderEvent) {
        switch (pushOrderEvent.getGrabType()) {
            case 4:
                // 抢单成功
                IntentUtil.startCoreSerivce("action_put_tts", "抢单成功");
                // The won order is posted as an OrderDetailModel. The cast on the next call
                // requires that this fragment is hosted by HomeActivity.
                OrderDetailModel detailModel = new OrderDetailModel(pushOrderEvent);
                EventBus.getDefault().post(detailModel);
                // 刷新服务订单列表
                ((HomeActivity) getActivity()).refreshServiceOrderList();

                removePushOrderEvent(pushOrderEvent);
                break;

            // A failed grab speaks the failure, shows the server message as a toast, and removes
            // the entry.
            case 5:
                // 抢单失败
                IntentUtil.startCoreSerivce("action_more_tts", "抢单失败");
                ToastCommom.createToastConfig().ToastShow(HLApplication.getInstance(), pushOrderEvent.getFailsMsg());
                removePushOrderEvent(pushOrderEvent);
                break;

            // Waiting states make sure the countdown is running so the new expire time is ticked
            // down.
            case 2:
            case 6:
                // 继续等待抢单结果
                startCountDown();
                break;
        }
        mOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Only the carpool bonus button is handled here. Other view ids are left to the superclass.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            /**
             * 拼车红包按钮
             */
            case R.id.rl_pool_order:
                startActivity(new Intent(getActivity(), ActivityBonus.class));
                break;

        }

    }

    /**
     * Nothing is changed when no user info is cached yet.
     */
    public void getGrabInfo() {
        UserInfoModel mUserModel = HLApplication.getInstance().getUserInfoModel();
        if (mUserModel == null) {
            return;
        }
        if (mUserModel.getAutoGrab() == 1) { //1表示自动听单开启
            isAutoGrabOrderOn = true;
            grab_status.setText("(已打开)");
            empty_ll_details.setVisibility(View.VISIBLE);
            // Only when auto-grab is on are the saved settings read from preferences and rendered.
            GetOrderSetting(SettingsPrefHelper.readAutoOrderSet());

        } else if (mUserModel.getAutoGrab() == 0) {
            isAutoGrabOrderOn = false;
            grab_status.setText("(关闭)");
            empty_ll_details.setVisibility(View.GONE);

        }
        // Carpool-only drivers (carpoolType 1) never see the auto-grab status or settings,
        // whatever autoGrab holds.
        if (mUserModel.getCarpoolType() == 1) {//只做拼车
            grab_status.setVisibility(View.GONE);
            empty_ll_details.setVisibility(View.GONE);
            grab_status_ll.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener zAlertDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Confirming posts an OnlineStatusEvent. Either button closes the dialog.
            if (view.getId() == R.id.tv_alert_confirm) {
                OnlineStatusEvent event = new OnlineStatusEvent();
                EventBus.getDefault().post(event);
            }
            zAlertDialog.cancel();
        }
    };

    /**
     * 抢单倒计时handler
     */
    private class TimeHandler extends Handler {

        /**
         * TimeHandler is bound to the thread that created it, which is the thread that handled the
         * first PushOrderEvent. It sends itself this message once a second until currTime runs
         * out.
         */
        private static final int MSG_TIME_COUNT_DOWN = 1;

        private WeakReference<NewOrderListFragment> weakRef;
        /**
         * Remaining ticks of the whole countdown. It is set to the longest wait among pushed
         * orders and forced to -1 when the list empties.
         */
        private int currTime;

        public TimeHandler(NewOrderListFragment fragment) {
            weakRef = new WeakReference<>(fragment);
        }

        /**
         * Runs the first tick at once rather than after a second.
         */
        public void start() {
            computeMaxTime();
            sendEmptyMessage(MSG_TIME_COUNT_DOWN);
        }

        /**
         * This also drops any pending tick. The weak reference is cleared even though the handler
         * reads the outer list directly.
         */
        public void stop() {
            this.removeCallbacksAndMessages(null);
            weakRef.clear();
            PowerMangerUtil.releasePowerLock();
        }

        public void reset() {
            if (currTime > 0) {
                computeMaxTime();
            } else {
                start();
            }
        }

        /**
         * Carpool entries are skipped. For pushed orders with wait times 30, 45 and 20, currTime
         * becomes 45, so ticking stops after about 45 seconds unless reset widens it.
         */
        private void computeMaxTime() {
            int maxTime = 0;
            /* 取最大倒计时 */
            NewOrderModel model;
            for (int i = 0; i < mPushOrderEvents.size(); i++) {
                model = mPushOrderEvents.get(i);
                if (model instanceof PushOrderEvent) {
                    int waitExpiredTime = ((PushOrderEvent) model).getWaitExpiredTime();
                    if (waitExpiredTime > maxTime) {
                        maxTime = waitExpiredTime;
                    }
                }
            }
            currTime = maxTime;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each tick also advances each pushed order's own local timer below. currTime only
            // decides whether another tick is scheduled.
            currTime--;

            List<PushOrderEvent> timeOutList = new ArrayList<>();
            // The loop walks backwards, because handleGrabOrder may remove the current entry when
            // a grab times out.
            for (int i = mPushOrderEvents.size() - 1; i >= 0; i--) {
                if ((mPushOrderEvents.get(i) instanceof CarpoolNewOrderModel)) {
                    //拼车不进行处理
                    continue;
                }
                PushOrderEvent pushEvent = (PushOrderEvent) mPushOrderEvents.get(i);
                pushEvent.incrementLocalTime();

                // The checks are ordered: an expired entry is only collected, a timed-out one
                // fails as type 5, and only an entry that is neither is checked for starting its
                // grab request.
                if (pushEvent.isExpired()) {
                    timeOutList.add(pushEvent); // 完成倒计时

                } else if (pushEvent.isTimeOut()) {
                    // time out one order
                    LogUtil.d("NewOrderListFragment", "超时订单(时间到了)");
                    pushEvent.setGrabType(5);
                    handleGrabOrder(pushEvent);

                } else if (pushEvent.isRequest()) {  // 是否开始抢单
                    // Type 1 marks the request as sent, which the tap handler treats as started.
                    pushEvent.setGrabType(1);
                    LogUtil.d("NewOrderListFragment", "NewOrderListFragment");
                    // Combined orders query the group result with both ids. Others query the
                    // single-order result.
                    if (pushEvent.getOrderDetail() != null && pushEvent.getMatchOrderDetail() != null) {
                        requestGrabCombOrder(pushEvent.getOrderDetail().getOrderId(), pushEvent.getMatchOrderDetail().getOrderId(), pushEvent);
                    } else {
                        requestGrabResult(pushEvent);
                    }
                }
            }

            // Expired entries are removed after the scan so the scan's indices stay valid.
            if (!timeOutList.isEmpty()) {
                // handle timeout list
                for (int i = 0; i < timeOutList.size(); i++) {
                    removePushOrderEvent(timeOutList.get(i));
                }
            }

            if (mPushOrderEvents.isEmpty()) {
                this.currTime = -1;
            }

            mOrderAdapter.notifyDataSetChanged();

            // With no ticks left, or an empty list, no further tick is queued and the wake lock is
            // released.
            if (currTime > 0) {
                this.sendEmptyMessageDelayed(MSG_TIME_COUNT_DOWN, 1000);
            } else {
                PowerMangerUtil.releasePowerLock();
            }
        }

        /**
         * 普通订单查询抢单结果
         *
         * @param pushOrderEvent
         */
        private void requestGrabResult(final PushOrderEvent pushOrderEvent) {
            Map<String, String> params = new ParamMap()
                    .append("orderid", pushOrderEvent.getOrderId())
                    .get();
            // Both success and failure responses carry a result model and are handled the same
            // way. A response without data makes requireNonNull throw instead of updating the
            // entry.
            NetUtils.getInstance().get(CarAPI.QUERY_GRAB_ORDER_RESULT_URL, params, nnid, new BaseCallback<BaseDataModel<GrabOrderResultModel>>() {
                @Override
                public void onSuccess(BaseDataModel<GrabOrderResultModel> response) {
                    GrabOrderResultModel grabOrderResultModel = Objects.requireNonNull(response.getData());
                    handleGrabOrderInternal(pushOrderEvent, grabOrderResultModel);
                }

                @Override
                public void onFail(BaseDataModel<GrabOrderResultModel> response) {
                    GrabOrderResultModel grabOrderResultModel = Objects.requireNonNull(response.getData());
                    handleGrabOrderInternal(pushOrderEvent, grabOrderResultModel);
                }
            });
        }

        /**
         * Code 1 with a positive wait becomes type 2 with that many seconds on a reset local
         * timer. For example, a wait of 10 gives a 10 s expiry. Code 1 with no wait is type 4, and
         * any other code is type 5.
         */
        private void handleGrabOrderInternal(PushOrderEvent pushOrderEvent, GrabOrderResultModel grabOrderResultModel) {
            if (grabOrderResultModel.getCode() == 1) {
                if (grabOrderResultModel.getWaitSeconds() > 0) {
                    pushOrderEvent.setGrabType(2);
                    pushOrderEvent.setExpireSeconds(grabOrderResultModel.getWaitSeconds());
                    pushOrderEvent.resetLocalTime();
                } else {
                    pushOrderEvent.setGrabType(4);
                }
            } else {
                pushOrderEvent.setGrabType(5);
            }
            handleGrabOrder(pushOrderEvent);
        }


        /**
         * 抢单查询
         *
         * @param pushOrderEvent
         */
        private void requestGrabCombOrder(String orderId, String matchOrderId, final PushOrderEvent pushOrderEvent) {
            // Blank ids are left out of the request rather than sent empty.
            Map<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(orderId)) {
                param.put("orderId", orderId);
            }
            if (!TextUtils.isEmpty(matchOrderId)) {
                param.put("matchOrderId", matchOrderId);
            }

            NetUtils.getInstance().post(CarAPI.GRAB_GROUP_RESULT, param, nnid, new CommonCallback<GrabGroupOrderModel>() {
                @Override
                public void onSuccess(GrabGroupOrderModel grabGroupOrderModel) {
                    if (grabGroupOrderModel != null) {
                        GrabOrderResultModel grabOrderResultModel = new GrabOrderResultModel();
                        grabOrderResultModel.setCode(grabGroupOrderModel.getCode());
                        // Combined grabs never wait, so their result maps straight to success
                        // (code 1) or failure.
                        grabOrderResultModel.setWaitSeconds(0);
                        handleGrabOrderInternal(pushOrderEvent, grabOrderResultModel);
                    }
                }

                @Override
                public void onError(int statusCode, Exception error, String msg) {
                    // The HTTP status code is used as the result code, so a status of 1 would
                    // count as success. The error message is kept for the failure toast.
                    GrabOrderResultModel grabOrderResultModel = new GrabOrderResultModel();
                    grabOrderResultModel.setCode(statusCode);
                    grabOrderResultModel.setWaitSeconds(0);
                    pushOrderEvent.setFailsMsg(msg);
                    handleGrabOrderInternal(pushOrderEvent, grabOrderResultModel);
                }
            });
        }
    }
}
