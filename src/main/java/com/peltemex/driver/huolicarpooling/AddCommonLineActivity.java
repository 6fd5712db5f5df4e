/*
 * Shows one saved daily carpool line and the carpool orders matched to it, loaded from the server
 * and loaded again on pull-to-refresh, on a sort choice, and after each grab attempt. The shared
 * list always begins with the line itself, followed by any orders, and the adapter renders this
 * mixed list. EventBus events drive the other actions: a line bean opens the delete confirmation,
 * a PopSelectModel changes the sort order, and a NearbyOrdersModel grabs an order. Every request
 * carries the nnid tag, so onDestroy can cancel all of them together.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.AddCommonLineAdapter;
import com.peltemex.driver.adapter.recyclerview.CommonAdapter;
import com.peltemex.driver.models.DailyLineCancalModel;
import com.peltemex.driver.models.GrabPooledShareOrderModel;
import com.peltemex.driver.models.NearbyOrdersModel;
import com.peltemex.driver.models.PopSelectModel;
import com.peltemex.driver.models.QueryCarpoolOrderByLineInt;
import com.peltemex.driver.models.QueryCarpoolOrderByLineModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线路详情
 */
public class AddCommonLineActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * Line id taken from the launching intent (0 if absent); every request on this screen sends
     * it.
     */
    private int id;
    private LinearLayout emptyView;
    private ZAlertDialog confirmDialog;
    private CommonAdapter adapter;
    /**
     * Set by the line event before the dialog opens, then read when the user confirms deletion.
     */
    private int cancelId;
    /**
     * Element 0 is a DriverDailyLineBean and the rest are CarPoolListBeans; the item click handler
     * casts on this layout.
     */
    private List<QueryCarpoolOrderByLineInt> list = new ArrayList<>();
    /**
     * Kept so the grab success callback can open the order that was just grabbed.
     */
    private String nearOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common_line);
        // Registration here is paired with unregistering in onDestroy; the three onEventMainThread
        // methods receive the posted events.
        EventBus.getDefault().register(this);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Hidden before reloading; the response callbacks show it again if there are no
                // orders or the request fails.
                emptyView.setVisibility(View.GONE);
                loadNetData(id,"sortlist");
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        AddCommonLineAdapter adapter = new AddCommonLineAdapter(this);

        adapter.setOnItemClickListener(new AddCommonLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QueryCarpoolOrderByLineInt queryCarpoolOrderByLineInt) {
                // Needs a finished load, because list.get(0) must hold the line bean; the clicked
                // item is cast to an order, so only order rows may report clicks.
                QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean driverDailyLineBean= (QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean) list.get(0);
                QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean carPoolListBean= (QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean) queryCarpoolOrderByLineInt;

                Intent intent=new Intent(AddCommonLineActivity.this,SOrderDetailActivity.class);
                // Same grab type value that GrabData sends for nearby orders.
                intent.putExtra("grabType","2");
                intent.putExtra("orderId",carPoolListBean.getOrderId());
                intent.putExtra("id",String.valueOf(driverDailyLineBean.getId()));
                startActivity(intent);

            }
        });

        // The local adapter shadows the field; storing it lets the network callbacks call update
        // on it.
        this.adapter=adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("确定要删除吗?");
        // Both buttons send clicks to this activity, and onClick tells them apart by view id.
        confirmDialog.setConfirmMsg("确定",this);
        confirmDialog.setCancelMsg("取消",this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        initData(getIntent());


    }

    public void initData(Intent intent) {

        id = intent.getIntExtra("id", 0);
        loadNetData(id,"sortlist");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }

        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    public void loadNetData(int id,String order) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(id));
        // Either the default "sortlist" or an entry from R.array.sortlist chosen by the user.
        hashMap.put("order",order);
        NetUtils.getInstance().post(CarAPI.QueryCarpoolOrderByLineId, hashMap, nnid, new CommonCallback<QueryCarpoolOrderByLineModel>(true, AddCommonLineActivity.this) {
            @Override
            public void onSuccess(QueryCarpoolOrderByLineModel response) {
                refreshLayout.finishRefresh();
                // Cleared and refilled with the line first, so the line header stays visible even
                // when no orders come back.
                list.clear();
                list.add(response.getData().getDriverDailyLine());
                if (response != null) {
                    // With a size of 0 only the line header stays in the list and the empty view
                    // appears below it.
                    if (response.getData().getSize() > 0) {//有数据

                        list.addAll(response.getData().getCarPoolList());
                        emptyView.setVisibility(View.GONE);

                    } else {

                        emptyView.setVisibility(View.VISIBLE);
                    }

                }
                adapter.update(list);
            }

            @Override
            public void onError(int code, Exception e, String errorMsg) {
                ToastUtil.showShort(errorMsg);
                refreshLayout.finishRefresh();
                // The list and adapter keep whatever the last successful load put there.
                emptyView.setVisibility(View.VISIBLE);

            }
        });
    }


    public void driverDailyLineCancel(int id) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(id));
        NetUtils.getInstance().post(CarAPI.DailyLineCanceld, hashMap, nnid, new CommonCallback<DailyLineCancalModel>(true, AddCommonLineActivity.this) {
            @Override
            public void onSuccess(DailyLineCancalModel response) {
                // The response is posted after finishing, so other registered subscribers can
                // react to the deletion.
                finish();
                EventBus.getDefault().post(response);
            }

            @Override
            public void onError(int code, Exception e, String errorMsg) {
                ToastUtil.showShort(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alert_confirm:

                // The dialog is closed before the request, and the request uses the id stored by
                // the line event.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                driverDailyLineCancel(cancelId);
                break;
            case R.id.tv_alert_cancel:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
        }
    }

    /**
     * 确认删除线路
     */
    public void onEventMainThread(QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean driverDailyLineBean) {

        // Only opens the dialog and records the id; the deletion itself waits for the confirm
        // button.
        confirmDialog.show();
        cancelId = driverDailyLineBean.getId();

    }

    /**
     * 按所选排序方式刷新列表
     */
    public void onEventMainThread(PopSelectModel popSelectModel) {
        // The position picks an entry from the sortlist string array, and that string is sent as
        // the order parameter; for example, position 1 sends the array's second entry.
        String[] listText = getResources().getStringArray(R.array.sortlist);
        loadNetData(id, listText[popSelectModel.getPosition()]);
    }


    /**
     * 抢单
     *
     * @param grabType 抢单类型
     * @param orderId  订单id
     */
    private void GrabData(int grabType, String orderId) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("grabType", String.valueOf(grabType));
        hashMap.put("orderId", orderId);
        // The line id is sent with the grab, along with the order id and grab type.
        hashMap.put("id", String.valueOf(id));
        NetUtils.getInstance().post(CarAPI.GrabPooledShareOrder, hashMap, nnid, new CommonCallback<GrabPooledShareOrderModel>(true, AddCommonLineActivity.this) {
            @Override
            public void onSuccess(GrabPooledShareOrderModel response) {
                // The list is reloaded so the grabbed order is reflected, then a spoken notice
                // plays and the share order screen opens with nearOrderId.
                loadNetData(id,"sortlist");
                IntentUtil.startCoreSerivce("action_put_tts", "抢单成功");
                Intent intent = new Intent(AddCommonLineActivity.this, SShareOrderActivity.class);
                intent.putExtra("orderId", nearOrderId);
                startActivity(intent);
            }

            @Override
            public void onError(int code, Exception e, String errorMsg) {
                ToastUtil.showShort(errorMsg);
                // On any error the dialog shows the same fixed "taken by another driver" text,
                // while the toast shows the server's message.
                ZResultDialog zResultDialog = new ZResultDialog.Builder(AddCommonLineActivity.this)
                        .result("此订单被其他司机抢了")
                        .btnText("我知道了")
                        .btnListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                // The dialog can be closed only with its button.
                zResultDialog.setCanceledOnTouchOutside(false);
                zResultDialog.setCancelable(false);
                //刷新列表
                loadNetData(id,"sortlist");
            }
        });
    }


    /**
     * 顺风车抢单
     */
    public void onEventMainThread(NearbyOrdersModel nearbyOrdersModel) {
        // Stored before the request because the success callback reads it to open the order.
        nearOrderId = nearbyOrdersModel.getOrderId();
        GrabData(2, nearbyOrdersModel.getOrderId());
    }

}
