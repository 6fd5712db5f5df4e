/*
 * Shows the driver's current task list in a pull-to-refresh list. findViews wires the refresh
 * listener and the recycler view, shows the empty layout, then posts the QueryDriverTaskList
 * request, and each later pull posts it again. Every response, success or error, ends the refresh
 * animation. A success also passes its task list to QueryDriverTaskListInfo, which fills one
 * adapter that is reused across loads. Tapping a row opens BonusDetailActivity for that task, and
 * onDestroy cancels requests still tagged with nnid.
 */
package com.peltemex.driver.bonuspool.Frament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.QueryDriverTaskListAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.adapter.recyclerview.FullyLinearLayoutManager;
import com.peltemex.driver.bonuspool.BonusDetailActivity;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.models.QueryDriverTaskListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class QueryDriverTaskListFrament extends AbstractFragment {

    private QueryDriverTaskListAdapter queryDriverTaskListAdapter;

    private RecyclerView mQueryDriverTaskListRecyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Both flags are set to true right before each call to checkPullDownRefreshComplete, so that
     * check always reaches finishRefresh; only mIsPullDownRefreshing is reset there.
     */
    private boolean mIsPullDownRefresh = false, mIsPullDownRefreshing = false;

    //空布局
    private RecyclerViewUtil recyclerViewUtil;


    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_query_driver_task_list, viewGroup, false);

    }

    @Override
    protected void findViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getQueryDriverTaskList();
            }
        });

        mQueryDriverTaskListRecyclerView = view.findViewById(R.id.recycler_view);
        mQueryDriverTaskListRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // With nested scrolling off, the list's scrolls are not dispatched to nested-scrolling
        // parents such as the refresh layout.
        mQueryDriverTaskListRecyclerView.setNestedScrollingEnabled(false);

        //空布局
        recyclerViewUtil = new RecyclerViewUtil(getContext(), mQueryDriverTaskListRecyclerView, R.layout.bonus_empty_view);
        // The empty layout is shown up front and stays until a response brings a non-empty list.
        recyclerViewUtil.setRecyclerViewEmpty();

        getQueryDriverTaskList();
    }

    /**
     * Ends the refresh animation only when both flags are set, then clears the in-progress flag so
     * a repeated call does nothing until the next response sets it again.
     */
    private void checkPullDownRefreshComplete() {
        //如果不是下拉刷新，直接return
        if (!mIsPullDownRefresh) return;

        //如果在刷新中，则要结束刷新
        if (mIsPullDownRefreshing) {
            refreshLayout.finishRefresh();
            mIsPullDownRefreshing = false;
        }
    }

    private void getQueryDriverTaskList() {
        // No parameters are sent; nnid is the same value given to OkHttpUtils.cancelTag in
        // onDestroy.
        NetUtils.getInstance().post(CarAPI.QueryDriverTaskList, null, nnid, new CommonCallback<QueryDriverTaskListModel>() {
            @Override
            public void onSuccess(QueryDriverTaskListModel data) {
                // Returns early when the fragment is not added, since getActivity() and the views
                // may then be unusable.
                if (!isAdded()) return;
                mIsPullDownRefresh = true;
                mIsPullDownRefreshing = true;
                checkPullDownRefreshComplete();
                QueryDriverTaskListInfo(data.getDate());
            }

            // A failed load only stops the refresh animation; the list keeps what it showed
            // before.
            @Override
            public void onError(int code, Exception e, String msg) {

                mIsPullDownRefresh = true;
                mIsPullDownRefreshing = true;
                checkPullDownRefreshComplete();
            }
        });
    }


    /**
     * For null or empty input it shows the empty layout and returns without touching the adapter.
     * Otherwise the adapter is built on the first non-empty list with a last argument of 0 (the
     * history screen passes 1) and reused afterwards, with each new list going through setData and
     * notifyDataSetChanged.
     */
    public void QueryDriverTaskListInfo(List<QueryDriverTaskListModel.DateBean> tasks) {

        if (null == tasks || tasks.isEmpty()) {
            recyclerViewUtil.setRecyclerViewEmpty();
            return;
        }

        if (queryDriverTaskListAdapter == null) {

            queryDriverTaskListAdapter = new QueryDriverTaskListAdapter(getActivity(), R.layout.frament_query_driver_task_list_item, tasks, 0);
        }
        // Re-attaching on every call covers the first load, when the recycler view has no adapter
        // yet.
        mQueryDriverTaskListRecyclerView.setAdapter(queryDriverTaskListAdapter);

        queryDriverTaskListAdapter.setData(tasks);

        queryDriverTaskListAdapter.notifyDataSetChanged();

        queryDriverTaskListAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Shared by every row; opens the detail screen with the tapped task's id under the "taskId"
     * extra.
     */
    private QueryDriverTaskListAdapter.OnItemClickListener onItemClickListener = new QueryDriverTaskListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(QueryDriverTaskListModel.DateBean data) {

            Intent intent = new Intent(getActivity(), BonusDetailActivity.class);

            intent.putExtra("taskId", data.getTaskId());

            startActivity(intent);

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with nnid once the fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
