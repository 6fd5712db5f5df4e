/*
 * Lets the driver rate a passenger with a star bar and an optional comment for one order, then
 * posts both to the feedback endpoint. onCreate reads order details from the intent before
 * building the views, because initView shows the service time and places it read. The rating
 * listener records the stars and enables submit. onClick checks the rating and order id, disables
 * the button during the request, and finishes on success or restores the button on error.
 * onDestroy cancels any request still tagged with nnid.
 */
package com.peltemex.driver.acitivities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机给乘客的评分页
 */

public class DriverRatingActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Whole-star rating; it stays 0 until the bar reports a positive value, and submit is refused
     * while it is 0.
     */
    private int driver_rating;
    private Button btn_submit;
    private EditText et;
    /**
     * Budget for the remaining-characters counter shown under the comment field.
     */
    private int maxlenth=100;
    private TextView char_num;
    private String phoneId;
    private String OrderId;
    private String ServerTime;
    private String DeparturePlace;
    private String Destination;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_rating);
        // initData runs first because initView reads ServerTime, DeparturePlace and Destination.
        initData();
        initView();
    }

    public void initData() {
        phoneId = getIntent().getStringExtra("phoneid");
        OrderId = getIntent().getStringExtra("orderid");
        // Extra keys are lowercase strings, including the spelling cervertime, and must match the
        // keys the launching code puts.
        ServerTime = getIntent().getStringExtra("cervertime");
        DeparturePlace = getIntent().getStringExtra("departureplace");
        Destination = getIntent().getStringExtra("destination");
    }

    public void initView() {
        TextView driver_rating_departure_place = (TextView) findViewById(R.id.driver_rating_departure_place);
        TextView driver_rating_destination_place = (TextView) findViewById(R.id.driver_rating_destination_place);
        TextView driver_rating_servertime = (TextView) findViewById(R.id.driver_rating_servertime);

        RatingBar ratingBar = (RatingBar) findViewById(R.id.anonymous_evaluation_ratingbar);
        et = (EditText) findViewById(R.id.rating_feedback);
        btn_submit = (Button) findViewById(R.id.driver_rating_btn_submit);
        char_num = (TextView) findViewById(R.id.rating_feedback_num);

        btn_submit.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener());
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = et.getText().toString();
                // Remaining count is maxlenth minus the current length; 30 typed characters show
                // 70.
                int num = maxlenth - (content.length());
                char_num.setText(num + "");
            }
        });
        // Each label is set only when its extra is non-empty; otherwise the layout text stays.
        if (!TextUtils.isEmpty(ServerTime)) {
            driver_rating_servertime.setText("服务时间： " + ServerTime);
        }
        if (!TextUtils.isEmpty(DeparturePlace)) {
            driver_rating_departure_place.setText("出发地： " + DeparturePlace);
        }
        if (!TextUtils.isEmpty(Destination)) {
            driver_rating_destination_place.setText("目的地： " + Destination);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.driver_rating_btn_submit:  //点击提交
                if (driver_rating == 0) {
                    ToastUtil.showShort("请先乘客评分");
                    return;
                }
                // Without an order id the click does nothing beyond the rating check.
                if(!TextUtils.isEmpty(OrderId)) {
                    // The button is disabled and grayed before posting, so repeated taps cannot
                    // send the rating again while the request runs.
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundColor(this.getResources().getColor(R.color.gray));
                    Map<String ,String > map=new HashMap<String,String>();
                    map.put("orderid",OrderId);
                    map.put("phoneid",phoneId);
                    // The rating goes as an integer string, e.g. 4 stars become "4"; content may
                    // be an empty string.
                    map.put("evaluate",String.valueOf(driver_rating));
                    map.put("content",et.getText().toString());
                    NetUtils.getInstance().post(CarAPI.FEEDBACK_CONFIRM, map, nnid, new CommonCallback<CommonBean>(true, this) {
                        @Override
                        public void onSuccess(CommonBean response) {
                            // The isFinishing guard skips view updates when the activity is
                            // already closing.
                            if(!DriverRatingActivity.this.isFinishing()) {
                                btn_submit.setEnabled(true);
                                et.setText("");
                                finish();
                            }
                        }
                        @Override
                        public void onError(int line, Exception e, String message) {
                            ToastUtil.showShort(message);
                            if(!DriverRatingActivity.this.isFinishing()) {
                                // Restores the enabled state and the enabled background color.
                                btn_submit.setEnabled(true);
                                btn_submit.setBackgroundColor(DriverRatingActivity.this.getResources().getColor(R.color.positve_yellow));
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Records only positive ratings and re-enables the submit button with its yellow background
     * each time one arrives.
     */
    private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (rating > 0) {
                // The cast truncates half stars, e.g. 3.5 becomes 3.
                driver_rating = (int) rating;
                btn_submit.setEnabled(true);
                btn_submit.setBackgroundColor(DriverRatingActivity.this.getResources().getColor(R.color.positve_yellow));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any rating request still pending under nnid when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
