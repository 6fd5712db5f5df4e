/*
 * Shows the driver's orders in service, fetched from CarAPI.QUERY_DRIVER_ORDER_URL with a search
 * condition chosen in a pop-up selector, inside a pull-to-refresh layout. Each fetch ends in one
 * of three states: the list container with an optional notice, the empty text view, or a tappable
 * network error view. It also updates a count badge that lives in the hosting activity's window.
 * EventBus events either patch the cached mOrderList in place and re-notify the adapter, or
 * schedule an auto refresh one second later. After a non-empty load, the status-2 order with the
 * nearest future service time is stored through WillServiceOrderDao on a pool thread, and an alarm
 * is set ten minutes before it; while scrolling, a sticky header mirrors the nearest section row
 * above the first visible item.
 */
package com.peltemex.driver.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.acitivities.QueryDriverCompletedOrdersActivity;
import com.peltemex.driver.adapter.ServiceListAdapter2;
import com.peltemex.driver.db.WillServiceOrderDao;
import com.peltemex.driver.models.ApplyOrderSuccessPostModel;
import com.peltemex.driver.models.FailOrderApplyModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.IServiceListModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.models.OrderListModel;
import com.peltemex.driver.models.OrderStatusModel;
import com.peltemex.driver.models.ServiceListStick;
import com.peltemex.driver.models.TypeAutoCarPoolModel;
import com.peltemex.driver.models.TypeAutoDriverLineModel;
import com.peltemex.driver.models.WillServiceOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.OrderBaseEvent;
import com.peltemex.driver.service.CoreService;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ThreadManager;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.widget.HlServiceSelectView;
import com.peltemex.driver.views.widget.StickHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the AbsLoadStateFragment hooks buildView, findViews, registerListens, onReLoad and
 * getContentResId; onLoading and onLoadSuccess come from that base class.
 */
public class ServiceOrderListFragment extends AbsLoadStateFragment {
    private static final String TAG = "ServiceOrderListFragment";
    /**
     * Its rows come from mOrderList via notify: view type 1 rows are OrderListModel items, view
     * type 2 opens completed orders, and ServiceListStick section items also appear in getDatas.
     */
    protected ServiceListAdapter2 mOrderAdapter;
    private WillServiceOrderDao mDao;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the orders of the last successful fetch. It is the source for the badge count, the
     * findOrderListModel lookups and the empty-state checks. Its contents are replaced, not the
     * reference, so the adapter keeps receiving the same list object.
     */
    private List<OrderListModel> mOrderList = new ArrayList<>();
    /**
     * The badge is outside this fragment's view tree and is looked up lazily in onResume. Until
     * then it is null and updateServiceOrderCount does nothing.
     */
    private TextView txtServiceOrderCount;
    private ListView mListView;
    private RelativeLayout listContainer;
    private View netErrorEmptyView;
    private TextView txtNotice;
    private TextView emptyView;
    private StickHeaderView stickHeaderView;

    private TextView mSelectTv;
    private ImageView mSelectIv;
    /**
     * Sent as the searchCondition query parameter. The selector event replaces it, and every later
     * reload (retry tap, pull, onReLoad) uses the current value.
     */
    private String mSearchCondition = "0";
    private HlServiceSelectView mHlServiceSelectView;

