/*
 * Shared base for the bonus-task list fragments. It inflates a SmartRefreshLayout that holds a
 * RecyclerView and wires pull-down refresh to the subclass's getQueryDriverTaskList. Subclasses
 * attach pull-up paging through LoadMore and getLoadMoreQueryDriverTaskList. Results come back
 * through QueryDriverTaskListInfo, which shows either the rows or the bonus empty view, and
 * through checkPullDownRefreshComplete, which closes the refresh spinner based on the two public
 * flags. Tapping a row opens BonusDetailActivity for that task.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * 绩效
 */
public abstract class DriverHistoryFrament extends AbstractFragment {
    /**
     * Subclasses set both flags before calling checkPullDownRefreshComplete. The refresh is
     * finished only when both are true, and the second flag is then reset.
     */
    public boolean mIsPullDownRefresh = false;
    public boolean mIsPullDownRefreshing = false;
    public RecyclerViewUtil recyclerViewUtil;
    /**
     * Puts the row's task id under "taskId", the extra that BonusDetailActivity reads.
     */
    private QueryDriverTaskListAdapter.OnItemClickListener onItemClickListener = new QueryDriverTaskListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(QueryDriverTaskListModel.DateBean dateBean) {
            Intent intent = new Intent(getActivity(), BonusDetailActivity.class);
            intent.putExtra("taskId",dateBean.getTaskId());
            startActivity(intent);
        }
    };

    public QueryDriverTaskListAdapter queryDriverTaskListAdapter;
    public RecyclerView mQueryDriverTaskListRecyclerView;
    public SmartRefreshLayout refreshLayout;
    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_query_driver_task_list, container, false);
    }

    @Override
    protected void findViews(View view) {
        // Must be assigned before LoadMore runs below, because subclasses install the footer and
        // the load-more listener on this field.
        refreshLayout =  view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getQueryDriverTaskList();
            }
        });
        mQueryDriverTaskListRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        mQueryDriverTaskListRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // Turning off nested scrolling stops the RecyclerView from taking part in nested scroll
        // handling with its parent.
        mQueryDriverTaskListRecyclerView.setNestedScrollingEnabled(false);
        recyclerViewUtil = new RecyclerViewUtil(getContext(),mQueryDriverTaskListRecyclerView,R.layout.bonus_empty_view);
        // Shows the empty layout until the first response replaces it.
        recyclerViewUtil.setRecyclerViewEmpty();
        // The first fetch starts here, before the subclass wires pull-up paging in LoadMore.
        getQueryDriverTaskList();
        LoadMore();
    }
    public abstract void getQueryDriverTaskList() ;

    /**
     * 监测刷新事件是否完成
     */
    public void checkPullDownRefreshComplete() {
        // Nothing is finished until a result has been flagged. A second call after a finish does
        // nothing, because the refreshing flag has already been cleared.
        if (!mIsPullDownRefresh) {
            return;
        }
        if (mIsPullDownRefreshing) {
            refreshLayout.finishRefresh();
            mIsPullDownRefreshing = false;
        }
    }
    /**
     * 任务列表数据
     */
    public void QueryDriverTaskListInfo(List<QueryDriverTaskListModel.DateBean> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            // The adapter is created once and then reused; later calls only replace its data and
            // notify it.
            if (queryDriverTaskListAdapter == null) {
                queryDriverTaskListAdapter = new QueryDriverTaskListAdapter(getActivity(), R.layout.frament_query_driver_task_list_item, tasks, 0);
            }
            mQueryDriverTaskListRecyclerView.setAdapter(queryDriverTaskListAdapter);
            queryDriverTaskListAdapter.setData(tasks);
            queryDriverTaskListAdapter.notifyDataSetChanged();
            queryDriverTaskListAdapter.setOnItemClickListener(onItemClickListener);
        }else {
            // A null or empty list switches the RecyclerView helper to the bonus empty layout.
            recyclerViewUtil.setRecyclerViewEmpty();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged nnid when the fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    abstract void LoadMore();
    abstract void getLoadMoreQueryDriverTaskList();
}
