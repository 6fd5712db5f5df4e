/*
 * Shows the driver's order appeal history as a single list with no paging. onCreate binds the
 * views and then sends one POST to the appeal-history endpoint. Its callback passes either the
 * returned orders or null into updateList, which picks between the list and the empty view.
 * Tapping a row opens the appeal detail screen for that order, and onDestroy cancels any request
 * still tagged with nnid, the same tag the POST uses.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.OrderComplaintHistoryAdapter;
import com.peltemex.driver.models.OrderComplaintHistoryListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderComPlaintHistoryListActivity extends BaseFragmentActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private OrderComplaintHistoryAdapter orderComplaintHistoryAdapter;
    private LinearLayout emptyViewll;

    List<OrderComplaintHistoryListModel.DataBean.OrdersBean> originDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complaint_history_list);
        initView();
        initData();
    }

    public void initView() {
        recyclerView = findViewById(R.id.complaint_history_list_recycler_view);
        emptyViewll = findViewById(R.id.emptyview_ll);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both off, so the refresh layout only acts as the
        // container that is shown or hidden, and the history is fetched once from initData.
        smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        smartRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
    }


    /**
     * A null or empty list shows the empty view and hides the list container. Otherwise the
     * adapter is created on first use and the rows go in through setData. This branch never makes
     * the container visible again, so a caller passing data must do that first, as onSuccess does.
     */
    private void updateList(List<OrderComplaintHistoryListModel.DataBean.OrdersBean> dataBeanList) {

        if (dataBeanList == null || dataBeanList.isEmpty()) {
            //无数据走这里
            emptyViewll.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);

        } else {
            if (orderComplaintHistoryAdapter == null) {
                // Built once with the first list; later calls reuse it and hand over new rows
                // through setData below.
                orderComplaintHistoryAdapter = new OrderComplaintHistoryAdapter(this, R.layout.complaint_history_list_item, dataBeanList);
            }
            recyclerView.setAdapter(orderComplaintHistoryAdapter);
            orderComplaintHistoryAdapter.setData(dataBeanList);
            orderComplaintHistoryAdapter.setOnItemClickListener(onItemClickListener);
        }
    }


    public void initData() {
        OrderComplaintHistoryList();
    }

    //***************************************** 订单小助手列表 start *****************************************
    // 刷新订单小助手列表
    public void OrderComplaintHistoryList() {
        HashMap<String, String> extraParams = new HashMap<>();
        // Sends an empty parameter map, and tags the request with nnid so that the cancelTag call
        // in onDestroy can find it.
        NetUtils.getInstance().post(CarAPI.Query_Order_Appeal_History, extraParams, nnid, new CommonCallback<OrderComplaintHistoryListModel>(true, this) {

            @Override
            public void onSuccess(OrderComplaintHistoryListModel entity) {

                LogUtil.d("goyw", String.valueOf(entity));

                // Each link of the chain is null-checked, so a missing entity, data or orders
                // list, or a list of zero orders, falls through to the empty view. The visibility
                // swap is done here because updateList only changes visibility in its empty
                // branch.
                if (entity != null && entity.getData() != null && entity.getData().getOrders() != null && entity.getData().getOrders().size() > 0) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyViewll.setVisibility(View.GONE);
                    updateList(entity.getData().getOrders());
                } else {
                    //无数据走这里
                    updateList(null);
                }
            }

            // Every failure, whatever the errorId or message, is shown the same way as an empty
            // history, and no toast is raised.
            @Override
            public void onError(int errorId, Exception e, String extMsg) {
                //无数据走这里
                updateList(null);

            }
        });


    }
    //***************************************** 订单小助手列表 end *****************************************

    /**
     * 条目单击事件监听
     */
    private OrderComplaintHistoryAdapter.OnItemClickListener onItemClickListener = new OrderComplaintHistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(OrderComplaintHistoryListModel.DataBean.OrdersBean entity) {

            // The detail screen receives only the order id, under the key "orderid".
            Intent intent = new Intent(OrderComPlaintHistoryListActivity.this, QueryOrderAppealDetailActivity.class);
            intent.putExtra("orderid", entity.getOrderId());// 订单id
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight under the nnid tag that was passed to post.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
