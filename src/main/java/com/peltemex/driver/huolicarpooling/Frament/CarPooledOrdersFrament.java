/*
 * Lists pooled orders from the server in a pull-to-refresh RecyclerView and counts down the orders
 * that are being grabbed. requestAllOrder fetches page 0 and passes the orders to updateList. When
 * the list is not empty, it starts or resets TimeHandler. TimeHandler ticks once a second until
 * its counter runs out; an item with no remaining seconds is removed and its grab result is
 * queried, and that query reloads the list. EventBus refresh events go through doRefresh, which
 * schedules an autoRefresh that ends up in requestAllOrder again. onDestroy unregisters from
 * EventBus, cancels requests tagged nnid and stops the handler.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.OrderPoolAdapter2;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.FailOrderApplyModel;
import com.peltemex.driver.models.OrderPoolListDataModel;
import com.peltemex.driver.models.OrderPoolListGrabResultModel;
import com.peltemex.driver.models.OrderPoolListModel;
import com.peltemex.driver.models.PooledGrabResultModel;
import com.peltemex.driver.models.PooledOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ParamMap;
import com.peltemex.driver.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CarPooledOrdersFrament extends AbstractFragment {

    public static final String cancelPooledOrders ="CarPooledOrdersFrament";


    private SmartRefreshLayout refreshLayout;
    protected OrderPoolAdapter2 mOrderAdapter;
    private RecyclerView recyclerView;
    private RecyclerViewUtil recyclerViewUtil;

    /**
     * Created on the first successful non-empty load and reused after that; it is null before that
     * load and after onDestroy.
     */
    private TimeHandler mTimeHandler;



    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_pooled_orders_list, container, false);

    }

    @Override
    protected void findViews(View parent) {

        refreshLayout = (SmartRefreshLayout) parent.findViewById(R.id.refreshLayout);
        recyclerView = parent.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerViewUtil = new RecyclerViewUtil(getContext(), recyclerView, R.layout.carpool_empty_view);
        // Shows the empty layout before the first response arrives.
        recyclerViewUtil.setRecyclerViewEmpty();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestAllOrder();
            }
        });

        // Registered here and unregistered in onDestroy, so refresh events are handled from view
        // creation until the fragment is destroyed.
        EventBus.getDefault().register(this);
        requestAllOrder();

    }

    @Override
    protected void registerListens() {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only requests posted with the nnid tag are cancelled; the grab-result post in the
        // grab-result event handler uses its own tag.
        OkHttpUtils.getInstance().cancelTag(nnid);

        if(null != mTimeHandler){
            mTimeHandler.stop();
            mTimeHandler = null;
        }
    }

    /**
     * 启动倒计时。
     *
     */
    private void startCountDown() {
        // The first non-empty load starts a tick loop; later loads only recompute the counter if a
        // loop is running, or start a new one if it has ended (see reset).
        if (mTimeHandler == null) {
            mTimeHandler = new TimeHandler();
            mTimeHandler.start();
        } else {
            mTimeHandler.reset();
        }
    }


    private class TimeHandler extends Handler {
        private static final int MSG_TIME_COUNT_DOWN = 1;
        private int totalTime;
        /**
         * Number of ticks left before the loop stops rescheduling itself.
         */
        private int currTime;
        /**
         * True when the last tick found time left and queued another tick; reset and the list
         * callbacks read it to tell whether a loop is pending.
         */
        public boolean needCountDown = false;

        public void start() {
            computeMaxTime();
            sendEmptyMessage(MSG_TIME_COUNT_DOWN);
        }

        public void stop(){
            removeCallbacksAndMessages(null);
        }

        /**
         * A running loop keeps its queued message and only gets a new counter; an ended loop is
         * restarted, which sends an immediate tick.
         */
        public void reset(){
            if(needCountDown){
                computeMaxTime();
            }else{
                start();
            }
        }

        /**
         * Sets the counter to the largest remaining seconds among grabbing items (grabberFlag >
         * 0). Example: grabbing items with 5 and 12 seconds give 12, and no grabbing items give 0.
         * A null data list leaves the counter unchanged.
         */
        private void computeMaxTime() {
            List<OrderPoolListModel> data = mOrderAdapter.getData();

            if(null != data) {
                int maxTime = 0;

                for (int i = 0; i < data.size(); i++) {
                    OrderPoolListModel item = data.get(i);
                    if (item.getGrabberFlag() > 0) {
                        //抢单中
                        if (item.getRemainSecs() > maxTime) {
                            maxTime = item.getRemainSecs();
                        }
                    }
                }

                currTime = maxTime;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Example with currTime 2: the first tick sets 1 and reschedules, the second sets 0
            // and reschedules, and the third finds 0, leaves needCountDown false and ends the
            // loop.
            needCountDown = false;
            if(msg.what == MSG_TIME_COUNT_DOWN){
                if(currTime > 0){
                    currTime --;
                    needCountDown = true;
                }
            }

            // The item scan runs on every tick, including the final one that does not reschedule.
            List<OrderPoolListModel> data = mOrderAdapter.getData();
            if(null != data) {
                for (int i = 0; i < data.size(); i++) {
                    OrderPoolListModel item = data.get(i);
                    if (item.getGrabberFlag() > 0) {
                        //抢单中
                        if (item.getRemainSecs() <=  0) {
                            //结束倒计时,查询抢单结果
                            requestGrabResult(item);
                            // Removing shifts later items down one index, and i-- makes the loop
                            // look again at the index just vacated so no item is skipped.
                            data.remove(item);
                            i--;
                        } else {

                            // Called once per tick for each grabbing item that still has seconds
                            // left.
                            item.incrementLocalRemainSecs();
                        }
                    }

                }

            }
            // Called once after all removals, so the list redraws once per tick.
            mOrderAdapter.notifyDataSetChanged();

            if(needCountDown){
                // Queues the next tick one second (1000 ms) later.
                sendEmptyMessageDelayed(MSG_TIME_COUNT_DOWN, DateUtils.SECOND_IN_MILLIS);
            }
        }
    }


    private void updateList(List<OrderPoolListModel> data) {
        // A null or empty result switches to the empty layout and does not touch the existing
        // adapter.
        if (null == data || data.isEmpty()) {
            recyclerViewUtil.setRecyclerViewEmpty();
        } else {
            // The adapter is created once, then attached again and given each new list on every
            // non-empty load.
            if (null == mOrderAdapter) {
                mOrderAdapter = new OrderPoolAdapter2(getContext(), R.layout.item_order_pool, data);
            }

            recyclerView.setAdapter(mOrderAdapter);
            mOrderAdapter.setData(data);

        }

    }

    private void requestAllOrder() {


        // Always requests page 0; no later pages are fetched.
        Map<String, String> requestParam = new ParamMap().append("pageindex","0").get();


        NetUtils.getInstance().post(CarAPI.QUERY_POOlEDORDER, requestParam, nnid, new BaseCallback<BaseDataModel<OrderPoolListDataModel>>() {


            @Override
            public void onSuccess(BaseDataModel<OrderPoolListDataModel> model) {

                // A response without a data body throws NullPointerException here, before the
                // refresh indicator is stopped.
                List<OrderPoolListModel> data = Objects.requireNonNull(model.getData()).getOrders();
                refreshLayout.finishRefresh();

                updateList(data);

                if(null != data && !data.isEmpty()) {

                    // Runs after updateList has created the adapter, which computeMaxTime reads.
                    startCountDown();
                }

            }

            @Override
            public void onFail(BaseDataModel<OrderPoolListDataModel> model) {
                refreshLayout.finishRefresh();
                // On failure a running loop keeps going with a recomputed counter; the list is
                // emptied only if a handler exists and no countdown is pending.
                if(null != mTimeHandler) {
                    mTimeHandler.reset();
                }

                if(null != mTimeHandler && !mTimeHandler.needCountDown) {
                    updateList(null);
                }

            }
        });
    }

    public void onEventMainThread(PooledOrderModel model) {
        if (model != null) {
            //刷新列表详情
            doRefresh();
        }
    }
    public void onEventMainThread(FailOrderApplyModel model) {
        if (model != null) {
            //刷新列表详情
            doRefresh();
        }
    }

    public void onEventMainThread(OrderPoolListGrabResultModel model){
        if(null != model){
            //刷新列表详情
            if(mOrderAdapter.getData().size() > 1) {
                doRefresh();
            }else if(mOrderAdapter.getData().size() == 1){
                if(null != mTimeHandler) {
                    mTimeHandler.needCountDown = false;
                    mTimeHandler.stop();
                }

                if(null != mTimeHandler && !mTimeHandler.needCountDown) {
                    updateList(null);
                }
            }


            Map<String, String> requestParam = new HashMap<>();
            requestParam.put("orderid", model.getOrderId());
            // Posted without a callback, so its response is ignored.
            NetUtils.getInstance().post(CarAPI.QUERY_POOLED_ORDER_GrabResult,requestParam, "5555", null);
        }

    }

    public void doRefresh() {
        // When not already refreshing, an autoRefresh is scheduled one second later; it fires the
        // refresh listener and so calls requestAllOrder. During a refresh, this call ends that
        // refresh instead.
        if(refreshLayout.getState() != RefreshState.Refreshing) {

            refreshLayout.postDelayed(runnable, 1000);
        }else{
            refreshLayout.finishRefresh();

        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.autoRefresh();
        }
    };

    public void requestGrabResult(OrderPoolListModel item){

        //倒计时结束，触发数据请求
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("orderid", item.getOrderId());


        // A code of 1 reloads the list; when waitSeconds is still positive, the server message is
        // shown first. Any other code, or a missing body, leaves the list as it is.
        NetUtils.getInstance().post(CarAPI.QUERY_POOLED_ORDER_GrabResult, requestParam, nnid, new CommonCallback<PooledGrabResultModel>() {

            @Override
            public void onSuccess(PooledGrabResultModel data) {

                 if (data != null && data.getData() != null) {

                    if (data.getCode() == 1 && data.getData().getWaitSeconds() <= 0) {
                         //刷新列表

                         requestAllOrder();


                    } else if (data.getCode() == 1 && data.getData().getWaitSeconds() > 0) {
                         ToastUtil.showShort(data.getMsg());

                         requestAllOrder();

                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception ex, String errorMsg) {
                // Errors only show a toast; the item already removed by the tick loop stays
                // removed until the next reload.
                ToastUtil.showShort(errorMsg);

            }
        });
    }


}
