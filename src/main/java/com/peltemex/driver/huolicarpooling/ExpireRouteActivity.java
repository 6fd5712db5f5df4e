/*
 * Shows one expired route, passed as the serializable intent extra "data", and offers to republish
 * or cancel it. With no extra it shows a toast and closes before any view is wired. Republishing
 * hands the same DataBean to UpdateTripActivity and closes this screen. Cancelling posts the route
 * id to the daily-line cancel endpoint; on success it closes and posts the response on EventBus,
 * and on error it shows the message.
 */
package com.peltemex.driver.huolicarpooling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.DailyLineCancalModel;
import com.peltemex.driver.models.QueryShareTripModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 过期路线
 */

public class ExpireRouteActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set once in onCreate; initViews and the click handlers run only when it is non-null, because
     * a null value finishes and returns first.
     */
    private QueryShareTripModel.DataBean mDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expire_route);
        mDataBean = (QueryShareTripModel.DataBean) getIntent().getSerializableExtra("data");
        if (mDataBean == null) {
            ToastUtil.showShort("行程数据不存在");
            finish();
            // Returning here skips initViews, so no view is filled and no button gets a listener.
            return;
        }
        initViews();
    }

    private void initViews() {
        TextView expireRouteTimeText = (TextView) findViewById(R.id.expire_route_time_text);
        // Departure time and seat count share one line, e.g. a seat count of 3 ends the text with
        // "可提供3座".
        expireRouteTimeText.setText(String.format("%s　可提供%d座", mDataBean.getBeginTime(), mDataBean.getSeatNum()));
        TextView expireRoutePlaceText = (TextView) findViewById(R.id.expire_route_place_text);
        expireRoutePlaceText.setText(String.format("始：%s- 终：%s",
                mDataBean.getStartPosition(), mDataBean.getEndPosition()));
        Button againReleaseButton = (Button) findViewById(R.id.again_release_button);
        againReleaseButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.again_release_button:
                if (mDataBean != null) {
                    Intent intent = new Intent(this, UpdateTripActivity.class);
                    // The route is forwarded unchanged under the same "data" key, and this screen
                    // closes so back does not return to it.
                    intent.putExtra("data", mDataBean);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.cancel_button:
                cancelPublishedRoute();
                break;
            default:
                break;
        }
    }

    private void cancelPublishedRoute() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(mDataBean.getId()));
        NetUtils.getInstance().post(CarAPI.DailyLineCanceld, params, nnid, new CommonCallback<DailyLineCancalModel>(true, this) {
            @Override
            public void onSuccess(DailyLineCancalModel response) {
                // The screen closes first, and only then is the cancel response posted as an
                // EventBus event for any registered listener.
                finish();
                EventBus.getDefault().post(response);
            }

            @Override
            public void onError(int errorCode, Exception ex, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });
    }
}
