/*
 * Lets a driver edit a saved common route. onCreate fills the inherited trip fields, labels and
 * map route from a serialized bean in the intent, and keeps a snapshot of the loaded values. The
 * save button checks the end point, seat count and time, greys itself out and calls SubmitDatas,
 * which posts the fields to CarAPI.AddShareTrip with pType 1 and the record id. On success the
 * response and an UpdateAllModel are posted on EventBus and the screen closes; on failure a result
 * dialog shows the server message. Pressing the header's left view compares the current fields
 * with the snapshot and either finishes or asks whether to save, and confirming submits.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.peltemex.driver.R;
import com.peltemex.driver.models.AddShareTripMdel;
import com.peltemex.driver.models.QueryCarpoolOrderByLineModel;
import com.peltemex.driver.models.QueryShareTripModel;
import com.peltemex.driver.models.UpdateAllModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.CommonSettingDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改常用路线
 */
public class UpdateCommonLineActivity extends ActivityReleaseTripSetting implements UpdateSettingInfo {


    /**
     * Save prompt shown by onLeftViewClick when the edits differ from the snapshot; InitView makes
     * it non-cancelable, so the driver must tap confirm or cancel.
     */
    private ZAlertDialog confirmDialog;
    /**
     * Time picker opened from the time row; its confirm button is handled by commonSettingOnClick,
     * which copies the chosen time into releaseTripSettime and the label.
     */
    private CommonSettingDialog commonSettingDialog;
    /**
     * The cHoose fields hold the values loaded in onCreate; onLeftViewClick compares them against
     * the live inherited fields to decide between finishing and prompting.
     */
    private String cHooseStartPosition;
    private String cHooseEndPosition;
    private int cHooseSeatNumber;
    private String cHooseSettime;
    protected String cHooseDepotCode;
    protected String cHooseDdepotId;


