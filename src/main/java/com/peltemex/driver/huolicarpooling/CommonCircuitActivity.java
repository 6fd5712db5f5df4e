/*
 * Reuses the trip-release settings screen it extends to add a common route: it retitles the
 * header, relabels the submit button, replaces the listeners on the submit and time rows, and adds
 * a departure-time dialog. A submit tap checks destination, start depot, seat count and departure
 * time in that order. It then disables the button and posts the inherited form values to the
 * add-shared-trip endpoint with an empty id and pType "1". On success it re-enables the button,
 * posts two EventBus events so listening screens can refresh, opens AddCommonLineActivity with the
 * new record's id and closes. On error it shows the message and re-enables the button.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.peltemex.driver.R;
import com.peltemex.driver.models.AddShareTripMdel;
import com.peltemex.driver.models.UpdateAllModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.CommonSettingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CommonCircuitActivity extends ActivityReleaseTripSetting implements UpdateSettingInfo {
    private CommonSettingDialog commonSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls come after super.onCreate; setOnClickListener replaces any listener the
        // parent set on the same rows, so these handlers are the ones that run.
        UpdateSetting();
        InitView();
    }

    @Override
    public void UpdateSetting() {
        setHeaderTitle(getString(R.string.commom_circuit_activity_title));
        commitTxt.setText("确认添加");
        commit_ll.setOnClickListener(commitOnClickListener);
        setTimeLl.setOnClickListener(setTimeOnClickListener);
    }

    @Override
    public void InitView() {
        // The dialog is built once per activity and reused for every time pick; its confirm button
        // is routed to commonSettingOnClick.
        commonSettingDialog = new CommonSettingDialog(this);
        commonSettingDialog.setConfirmMsg(commonSettingOnClick);
    }

    @Override
    public void SubmitDatas() {
        // A new route is submitted with an empty id and pType "1"; both go into the request map as
        // strings.
        SubmitDataCommonCircuit("", String.valueOf(1));
    }

    private View.OnClickListener commitOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.commit_ll) {
                // The destination counts as missing only when name, address and city code are all
                // empty, so any one set value, such as a name with no address, passes this check.
                if (TextUtils.isEmpty(poiaddr) && TextUtils.isEmpty(poiname) && TextUtils.isEmpty(poicitycode)) {
                    ToastUtil.showShort("请设置你的终点");
                    return;
                } else if (airRailDeportListBean == null) {
                    ToastUtil.showShort("请设置你的起点");
                    return;
                } else if (seatCount == 0) {
                    ToastUtil.showShort("请设置可提供座位数");
                    return;
                } else if (TextUtils.isEmpty(releaseTripSettime)) {
                    ToastUtil.showShort("请设置出发时间");
                    return;
                }
                // Disabling and greying the button blocks repeat submits while the request runs;
                // both the success and error callbacks restore it.
                commit_ll.setEnabled(false);
                commit_ll.setBackgroundColor(Color.GRAY);
                SubmitDatas();
            }
        }
    };

    private View.OnClickListener setTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//出发时间
            if (v.getId() == R.id.set_time_ll) {
                commonSettingDialog.show();
            }
        }
    };
    private View.OnClickListener commonSettingOnClick = new View.OnClickListener() {//确认OK
        @Override
        public void onClick(View v) {
            // Only the dialog's view with id cimmit is handled; other clicks routed here do
            // nothing.
            if (v.getId() == R.id.cimmit) {
                if (commonSettingDialog != null && commonSettingDialog.isShowing()) {
                    commonSettingDialog.dismiss();
                }
                setTime.setTextColor(Color.BLACK);
                // The dialog gives two forms of the chosen time: getSelectTime is stored and later
                // sent as beginTime, while getSetSelectTime is only shown in the time row.
                releaseTripSettime = commonSettingDialog.getSelectTime();
                setTime.setText(commonSettingDialog.getSetSelectTime());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog still on screen keeps it from outliving the destroyed activity.
        if (commonSettingDialog != null && commonSettingDialog.isShowing()) {
            commonSettingDialog.dismiss();
        }
    }

    public void SubmitDataCommonCircuit(final String id, String pType) {
        Map<String, String> map = new HashMap<>();
        map.put("seatNum", String.valueOf(seatCount));
        map.put("depotCode", airRailDeportListBean.getDepotCode());
        map.put("depotId", String.valueOf(airRailDeportListBean.getDepotId()));
        // Name and address are joined with no separator, so "Station" and "1 Main St" are sent as
        // "Station1 Main St".
        map.put("endPosition", poiname + poiaddr);
        map.put("endLongitude", String.valueOf(poilon));
        map.put("endLatitude", String.valueOf(poilat));
        map.put("beginTime", releaseTripSettime);
        map.put("cityCode", poicitycode);
        map.put("pType", pType);
        map.put("id", id);
        NetUtils.getInstance().post(CarAPI.AddShareTrip, map, nnid, new CommonCallback<AddShareTripMdel>(true, this) {
            @Override
            public void onSuccess(AddShareTripMdel addShareTripMdel) {
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
                // Listeners get an UpdateAllModel and a fresh, empty AddShareTripMdel;
                // CommonLineActivity reloads its list when it receives the latter.
                EventBus.getDefault().post(new UpdateAllModel());
                AddShareTripMdel addShareTripMdels = new AddShareTripMdel();
                EventBus.getDefault().post(addShareTripMdels);
                Intent intent = new Intent(CommonCircuitActivity.this, AddCommonLineActivity.class);
                // The response data is read as the new record's id, parsed with Integer.parseInt
                // and passed as the int extra "id".
                intent.putExtra("id", Integer.parseInt(addShareTripMdel.getData()));
                startActivity(intent);
                // Finishing removes this form from the back stack once the route is saved.
                finish();
            }

            @Override
            public void onError(int errorCode, Exception ex, String errMsg) {
                ToastUtil.showShort(errMsg);
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
            }
        });
    }
}