    private RelativeLayout mSelectRl;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only remindTakePlace uses the DAO, and it uses it on a pool thread.
        mDao = new WillServiceOrderDao();
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.grab_order_list, container, false);
        refreshLayout = viewGroup.findViewById(R.id.refresh_layout);
        listContainer = viewGroup.findViewById(R.id.list_container);

        netErrorEmptyView = viewGroup.findViewById(R.id.net_error_empty_view);
        // Tapping the error view does a full reload that shows the base loading state.
        netErrorEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAllOrder(true, mSearchCondition);
            }
        });
        mListView = viewGroup.findViewById(R.id.list_view);
        // A pull refresh passes isReset false, so the pull-down spinner is the only progress
        // indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestAllOrder(false, mSearchCondition);
            }
        });

        refreshLayout.setOnMultiPurposeListener(multiPurposeListener);
        txtNotice = (TextView) viewGroup.findViewById(R.id.net_title_tv1);
        emptyView = (TextView) viewGroup.findViewById(android.R.id.empty);

        mSelectRl = viewGroup.findViewById(R.id.rl_top_select_container);
        mSelectTv = mSelectRl.findViewById(R.id.tv_top_select_name);
        mSelectIv = mSelectRl.findViewById(R.id.iv_top_select);

        // The empty view starts hidden. All children are then detached and re-added in a fixed
        // order: empty view, notice, list container, error view, selector bar. Later children draw
        // above earlier ones where they overlap.
        updateEmptyViewState(false);
        viewGroup.removeAllViews();
        viewGroup.addView(emptyView);
        // Full-size params with a BELOW rule on txtNotice's id place the refresh layout under the
        // notice, so a visible notice pushes the list down.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, txtNotice.getId());
        refreshLayout.setLayoutParams(params);
        refreshLayout.setEnableOverScrollBounce(false);
        viewGroup.addView(txtNotice);
        viewGroup.addView(listContainer);
        viewGroup.addView(netErrorEmptyView);
        viewGroup.addView(mSelectRl);
        return viewGroup;
    }

    @Override
    protected void findViews(View mView) {
        super.findViews(mView);
        // The first load runs with the loading state, after the base class has found its views.
        requestAllOrder(true, mSearchCondition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateServiceOrderCount();
    }

    @Override
    protected void registerListens() {
        // Paired with unregister in onDestroy; every public onEventMainThread method below is a
        // subscriber.
        EventBus.getDefault().register(this);
        mOrderAdapter = new ServiceListAdapter2(getActivity());
        mListView.setAdapter(mOrderAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 跳转订单详细页
                if (mOrderAdapter.getItemViewType(i) == 1) {
                    OrderListModel orderListModel = (OrderListModel) mOrderAdapter.getItem(i);
                    int status = orderListModel.getStatus();
                    // Only statuses 2, 3, 4, 6 and 15 open the details screen; taps on rows with
                    // other statuses are ignored. The extras carry the order id and the start and
                    // end coordinates.
                    if ((2 == status || 3 == status || 4 == status || 6 == status || 15 == status)) {
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("extra_order_id", orderListModel.getOrderId());
                        intent.putExtra("startLatitude", orderListModel.getStartLatitude());
                        intent.putExtra("startLongitude", orderListModel.getStartLongitude());
                        intent.putExtra("endLatitude", orderListModel.getEndLatitude());
                        intent.putExtra("endLongitude", orderListModel.getEndLongitude());
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        if (7 == status) {
                            getActivity().startActivity(intent);
                        } else {
                            // The request is started through the activity, so result code 2000
                            // reaches the activity's onActivityResult, not this fragment's.
                            getActivity().startActivityForResult(intent, 2000);
                        }
                    }
                } else if (mOrderAdapter.getItemViewType(i) == 2) {
                    Intent intent = new Intent(getActivity(), QueryDriverCompletedOrdersActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        mSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector is built once on first tap and reused. It is given the arrow image,
                // and a choice is applied in the event_service_list_update_pop handler.
                if (mHlServiceSelectView == null) {
                    mHlServiceSelectView = new HlServiceSelectView(getActivity());
                    mHlServiceSelectView.setViewInfo(mSelectIv);
                }
                mHlServiceSelectView.show(mSelectRl);
            }
        });
    }

    /**
     * Only event_service_list_update_pop is acted on, and its payload is cast to SelectItemData.
     * The label and mSearchCondition are updated and a request is sent at once. autoRefresh then
     * shows the spinner, and through the refresh listener it requests again with the same
     * condition.
     */
    public void onEventMainThread(HlEventMsg hlEventMsg) {
        String type = hlEventMsg.getType();
        switch (type) {
            case "event_service_list_update_pop":
                HlServiceSelectView.SelectItemData data = (HlServiceSelectView.SelectItemData) hlEventMsg.getT();
                mSelectTv.setText(data.getName());
                mSearchCondition = data.getType();
                requestAllOrder(false, mSearchCondition);
                refreshLayout.autoRefresh();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is looked up in the activity's decor view because it is not part of this
        // fragment's layout; the lookup happens only once.
        if (txtServiceOrderCount == null) {
            txtServiceOrderCount = (TextView) getActivity().getWindow().getDecorView().findViewById(R.id.txtSercieOrderCount);
        }
        updateServiceOrderCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the runnable after one second on the refresh layout's queue. Each call posts another
     * copy, so repeated calls cause repeated refreshes.
     */
    public void doRefresh() {
        refreshLayout.postDelayed(runnable, 1000);
    }

    /**
     * Hidden when the list is empty. Counts below 10 use size 12 and larger counts use size 10, so
     * two digits fit: 9 orders show "9" at 12 and 12 orders show "12" at 10.
     */
    private void updateServiceOrderCount() {
        if (txtServiceOrderCount == null) {
            return;
        }
        if (mOrderList.isEmpty()) {
            txtServiceOrderCount.setVisibility(View.GONE);
        } else {
            txtServiceOrderCount.setVisibility(View.VISIBLE);
            int size = mOrderList.size();
            if (size < 10) {
                txtServiceOrderCount.setTextSize(12);
            } else {
                txtServiceOrderCount.setTextSize(10);
            }
            txtServiceOrderCount.setText(String.valueOf(size));
        }
    }

    /**
     * Ignores the payload, updates the empty view and badge from the current list, and schedules a
     * reload one second later. The reload hides the empty view again before it requests.
     */
    public void onEventMainThread(OrderDetailModel modell) {
        updateEmptyViewState(!mOrderList.isEmpty());
        updateServiceOrderCount();
        refreshLayout.postDelayed(runnable, 1000);
    }

    /**
     * Patches status and status name in place without a network call. An order that is not in the
     * list changes nothing.
     */
    public void onEventMainThread(OrderStatusModel model) {
        OrderListModel orderListModel = findOrderListModel(model.getOrderId());
        if (orderListModel != null) {
            orderListModel.setStatus(model.getStatus());
            orderListModel.setStatusName(model.getStatusName());
            mOrderAdapter.notify(mOrderList);
        }
        LogUtil.d(TAG, "OrderStatusModel = OrderStatusModel");
    }

    /**
     * Events for orders that are not in the list are dropped before the type check. Only type 2 is
     * handled: it updates the status in place and shows IntentUtil's cancel dialog with the status
     * name.
     */
    public void onEventMainThread(OrderBaseEvent model) {
        OrderListModel orderListModel = findOrderListModel(model.getOrderId());
        if (orderListModel == null) {
            return;
        }
        if (2 == model.getType()) {
            orderListModel.setStatus(model.getStatus());
            orderListModel.setStatusName(model.getStatusName());
            mOrderAdapter.notify(mOrderList);
            IntentUtil.showOrderCancelDialog(getFragmentManager(), model.getStatusName(), false);
        }
    }

    /**
     * Linear scan that returns the first order whose id equals orderId. It returns null when there
     * is no match, including when orderId is null.
     */
    private OrderListModel findOrderListModel(String orderId) {
        OrderListModel orderListModel = null;
        for (OrderListModel model : mOrderList) {
            if (model.getOrderId().equals(orderId)) {
                orderListModel = model;
                break;
            }
        }
        return orderListModel;
    }

    /**
     * A refresh already in progress is finished first so that autoRefresh is asked to start a new
     * one from a stopped state.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.autoRefresh();
        }
    };

    /**
     * Built once and reused for every request, so the same map instance is passed each time.
     */
    private Map<String, String> params = null;

    /**
     * sortable stays 1 and searchCondition is overwritten on each call. For example, after the
     * selector picks type "3", the map holds sortable=1 and searchCondition=3.
     */
    private Map<String, String> getParams(String searchCondition) {
        if (params == null) {
            params = new HashMap<>();
            params.put("sortable", "1");
        }
        params.put("searchCondition", searchCondition);
        return params;
    }

    // 请求列表
    private void requestAllOrder(boolean isReset, String searchCondition) {
        // Only a reset shows the base loading state; pull and selector reloads leave the current
        // content on screen.
        if (isReset) {
            onLoading();
        }
        // Clears the empty view and sticky header before the call, so stale ones do not stay
        // visible while the request is in flight.
        updateEmptyViewState(false);
        hideStickHeader();
        NetUtils.getInstance().get(CarAPI.QUERY_DRIVER_ORDER_URL, getParams(searchCondition), nnid, new CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Without a data key, the list and adapter are cleared and the empty view is
                // shown. An empty or missing orders array also clears the list, adapter and
                // count badge and shows the empty view.
                if (jsonObject.containsKey("data")) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    if (jsonData != null) {
                        List<OrderListModel> order = JSONArray.parseArray(jsonData.getString("orders"), OrderListModel.class);
                        if (order != null && order.size() > 0) {
                            String notice = null;
                            if (jsonData.containsKey("notice")) {
                                notice = jsonData.getString("notice");
                            }
                            showServiceOrderList(order, notice);
                            // The raw orders JSON is cached only for non-empty results, so an
                            // empty response leaves the previous cache in place. A failure to
                            // cache is logged and does not affect the list already shown.
                            try {
                                SharedPreferences sp = Util.getSharedPreferences("allorders");
                                sp.edit().putString("all_orders", jsonData.getString("orders")).apply();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            mOrderList.clear();
                            mOrderAdapter.notify(mOrderList);
                            updateServiceOrderCount();
                            showEmpty(true);
                        }
                    }
                } else {
                    LogUtil.d("  mOrderList.size() :  " + mOrderList.size());
                    mOrderList.clear();
                    mOrderAdapter.notify(mOrderList);
                    showEmpty(true);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex, String response) {
                LogUtil.d(TAG, "get service order list error: " + response);
                refreshLayout.finishRefresh();
                updateEmptyViewState(false);
                showNetErrorView();
                hideStickHeader();
            }
        });
    }

    /**
     * Used for empty and missing-data responses: it stops the spinner and shows or hides the empty
     * view.
     */
    private void showEmpty(boolean empty) {
        refreshLayout.finishRefresh();
        updateEmptyViewState(empty);
        hideStickHeader();
    }

    /**
     * Attaches the scroll listener that drives the sticky header (hideStickHeader removes it),
     * stops the spinner, switches to the data view and shows the notice only when it is non-empty.
     */
    private void showServiceOrderList(List<OrderListModel> orders, String notice) {
        LogUtil.d("StickHeader", "show service order list...");
        mListView.setOnScrollListener(onScrollListener);
        refreshLayout.finishRefresh();
        showDataView();
        if (TextUtils.isEmpty(notice)) {
            txtNotice.setVisibility(View.GONE);
        } else {
            txtNotice.setVisibility(View.VISIBLE);
            txtNotice.setText(notice);
        }
        onLoadSuccess();
        List<OrderBaseEvent> models = new ArrayList<>();
        OrderListModel mainOrderModel = null;
        if (!orders.isEmpty()) {
            long mainTime = Long.MAX_VALUE;
            for (int i = 0; i < orders.size(); i++) {
                // Each order becomes an OrderBaseEvent with type 5 and grab status 5 if canceled
                // or 4 otherwise. All of them are posted together as one List.
                OrderBaseEvent orderBaseEvent = new OrderBaseEvent(orders.get(i).getOrderId(), 5);
                if (orders.get(i).isOrderCanceled()) {
                    orderBaseEvent.setGrabStatus(5);
                } else {
                    orderBaseEvent.setGrabStatus(4);
                }
                models.add(orderBaseEvent);
                // Finds the status-2 order with the smallest positive time to service. With now =
                // 1000, A at 5000 (4000 left) and B at 3000 (2000 left) both at status 2, and C at
                // 2000 at status 3, B wins. Orders already past are skipped, and on a tie the
                // earlier one is kept because the comparison is strict.
                long remind = orders.get(i).getServiceTimestamp() - System.currentTimeMillis();
                if (remind > 0 && remind < mainTime && orders.get(i).getStatus() == 2) {
                    mainOrderModel = orders.get(i);
                    mainTime = remind;
                }
            }
            if (!models.isEmpty()) {
                EventBus.getDefault().post(models);
            }
            if (mainOrderModel != null) {
                remindTakePlace(mainOrderModel);
            }
        }
        // The contents are replaced on the same list object, so the adapter and the lookups see
        // the new orders.
        mOrderList.clear();
        if (orders.isEmpty()) {
            hideStickHeader();
        }

        mOrderList.addAll(orders);
        // Empty state and badge are derived from the final list before the adapter is notified.
        updateEmptyViewState(mOrderList.isEmpty());
        updateServiceOrderCount();
        mOrderAdapter.notify(mOrderList);
    }

    /**
     * The header is created once and appended to the list container, which puts it above the list;
     * later calls only update its data and show it.
     */
    private void showStickHeader(ServiceListStick data) {
        if (stickHeaderView == null) {
            stickHeaderView = new StickHeaderView(getContext());
            listContainer.addView(stickHeaderView);
        }
        stickHeaderView.setData(data);
        stickHeaderView.show();
        LogUtil.d("StickHeader", "show header...");
    }

    /**
     * Also detaches the scroll listener, so scrolling cannot show the header again until
     * showServiceOrderList reattaches it. Before the header exists, this does nothing, not even
     * detaching.
     */
    private void hideStickHeader() {
        if (stickHeaderView != null) {
            stickHeaderView.hide();
            mListView.setOnScrollListener(null);
            LogUtil.d("StickHeader", "hide header...");
        }
    }

    /**
     * The error, empty and data states are switched by visibility; the list container and the
     * error view are never visible together.
     */
    private void showNetErrorView() {
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorEmptyView.setVisibility(View.VISIBLE);
    }

    private void showDataView() {
        listContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        netErrorEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onReLoad() {
        requestAllOrder(true, mSearchCondition);
    }

    private void updateEmptyViewState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on a pool thread because of the DAO calls. queryOrder returns a single stored order. A
     * match on orderId or on shareId updates it with -1, any other order updates it with 0, and an
     * empty store gets an insert.
     */
    private void remindTakePlace(final OrderListModel orderListModel) {
        ThreadManager.getPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                WillServiceOrderModel model = mDao.queryOrder();
                if (model != null) {
                    if (model.orderId.equals(orderListModel.getOrderId()) || model.shareId.equals(orderListModel.getShareId())) {
                        mDao.updateOrder(orderListModel, -1);
                    } else {
                        mDao.updateOrder(orderListModel, 0);
                    }
                } else {
                    mDao.insertOrder(orderListModel);
                }
                // Schedule the reminder 10 minutes before the service time
                final Context activity = getActivity();
                // getActivity may be null by now if the fragment was detached while the task
                // waited; in that case no alarm is set.
                if (activity != null) {
                    Intent intent = new Intent(activity, CoreService.class);
                    intent.setAction(CoreService.ACTION_REMIND_TAKE_PLACE);
                    // The same service intent and request code 0 are used on every call, so cancel
                    // removes the earlier reminder and only one alarm stays set. A service time of
                    // T ms gives a trigger at T - 600000; a time already past fires at once.
                    PendingIntent pendingIntent = PendingIntent.getService(activity, 0, intent, 1);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                    // From KitKat on, set may be delivered late in a batch, so setExact is used to
                    // keep the ten-minute lead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, orderListModel.getServiceTimestamp() - 10 * 60 * 1000, pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, orderListModel.getServiceTimestamp() - 10 * 60 * 1000, pendingIntent);
                    }
                }
            }
        });
    }

    /**
     * Same handling as the OrderDetailModel event: badge, empty view and a reload one second
     * later.
     */
    public void onEventMainThread(TypeAutoCarPoolModel model) {
        updateEmptyViewState(!mOrderList.isEmpty());
        updateServiceOrderCount();
        refreshLayout.postDelayed(runnable, 1000);
    }

    /**
     * Same handling as the OrderDetailModel event.
     */
    public void onEventMainThread(TypeAutoDriverLineModel model) {
        updateEmptyViewState(!mOrderList.isEmpty());
        updateServiceOrderCount();
        refreshLayout.postDelayed(runnable, 1000);
    }

    /**
     * Same handling as the OrderDetailModel event.
     */
    public void onEventMainThread(ApplyOrderSuccessPostModel model) {
        updateEmptyViewState(!mOrderList.isEmpty());
        updateServiceOrderCount();
        refreshLayout.postDelayed(runnable, 1000);
    }

    /**
     * Same handling as the OrderDetailModel event.
     */
    public void onEventMainThread(FailOrderApplyModel model) {
        updateEmptyViewState(!mOrderList.isEmpty());
        updateServiceOrderCount();
        refreshLayout.postDelayed(runnable, 1000);
    }

    /**
     * Gives the base load-state class the list view's id.
     */
    @Override
    protected int getContentResId() {
        return R.id.list_view;
    }

    /**
     * Only the RefreshServiceOrderList string is acted on. While a refresh is running, it only
     * finishes that refresh instead of starting a new one, unlike the delayed runnable.
     */
    public void onEventMainThread(String notify) {
        if ("RefreshServiceOrderList".equals(notify)) {
            if (refreshLayout.getState() != RefreshState.Refreshing) {
                hideStickHeader();
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Shows the section of the row just above the first visible one. With rows [S1, o, o, S2, o,
     * o] and firstVisibleItem 5, pos 4 is an order, so the backward walk stops at index 3 and
     * shows S2. With firstVisibleItem 0 nothing changes.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        private int lastVisibleItemPosition;
        private boolean scrollFlag = false;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int pos = firstVisibleItem - 1;
            if (mOrderAdapter != null && pos >= 0) {
                IServiceListModel item = mOrderAdapter.getItem(pos);
                if (item instanceof ServiceListStick) {
                    showStickHeader((ServiceListStick) item);
                } else {
                    List<IServiceListModel> datas = mOrderAdapter.getDatas();
                    if (datas != null && datas.size() > pos) {
                        for (int i = pos; i >= 0; i--) {
                            IServiceListModel md = datas.get(i);
                            if (md instanceof ServiceListStick) {
                                showStickHeader((ServiceListStick) md);
                                break;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Only onHeaderMoving acts: it hides the sticky header as soon as the state is
     * PullDownToRefresh. The other callbacks are empty.
     */
    private OnMultiPurposeListener multiPurposeListener = new OnMultiPurposeListener() {
        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            if (refreshLayout == null || refreshLayout.getState() != RefreshState.PullDownToRefresh) {
                return;
            }
            hideStickHeader();
        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {
        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        }


    };


}
