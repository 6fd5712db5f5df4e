/*
 * Lists the driver's unfinished bonus tasks, taken from the unfinishedTask part of the same
 * history response the finished tab uses. The first load and a pull-down refresh clear the list,
 * reset the cursor to 0 and fetch page 0. A pull-up raises the cursor and appends each further
 * page to the accumulated list before pushing it to the adapter. Errors on either path close the
 * spinner or the footer and show the message as a toast.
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

public class NotCompletedHistoryTastFrament extends DriverHistoryFrament {
    /**
     * Holds the unfinished tasks gathered across pages; only a refresh clears it.
     */
    List<QueryDriverTaskListModel.DateBean> list = new ArrayList<>();
    /**
     * Page index sent as the "cursor" parameter. It is 0 on refresh, raised by each pull-up and
     * lowered again if that request fails.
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
                // Setting both flags before checkPullDownRefreshComplete makes it finish the
                // refresh, on success and on error alike.
                mIsPullDownRefresh = true;
                mIsPullDownRefreshing = true;
                checkPullDownRefreshComplete();
                if (historyTaskList.getDate().getUnfinishedTask() != null) {
                    list.addAll(historyTaskList.getDate().getUnfinishedTask());
                }
                // The raw page list goes to the adapter here, so a null or empty page shows the
                // empty view.
                QueryDriverTaskListInfo(historyTaskList.getDate().getUnfinishedTask());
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
        // Turns on the layout's automatic load-more when the list reaches its end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: starting from 0, the first two pull-ups request pages 1 and 2. The
                // third raises the cursor to 3, fails the check and only closes the footer.
                cursor++;
                // Reads the state from the callback's own layout argument; no request is sent
                // unless that layout is in the Loading state.
                if (cursor<=2&&refreshlayout.getState()== RefreshState.Loading){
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
                // A null or empty page adds nothing, but the adapter is still refreshed with the
                // accumulated list.
                if (historyTaskList.getDate().getUnfinishedTask() != null
                        && !historyTaskList.getDate().getUnfinishedTask().isEmpty()){
                    list.addAll(historyTaskList.getDate().getUnfinishedTask());
                }

                // If every page so far was empty, no adapter exists yet, so the accumulated list
                // goes through QueryDriverTaskListInfo, which creates the adapter or keeps the
                // empty view.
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
                // Undoes the pull-up's increment, so a retry asks for the same page again.
                cursor--;
                refreshLayout.finishLoadMore();
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged nnid so a late response cannot reach this fragment's views.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
