/*
 * Shows the carpool account's expend-detail list in a pull-to-refresh RecyclerView. findViews sets
 * up the views, shows the empty layout, registers the refresh listener and only then starts the
 * first load, so the fields the callbacks use are assigned before that first request. initData
 * posts the account-detail request tagged with nnid. Both callbacks stop the refresh indicator and
 * pass a list or null to updateList, which chooses between the empty layout and the adapter.
 * onDestroy cancels requests carrying that tag.
 */
package com.peltemex.driver.leftmenu.HUolicarWithdrawals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.PeltemexCarExpendDetailAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.models.QueryCarpoolAccountDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class PeltemexCarExpendDetailFrament extends AbstractFragment {

    private RecyclerView recyclerView;
    /**
     * Built on the first non-empty list and kept; later refreshes only swap its data through
     * setData.
     */
    private PeltemexCarExpendDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewUtil recyclerViewUtil;

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.income_detail_frament, container, false);
    }

    @Override
    protected void findViews(View root) {
        //初始化控件

        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        //设置线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //初始化 recyclerViewUtil
        recyclerViewUtil = new RecyclerViewUtil(getContext(), recyclerView, R.layout.income_recycle_emptyview);
        //加载空页面

        recyclerViewUtil.setRecyclerViewEmpty();

        // Each pull repeats the full request with no paging, so the whole list is fetched again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                initData();
            }
        });
        initData();
    }

    //初始化网络数据
    public void initData(){
        // No parameters are sent; nnid tags the call so onDestroy can cancel it.
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolCarpoolAccountDetail, null, nnid, new CommonCallback<QueryCarpoolAccountDetailModel>() {
            @Override
            public void onSuccess(QueryCarpoolAccountDetailModel data) {
                refreshLayout.finishRefresh();
                // If the response or its expend list is missing, updateList is not called, so
                // whatever list or empty view is already shown stays.
                if(data!=null&&data.getData()!=null&&data.getData().getExpendDetail()!=null)
                    updateList(data.getData().getExpendDetail());
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                //拿不到更多数据
                refreshLayout.finishRefresh();
                ToastUtil.showShort(msg);
                // Passing null switches the list to the empty layout after a failed load.
                updateList(null);
            }
        });
    }

    private void updateList(List<QueryCarpoolAccountDetailModel.DataBean.ExpendDetailBean> list){
        //加载空页面
        if(list==null||list.isEmpty()){
            recyclerViewUtil.setRecyclerViewEmpty();
        }else {
            // Only the first non-empty list is passed to the constructor; every later list reaches
            // the adapter through setData below.
            if (adapter == null) {
                adapter = new PeltemexCarExpendDetailAdapter(getContext(), R.layout.presentationrecord_item, list);
            }
            recyclerView.setAdapter(adapter);
            adapter.setData(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消本页面的网络请求
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
