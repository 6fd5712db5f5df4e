/*
 * Shows the driver's orders that can be appealed as a paged list, and opens the appeal form for a
 * tapped order. initData asks for page 0. Each load-more gesture bumps pageindex and requests the
 * next page through QueryOrderAppeal, whose success callback appends the orders to originDataList
 * and hands the whole list to updateList, which fills one shared adapter. A failed page rolls
 * pageindex back so that the same page is asked for again. A header row opens the appeal history
 * screen, and onDestroy cancels any request still tagged with nnid.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.OrderComplaintAdapter;
import com.peltemex.driver.models.OrderComplaintListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单申诉
 */
public class OrderComplaintActivity extends BaseFragmentActivity{

    /**
     * Built once, on the first non-empty list; later pages reuse it through setData.
     */
    private OrderComplaintAdapter orderComplaintAdapter;

    private RelativeLayout complaintHistoryRl;
    private RecyclerView recyclerView;
    private TextView orderComplaintTxt;
    private LinearLayout emptyViewll;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Zero-based number of the last page requested. It is advanced before each load-more request
     * and stepped back when that request fails.
     */
    private int pageindex = 0;

    /**
     * Orders from every page loaded so far, in arrival order; a successful page 0 clears it first.
     */
    List<OrderComplaintListModel.DataBean.OrdersBean> originDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_order_complaint);
        initView();
        initData();
    }

    public void initView() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so paging is driven only by the load-more gesture at the bottom.
        smartRefreshLayout.setEnableRefresh(false);
        complaintHistoryRl = findViewById(R.id.complaint_history_rl);
        orderComplaintTxt = findViewById(R.id.order_complaint_txt);
        emptyViewll = findViewById(R.id.emptyview_ll);
        recyclerView = findViewById(R.id.complaint_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        complaintHistoryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderComplaintActivity.this , OrderComPlaintHistoryListActivity.class);
                startActivity(intent);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * A null or empty list swaps the list area for the empty view and returns without touching the
     * adapter. Otherwise the adapter gets the full accumulated list and is told to redraw
     * everything.
     */
    private void updateList(List<OrderComplaintListModel.DataBean.OrdersBean> originDataList) {
        //判断集合是否为空
        if (originDataList == null || originDataList.isEmpty()) {
            emptyViewll.setVisibility(View.VISIBLE);
            orderComplaintTxt.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.GONE);
            return;
        }
        if (orderComplaintAdapter == null) {
            orderComplaintAdapter = new OrderComplaintAdapter(OrderComplaintActivity.this, R.layout.complaint_list_recycler_view_item, originDataList);
            recyclerView.setAdapter(orderComplaintAdapter);
        }
        orderComplaintAdapter.setData(originDataList);
        orderComplaintAdapter.notifyDataSetChanged();
        orderComplaintAdapter.setOnItemClickListener(onItemClickListener);
    }

    private OrderComplaintAdapter.OnItemClickListener onItemClickListener = new OrderComplaintAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(OrderComplaintListModel.DataBean.OrdersBean model) {
            // The tapped order travels as the "orderComplaintListModel" extra, the key the commit
            // screen checks for.
            Intent intent = new Intent(OrderComplaintActivity.this , OrderComplaintCommitActivity.class);
            intent.putExtra("orderComplaintListModel",model);
            startActivity(intent);
        }
    };

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The field is raised before the request goes out; onError lowers it again, so a
            // failed page is retried on the next gesture.
            pageindex = pageindex + 1;
            QueryOrderAppeal(pageindex);
        }
    };


    public void initData() {
        QueryOrderAppeal(0);
    }

    /**
     * 网络上拉查询跟多投诉列表
     * @param pageindex 页码
     */
    public void QueryOrderAppeal(final int pageindex){
        Map<String, String> params = new HashMap<>();
        // The page number goes to the server as a decimal string.
        params.put("pageindex" , String.valueOf(pageindex));
        NetUtils.getInstance().post(CarAPI.QUERYORDERAPPEAL, params, nnid, new CommonCallback<OrderComplaintListModel>(true,this) {
            @Override
            public void onSuccess(OrderComplaintListModel model) {
                LogUtil.d("goyw",String.valueOf(model));
                // An empty or missing order list ends paging: the spinner stops and load-more is
                // disabled, and the orders already shown stay on screen.
                if (model == null || model.getData() == null || model.getData().getOrders() == null || model.getData().getOrders().size() <= 0){
                    ToastUtil.showShort("没有更多数据了");
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.setEnableLoadMore(false);
                }else{
                    orderComplaintTxt.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    // Only the first page replaces the list; later pages are appended, e.g. 10
                    // orders then 5 more gives 15.
                    if (pageindex == 0){
                        originDataList.clear();
                    }
                    originDataList.addAll(model.getData().getOrders());
                    updateList(originDataList);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }

            }

            @Override
            public void onError(int code, Exception e, String message) {
                // On failure of page 1, load-more stays enabled and no toast is shown. On a page
                // above 1, a toast appears and load-more is turned off. On page 0, nothing changes
                // here.
                if (pageindex != 1){
                    if (pageindex > 1) {
                        ToastUtil.showShort("没有更多数据了");
                        smartRefreshLayout.setEnableLoadMore(false);
                    }
                }
                if (pageindex > 0) {
                    // The parameter shadows the field, so the field is reached through the outer
                    // instance; e.g. a failed page 3 leaves the field at 2.
                    OrderComplaintActivity.this.pageindex = pageindex - 1;
                }
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight that was tagged with this screen's nnid.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
