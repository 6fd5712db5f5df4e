/*
 * Shows every appeal on one order. onCreate reads the "orderid" extra and posts it, and the
 * response fills a ListView with one row per appeal and decides whether the re-appeal button is
 * shown. That button opens OrderComplaintCommitActivity with the order from the response and
 * request code 1; a RESULT_OK answer to that code sends the same query again, so the list and the
 * button reflect the new appeal. The inner Adapter binds each appeal's status, replies, time,
 * detail and photos into a row. Requests carry the nnid tag and are cancelled in onDestroy.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.ComplainRecyclerViewAdapter;
import com.peltemex.driver.adapter.OrderAppealDetailAdapter;
import com.peltemex.driver.models.OrderComplaintListModel;
import com.peltemex.driver.models.QueryOrderAppealDetail;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryOrderAppealDetailActivity extends BaseFragmentActivity {
    private ListView listView;
    /**
     * Kept so that onActivityResult can run the same query again after a re-appeal.
     */
    private String orderId;
    //重新申诉按钮
    private FrameLayout frameLayout;
    /**
     * Starts with an empty list, so the ListView shows nothing until the first response arrives.
     */
    private Adapter mAdapter = new Adapter();
    //订单bean
    private OrderComplaintListModel.DataBean.OrdersBean ordersBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qorder_appeal_detail);
        initView();
        orderId = getIntent().getStringExtra("orderid");
        QueryOrderAppealDetail(orderId);
    }

    /**
     * 初始化 View
     */
    public void initView() {
        frameLayout = findViewById(R.id.fl_sub);
        listView = findViewById(R.id.lv);
        // The adapter is attached before any data arrives; setAppealBeans refreshes it later.
        listView.setAdapter(mAdapter);
        findViewById(R.id.btn_re).setOnClickListener(v -> {
            if (ordersBean != null) {
                Intent intent = new Intent(this, OrderComplaintCommitActivity.class);
                intent.putExtra("orderComplaintListModel", ordersBean);
                // The "back" flag travels with the order to the commit screen.
                intent.putExtra("back", true);
                // Request code 1 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 原订单信息查询
     */
    public void QueryOrderAppealDetail(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QUERY_ORDER_APPREAL_DETAILS, params, nnid,
                new CommonCallback<QueryOrderAppealDetail>(true, this) {
                    @Override
                    public void onSuccess(QueryOrderAppealDetail response) {
                        // Only a flag of 1 makes the re-appeal button visible; a refresh after a
                        // re-appeal hides it again when the server no longer allows one.
                        if (response != null && response.getData() != null) {
                            //是否显示重新申诉按钮
                            if (response.getData().getReappealBtnFlag() == 1) {
                                //可以显示按钮
                                frameLayout.setVisibility(View.VISIBLE);

                            } else {
                                frameLayout.setVisibility(View.GONE);
                            }
                            // Replaced on every response, so the button always passes the latest
                            // order.
                            ordersBean = response.getData().getOrdersBean();
                            if (ordersBean != null) {
                                // The order ID is copied from the response onto the order object
                                // so that the commit screen receives it together with the order.
                                ordersBean.setOrderId(response.getData().getOrderId());
                            }
                            // A null appeal list keeps whatever rows are already shown.
                            if (response.getData().getAppealLists() != null) {
                                mAdapter.setAppealBeans(response.getData().getAppealLists());
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, Exception e, String msg) {
                        ToastUtil.showShort(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, including a cancelled re-appeal, leave the screen as it is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            QueryOrderAppealDetail(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消当前类型为 nnid 的网络请求
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * Binds one appeal per row; it reads the outer activity as its Context when inflating rows and
     * building nested adapters.
     */
    private class Adapter extends BaseAdapter {
        private List<QueryOrderAppealDetail.DataBean.AppealBean> appealBeans = new ArrayList<>();

        public void setAppealBeans(List<QueryOrderAppealDetail.DataBean.AppealBean> appealBeans) {
            // Takes the caller's list as is rather than copying it, then redraws the rows.
            this.appealBeans = appealBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return appealBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return appealBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every view below is set on each call, which keeps an older
            // appeal's content from showing.
            if (convertView == null) {
                convertView = LayoutInflater.from(QueryOrderAppealDetailActivity.this)
                        .inflate(R.layout.item_qorder_appeal_detail, null);
            }
            // 申诉状态
            TextView statusDetails = convertView.findViewById(R.id.status_details);
            // 申诉信息
            TextView status = convertView.findViewById(R.id.status_details_info);
            // 申诉回复列表
            ListView replyLv = convertView.findViewById(R.id.reply_lv);
            // 申诉时间
            TextView detailTime = convertView.findViewById(R.id.fee_deduction_history_detail_time);
            // 申诉详情
            TextView AppealDetail = convertView.findViewById(R.id.fee_deduction_history_detail);
            // 申诉照片
            RecyclerView recyclerView = convertView.findViewById(R.id.appeal_img_recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(QueryOrderAppealDetailActivity.this, 3));

            statusDetails.setText(appealBeans.get(position).getRepalyStatus());
            // The status info is shown only while the status is exactly "处理中", matching the
            // deduction detail screen.
            if ("处理中".equals(appealBeans.get(position).getRepalyStatus())) {
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
            //申诉的回复
            if (appealBeans.get(position).getReply() != null && appealBeans.get(position).getReply().size() > 0) {
                replyLv.setAdapter(new OrderAppealDetailAdapter(QueryOrderAppealDetailActivity.this, appealBeans.get(position).getReply()));
            } else {
                // Clearing the adapter stops a reused row from still showing the previous appeal's
                // replies.
                replyLv.setAdapter(null);
            }
            //申诉时间
            detailTime.setText(appealBeans.get(position).getAppealTime());
            //申诉详情
            AppealDetail.setText(appealBeans.get(position).getDetail());
            //申诉照片
            List<String> appealOrderImageList = appealBeans.get(position).getAppealOrderImageList();
            if (appealOrderImageList != null && !appealOrderImageList.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);
                // Each row gets its own read-only photo adapter over that appeal's URL list.
                ComplainRecyclerViewAdapter adapter = new ComplainRecyclerViewAdapter(QueryOrderAppealDetailActivity.this, R.layout.complain_img_list_item, appealOrderImageList);
                // 设置不显示删除按钮
                adapter.setShowDeleteBtn(false);
                recyclerView.setAdapter(adapter);
            } else {
                // Hidden rather than left empty, so a row without photos takes up no grid space.
                recyclerView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
