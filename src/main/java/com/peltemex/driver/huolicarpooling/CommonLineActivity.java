/*
 * Lists the driver's common routes and lets the user delete them. findViews registers with
 * EventBus, builds the list and adapter, prepares a delete-confirmation dialog and starts the
 * first query. onDestroy unregisters. A DataBean event on the main thread opens the dialog and
 * remembers that row. Confirming posts a cancel request for its id, and the list is reloaded from
 * the server on success. An AddShareTripMdel event, such as the one CommonCircuitActivity posts
 * after adding a route, also triggers a reload.
 */
package com.peltemex.driver.huolicarpooling;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.adapter.CommonLineAdapter;
import com.peltemex.driver.models.AddShareTripMdel;
import com.peltemex.driver.models.DailyLineCancalModel;
import com.peltemex.driver.models.QueryShareTripModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 常用线路
 */
public class CommonLineActivity extends BaseFragmentActivity implements View.OnClickListener {
    private CommonLineAdapter commonLineAdapter;
    /**
     * Handed to the adapter at construction; later results reach it through AddAllData, not by
     * editing this list here.
     */
    private List<QueryShareTripModel.DataBean> list = new ArrayList<>();
    private ZAlertDialog confirmDialog;
    /**
     * Overwritten by each DataBean event and not cleared after a delete, so it always names the
     * most recently chosen row.
     */
    private QueryShareTripModel.DataBean dataBean;//被删除的条目数据
    private View mCommonRouteEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_line);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Registration here is paired with the unregister in onDestroy; without it the two
        // onEventMainThread handlers would never run.
        EventBus.getDefault().register(this);

        RecyclerView common_line_recyclerview = (RecyclerView) findViewById(R.id.common_line_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        common_line_recyclerview.setLayoutManager(linearLayoutManager);
        commonLineAdapter = new CommonLineAdapter(this, list);
        common_line_recyclerview.setAdapter(commonLineAdapter);

        mCommonRouteEmptyView = findViewById(R.id.common_route_empty_view);
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("确定删除常用路线");
        confirmDialog.setConfirmMsg("确定", this);
        confirmDialog.setCancelMsg("取消", this);
        // Taps outside and the back key cannot close the dialog, so it closes only through its two
        // buttons, which both call this activity's onClick.
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        loadNetData();

    }
    private void loadNetData() {
        // The query sends no fields of its own; only nnid accompanies the empty map.
        HashMap<String, String> params = new HashMap<>();
        NetUtils.getInstance().post(CarAPI.PeltemexCarpoolPreOrderDailyLine, params, nnid, new CommonCallback<QueryShareTripModel>(true, this) {//查询常用线路
            @Override
            public void onSuccess(QueryShareTripModel queryShareTripModel) {
                List<QueryShareTripModel.DataBean> datalist = new ArrayList<QueryShareTripModel.DataBean>();
                datalist.addAll(queryShareTripModel.getData());
                // The adapter always gets one blank DataBean after the real rows, so three routes
                // reach it as four items.
                datalist.add(new QueryShareTripModel.DataBean());
                commonLineAdapter.AddAllData(datalist);
                // The empty view is hidden when rows came back and shown when none did.
                if (queryShareTripModel != null && queryShareTripModel.getData().size() > 0) {
                    mCommonRouteEmptyView.setVisibility(View.GONE);
                } else {
                    mCommonRouteEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex, String errMsg) {
                ToastUtil.showShort(errMsg);
                // On failure the adapter gets only the blank trailing item and the empty view is
                // shown whatever was listed before.
                List<QueryShareTripModel.DataBean> datalist = new ArrayList<QueryShareTripModel.DataBean>();
                datalist.add(new QueryShareTripModel.DataBean());
                commonLineAdapter.AddAllData(datalist);
                mCommonRouteEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }
    public void onEventMainThread(QueryShareTripModel.DataBean dataBean) {
        // The dialog opens before the row is stored, and a later event replaces the stored row, so
        // only the latest row is deleted on confirm.
        confirmDialog.show();
        this.dataBean = dataBean;
    }

    /**
     * On success the whole list is fetched again rather than removing the row locally; on failure
     * only the error message is shown.
     */
    public void driverLineCancel(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        NetUtils.getInstance().post(CarAPI.DailyLineCanceld, params, nnid, new CommonCallback<DailyLineCancalModel>(true, this) {
            @Override
            public void onSuccess(DailyLineCancalModel dailyLineCancalModel) {
                loadNetData();
            }

            @Override
            public void onError(int errorCode, Exception ex, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alert_cancel://取消
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                break;
            // A delete is sent only when the dialog was showing and a row has been chosen; the
            // dialog is cancelled first in either case.
            case R.id.tv_alert_confirm://确定
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                    if (dataBean != null) {
                        driverLineCancel(dataBean.getId());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling a dialog still on screen keeps it from outliving the destroyed activity.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
    }
    /**
     * A route added elsewhere reaches this screen through this event, and the list is refreshed
     * from the server.
     */
    public void onEventMainThread(AddShareTripMdel addShareTripMdel) {
        loadNetData();
    }
}
