/*
 * Shows a driver the carpool orders for one day and lets them grab one. findViews wires the views,
 * registers this activity on EventBus and loads page 1 for today. loadNetData posts the query and
 * replaces the adapter's rows with the result. A NearbyOrderModel event stores the order in
 * nearbyOrderModel and then calls GrabData, whose success path opens SShareOrderActivity with that
 * stored id, so the field must be set before the grab returns. onDestroy drops the EventBus
 * registration and cancels pending requests under nnid, the tag every post here passes.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.NearbyOrderListAdapter;
import com.peltemex.driver.adapter.recyclerview.CommonAdapter;
import com.peltemex.driver.models.CarpoolOrdermModel;
import com.peltemex.driver.models.GrabPooledShareOrderModel;
import com.peltemex.driver.models.NearbyOrderModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.DateTimeUtil;
import com.peltemex.driver.utils.IntentUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近
 */

public class NearbyOrderActivity extends BaseFragmentActivity implements View.OnClickListener{
    private RelativeLayout ll;
    private TextView timeTt;
    private Date selectDate;
    private String selectTime;
    private RecyclerView erv;
    private NearbyOrderListAdapter nearbyOrderListAdapter;
    private CommonAdapter adapter;
    /**
     * Backing rows for the adapter. Each load clears and refills this same list instead of
     * appending, so the screen holds one result at a time.
     */
    private List<CarpoolOrdermModel.DataBean> list = new ArrayList<>();
    private NearbyOrderModel nearbyOrderModel;
    private SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearbyorder);
    }

    @Override
    protected void findViews() {
        // Registered here and unregistered in onDestroy. Without this registration
        // onEventMainThread never receives the grab events.
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh always reloads page 1. With no selected date it also resets the
                // header label to today, so the label and the queried date agree.
                if (selectDate!=null) {
                    loadNetData(1,getTime(selectDate));
                }else {
                    Date date = new Date();
                    timeTt.setText(DateTimeUtil.getFormatDate_CN(date));
                    loadNetData(1, getTime(new Date()));
                }

            }
        });
        ll = (RelativeLayout) findViewById(R.id.time_setting_ll);
        timeTt = (TextView) findViewById(R.id.time_setting_txt);
        Date date = new Date();
        // The label starts at today's date to match the first load at the end of this method.
        timeTt.setText(DateTimeUtil.getFormatDate_CN(date));
        erv = (RecyclerView) findViewById(R.id.erv);
        ll.setOnClickListener(this);
        nearbyOrderListAdapter = new NearbyOrderListAdapter();
        nearbyOrderListAdapter.setOnItemClickListener(new NearbyOrderListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(CarpoolOrdermModel.DataBean _carpoolOrdermModel) {
                Intent intent = new Intent(NearbyOrderActivity.this, SOrderDetailActivity.class);
                intent.putExtra("orderId", _carpoolOrdermModel.getOrderId());
                // grabType "1" is the same type this class's GrabData posts. The line-based screen
                // uses "2".
                intent.putExtra("grabType", "1");
                startActivity(intent);
            }
        });
        // The adapter field and nearbyOrderListAdapter are the same object.
        this.adapter = this.nearbyOrderListAdapter;
        erv.setAdapter(adapter);
        erv.setLayoutManager(new LinearLayoutManager(this));
        initCustomTimePicker();

        loadNetData(1, getTime(new Date()));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels requests still pending under the nnid tag used by every post in this class.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    /**
     * 查询订单
     *
     * @param pageIndex
     * @param date
     */

    private void loadNetData(int pageIndex, String date) {
        // Builds the query: pageindex as text, the date as yyyy-MM-dd, and an empty id.
        // TextUtils.isEmpty is true for both null and "", so either one falls back to today's
        // date.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageindex", String.valueOf(pageIndex));
        if (!TextUtils.isEmpty(date)) {
            paramsMap.put("date", date);
        } else {
            paramsMap.put("date", getTime(new Date()));
        }
        paramsMap.put("id", "");
        com.peltemex.driver.okhttp.NetUtils.getInstance().post(CarAPI.QuerycarpoolOrder, paramsMap, nnid, new CommonCallback<CarpoolOrdermModel>() {
            @Override
            public void onSuccess(CarpoolOrdermModel carpoolOrdermModel) {
                // finishRefresh runs on both paths, so the pull spinner stops whether or not the
                // query succeeds.
                NearbyOrderActivity.this.refreshLayout.finishRefresh();
                list.clear();
                list.addAll(carpoolOrdermModel.getData());
                nearbyOrderListAdapter.update(list);
            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                NearbyOrderActivity.this.refreshLayout.finishRefresh();
                ToastUtil.showShort(strMsg);
                // On failure the list is emptied so the screen does not keep showing orders from
                // the last good load.
                list.clear();
                nearbyOrderListAdapter.update(list);

            }
        });
    }

    private void initCustomTimePicker() {
    }

    private String getTime(Date date) {

        // The pattern pads month and day with zeros, so every result is ten characters: a
        // four-digit year, a two-digit month and a two-digit day joined by hyphens. A new
        // SimpleDateFormat is made on each call because instances of that class are not
        // thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 确认抢单
     */

    private void GrabData(int grabType, String orderId) {

        // grabType and orderId are sent as text. Here grabType is always 1, because the only
        // caller is onEventMainThread.
        Map<String, String> params = new HashMap<>();
        params.put("grabType", String.valueOf(grabType));
        params.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.GrabPooledShareOrder, params, nnid, new CommonCallback<GrabPooledShareOrderModel>(true, this) {
            @Override
            public void onSuccess(GrabPooledShareOrderModel grabPooledShareOrderModel) {


                // After a successful grab the list is reloaded so it reflects the grab. It uses
                // the same date rule as pull-to-refresh.
                if (selectDate != null) {
                    loadNetData(1, getTime(selectDate));
                } else {
                    loadNetData(1, getTime(new Date()));
                }

                // Asks the core service to speak the success text. It then opens
                // SShareOrderActivity with the id that onEventMainThread saved in
                // nearbyOrderModel.
                IntentUtil.startCoreSerivce("action_put_tts", "抢单成功");
                Intent intent = new Intent(NearbyOrderActivity.this,SShareOrderActivity.class);
                intent.putExtra("orderId",nearbyOrderModel.getOrderId());
                startActivity(intent);

            }

            @Override
            public void onError(int errorNo, Exception e, String strMsg) {
                // Failure shows the server message as a toast and a modal result dialog. Back and
                // outside touches can't cancel that dialog, so only its button closes it. The list
                // is then reloaded.
                ToastUtil.showShort(strMsg);


                ZResultDialog alertDialog = new ZResultDialog.Builder(NearbyOrderActivity.this)
                        .result("此订单被其他司机抢了")
                        .btnText("我知道了").btnListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                if (selectDate != null) {
                    loadNetData(1, getTime(selectDate));
                } else {
                    loadNetData(1, getTime(new Date()));
                }
            }
        });
    }

    /**
     * Runs on the main thread for each posted NearbyOrderModel. The model is stored first because
     * GrabData's success path reads it.
     */
    public void onEventMainThread(final NearbyOrderModel nearbyOrderModel) {
        this.nearbyOrderModel = nearbyOrderModel;
        GrabData(1, nearbyOrderModel.getOrderId());
    }


}
