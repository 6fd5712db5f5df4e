/*
 * Fragment that shows a driver's published trips and common daily lines as two lists, each filled
 * by its own POST request. loadData clears two completion flags and starts both requests. Each
 * callback sets its flag, shows either its list or its empty view, and on success stores a count
 * that limits the two add buttons. checkPullDownRefreshComplete stops the pull-to-refresh spinner
 * only after both requests have finished. EventBus is registered from attach to detach. Update
 * events reload both lists, and a matched-id event is passed to both adapters.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.FullyLinearLayoutManager;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.huolicarpooling.ActivityReleaseTripSetting;
import com.peltemex.driver.huolicarpooling.AddCommonLineActivity;
import com.peltemex.driver.huolicarpooling.CommonCircuitActivity;
import com.peltemex.driver.huolicarpooling.CommonLineActivity;
import com.peltemex.driver.huolicarpooling.ExpireRouteActivity;
import com.peltemex.driver.huolicarpooling.NearbyOrdersActivity;
import com.peltemex.driver.huolicarpooling.adapter.PublishedRouteListAdapter;
import com.peltemex.driver.models.DailyLineCancalModel;
import com.peltemex.driver.models.QueryShareTripModel;
import com.peltemex.driver.models.RedDotModel;
import com.peltemex.driver.models.UpdateAllModel;
import com.peltemex.driver.network.CarAPI;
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

/**
 * Implements View.OnClickListener so the publish, add and manage views all route their clicks to
 * onClick.
 */
public class PublishRouteFragment extends AbstractFragment implements View.OnClickListener {

