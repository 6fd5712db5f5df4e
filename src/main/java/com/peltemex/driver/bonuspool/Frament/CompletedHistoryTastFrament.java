/*
 * Lists the driver's finished bonus tasks, taken from the finishedTask part of the history
 * response, inside the shared list layout. The first load or a pull-down refresh resets the cursor
 * to 0 and fetches page 0. A pull-up advances the cursor, appends the next page to the accumulated
 * list and pushes that list to the adapter. Both paths share the cursor and list, so a refresh
 * restarts paging from the beginning.
 */
package com.peltemex.driver.bonuspool.Frament;

import com.peltemex.driver.models.QueryDriverHistoryTaskList;
import com.peltemex.driver.models.QueryDriverTaskListModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompletedHistoryTastFrament extends DriverHistoryFrament {
    /**
     * Holds every fetched page of finished tasks; it is cleared on refresh and again on destroy.
     */
    List<QueryDriverTaskListModel.DateBean> list = new ArrayList<>();
    /**
     * Index of the last page requested, with 0 as the first page. Load-more raises it before each
     * request, and an error lowers it again.
     */
    private int cursor=0;

    @Override
    public void getQueryDriverTaskList() {
        // Clearing before the request means the list stays empty until the refresh response
        // arrives.
        list.clear();
        cursor = 0;
        Map<String, String> params = new HashMap<>();
        params.put("cursor", String.valueOf(0));
        NetUtils.getInstance().post(CarAPI.QueryDriverHistoryTaskList, params, nnid, new CommonCallback<QueryDriverHistoryTaskList>() {
            @Override
            public void onSuccess(QueryDriverHistoryTaskList historyTaskList) {
                // Setting both flags makes checkPullDownRefreshComplete call finishRefresh, which
                // ends the spinner for both the first load and a pull-down.
                mIsPullDownRefresh = true;
                mIsPullDownRefreshing = true;
                checkPullDownRefreshComplete();
                if (historyTaskList.getDate().getFinishedTask() != null) {
                    list.addAll(historyTaskList.getDate().getFinishedTask());
                }
                // Passes the page's own list rather than the accumulated one, so a null or empty
                // page switches the view to the empty layout.
                QueryDriverTaskListInfo(historyTaskList.getDate().getFinishedTask());
            }

            @Override

            public void onError(int id, Exception e, String msg) {
                mIsPullDownRefresh = true;
                mIsPullDownRefreshing = true;
                e.printStackTrace();
                checkPullDownRefreshComplete();
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    void LoadMore() {
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the check. Example: starting from 0, the first two pull-ups
                // request pages 1 and 2. The third raises the cursor to 3, fails the check and
                // only closes the footer.
                cursor++;
                // Reads the state from the refreshLayout field rather than from the callback's
                // argument; a request goes out only while that layout reports Loading.
                if (cursor<=2&&refreshLayout.getState()== RefreshState.Loading){
                    getLoadMoreQueryDriverTaskList();
                }else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    void getLoadMoreQueryDriverTaskList() {
        Map<String, String> params = new HashMap<>();
        params.put("cursor", String.valueOf(cursor));
        NetUtils.getInstance().post(CarAPI.QueryDriverHistoryTaskList, params, nnid, new CommonCallback<QueryDriverHistoryTaskList>() {
            @Override
            public void onSuccess(QueryDriverHistoryTaskList historyTaskList) {
                refreshLayout.finishLoadMore();
                if (historyTaskList.getDate().getFinishedTask() != null
                        && !historyTaskList.getDate().getFinishedTask().isEmpty()){
                    list.addAll(historyTaskList.getDate().getFinishedTask());
                }
                // No adapter exists until a non-empty list has been shown, so in that case the
                // accumulated list goes through QueryDriverTaskListInfo, which either creates the
                // adapter or shows the empty view.
                if (queryDriverTaskListAdapter == null) {
                    QueryDriverTaskListInfo(list);
                } else {
                    queryDriverTaskListAdapter.setData(list);
                    queryDriverTaskListAdapter.notifyDataSetChanged();
                }
            }

            @Override

            public void onError(int id, Exception e, String msg) {
                e.printStackTrace();
                // Undoes the increment from the pull-up, so the next pull-up asks for the same
                // page instead of skipping it.
                cursor--;
                refreshLayout.finishLoadMore();
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        // Cancels in-flight history requests so their callbacks do not touch destroyed views; the
        // base class issues the same cancel.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
