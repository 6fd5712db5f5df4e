/*
 * Shows the driver's task list from the QueryHistoryTask endpoint, with its own empty view and an
 * entry row that opens HistoryTaskActivity. findViews wires pull-to-refresh and the recycler view,
 * then posts the first request. Each response, success or error, ends the refresh animation and
 * sets emptyView. The first response also triggers checkHistoryTaskEntry, whose later reply
 * decides whether the entry row shows and may hide emptyView again. Rows open BonusDetailActivity
 * with their task id, and onDestroy cancels requests tagged with nnid.
 */
package com.peltemex.driver.bonuspool.Frament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.QueryDriverTaskListAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.adapter.recyclerview.FullyLinearLayoutManager;
import com.peltemex.driver.bonuspool.BonusDetailActivity;
import com.peltemex.driver.bonuspool.HistoryTaskActivity;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.models.QueryDriverHistoryTaskList;
import com.peltemex.driver.models.QueryDriverTaskListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.views.widget.ScrollRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryHistoryTaskFrament extends AbstractFragment {

    /**
     * Created on the first non-empty list with a last argument of 1 and reused for every later
     * load.
     */
    private QueryDriverTaskListAdapter qQueryistoryTaskAdapter;

    private ScrollRecyclerView mQueryistoryTaskRecyclerView;

    private SmartRefreshLayout refreshLayout;

    private boolean mIsPullDownRefresh = false, mIsPullDownRefreshing = false;

    //空布局
    private RecyclerViewUtil recyclerViewUtil;

    /**
     * Empty state for this screen, toggled by both request callbacks and by
     * QueryDriverTaskListInfo.
     */
    private LinearLayout emptyView;

    /**
     * Entry row to the history screen; it is hidden unless the history request reports unfinished
     * or finished tasks.
     */
    private RelativeLayout historyTast;

    /**
     * False until the first current-task response. The field is never reset afterwards, so the
     * history request goes out at most once per fragment instance.
     */
    private Boolean historyEntryChecked = false;

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_query_driver_history_tast_list, viewGroup, false);

    }

    @Override
    protected void findViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        historyTast = view.findViewById(R.id.history_tast);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getQueryDriverTaskList();
            }
        });

        mQueryistoryTaskRecyclerView = view.findViewById(R.id.recycler_view);
        mQueryistoryTaskRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        mQueryistoryTaskRecyclerView.setNestedScrollingEnabled(false);

        //空布局
        emptyView=view.findViewById(R.id.empty_view);

        recyclerViewUtil = new RecyclerViewUtil(getContext(), mQueryistoryTaskRecyclerView, R.layout.bonus_empty_view);

        getQueryDriverTaskList();

        // The entry row opens HistoryTaskActivity with no extras.
        historyTast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               Intent intent = new Intent(getActivity(), HistoryTaskActivity.class);
               startActivity(intent);
            }
        });
    }

    /**
     * Same flag handling as the current-task list: both flags are set true just before each call,
     * so every response ends the refresh animation once.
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
        NetUtils.getInstance().post(CarAPI.QueryHistoryTask, null, nnid, new CommonCallback<QueryDriverTaskListModel>() {
            @Override
            public void onSuccess(QueryDriverTaskListModel data) {
                // Returns early when the fragment has been detached, leaving views and flags
                // untouched.
                if(isDetached()) return;
                mIsPullDownRefresh = true;
                mIsPullDownRefreshing = true;
                checkPullDownRefreshComplete();
                // A null body or a null list skips QueryDriverTaskListInfo entirely, so the
                // previous adapter and rows stay in place. An empty list still goes in: it clears
                // the adapter and shows emptyView.
                if(data!=null && data.getDate()!=null){
                    QueryDriverTaskListInfo(data.getDate());
                }
                //空布局二次判断
                if((data != null && data.getDate() != null && data.getDate().size() > 0) ){
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }

                // The history request is sent only from the first response of this request,
                // whether it succeeded or failed. historyEntryChecked keeps later pull refreshes from sending
                // it again.
                if (!historyEntryChecked){
                    checkHistoryTaskEntry();
                }
                historyEntryChecked=true;
            }

            @Override
            public void onError(int code, Exception e, String msg) {

               // Errors show emptyView without clearing the adapter or the rows it holds.
               e.printStackTrace();
                mIsPullDownRefresh = true;
                mIsPullDownRefreshing = true;
                checkPullDownRefreshComplete();

                emptyView.setVisibility(View.VISIBLE);

                // The history check is triggered even when the first response fails, so the entry
                // row can still appear.
                if (!historyEntryChecked){
                    checkHistoryTaskEntry();
                }
                historyEntryChecked=true;

            }
        });
    }


    /**
     * Null or empty input detaches the adapter, so the later check in checkHistoryTaskEntry finds
     * no adapter, and shows emptyView. Otherwise it reuses or creates the adapter, swaps in the
     * list, refreshes it and re-attaches the row click listener.
     */
    public void QueryDriverTaskListInfo(List<QueryDriverTaskListModel.DateBean> tasks) {

        if (null == tasks || tasks.isEmpty()) {

            mQueryistoryTaskRecyclerView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);

            return;
        }

        if (qQueryistoryTaskAdapter == null) {
            qQueryistoryTaskAdapter = new QueryDriverTaskListAdapter(getActivity(), R.layout.frament_query_driver_task_list_item, tasks, 1);
        }
        mQueryistoryTaskRecyclerView.setAdapter(qQueryistoryTaskAdapter);

        qQueryistoryTaskAdapter.setData(tasks);

        qQueryistoryTaskAdapter.notifyDataSetChanged();

        qQueryistoryTaskAdapter.setOnItemClickListener(onItemClickListener);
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
        // One tag covers both the current-task request and the history request, since both post
        // with nnid.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * Posts the history request for the first page, with cursor "1", under the nnid tag.
     */
    private void checkHistoryTaskEntry(){
        Map<String,String> req =new HashMap<>();
        req.put("cursor",String.valueOf(1));
        NetUtils.getInstance().post(CarAPI.QueryDriverHistoryTaskList, req, nnid, new CommonCallback<QueryDriverHistoryTaskList>() {
            @Override
            public void onSuccess(QueryDriverHistoryTaskList data) {

                // This response comes after the current-task response, because its request is sent
                // from that callback, so its emptyView setting wins unless current rows are shown. If either the unfinished or
                // the finished list has entries, emptyView is hidden even when the current list is
                // empty.
                if(data != null && data.getDate() != null && ((data.getDate().getUnfinishedTask()!=null && data.getDate().getUnfinishedTask().size()>0) ||
                        (data.getDate().getFinishedTask()!=null && data.getDate().getFinishedTask().size()>0))){
                    historyTast.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }else{
                    historyTast.setVisibility(View.GONE);
                    // With no history, emptyView is forced visible only when the list has no
                    // adapter or zero rows. If rows are present, it keeps the value set by the
                    // current-task response.
                    if (mQueryistoryTaskRecyclerView.getAdapter() == null || mQueryistoryTaskRecyclerView.getAdapter().getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                // A failed history request hides the entry row and leaves emptyView as the
                // current-task response set it.
                e.printStackTrace();
                historyTast.setVisibility(View.GONE);

            }
        });
    }

}
