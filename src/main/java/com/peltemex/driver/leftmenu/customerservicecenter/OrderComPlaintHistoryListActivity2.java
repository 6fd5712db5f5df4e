/*
 * Shows the driver's order appeal history and loads it page by page. The field pageindex starts at
 * 0. initData requests page 0, and each pull-up increments the field and requests the next page.
 * The request method takes its own final pageindex parameter, which shadows the field, so each
 * callback acts on the page it asked for even if the field has moved on since. Page 0 fills the
 * list or shows the empty view. Later pages are appended to the adapter's existing rows, and an
 * empty later page switches load-more off.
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
import com.peltemex.driver.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderComPlaintHistoryListActivity2 extends BaseFragmentActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private OrderComplaintHistoryAdapter orderComplaintHistoryAdapter;
    private LinearLayout emptyViewll;
    /**
     * Last page requested. 0 is the first page, so the first pull-up asks for page 1.
     */
    private int pageindex = 0;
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
        smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        // Refresh is off, so page 0 is fetched only from initData; every later page comes through
        // this listener.
        smartRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);//上拉加载监听
    }

    /**
     * A null or empty list shows the empty view and hides the list container. Otherwise the
     * adapter is created once and gets the full list through setData, so appending a page means
     * passing the merged list in here.
     */
    private void updateList(List<OrderComplaintHistoryListModel.DataBean.OrdersBean> dataBeanList) {

        if (dataBeanList == null || dataBeanList.isEmpty()) {
            //无数据走这里
            emptyViewll.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);

        } else {
            if (orderComplaintHistoryAdapter == null) {
                orderComplaintHistoryAdapter = new OrderComplaintHistoryAdapter(this, R.layout.complaint_history_list_item, dataBeanList);
            }
            recyclerView.setAdapter(orderComplaintHistoryAdapter);
            orderComplaintHistoryAdapter.setData(dataBeanList);
            orderComplaintHistoryAdapter.setOnItemClickListener(onItemClickListener);
        }
    }


    public void initData() {
        OrderComplaintHistoryList(0);
    }


    // 刷新/加载订单小助手列表
    public void OrderComplaintHistoryList(final int pageindex) {
        Map<String, String> extraParam = new HashMap<>();
        // The page number is the only parameter sent; for example, the third pull-up sends "3".
        extraParam.put("pageindex", String.valueOf(pageindex));

        NetUtils.getInstance().post(CarAPI.Query_Order_Appeal_History, extraParam, nnid, new CommonCallback<OrderComplaintHistoryListModel>(true, OrderComPlaintHistoryListActivity2.this) {

            @Override
            public void onSuccess(OrderComplaintHistoryListModel entity) {
                // 首页有数据的情况
                if (pageindex == 0 && entity != null && entity.getData() != null && entity.getData().getOrders() != null && entity.getData().getOrders().size() > 0) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyViewll.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    updateList(entity.getData().getOrders());
                }
                // 上拉加载更多的情况
                if (pageindex > 1) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyViewll.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                }
                // 有数据的情况
                if (entity != null && entity.getData() != null && (pageindex != 0 || (entity.getData().getOrders() != null && !entity.getData().getOrders().isEmpty()))) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    emptyViewll.setVisibility(View.GONE);

                    if (pageindex == 0) {
                        if (entity.getData().getOrders() != null) {
                            updateList(entity.getData().getOrders());
                        }
                    } else if (pageindex >= 1) {
                        if (entity.getData() != null && entity.getData().getOrders() != null) {
                            List<OrderComplaintHistoryListModel.DataBean.OrdersBean> mList = entity.getData().getOrders();
                            // An empty later page is treated as the end of the data, and load-more
                            // is switched off so that no more pages are requested.
                            if (mList == null || mList.isEmpty()) {
                                ToastUtil.showShort("没有更多数据了");
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                // New rows are appended to the list the adapter already holds, and
                                // that merged list goes back through updateList. For example, 10
                                // rows from page 0 plus 10 from page 1 give 20 shown. If the
                                // adapter's list is null, a fresh list is used instead.
                                List<OrderComplaintHistoryListModel.DataBean.OrdersBean> allData = orderComplaintHistoryAdapter.getData();
                                if (allData == null) {
                                    allData = new ArrayList<>();
                                }
                                allData.addAll(entity.getData().getOrders());
                                updateList(allData);
                            }
                        }
                    }
                    // Whichever branch ran, every success path ends the load-more animation.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    //无数据走这里
                    updateList(null);
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(int errorId, Exception e, String extMsg) {
                // An error on page 0 shows the server message, if there is one, and then the empty
                // view.
                if (pageindex == 0) {
                    if (extMsg != null) {
                        ToastUtil.showShort(extMsg);
                    }
                    updateList(null);
                }
                // Page 1 skips this block, so an error there only stops the animation below.
                // pageindex stays at 1, and the next pull-up asks for page 2.
                if (pageindex != 1){
                    // From page 2 on, an error counts as the end of the data: load-more is
                    // switched off and the list stays visible instead of the empty view.
                    if (pageindex > 1){
                        ToastUtil.showShort("没有更多数据了");
                        smartRefreshLayout.setEnableLoadMore(false);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                        emptyViewll.setVisibility(View.GONE);
                    }
                }
                // Runs for every page, so pages 0 and 1, which skip the block above, also stop the
                // animation.
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 上拉加载更多
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The field is advanced before the request goes out, so the counter moves even if that
            // page later fails.
            pageindex++;
            OrderComplaintHistoryList(pageindex);
        }
    };

    /**
     * 条目单击事件监听
     */
    private OrderComplaintHistoryAdapter.OnItemClickListener onItemClickListener = new OrderComplaintHistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(OrderComplaintHistoryListModel.DataBean.OrdersBean entity) {

            Intent intent = new Intent(OrderComPlaintHistoryListActivity2.this, QueryOrderAppealDetailActivity.class);
            // The detail screen receives only the order id, under the key "orderid".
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
