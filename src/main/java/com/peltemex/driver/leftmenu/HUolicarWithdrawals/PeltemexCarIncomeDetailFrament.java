/*
 * Shows the carpool account's income-detail list with pull-to-refresh. It follows the same flow as
 * the expend fragment: findViews prepares the views and the empty layout and starts the first
 * load, and initData posts the same account-detail request. The difference is that the income list
 * is read from the response, a different empty layout is used and a different adapter type is
 * used. Requests are tagged with nnid so onDestroy can cancel them.
 */
package com.peltemex.driver.leftmenu.HUolicarWithdrawals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.PeltemexCarIncomeAdapter;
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

public class PeltemexCarIncomeDetailFrament extends AbstractFragment {

    private RecyclerView recyclerView;
    /**
     * Created once, from the first non-empty income list, then reused with setData on every
     * refresh.
     */
    private PeltemexCarIncomeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerViewUtil recyclerViewUtil;

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_querycarpool_account_details, container, false);
    }

    @Override
    protected void findViews(View root) {
        //初始化控件
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refreshLayout);
        //设置线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //初始化 recyclerViewUtil
        recyclerViewUtil = new RecyclerViewUtil(getContext(), recyclerView, R.layout.erxpend_easyccle_emptyview);
        //加载空页面

        recyclerViewUtil.setRecyclerViewEmpty();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                initData();
            }
        });
        // Called last so that recyclerView, refreshLayout and recyclerViewUtil are assigned before
        // any callback reads them.
        initData();
    }
    //初始化网络数据
    public void initData(){
        // This is the same endpoint the expend fragment calls; only getIncomeDetail is used from
        // the result.
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolCarpoolAccountDetail, null, nnid, new CommonCallback<QueryCarpoolAccountDetailModel>() {
            @Override
            public void onSuccess(QueryCarpoolAccountDetailModel data) {
                refreshLayout.finishRefresh();
                // A null response, data block or income list skips updateList, leaving the current
                // view unchanged.
                if(data!=null&&data.getData()!=null&&data.getData().getIncomeDetail()!=null)
                    updateList(data.getData().getIncomeDetail());
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                //拿不到更多数据
                refreshLayout.finishRefresh();
                ToastUtil.showShort(msg);
                //加载空页面
                updateList(null);
            }
        });
    }
    /**
     * Example: an empty or null list shows the empty layout; a list of three entries builds the
     * adapter on the first call and otherwise replaces its data.
     */
    private void updateList(List<QueryCarpoolAccountDetailModel.DataBean.IncomeDetailBean> list){
        //加载空页面
        if(list==null||list.isEmpty()){
            recyclerViewUtil.setRecyclerViewEmpty();
        }else {
            if (adapter == null) {
                adapter = new PeltemexCarIncomeAdapter(getContext(), R.layout.presentationrecord_item, list);
            }
            recyclerView.setAdapter(adapter);
            adapter.setData(list);
        }
    }
    @Override
    public void onDestroy() {
        // Cancels any request still tagged with nnid, including one started by a pull-to-refresh.
        super.onDestroy();
        //取消本页面的网络请求
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
