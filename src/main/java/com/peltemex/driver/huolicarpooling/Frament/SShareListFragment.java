/*
 * Shows a pull-to-refresh list of orders recommended for the order whose id arrives in the
 * fragment arguments, and lets the driver grab one of them or open its details. The id read in
 * handleArguments is kept in mOldOrderId and sent with the recommendation fetch, the grab request
 * and the detail Intent. A refresh gesture, the delayed refresh queued in initView, or an outside
 * call to autoRefresh all lead to loadData. Its callback ends the refresh animation and passes the
 * list to updateList. Every request is tagged with nnid so that onDestroy can cancel any that are
 * still pending.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.ShareListAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.fragments.BaseFragment;
import com.peltemex.driver.huolicarpooling.SOrderDetailActivity;
import com.peltemex.driver.models.SOrderByOrderIdModel;
import com.peltemex.driver.models.ShareChildRefreshModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SShareListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShareListAdapter adapter;
    private RecyclerViewUtil recyclerViewUtil;
    private String mOldOrderId;

    @Override
    public void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        // A missing "orderId" key leaves mOldOrderId null, and that null is then sent as the id in
        // each later request.
        mOldOrderId = arguments.getString("orderId");
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        refreshLayout = parent.findViewById(R.id.refresh_layout);
        // The indicator keeps spinning until loadData's callback calls finishRefresh, which it
        // does on both success and error.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        recyclerView = parent.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShareListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerViewUtil = new RecyclerViewUtil(getContext(), recyclerView, R.layout.layout_no_share);
        // The empty layout is shown from the start, until a load returns at least one item.
        recyclerViewUtil.setRecyclerViewEmpty();

        adapter.setOnGrabOrderListener(new ShareListAdapter.GrabOrderListener() {
            @Override
            public void grabOrder(String orderId) {
                Map<String, String> params = new HashMap<>();
                params.put("grabType", "3");
                params.put("orderId", orderId);
                params.put("oldOrderId", mOldOrderId);
                // The request sends three values: grab type "3", the chosen order and the original
                // order. It carries the nnid tag, so onDestroy can cancel it.
                NetUtils.getInstance().post(CarAPI.SGRAB_ORDER, params, nnid, new CommonCallback<CommonBean>(true, getContext()) {
                    @Override
                    public void onSuccess(CommonBean response) {
                        ToastUtil.showLong(response.getMsg());
                        // On success, a ShareChildRefreshModel is posted on EventBus so that
                        // subscribers can reload. This code does not call loadData again after a
                        // grab.
                        EventBus.getDefault().post(new ShareChildRefreshModel());
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {
                        ToastUtil.showLong(msg);
                    }
                });
            }
        });
        adapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SOrderByOrderIdModel.DataBean data) {
                // The detail screen receives the same three values that the grab request sends.
                Intent intent = new Intent(getActivity(), SOrderDetailActivity.class);
                intent.putExtra("grabType", "3");
                intent.putExtra("orderId", data.getOrderId());
                intent.putExtra("oldOrderId", mOldOrderId);
                startActivity(intent);
            }
        });

        // autoRefresh fires the OnRefreshListener above, so it leads to loadData. Posting with a
        // 500 ms delay runs it after initView has returned.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 500);
    }

    /**
     * This can be called from outside, with the same 500 ms delay. It needs initView to have run
     * first, because refreshLayout is only assigned there.
     */
    public void autoRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 500);
    }

    public void loadData() {
        super.initData();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", mOldOrderId);
        NetUtils.getInstance().post(CarAPI.BY_ORDERID_RECOMMEND, params,
                nnid, new CommonCallback<SOrderByOrderIdModel>() {
                    @Override
                    public void onSuccess(SOrderByOrderIdModel response) {
                        refreshLayout.finishRefresh();
                        // A null response and a null data list are handled the same way: both show
                        // the empty layout.
                        if (response == null || response.getData() == null) {
                            recyclerViewUtil.setRecyclerViewEmpty();
                        } else {
                            updateList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, Exception e, String msg) {
                        refreshLayout.finishRefresh();
                        // On error, null is passed to updateList, so the empty layout is shown and
                        // the message is not displayed.
                        updateList(null);
                    }
                });
    }

    /**
     * Null and empty lists both show the empty layout. Otherwise the adapter is set on the
     * RecyclerView again before update, so the list is drawn through it. For example, a first load
     * that returns two items puts those two items into the adapter.
     */
    private void updateList(List<SOrderByOrderIdModel.DataBean> list) {
        if (list == null || list.isEmpty()) {
            recyclerViewUtil.setRecyclerViewEmpty();
        } else {
            if (adapter == null) {
                adapter = new ShareListAdapter();
            }
            recyclerView.setAdapter(adapter);
            adapter.update(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the tag stops pending callbacks from calling finishRefresh or updating
        // views after the fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain refresh_layout and recycler_view, because initView looks up both
        // ids.
        return R.layout.fragment_share_list;
    }
}