    /**
     * Record id taken from the bean and sent as "id" by SubmitDatas; it stays null when neither
     * intent extra was supplied.
     */
    private String id;

    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.commit_ll) {
                // End coordinates of exactly (0,0) count as no end point chosen; the checks run in
                // order, and the first failure shows a toast and returns before anything is sent.
                if (poilat == 0 && poilon == 0) {
                    ToastUtil.showShort("请设置你的终点");
                    return;
                } else if (seatCount == 0) {
                    ToastUtil.showShort("请设置可提供座位数");
                    return;
                } else if (TextUtils.isEmpty(setTime.getText().toString())) {
                    ToastUtil.showShort("请设置出发时间");
                    return;
                }

                // The button stays disabled and grey until SubmitDatas' callback restores it in
                // onSuccess or onError, so further taps are ignored while the request runs.
                commit_ll.setEnabled(false);
                commit_ll.setBackgroundColor(Color.GRAY);

                SubmitDatas();

            }

        }
    };

    private View.OnClickListener setTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.set_time_ll) {
                commonSettingDialog.show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitView runs after super.onCreate and before the extras are read, so the dialogs and
        // listeners exist before any field is filled.
        InitView();

        Intent intent = getIntent();

        if (intent.hasExtra("data")) {
            QueryShareTripModel.DataBean bean = (QueryShareTripModel.DataBean) intent.getSerializableExtra("data");

            if (bean != null) {


                // Copies the bean into the inherited fields that SubmitDatas later sends, so an
                // unedited save posts back the loaded values.
                seatCount = bean.getSeatNum();
                releaseTripSettime = bean.getBeginTime();

                poilon = bean.getEndLongitude();
                poilat = bean.getEndLatitude();

                depotCode = bean.getDepotCode();
                depotId = String.valueOf(bean.getDepotId());

                address = bean.getEndPosition();
                id = String.valueOf(bean.getId());
                poicitycode = bean.getCityCode();

                setStartpPosition.setTextColor(Color.BLACK);
                setEndPosition.setTextColor(Color.BLACK);
                setTime.setTextColor(Color.BLACK);
                setSeatNum.setTextColor(Color.BLACK);

                setStartpPosition.setText(bean.getStartPosition());
                setEndPosition.setText(address);
                setTime.setText(releaseTripSettime);
                // A seat count of 3, for example, shows as "3个座位".
                setSeatNum.setText(seatCount+"个座位");
                mapView.setVisibility(View.VISIBLE);

                // LatLonPoint takes latitude first, then longitude; both points feed
                // searchRouteResult to draw the route on the now-visible map.
                mStartPoint = new LatLonPoint(bean.getStartLatitude(), bean.getStartLongitude());
                mEndPoint = new LatLonPoint(bean.getEndLatitude(), bean.getEndLongitude());

                searchRouteResult();

                // remember the original values to detect unsaved changes
                cHooseStartPosition = bean.getStartPosition();
                cHooseEndPosition = bean.getEndPosition();
                cHooseSeatNumber = seatCount;
                cHooseSettime = releaseTripSettime;
                cHooseDepotCode = bean.getDepotCode();
                cHooseDdepotId = String.valueOf(bean.getDepotId());
            }
        }


        // When both extras are present, this block runs second, so the daily-line values replace
        // the "data" values, including the snapshot.
        if (intent.hasExtra("dailyLineBean")){
            QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean dailyLineBean = (QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean) intent.getSerializableExtra("dailyLineBean");

              seatCount = dailyLineBean.getSeatNum();
                // The departure time comes from getTripTime here, where the "data" branch uses
                // getBeginTime.
                releaseTripSettime = dailyLineBean.getTripTime();

                poilon = dailyLineBean.getEndLongitude();
                poilat = dailyLineBean.getEndLatitude();

                depotCode = dailyLineBean.getDepotCode();
                depotId = String.valueOf(dailyLineBean.getDepotId());

                address = dailyLineBean.getEndPosition();
                id = String.valueOf(dailyLineBean.getId());
                poicitycode = dailyLineBean.getCityCode();

                setStartpPosition.setTextColor(Color.BLACK);
                setEndPosition.setTextColor(Color.BLACK);
                setTime.setTextColor(Color.BLACK);
                setSeatNum.setTextColor(Color.BLACK);

                setStartpPosition.setText(dailyLineBean.getStartPosition());
                setEndPosition.setText(address);
                setTime.setText(releaseTripSettime);
                setSeatNum.setText(seatCount+"个座位");
                mapView.setVisibility(View.VISIBLE);

                mStartPoint = new LatLonPoint(dailyLineBean.getStartLatitude(), dailyLineBean.getStartLongitude());
                mEndPoint = new LatLonPoint(dailyLineBean.getEndLatitude(), dailyLineBean.getEndLongitude());

                searchRouteResult();

                cHooseStartPosition = dailyLineBean.getStartPosition();
                cHooseEndPosition = dailyLineBean.getEndPosition();
                cHooseSeatNumber = seatCount;
                cHooseSettime = releaseTripSettime;
                cHooseDepotCode = dailyLineBean.getDepotCode();
                cHooseDdepotId = String.valueOf(dailyLineBean.getDepotId());
        }



    }

    /**
     * Required by UpdateSettingInfo; left empty in this activity.
     */
    @Override
    public void UpdateSetting() {


    }

    @Override
    public void InitView() {
        commonSettingDialog = new CommonSettingDialog(this);
        commonSettingDialog.setConfirmMsg(commonSettingOnClick);
        setHeaderTitle("修改常用路线");

        commitTxt.setText("保存");
        commit_ll.setOnClickListener(commitClickListener);
        setTimeLl.setOnClickListener(setTimeOnClickListener);

        // The confirm and cancel buttons share one listener, which tells them apart by view id.
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg("是否保存修改？");
        confirmDialog.setConfirmMsg("确定", confirmDialogClickListener);
        confirmDialog.setCancelMsg("取消", confirmDialogClickListener);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);


    }

    private View.OnClickListener confirmDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancelTextView:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.cancel();
                    }
                    break;

                case R.id.confirmTextView:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.cancel();
                    }
                    // Confirming submits right away, without the field checks or the button
                    // greying done in commitClickListener.
                    SubmitDatas();
                    break;
            }
        }
    };

    private View.OnClickListener commonSettingOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cimmit) {
                if (commonSettingDialog != null && commonSettingDialog.isShowing()) {
                    commonSettingDialog.dismiss();
                }

                setTime.setTextColor(Color.BLACK);
                // getSelectTime supplies the value sent as "beginTime", while getSetSelectTime
                // supplies the text shown in the label.
                releaseTripSettime = commonSettingDialog.getSelectTime();
                setTime.setText(commonSettingDialog.getSetSelectTime());
            }

        }
    };


    @Override
    public void SubmitDatas() {
        // All values are sent as strings; numeric fields go through String.valueOf, so a seat
        // count of 4 is sent as "4".
        Map<String, String> map = new HashMap<>();
        map.put("seatNum", String.valueOf(seatCount));
        map.put("depotCode", depotCode);
        map.put("depotId", depotId);
        map.put("endPosition", address);
        map.put("endLongitude", String.valueOf(poilon));
        map.put("endLatitude", String.valueOf(poilat));
        map.put("beginTime", releaseTripSettime);
        map.put("cityCode", poicitycode);
        // This screen sends pType 1 to the same endpoint where UpdateTripActivity sends 2.
        map.put("pType", String.valueOf(1));
        map.put("id", id);

        // Posts the form to CarAPI.AddShareTrip along with the inherited nnid; the outcome arrives
        // in onSuccess or onError below.
        NetUtils.getInstance().post(CarAPI.AddShareTrip, map, nnid, new CommonCallback<AddShareTripMdel>(true,UpdateCommonLineActivity.this) {
            @Override
            public void onSuccess(AddShareTripMdel response) {
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
                // Posts the raw response and then a new UpdateAllModel on the default EventBus, so
                // any registered subscribers get both before this screen closes.
                EventBus.getDefault().post(response);

                EventBus.getDefault().post(new UpdateAllModel());

                finish();
            }

            @Override
            public void onError(int code, Exception e, String message) {
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
                // Shows the server message in a result dialog that is made non-cancelable, so only
                // its "确认" button dismisses it, and the driver stays on the form.
                final ZResultDialog dialog = new ZResultDialog.Builder(UpdateCommonLineActivity.this)
                        .result(message)
                        .btnText("确认")
                        .btnListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        });

    }


    @Override
    public boolean onLeftViewClick() {
        // Compares the end position, seat count, time, depot id and depot code against the
        // snapshot; for example, changing the seats from 3 to 4 makes the check false, so the save
        // prompt appears instead of closing.
        if (cHooseEndPosition.equals(address) && cHooseSeatNumber == seatCount
                && cHooseSettime.equals(releaseTripSettime) &&  cHooseDdepotId.equals(depotId) && cHooseDepotCode.equals(cHooseDepotCode)) {
            finish();
        } else {
            confirmDialog.show();
        }
        // Returns true in both branches, reporting the click as handled.
        return true;
    }
}
