/*
 * Lists the withdrawal records with pull-to-refresh. onCreate sets the layout and starts the load,
 * and findViews prepares the list, the empty layout and the refresh listener. initData posts the
 * withdraw-list request tagged with nnid. Each outcome ends in updateList: success with data
 * passes the records, while a missing response or an error passes null, which shows the empty
 * layout. onDestroy cancels requests with that tag.
 */
package com.peltemex.driver.leftmenu.HUolicarWithdrawals;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.PresentationRecordAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.models.QueryWithdrawListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * 描述：    提现记录 activity
 */
public class PresentationRecordActivity extends BaseFragmentActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PresentationRecordAdapter adapter;
    //recyclerViewUtil 用来处理 RecyclerView 的 空页面布局 重试 等状态
    private RecyclerViewUtil recyclerViewUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation_record_activity);
        // The callbacks use refreshLayout, recyclerView and recyclerViewUtil, which findViews
        // assigns.
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //设置线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //初始化 recyclerViewUtil
        recyclerViewUtil = new RecyclerViewUtil(this, recyclerView, R.layout.income_recycle_emptyview);
        //加载空页面
        recyclerViewUtil.setRecyclerViewEmpty();
        // A pull re-runs initData, which fetches the full list again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                initData();
            }
        });
    }

    /**
     * Example: null or zero records show the empty layout. On the first non-empty result the
     * adapter is built with that list; later results reuse it and only replace its data.
     */
    private void updateList(List<QueryWithdrawListModel.DataBean> list){
        //加载空页面
        if(list==null||list.isEmpty()){
            recyclerViewUtil.setRecyclerViewEmpty();
        }else {
            if (adapter == null) {
                adapter = new PresentationRecordAdapter(this, R.layout.presentationrecord_item, list);
            }
            recyclerView.setAdapter(adapter);
            adapter.setData(list);
        }
    }
    //初始化网络数据
    public void initData(){
        // No parameters are sent; the nnid tag lets onDestroy cancel this call.
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolQueryWithdrawList, null, nnid, new CommonCallback<QueryWithdrawListModel>() {
            @Override
            public void onSuccess(QueryWithdrawListModel data) {
                refreshLayout.finishRefresh();
                // Unlike the detail fragments, a missing payload here clears the list to the empty
                // layout instead of leaving old rows.
                if(data!=null&&data.getData()!=null) {
                    updateList(data.getData());
                }else{
                    updateList(null);
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                //拿不到更多数据
                refreshLayout.finishRefresh();
                ToastUtil.showShort(msg);
                // The server message is shown as a toast and the list falls back to the empty
                // layout.
                updateList(null);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancels requests tagged with nnid, covering both the first load and any pull-to-refresh.
        super.onDestroy();
        //取消本页面的网络请求
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