    private RecyclerView mPublishedRouteRecyclerView;
    private RecyclerView mCommonRouteRecyclerView;
    /**
     * Both lists use the same adapter class. Each adapter is created on the first non-empty result
     * and reused by later loads.
     */
    private PublishedRouteListAdapter mPublishedRouteListAdapter;
    private PublishedRouteListAdapter mCommonRouteListAdapter;
    /**
     * Each empty view replaces its list when the data is null or empty, or when the request fails.
     */
    private View mPublishedRouteEmptyView;
    private View mCommonRouteEmptyView;
    /**
     * Shown only after the common-route request succeeds, and hidden again if that request fails.
     */
    private TextView administrationTextView;
    private SmartRefreshLayout refreshLayout;

    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated root is returned without being added to
        // container.
        return inflater.inflate(R.layout.fragment_publish_route, container, false);
    }

    /**
     * Records whether the latest loadData came from a pull or an event. When it is false, the
     * spinner is never finished by checkPullDownRefreshComplete.
     */
    private boolean mIsPullDownRefresh = false;
    /**
     * Reset to false by every loadData. Set to true by both success and error, so a failed request
     * still lets the refresh end.
     */
    private boolean mLoadPublishedRouteComplete = false;
    private boolean mLoadCommonRouteComplete = false;
    /**
     * Stays true from a pull-triggered load until finishRefresh runs. This stops finishRefresh
     * from being called a second time for the same load.
     */
    private boolean mIsPullDownRefreshing = false;

    @Override
    protected void findViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mPublishedRouteEmptyView = view.findViewById(R.id.published_route_empty_view);
        mCommonRouteEmptyView = view.findViewById(R.id.common_route_empty_view);
        administrationTextView = (TextView) view.findViewById(R.id.administration_textview);

        view.findViewById(R.id.publish_new_route_linear).setOnClickListener(this);
        view.findViewById(R.id.add_common_route_linear).setOnClickListener(this);
        mPublishedRouteRecyclerView = (RecyclerView) view.findViewById(R.id.published_route_recycler_view);
        mPublishedRouteRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mPublishedRouteRecyclerView.setNestedScrollingEnabled(false);
        mCommonRouteRecyclerView = (RecyclerView) view.findViewById(R.id.common_route_recycler_view);
        mCommonRouteRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mCommonRouteRecyclerView.setNestedScrollingEnabled(false);
        view.findViewById(R.id.administration_textview).setOnClickListener(this);
        // The first load passes false because no spinner is showing yet.
        loadData(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach. The onEventMainThread methods receive events
        // only between these two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新数据
     *
     * @param isPullDownRefresh 是否由下拉刷动引起的刷新
     */
    private void loadData(boolean isPullDownRefresh) {
        mIsPullDownRefresh = isPullDownRefresh;
        // Flags are cleared before either request starts. A true flag left over from the previous
        // load could otherwise end the refresh before the new data arrives.
        mLoadPublishedRouteComplete = false;
        mLoadCommonRouteComplete = false;
        if (isPullDownRefresh) {
            mIsPullDownRefreshing = true;
        }
        // Both requests run at the same time and may finish in either order. The completion check
        // handles both orders.
        getPublishedRoute();
        getCommonRoute();
    }

    private void getPublishedRoute() {
        // No parameters are sent. The same nnid is later passed to cancelTag in onDestroy.
        NetUtils.getInstance().post(CarAPI.QueryShareTrip, null, nnid, new CommonCallback<QueryShareTripModel>() {
            @Override
            public void onSuccess(QueryShareTripModel queryShareTripModel) {
                mLoadPublishedRouteComplete = true;
                List<QueryShareTripModel.DataBean> list = queryShareTripModel.getData();
                // A null data list counts as 0. This count is read when the publish button is
                // clicked.
                publishedRouteCount = list == null ? 0 : list.size();
                showPublishedRouteList(list);
                checkPullDownRefreshComplete();
            }

            @Override
            public void onError(int i, Exception e, String s) {
                // On error the count is not updated, so publishedRouteCount keeps the value from
                // the last successful load.
                mLoadPublishedRouteComplete = true;
                e.printStackTrace();
                checkPullDownRefreshComplete();
                mPublishedRouteEmptyView.setVisibility(View.VISIBLE);
                mPublishedRouteRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void showPublishedRouteList(List<QueryShareTripModel.DataBean> list) {
        if (list == null || list.isEmpty()) {
            mPublishedRouteEmptyView.setVisibility(View.VISIBLE);
            mPublishedRouteRecyclerView.setVisibility(View.GONE);
        } else {
            mPublishedRouteEmptyView.setVisibility(View.GONE);
            mPublishedRouteRecyclerView.setVisibility(View.VISIBLE);
            if (mPublishedRouteListAdapter == null) {
                // The first result is passed to the constructor. Later results go through setData,
                // and notifyDataSetChanged redraws every row.
                mPublishedRouteListAdapter = new PublishedRouteListAdapter(getContext(), R.layout.peltemex_car_pooling_recycler_item, list);
                mPublishedRouteRecyclerView.setAdapter(mPublishedRouteListAdapter);
            } else {
                mPublishedRouteListAdapter.setData(list);
                mPublishedRouteListAdapter.notifyDataSetChanged();
            }
            // The click listener is set for every non-empty result, which covers both a new
            // adapter and a reused one.
            mPublishedRouteListAdapter.setOnItemClickListener(onPublishedListItemClickListener);
        }
    }

    private void getCommonRoute() {
        // The map is empty, so this request sends no parameters.
        HashMap<String, String> param = new HashMap<>();
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderDailyLine, param, nnid, new CommonCallback<QueryShareTripModel>() {
            @Override
            public void onSuccess(QueryShareTripModel model) {
                mLoadCommonRouteComplete = true;
                List<QueryShareTripModel.DataBean> list = model.getData();
                commonRouteCount = list == null ? 0 : list.size();
                // The manage link appears after any successful response, even when the returned
                // list is empty.
                administrationTextView.setVisibility(View.VISIBLE);
                showCommonRouteList(list);
                checkPullDownRefreshComplete();
            }

            @Override
            public void onError(int i, Exception e, String s) {
                mLoadCommonRouteComplete = true;
                e.printStackTrace();
                checkPullDownRefreshComplete();
                // commonRouteCount is left unchanged here, so the add-line check keeps using the
                // last successful count.
                administrationTextView.setVisibility(View.GONE);
                mCommonRouteEmptyView.setVisibility(View.VISIBLE);
                mCommonRouteRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void showCommonRouteList(List<QueryShareTripModel.DataBean> list) {
        if (list == null || list.isEmpty()) {
            mCommonRouteEmptyView.setVisibility(View.VISIBLE);
            mCommonRouteRecyclerView.setVisibility(View.GONE);
        } else {
            mCommonRouteEmptyView.setVisibility(View.GONE);
            mCommonRouteRecyclerView.setVisibility(View.VISIBLE);
            if (mCommonRouteListAdapter == null) {
                mCommonRouteListAdapter = new PublishedRouteListAdapter(getContext(), R.layout.peltemex_car_pooling_recycler_item, list);
                mCommonRouteRecyclerView.setAdapter(mCommonRouteListAdapter);
            } else {
                mCommonRouteListAdapter.setData(list);
                mCommonRouteListAdapter.notifyDataSetChanged();
            }
            mCommonRouteListAdapter.setOnItemClickListener(onCommonListItemClickListener);
        }
    }

    /**
     * Returns early unless this load was pull or event triggered, is still refreshing, and both
     * requests are done. Example: after a pull, the published list returns first and the common
     * flag is still false, so it returns. When the common list returns, all four checks pass and
     * the spinner is finished.
     */
    private void checkPullDownRefreshComplete() {
        if (!mIsPullDownRefresh) {
            return;
        }
        if (!mIsPullDownRefreshing) {
            return;
        }
        if (!mLoadCommonRouteComplete) {
            return;
        }
        if (!mLoadPublishedRouteComplete) {
            return;
        }
        // 刷新结束
        refreshLayout.finishRefresh();
        mIsPullDownRefreshing = false;
    }

    @Override
    public void onClick(View view) {
        // The base class click handling runs before the switch on the view id.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.publish_new_route_linear: {// 发布新行程
                // The button is refused when the last loaded count is 5 or more, for example
                // 5 published routes.
                if (publishedRouteCount >= 5) {
                    ToastUtil.showShort("最多可发布5条行程");
                } else {
                    startActivity(new Intent(getActivity(), ActivityReleaseTripSetting.class));
                }

                break;
            }
            case R.id.add_common_route_linear: {// 添加常用线路
                // Blocked only when the last loaded count equals 3. For example, a count of 2
                // opens CommonCircuitActivity.
                if (commonRouteCount == 3) {
                    ToastUtil.showShort("最多只能添加三条线路");
                } else {
                    startActivity(new Intent(getActivity(), CommonCircuitActivity.class));
                }

                break;
            }
            // This is the last case, so the missing break cannot fall through.
            case R.id.administration_textview: {// 管理常用线路
                startActivity(new Intent(getActivity(), CommonLineActivity.class));
            }
        }
    }

    /**
     * outLine 1 opens ExpireRouteActivity with the whole bean under "data". outLine 0 opens
     * NearbyOrdersActivity with only the id. Any other value does nothing.
     */
    private PublishedRouteListAdapter.OnItemClickListener onPublishedListItemClickListener = new PublishedRouteListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(QueryShareTripModel.DataBean dataBean) {
            if (dataBean.getOutLine() == 1) {
                Intent intent = new Intent(getActivity(), ExpireRouteActivity.class);
                intent.putExtra("data", dataBean);
                startActivity(intent);
            } else if (dataBean.getOutLine() == 0) {
                Intent intent = new Intent(getActivity(), NearbyOrdersActivity.class);
                intent.putExtra("id", dataBean.getId());
                startActivity(intent);
            }
        }
    };
    /**
     * Every common-line row opens AddCommonLineActivity and passes only the row's id.
     */
    private PublishedRouteListAdapter.OnItemClickListener onCommonListItemClickListener = new PublishedRouteListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(QueryShareTripModel.DataBean dataBean) {
            Intent intent = new Intent(getActivity(), AddCommonLineActivity.class);
            intent.putExtra("id", dataBean.getId());
            startActivity(intent);
        }
    };

    /**
     * EventBus calls the onEventMainThread methods on the main thread. This reload counts as a
     * pull refresh, so finishRefresh runs once both requests return.
     */
    public void onEventMainThread(UpdateAllModel updateAllModel) {
        loadData(true);
    }

    public void onEventMainThread(DailyLineCancalModel dailyLineCancalModel) {
        loadData(true);
    }

    /**
     * Ignores null events, events whose type is not "newDailyLine", and events with an empty
     * matched id. Any other matched id goes to whichever adapters exist. Before the first
     * non-empty load the adapters are null, so the id is dropped.
     */
    public void onEventMainThread(RedDotModel redDotModel) {
        if (redDotModel == null) {
            return;
        }
        if (!"newDailyLine".equals(redDotModel.getType())) {
            return;
        }
        String matchOrderId = redDotModel.getMatchedId();
        if (TextUtils.isEmpty(matchOrderId)) {
            return;
        }
        if (mCommonRouteListAdapter != null) {
            mCommonRouteListAdapter.setMatchedId(matchOrderId);
        }
        if (mPublishedRouteListAdapter != null) {
            mPublishedRouteListAdapter.setMatchedId(matchOrderId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged with nnid, which were started by getPublishedRoute
        // and getCommonRoute.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * Updated only in getCommonRoute's success callback and checked by the add-common-line button.
     */
    private int commonRouteCount;

    /**
     * Updated only in getPublishedRoute's success callback and checked by the publish button.
     */
    private int publishedRouteCount;

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters in onDetach to match the register in onAttach.
        EventBus.getDefault().unregister(this);
    }
}
