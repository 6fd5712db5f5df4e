/*
 * Shows a dialog-styled screen telling the driver the passenger is ready. initData reads the
 * PushMsgEvent from the pushObject extra. When its data JSON is not empty, it shows the desc text
 * and wires two buttons to the orderId in that JSON. The confirm button reports the driver's state
 * to the server, then posts UpdateCommStateEvent(1) on EventBus and closes. The other button opens
 * the order details and closes. Requests carry nnid as their tag and are cancelled in onDestroy;
 * the back key and outside touches keep their default behavior.
 */
package com.peltemex.driver.acitivities.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.push.event.UpdateCommStateEvent;
import com.peltemex.driver.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 乘客已备好，提醒司机出车
 */

public class PassengerReadyDialogActivity extends Activity {

    public static final String PUSHOBJECT = "pushObject";
    private PushMsgEvent pushMsg;
    private TextView tv_alert_title, tv_alert_msg, tv_alert_confirm, tv_alert_cancel;

    /**
     * Tag for the state request; onDestroy cancels with the same value.
     */
    private int nnid = hashCode();
    private View divier_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dialog);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initView();
        initData();
    }

    private void initView() {
        divier_title = findViewById(R.id.divier_title);
        tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
        tv_alert_msg = (TextView) findViewById(R.id.tv_alert_msg);
        tv_alert_confirm = (TextView) findViewById(R.id.tv_alert_confirm);
        tv_alert_cancel = (TextView) findViewById(R.id.tv_alert_cancel);
    }

    private void initData() {
        pushMsg = (PushMsgEvent) getIntent().getSerializableExtra(PUSHOBJECT);
        // With empty data JSON nothing is filled in: the message stays hidden, and neither button
        // gets text or a listener.
        if (!TextUtils.isEmpty(pushMsg.getDataJson())) {
            // Declared final so both click listeners can read the orderId from it.
            final JSONObject jsonObject = JSONObject.parseObject(pushMsg.getDataJson());
            setMsg(jsonObject.getString("desc"));
            setConfirmMsg("马上出发", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the orderId with commStatus as the string "3". The dialog closes only
                    // after the server accepts the change.
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("orderId", jsonObject.getString("orderId"));
                    paramsMap.put("commStatus", "3");
                    NetUtils.getInstance().post(CarAPI.DRIVER_PASSENGER_STATE_URL, paramsMap, nnid, new CommonCallback<CommonBean>() {
                        @Override
                        public void onSuccess(CommonBean commonBean) {
                            ToastUtil.showShort(commonBean.getMsg());
                            //更新司机端状态
                            EventBus.getDefault().post(new UpdateCommStateEvent(1));
                            finish();
                        }

                        @Override
                        public void onError(int code, Exception e, String info) {
                            // On error the info text is shown and the dialog stays open, so the
                            // driver can press the button again.
                            ToastUtil.showShort(info);
                        }
                    });
                }
            });
            setCancelMsg("查看订单", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Opens the order's details (a shared order's too, as the service list opens it).
                    intent.setClass(PassengerReadyDialogActivity.this, OrderDetailsActivity.class);
                    intent.putExtra(OrderDetailsActivity.EXTRA_ORDER_ID, jsonObject.getString("orderId"));
                    // CLEAR_TOP together with SINGLE_TOP reuses an OrderDetailsActivity already in
                    // the task, removing the activities above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Shows the title and its divider only for a non-empty title; an empty title leaves both
        // as the layout set them.
        if (!TextUtils.isEmpty(title)) {
            tv_alert_title.setVisibility(View.VISIBLE);
            divier_title.setVisibility(View.VISIBLE);
            tv_alert_title.setText(title);
        }
    }

    /**
     * 设置内容
     *
     * @param msg
     */
    public void setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tv_alert_msg.setVisibility(View.VISIBLE);
            tv_alert_msg.setText(msg);
        }
    }


    /**
     * 设置确定按钮显示内容及点击监听事件
     *
     * @param msg
     * @param onClickListener
     */
    public void setConfirmMsg(String msg, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(msg)) {
            tv_alert_confirm.setVisibility(View.VISIBLE);
            tv_alert_confirm.setText(msg);
            tv_alert_confirm.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置取消按钮显示内容及点击监听事件
     *
     * @param msg
     * @param onClickListener
     */
    public void setCancelMsg(String msg, View.OnClickListener onClickListener) {
        // Only the cancel text view is made visible; this class looks up no button divider.
        if (!TextUtils.isEmpty(msg)) {
            tv_alert_cancel.setVisibility(View.VISIBLE);
            tv_alert_cancel.setText(msg);
            tv_alert_cancel.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any state request still tagged with nnid when the dialog goes away.
        OkHttpUtils.getInstance().cancelTag(nnid);
    }
}
