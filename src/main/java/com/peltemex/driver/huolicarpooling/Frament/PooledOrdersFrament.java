/*
 * Shows a paged list of carpool orders from the server, where pull-to-refresh reloads page 1 and
 * load-more appends the next page to the adapter's current list. A dropdown popup picks a time
 * filter, and its index selects both the label shown and the orderType value sent with every
 * query. Picking a filter restarts from page 1. EventBus delivers two events: an order object
 * starts a grab request that opens the order screen on success or shows a dialog on failure, and a
 * PooledCarOrderModel schedules an auto refresh. The fragment registers in findViews and
 * unregisters in onDestroy, which also cancels requests tagged with nnid.
 */
package com.peltemex.driver.huolicarpooling.Frament;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.CarPoolPoppowWindowAdapter;
import com.peltemex.driver.adapter.PeltemexCarPooledAdapter;
import com.peltemex.driver.adapter.common.RecyclerViewUtil;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.huolicarpooling.SShareOrderActivity;
import com.peltemex.driver.models.CarpoolOrdermModel;
import com.peltemex.driver.models.GrabPooledShareOrderModel;
import com.peltemex.driver.models.PooledCarOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PooledOrdersFrament extends AbstractFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerViewUtil recyclerViewUtil;
    private PeltemexCarPooledAdapter listAdapter;
    private RelativeLayout ll;
    /**
     * Labels shown in the filter popup; label i pairs with conditionValues[i], loaded from
     * resources in findViews.
     */
    private String[] conditionLabels = new String[]{"全部", "近24小时", "近三天", "近一周",};
    private String[] conditionValues ;
    private TextView allInfotxt;
    private ImageView turn_over_icon;
    private PopupWindow window;
    /**
     * Index of the last picked filter, handed to the popup adapter so the current choice is marked
     * each time the popup is rebuilt; it starts at 0, matching the default selectedOrderType.
     */
    private int selectposition;
    /**
     * 1-based page of the latest request: refresh and a filter change reset it to 1, and load-more
     * adds one before requesting, so two load-mores after a refresh ask for pages 2 and 3.
     */
    private int pageIndex = 1;
    private String selectedOrderType;
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // The page number advances before the request; on error load-more is switched off, so
            // it grows no further until a refresh resets it.
            pageIndex += 1;
            loadNetData(pageIndex, selectedOrderType, false);
        }
    };
    /**
     * Order from the latest grab event; the grab success callback reads its id to build the
     * intent.
     */
    private CarpoolOrdermModel.DataBean dataBean;
    /**
     * One shared instance, posted by both onResume and the PooledCarOrderModel handler;
     * autoRefresh shows the header and fires the OnRefreshListener, which loads page 1.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.autoRefresh();
        }
    };

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_pooled_drders, container, false);
    }

    @Override
    protected void findViews(View root) {
        // Must run before selectedOrderType is set, because the default filter is the first
        // resource value, paired with the first label.
        conditionValues = getResources().getStringArray(R.array.pooled_orders_condition);
        selectedOrderType = conditionValues[0];
        // Enables both onEventMainThread handlers below; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        ll = (RelativeLayout) root.findViewById(R.id.time_setting_ll);
        turn_over_icon = (ImageView) root.findViewById(R.id.turn_over_icon);
        ll.setOnClickListener(this);
        allInfotxt = (TextView) root.findViewById(R.id.all_info_txt);

        refreshLayout = root.findViewById(R.id.refresh);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewUtil = new RecyclerViewUtil(getActivity(), recyclerView, R.layout.carpool_empty_view);
        // The empty view shows until the first page arrives.
        recyclerViewUtil.setRecyclerViewEmpty();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                // Re-enabled because reaching the end of the data or a load error turns load-more
                // off.
                refreshlayout.setEnableLoadMore(true);
                loadNetData(pageIndex, selectedOrderType, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips scheduling while a refresh is already running, so one resume never starts a second
        // overlapping refresh.
        if (refreshLayout.getState() != RefreshState.Refreshing) {
            refreshLayout.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_setting_ll:
                // Only one popup may show: dismissing the old one runs popDismissListener, which
                // restores alpha and plays the closing rotation before the new popup opens.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                initPoppow();
                startPropertyAnim();

                /*---设置弹出窗口后的屏幕透明度---*/
                Window window = getActivity().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.alpha = 0.6f;
                window.setAttributes(attributes);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // Cancels pending requests tagged with nnid, so no callback reaches these views after
        // destruction.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * A null or empty list shows the empty view. Otherwise the adapter is built once, only while
     * attached to an activity, then set again and given the new rows.
     */
    private void updateList(List<CarpoolOrdermModel.DataBean> items) {
        if (items == null || items.isEmpty()) {
            recyclerViewUtil.setRecyclerViewEmpty();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (listAdapter == null) {
                if (getActivity() != null) {
                    listAdapter = new PeltemexCarPooledAdapter(getActivity(), R.layout.frament_pooledorder_item, items);
                }
            }
            recyclerView.setAdapter(listAdapter);
            listAdapter.setData(items);
        }
    }


    /**
     * Posts the page number, an empty id and orderType. Page 1 replaces the list and later pages
     * append to it. isShowloading is true for a filter change or a grab result and false for pull
     * gestures, which have their own indicator.
     */
    private void loadNetData(final int pageindex, String orderType, boolean isShowloading) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageindex", String.valueOf(pageindex));
        params.put("id", "");
        params.put("orderType", orderType);
        NetUtils.getInstance().post(CarAPI.QuerycarpoolOrder, params, nnid, new CommonCallback<CarpoolOrdermModel>(isShowloading, getActivity()) {
            @Override
            public void onSuccess(CarpoolOrdermModel data) {
                // finishRefresh runs on every success, load-more pages included; finishLoadMore
                // only ends a gesture for pages after the first.
                refreshLayout.finishRefresh();
                if (pageindex > 1) {
                    refreshLayout.finishLoadMore();
                }
                if (data != null && data.getData() != null) {
                    if (pageindex == 1) {
                        updateList(data.getData());
                    } else if (pageindex > 1) {
                        List<CarpoolOrdermModel.DataBean> items = data.getData();
                        // An empty later page marks the end of the data: a toast shows, and
                        // load-more stays off until the next refresh or filter change.
                        if (items == null || items.isEmpty()) {
                            ToastUtil.showShort("没有更多数据了");
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            // Appends to the adapter's own list: with 10 rows shown and page 2
                            // returning 10, the 20-row list goes back through updateList.
                            List<CarpoolOrdermModel.DataBean> dataList = listAdapter == null ? null : listAdapter.getData();
                            if (dataList == null) {
                                dataList = new ArrayList<>();
                            }
                            dataList.addAll(data.getData());
                            updateList(dataList);
                        }
                    }

                } else if (pageindex == 1) {
                    updateList(null);
                }
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                refreshLayout.finishRefresh();
                // A failed page 1 clears to the empty view, and a failed later page is treated
                // like the end of the data.
                if (pageindex == 1) {
                    updateList(null);
                } else if (pageindex > 1) {
                    ToastUtil.showShort("没有更多数据了");
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Builds a new SimpleDateFormat on each call and renders the date as year-month-day, for
     * example 2020-01-05.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Runs on the main thread for each order event; it sends a grab with grabType 1 and keeps the
     * order so the success callback can open it by id.
     */
    public void onEventMainThread(CarpoolOrdermModel.DataBean event) {
        GrabData(1, event.getOrderId());
        this.dataBean = event;
    }

    /**
     * Posts grabType and orderId. Both outcomes reload page 1 with the loading indicator and send
     * a speech action to the core service. Success opens SShareOrderActivity with the order id;
     * failure shows the server message and a blocking dialog.
     */
    private void GrabData(int grabType, String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("grabType", String.valueOf(grabType));
        params.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.GrabPooledShareOrder, params, nnid, new CommonCallback<GrabPooledShareOrderModel>() {
            @Override
            public void onSuccess(GrabPooledShareOrderModel response) {
                loadNetData(1, selectedOrderType, true);
                IntentUtil.startCoreSerivce("action_put_tts", "抢单成功");
                Intent intent = new Intent(getActivity(), SShareOrderActivity.class);
                intent.putExtra("orderId", dataBean.getOrderId());
                startActivity(intent);
            }

            @Override
            public void onError(int code, Exception e, String msg) {
                ToastUtil.showShort(msg);
                loadNetData(1, selectedOrderType, true);

                ZResultDialog dialog = new ZResultDialog.Builder(getActivity())
                        .result("此订单被其他司机抢了")
                        .btnText("我知道了")
                        .btnListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                // With both flags off, only the dialog's button can close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                IntentUtil.startCoreSerivce("action_more_tts", "抢单失败");
            }
        });
    }

    /**
     * Builds a new popup on every call. The list uses the fixed labels with the current selection
     * marked, and a pick updates the label, the filter value and the paging before reloading.
     */
    public void initPoppow() {
        //得到contentView
        View contentView = LayoutInflater.from(getContext()).
                inflate(R.layout.near_byorders_poppow_window_view, null);
        ListView lv = (ListView) contentView.findViewById(R.id.listview);
        //为popupWindow填充信息
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                // Restores full opacity, since the dimming was set when the popup opened.
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
                allInfotxt.setText(conditionLabels[position]);
                selectposition = position;
                // conditionValues and conditionLabels share indexes, so the resource array must
                // list the request values in the same order and count as the labels shown.
                selectedOrderType = conditionValues[position];
                // A new filter restarts paging from page 1 and allows load-more again.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);
                loadNetData(1, selectedOrderType, true);
                endPropertyAnim();
            }

        });
        CarPoolPoppowWindowAdapter conditionAdapter = new CarPoolPoppowWindowAdapter(getContext());
        List<String> labels = Arrays.asList(conditionLabels);
        conditionAdapter.setPosition(selectposition);
        lv.setAdapter(conditionAdapter);
        conditionAdapter.setDatas(labels);
        //设置contentView
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new PaintDrawable());
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new popDismissListener());
        window.update();
        // Anchored directly under the filter bar with no offset.
        window.showAsDropDown(ll, 0, 0);
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        ll.setBackgroundColor(-1);
    }

    /**
     * Runs on every dismissal (outside tap, item pick or explicit dismiss) and undoes the open
     * state: the icon rotates back and window alpha returns to 1.0.
     */
    class popDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
            endPropertyAnim();

            /*---弹出窗口关闭后恢复屏幕透明度---*/
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 1.0f;
            window.setAttributes(attributes);

        }
    }

    //设置动画，图片旋转0—180度
    private void startPropertyAnim() {
        // Turns the arrow 0 to 180 degrees over 500 ms as the popup opens; the closing animation
        // goes 180 to 360, so the icon ends in its starting orientation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(turn_over_icon, "rotation", 0, 180);
        animator.setDuration(500);
        animator.start();
    }

    //设置动画，图片旋转180-360度
    private void endPropertyAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(turn_over_icon, "rotation", 180, 360);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Each such event schedules the same delayed auto refresh as onResume, unless a refresh is
     * already running.
     */
    public void onEventMainThread(PooledCarOrderModel event) {

        if (refreshLayout.getState() != RefreshState.Refreshing) {
            refreshLayout.postDelayed(runnable, 1000);
        }
    }
}
