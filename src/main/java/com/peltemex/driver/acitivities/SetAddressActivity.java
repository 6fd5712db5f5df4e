/*
 * Shows the driver's resident address and whether it may be changed yet, using a minimum interval
 * between changes that the address request returns. onCreate binds the views, starts the request
 * in initdata and shows the loading dialog. The success callback dismisses the dialog and hands
 * the returned MyAddressInfo to updateAddress, which writes the interval title and either enables
 * the submit button or disables it with the remaining days and hours. Tapping submit asks for
 * location permission, then opens AddressActivity, and onActivityResult locks the button once an
 * address comes back. intervalDays is written by updateAddress and read by onClick and
 * onActivityResult, so it stays 0 until a request succeeds with data.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.dialog.LoadingDialogFragment;
import com.peltemex.driver.models.BaseDataModel;
import com.peltemex.driver.models.MyAddressInfo;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.BaseCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.ParamMap;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SetAddressActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout address_RL;
    private TextView address_text;
    private TextView titletext;
    private Button address_submit;
    private static final int REQUEST_SET_ADDRESS = 100;
    private LoadingDialogFragment mLoadingDialogFragment;
    /**
     * Whole days in the change interval, set by updateAddress; if the request fails or returns no
     * data it stays 0, and both the extra sent to AddressActivity and the locked-button text then
     * use 0.
     */
    private int intervalDays;

    /**
     * One dialog instance is reused across calls and shown under a fixed tag.
     */
    protected void showLoadDialog() {
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = new LoadingDialogFragment();
        }
        mLoadingDialogFragment.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    /**
     * dismissAllowingStateLoss lets this run from a network callback or from onStop after state is
     * saved, where a plain dismiss would throw.
     */
    protected void dismissLoadDialog() {
        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setaddress);
        initview();
        initdata();
        showLoadDialog();
    }

    public void initdata() {
        ParamMap params = new ParamMap();
        // GET with empty parameters, tagged nnid so onDestroy can cancel it. Failure and success
        // with null data only dismiss the dialog and leave the button as the layout defines it.
        NetUtils.getInstance().get(CarAPI.QUERYD_RIVER_FEN, params.get(), nnid, new BaseCallback<BaseDataModel<MyAddressInfo>>() {
            @Override
            public void onSuccess(BaseDataModel<MyAddressInfo> baseDataModel) {
                MyAddressInfo myAddressInfo = baseDataModel.getData();
                dismissLoadDialog();
                if (myAddressInfo != null) {
                    updateAddress(myAddressInfo);
                }
            }

            @Override
            public void onFail(BaseDataModel<MyAddressInfo> baseDataModel) {
                dismissLoadDialog();
            }

            @Override
            public boolean needShowErrorMessage() {
                return true;
            }

        });
    }

    private void updateAddress(MyAddressInfo myAddressInfo){
        String cmnAddr = myAddressInfo.getCmnAddr();
        String locatime = myAddressInfo.getCmnLocaTime();
        long cmnLocaSpan = myAddressInfo.getCmnLocaSpan();
        if (myAddressInfo != null) {
            // The span is in milliseconds; for example 604800000 / 86400000 gives 7 days. Integer
            // division drops partial days, so a 36-hour span shows 1.
            intervalDays = (int) (cmnLocaSpan / (1000 * 60 * 60 * 24));
            StringBuffer stringBuffer = new StringBuffer("常驻地周围订单，每");
            stringBuffer.append(String.valueOf(intervalDays));
            stringBuffer.append("天设置一次");
            titletext.setText(stringBuffer.toString());

            // No last-set time means the address was never set, so the button is enabled at once
            // and the address row keeps its layout visibility.
            if (TextUtils.isEmpty(locatime)) {
                address_submit.setText("设置");
                address_submit.setEnabled(true);
            } else {
                address_RL.setVisibility(View.VISIBLE);
                address_text.setText(cmnAddr);
                // The time string must match this pattern and is read in the device's default time
                // zone. On a ParseException the error is only logged and the button keeps its
                // layout text and state.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long lastSetMillis = 0;
                try {
                    lastSetMillis = simpleDateFormat.parse(locatime).getTime();
                    long nowTime = System.currentTimeMillis();
                    long betweenTime = nowTime - lastSetMillis;

                    // Example: a 7-day span last set 8 days ago gives betweenTime of 8 days, which
                    // is at least 7, so the button is enabled.
                    if (betweenTime >= cmnLocaSpan) {
                        address_submit.setText("设置");
                        address_submit.setEnabled(true);

                    } else {
                        // Example: l of 2 days 5 hours 30 minutes gives remainDays 2 and hour 5.
                        // Leftover minutes are dropped, so under one hour left shows 0 days and 0
                        // hours.
                        long l = cmnLocaSpan - betweenTime;
                        int remainDays = (int) (l / (1000 * 60 * 60 * 24));
                        // 1000L keeps remainDays times ms-per-day in long arithmetic; in int it would
                        // overflow from 25 days up.
                        int hour = (int) ((l - remainDays * (1000L * 60 * 60 * 24)) / (1000 * 60 * 60));
                        address_submit.setText(remainDays + "天" + hour + "小时后可以重新设置");
                        address_submit.setEnabled(false);
                        // The grey background marks the locked state; nothing in this class
                        // restores the original background.
                        address_submit.setBackgroundColor(0xff888888);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void initview() {
        address_RL = (RelativeLayout) findViewById(R.id.address_RL);
        address_text = (TextView) findViewById(R.id.address_text);
        titletext = (TextView) findViewById(R.id.titletext);
        address_submit = (Button) findViewById(R.id.address_submit);
        address_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_submit:
                // The address screen opens only from the permission callback, and its result
                // returns under REQUEST_SET_ADDRESS.
                PermissionManager.requestLocation(this, () -> {
                    Intent intent = new Intent(SetAddressActivity.this, AddressActivity.class);
                    intent.putExtra("day", intervalDays);
                    startActivityForResult(intent, REQUEST_SET_ADDRESS);
                });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty "address" result locks the button, and the interval counts from now.
        if (requestCode == REQUEST_SET_ADDRESS) {
            if (data != null) {
                String address = data.getStringExtra("address");
                if (!TextUtils.isEmpty(address)) {
                    address_text.setText(address);
                    address_submit.setText(intervalDays + "天后可以重新设置");
                    address_submit.setEnabled(false);
                    address_submit.setBackgroundColor(0xff888888);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the address request if it is still running under this activity's tag.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also closes the loading dialog if the screen stops while the request is pending.
        dismissLoadDialog();
    }
}
