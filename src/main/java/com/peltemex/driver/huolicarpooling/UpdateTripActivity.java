/*
 * Lets a driver re-publish a shared trip loaded from a serialized "data" extra. onCreate copies
 * the seats, end point, depot, city and id into the inherited fields, shows them, draws the route
 * and disables the start, seat and end rows. The publish button checks the end point, seats and
 * departure time, greys itself and calls SubmitDatas, which posts to CarAPI.AddShareTrip with
 * pType 2. On success the returned data is parsed as an int id and passed to NearbyOrdersActivity
 * before this screen closes; on failure only the button is restored.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.peltemex.driver.R;
import com.peltemex.driver.models.AddShareTripMdel;
import com.peltemex.driver.models.QueryShareTripModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateTripActivity extends ActivityReleaseTripSetting implements UpdateSettingInfo {


    /**
     * Bean read from the "data" extra; it stays null when the extra is missing.
     */
    private QueryShareTripModel.DataBean dataBean;
    private String id;

    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.commit_ll) {
                // End coordinates of exactly (0,0) count as unset; the checks run in order, and
                // the first failure shows a toast and stops.
                if (poilat == 0 && poilon == 0) {
                    ToastUtil.showShort("请设置你的终点");
                    return;
                } else if (seatCount == 0) {
                    ToastUtil.showShort("请设置可提供座位数");
                    return;
                } else if (TextUtils.isEmpty(releaseTripSettime)) {
                    ToastUtil.showShort("请设置出发时间");
                    return;
                }

                // Disabled and grey until either callback in SubmitDatas re-enables it, so repeat
                // taps are ignored while the request runs.
                commit_ll.setEnabled(false);
                commit_ll.setBackgroundColor(Color.GRAY);

                SubmitDatas();

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitView();

        if (getIntent().hasExtra("data")) {
            dataBean = (QueryShareTripModel.DataBean) getIntent().getSerializableExtra("data");

            if (dataBean != null) {

                seatCount = dataBean.getSeatNum();

                poilon = dataBean.getEndLongitude();
                poilat = dataBean.getEndLatitude();

                depotCode =dataBean.getDepotCode();
                depotId = String.valueOf(dataBean.getDepotId());

                address = dataBean.getEndPosition();
                id = String.valueOf(dataBean.getId());
                poicitycode = dataBean.getCityCode();

                setStartpPosition.setTextColor(Color.BLACK);
                setEndPosition.setTextColor(Color.BLACK);
                setTime.setTextColor(Color.BLACK);
                setSeatNum.setTextColor(Color.BLACK);

                setStartpPosition.setText(dataBean.getStartPosition());
                setEndPosition.setText(address);
                // Unlike UpdateCommonLineActivity, neither the time label nor releaseTripSettime
                // is filled from the bean here.
                setSeatNum.setText(seatCount+"个座位");
                mapView.setVisibility(View.VISIBLE);

                mStartPoint = new LatLonPoint(dataBean.getStartLatitude(), dataBean.getStartLongitude());
                mEndPoint = new LatLonPoint(dataBean.getEndLatitude(), dataBean.getEndLongitude());
                searchRouteResult();
                // only the departure time can be changed here
                startPositionLl.setEnabled(false);
                // Disabling these rows keeps the seats, start and end fixed at the bean's values
                // for the submit.
                setSeatNumLl.setEnabled(false);
                setEndPositionLl.setEnabled(false);



            }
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
        setHeaderTitle("发布行程");
        commitTxt.setText("发布");
        // The only listener wired here is the publish button's; no time dialog is created in this
        // class.
        commit_ll.setOnClickListener(commitClickListener);

    }



    @Override
    public void SubmitDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("seatNum", String.valueOf(seatCount));
        map.put("depotCode", depotCode);
        map.put("depotId", depotId);
        map.put("endPosition", address);
        map.put("endLongitude", String.valueOf(poilon));
        map.put("endLatitude", String.valueOf(poilat));
        map.put("beginTime", releaseTripSettime);
        map.put("cityCode", poicitycode);
        // pType 2 distinguishes this request from the pType 1 edit sent by
        // UpdateCommonLineActivity to the same endpoint.
        map.put("pType", String.valueOf(2));
        map.put("id", id);

        NetUtils.getInstance().post(CarAPI.AddShareTrip, map, nnid, new CommonCallback<AddShareTripMdel>(true,UpdateTripActivity.this) {
            @Override
            public void onSuccess(AddShareTripMdel response) {
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);

                Intent intent = new Intent(UpdateTripActivity.this, NearbyOrdersActivity.class);
                // Integer.parseInt needs getData() to be a decimal string; for example, "57"
                // becomes the int extra 57 read by NearbyOrdersActivity.
                intent.putExtra("id", Integer.parseInt(response.getData()));
                startActivity(intent);

                finish();
            }

            @Override
            public void onError(int code, Exception e, String message) {
                // Only the button is restored; this callback shows no message of its own.
                commit_ll.setEnabled(true);
                commit_ll.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
            }
        });

    }

}
