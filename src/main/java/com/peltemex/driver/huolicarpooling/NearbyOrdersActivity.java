/*
 * Lists the carpool orders attached to one of the driver's daily lines, whose id arrives as the
 * "id" intent extra. loadNetData fills list with the line's DriverDailyLineBean at index 0,
 * followed by its CarPoolListBean orders, and the adapter renders that mixed list. EventBus events
 * drive the actions: a daily-line bean opens the take-offline confirm dialog, a PopSelectModel
 * re-sorts, a NearbyOrdersModel grabs an order, and a NearbyOrders event flips the auto-grab flag.
 * onDestroy drops the EventBus registration, closes any open dialog and cancels requests under the
 * shared nnid tag.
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
import com.peltemex.driver.adapter.NearbyOrdersRecycleViewAdapter;
import com.peltemex.driver.adapter.recyclerview.CommonAdapter;
import com.peltemex.driver.models.DailyLineCancalModel;
import com.peltemex.driver.models.GrabPooledShareOrderModel;
import com.peltemex.driver.models.NearbyOrders;
import com.peltemex.driver.models.NearbyOrdersModel;
import com.peltemex.driver.models.PopSelectModel;
import com.peltemex.driver.models.QueryCarpoolOrderByLineInt;
import com.peltemex.driver.models.QueryCarpoolOrderByLineModel;
import com.peltemex.driver.models.UpdatebAutoGrabWithLineFlagModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.SettingsPrefHelper;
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

public class NearbyOrdersActivity extends BaseFragmentActivity implements View.OnClickListener {

    private NearbyOrdersRecycleViewAdapter nearbyOrdersRecycleViewAdapter;
    /**
     * Mixed rows. Index 0 holds the daily-line header and the later entries hold orders, and the
     * item click depends on that order.
     */
    private List<QueryCarpoolOrderByLineInt> list = new ArrayList<>();
    private RecyclerView erv;
    private CommonAdapter adapter;
    /**
     * Daily line id from the intent. It is sent with every order query and with each grab.
     */
    private int id;
    /**
     * Line id captured when the offline dialog is shown. It is used if the driver chooses to
     * cancel.
     */
    private int cancelId;
    private ZAlertDialog confirmDialog;
    /**
     * Order id saved by onEventMainThread before GrabData runs. It is read when the grab succeeds.
     */
    private String nearOrderId;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_orders);
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Hides the empty view before reloading, and the callbacks show it again if
                // nothing comes back. Refresh sends the literal "sortlist" order, not the last
                // sort picked from the popup.
                emptyView.setVisibility(View.GONE);
                loadNetData(id, "sortlist");
            }
        });
        erv = (RecyclerView) findViewById(R.id.erv);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        nearbyOrdersRecycleViewAdapter = new NearbyOrdersRecycleViewAdapter(this);
        nearbyOrdersRecycleViewAdapter.setOnItemClickListener(new NearbyOrdersRecycleViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(QueryCarpoolOrderByLineInt info) {
                // Casts list.get(0) to the daily-line header, which loadNetData always puts first,
                // and casts the clicked row to an order. The order id goes out with grabType "2"
                // and the line id, matching what GrabData here sends.
                QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean dailyLine = (QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean) list.get(0);
                QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean  carPoolListBean = (QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean) info;
                Intent intent = new Intent(NearbyOrdersActivity.this, SOrderDetailActivity.class);
                intent.putExtra("grabType", "2");
                intent.putExtra("orderId", carPoolListBean.getOrderId());
                intent.putExtra("id", String.valueOf(dailyLine.getId()));
                startActivity(intent);
            }
        });
        this.adapter = nearbyOrdersRecycleViewAdapter;
        erv.setAdapter(adapter);
        erv.setLayoutManager(new LinearLayoutManager(this));
        // One dialog is built up front and reused. Both of its buttons report to onClick here,
        // which tells them apart by view id. Only a button can close it.
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("再等等\n                   \n 可能有更多乘客");
        confirmDialog.setConfirmMsg("再等等", this);
        confirmDialog.setCancelMsg("不,我要取消", this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        initData(getIntent());
    }

    public void initData(Intent intent) {
        // A missing extra gives 0, which is still sent as the line id.
        id = intent.getIntExtra("id", 0);
        loadNetData(id, "sortlist");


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

    /**
     * 按线路查询拼车订单
     *
     * @param id
     * @param order
     */
    public void loadNetData(int id, String order) {
        // The server gets the line id and a sort key. The key is either "sortlist" or an entry
        // from the sortlist string array.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", String.valueOf(id));
        paramsMap.put("order",order);

        com.peltemex.driver.okhttp.NetUtils.getInstance().post(CarAPI.QueryCarpoolOrderByLineId, paramsMap, nnid, new CommonCallback<QueryCarpoolOrderByLineModel>() {
            @Override
            public void onSuccess(QueryCarpoolOrderByLineModel qcobm) {
                refreshLayout.finishRefresh();
                list.clear();
                // The header row is added whenever data exists, even with no orders, so the list
                // can hold only the header while the empty view shows. For example, size 0 gives
                // one row and a visible empty view. A positive size adds every entry of
                // getCarPoolList after the header.
                if (qcobm.getData() != null) {
                    list.add(qcobm.getData().getDriverDailyLine());
                }
                if (qcobm.getData() != null && qcobm.getData().getSize() > 0) {
                    emptyView.setVisibility(View.GONE);
                    list.addAll(qcobm.getData().getCarPoolList());
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                adapter.update(list);
            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            }
        });
    }
    /**
     * 下线--取消日常线路
     *
     * @param id
     */
    public void driverDailyLineCancel(int id) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", String.valueOf(id));

        com.peltemex.driver.okhttp.NetUtils.getInstance().post(CarAPI.DailyLineCanceld, paramsMap, nnid, new CommonCallback<DailyLineCancalModel>(true,this) {
            @Override
            public void onSuccess(DailyLineCancalModel dailyLineCancalModel) {

                // On success the screen closes and the server's result model is posted on
                // EventBus, so other subscribers can react to the cancellation.
                finish();
                EventBus.getDefault().post(dailyLineCancalModel);

            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);

            }
        });
    }
    public void onEventMainThread(QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean nearOrdersDataBean) {
        // A DriverDailyLineBean event opens the confirm dialog and records which line to cancel if
        // the driver chooses to.
        confirmDialog.show();
        cancelId = nearOrdersDataBean.getId();
    }
    public void onEventMainThread(PopSelectModel popSelectModel) {
        // The popup position indexes R.array.sortlist, so it must be within that array's bounds.
        // The chosen entry becomes the order value.
        String[] sortlist = getResources().getStringArray(R.array.sortlist);
        loadNetData(id, sortlist[popSelectModel.getPosition()]);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog's "不,我要取消" button (its cancel view) sends the cancel for cancelId,
            // which was set when the dialog was shown.
            case R.id.tv_alert_cancel:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                driverDailyLineCancel(cancelId);
                break;
            // "再等等" (its confirm view) only closes the dialog and keeps the line.
            case R.id.tv_alert_confirm:
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;

            default:
                break;
        }
    }
    /**
     * 确认抢单
     */

    private void GrabData(int grabType,String orderId) {

        Map<String, String> params = new HashMap<>();
        params.put("grabType",String.valueOf(grabType));
        params.put("orderId",orderId);
        // This grab also carries the line id, sent alongside grabType 2.
        params.put("id",String.valueOf(id));
        NetUtils.getInstance().post(CarAPI.GrabPooledShareOrder, params, nnid, new CommonCallback<GrabPooledShareOrderModel>(true,this) {
            @Override
            public void onSuccess(GrabPooledShareOrderModel grabPooledShareOrderModel) {


                // Success reloads the list with the default sort and speaks the success text
                // through the core service. It then opens SShareOrderActivity with nearOrderId.
                loadNetData(id,"sortlist");

                IntentUtil.startCoreSerivce("action_put_tts", "抢单成功");
                Intent intent = new Intent(NearbyOrdersActivity.this,SShareOrderActivity.class);
                intent.putExtra("orderId",nearOrderId);
                startActivity(intent);
            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                // Failure shows the toast and a modal dialog that only its button can close, then
                // reloads the list.
                ToastUtil.showShort(strMsg);


                ZResultDialog alertDialog = new ZResultDialog.Builder(NearbyOrdersActivity.this)
                        .result("此订单被其他司机抢了")
                        .btnText("我知道了").btnListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

                loadNetData(id,"sortlist");


            }
        });
    }
    /**
     * The order id is stored before the request so the success path can open the share screen with
     * it.
     */
    public void onEventMainThread(NearbyOrdersModel nearbyOrderModel) {
        nearOrderId = nearbyOrderModel.getOrderId();
        GrabData(2, nearbyOrderModel.getOrderId());

    }
 //*****接单开关 0 非 1 是
    public void onEventMainThread(NearbyOrders nearOrders) {

        // The event carries the current switch state, and the request asks for the opposite. For
        // example, open sends flag 0 and closed sends flag 1, and the old state is passed on as
        // wasOpen.
        if (nearOrders.isOpenNearOrder()) {

            UpdatebAutoGrabWithLineFlag(0,nearOrders.isOpenNearOrder());
        } else {
            UpdatebAutoGrabWithLineFlag(1,nearOrders.isOpenNearOrder());

        }
    }
    private void  UpdatebAutoGrabWithLineFlag(int flag,boolean wasOpen){

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("flag",String.valueOf(flag));
        // Only flag is sent, with no line id, so the setting is not tied to one line.
        com.peltemex.driver.okhttp.NetUtils.getInstance().post(CarAPI.QpdateAutoGrabWithLineFlag, paramsMap, nnid, new CommonCallback<UpdatebAutoGrabWithLineFlagModel>(true,this) {
            @Override
            public void onSuccess(UpdatebAutoGrabWithLineFlagModel updatebAutoGrabWithLineFlagModel) {

                // The new state, !wasOpen, is saved only after the server accepts it. The adapter
                // is redrawn so the switch shows that state.
                SettingsPrefHelper.writeAutoGrabWithLineFlagSet(!wasOpen);
                adapter.notifyDataSetChanged();



            }

            // Failure leaves the saved setting untouched and only shows the message.
            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                ToastUtil.showShort(strMsg);

            }
        });

    }
}
